/*
 * Interface for an editor between a text field and its value: both applyInput overloads take the
 * field, a text, a start, an end and a next EditableValue, and one adds two flags.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

public interface EditableValue
{
	public int getEnd();

  	public String applyInput(final EditableText field, final String text, final int start, final int end, final EditableValue next);

	public String applyInput(final EditableText field, final String text, final int start, final int end,
			final boolean firstOption, final boolean secondOption, final EditableValue next);

	public void notifyText(final String value);

	public void reset();

	public boolean isEditable();

	public int getStart();
}
