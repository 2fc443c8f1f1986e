/*
 * Completes a pre-authorization through a DialogoSubMenu. One constructor uses the fixed
 * "PREAUTORIZACION-COMPLETITUD" section; the other takes a dialog id from the caller and pre-fills
 * the card number, expiry date and authorizer in otrosDatos. definirOpcion sets the transaction
 * id, opens the submenu and keeps the amount and transaction chosen there, and ejecutar is empty.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

public class PreautorizacionCompletitud extends AbstractOpcion {

	//
	// Constructores
	//
	
	/**
	 * Constructor para los manejadores de dialogos de Completitud 
	 */
	public PreautorizacionCompletitud(
		final JFrame padre, 
		final Sistema configuracion, 
		final String ruta, 
		final String monto, 
		final String cedula)
		throws VposUniversalException 
	{
		super(padre, configuracion, ruta, monto, cedula);

		seccion = "PREAUTORIZACION-COMPLETITUD";
	}
	
	/**
	 * Constructor para los manejadores de dialogos de Completitud con los datos de la tarjeta ya recibidos
	 */
	public PreautorizacionCompletitud(
			final JFrame padre, 
			final Sistema configuracion, 
			final String ruta, 
			final String monto, 
			final String cedula,
			final String numeroTarjeta,
			final String fechaExpiracion,
			final String autorizador,
			final String idDialogo)
			throws VposUniversalException 
		{
			super(padre, configuracion, ruta, monto, cedula);

			this.seccion = idDialogo;
			// Writes to otrosDatos at indexes 4, 3 and 5, so the array set up by super must
			// already exist with at least six slots. These values reach the submenu through
			// otrosDatos.
			this.otrosDatos[4] = numeroTarjeta;
			this.otrosDatos[3] = fechaExpiracion;
			this.otrosDatos[5] = autorizador;
		}
	
	//
	// Metodos Sobreescritos
	//
	
	@Override
	protected void definirOpcion() throws VposUniversalException {
		super.definirOpcion();

		configuracion.setIdTxn(2);

		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion, vpos,  montoRecibido, otrosDatos, true);
		
		excepcionOpcion = dsmSubOpciones.getExcMenu();

		// A menu error stops the option before the amount and transaction are copied.
		if (excepcionOpcion != null) {
			throw new VposUniversalException(excepcionOpcion.getMessage());
		}		
		
		montoTransaccion = dsmSubOpciones.getMontoTransaccion();

		transaccion = dsmSubOpciones.getT();
	}

	@Override
	protected void ejecutar() throws VposUniversalException {
		// Integrado para cumplir con el contrato
	}
}
