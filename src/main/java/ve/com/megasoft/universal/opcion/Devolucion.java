/*
 * Runs a refund option: definirOpcion sets the transaction id and builds a DialogoSubMenu for the
 * "DEVOLUCION" section with the received amount and extra data. ejecutar then reads the chosen
 * transaction, its amount and any menu error from that same dialog, so definirOpcion has to run
 * first.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

/**
 * Devolucion hereda de AbstractOpcion y realiza el manejo para ejecutar las devoluciones del sistema.
 */
public class Devolucion extends AbstractOpcion {
	public Devolucion(
			final JFrame padre, 
			final Sistema configuracion, 
			final String ruta,
			final String monto, 
			final String cedula
		)
		throws VposUniversalException 
	{
		super(padre, configuracion, ruta, monto, cedula);

		seccion = "DEVOLUCION";
	}

	@Override
	protected void definirOpcion() throws VposUniversalException {
        super.definirOpcion();
        // Seleccion del tipo de transaccion, en este caso es devolucion
		configuracion.setIdTxn(6);
		dsmSubOpciones = new DialogoSubMenu(
			parent, 
			true, 
			configuracion, 
			seccion, 
			vpos, 
			montoRecibido, 
			otrosDatos, 
			true
		);
	}

	@Override
	protected void ejecutar() throws VposUniversalException {

		transaccion = this.dsmSubOpciones.getT();

		montoTransaccion = this.dsmSubOpciones.getMontoTransaccion();

		// The transaction and amount are copied before the error check, so they are set even when
		// the menu failed and an exception follows.
		Exception exc = this.dsmSubOpciones.getExcMenu();

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}
}
