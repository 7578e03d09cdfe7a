package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class ReplacingFilterThree implements MaskFilter {
	final InputMask owner;
	private static final String[] encoded = {decodeString(toDecodeArray("")),decodeString(toDecodeArray(""))};
	ReplacingFilterThree(final InputMask theOwner) {
		owner = theOwner;
	}
	/**
	 * Décode une chaine précédemment encodée par la méthode {@link String#toCharArray()} appliquée sur cette version
	 * encodée.
	 * 
	 * @param array
	 *            la chaine encodée sous la forme de tableau de caractères.
	 * @return la chaine décodée.
	 */
	private static String decodeString(final char[] array) {
		for(int i = 0, length = array.length; length > i; i++) {
			array[i] ^= switch(i % 5) {
				case 0 -> 'g';
				case 1 -> 'h';
				case 2 -> '-';
				case 3 -> 'i';
				default -> 'k';
			};
		}

		return ( new String(array) ).intern();
	}

	/**
	 * Converti la chaine <code>string</code> passée en paramètre sous la forme d'un tableau de caractères et si ce
	 * tableau ne contient qu'un seul caractère, XOR sur ce caractère avec le caractère 'k'.
	 * 
	 * @param string
	 *            la chaine à converti.
	 * @return le tableau de caractères.
	 */
	private static char[] toDecodeArray(final String string) {
		final char[] array = string.toCharArray();
		if(array.length == 1)
			array[0] ^= 'k';
		return array;
	}

	@Override
	public String filter(final String texte, final int caretPosition, final EditableText champ) {
		return StringUtils.replaceChars(texte, encoded[0], encoded[1]);
	}
}
