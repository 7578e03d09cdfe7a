package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class GroupSpaceFilter implements MaskFilter {
	final InputMask owner;
	GroupSpaceFilter(final InputMask theOwner) {
		owner = theOwner;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		texte = texte.toUpperCase();
		if(texte.length() == 1) {
			final char charAt = texte.charAt(0);
			if(Character.isDigit(charAt) || charAt == ' ') {
				final String msk = champ.getTexteAffiche();
				final String rmin = StringUtils.replace(msk, " ", "");
				if(rmin.length() == 4 || rmin.length() == 9 || rmin.length() == 20) {
					texte += " ";
					// On vient d'ajouter un espace, il faudra repositionner le curseur derrière cet espace
					InputMask.state[0] = msk.length() + 2;
					InputMask.state[1] = msk.length() + 2;
				}
			}
		}
		return texte;
	}
}
