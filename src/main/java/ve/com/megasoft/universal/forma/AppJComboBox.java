/*
 * A thin JComboBox subclass whose two constructors pass straight to the superclass, either empty
 * or with the given options.
 */
package ve.com.megasoft.universal.forma;

import javax.swing.JComboBox;

/**
 * Lista desplegable de VPos Universal.
 */
public class AppJComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public AppJComboBox() {
		super();
	}

	public AppJComboBox(Object[] opciones) {
		super(opciones);
	}
}
