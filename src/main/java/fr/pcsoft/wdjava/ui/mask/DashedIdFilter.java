package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class DashedIdFilter implements MaskFilter {
	final InputMask owner;
	DashedIdFilter(final InputMask theOwner) {
		owner = theOwner;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		String msk;
		if(texte.length() == 1) {
			char charAt = texte.charAt(0);
			if(Character.isDigit(charAt) || charAt == '-') {
				msk = champ.getTexteAffiche();
				int i = 0;
				final String parts[] = msk.split("-", -1);
				switch(i = parts.length - 1) {
					case 0:
						if(parts[i].length() == 5 && charAt != '-')
							texte = "";
						else if(Character.isDigit(charAt)) {
							if(parts[i].length() == 4) {
								texte += "-";
								// On vient d'ajouter un '-', il faudra repositionner le curseur derrière le '-'
								InputMask.state[0] = msk.length() + 2;
								InputMask.state[1] = msk.length() + 2;
							}
						}
						break;
					case 1:
						if(parts[i].length() == 8 - parts[i - 1].length() && charAt != '-')
							texte = "";
						else if(Character.isDigit(charAt)) {
							if(parts[i].length() == 7 - parts[i - 1].length()) {
								texte += "-";
								// On vient d'ajouter un '-', il faudra repositionner le curseur derrière le '-'
								InputMask.state[0] = msk.length() + 2;
								InputMask.state[1] = msk.length() + 2;
							}
						}
						break;
					case 2:
						final int idx = i;
						if(parts[idx].length() == 9 - ( parts[i - 1].length() + parts[i - 2].length() ) && charAt != '-')
							texte = "";
						else if(Character.isDigit(charAt)) {
							if(parts[idx].length() == 8 - ( parts[i - 1].length() + parts[i - 2].length() )) {
								texte += "-";
								final String digits = StringUtils.replace((msk.substring(0, caretPosition) + texte + msk.substring(caretPosition)), "-", "");
								final int length = digits.length();
								int rmin = 0;
								for(i = 0; i < length; i++)
									rmin += Character.digit(digits.charAt(i), 10) * ( 10 - i );
								rmin = 11 - rmin % 11;
								if(rmin == 11)
									rmin = 0;
								final String idtoAdd = ( rmin == 10 ) ? texte + "" : texte + rmin;
								InputMask.state[0] = msk.length() + idtoAdd.length();
								InputMask.state[1] = msk.length() + idtoAdd.length();
								return idtoAdd;
							}
						}
						break;
					case 3:
						if(!( Character.isDigit(charAt) || charAt == 'X' ))
							texte = "";
						break;
				}
			}
		}
		return texte;
	}
}
