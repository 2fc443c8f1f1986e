package com.ibm.OS4690;

/**
 * Sustituto de la excepcion del sistema operativo de terminales IBM 4690
 * (no disponible).
 */
public class FlexosException extends Exception {

	private static final long serialVersionUID = 1L;

	public FlexosException(String mensaje) {
		super(mensaje);
	}
}
