package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableText;

/**
 * Filtre appliqué sur une saisie au masque.
 */
interface MaskFilter {
	public String filter(final String texte, final int caretPosition, final EditableText champ);
}
