package ve.com.megasoft.universal.forma;

import javax.swing.JButton;

/**
 * Boton de VPos Universal.
 */
public class AppJButton extends JButton {

	/**
	 * Empty subclass. The UID is pinned because Swing components are Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
