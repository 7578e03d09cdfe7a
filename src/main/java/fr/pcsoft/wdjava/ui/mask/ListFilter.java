/*
 * Turns every "&" in the text into "1" at any position; a null text comes back as null.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class ListFilter
	implements MaskFilter
{
	final InputMask owner;

	ListFilter(final InputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public String filter(final String text, final int position, final EditableText champ)
	{		
		return( text != null ? StringUtils.replace(text, "&", "1") : text );
	}
}
