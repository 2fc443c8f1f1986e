/*
 * Check purchase. The constructor reads datosEntrada, passing index 0 to the base class and
 * keeping index 1 as the account and index 2 as the check number, with null turned into empty; it
 * also enables additional parameters. After processing, accion reloads the check number and
 * account from datos[5] and datos[6] and looks up the issuing bank.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Clase base para la compra con cheque
 * 
 */
public class CompraCheque extends AbstractTransaccion {
	
	protected String transcode;

	public CompraCheque(JFrame parent, VPos vpos, Sistema configuracion,
			String monto, String[] datosEntrada, String resource)
			throws VposUniversalException {
		super(parent, vpos, configuracion, resource, monto, datosEntrada[0]);
		this.enviarAdicionales = true;
		this.numeroCuenta = datosEntrada[1] == null ? "" : datosEntrada[1];
		this.numeroCheque = datosEntrada[2] == null ? "" : datosEntrada[2];
	}

	@Override
	protected void accion() throws VposUniversalException {
		parametrosAdicionales = dialogo.getParametrosAdicionales();
		this.procesar();
		// Example: account "01020000..." gives Integer 102, so getAcqcode receives "102" with the
		// leading zeros dropped; an account shorter than four characters or with non-digits there
		// throws.
		Integer idBanco = Integer.valueOf(datos[6].substring(0, 4));
		this.numeroCheque = datos[5];
		this.numeroCuenta = datos[6];
		this.bancoEmisorCheque = vpos.getSistConfiguracion().getAcqcode(
				idBanco.toString());
	}

}
