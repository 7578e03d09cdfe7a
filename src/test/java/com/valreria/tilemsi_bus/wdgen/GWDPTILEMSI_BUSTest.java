/*
 * Runs the project's launcher and checks what it sets up. Before init and run, the shared
 * ms_Project refuses getFEN_MENU. Afterwards it is the runtime's WDProjet instance, carries its
 * name, returns the mWD_FEN_MENU field from its getter, and lists the two drawables as its
 * associated files in that order.
 */
package com.valreria.tilemsi_bus.wdgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valreria.tilemsi_bus.R;
import fr.pcsoft.wdjava.core.application.WDProjet;
import java.util.List;
import org.junit.jupiter.api.Test;

class GWDPTILEMSI_BUSTest {
	@Test
	void launcherInitialisesTheProjectAndOpensTheMenu() {
		GWDPTILEMSI_BUS projet = GWDPTILEMSI_BUS.ms_Project;
		// This check must stay ahead of the launcher calls, since it expects the window not to
		// exist yet.
		assertThrows(IllegalStateException.class, projet::getFEN_MENU);

		GWDPTILEMSI_BUS.WDLanceur lanceur = new GWDPTILEMSI_BUS.WDLanceur();
		lanceur.init();
		lanceur.run();

		assertSame(projet, WDProjet.getInstance());
		assertEquals("TILEMSI BUS", projet.getNomProjet());
		assertSame(projet.mWD_FEN_MENU, projet.getFEN_MENU());
		assertEquals(List.of(R.drawable.fb_img_1501954650097_3, R.drawable.material_design_orange_btn_std_4_np3_10_10_10_10_selector),
				List.copyOf(projet.getFichiersAssocies().values()));
	}
}
