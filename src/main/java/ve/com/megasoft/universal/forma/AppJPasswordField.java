package ve.com.megasoft.universal.forma;

import javax.swing.JPasswordField;

/**
 * Campo de clave de VPos Universal.
 */
public class AppJPasswordField extends JPasswordField {

	/**
	 * Only passes the column count through. The UID is pinned for serialization.
	 */
	private static final long serialVersionUID = 1L;

	public AppJPasswordField(int columnas) {
		super(columnas);
	}
}
