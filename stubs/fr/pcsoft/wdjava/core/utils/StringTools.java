// Stand-in for the runtime's text tools, which are not part of this project.
package fr.pcsoft.wdjava.core.utils;

public final class StringTools {
	public static String replace(String s, String from, String to) {
		return StringUtils.replace(s, from, to);
	}

	public static String capitalize(String s) {
		return org.apache.commons.lang3.StringUtils.capitalize(s);
	}

	/** s left-padded with filler up to width characters; an empty filler leaves s as it is. */
	public static String pad(String s, int width, String filler) {
		return StringUtils.isEmpty(filler) ? s : org.apache.commons.lang3.StringUtils.leftPad(s, width, filler);
	}
}
