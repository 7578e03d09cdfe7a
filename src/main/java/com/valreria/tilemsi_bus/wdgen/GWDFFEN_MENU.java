/*
 * Declares the FEN_MENU window, whose only code hands that name to the WDFenetre constructor.
 */
package com.valreria.tilemsi_bus.wdgen;

import fr.pcsoft.wdjava.core.application.WDFenetre;

/**
 * Fenêtre FEN_MENU
 */
public class GWDFFEN_MENU extends WDFenetre {
	public GWDFFEN_MENU() {
		super("FEN_MENU");
	}
}
