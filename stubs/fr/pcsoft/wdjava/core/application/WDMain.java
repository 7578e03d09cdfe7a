// Stand-in for the part of the runtime that starts an app, which is not part of this project:
// it creates the launcher named on the command line, calls init() then run(), and prints what followed.
package fr.pcsoft.wdjava.core.application;

import java.util.Map;

public final class WDMain {
	public static void main(String[] args) throws Exception {
		WDAbstractLanceur lanceur = (WDAbstractLanceur) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		lanceur.init();
		lanceur.run();
		WDProjet projet = WDProjet.getInstance();
		System.out.println("Project " + projet.getNomProjet() + " " + projet.getVersionApplication()
				+ " (" + projet.getNomSociete() + ") initialised");
		for (Map.Entry<String, Integer> fichier : projet.getFichiersAssocies().entrySet()) {
			System.out.printf("Resource 0x%08x %s%n", fichier.getValue(), fichier.getKey());
		}
		for (WDFenetre fenetre : projet.getFenetres()) {
			System.out.println(fenetre.getNom() + (fenetre.isOuverte() ? " open" : " closed"));
		}
	}
}
