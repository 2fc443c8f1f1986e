/*
 * Loads the EMV public keys unconditionally: ejecutar builds a TxnCargaLlavesPublicasEMV with its
 * resource bundle and empty extra arguments and sends it at once. Cierre runs the same transaction
 * only when ManejadorDeLlavesEMV reports that the keys are due.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.TxnCargaLlavesPublicasEMV;

public class OpcionCargaDeLlavesPublicasEMV extends AbstractOpcion {

	public OpcionCargaDeLlavesPublicasEMV(
		JFrame padre, 
		Sistema configuracion, 
		String ruta) 
		throws VposUniversalException 
	{
		super(padre, configuracion, ruta, "", "");
	}

	@Override
	protected void ejecutar() throws VposUniversalException {
		
		transaccion = new TxnCargaLlavesPublicasEMV(
			parent, 
			vpos, 
			configuracion, 
			"ve.com.megasoft.universal.resources.bundles.OpcionCargaDeLlavesPublicasEMV",
			"", 
			"");
		
			transaccion.enviar();		
	}

}
