package ve.com.megasoft.bean;

import javax.swing.ImageIcon;

/**
 * Sustituto del bean de la libreria VPos (no disponible) con los datos del
 * teclado virtual para las solicitudes de la propia libreria. El sustituto
 * de VPos no hace solicitudes propias, asi que solo los guarda.
 */
public class DatosTeclado {
	final boolean tecladoVirtual;
	final boolean bordeTeclado;
	final boolean gui4690;
	final ImageIcon iconoBackspace;

	public DatosTeclado(boolean tecladoVirtual, boolean bordeTeclado,
			boolean gui4690, ImageIcon iconoBackspace) {
		this.tecladoVirtual = tecladoVirtual;
		this.bordeTeclado = bordeTeclado;
		this.gui4690 = gui4690;
		this.iconoBackspace = iconoBackspace;
	}
}
