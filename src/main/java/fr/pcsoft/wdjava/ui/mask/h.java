package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.jb;

/**
 * Regroupe les caractères par trois, séparés par un espace, jusqu'au douzième caractère.
 */
class h
	implements kb
{

	final g this$0;

	h(final g owner)
	{
		this.this$0 = owner;
	}

	@Override
	public String a(final String text, final int position, final jb cursor)

	{
			int length = text.length();
			StringBuffer sb = new StringBuffer(3 + length);

			int counter = 0;
			for (int i = 0; i < length; i++)
				{
					char c = text.charAt(i);
					if (counter > 0 && (counter % 3) == 0 && counter <= 9){
					sb.append(' ');
				  }
				sb.append(c);
				counter++;
			}
			return sb.toString();
		}

}
