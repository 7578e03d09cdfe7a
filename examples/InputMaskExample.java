import fr.pcsoft.wdjava.ui.champs.StringField;
import fr.pcsoft.wdjava.ui.mask.InputMask;

/** Types into a field through InputMask as the runtime's text field does. */
public class InputMaskExample {
	public static void main(String[] args) {
		StringField field = new StringField();
		InputMask mask = new InputMask(1);
		for (char key : "gao".toCharArray()) {
			int caret = field.getFinSelection();
			String inserted = mask.applyInput(field, String.valueOf(key), caret, 0, null);
			field.setTexteAffiche(field.getTexteAffiche() + inserted);
			field.setSelection(caret + inserted.length(), caret + inserted.length());
			System.out.println("mode 1, typed '" + key + "': " + field.getTexteAffiche());
		}
		InputMask phone = new InputMask(21);
		System.out.println("mode 21, second pass: " + phone.applyInput(field, "0612345678", 0, 0, true, false, null));
	}
}
