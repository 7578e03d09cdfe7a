package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class BicFilter
	implements MaskFilter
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
					k = 40;
					break;
				case 1 : 
					k = 2;
					break;
				case 2 : 
					k = 3;
					break;
				case 3 : 
					k = 23;
					break;
				default : 
					k = 48;
					break;
			}
			s[i] = (char)( k ^ s[i] );
		}
		return new String(s).intern();
	}
	private static char[] z( String s )
	{
		final char[] t = s.toCharArray();
		if( t.length == 1 ){
			t[0] ^= 48;
		}
		return t;
	}
	
	final InputMask this$0;

	BicFilter(final InputMask owner)
	{
		this.this$0 = owner;
	}
	
	@Override
	public String filter(final String text, final int position, final EditableText cursor)
	{
		return StringUtils.replaceChars(text, z[1], z[0] );
	}
}
