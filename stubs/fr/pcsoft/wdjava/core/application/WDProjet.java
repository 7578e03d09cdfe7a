// Stand-in for the runtime's project class, which is not part of this project:
// it keeps what the generated project class declares and opens its first window.
package fr.pcsoft.wdjava.core.application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class WDProjet {
	private static WDProjet instance;

	private int[] langues;
	private int[] languesAnalyse;
	private int langueDefaut;
	private boolean langueUnicode;
	private String nomAnalyse;
	private boolean modeGestionFichier;
	private boolean creationAutomatiqueFichierDonnees;
	private String[] nomsCollectionProcedure;
	private final List<WDFenetre> fenetres = new ArrayList<>();
	private final Map<String, Integer> fichiersAssocies = new LinkedHashMap<>();
	private String nomProjet;
	private String[] parametres;

	public WDProjet() {
		instance = this;
	}

	public static WDProjet getInstance() {
		return instance;
	}

	public void setLangueProjet(int[] langues, int[] languesAnalyse, int langueDefaut, boolean unicode) {
		this.langues = langues;
		this.languesAnalyse = languesAnalyse;
		this.langueDefaut = langueDefaut;
		this.langueUnicode = unicode;
	}

	public void setNomAnalyseProjet(String nom) {
		nomAnalyse = nom;
	}

	public void setModeGestionFichier(boolean mode) {
		modeGestionFichier = mode;
	}

	public void setCreationAutomatiqueFichierDonnees(boolean creation) {
		creationAutomatiqueFichierDonnees = creation;
	}

	public void setNomCollectionProcedure(String[] noms) {
		nomsCollectionProcedure = noms;
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre) {
		fenetres.add(fenetre);
	}

	public void initialiserProjet(String nom, String description, String[] parametres) {
		this.nomProjet = nom;
		this.parametres = parametres;
		declarerRessources();
	}

	public void lancerProjet() {
		if (!fenetres.isEmpty()) {
			fenetres.get(0).ouvrir();
		}
	}

	protected void ajouterFichierAssocie(String fichier, int idRessource, String options) {
		fichiersAssocies.put(fichier, idRessource);
	}

	public String getNomProjet() {
		return nomProjet;
	}

	public Map<String, Integer> getFichiersAssocies() {
		return fichiersAssocies;
	}

	public List<WDFenetre> getFenetres() {
		return fenetres;
	}

	public String getFormatMasqueDureeRelative(int type) {
		return null;
	}

	protected abstract void declarerRessources();
	public abstract String getVersionApplication();
	public abstract String getNomSociete();
	public abstract String getNomAPK();
	public abstract int getIdNomApplication();
	public abstract boolean isModeAnsi();
	public abstract boolean isAffectationTableauParCopie();
	public abstract boolean isAssistanceAutoHFActive();
	public abstract String getPackageRacine();
	public abstract int getIdIconeApplication();
	public abstract int getInfoPlateforme(EWDInfoPlateforme info);
	public abstract boolean isActiveThemeMaterialDesign();
	public abstract String getAdresseEmail();
	public abstract boolean isIgnoreErreurCertificatHTTPS();
	public abstract boolean isUniteAffichageLogique();
	public abstract String getFormatMasqueDate();
	public abstract String getFormatMasqueHeure();
	public abstract String getJourSemaine();
	public abstract String getMoisAnnee();
	public abstract String getSeparateurMillierMonetaire();
	public abstract String getSeparateurDecimaleMonetaire();
	public abstract String getSymboleMonetaire();
	public abstract int getNombreDecimaleMonetaire();
}
