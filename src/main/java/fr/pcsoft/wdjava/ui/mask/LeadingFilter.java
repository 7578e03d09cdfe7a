/*
 * Filters typed text through StringUtils.replaceChars, with markers[1] as the search set and
 * markers[0] as the replacement. The two markers come from the static block, each built by toChars
 * and then decode.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class LeadingFilter
	implements MaskFilter
{

	private final static String[] markers;
	static
	{
		markers = new String[2];
		markers[0] = decode(toChars(""));
		markers[1] = decode(toChars(""));
	}
	// Décodage des chaînes constantes (XOR)
	private static String decode(char[] s)
	{
		for( int i = 0, l = s.length; l > i; i++ ) {
			int k;
			switch(i % 5) {
				case 0 : 
					k = 25;
					break;
				case 1 : 
					k = 79;
					break;
				case 2 : 
					k = 120;
					break;
				case 3 : 
					k = 74;
					break;
				default : 
					k = 97;
					break;
			}
			s[i] = (char)( k ^ s[i] );
		}
		return new String(s).intern();
	}
	private static char[] toChars( String s )
	{
		final char[] t = s.toCharArray();
		// Only a single-character constant gets this extra XOR with the fifth key; longer ones
		// reach decode untouched.
		if( t.length == 1 ){
			t[0] ^= 97;
		}
		return t;
	}
	final InputMask owner;

	LeadingFilter(final InputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public String filter(final String text, final int position, final EditableText champ)

	{
		return StringUtils.replaceChars(text, markers[1], markers[0]);
	}

}
