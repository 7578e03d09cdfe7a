/*
 * A mask filter that replaces every occurrence of the first marker with the second, then trims
 * leading and trailing characters at or below a space; the cursor position and the field are
 * ignored.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filter that replaces one marker with another and trims the result.
 */
class TrimmedReplaceFilter
		implements MaskFilter {

	/**
	 * Built once at class load; unlike ReplaceFilter, index 0 is the text searched for and index 1
	 * its replacement.
	 */
	private static final String[] markers = new String[] { decode(toChars("")), decode(toChars("")) };
	final InputMask owner;

	TrimmedReplaceFilter( InputMask editMask ) {
		this.owner = editMask;
	}

	/**
	 * XORs each character in place with a key chosen by position modulo 5, then interns the
	 * result.
	 */
	private static String decode( char[] chars ) {
		for (int i = 0, length = chars.length; i < length; i++) {
			int key;
			switch ( i % 5 ) {
			case 0:
				key = '@';
				break;
			case 1:
				key = '~';
				break;
			case 2:
				key = ' ';
				break;
			case 3:
				key = 'x';
				break;
			default:
				key = 16;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character value is XORed here, before decode applies its own key.
	 */
	private static char[] toChars( String value ) {
		char[] result = value.toCharArray();
		if (result.length == 1) {
			result[0] ^= 16;
		}
		return result;
	}

	@Override
	public String filter( String text, int position, EditableText editableText ) {
		return StringUtils.replaceAll(text, markers[0], markers[1]).trim();
	}

}
