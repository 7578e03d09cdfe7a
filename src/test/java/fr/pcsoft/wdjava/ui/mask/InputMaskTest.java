/*
 * Exercises InputMask by mode number through both passes. The first pass takes one key with a
 * caret; a mode may change the key or set a caret that is read back through getStart and getEnd.
 * The second pass, run with the flags true and false, reformats a whole text and can keep the raw
 * input in getLastText.
 */
package fr.pcsoft.wdjava.ui.mask;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pcsoft.wdjava.ui.champs.StringField;
import org.junit.jupiter.api.Test;

class InputMaskTest {
	/** Plays the field: each key goes through the first pass and its result is put at the caret. */
	private static StringField type(InputMask mask, String keys) {
		StringField field = new StringField();
		for (char key : keys.toCharArray()) {
			String text = field.getTexteAffiche();
			int caret = field.getFinSelection();
			String inserted = mask.applyInput(field, String.valueOf(key), caret, 0, null);
			// The result is spliced in at the caret and the caret moves by its length only; a
			// caret chosen by the mask itself is not applied here.
			field.setTexteAffiche(text.substring(0, caret) + inserted + text.substring(caret));
			field.setSelection(caret + inserted.length(), caret + inserted.length());
		}
		return field;
	}

	private static StringField field(String text) {
		StringField field = new StringField();
		field.setTexteAffiche(text);
		field.setSelection(text.length(), text.length());
		return field;
	}

	private static String secondPass(InputMask mask, String text) {
		// An empty field, start 0 and the flags true, false run the second pass over the whole
		// text.
		return mask.applyInput(field(""), text, 0, 0, true, false, null);
	}

	/** Types one key at the end of text and gives where the mask puts the caret. */
	private static int[] caretAfter(int mode, String text, String key) {
		InputMask mask = new InputMask(mode);
		mask.applyInput(field(text), key, text.length(), 0, null);
		return new int[] { mask.getStart(), mask.getEnd() };
	}

	@Test
	void withoutMaskTextIsInsertedAsTyped() {
		// 70 and -1 are outside the known modes and fall back to mode 0, which reports no length
		// limit (-1) and accepts any text.
		for (int mode : new int[] { 0, 70, -1 }) {
			InputMask mask = new InputMask(mode);
			assertEquals(0, mask.getMode());
			assertEquals("Bus 12 é", type(mask, "Bus 12 é").getTexteAffiche());
			assertEquals(-1, mask.getMaxLength());
			assertTrue(mask.matchesFull("any") && mask.acceptsPartial("any"));
		}
	}

	@Test
	void caseMasksChangeTheCaseInBothPasses() {
		// Modes 1, 2 and 3 give the same result in both passes. Mode 18 differs: it drops accents
		// when typed but keeps them in the second pass.
		assertAll(
				() -> assertEquals("Paris", type(new InputMask(1), "paris").getTexteAffiche()),
				() -> assertEquals("Paris", secondPass(new InputMask(1), "paris")),
				() -> assertEquals("PARIS", type(new InputMask(2), "paRis").getTexteAffiche()),
				() -> assertEquals("PARIS", secondPass(new InputMask(2), "paRis")),
				() -> assertEquals("paris", type(new InputMask(3), "PaRIS").getTexteAffiche()),
				() -> assertEquals("paris", secondPass(new InputMask(3), "PaRIS")),
				() -> assertEquals("ETE A GAO", type(new InputMask(18), "été à Gao").getTexteAffiche()),
				() -> assertEquals("ÉTÉ", secondPass(new InputMask(18), "été")));
	}

	@Test
	void chainFiltersReformatOnTheSecondPass() {
		InputMask mask = new InputMask(21);
		assertEquals("06.12.34.56.78", secondPass(mask, "0612345678"));
		assertEquals("0612345678", mask.getLastText());
		// Existing dots are dropped and pairs are counted from the right, so "12345" becomes
		// "1.23.45" with the odd digit alone at the front.
		assertEquals("1.23.45", secondPass(mask, "1.2345"));
		assertEquals("7", secondPass(mask, "7"));
		assertEquals("", secondPass(mask, ""));
		// Mode 26 groups by three only up to the ninth digit, while mode 32 groups all the way.
		assertEquals("123 456 789 012345", secondPass(new InputMask(26), "123456789012345"));
		assertEquals("123 456 789 012 345", secondPass(new InputMask(32), "123456789012345"));
		assertEquals("FR76 1234", secondPass(new InputMask(30), "  FR76 1234 "));
		InputMask hidden = new InputMask(31);
		assertEquals("4970 1012", secondPass(hidden, "4970 1012"));
		assertEquals("4970 1012", hidden.getLastText());
		InputMask none = new InputMask(0);
		assertEquals("abc", secondPass(none, "abc"));
		assertNull(none.getLastText());
	}

