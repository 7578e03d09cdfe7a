/*
 * A mask filter that replaces every occurrence of the second marker in the typed text with the
 * first marker, ignoring the cursor position and the field.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filter that replaces one marker with another.
 */
class ReplaceFilter
		implements MaskFilter {

	/**
	 * Both markers are built once at class load; filter searches for index 1 and writes index 0.
	 */
	private static final String[] markers = new String[] { decode(toChars("")), decode(toChars("")) };
	final InputMask owner;

	ReplaceFilter( InputMask editMask ) {
		this.owner = editMask;
	}

	/**
	 * XORs each character in place with one of five keys cycling by position, then interns the
	 * result.
	 */
	private static String decode( char[] chars ) {
		for (int i = 0, length = chars.length; i < length; i++) {
			int b;
			switch ( i % 5 ) {
			case 0:
				b = 23;
				break;
			case 1:
				b = ']';
				break;
			case 2:
				b = 'F';
				break;
			case 3:
				b = 'h';
				break;
			default:
				b = 'Y';
			}
			chars[i] = (char) ( chars[i] ^ b );
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character value gets an extra XOR here before decode.
	 */
	private static char[] toChars( String value ) {
		char[] result = value.toCharArray();
		if (result.length == 1) {
			result[0] ^= 'Y';
		}
		return result;
	}

	@Override
	public String filter( String text, int position, EditableText editableText ) {
		return StringUtils.replaceAll(text, markers[1], markers[0]);
	}

}
