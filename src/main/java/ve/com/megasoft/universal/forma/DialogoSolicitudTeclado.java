/*
 * Shows the same bundle-driven data-entry dialog as the plain variant, built from JDatoTeclado
 * fields that also receive the parent frame. The constructor loads the main and optional
 * referential bundles, asks mostrarDialogo for maxOrig and maxRef, and creates buttonPanel and
 * keyPanel before initComponentes. initComponentes stacks messages, fields, keyPanel and buttons
 * in four grid rows. On OK, actionOK collects each field's value in camposForma order into
 * datosExternos or parametrosAdicionales, stopping at the first visible field that fails its
 * verifier.
 */
package ve.com.megasoft.universal.forma;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EtchedBorder;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.util.IntelligentResourceBundle;
import ve.com.megasoft.universal.util.Util;

public class DialogoSolicitudTeclado extends DialogoSolicitudBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Created in the constructor and placed in row 2 of the content pane, between the fields and
	 * the buttons.
	 */
	protected JPanel keyPanel;
	JPanel jpCampos;
	JPanel jContentPane;
	/**
	 * Passed unchanged to every JDatoTeclado.
	 */
	protected boolean emv;
	
	public DialogoSolicitudTeclado(JFrame padre, boolean modal,
			String urlArchivo, Map validacion,
			String[] datosExternos, Sistema conf, boolean emv) {
		super(padre, modal, urlArchivo, validacion, datosExternos, conf);
		// configuracion
		if(conf.isGui4690()){
			this.setUndecorated(true);	
		}
		// A Reminder is created only for a positive timeoutDatos.
		if(conf.getTimeoutDatos()>0){
			new Reminder(conf.getTimeoutDatos());
		}
		this.validacion = validacion;
		this.datosExternos = datosExternos;
		this.emv = emv;
		// load the parent frame bundle. Are we localized?
		Locale locale = Locale.getDefault();
		try {
			resources = IntelligentResourceBundle.getIntelligentBundle(
					urlArchivo, locale);
			// A missing "txn.referencia" throws before refFile is assigned, leaving it null and
			// the error ignored. A referential bundle that fails to load rethrows with its own
			// message.
			try {
				// intentar cargar archivo referencial
				refFile = resources.getString("txn.referencia");
				refFile = "ve.com.megasoft.universal.resources.bundles."
						+ refFile;
				resourceReferencia = IntelligentResourceBundle
						.getIntelligentBundle(refFile, locale);
			} catch (Exception ex) {
				if (refFile != null) {
					mensajeError = "Transacción no definida. Favor verificar archivo referencial de recursos .";
					throw new Exception();
				}
			}
			// Both panels must exist before initComponentes, which fills buttonPanel and adds
			// keyPanel to the content pane.
			if (mostrarDialogo()) {
				GridBagLayout gridBag = new GridBagLayout();
				buttonPanel = new JPanel();
				buttonPanel.setLayout(gridBag);
				// A separate layout instance is needed, because one GridBagLayout cannot serve two
				// containers.
				GridBagLayout gridBag2 = new GridBagLayout();
				keyPanel = new JPanel();
				keyPanel.setLayout(gridBag2);
				initComponentes();

				this.pack();
				this.setVisible(true);
			} else {
				buttonFlag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A message already set by the referential-bundle case is kept; otherwise the generic
			// one is used.
			if (mensajeError.equals(""))
				mensajeError = "Transacción no definida. Favor verificar archivo de recursos correspondiente.";
			OwnOptionPane.showMessageDialog(null, this.mensajeError,
					"Vpos", JOptionPane.ERROR_MESSAGE);
		}
		// Closing the window is treated as Cancel
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				windowAction("cmd.cancel");
			}
		});
	}

	protected void initComponentes() throws Exception {
		GridBagLayout gridBag = new GridBagLayout();
		jpCampos = new JPanel();
		jContentPane = new JPanel();
		jContentPane.setLayout(new GridBagLayout());
		jpCampos.setLayout(gridBag);
		String titulo;
		try {
			titulo = resources.getString("window.title");
		} catch (Exception e) {
			titulo = "";
		}
		// Requires datosExternos to have at least 13 elements.
		titulo += datosExternos[12];
		this.setTitle(titulo);
		jpCampos.setBounds(new Rectangle(0, 0, 500, 500));
		jpCampos.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// Without a numeric "window.subcampos", parametrosAdicionales stays null.
		try {
			int campos = Integer
					.parseInt(resources.getString("window.subcampos"));
			parametrosAdicionales = new String[campos];
		} catch (Exception e) {
			e.getMessage();
		}

		JDatoTeclado campo;
		int i;
		// Referential fields get numbers 1..maxRef and transaction fields continue from maxRef+1;
		// for example, maxRef=1 and maxOrig=2 give 1, then 2 and 3.
		for (i = 0; i < maxRef; i++) {
			campo = new JDatoTeclado(parent, this.resourceReferencia, i + 1,
					jpCampos, validacion, datosExternos, mensajesPanel,
					this.configuracion, emv);
			camposForma.add(i, campo);
		}
		for (i = maxRef; i < maxRef + maxOrig; i++) {
			campo = new JDatoTeclado(parent, this.resources, i + 1, jpCampos,
					validacion, datosExternos, mensajesPanel,
					this.configuracion, emv);
			camposForma.add(i, campo);
		}
		// Row 0 is a vertical spacer, row 1 holds OK, a gap and Cancel, and row 2 a bottom spacer.
		buttonPanel.add(
				Box.createRigidArea(new Dimension(0, 18)),
				Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, null));

		buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// OK button Code
		okButton = new AppJButton();
		okButton.setText(resources.getString("okButton.label"));
		okButton.setActionCommand("cmd.ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowAction(e);
			}
		});
		// Runs the focused field's InputVerifier before OK can take focus.
		okButton.setVerifyInputWhenFocusTarget(true);
		buttonPanel.add(okButton, Util.setGridContraints("gridx=0,gridy=1",
				GridBagConstraints.WEST, null));

		// Horizontal separator
		buttonPanel.add(
				Box.createRigidArea(new Dimension(8, 0)),
				Util.setGridContraints("gridx=1,gridy=1",
						GridBagConstraints.CENTER, null));
		// Cancel button code

		cancelButton.setText(resources.getString("cancelButton.label"));
		// Cancel skips verification, so it works with invalid input present.
		cancelButton.setVerifyInputWhenFocusTarget(false);

		buttonPanel.add(cancelButton, Util.setGridContraints("gridx=2,gridy=1",
				GridBagConstraints.EAST, null));
		
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 15)),
				Util.setGridContraints("gridx=0,gridy=2",
						GridBagConstraints.CENTER, null));

		// Los botones se igualan siempre
		buttons.add(this.okButton);
		// With only okButton in the list, its preferred size becomes fixed; the list is then
		// cleared.
		this.equalizeComponentSizes(buttons);
		buttons.removeAllElements();
		
		// Content rows from top to bottom: messages, fields, keyPanel, buttons.
		jContentPane.add(mensajesPanel, Util.setGridContraints("gridx=0,gridy=0,fill=2",
				GridBagConstraints.CENTER, new Insets(0,0,0,0)));
		jContentPane.add(jpCampos, Util.setGridContraints("gridx=0,gridy=1,fill=2",
				GridBagConstraints.CENTER, new Insets(0,0,0,0)));
		jContentPane.add(keyPanel, Util.setGridContraints("gridx=0,gridy=2,fill=2",
				GridBagConstraints.CENTER, new Insets(0,0,0,0)));
		jContentPane.add(buttonPanel, Util.setGridContraints("gridx=0,gridy=3,fill=2",
				GridBagConstraints.CENTER, new Insets(0,0,0,0)));
		
		this.setContentPane(jContentPane);
	}

	/**
	 * Has no enlarged-mode branch; it always measures the components.
	 */
	private void equalizeComponentSizes(List components) {
		int i;
		Dimension maxPreferred = new Dimension(0, 0);
		JComponent oneComponent = null;
		Dimension thisPreferred = null;

		// Width and height maxima are taken independently, so 90x30 and 110x24 give 110x30.
		for (i = 0; i < components.size(); i++) {
			oneComponent = (JComponent) components.get(i);
			thisPreferred = oneComponent.getPreferredSize();

			maxPreferred.width = Math.max(maxPreferred.width, (int) thisPreferred
					.getWidth());
			maxPreferred.height = Math.max(maxPreferred.height, (int) thisPreferred
					.getHeight());
		}

		// Each component gets its own clone of the maximum.
		for (i = 0; i < components.size(); i++) {
			oneComponent = (JComponent) components.get(i);
			oneComponent.setPreferredSize((Dimension)maxPreferred.clone());
			oneComponent.setMaximumSize((Dimension)maxPreferred.clone());
		}
	}

	/**
	 * Stops with false at the first visible field that fails verification, after earlier fields
	 * have already been stored.
	 */
	protected boolean actionOK() {
		String dato = "";
		String datoAux = "";
		String datoAux2 = "";
		JComponent ftf = null, ftfAux = null, ftfAux2 = null;
		// ftf and ftfAux live outside the loop and keep an earlier field's component until
		// reassigned.
		for (int i = 0; i < camposForma.size(); i++) {
			JDatoTeclado campo = (JDatoTeclado) camposForma.get(i);
			if (campo.jCampo instanceof AppJFormattedTextField) {
				ftf = campo.jCampo;
				dato = ((AppJFormattedTextField) ftf).getText().trim();
			} else if (campo.jCampo instanceof JComboBox) {
				ftf = campo.jCampo;
				if (campo.jCampoAuxiliar != null) {
					ftfAux = campo.jCampoAuxiliar;
					// The auxiliary text drops its first two characters; the value is auxiliary2 +
					// main + auxiliary.
					datoAux = String.valueOf(((JComboBox) ftfAux).getSelectedItem())
							.substring(2);
					if (campo.jCampoAuxiliar2 != null) {
						ftfAux2 = campo.jCampoAuxiliar2;
						datoAux2 = String.valueOf(((JComboBox) ftfAux2).getSelectedItem());
						dato = datoAux2
								+ ((JComboBox) ftf).getSelectedItem()
								+ datoAux;
					} else {
						dato = ((JComboBox) ftf).getSelectedItem() + datoAux;
					}
				} else {
					// A lone combo's selected item must be an InfoCombo.
					dato = ((InfoCombo) ((JComboBox) ftf).getSelectedItem())
							.getValor();
				}
			} else if (campo.jCampo instanceof JPasswordField) {
				ftf = campo.jCampo;
				dato = new String(((JPasswordField) ftf).getPassword());
			} else {
				// Unrecognized component types yield an empty value.
				dato = "";
			}
			// Hidden fields with no value fall back to campo.valValue.
			if (campo.visible) {
				// Calls verify without a null check, so every visible field's component must have
				// an InputVerifier.
				if (!ftf.getInputVerifier().verify(ftf)) {
					ftf.setBackground(Color.CYAN);
					ftf.requestFocusInWindow();
					return false;
				}
				// The auxiliary combo is verified only after the main field passes.
				if (ftfAux != null) {
					if (!ftfAux.getInputVerifier().verify(ftfAux)) {
						ftfAux.setBackground(Color.CYAN);
						ftfAux.requestFocusInWindow();
						return false;
					}
				}
			} else if ((dato == null) || ("".equals(dato))) {
				// Hidden fields are never verified.
				dato = campo.valValue;
			}
			// posicion -1 skips storage. Otherwise, posicion is 1-based (posicion 3 writes index
			// 2), and additional fields use subPosicion.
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
