package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filter that completes numeric input with a computed suffix for 7- and 12-character texts.
 */
class MultiLengthDigitFilter
		implements MaskFilter {

	final InputMask owner;

	/**
	 * @param mask the InputMask that is using this filter
	 */
	MultiLengthDigitFilter(InputMask mask) {
		this.owner = mask;
	}

	/**
	 * {@inheritDoc}
	 *
	 * Depending on the current input length, the method appends a suffix obtained via
	 * {@link StringUtils#computeSuffix(String)} and updates {@link InputMask#state}.
	 */
	@Override
	public String filter(String texte, int curseur, EditableText champ) {
		if (texte.length() == 1) {
			char carac = texte.charAt(0);
			if ( Character.isDigit( carac ) ) {
				String str = champ.getTexteAffiche();
				if ( str.length() == 7 && curseur == 7 && carac > '/' && carac < ':' ) {
					texte += StringUtils.computeSuffix( str + texte );
					InputMask.state[0] = 8;
					InputMask.state[1] = 9;
				} else if ( str.length() == 12 && curseur == 12 && carac > '/' && carac < ':' ) {
					texte += StringUtils.computeSuffix( str + texte );
					InputMask.state[0] = 13;
					InputMask.state[1] = 14;
				}
			}
		}
		return texte;
	}

}
