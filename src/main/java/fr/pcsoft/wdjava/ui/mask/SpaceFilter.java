package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Ajoute un '.' après un chiffre saisi en fin de texte à la suite d'un autre chiffre.
 */
class SpaceFilter
	implements MaskFilter
{

	final InputMask this$0;

	SpaceFilter(final InputMask owner)
	{
		this.this$0 = owner;

	}

	@Override
	public String filter(String text, final int position, final EditableText cursor)

	{
			if( text.length() == 1 )
			{
				String s = cursor.getTexteAffiche();
				if( cursor.getDebutSelection() == cursor.getFinSelection() && position >= 1 && position == s.length() &&
					Character.isDigit( s.charAt( position - 1 ) ) && Character.isDigit( text.charAt(0) ) && ( (s.length() + 1) < 14 ) )
				{
					text += '.';
					InputMask.state[0] = cursor.getDebutSelection() + 2;
					InputMask.state[1] = cursor.getDebutSelection() + 2;
				}
			}
			return text;
	}

}
