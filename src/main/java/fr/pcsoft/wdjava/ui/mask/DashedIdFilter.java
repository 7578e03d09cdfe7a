/*
 * Splits a numeric entry into dash-separated groups as it is typed, using the current group count
 * to cap lengths, insert a '-' and append a computed key digit. Input that is not a single digit
 * or '-' is returned unchanged. Any time a '-' is inserted, the caret position for InputMask is
 * written to InputMask.state.
 */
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
		String texteAffiche;
		if(texte.length() == 1) {
			char charAt = texte.charAt(0);
			if(Character.isDigit(charAt) || charAt == '-') {
				texteAffiche = champ.getTexteAffiche();
				int i = 0;
				// The -1 limit keeps a trailing empty group, so "1234-" counts as two groups.
				final String parts[] = texteAffiche.split("-", -1);
				switch(i = parts.length - 1) {
					case 0:
						if(parts[i].length() == 5 && charAt != '-')
							texte = "";
						else if(Character.isDigit(charAt)) {
							if(parts[i].length() == 4) {
								texte += "-";
								// On vient d'ajouter un '-', il faudra repositionner le curseur derrière le '-'
								InputMask.state[0] = texteAffiche.length() + 2;
								InputMask.state[1] = texteAffiche.length() + 2;
							}
						}
						break;
					case 1:
						// The first two groups may hold 8 digits in total; typing the seventh
						// digit also inserts the '-'.
						if(parts[i].length() == 8 - parts[i - 1].length() && charAt != '-')
							texte = "";
						else if(Character.isDigit(charAt)) {
							if(parts[i].length() == 7 - parts[i - 1].length()) {
								texte += "-";
								// On vient d'ajouter un '-', il faudra repositionner le curseur derrière le '-'
								InputMask.state[0] = texteAffiche.length() + 2;
								InputMask.state[1] = texteAffiche.length() + 2;
							}
						}
						break;
					case 2:
						// The first three groups may hold 9 digits in total, and the eighth digit
						// closes the third group.
						if(parts[i].length() == 9 - ( parts[i - 1].length() + parts[i - 2].length() ) && charAt != '-')
							texte = "";
						else if(Character.isDigit(charAt)) {
							if(parts[i].length() == 8 - ( parts[i - 1].length() + parts[i - 2].length() )) {
								texte += "-";
								// The key is computed over the digits the text will hold once the
								// typed digit is inserted at the caret.
								final String digits = StringUtils.replace((texteAffiche.substring(0, caretPosition) + texte + texteAffiche.substring(caretPosition)), "-", "");
								final int length = digits.length();
								int key = 0;
								for(i = 0; i < length; i++)
									key += Character.digit(digits.charAt(i), 10) * ( 10 - i );
								// Weights run from 10 down. With "1234-567-8" showing and '9'
								// typed at the end, the digits are 123456789 and the weighted sum
								// is 210. Since 210 % 11 is 1, the key is 10, so only "9-" is
								// returned and the caret goes to 12.
								key = 11 - key % 11;
								if(key == 11)
									key = 0;
								final String idtoAdd = ( key == 10 ) ? texte + "" : texte + key;
								InputMask.state[0] = texteAffiche.length() + idtoAdd.length();
								InputMask.state[1] = texteAffiche.length() + idtoAdd.length();
								return idtoAdd;
							}
						}
						break;
					case 3:
						// The outer test only lets a digit or '-' through, so in the fourth group
						// a typed '-' is dropped.
						if(!( Character.isDigit(charAt) || charAt == 'X' ))
							texte = "";
						break;
				}
			}
		}
		return texte;
	}
}
