package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class ReplacingFilterTwo implements MaskFilter {
	final InputMask owner;
	private static final String[] encoded = {decodeString(toDecodeArray("")),decodeString(toDecodeArray(""))};
	ReplacingFilterTwo(final InputMask theOwner) {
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
	private static String decodeString(char[] array) {
		for(int i = 0, length = array.length; length > i; i++) {
			array[i] ^= switch(i % 5) {
				case 0 -> 'C';
				case 1 -> ')';
				case 2 -> '~';
				case 3 -> 'b';
				default -> '\u001D';
			};
		}

		return ( new String(array) ).intern();
	}

	/**
	 * Converti la chaine passée en paramètre sous la forme d'un tableau de caractères et si ce tableau ne contient
	 * qu'un seul caractère, XOR sur ce caractère avec le caractère '\u001D'.
	 * 
	 * @param string
	 *            la chaine à converti.
	 * @return le tableau de caractères.
	 */
	private static char[] toDecodeArray(String string) {
		char[] array = string.toCharArray();
		if(array.length == 1)
			array[0] ^= '\u001D';
		return array;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		return StringUtils.replaceChars(texte, encoded[0], encoded[1]);
	}
}
