/*
 * Enforces a check digit on an 8-character entry: when one ASCII digit is typed as the eighth
 * character at the end of a 7-character display, the result of StringUtils.checkDigit over the
 * full eight characters is appended to it, and both slots of the shared static InputMask.state are
 * set.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class CheckDigitFilter implements MaskFilter {
	final InputMask owner;
	CheckDigitFilter(final InputMask theOwner) {
		owner = theOwner;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		if(texte.length() == 1) {
			final char charAt = texte.charAt(0);
			if(Character.isDigit(charAt)) {
				final String texteAffiche = champ.getTexteAffiche();
				// The '/' and ':' bounds limit this to ASCII '0' to '9', which Character.isDigit
				// alone would not.
				if(texteAffiche.length() == 7 && caretPosition == 7 && charAt > '/' && charAt < ':') {
					texte += StringUtils.checkDigit(texteAffiche + texte);
					InputMask.state[0] = 8;
					InputMask.state[1] = 9;
				}
			}
		}
		return texte;
	}
}
