package ve.com.megasoft.universal.forma;

import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import ve.com.megasoft.universal.bean.Sistema;

/**
 * Muestra la firma capturada para aceptarla o rechazarla.
 */
public class DialogoFirma extends AbstractDialogoBase {

	private static final long serialVersionUID = 1L;

	public DialogoFirma(JFrame parent, boolean modal, String archivo,
			String titulo, Sistema conf) {
		super(parent, modal, conf);
		setTitle(titulo);
		// la imagen se lee de nuevo: ImageIcon(String) guarda la del primer cliente
		JLabel firma = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().createImage(archivo)));
		firma.setBorder(BorderFactory.createEtchedBorder());
		// isButtonFlag() is true only for Aceptar. Rechazar or closing the window leaves it false.
		mostrar(firma, "Aceptar", "Rechazar");
	}

	protected boolean actionOK() {
		// There is nothing to validate, so accepting always closes the dialog.
		return true;
	}
}
