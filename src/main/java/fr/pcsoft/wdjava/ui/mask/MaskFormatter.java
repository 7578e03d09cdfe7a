package fr.pcsoft.wdjava.ui.mask;

import java.util.Arrays;

/**
 * Classe permettant de gérer l'affichage des saisiesMasquées = uniquement strings, ou il y a un masque défini.
 */
public class MaskFormatter {
	private String	mask;
	private String	display;
	private int	    cursor;

	static private final char[] maskChars;
	static {
		maskChars = new char[] { '#', 'U' };
	}
	private static final char escapeChar = '\'';

	public MaskFormatter() {
		mask = "";
		display = "";
		cursor = 0;
	}

	private char filterChar(char c, char maskChar) {
		switch(maskChar) {
			case 'U':
				if(Character.isLetter(c))
					c = Character.toUpperCase(c);
				else
					c = 0x04;
				break;
			case '#':
				if(!Character.isDigit(c))
					c = 0x04;
				break;
			default:
				c = 0x04;
		}
		return c;
	}

	/** Efface le masque et le display associé */
	public void clear() {
		mask = display = null;
	}

	/**
	 * @param start
	 *            Position du masque à partir d'où on applique le string
	 * @param end
	 *            Longueur de la chaine à ajouter dans le mask
	 * @param string
	 *            La chaine à ajouter dans le masque
	 */
	public void applyMask(int start, final int end, String string) {
		int mstart = 0;	// Position du masque en cours
		int sstart = 0;	// On va parser la chaine sString à partir de 0
		int escaped = 0;
		final int tl = mask.length();	// Longueur totale du masque
		final StringBuffer disp = new StringBuffer(display);

		for(mstart = 0; mstart < tl; mstart++) {
			final char maskChar = mask.charAt(mstart);
			if(Arrays.binarySearch(maskChars, maskChar) > -1) { // Caractère "simple" du masque
				if(mstart >= start) {
					if(sstart < string.length()) {
						// On est toujours dans le string
						final char c = filterChar(string.charAt(sstart), maskChar);
						if(c != 0x04) {
							disp.setCharAt(mstart - escaped, c);
							sstart++;
						}
						else
							return;
					}
					else if(sstart >= end)
						break;
					else {
						// Fin de la chaine à ajouter, on remplit la masque avec les "_" par défaut
						disp.setCharAt(mstart - escaped, '_');
						sstart++;
					}
				}
			}
			else {
				if (maskChar == escapeChar) {
					escaped++;
					mstart++;
				}
				else {
					// Caractères de ponctuation du masque
					if(mstart >= start && sstart < string.length()) {
						final char c = string.charAt(sstart);
						if(!Character.isDigit(c)) { // Non numérique : le caractère saisi correspond à la ponctuation
							switch(c) {
								case 'A':
								case 'P':
								case 'M':
									if(mask.indexOf('U') < mstart) {
										// Pas de caractère 'U' à partir de cette position du masque
										sstart++;
									}
									break;
								default:
									sstart++;
									break;
							}
						}
					}
				}
			}

		}
		cursor = Math.min(tl, string.length() + start);
		display = disp.toString();
	}
	public void setText(String pattern) {
		mask = pattern;
		final int tl = pattern.length();
		final StringBuffer sb = new StringBuffer(pattern.length());
		for(int i = 0; i < tl; i++) {
			final char maskChar = pattern.charAt(i);
			if(Arrays.binarySearch(maskChars, maskChar) > -1)
				// Caractère "simple" du masque
				sb.append('_');
			else if (maskChar == escapeChar) {
				if (++i<tl)
					sb.append(pattern.charAt(i));
			}
			else
				// Autre caractère, on l'insère tel quel dans le string/buffer
				sb.append(maskChar);

		}
		display = sb.toString();
	}
	public int getCursor() {
		return cursor;
	}

	public void setValue(String value) {
		applyMask(0, display.length(), value);
	}

	public String getDisplay() {
		return display;
	}

}
