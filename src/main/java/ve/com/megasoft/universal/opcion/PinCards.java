/*
 * Shows the "CARDS-PIN" submenu as soon as the option is built, using the VPos the caller
 * supplies, and stores the transaction chosen there during construction, so ejecutar adds nothing.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

public class PinCards extends AbstractOpcion {

	//
	// Constructores
	//
	public PinCards(
		final JFrame padre, 
		final Sistema configuracion, 
		final String ruta,
		final VPos vpos
	)
	throws VposUniversalException 
	{
		super(padre, configuracion, ruta, "", "");

		// Assigned before the dialog is created so that the dialog receives the caller's VPos.
		this.vpos = vpos;
		configuracion.setIdTxn(1);
		
		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, "CARDS-PIN", this.vpos,  "", null, true);

		if (dsmSubOpciones.getExcMenu() != null) {
			throw new VposUniversalException(dsmSubOpciones.getExcMenu().getMessage());
		}
	
		transaccion = dsmSubOpciones.getT();
	}
	
	
	//
	// Metodos Sobreescritos
	//

	
	@Override
	protected void ejecutar() throws VposUniversalException {
		// Integrado para cumplir con el contrato ejecutar()
	}
}
