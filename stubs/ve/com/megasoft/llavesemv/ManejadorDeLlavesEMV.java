package ve.com.megasoft.llavesemv;

import ve.com.megasoft.bean.Sistema;

/**
 * Sustituto del manejador de llaves publicas EMV de la libreria VPos (no
 * disponible): la marca de recarga de llaves es la clave
 * [emv] cargarLlaves=1 de vposconf.ini, que VPos.cargarLlavesAlPINPad borra.
 */
public class ManejadorDeLlavesEMV {

	public static boolean hayQueCargarLlaves() {
		return Sistema.hayQueCargarLlaves();
	}
}
