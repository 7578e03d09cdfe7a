/*
 * Holds the single project object that configures and starts the Android application: the static
 * field builds it eagerly, the static block then sets its language, analysis name, file handling
 * and empty procedure collections. The constructor registers the menu window. The launcher's init
 * and run hand control to initialiserProjet and lancerProjet. The remaining overrides return fixed
 * settings for platform, display, resources, dates and money.
 */
package com.valreria.tilemsi_bus.wdgen;

import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;

public class GWDPTILEMSI_BUS extends WDProjet{

/**
 * Declared above the static block so it is already built when that block calls methods on it;
 * moving it below would make the block see null.
 */
public static GWDPTILEMSI_BUS ms_Project = new GWDPTILEMSI_BUS();
/**
 * Liste des fenêtres
 */
public GWDFFEN_MENU mWD_FEN_MENU = new GWDFFEN_MENU();

static
{
// Code exécuté à l'initialisation du projet
// Déclaration de la langue
ms_Project.setLangueProjet(new int[]{1},new int[]{0},1,false);
// Déclaration du nom de l'analyse
ms_Project.setNomAnalyseProjet("tilemsi_bus");
ms_Project.setModeGestionFichier(true);
// Création du fichier de données automatiquement.
ms_Project.setCreationAutomatiqueFichierDonnees(true);
// Déclaration des collections de procédures
ms_Project.setNomCollectionProcedure(new String[0]);
}

public GWDPTILEMSI_BUS()
{
  super();
  // The window field is initialised before this constructor body runs, so a non-null window is
  // registered.
  ajouterFenetre("", mWD_FEN_MENU);
}

/**
 * Accès à la fenêtre FEN_MENU
 */
public GWDFFEN_MENU getFEN_MENU()
{
	// Callers only get the window after verifierOuverte has been called on it.
	mWD_FEN_MENU.verifierOuverte();
	return mWD_FEN_MENU;
}


public static class WDLanceur extends WDAbstractLanceur
{
  @Override
  public void init()
  {
    // No launch arguments are passed, so initialiserProjet receives null as its parameter array.
    GWDPTILEMSI_BUS_InitProjet(null);
  }

  @Override
  public void run()
  {
    ms_Project.lancerProjet();
  }
}

static void GWDPTILEMSI_BUS_InitProjet(String[] param)
{
  ms_Project.initialiserProjet("TILEMSI BUS", "Application Android", param);
}

/**
 * After this, ms_Project is null and any later use of it, including getFEN_MENU through it, throws
 * NullPointerException.
 */
protected static void GWDPTILEMSI_BUS_TermineProjet()
{
	// Libération de la référence au projet
	ms_Project = null;
}


@Override
public String getVersionApplication() {
	return "1.0.1.0";
}


@Override
public String getNomSociete() {
	return "Example Dev";
}


@Override
public String getNomAPK() {
	return "TILEMSI BUS";
}


@Override
public int getIdNomApplication() {
	return com.valreria.tilemsi_bus.R.string.app_name;
}


@Override
public boolean isModeAnsi() {
	return false;
}


@Override
public boolean isAffectationTableauParCopie() {
	return true;
}


@Override
public boolean isAssistanceAutoHFActive() {
	return true;
}


@Override
public String getPackageRacine() {
	return "com.valreria.tilemsi_bus";
}


@Override
public int getIdIconeApplication() {
	return com.valreria.tilemsi_bus.R.drawable.fb_img_1501954650097_2;
}


@Override
public int getInfoPlateforme(EWDInfoPlateforme info) {
	// Switching on a null info throws NullPointerException.
	switch (info) {
	case DPI_ECRAN:
		return 160;
	case HAUTEUR_BARRE_BAS:
		return 0;
	case HAUTEUR_BARRE_SYSTEME:
		return 24;
	case HAUTEUR_BARRE_TITRE:
	// Falls through, so title bar and action bar both report 48.
	case HAUTEUR_ACTION_BAR:
		return 48;
	case HAUTEUR_ECRAN:
		return 480;
	case LARGEUR_ECRAN:
		return 320;
	}
	// Any enum constant not listed above yields 0.
	return 0;
}


@Override
public boolean isActiveThemeMaterialDesign() {
	return true;
}


@Override
public String getAdresseEmail() {
	return "";
}


@Override
public boolean isIgnoreErreurCertificatHTTPS() {
	return false;
}


@Override
public boolean isUniteAffichageLogique() {
	return false;
}



@Override
protected void declarerRessources() {
	// Each call pairs a source file path with a drawable resource id; the second path's suffix
	// after the question mark is passed as is.
	super.ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\TILEMSI BUS\\FB_IMG_1501954650097.JPG", com.valreria.tilemsi_bus.R.drawable.fb_img_1501954650097_3,"");
	super.ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\TILEMSI BUS\\GABARITS\\WM\\210 MATERIAL DESIGN ORANGE\\MATERIAL DESIGN ORANGE_BTN_STD.PNG?E5_3NP_10_10_10_10", com.valreria.tilemsi_bus.R.drawable.material_design_orange_btn_std_4_np3_10_10_10_10_selector,"");
}


@Override
public String getFormatMasqueDate() {
	return "";
}


@Override
public String getFormatMasqueHeure() {
	return "";
}


@Override
public String getJourSemaine() {
	// Seven names separated by semicolons, starting with Monday.
	return "lundi;mardi;mercredi;jeudi;vendredi;samedi;dimanche";
}


@Override
public String getMoisAnnee() {
	return "janvier;février;mars;avril;mai;juin;juillet;août;septembre;octobre;novembre;décembre";
}


@Override
public String getSeparateurMillierMonetaire() {
	return "";
}


@Override
public String getSeparateurDecimaleMonetaire() {
	// Money uses a comma for decimals, with two decimals per getNombreDecimaleMonetaire.
	return ",";
}


@Override
public String getSymboleMonetaire() {
	return "";
}


@Override
public int getNombreDecimaleMonetaire() {
	return 2;
}

}
