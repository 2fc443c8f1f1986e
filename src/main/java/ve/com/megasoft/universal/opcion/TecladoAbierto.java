package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.CreditoManual;

/**
 * Clase TecladoAbierto
 */
public class TecladoAbierto extends AbstractOpcion {

	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param monto String
	 * @param cedula String
	 * @param fechaExpiracion String
	 * @param numeroTarjeta String
	 * @throws VposUniversalException 
	 */
	public TecladoAbierto (JFrame parent, Sistema configuracion, String ruta, String monto, String cedula, String fechaExpiracion, String numeroTarjeta) throws VposUniversalException {
		super(parent, configuracion, ruta, monto, cedula);
		// ejecutar reads the card number from slot 4 and the expiry from slot 3. Both must keep
		// these indexes.
		otrosDatos[4] = numeroTarjeta;
		otrosDatos[3] = fechaExpiracion;
	}
	
	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param monto String
	 * @param cedula String
	 * @throws VposUniversalException 
	 */
	public TecladoAbierto (JFrame parent, Sistema configuracion, String ruta, String monto, String cedula) throws VposUniversalException {
		super(parent, configuracion, ruta, monto, cedula);
	}
	
	/**
 	 * Método ejecutar
	 * @throws VposUniversalException 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		// The typed card data, together with otrosDatos[5], is passed only when both expiry and
		// number are non-empty. Otherwise the shorter constructor is used. Either way the
		// transaction is always sent.
		if (otrosDatos[3] != null && otrosDatos[3].length() > 0 && otrosDatos[4] != null && otrosDatos[4].length() > 0) {
			transaccion = new CreditoManual(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.TecladoAbiertoCredito", "0141", otrosDatos[3], otrosDatos[4], otrosDatos[5]);
		} else {
			transaccion = new CreditoManual(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.TecladoAbiertoCredito", "0141");
		}
		transaccion.enviar();
	}
	
}
