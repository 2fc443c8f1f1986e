package ve.com.megasoft.error;

/**
 * Sustituto de la excepcion de la libreria VPos de MegaSoft (no disponible).
 * Sus mensajes siguen la forma "VPOS_ERROR_XX: texto".
 */
public class VPosException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Contructor.
	 * 
	 * @param mensaje
	 *            mensaje de error.
	 */
	public VPosException(String mensaje) {
		super(mensaje);
	}
}
