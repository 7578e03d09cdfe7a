// Stand-in for the runtime's date-time type, which is not part of this project:
// "YYYYMMDD" followed by as much of "HHMMSSmmm" as is known; anything else is not valid.
package fr.pcsoft.wdjava.core.types;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

public class WDDateHeure {
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuuMMddHHmmssSSS").withResolverStyle(ResolverStyle.STRICT);
	private LocalDateTime valeur;

	public WDDateHeure() {
		valeur = LocalDateTime.now();
	}

	public WDDateHeure(String s) {
		setValeur(s);
	}

	public void setValeur(String s) {
		valeur = null;
		if (s != null && s.length() >= 8 && s.length() <= 17) {
			try {
				valeur = LocalDateTime.parse(s + "000000000".substring(s.length() - 8), FORMAT);
			} catch (DateTimeParseException e) {
				valeur = null;
			}
		}
	}

	public boolean isValid() {
		return valeur != null;
	}

	public LocalDateTime toLocalDateTime() {
		return valeur;
	}

	/** Positive when other is later than this, negative when earlier. */
	public int compare(WDDateHeure other) {
		return other.valeur.compareTo(valeur);
	}

	public int getYear() {
		return valeur.getYear();
	}

	public int getMonth() {
		return valeur.getMonthValue();
	}

	public int getDay() {
		return valeur.getDayOfMonth();
	}

	/** 1 for Monday to 7 for Sunday. */
	public int getDayOfWeek() {
		return valeur.getDayOfWeek().getValue();
	}
}
