/*
 * Builds and checks the enlarged form. initComponentes lays out one JDatoAmpliado per field, a
 * shared help label on the right and the buttons. actionOK, reached from the OK button through
 * windowAction, reads each field by component type, verifies the visible ones and copies the
 * values into datosExternos or parametrosAdicionales.
 */
package ve.com.megasoft.universal.forma;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EtchedBorder;

import ve.com.megasoft.universal.ThemeMetal;
import ve.com.megasoft.universal.bean.Sistema;

/**
 * Formulario del modo ampliado (vposampliado.ini): el mismo flujo de
 * DialogoSolicitudTeclado con campos JDatoAmpliado, botones del tamano
 * configurado y la imagen de ayuda del campo en curso (Sistema.hmImagenes).
 */
public class DialogoAmpliado extends DialogoSolicitudTeclado {

	private static final long serialVersionUID = 1L;

	public DialogoAmpliado(JFrame padre, boolean modal, String urlArchivo,
			Map validacion, String[] datosExternos, Sistema conf, boolean emv) {
		super(padre, modal, urlArchivo, validacion, datosExternos, conf, emv);
	}

	protected void initComponentes() throws Exception {
		jpCampos = new JPanel(new GridBagLayout());
		jpCampos.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JLabel ayuda = new JLabel();
		String titulo;
		try {
			titulo = resources.getString("window.title");
		} catch (Exception e) {
			titulo = "";
		}
		// The title needs datosExternos to hold at least 13 entries. A missing window.title key
		// only drops the prefix.
		this.setTitle(titulo + datosExternos[12]);
		try {
			// If window.subcampos is absent or not a number, the exception is ignored and
			// parametrosAdicionales keeps its previous value.
			parametrosAdicionales = new String[Integer.parseInt(resources.getString("window.subcampos"))];
		} catch (Exception e) {
			e.getMessage();
		}
		// Fields are numbered from 1. With maxRef 2 and maxOrig 3, fields 1 and 2 read
		// resourceReferencia and fields 3 to 5 read resources.
		for (int i = 0; i < maxRef + maxOrig; i++) {
			camposForma.add(i, new JDatoAmpliado(parent, i < maxRef ? resourceReferencia : resources,
					i + 1, jpCampos, validacion, datosExternos, mensajesPanel, configuracion, emv,
					ayuda, (HashMap) Sistema.hmImagenes));
		}
		okButton = new AppJButton();
		okButton.setText(resources.getString("okButton.label"));
		okButton.setActionCommand("cmd.ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowAction(e);
			}
		});
		cancelButton.setText(resources.getString("cancelButton.label"));
		// With this off, pressing Cancel does not run the focused field's InputVerifier, so an
		// invalid entry never blocks cancelling.
		cancelButton.setVerifyInputWhenFocusTarget(false);
		if (ThemeMetal.jBottonWidth > 0 && ThemeMetal.jBottonHeight > 0) {
			okButton.setPreferredSize(new Dimension(ThemeMetal.jBottonWidth, ThemeMetal.jBottonHeight));
			cancelButton.setPreferredSize(new Dimension(ThemeMetal.jBottonWidth, ThemeMetal.jBottonHeight));
		}
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		jContentPane = new JPanel(new BorderLayout());
		jContentPane.add(mensajesPanel, BorderLayout.NORTH);
		jContentPane.add(jpCampos, BorderLayout.CENTER);
		jContentPane.add(ayuda, BorderLayout.EAST);
		jContentPane.add(buttonPanel, BorderLayout.SOUTH);
		this.setContentPane(jContentPane);
	}

	/**
	 * Values are copied as the loop goes, so fields before an invalid one are already written when
	 * this returns false.
	 */
	protected boolean actionOK() {
		String dato = "";
		JComponent ftf = null;
		JComponent ftfAux = null;
		for (int i = 0; i < camposForma.size(); i++) {
			JDatoAmpliado campo = (JDatoAmpliado) camposForma.get(i);
			ftfAux = null;
			if (campo.jCampo instanceof AppJFormattedTextField) {
				ftf = campo.jCampo;
				dato = ((AppJFormattedTextField) ftf).getText().trim();
			} else if (campo.jCampo instanceof JComboBox) {
				ftf = campo.jCampo;
				ftfAux = campo.jCampoAuxiliar;
				if (ftfAux != null) {
					// The main item is joined to the auxiliary item's text from its third
					// character on; for example, "07" and "AB34" give "0734". The second auxiliary
					// combo, if present, is put in front.
					dato = ((JComboBox) ftf).getSelectedItem()
							+ String.valueOf(((JComboBox) ftfAux).getSelectedItem()).substring(2);
					if (campo.jCampoAuxiliar2 != null) {
						dato = ((JComboBox) campo.jCampoAuxiliar2).getSelectedItem() + dato;
					}
				} else {
					// A single combo must hold InfoCombo items, and its stored value is used, not
					// the shown text.
					dato = ((InfoCombo) ((JComboBox) ftf).getSelectedItem()).getValor();
				}
			} else if (campo.jCampo instanceof JPasswordField) {
				ftf = campo.jCampo;
				dato = new String(((JPasswordField) ftf).getPassword());
			} else {
				dato = "";
			}
			if (campo.visible) {
				// The main component is checked only if it has a verifier. The auxiliary combo,
				// when present, must have one.
				JComponent invalido = ftf.getInputVerifier() != null && !ftf.getInputVerifier().verify(ftf) ? ftf
						: ftfAux != null && !ftfAux.getInputVerifier().verify(ftfAux) ? ftfAux : null;
				if (invalido != null) {
					invalido.setBackground(Color.CYAN);
					invalido.requestFocusInWindow();
					return false;
				}
			} else if ((dato == null) || ("".equals(dato))) {
				// Hidden fields left empty fall back to their valValue.
				dato = campo.valValue;
			}
			// posicion is 1-based, so 3 goes to datosExternos[2]. A value of -1 copies nothing.
			if (campo.posicion != -1) {
				if (campo.adicional)
					parametrosAdicionales[campo.subPosicion] = dato;
				else
					datosExternos[(campo.posicion - 1)] = dato;
			}
		}
		return true;
	}
}
