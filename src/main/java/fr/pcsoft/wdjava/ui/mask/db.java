package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.jb;

public interface db
{
	public int a();

  	public String a(final jb field, final String text, final int start, final int end, final db next);

	public String a(final jb field, final String text, final int start, final int end,
			final boolean firstOption, final boolean secondOption, final db next);

	public void a(final String value);

	public void b();

	public boolean c();

	public int d();
}
