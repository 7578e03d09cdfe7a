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
				final String msk = champ.getTexteAffiche();
				String rmin = StringUtils.replace(msk, " ", "");
				if(rmin.length() % 4 == 3 && rmin.length() < 42) {
					texte += " ";
					InputMask.state[0] = msk.length() + 2;
					InputMask.state[1] = msk.length() + 2;
				}
			}
		}
		return texte;
	}
}
