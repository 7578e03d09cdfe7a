package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.jb;

/**
 * Passage en majuscule du premier caractère saisi en début de texte.
 */
class eb
	implements kb
{

	final g this$0;

	eb(final g owner)
	{
		this.this$0 = owner;

	}

	@Override
	public String a(final String text, final int position, final jb cursor)
	{
			if( position == 0 && (text != null && text.equals("") == false) )
				return ( Character.toUpperCase(text.charAt(0)) + text.substring(1) );
			
			return text;
	}
}
