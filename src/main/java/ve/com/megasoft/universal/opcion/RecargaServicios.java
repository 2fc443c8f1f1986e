/*
 * Runs a top-up option for the "RECARGA" section: definirOpcion sets the transaction id, opens the
 * submenu with the received amount and extra data, and keeps the amount and transaction chosen
 * there, leaving nothing for ejecutar to do.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

public class RecargaServicios extends AbstractOpcion {
	
	public RecargaServicios(
		final JFrame padre, 
		final Sistema configuracion, 
		final String ruta, 
		final String monto, 
		final String cedula) 
		throws VposUniversalException 
	{

		super(padre, configuracion, ruta, monto, cedula);

		seccion = "RECARGA";
	}

	@Override
	protected void definirOpcion() throws VposUniversalException {
		super.definirOpcion();

		configuracion.setIdTxn(5);

		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion, vpos,  montoRecibido, otrosDatos, true);

		// Checked before copying, so after a menu error neither montoTransaccion nor transaccion
		// is updated.
		if (dsmSubOpciones.getExcMenu() != null) {
			throw new VposUniversalException(
					dsmSubOpciones.getExcMenu().getMessage());
		}

		this.montoTransaccion = dsmSubOpciones.getMontoTransaccion();

		transaccion = dsmSubOpciones.getT();
	}

	@Override
	protected void ejecutar() throws VposUniversalException {
		// Integrado para cumplir con el contrato
	}
}
