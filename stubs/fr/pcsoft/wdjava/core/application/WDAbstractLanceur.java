// Stand-in for the runtime's launcher base class, which is not part of this project.
package fr.pcsoft.wdjava.core.application;

public abstract class WDAbstractLanceur {
	public abstract void init();

	public abstract void run();
}
