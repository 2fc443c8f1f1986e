package ve.com.megasoft.universal.forma;

import javax.swing.JFormattedTextField;

/**
 * Campo de texto con formato de VPos Universal.
 */
public class AppJFormattedTextField extends JFormattedTextField {

	/**
	 * Empty subclass. The UID is pinned because Swing components are Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
