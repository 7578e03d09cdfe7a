package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filter that converts input text to upper case.
 *
 */
class UpperCaseFilter
		implements MaskFilter {

	final InputMask owner;

	/**
	 * @param mask the InputMask that is using this filter
	 */
	UpperCaseFilter(InputMask mask) {
		this.owner = mask;
	}

	/**
	 * {@inheritDoc}
	 *
	 * If the provided text is not {@code null}, the method returns its upper-case
	 * representation obtained via {@link String#toUpperCase()} after passing it through
	 * {@link StringUtils#normalize(String)}.
	 */
	@Override
	public String filter(String newtext, int curseur, EditableText champ) {
		return newtext != null ? StringUtils.normalize(newtext).toUpperCase() : newtext;
	}

}
