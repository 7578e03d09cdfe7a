package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.jb;

/**
 * Ajoute un '.' après un chiffre saisi en fin de texte à la suite d'un autre chiffre.
 */
class gb
	implements kb
{

	final g this$0;

	gb(final g owner)
	{
		this.this$0 = owner;

	}

	@Override
	public String a(String text, final int position, final jb cursor)

	{
			if( text.length() == 1 )
			{
				String s = cursor.getTexteAffiche();
				if( cursor.getDebutSelection() == cursor.getFinSelection() && position >= 1 && position == s.length() &&
					Character.isDigit( s.charAt( position - 1 ) ) && Character.isDigit( text.charAt(0) ) && ( (s.length() + 1) < 14 ) )
				{
					text += '.';
					g.ab[0] = cursor.getDebutSelection() + 2;
					g.ab[1] = cursor.getDebutSelection() + 2;
				}
			}
			return text;
	}

}
