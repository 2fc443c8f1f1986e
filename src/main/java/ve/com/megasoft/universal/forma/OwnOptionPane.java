package ve.com.megasoft.universal.forma;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Panel de opciones de VPos Universal: getOpcion() da el indice de la opcion
 * elegida, o -1 si se cerro o expiro.
 */
public class OwnOptionPane extends JOptionPane {

	private static final long serialVersionUID = 1L;

	public OwnOptionPane(Object message, int messageType, Icon icon, Object[] options) {
		super(message, messageType, DEFAULT_OPTION, icon, options);
	}

	public OwnOptionPane(Object message, int messageType, int optionType,
			Icon icon, Object[] options, Object initialValue) {
		super(message, messageType, optionType, icon, options, initialValue);
	}

	/**
	 * Indice de la opcion elegida; -1 si no se eligio ninguna.
	 */
	public int getOpcion() {
		Object valor = getValue();
		Object[] opciones = getOptions();
		for (int i = 0; opciones != null && i < opciones.length; i++) {
			// Options are compared with equals, so with duplicate options the first index wins. A
			// closed or expired pane holds a value that matches no option, giving -1.
			if (opciones[i].equals(valor)) {
				return i;
			}
		}
		// Without custom options, the value is the Integer of the standard button pressed,
		// returned as it is.
		if (opciones == null && valor instanceof Integer) {
			return ((Integer) valor).intValue();
		}
		return -1;
	}
}
