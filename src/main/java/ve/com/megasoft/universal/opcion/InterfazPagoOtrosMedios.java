package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

/**
 * Submenu for payments by other means. All selection work happens in definirOpcion, and ejecutar
 * stays empty.
 */
public class InterfazPagoOtrosMedios extends AbstractOpcion {
	//
	// Constructores
	//

	/**
	 * Constructor que permite crear una instancia de esta clase desde otra clase.
	 * @param padre Form principal.
	 * @param configuracion Objeto que posee la configuración del sistema.
	 * @param ruta Ruta del archivo de configuración.
	 * @param monto Monto de la transacción.
	 * @param cedula Número de la cédula de la persona. 
	 * @throws VposUniversalException 
	 */
	public InterfazPagoOtrosMedios(
			final JFrame padre, 
			final Sistema configuracion, 
			final String ruta,
			final String monto, 
			final String cedula
		)
		throws VposUniversalException 
	{
		super(padre, configuracion, ruta, monto, cedula);
		
		seccion = "OTROS-MEDIOS";
	}
	
	
	//
	// Metodos Sobreescritos
	//
	
	@Override
	protected void definirOpcion() throws VposUniversalException {
		super.definirOpcion();

		// Transaction id 8 is used only by this option. Set before the dialog is created, because
		// the dialog receives configuracion.
		configuracion.setIdTxn(8);

		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion, vpos,  montoRecibido, otrosDatos, true);
		
		// On a dialog error, the method throws before the amount and transaction are stored.
		excepcionOpcion = dsmSubOpciones.getExcMenu();

		if (excepcionOpcion != null) {
			throw new VposUniversalException(excepcionOpcion.getMessage());
		}

		montoTransaccion = dsmSubOpciones.getMontoTransaccion();

		// Taken as given by the dialog, which may be null.
		transaccion = dsmSubOpciones.getT();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		// Integrado para cumplir con el contrato
	}
}
