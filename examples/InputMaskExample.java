/*
 * Types keys into a StringField one at a time. Each key goes to applyInput with the caret taken
 * from the selection end, and the returned text is appended and the caret moved past it, so the
 * next key starts in the right place. A phone number then goes through the second pass, a
 * DateTimeEditor writes a date into its own field, and a MaskFormatter fills a date pattern.
 */
import fr.pcsoft.wdjava.ui.champs.StringField;
import fr.pcsoft.wdjava.ui.mask.DateTimeEditor;
import fr.pcsoft.wdjava.ui.mask.InputMask;
import fr.pcsoft.wdjava.ui.mask.MaskFormatter;

/** Types into a field through InputMask as the runtime's text field does, then edits a date. */
public class InputMaskExample {
	public static void main(String[] args) {
		StringField field = new StringField();
		InputMask mask = new InputMask(1);
		for (char key : "gao".toCharArray()) {
			int caret = field.getFinSelection();
			String inserted = mask.applyInput(field, String.valueOf(key), caret, 0, null);
			field.setTexteAffiche(field.getTexteAffiche() + inserted);
			field.setSelection(caret + inserted.length(), caret + inserted.length());
			// Mode 1 upper-cases only a key typed at position 0, so these lines show G, then Ga,
			// then Gao.
			System.out.println("mode 1, typed '" + key + "': " + field.getTexteAffiche());
		}
		InputMask phone = new InputMask(21);
		// The tests give 06.12.34.56.78 for this number when the field is empty.
		System.out.println("mode 21, second pass: " + phone.applyInput(field, "0612345678", 0, 0, true, false, null));

		StringField dateField = new StringField();
		DateTimeEditor date = new DateTimeEditor(dateField, true);
		date.setTextAndFormat("20240315", true);
		System.out.println("date field: " + dateField.getString() + ", day " + date.getDate().getDay()
				+ " month " + date.getDate().getMonth() + " year " + date.getDate().getYear());
		MaskFormatter formatter = new MaskFormatter();
		formatter.setText("##/##/####");
		formatter.setValue("15032024");
		System.out.println("##/##/#### with 15032024: " + formatter.getDisplay());
	}
}
