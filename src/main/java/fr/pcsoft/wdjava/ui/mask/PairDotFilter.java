package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

class PairDotFilter implements MaskFilter {
	final InputMask owner;
	PairDotFilter(final InputMask theOwner) {
		owner = theOwner;
	}

	@Override
	public String filter(String texte, int caretPosition, EditableText champ) {
		if(!texte.equals("")) {
			final StringBuffer sb = new StringBuffer();
			final int length = texte.length();
			final StringBuffer keepedDigits = new StringBuffer();
			for(int i = 0; i < length; i++) {
				final char charAt = texte.charAt(i);
				if(Character.isDigit(charAt))
					keepedDigits.append(charAt);
			}
			final int kdlength = keepedDigits.length();
			int offset = 0;
			if(kdlength % 2 != 0) {
				sb.append(keepedDigits.charAt(0));
				// Cas du premier caractère unique
				if(kdlength > 1)
					// Si plus d'un caractère, on place un point derrière le premier caractère
					sb.append('.');
				offset = 1;
			}
			int i = offset;
			while(i < kdlength) {
				sb.append(keepedDigits.charAt(i));
				sb.append(keepedDigits.charAt(i + 1));
				if(i + 2 < kdlength)
					// S'il reste 2 caractères, on place le prochain "."
					sb.append('.');
				i += 2;
			}
			return sb.toString();
		}
		return texte;
	}
}
