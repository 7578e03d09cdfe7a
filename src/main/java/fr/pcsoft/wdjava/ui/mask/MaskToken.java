/*
 * Holds one piece of a DateTimeEditor mask: its editor, its position, a type code and a length. Of
 * these, only the position can change after construction.
 */
package fr.pcsoft.wdjava.ui.mask;

class MaskToken
{
	final DateTimeEditor owner;
	private int position;
	private int type;
	private int length;

	public MaskToken(final DateTimeEditor owner, final String code, final int index, final int type, final int length)
	{
		this.owner = owner;
		this.position = index;
		this.type = type;
		this.length = length;
	}

	public int getLength()
	{
		return length;
	}

	public void setPosition( final int position )
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}

	public int getType()
	{
		return type;
	}
}
