package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.jb;

/**
 * Filtre des saisies (passage en minuscules).
 */
class fb
	implements kb
{
	final g this$0;

	fb(final g owner)
	{
		this.this$0 = owner;

	}

	@Override
	public String a(final String text, final int position, final jb cursor)
	{
			return ( text != null ? text.toLowerCase() : text );
	}

}
