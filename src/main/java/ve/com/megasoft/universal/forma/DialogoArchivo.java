package ve.com.megasoft.universal.forma;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

/**
 * Muestra un reporte (pre-cierre, meseros) con los botones Imprimir y
 * Cerrar. isButtonFlag() indica si se eligio imprimir; con la libreria VPos
 * recibida el reporte se imprime aqui mismo.
 */
public class DialogoArchivo extends AbstractDialogoBase {

	private static final long serialVersionUID = 1L;

	private final transient String archivo;
	private final transient VPos vpos;
	private transient Exception excepcion = null;

	public DialogoArchivo(JFrame parent, boolean modal, String archivo,
			String titulo, Sistema conf) {
		this(parent, modal, archivo, titulo, conf, null);
	}

	public DialogoArchivo(JFrame parent, boolean modal, String archivo,
			String titulo, Sistema conf, VPos vpos) {
		super(parent, modal, conf);
		this.archivo = archivo;
		this.vpos = vpos;
		// The content is read before the existence check. When the file is missing, that text
		// becomes part of the error message.
		String texto = Util.getFileContent(archivo, "REPORTE");
		if (!ve.com.megasoft.util.Util.existeArchivo(archivo)) {
			excepcion = new VposUniversalException("VPOS_ERROR_AL: " + texto);
			// When the file is missing, nothing is shown. The caller must check getExcepcion().
			return;
		}
		setTitle(titulo);
		JTextArea reporte = new JTextArea(texto);
		reporte.setEditable(false);
		reporte.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JScrollPane panel = new JScrollPane(reporte);
		panel.setPreferredSize(new Dimension(420, 360));
		// Without a VPos library, choosing Imprimir only sets buttonFlag, and the caller prints.
		mostrar(panel, "Imprimir", "Cerrar");
	}

	/**
	 * Imprime el reporte si se recibio la libreria VPos.
	 */
	protected boolean actionOK() {
		if (vpos != null) {
			try {
				Util.printVoucher(archivo, configuracion, vpos, false, false);
			} catch (VposUniversalException e) {
				// A print error is stored, not rethrown. The dialog still closes as accepted.
				excepcion = e;
			}
		}
		return true;
	}

	public Exception getExcepcion() {
		return excepcion;
	}
}
