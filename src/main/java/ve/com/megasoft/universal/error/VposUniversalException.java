package ve.com.megasoft.universal.error;

/**
 * Excepcion de VPos Universal. Su mensaje sigue la forma
 * "VPOS_ERROR_XX: texto" que leen los clientes y Util.detalleRespuesta.
 * 
 * @category Error
 */
public class VposUniversalException extends Exception {

	/**
	 * Fixed because Throwable is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Contructor.
	 */
	public VposUniversalException() {
		super();
	}

	/**
	 * Contructor.
	 * 
	 * @param mensaje
	 *            mensaje de error.
	 */
	public VposUniversalException(String mensaje) {
		super(mensaje);
	}

	/**
	 * Contructor. Conserva el mensaje de la causa.
	 * 
	 * @param causa
	 *            excepcion original.
	 */
	public VposUniversalException(Throwable causa) {
		// Reuses the cause's own message so that a wrapped VPOS_ERROR_XX text reads unchanged. The
		// default Throwable(cause) constructor would prefix the class name instead. causa must not
		// be null.
		super(causa.getMessage(), causa);
	}

	/**
	 * Contructor.
	 * 
	 * @param mensaje
	 *            mensaje de error.
	 * @param causa
	 *            excepcion original.
	 */
	public VposUniversalException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
