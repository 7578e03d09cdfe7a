/*
 * Upper-cases with the default locale, so "paRis" gives "PARIS" and accented letters keep their
 * accents; a null text passes through.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filtre des saisies (passage en majuscules).
 */
class SequenceFilter
	implements MaskFilter
{
	final InputMask owner;

	SequenceFilter(final InputMask owner)
	{
		this.owner = owner;

	}

	@Override
	public String filter(final String text, final int position, final EditableText champ)

	{
			return ( text != null ? text.toUpperCase() : text );
	}

}
