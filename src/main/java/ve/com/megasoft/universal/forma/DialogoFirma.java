package ve.com.megasoft.universal.forma;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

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
		JLabel firma = new JLabel(new ImageIcon(archivo));
		firma.setBorder(BorderFactory.createEtchedBorder());
		AppJButton aceptar = new AppJButton();
		aceptar.setText("Aceptar");
		aceptar.setActionCommand("cmd.ok");
		aceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowAction(e);
			}
		});
		cancelButton.setText("Rechazar");
		JPanel botones = new JPanel();
		botones.add(aceptar);
		botones.add(cancelButton);
		getContentPane().add(firma, BorderLayout.CENTER);
		getContentPane().add(botones, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	protected boolean actionOK() {
		return true;
	}
}
