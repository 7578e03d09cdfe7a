/*
 * Inserts a space before indexes 3, 6 and 9 only, so "123456789012345" becomes "123 456 789
 * 012345", with everything past the twelfth character left in one run.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Regroupe les caractères par trois, séparés par un espace, jusqu'au douzième caractère.
 */
class CaseFilter
	implements MaskFilter
{

	final InputMask owner;

	CaseFilter(final InputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public String filter(final String text, final int position, final EditableText champ)

	{
			int length = text.length();
			// The capacity leaves room for the text plus the three spaces it can gain.
			StringBuffer sb = new StringBuffer(3 + length);

			for (int i = 0; i < length; i++)
				{
					char c = text.charAt(i);
					if (i > 0 && (i % 3) == 0 && i <= 9){
					sb.append(' ');
				  }
				sb.append(c);
			}
			return sb.toString();
		}

}
