/*
 * Checks that formatRelativeDate returns any text that is not a valid yyyyMMdd date as it is. It
 * also checks that a real date, taken relative to today, gets a message chosen by how far away it
 * is and on which side of today.
 */
package fr.pcsoft.wdjava.ui.mask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valreria.tilemsi_bus.wdgen.GWDPTILEMSI_BUS;
import fr.pcsoft.wdjava.core.application.WDProjet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;

class RelativeDateFormatterTest {
	private final RelativeDateFormatter formatter = new RelativeDateFormatter();

	private String relative(LocalDate date) {
		// BASIC_ISO_DATE prints a LocalDate as yyyyMMdd, the form formatRelativeDate reads.
		return formatter.formatRelativeDate(date.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	@Test
	void aTextThatIsNoDateComesBackUnchanged() {
		assertEquals("abc", formatter.formatRelativeDate("abc"));
		// Month 13 makes this text no date, so it comes back untouched.
		assertEquals("20241301", formatter.formatRelativeDate("20241301"));
	}

	@Test
	void theMessageDependsOnHowFarAndOnWhichSide() {
		assertEquals(GWDPTILEMSI_BUS.ms_Project, WDProjet.getInstance());
		LocalDate today = LocalDate.now();
		// with no format from the project, the message is the message table's entry for its kind
		assertEquals("23", relative(today));
		assertEquals("22", relative(today.minusYears(2).minusMonths(2)));
		// the same day of another year is no longer today
		assertEquals("21", relative(today.minusYears(1)));
		List<String> messages = List.of(relative(today.minusDays(1)), relative(today.plusDays(1)), relative(today.plusWeeks(3)),
				relative(today.minusYears(2).minusMonths(2)), relative(today));
		// Yesterday, tomorrow, three weeks ahead, two years back and today must all get different
		// messages.
		assertEquals(5, new HashSet<>(messages).size(), messages.toString());
	}
}
