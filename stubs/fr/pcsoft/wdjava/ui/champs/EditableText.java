// Stand-in for the runtime's editable text field interface, which is not part of this project.
package fr.pcsoft.wdjava.ui.champs;

public interface EditableText {
	String getTexteAffiche();

	int getDebutSelection();

	int getFinSelection();

	void modifValeurInterne(String valeur);
}
