package ve.com.megasoft.universal.forma;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import ve.com.megasoft.universal.bean.Sistema;

/**
 * State shared by the request dialogs: bundles, field counts, collected fields and the arrays that
 * receive the results.
 */
public class DialogoSolicitudBase extends AbstractDialogoBase {

	private static final long serialVersionUID = 1L;

	/** App resource bundle */
	protected transient ResourceBundle resources = null;

	/** Bundle del archivo referencial de recursos. */
	protected transient ResourceBundle resourceReferencia = null;
	protected transient String refFile = null;
	
	protected Map validacion;

	protected JNotificacion mensajesPanel = new JNotificacion(null, 35);
	
	protected transient int tipo; // -1: no se asigna el tipo en datosExternos

	protected String mensajeError = ""; // mensaje de error para transacción no
	// definida

	// Subcampos para campo de origen (archivo)
	protected transient String[] parametrosAdicionales = null;

	// tope de campos a recolectar por forma
	protected transient int maxOrig = 0; // campos de transacción
	protected transient int maxRef = 0; // campos de archivo referencial

	protected AppJButton okButton;
	
	/** Standard panel with ok button in it */
	protected JPanel buttonPanel;
	protected Vector buttons = new Vector();
	
	/** Array con los campos de referencia */
	protected transient String[] datosExternos;
	/** Vector con los campos a ser solicitados */
	protected Vector camposForma = new Vector();
		
	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 *            frame to parent the dialog
	 */
	public DialogoSolicitudBase(JFrame parent, boolean modal, String urlArchivo, Map validacion,
			String[] datosExternos, Sistema conf) {
		// Only parent, modal and conf are passed on. Subclasses store validacion and datosExternos
		// and load the bundles themselves.
		super(parent, modal, conf);
	}
	
	protected boolean actionOK() {
		return true;
	}
	
	/**
	 * Reads the transaction type and field counts from the bundles. Returns true when at least one
	 * field is to be shown.
	 */
	protected boolean mostrarDialogo() {
		// Leer el tipo de transacción
		try {
			// A missing or non-numeric type becomes 0 and is still written to datosExternos[4].
			// Only -1 skips the write.
			tipo = Integer.parseInt(resources.getString("window.tipo"));
		} catch (Exception e) {
			tipo = 0;
		}
		if (tipo != -1)
			datosExternos[4] = String.valueOf(tipo);
		
		// Determinar cantidad de campos de origen
		try {
			maxOrig = Integer.parseInt(resources.getString("window.campos"));
			if (maxOrig < 1)
				maxOrig = 0;
		} catch (Exception e) {
			maxOrig = 0;
		}

		// Determinar cantidad de campos de referencia
		if (refFile != null) {
			try {
				maxRef = Integer.parseInt(resourceReferencia
						.getString("window.campos"));
				if (maxRef < 1 && maxOrig == 0)
					maxRef = 0;
			} catch (Exception e) {
				maxRef = 0;
			}
		}
		if (maxOrig + maxRef > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Get the array of external data.
	 * 
	 * @return the array of external data
	 */
	public String[] getDatosExternos() {
		// Holds the values written by actionOK after OK.
		return datosExternos;
	}

	public String[] getParametrosAdicionales() {
		return parametrosAdicionales;
	}
}
