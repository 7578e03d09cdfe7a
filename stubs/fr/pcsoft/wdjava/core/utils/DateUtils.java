// Stand-in for the runtime's date helpers, which are not part of this project.
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.types.WDDateHeure;
import java.time.Duration;
import java.time.YearMonth;

public final class DateUtils {
	public static final class Mois {
		private final YearMonth mois;

		Mois(YearMonth mois) {
			this.mois = mois;
		}

		public int getDayCount() {
			return mois.lengthOfMonth();
		}
	}

	public static Mois getMonth(int year, int month) {
		return new Mois(YearMonth.of(year, month));
	}

	/** The time from b to a. */
	public static Duration difference(WDDateHeure a, WDDateHeure b) {
		return Duration.between(b.toLocalDateTime(), a.toLocalDateTime());
	}
}
