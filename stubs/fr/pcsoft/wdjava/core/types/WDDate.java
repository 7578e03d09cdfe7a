// Stand-in for the runtime's date type, which is not part of this project:
// a calendar date, read and written as "YYYYMMDD", named with the project's day and month names.
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.application.WDProjet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

public class WDDate {
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
	private int year;
	private int month;
	private int day;

	public WDDate() {
		this(LocalDate.now());
	}

	/** @throws java.time.format.DateTimeParseException when s is no "YYYYMMDD" date */
	public WDDate(String s) {
		this(LocalDate.parse(s, FORMAT));
	}

	private WDDate(LocalDate date) {
		year = date.getYear();
		month = date.getMonthValue();
		day = date.getDayOfMonth();
	}

	public String getString() {
		return getYear() + getMonth() + getDay();
	}

	public String getYear() {
		return String.format("%04d", year);
	}

	public String getMonth() {
		return String.format("%02d", month);
	}

	public String getDay() {
		return String.format("%02d", day);
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getDayName() {
		return WDProjet.getInstance().getJourSemaine().split(";")[LocalDate.of(year, month, day).getDayOfWeek().getValue() - 1];
	}

	public String getShortDayName() {
		return abreger(getDayName());
	}

	public String getMonthName() {
		return WDProjet.getInstance().getMoisAnnee().split(";")[month - 1];
	}

	public String getShortMonthName() {
		return abreger(getMonthName());
	}

	private static String abreger(String nom) {
		return nom.length() > 3 ? nom.substring(0, 3) + "." : nom;
	}
}
