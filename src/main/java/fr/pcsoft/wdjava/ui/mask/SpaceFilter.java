/*
 * Adds the dot only for a single key typed at the end with no selection, right after a digit,
 * while the text has at most 12 characters. For example, "12" plus "3" returns "3." and sets the
 * caret in InputMask.state to 2 + 2 = 4.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Ajoute un '.' après un chiffre saisi en fin de texte à la suite d'un autre chiffre.
 */
class SpaceFilter
	implements MaskFilter
{

	final InputMask owner;

	SpaceFilter(final InputMask owner)
	{
		this.owner = owner;

	}

	@Override
	public String filter(String text, final int position, final EditableText champ)

	{
			if( text.length() == 1 )
			{
				String s = champ.getTexteAffiche();
				if( champ.getDebutSelection() == champ.getFinSelection() && position >= 1 && position == s.length() &&
					Character.isDigit( s.charAt( position - 1 ) ) && Character.isDigit( text.charAt(0) ) && ( (s.length() + 1) < 14 ) )
				{
					text += '.';
					InputMask.state[0] = champ.getDebutSelection() + 2;
					InputMask.state[1] = champ.getDebutSelection() + 2;
				}
			}
			return text;
	}

}
