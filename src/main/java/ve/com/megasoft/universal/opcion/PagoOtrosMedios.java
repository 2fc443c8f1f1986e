package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.OtrosMedios;

/**
 * Payment by other means. The result of enviar() is reported by procesar(), and Cierre uses it to
 * decide whether to close.
 */
public class PagoOtrosMedios extends AbstractOpcion {
	/*
	 * Atributos
	 */
	/** Indica si se deben o no pedir datos al usuario en la transacción a acreditar */
	private final transient boolean solicitarDatos;
	/** Almacena los resultado de enviar la transacción */
	private transient boolean result = true;
	/** Almacena los dato del pago a hacer en caso de que se quiera utilizado una transacción vía código */
	protected transient String[]  datosAdicionales;
	
	/*
	 * Constructores
	 */
	/** Constructor con los datos del pago recibidos vía código */
	public PagoOtrosMedios(
		final JFrame padre, 
		final Sistema configuracion, 
		final String ruta,
		final String vtid,
		final String monto, 
		final String cedula, 
		final String reference, 
		final String type
	)
	throws VposUniversalException 	
	{
		super(padre, configuracion, ruta, monto, cedula);
		
		// Fixed order: reference, type, vtid. The transaction OtrosMedios receives the array in
		// this order.
		datosAdicionales = new String[3];
		datosAdicionales[0] = reference;
		datosAdicionales[1] = type;
		datosAdicionales[2] = vtid;
		
		// Data comes in through the constructor, so the user is not asked for it.
		this.solicitarDatos = false;
	}
	
	public PagoOtrosMedios(
		final JFrame padre, 
		final Sistema configuracion, 
		final String ruta
	)
	throws VposUniversalException 
	{
		// Leaves datosAdicionales null and asks the user for the data instead.
		super(padre, configuracion, ruta, "", "");
		
		this.solicitarDatos = true;
	}

	
	// Overrides
	@Override
	protected void ejecutar() throws VposUniversalException {
		transaccion = new OtrosMedios(
			parent, 
			vpos,
			configuracion, 
			montoRecibido, 
			otrosDatos[0], 
			"ve.com.megasoft.universal.resources.bundles.OtrosMedios", 
			datosAdicionales,
			solicitarDatos);
			
		// The outcome is kept because ejecutar cannot return it.
		result = transaccion.enviar();
	}
	
	@Override
	public boolean procesar() throws VposUniversalException {
		// result starts true, so it stays true unless enviar() returned false.
		super.procesar();
		
		return result;
	}
}
