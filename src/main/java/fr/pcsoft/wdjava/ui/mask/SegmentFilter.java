package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filtre des saisies (passage en minuscules).
 */
class SegmentFilter
	implements MaskFilter
{
	final InputMask this$0;

	SegmentFilter(final InputMask owner)
	{
		this.this$0 = owner;

	}

	@Override
	public String filter(final String text, final int position, final EditableText cursor)
	{
			return ( text != null ? text.toLowerCase() : text );
	}

}
