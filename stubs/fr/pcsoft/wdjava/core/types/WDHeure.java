// Stand-in for the runtime's time type, which is not part of this project:
// a time of day, read and written as "HHMMSS", with milliseconds and an AM/PM marker.
package fr.pcsoft.wdjava.core.types;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

public class WDHeure {
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HHmmss").withResolverStyle(ResolverStyle.STRICT);
	private int hour;
	private int minute;
	private int second;
	private int millisecond;
	private String amPm = null;

	public WDHeure() {
		this(LocalTime.now());
	}

	/** @throws java.time.format.DateTimeParseException when s is no "HHMMSS" time */
	public WDHeure(String s) {
		this(LocalTime.parse(s, FORMAT));
	}

	private WDHeure(LocalTime time) {
		hour = time.getHour();
		minute = time.getMinute();
		second = time.getSecond();
		millisecond = time.getNano() / 1_000_000;
	}

	public String getString() {
		return getHour() + getMinute() + getSecond();
	}

	public String getHour() {
		return String.format("%02d", hour);
	}

	public String getMinute() {
		return String.format("%02d", minute);
	}

	public String getSecond() {
		return String.format("%02d", second);
	}

	public String getMillisecond() {
		return String.format("%03d", millisecond);
	}

	/** The marker set, or else AM before noon and PM after. */
	public String getAmPm() {
		return amPm != null ? amPm : (hour < 12 ? "AM" : "PM");
	}

	public void setAmPm(String amPm) {
		this.amPm = amPm;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public void setMillisecond(int millisecond) {
		this.millisecond = millisecond;
	}
}
