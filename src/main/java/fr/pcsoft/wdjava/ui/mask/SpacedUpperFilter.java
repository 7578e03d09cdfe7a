/*
 * Uppercases any input and, while typing digits or spaces, inserts a space after every fourth
 * non-space character. This stops after the fortieth character.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class SpacedUpperFilter implements MaskFilter {
	final InputMask owner;
	SpacedUpperFilter(final InputMask theOwner) {
		owner = theOwner;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		texte = texte.toUpperCase();
		if(texte.length() == 1) {
			final char charAt = texte.charAt(0);
			if(Character.isDigit(charAt) || charAt == ' ') {
				final String texteAffiche = champ.getTexteAffiche();
				String sansEspaces = StringUtils.replace(texteAffiche, " ", "");
				// A count of 3, 7, ... or 39 means the typed character completes a group. For
				// example, with "1234 567" shown, typing 8 returns "8 " and the caret goes to 10.
				if(sansEspaces.length() % 4 == 3 && sansEspaces.length() < 42) {
					texte += " ";
					InputMask.state[0] = texteAffiche.length() + 2;
					InputMask.state[1] = texteAffiche.length() + 2;
				}
			}
		}
		return texte;
	}
}
