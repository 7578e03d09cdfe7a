// Stand-in for the runtime's text field, which is not part of this project:
// the text it shows, its selection, and the internal value that the masks set.
package fr.pcsoft.wdjava.ui.champs;

public class StringField implements EditableText {
	private String texteAffiche = "";
	private int debutSelection = 0;
	private int finSelection = 0;
	private String valeur = "";

	public String getTexteAffiche() {
		return texteAffiche;
	}

	public void setTexteAffiche(String texte) {
		texteAffiche = texte;
	}

	public int getDebutSelection() {
		return debutSelection;
	}

	public int getFinSelection() {
		return finSelection;
	}

	public void setSelection(int debut, int fin) {
		debutSelection = debut;
		finSelection = fin;
	}

	public void modifValeurInterne(String valeur) {
		this.valeur = valeur;
	}

	public String getString() {
		return valeur;
	}
}
