package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

class ListFilter
	implements MaskFilter
{
	final InputMask this$0;

	ListFilter(final InputMask owner)
	{
		this.this$0 = owner;
	}

	@Override
	public String filter(final String text, final int position, final EditableText cursor)
	{		
		return( text != null ? StringUtils.replace(text, "&", "1") : text );
	}
}
