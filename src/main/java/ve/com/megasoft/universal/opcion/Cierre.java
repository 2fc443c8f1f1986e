/*
 * Performs the close in up to three steps: when payments by other means are enabled, a
 * PagoOtrosMedios option runs first and decides whether the close goes ahead; then a CierreCaja
 * transaction is activated through ProcesarTransaccion; last, the EMV public keys are loaded if
 * ManejadorDeLlavesEMV says they are due.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.llavesemv.ManejadorDeLlavesEMV;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.ProcesarTransaccion;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.txn.CierreCaja;
import ve.com.megasoft.universal.txn.TxnCargaLlavesPublicasEMV;
import ve.com.megasoft.universal.util.Util;

public class Cierre extends AbstractOpcion {

	//
	// Atributos
	//
	
	/** Bandera que indica si se debe o no procesar el cierre */
	private transient boolean procesarCierre = true;

	
	//
	// Constructores
	//
	
	/**
	 * Constructor que permite crear una instancia de esta clase desde otra clase.
	 */
	public Cierre(final JFrame padre, final Sistema configuracion, final String ruta) throws VposUniversalException {
		super(padre, configuracion, ruta, "", "");
		flagCierre = true;
	}

	
	//
    // Metodos Sobreescritos
    //

	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		
		Exception exc = null;
		
		AbstractOpcion pagos = null;
		
		// A payment whose response code is not "00" aborts with an exception, while a false result
		// from procesar() only skips the close, and the key load at the end still runs.
		if (vpos.getSistConfiguracion().isPagosOtrosMedios()) {
			pagos = new PagoOtrosMedios(parent, configuracion, ruta);
			if (pagos.procesar()) {
				if (!pagos.getCodigoRespuesta().equals("00")) {
					throw new VposUniversalException("Cierre no procesado: " + pagos.getDescripcionRespuesta());
				}
			} else {
				procesarCierre = false;
			}
		}
		
		if (procesarCierre) {
			transaccion = new CierreCaja(parent, vpos, configuracion, "ve.com.megasoft.universal.resources.bundles.Cierre", 0);
	       		
			clase = new ProcesarTransaccion(vpos, transaccion);
			 	
			// The exception is caught rather than left to propagate so its message can be checked
			// for "AH" before it is rethrown as a new VposUniversalException with the same text.
			try {
				clase.activar();
			} catch (VposUniversalException e) {
				exc = e;
			}
			if (exc != null) {
				// For the message "Error AH", indexOf gives 6, which is greater than 0, so the
				// pending-adjustments warning is shown before the rethrow.
				if (exc.getMessage().indexOf("AH") > 0) {
					OwnOptionPane.showMessageDialog(null, "Existen transacciones de Consumo no ajustadas." + Util.NEWLINE +
						"Realice el Cierre luego de los Ajustes pendientes.", "Cierre", JOptionPane.WARNING_MESSAGE);
				}
				throw new VposUniversalException(exc.getMessage());
			}
		}
		
		// Reached after a successful or skipped close, but not after either exception path above.
		procesarLlavesPúblicasEMVSiHayMarca(); 
	}
	
	
	//
	// Metodos Privados
	//
	
	
	private final void procesarLlavesPúblicasEMVSiHayMarca() 
		throws VposUniversalException 
	{
		if (ManejadorDeLlavesEMV.hayQueCargarLlaves()) {

			System.out.println("OpcionCargaDeLlavesPublicasEMV.ejecutar()");
	
			transaccion = new TxnCargaLlavesPublicasEMV(parent, 
				vpos, 
				configuracion, 
				"ve.com.megasoft.universal.resources.bundles.OpcionCargaDeLlavesPublicasEMV",
				"", 
				"");

			transaccion.enviar();
		}
	}

}
