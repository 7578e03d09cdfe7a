/*
 * Stops a second '.' from being typed right after a trailing '.', and returns any other input
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

class DecimalPointFilter implements MaskFilter {
	final InputMask owner;
	DecimalPointFilter(final InputMask theOwner) {
		owner = theOwner;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		if(texte.length() == 1) {
			final char charAt = texte.charAt(0);
			if(Character.isDigit(charAt) || charAt == '.') {
				String texteAffiche = champ.getTexteAffiche();
				final int length = texteAffiche.length();
				// Within the text or over a selection, the dot is kept, because the check needs an
				// empty selection with the caret at the very end.
				if(charAt == '.' && length > 0 && texteAffiche.charAt(length - 1) == '.') {
					// Un '.' saisi en fin de texte juste après un autre '.' est ignoré
					if(( champ.getDebutSelection() == champ.getFinSelection() ) && champ.getFinSelection() == length)
						texte = "";
				}
			}
		}
		return texte;
	}
}
