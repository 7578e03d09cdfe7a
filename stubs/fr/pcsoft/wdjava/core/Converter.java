// Stand-in for the runtime's value conversions, which are not part of this project.
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDDuree;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public final class Converter {
	/** The date as a WDDateHeure value, "YYYYMMDDHHMMSSmmm". */
	public static String fromDate(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
	}

	public static WDDuree toDuration(Duration difference, String format) {
		return new WDDuree(difference);
	}
}
