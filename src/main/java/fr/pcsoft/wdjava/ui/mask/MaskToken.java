package fr.pcsoft.wdjava.ui.mask;

class MaskToken
{
	final DateTimeEditor this$0;
	private int a;
	private int c;
	private int b;

	public MaskToken(final DateTimeEditor owner, final String code, final int index, final int c, final int b)
	{
		this.this$0 = owner;
		this.a = 0;
		this.c = 15;
		this.b = 0;
		this.a = index;
		this.c = c;
		this.b = b;
	}

	public int getLength()
	{
		return b;
	}

	public void setPosition( final int a )
	{
		this.a = a;
	}

	public int getPosition()
	{
		return a;
	}

	public int getType()
	{
		return c;
	}
}
