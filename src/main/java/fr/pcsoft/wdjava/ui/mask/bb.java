package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.c.o;
import fr.pcsoft.wdjava.ui.champs.jb;

class bb
	implements kb
{
	final g this$0;

	bb(final g owner)
	{
		this.this$0 = owner;
	}

	@Override
	public String a(final String text, final int position, final jb cursor)
	{		
		return( text != null ? o.a(text, "&", "1") : text );
	}
}
