/*
 * String.toLowerCase() follows the JVM's default locale, so the result can vary with the device's
 * language; a null text passes through.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filtre des saisies (passage en minuscules).
 */
class SegmentFilter
	implements MaskFilter
{
	final InputMask owner;

	SegmentFilter(final InputMask owner)
	{
		this.owner = owner;

	}

	@Override
	public String filter(final String text, final int position, final EditableText champ)
	{
			return ( text != null ? text.toLowerCase() : text );
	}

}
