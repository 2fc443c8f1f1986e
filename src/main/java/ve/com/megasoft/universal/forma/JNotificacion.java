package ve.com.megasoft.universal.forma;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ve.com.megasoft.universal.util.Iconos;

/**
 * Franja de mensajes sobre los campos de un formulario: muestra el error de
 * validacion del campo.
 */
public class JNotificacion extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * A single space keeps the label's text height while there is no message.
	 */
	private final JLabel mensaje = new JLabel(" ");
	private final transient Icon icono;

	/**
	 * Contructor.
	 * 
	 * @param icono
	 *            icono de los mensajes; null para el de error
	 * @param alto
	 *            alto fijo de la franja
	 */
	public JNotificacion(Icon icono, int alto) {
		super(new BorderLayout());
		this.icono = icono == null ? Iconos.ERROR_ICON : icono;
		// Width 0 leaves the width to the layout; only the height is fixed.
		setPreferredSize(new Dimension(0, alto));
		add(mensaje, BorderLayout.CENTER);
	}

	public void setNotificacion(String texto) {
		mensaje.setText(texto);
		// Blank or spaces-only text shows no icon; null text throws NullPointerException.
		mensaje.setIcon(texto.trim().length() > 0 ? icono : null);
	}

	public void deleteNotificacion() {
		mensaje.setText(" ");
		mensaje.setIcon(null);
	}
}
