// Stand-in for the runtime's string helpers, which are not part of this project.
package fr.pcsoft.wdjava.core.utils;

public final class StringUtils {
	public static String replace(String s, String from, String to) {
		return org.apache.commons.lang3.StringUtils.replace(s, from, to);
	}

	public static String replaceAll(String s, String from, String to) {
		return replace(s, from, to);
	}

	public static String replaceChars(String s, String from, String to) {
		return org.apache.commons.lang3.StringUtils.replaceChars(s, from, to);
	}

	public static String normalize(String s) {
		return org.apache.commons.lang3.StringUtils.stripAccents(s);
	}

	public static boolean isEmpty(String s) {
		return org.apache.commons.lang3.StringUtils.isEmpty(s);
	}

	/** Luhn check digit of the digits of s, as one character. */
	public static String checkDigit(String s) {
		int somme = 0;
		boolean doubler = true;
		for (int i = s.length() - 1; i >= 0; i--) {
			int chiffre = Character.digit(s.charAt(i), 10);
			if (chiffre < 0) {
				continue;
			}
			if (doubler) {
				chiffre *= 2;
				if (chiffre > 9) {
					chiffre -= 9;
				}
			}
			somme += chiffre;
			doubler = !doubler;
		}
		return String.valueOf((10 - somme % 10) % 10);
	}

	public static String computeSuffix(String s) {
		return checkDigit(s);
	}

	/** Puts args[0], args[1]... where s has %1, %2... */
	public static String format(String s, String[] args) {
		for (int i = args.length; i >= 1; i--) {
			s = replace(s, "%" + i, args[i - 1]);
		}
		return s;
	}
}
