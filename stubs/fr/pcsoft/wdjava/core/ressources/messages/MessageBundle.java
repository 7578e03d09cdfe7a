// Stand-in for the runtime's message table, which is not part of this project:
// the table is empty, so a key comes back as it is.
package fr.pcsoft.wdjava.core.ressources.messages;

import java.util.Collections;
import java.util.Map;

public final class MessageBundle {
	private static final Map<String, String> MESSAGES = Collections.emptyMap();

	public static String getMessage(String cle) {
		return MESSAGES.getOrDefault(cle, cle);
	}

	public static String getString(String cle) {
		return getMessage(cle);
	}
}
