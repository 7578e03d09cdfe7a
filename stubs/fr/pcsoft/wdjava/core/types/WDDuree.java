// Stand-in for the runtime's duration type, which is not part of this project.
package fr.pcsoft.wdjava.core.types;

import java.time.Duration;

public class WDDuree {
	private final Duration duree;

	public WDDuree(Duration duree) {
		this.duree = duree;
	}

	public long getDuree() {
		return duree.toMillis();
	}

	public long getDays() {
		return duree.toDaysPart();
	}

	public int getHours() {
		return duree.toHoursPart();
	}

	public int getMinutes() {
		return duree.toMinutesPart();
	}

	public int getSeconds() {
		return duree.toSecondsPart();
	}
}
