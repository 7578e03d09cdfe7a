// Stand-in for the runtime's window base class, which is not part of this project:
// a window knows its name and whether it is open.
package fr.pcsoft.wdjava.core.application;

public abstract class WDFenetre {
	private final String nom;
	private boolean ouverte = false;

	protected WDFenetre(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	void ouvrir() {
		ouverte = true;
	}

	public boolean isOuverte() {
		return ouverte;
	}

	public void verifierOuverte() {
		if (!ouverte) {
			throw new IllegalStateException(nom + " is not open");
		}
	}
}
