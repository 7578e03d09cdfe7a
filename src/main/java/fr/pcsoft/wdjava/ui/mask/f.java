package fr.pcsoft.wdjava.ui.mask;

class f
{
	final w this$0;
	private int a;
	private int c;
	private int b;

	public f(final w owner, final String code, final int index, final int c, final int b)
	{
		this.this$0 = owner;
		this.a = 0;
		this.c = 15;
		this.b = 0;
		int a = this.a;
		this.c = c;
		this.b = b;
	}

	public int a()
	{
		return b;
	}

	public void a( final int a )
	{
		this.a = a;
	}

	public int b()
	{
		return a;
	}

	public int c()
	{
		return c;
	}
}
