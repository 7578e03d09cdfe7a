/*
 * Shapes numeric entry one key at a time, looking only at the last dash-separated group of the
 * displayed text wherever the caret is. A digit is refused once that group is full, a dash is
 * added when a digit brings a group one short of full, and the fourth group is closed with a check
 * digit. When the filter extends the text it writes the caret into the static InputMask.state,
 * which every mask shares. Longer text and other keys pass through unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filtre des saisies numériques avec des séparateurs ('-').
 */
class DelimiterFilter
	implements MaskFilter
{

	final InputMask owner;

	DelimiterFilter(final InputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public String filter(String text, final int position, final EditableText champ)
	{		
			if( text.length() == 1 )
			{
				final char c = text.charAt(0);
				if( Character.isDigit(c) || c == '-')
				{
					String s = champ.getTexteAffiche();
					// A limit of -1 keeps a trailing empty group, so "978-" gives i = 1 with an
					// empty last part instead of i = 0.
					String[] parts = s.split("-",-1);
					int i = parts.length - 1;
					String part = parts[i];
					int sz = part.length();

					// The first group holds 3 digits and the second 5, the second and third
					// together hold 8, and the second to fourth hold 9; after four dashes only
					// digits pass.
					switch(i)
					{
						default:
							break;
						case 4:
							if( ! Character.isDigit(c) )
							text = "";
							break;
						case 3:	
							if( sz == (9 - (parts[1].length() + parts[2].length())) && c != '-' ){
							text = "";
							} else {
								if( Character.isDigit(c) && 
									sz == (8 - (parts[1].length() + parts[2].length())) ){
									final String withDash = text + '-';
									int acc = 0;

									// The sum covers every digit with the new one placed at
									// position. For "978-2-1234-567" plus "8", the digits
									// 978212345678 weigh to 120, so the key is 0, "8-0" is
									// returned, and the caret goes to 14 + 3 = 17.
									final String digits = StringUtils.replace(s.substring(0, position) + withDash
											+ s.substring(position), "-", "");
									// Clé de contrôle : pondération alternée 1 et 3
									final int l = digits.length();
									for( int index = 0; index < l; index++ ){
										final char digitChar = digits.charAt(index);
										if( (index % 2) == 0 )
										acc += Character.digit(digitChar,10);
										else
										acc += (Character.digit(digitChar,10) * 3);
									}
									int key = 10 - (acc % 10);
									if( key == 10 )
									key = 0;
									final String result = (key != 10 ? (withDash + key) : (withDash + ""));

									InputMask.state[0] = s.length() + result.length();
									InputMask.state[1] = s.length() + result.length();
									text = result;
								}
							}
							break;
						case 2:
							if( sz == (8 - parts[1].length()) && c != '-'){
							text = "";
							} else {
								if ( Character.isDigit(c) && 
									sz == (7 - parts[1].length()) ) {
									text += '-';
									// The caret is counted from the end of the text, not from
									// position: the digit and the dash make 2.
									InputMask.state[0] = s.length() + 2;
									InputMask.state[1] = s.length() + 2;
								}
							}
							break;
						case 1:
							if( sz == 5 && c != '-' ){
							text = "";
							} else {
								if( Character.isDigit(c) && sz == 4 ) {
									text += '-';
									InputMask.state[0] = s.length() + 2;
									InputMask.state[1] = s.length() + 2;
								}
							}
							break;
						case 0:
							if( sz == 3 && c != '-' ){
							text = "";
							} else {
								if ( Character.isDigit(c) && sz == 2 ) {
									text += '-';
									InputMask.state[0] = s.length() + 2;
									InputMask.state[1] = s.length() + 2;
								}
							}
							break;
					}
				}
			}
			return text;
		}

}
