/*
 * Opens the "MISCELANEOS" submenu with no amount and no extra data, takes the transaction chosen
 * there and keeps its last-close file name in archivoCierre. ejecutar does nothing because all the
 * work happens while the option is defined.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

public class Miscelaneos extends AbstractOpcion {

	//
	// Constructores
	//
	
	
	public Miscelaneos(
		final JFrame padre, 
		final Sistema configuracion, 
		final String ruta
	)
	throws VposUniversalException 
	{
		super(padre, configuracion, ruta, "", "");

		seccion = "MISCELANEOS";
	}
	
	
	//
	// Metodos Sobreescritos
	//
	
	
	@Override
	protected void ejecutar() throws VposUniversalException {
		// Integrado para cumplir con el contrato ejecutar()
	}
	
	@Override
	protected void definirOpcion() throws VposUniversalException {
		super.definirOpcion();

		configuracion.setIdTxn(4);

		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion, vpos, "",null, false);

		if (dsmSubOpciones.getExcMenu() != null) {
			throw new VposUniversalException(dsmSubOpciones.getExcMenu().getMessage());
		}

		transaccion = dsmSubOpciones.getT();
		// When no transaction was chosen, archivoCierre becomes the empty string instead of being
		// read from a null transaction.
		if (transaccion == null) {
			archivoCierre = "";
		} else {
			archivoCierre = transaccion.getArchivoUltimoCierre();
		}
	}
}
