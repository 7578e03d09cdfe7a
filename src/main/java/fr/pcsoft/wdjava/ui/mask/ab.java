package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.c.o;
import fr.pcsoft.wdjava.ui.champs.jb;

class ab
	implements kb
{
	private final static String[] z;
	static
	{
		z = new String[2];
		z[0] = z(z(""));
		z[1] = z(z(""));
	}

	// Décodage des chaînes constantes (XOR)
	private static String z(char[] s)
	{
		for( int i = 0, l = s.length; l > i; i++ ) {
			int k;
			switch(i % 5) {
				case 0 : 
					k = 7;
					break;
				case 1 : 
					k = 115;
					break;
				case 2 : 
					k = 36;
					break;
				case 3 : 
					k = 24;
					break;
				default : 
					k = 27;
					break;
			}
			s[i] = (char)( k ^ s[i] );
		}
		return new String(s).intern();
	}
	private static char[] z( String s )
	{
		final char[] t = s.toCharArray();
		if( t.length < 2 ){
			t[0] ^= 27;
		}
		return t;
	}

	final g this$0;

	ab(final g owner)
	{
		this.this$0 = owner;
	}

	@Override
	public String a(final String text, final int position, final jb cursor)
	{
		return o.b(text, z[1], z[0] );
	}
}
