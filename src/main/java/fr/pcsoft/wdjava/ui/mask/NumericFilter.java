/*
 * Only a text inserted at position 0 has its first character upper-cased, so typing "paris" key by
 * key gives "Paris"; null and empty text pass through unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Passage en majuscule du premier caractère saisi en début de texte.
 */
class NumericFilter
	implements MaskFilter
{

	final InputMask owner;

	NumericFilter(final InputMask owner)
	{
		this.owner = owner;

	}

	@Override
	public String filter(final String text, final int position, final EditableText champ)
	{
			if( position == 0 && (text != null && !text.isEmpty()) )
				return ( Character.toUpperCase(text.charAt(0)) + text.substring(1) );
			
			return text;
	}
}