	/**
	 * Mode 24 puts the caret from 8 to 9 after "1234567" plus "8", selecting one character past
	 * the new digit. Mode 25 ends at 14 after a 12-digit text, two past its new 13th digit.
	 */
	@Test
	void firstPassFiltersSetTheCaret() {
		// For mode 60, "978-2-1234-567" plus "8" weighs 978212345678 to 120, so the check digit is
		// 0 and the caret lands at 14 + 3 = 17. For mode 44, a digit plus its dash plus a check
		// digit make "03064-06-1" (10 characters) end at 13.
		assertAll(
				() -> assertEquals(3, caretAfter(21, "0", "6")[0]),
				// ISBN-10: the dash after the first group, then the check digit after the third
				() -> assertEquals(6, caretAfter(44, "1234", "5")[0]),
				() -> assertEquals(13, caretAfter(44, "03064-06-1", "5")[0]),
				// a check digit of 10 is left out
				() -> assertEquals(12, caretAfter(44, "12345-67-8", "9")[0]),
				// ISBN-13: the dash after the prefix, then the 1/3-weighted check digit
				() -> assertEquals(4, caretAfter(60, "97", "8")[0]),
				() -> assertEquals(17, caretAfter(60, "978-2-1234-567", "8")[0]),
				() -> assertEquals(8, caretAfter(24, "1234567", "8")[0]),
				() -> assertEquals(9, caretAfter(24, "1234567", "8")[1]),
				() -> assertEquals(8, caretAfter(25, "1234567", "8")[0]),
				() -> assertEquals(14, caretAfter(25, "123456789012", "3")[1]),
				() -> assertEquals(9, caretAfter(35, "1234567", "8")[1]),
				() -> assertEquals(10, caretAfter(30, "FR76 123", "4")[0]),
				() -> assertEquals(6, caretAfter(61, "1234", "5")[0]),
				() -> assertEquals(12, caretAfter(61, "1234 56789", "0")[0]));
	}

	@Test
	void aSuffixIsAddedOnlyWhenTheDigitEndsTheText() {
		// A digit typed at index 3, inside the text, sets no caret in any of these modes.
		for (int mode : new int[] { 24, 25, 35 }) {
			InputMask mask = new InputMask(mode);
			StringField field = field("1234567");
			field.setSelection(3, 3);
			mask.applyInput(field, "8", 3, 0, null);
			assertEquals(-1, mask.getStart(), "mode " + mode);
		}
		InputMask mask = new InputMask(25);
		// Position 11 of a 12-character text is not the end, so mode 25 sets no caret.
		mask.applyInput(field("123456789012"), "3", 11, 0, null);
		assertEquals(-1, mask.getStart());
	}

	@Test
	void hiddenPatternsRefuseTextAndSetNoCaretWithoutAFilterRule() {
		InputMask mask = new InputMask(21);
		// The same key that moves the caret to 3 in firstPassFiltersSetTheCaret is refused here,
		// so the returned text and the caret are separate results.
		assertEquals(InputMask.REJECTED_TEXT, mask.applyInput(field("0"), "6", 1, 0, null));
		StringField selected = field("06");
		selected.setSelection(0, 2);
		mask.applyInput(selected, "1", 2, 0, null);
		assertEquals(-1, mask.getStart());
		// 14 is the length of "06.12.34.56.78".
		assertEquals(14, mask.getMaxLength());
		assertTrue(new InputMask(4).matchesFull(""));
		assertFalse(new InputMask(4).matchesFull("a"));
		assertFalse(new InputMask(24).acceptsPartial("a"));
		assertTrue(new InputMask(21).acceptsPartial("a"));
	}

	@Test
	void resetTurnsTheMaskOff() {
		InputMask mask = new InputMask(1);
		// An active mask reports an empty error message; after reset it reports null, and mode 1
		// no longer capitalises.
		assertEquals("", mask.getErrorMessage());
		mask.reset();
		assertEquals("paris", type(mask, "paris").getTexteAffiche());
		assertNull(mask.getErrorMessage());
		assertTrue(mask.matchesFull("paris"));
	}
}
