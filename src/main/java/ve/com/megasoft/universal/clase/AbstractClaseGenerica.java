package ve.com.megasoft.universal.clase;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * base para todas las clases
 */
public abstract class AbstractClaseGenerica {

	/**
	 * Marked transient, so serializing a subclass leaves out the point-of-sale handle.
	 */
	protected transient VPos vpos;

	/**
	 * constructor principal
	 * @param vpos
	 */
	public AbstractClaseGenerica(VPos vpos) {
		this.vpos = vpos;
	}

	/**
	 * accion principal
	 * @throws VposUniversalException
	 */
	public abstract void activar() throws VposUniversalException;

}
