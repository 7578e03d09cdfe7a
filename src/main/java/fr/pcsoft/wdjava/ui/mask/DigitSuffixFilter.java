package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filter that completes a 7-character input with a computed suffix once an eighth digit is typed.
 */
class DigitSuffixFilter
		implements MaskFilter {

	final InputMask owner;

	/**
	 * @param mask the InputMask that is using this filter
	 */
	DigitSuffixFilter(InputMask mask) {
		this.owner = mask;
	}

	/**
	 * {@inheritDoc}
	 *
	 * If the new input is a single digit typed at the end of a 7-character text,
	 * the method appends a suffix obtained via {@link StringUtils#computeSuffix(String)}
	 * and updates {@link InputMask#state}.
	 */
	@Override
	public String filter(String texte, int curseur, EditableText champ) {
		if (texte.length() == 1) {
			char carac = texte.charAt(0);
			if (Character.isDigit(carac)) {
				String str = champ.getTexteAffiche();
				if (str.length() == 7 && curseur == 7 && carac > '/' && carac < ':') {
					texte += StringUtils.computeSuffix(str + texte);
					InputMask.state[0] = 8;
					InputMask.state[1] = 9;
				}
			}
		}
		return texte;
	}

}
