/*
 * Shows the voucher of the last processed transaction, kept as ultTxnProc.txt under the configured
 * path. The voucher is shown in an ImagenAccion window, and its action is an inner Voucher that
 * prints that file. If the file is absent, archivo is emptied and an information message replaces
 * the window.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.AbstractClaseGenerica;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.util.Util;

/**
 * Clase UltimaTransaccionProcesada
 */
public class UltimaTransaccionProcesada extends AbstractOpcion {
	
	// Atributos

	private transient String archivo = vpos.getSistConfiguracion().getPath() + "ultTxnProc.txt";

	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @throws VposUniversalException 
	 */
	public UltimaTransaccionProcesada (JFrame parent, Sistema configuracion, String ruta) throws VposUniversalException {
		// The archivo field is initialized only after this superclass call returns, so it needs
		// vpos to be non-null by then.
		super(parent, configuracion, ruta, "", "");
	}
	
	
	/**
 	 * Método ejecutar
	 * @throws VposUniversalException 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		if (Util.existeArchivo(archivo)) {
			new ImagenAccion(parent, "Última Transacción Procesada", Sistema.iProcesando, new Voucher(vpos), configuracion.getTop(), configuracion.getLeft());
		} else {
			// After this, getArchivo yields an empty string, which shows that there was no voucher
			// to display.
			archivo = "";
			OwnOptionPane.showMessageDialog(parent, "No existe voucher de última transacción procesada", "Vpos", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Clase Voucher
	 */
	class Voucher extends AbstractClaseGenerica {
		
		/**
		 * Constructor
		 * @param vpos VPos
		 * @throws VposUniversalException 
		 */
		public Voucher(VPos vpos) throws VposUniversalException {
			super(vpos);
		}

		/**
		 * Método activar
		 * @throws VposUniversalException 
		 */
		@Override
		public void activar() throws VposUniversalException {
			// This prints from the outer instance's archivo and configuracion, which is the path
			// that ejecutar found to exist.
			ve.com.megasoft.universal.util.Util.printVoucher(UltimaTransaccionProcesada.this.archivo, UltimaTransaccionProcesada.this.configuracion, vpos, false, false);
		}
		
	}

	/**
	 * Método getArchivo
	 * @return String
	 */
	public String getArchivo () {
		return archivo;
	}
}
