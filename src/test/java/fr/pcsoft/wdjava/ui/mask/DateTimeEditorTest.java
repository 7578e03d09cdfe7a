/*
 * Tests MaskFormatter's slot filling and the path DateTimeEditor takes from a value set by the
 * program to its StringField, including refused dates and the project's day and month names.
 */
package fr.pcsoft.wdjava.ui.mask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valreria.tilemsi_bus.wdgen.GWDPTILEMSI_BUS;
import fr.pcsoft.wdjava.ui.champs.StringField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DateTimeEditorTest {
	@BeforeAll
	static void loadTheProject() {
		// Reading ms_Project forces GWDPTILEMSI_BUS to be initialised before any test runs.
		assertTrue(GWDPTILEMSI_BUS.ms_Project != null);
	}

	@Test
	void maskFormatterFillsTheSlotsInOrder() {
		MaskFormatter formatter = new MaskFormatter();
		// Each '#' slot shows "_", the quote makes the next '#' a literal, and each U slot also
		// starts as "_".
		formatter.setText("##/##/'#UU");
		assertEquals("__/__/#__", formatter.getDisplay());
		// The input's literals line up with the mask's own, and the U slots upper-case "ab" to
		// "AB".
		formatter.applyMask(0, 0, "01/02/ab");
		assertEquals("01/02/#AB", formatter.getDisplay());
		formatter.setText("##/##/####");
		formatter.setValue("15032024");
		assertEquals("15/03/2024", formatter.getDisplay());
		formatter.setText("##/##/####");
		formatter.applyMask(0, 0, "1503");
		assertEquals("15/03/____", formatter.getDisplay());
		// A single non-digit for a '#' slot refuses the whole input, so even the valid "1" is not
		// written.
		formatter.applyMask(0, 2, "1x");
		assertEquals("15/03/____", formatter.getDisplay());
		formatter.applyMask(0, 2, "07");
		assertEquals(2, formatter.getCursor());
		assertEquals("07/03/____", formatter.getDisplay());
	}

	@Test
	void aDateSetByTheProgramGoesIntoTheField() {
		StringField field = new StringField();
		DateTimeEditor editor = new DateTimeEditor(field, true);
		assertEquals("20240315", editor.setTextAndFormat("20240315", true));
		assertEquals("20240315", field.getString());
		assertEquals("20240315", editor.getDate().getString());
		// Month and day 99 make no date: getDate becomes null and the field is cleared.
		editor.setTextAndFormat("2024-99-99", true);
		assertNull(editor.getDate());
		assertEquals("", field.getString());
		editor.setTextAndFormat("mars", true);
		assertNull(editor.getDate());
	}

	@Test
	void aTimeSetByTheProgramGoesIntoTheField() {
		StringField field = new StringField();
		DateTimeEditor editor = new DateTimeEditor(field, false);
		// With false the editor handles a time, and the six-digit value reaches the field
		// unchanged.
		editor.setValueFrom("143000", false, null);
		assertEquals("143000", editor.getTime().getString());
		assertEquals("143000", field.getString());
	}

	@Test
	void aDateIsShownWithTheProjectsDayAndMonthNames() {
		DateTimeEditor editor = new DateTimeEditor(new StringField(), true);
		editor.notifyText("dd/mm/yyyy");
		// 15 March 2024 is a Friday, so the display must carry the names for that day and month.
		String display = editor.setValueFrom("20240315", false, null);
		assertTrue(display.contains("Vendredi") && display.contains("Mars"), display);
		assertEquals(display, editor.formatValue(null));
	}

	@Test
	void aFourDigitYearGoesIntoTheEditBuffer() {
		// the year's hidden slots are empty here, so the mask gives the edit buffer its own
		DateTimeEditor editor = new DateTimeEditor(new StringField(), true);
		editor.notifyText("YYYY####");
		assertEquals("2024####", editor.setValueFrom("20240315", false, null));
		assertEquals("2024", editor.getBufferText());
	}
}
