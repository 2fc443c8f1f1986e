/*
 * Produces a pre-close report. When the configuration is activated, a CierreCaja is built with
 * argument 1, and its acceptance flag decides whether to continue. The report is then run through
 * ProcesarTransaccion under an ImagenAccion progress image, and the resulting close file is shown
 * in a DialogoArchivo, whose button flag later controls what getArchivoCierre returns.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.ProcesarTransaccion;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoArchivo;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.txn.CierreCaja;

public class PreCierre extends AbstractOpcion {

	//
	// Atributos
	//
	
	/** Bandera que indica si se debe procesar el pre-cierre */
	private transient boolean procesar = true;
	
	/** Se define un objeto de Dialogo archivo para mostrar el archivo de cierre resultante */
	private transient DialogoArchivo dialogo;
	
	private transient Exception excepcion = null;

	
	//
	// Constructores
	//
	
	public PreCierre(final JFrame padre, 
		final Sistema configuracion, 
		final String ruta)
		throws VposUniversalException 
	{
		super(padre, configuracion, ruta, "", "");
		
		flagCierre = true;
	}


	//
	// Metodos Sobreescritos
	//
	
	@Override
	protected void ejecutar() throws VposUniversalException {
		
		if (vpos.getSistConfiguracion().isActivada()) {
			transaccion = new CierreCaja(parent, vpos, configuracion, "ve.com.megasoft.universal.resources.bundles.PreCierre", 1);
	       			
			procesar = transaccion.isAceptar();
		}
		
		if (procesar) {
			clase = new ProcesarTransaccion(vpos, transaccion);
			
			ImagenAccion imagen = new ImagenAccion(
					parent, 
					"Reporte Pre-Cierre", 
					Sistema.iProcesando, 
					clase,
					configuracion.getTop(), 
					configuracion.getLeft());

			// Activation errors are read from the image after it returns and rethrown with their
			// message, and the file dialog is never opened in that case.
			excepcion = imagen.getExcepcionActivacion();
			if (excepcion != null) {
				throw new VposUniversalException(excepcion.getMessage());
			}
			
			
			dialogo = new DialogoArchivo(parent, true, vpos.getArchivoCierre(), titulo, configuracion);
			
			flagImpresion = dialogo.isButtonFlag();
			
			excepcion = dialogo.getExcepcion();			
			if (excepcion != null) {
				throw new VposUniversalException(excepcion.getMessage());
			}

		}
	}

	@Override
	public String getArchivoCierre() {
		// Returns the inherited file name only when the dialog's button flag was set; otherwise it
		// returns "", so no close file is passed on.
		if (flagImpresion) {
			archivoCierre = super.getArchivoCierre();
		} else {
			archivoCierre = "";
		}
		return archivoCierre;
	}
}
