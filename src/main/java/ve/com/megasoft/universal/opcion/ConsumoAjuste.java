package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

/**
 * ConsumoAjuste hereda de AbstractOpcion y realiza el manejo para ejecutar las transacciones de ajuste de consumo.
 */
public class ConsumoAjuste extends AbstractOpcion {
	//
	// Contructores
	//
	
	/**
	 * Constructor que permite crear una instancia de esta clase desde otra clase.
	 */
	public ConsumoAjuste(
			final JFrame padre, 
			final Sistema configuracion, 
			final String ruta,
			final String monto, 
			final String cedula
		)
		throws VposUniversalException 
	{
		// Consumption adjustment. All selection work happens in definirOpcion, and ejecutar is
		// empty.
		super(padre, configuracion, ruta, monto, cedula);
		
		// Section key passed to the submenu dialog.
		seccion = "CONSUMO-AJUSTE";
	}
	
	
	//
	// Metodos Sobreescritos
	//
	
	@Override
	protected void definirOpcion() throws VposUniversalException {
		super.definirOpcion();

		// Set before the dialog is built, because the dialog receives configuracion.
		configuracion.setIdTxn(2);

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
