package ve.com.megasoft.universal.util;

import javax.swing.JFrame;

/**
 * Ventana invisible duena de todos los dialogos de VPos Universal.
 * 
 * @category Util
 */
public class GenericFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Mantiene los dialogos por encima de las demas ventanas.
	 * 
	 * @param siempreEncima
	 *            true para mantenerlos encima.
	 */
	public void setOnTop(boolean siempreEncima) {
		// Windows owned by an always-on-top window inherit that state, so the dialogs owned by
		// this frame stay above other windows too.
		setAlwaysOnTop(siempreEncima);
	}
}
