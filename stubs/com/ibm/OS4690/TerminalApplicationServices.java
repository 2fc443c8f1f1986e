package com.ibm.OS4690;

/**
 * Sustituto simple de los servicios de aplicacion del terminal IBM 4690: en
 * esta maquina no hay terminal 4690, el teclado y la pantalla ya son los de
 * Java, asi que cada cambio de modo no tiene nada que hacer.
 */
public class TerminalApplicationServices {

	/** El teclado del terminal pasa a JavaPOS. */
	public static void setTermJavaKeysToJavaPOS() throws FlexosException {
	}

	/** El teclado del terminal pasa a AWT. */
	public static void setTermJavaKeysToAwt() throws FlexosException {
	}

	/** La pantalla del terminal pasa a la de Java. */
	public static void switchToJavaScreen() throws FlexosException {
	}
}
