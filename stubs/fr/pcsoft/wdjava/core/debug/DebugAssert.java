// Stand-in for the runtime's debug assertions, which are not part of this project.
package fr.pcsoft.wdjava.core.debug;

public final class DebugAssert {
	public static void fail(String message) {
		System.err.println(message);
	}
}
