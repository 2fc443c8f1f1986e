/*
 * Builds the "Transacciones" configuration tab, with titled sections for settlement (Cierre),
 * manual reversal (Reverso) and automatic test messages, each locked until its small button is
 * pressed. Every section follows the same cycle: lazy getters create the widgets from the current
 * configuration, the constructor disables them, and windowAction flips a section between view and
 * edit mode on each button click. Reversal is written straight into the vposconf IniFile,
 * settlement through setters on the ve.com.megasoft.bean.Sistema, and test timings and the
 * open-keyboard option through the universal Sistema. A fourth section, Teclado Abierto, is built
 * only when getInfoTecladoAbierto is called.
 */
package ve.com.megasoft.universal.configuracion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.AppJFormattedTextField;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

public class PanelTransacciones extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The two icons also serve as the mode flag: a button whose disabled icon is IMAGEN_GUARDAR is
	 * in view mode, and windowAction tests this by reference identity.
	 */
	private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;
	private static final ImageIcon IMAGEN_EDITAR = Sistema.iEditar;
	/**
	 * Universal settings; supplies the test frequency and timeout ranges and values, and stores
	 * the open-keyboard option.
	 */
	private final transient Sistema configuracion;
	/**
	 * Core settings; supplies the reversal, settlement and alarm values shown here, and the
	 * IniFile held in vposFile.
	 */
	private final transient ve.com.megasoft.bean.Sistema confVpos;
	private transient MaskFormatter mascara;
	private final transient IniFile vposFile;
	
	/**
	 * Section panels and their widgets start as null and are created once by their getters, so the
	 * enable and disable helpers only work after the matching getter has run.
	 */
	private transient JPanel infoCierre = null;
	private transient JPanel infoSeguridad = null;
	private transient JPanel infoTest = null;
	
	private transient JPanel infoTecladoAbierto = null;
	private transient JCheckBox cbReversoManual = null;

	private transient JCheckBox cbPagosOtrosMedios = null;

	private transient JCheckBox cbFechaVencimiento = null;
	private transient JCheckBox cbPersistentSettlement = null;
	
	private transient JLabel jlAlarma = null;
	private transient JLabel jlFrecuencia = null;
	private transient JLabel jlTimeout = null;

	private transient AppJFormattedTextField alarma = null;
	private transient JSpinner jsFrecuencia = null;
	private transient JSpinner jsTimeOut = null;

	private transient AppJButton saveCierre = null;
	private transient AppJButton saveSeguridad = null;
	private transient AppJButton saveTest = null;

	private transient AppJButton saveTecladoAbierto = null;
	
	/**
	 * Action commands set on each section's button; windowAction dispatches on them.
	 */
	private static final String EDIT_CIERRE = "editCierre";
	private static final String EDIT_SEGURIDAD = "editSeguridad";
	private static final String EDIT_TEST = "editTest";

	private static final String EDIT_TECLADO = "editTecladoAbierto";

	/**
	 * This method initializes panelTransacciones
	 * 
	 */
	public PanelTransacciones(Sistema configuracion, ve.com.megasoft.bean.Sistema confVpos) {
		// Sections are stacked in one column at gridy 0 to 2, each filling horizontally.
		super(new GridBagLayout());
		
		this.configuracion = configuracion;
		this.confVpos = confVpos;
		this.vposFile = confVpos.getVposConf();
		
		add(getInfoCierre(), Util.setGridContraints("gridx=0,gridy=0,fill=2", GridBagConstraints.CENTER, new Insets(20, 0, 0, 0)));
		// Must follow getInfoCierre, because the disable helper dereferences the fields that
		// getter creates.
		desactivarCamposCierre();		
		
		add(getInfoSeguridad(), Util.setGridContraints("gridx=0,gridy=1,fill=2", GridBagConstraints.CENTER, new Insets(20, 0, 0, 0)));
		desactivarCamposSeguridad();

		// The large bottom inset pushes the three sections to the top of the tab.
		add(getInfoTest(), Util.setGridContraints("gridx=0,gridy=2,fill=2", GridBagConstraints.CENTER, new Insets(20, 0, 290, 0)));
		desactivarCamposTest();
	}

	//Seccion Seguridad
	private JPanel getInfoSeguridad() {
		
		// Built only once; later calls return the same panel.
		if (infoSeguridad == null) {
			infoSeguridad = new JPanel();
			infoSeguridad.setLayout(new GridBagLayout());
			
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Reverso ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11), Color.BLACK);
			infoSeguridad.setBorder(titledBorder);

			infoSeguridad.add(getCbReversoManual(), Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(0,0,2,180)));
			// A label of spaces acts as a spacer that pushes the save button to the right-hand
			// column.
			JLabel jlAux13 = new JLabel();
            jlAux13.setText("                       ");
            infoSeguridad.add(jlAux13, Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0,0,5,100)));
			
			infoSeguridad.add(getSaveSeguridad(), Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.EAST, new Insets(0,0,2,5)));

		}

		return infoSeguridad;
	}	
	
	//Seccion Cierre
	private JPanel getInfoCierre() {
		
		if (infoCierre == null) {
			infoCierre = new JPanel();
			infoCierre.setLayout(new GridBagLayout());
			
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Cierre ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11), Color.BLACK);
			infoCierre.setBorder(titledBorder);

            infoCierre.add(getCbPagosOtrosMedios(), Util.setGridContraints("gridx=0,gridy=0,gridwidth=2", GridBagConstraints.WEST, new Insets(0,8,0,0)));

            // The label is created before getAlarma runs, because getAlarma calls
            // jlAlarma.setLabelFor.
            jlAlarma = new JLabel();
            jlAlarma.setText("Alarma:");
            jlAlarma.setToolTipText("");
            jlAlarma.setDisplayedMnemonic(KeyEvent.VK_A);
            jlAlarma.setFont(new Font("Dialog", Font.PLAIN, 12));
            infoCierre.add(jlAlarma, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(5,8,5,10)));
		
            // Shares the label's grid cell; the 60-pixel left inset places the field just after
            // the "Alarma:" text.
            infoCierre.add(getAlarma(), Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(5,60,1,0)));
            infoCierre.add(getCbPersistentSettlement(), Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(5,5,0,0)));
            
            // Button goes in the second column of the last row, at the bottom right of the
            // section.
            infoCierre.add(getSaveCierre(),	Util.setGridContraints("gridx=1,gridy=2", GridBagConstraints.EAST, new Insets(5,105,0,0)));

        }

		return infoCierre;
	}	

	//Seccion Test
	private JPanel getInfoTest() {
		
		if (infoTest == null) {
			infoTest = new JPanel();
			infoTest.setLayout(new GridBagLayout());

			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Test Automático ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11), Color.BLACK);
			infoTest.setBorder(titledBorder);
			
			// Created before getFrecuencia, which links this label to the spinner.
			jlFrecuencia = new JLabel();
			jlFrecuencia.setText("  Frecuencia: ");
			jlFrecuencia.setFont(new Font("Dialog", Font.BOLD, 12));
			jlFrecuencia.setDisplayedMnemonic(KeyEvent.VK_F);
			jlFrecuencia.setHorizontalAlignment(SwingConstants.LEFT);
			// This plain font replaces the bold one set a few lines above, so the label shows as
			// plain.
			jlFrecuencia.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoTest.add(jlFrecuencia, Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(0,2,5,10)));
			
			infoTest.add(getFrecuencia(), Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0,0,2,68)));

			// Created before getTimeOut for the same setLabelFor reason.
			jlTimeout = new JLabel();
			jlTimeout.setText("Timeout: ");
			jlTimeout.setFont(new Font("Dialog", Font.BOLD, 12));
			jlTimeout.setDisplayedMnemonic(KeyEvent.VK_T);
			jlTimeout.setHorizontalAlignment(SwingConstants.LEFT);
			jlTimeout.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoTest.add(jlTimeout, Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.WEST, new Insets(0,2,5,10)));
			
			infoTest.add(getTimeOut(), Util.setGridContraints("gridx=3,gridy=0", GridBagConstraints.WEST, new Insets(0,0,2,160)));
			
			infoTest.add(getSaveTest(), Util.setGridContraints("gridx=4,gridy=0", GridBagConstraints.WEST, new Insets(5,0,5,6)));
		}

		return infoTest;
	}	
	
	private JCheckBox getCbReversoManual() {
        if(cbReversoManual == null) {
        	cbReversoManual = new JCheckBox("Permitir reverso manual");    	
        	// The initial state comes from the core configuration each time the widget is first
        	// built.
        	cbReversoManual.setSelected(confVpos.isReversoManual());
        	cbReversoManual.setFont(new Font("Dialog", Font.PLAIN, 12));
        	
        }
        return cbReversoManual;
    }

	private JButton getSaveSeguridad() {
		if (saveSeguridad == null) {
			saveSeguridad = new AppJButton();
			saveSeguridad.setPreferredSize(new Dimension(25,20));
			// Starts in view mode: the edit icon is shown and the save icon is stored as the
			// disabled icon, which windowAction reads as the state.
			saveSeguridad.setIcon(IMAGEN_EDITAR);
			saveSeguridad.setDisabledIcon(IMAGEN_GUARDAR);
			saveSeguridad.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			// The command string routes the click to the reversal branch in windowAction.
			saveSeguridad.setActionCommand(EDIT_SEGURIDAD);
		}

		return saveSeguridad;
	}	

	private void desactivarCamposSeguridad() {
		// Precondition: getCbReversoManual must already have run, or this throws
		// NullPointerException.
		cbReversoManual.setEnabled(false);
	}

	private void activarCamposSeguridad() {
		cbReversoManual.setEnabled(true);
		cbReversoManual.requestFocusInWindow();
	}
	
	private void guardarCamposSeguridad() {
		try {           
			// Stored as 1 or 0 under section "reverso", key "manual"; flush writes the change to
			// the file.
			vposFile.setInt("reverso", "manual", cbReversoManual.isSelected() ? 1 : 0);
			vposFile.flush();
		} catch (VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
		
	}	
	
	private void desactivarCamposCierre() {
		cbPagosOtrosMedios.setEnabled(false);
		alarma.setEnabled(false);
		cbPersistentSettlement.setEnabled(false);
	}

	private void activarCamposCierre() {
		cbPagosOtrosMedios.setEnabled(true);
		alarma.setEnabled(true);
		cbPersistentSettlement.setEnabled(true);
		cbPagosOtrosMedios.requestFocusInWindow();
	}
	
	private void guardarCamposCierre() {
		try {           
			confVpos.setPagosOtrosMedios(cbPagosOtrosMedios.isSelected());
			// Leading and trailing blanks from the masked field are dropped before the alert is
			// stored.
			confVpos.setAlerta(alarma.getText().trim());
			confVpos.setPersistentSettlement(cbPersistentSettlement.isSelected()); 
		} catch (VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}

	private JCheckBox getCbPagosOtrosMedios() {
        if(cbPagosOtrosMedios == null) {
        	cbPagosOtrosMedios = new JCheckBox("Procesar Pagos Otros Medios General");    	
        	cbPagosOtrosMedios.setSelected(confVpos.isPagosOtrosMedios());
        	cbPagosOtrosMedios.setFont(new Font("Dialog", Font.PLAIN, 12));
        	
        }
        return cbPagosOtrosMedios;
    }
	
	private AppJFormattedTextField getAlarma() {
        if(alarma == null) {
        	try {
        		// In a MaskFormatter each '*' accepts any character, so this mask allows free text
        		// up to the mask's length.
        		mascara = new MaskFormatter("****************************************************************************************************");
                alarma = new AppJFormattedTextField();
                mascara.install(alarma);
                alarma.setColumns(30);
                alarma.setToolTipText("Indique el mensaje de alarma que será mostrado cuando no sea introducido el monto corresponde a los Pagos Otros Medios realizados.");
                // Shows the stored alert text when the field is first created.
                alarma.setText(confVpos.getAlerta());
                alarma.setFont(new Font("Dialog", Font.PLAIN, 12));
                jlAlarma.setLabelFor(alarma);
            } catch (ParseException e) {
            	e.getMessage();
            }        	
        }

        return alarma;
    }

	private JCheckBox getCbPersistentSettlement() {
        if(cbPersistentSettlement == null) {
        	cbPersistentSettlement = new JCheckBox("Generar archivos por cada cierre ejecutado");    	
        	cbPersistentSettlement.setSelected(confVpos.isPersistentSettlement());
        	cbPersistentSettlement.setFont(new Font("Dialog", Font.PLAIN, 12));
        	
        }
        return cbPersistentSettlement;
    }
	
	private JButton getSaveCierre() {
		if (saveCierre == null) {
			saveCierre = new AppJButton();
			saveCierre.setPreferredSize(new Dimension(25,20));
			saveCierre.setIcon(IMAGEN_EDITAR);
			saveCierre.setDisabledIcon(IMAGEN_GUARDAR);
			saveCierre.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			saveCierre.setActionCommand(EDIT_CIERRE);
		}

		return saveCierre;
	}	

	private JSpinner getFrecuencia() {
        if(jsFrecuencia == null) {
        	int min = 0;
        	// The upper bound is the second element of the configured range. The lower bound is 0
        	// rather than the range minimum, so 0 (turn the test off) can be chosen; the minimum
        	// is enforced on save.
        	int max = configuracion.getRangoTestFrecuencia()[1];
        	int step = 1;
        	// The stored value is divided by 1000 for display, e.g. 30000 shows as 30.
        	// SpinnerNumberModel throws IllegalArgumentException if this value is above max.
        	int initValue = configuracion.getFrecuencia()/1000;  
            SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
            jsFrecuencia = new JSpinner(model);
            jsFrecuencia.setToolTipText("Indique la frecuencia de envío de los mensajes de Test. El valor 0 desactivará esta opción.");
            jlFrecuencia.setLabelFor(jsFrecuencia);
            jsFrecuencia.setPreferredSize(new Dimension(65,20));
            jsFrecuencia.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        return jsFrecuencia;
    }
	
	private JSpinner getTimeOut() {
        if(jsTimeOut == null) {
        	int min = 0;
        	// Same pattern as the frequency spinner, using the timeout range and the stored
        	// timeout divided by 1000.
        	int max = configuracion.getRangoTestTimeout()[1];
        	int step = 1;
        	int initValue = configuracion.getTimeout()/1000;
            SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
            jsTimeOut = new JSpinner(model);
            jsTimeOut.setToolTipText("Indique el tiempo máximo de espera por recepción de respuesta del Merchant Server");
            jlTimeout.setLabelFor(jsTimeOut);
            jsTimeOut.setPreferredSize(new Dimension(65,20));
            jsTimeOut.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        return jsTimeOut;
    }

    private JButton getSaveTest() {
		if (saveTest == null) {
			saveTest = new AppJButton();
			saveTest.setPreferredSize(new Dimension(25,20));
			saveTest.setIcon(IMAGEN_EDITAR);
			saveTest.setDisabledIcon(IMAGEN_GUARDAR);
			saveTest.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			saveTest.setActionCommand(EDIT_TEST);
		}

		return saveTest;
	}	
	
	private void desactivarCamposTest() {
		jsFrecuencia.setEnabled(false);
		jsTimeOut.setEnabled(false);
	}

	private void activarCamposTest() {
		jsFrecuencia.setEnabled(true);
		jsTimeOut.setEnabled(true);
		jsFrecuencia.requestFocusInWindow();
	}

	/**
	 * Returns false only when a value fails the range check; windowAction then keeps the section
	 * in edit mode.
	 */
	private boolean guardarCamposTest() {
		boolean retorno = true;
		try {           
			// The spinner values are Integers, so parsing their text cannot fail.
			int timeout = Integer.parseInt(jsTimeOut.getValue().toString());
			int timeoutFrecuencia = Integer.parseInt(jsFrecuencia.getValue().toString());
			// Zero always passes. Any other value must reach the range minimum. For example, with
			// a minimum of 5, values 0 and 5 pass, but 3 fails and moves focus to the timeout
			// spinner. Timeout is checked before frequency, so only the first failing field gets
			// focus.
			if (timeout != 0 && timeout < configuracion.getRangoTestTimeout()[0]) {
				jsTimeOut.requestFocusInWindow();
				retorno = false;
			} else if (timeoutFrecuencia != 0 && timeoutFrecuencia < configuracion.getRangoTestFrecuencia()[0]) {
				jsFrecuencia.requestFocusInWindow();
				retorno = false;
			} else {
				// Both values are stored only when both checks pass, so a rejected pair leaves the
				// configuration unchanged.
				configuracion.setFrecuencia(Integer.parseInt(jsFrecuencia.getValue().toString()));
				configuracion.setTimeout(Integer.parseInt(jsTimeOut.getValue().toString()));
			}
		} catch (VposUniversalException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
		return retorno;		 
	}

	/**
	 * The constructor does not add this panel. Calling it creates cbFechaVencimiento and its
	 * button, which the Teclado Abierto helpers need.
	 */
	protected JPanel getInfoTecladoAbierto() {
		
		if (infoTecladoAbierto == null) {
			infoTecladoAbierto = new JPanel();
			infoTecladoAbierto.setLayout(new GridBagLayout());
			
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Teclado Abierto ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11), Color.BLACK);
			infoTecladoAbierto.setBorder(titledBorder);
			
			infoTecladoAbierto.add(getCbFechaVencimiento(), Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(0,0,2,100)));
			JLabel jlAux15 = new JLabel();
            jlAux15.setText("                       ");
            infoTecladoAbierto.add(jlAux15, Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0,0,5,153)));
			infoTecladoAbierto.add(getSaveTecladoAbierto(), Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.EAST, new Insets(0,0,2,5)));

		}

		return infoTecladoAbierto;
	}	
	
	private JCheckBox getCbFechaVencimiento() {
        if(cbFechaVencimiento == null) {
        	cbFechaVencimiento = new JCheckBox("Validar fecha de vencimiento");    	
        	// Unlike the other checkboxes, its initial state comes from the universal
        	// configuration.
        	cbFechaVencimiento.setSelected(configuracion.isFechaVencimiento());
        	cbFechaVencimiento.setFont(new Font("Dialog", Font.PLAIN, 12));
        	
        }
        return cbFechaVencimiento;
    }	
	
	private JButton getSaveTecladoAbierto() {
		if (saveTecladoAbierto == null) {
			saveTecladoAbierto = new AppJButton();
			saveTecladoAbierto.setPreferredSize(new Dimension(25,20));
			saveTecladoAbierto.setIcon(IMAGEN_EDITAR);
			saveTecladoAbierto.setDisabledIcon(IMAGEN_GUARDAR);
			saveTecladoAbierto.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			saveTecladoAbierto.setActionCommand(EDIT_TECLADO);
		}

		return saveTecladoAbierto;
	}	

	private void desactivarCamposTecladoAbierto() {
		cbFechaVencimiento.setEnabled(false);
	}

	private void activarCamposTecladoAbierto() {
		cbFechaVencimiento.setEnabled(true);
		cbFechaVencimiento.requestFocusInWindow();
	}
	
	private void guardarCamposTecladoAbierto() {
		try {           
			// Stored through the universal configuration; a failure there raises
			// VposUniversalException.
			configuracion.setFechaVencimiento(cbFechaVencimiento.isSelected());
		} catch (VposUniversalException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
		
	}	
	
	/**
	 * Accepts either an ActionEvent, using its action command, or any object whose toString is a
	 * command. Every section follows the same two-step cycle: the first click enables the fields
	 * and swaps the icons, and the second click saves, disables the fields and swaps them back.
	 */
	private void windowAction(final Object actionCommand) {
		String cmd = null;
		if (actionCommand != null) {
			if (actionCommand instanceof ActionEvent) {
				cmd = ((ActionEvent) actionCommand).getActionCommand();
			} else {
				cmd = actionCommand.toString();
			}
		}
		if (cmd.equals(EDIT_SEGURIDAD)) {
			// Reference comparison with the shared constant tells view mode (save icon stored as
			// disabled) from edit mode.
			if (saveSeguridad.getDisabledIcon() == IMAGEN_GUARDAR) {
				saveSeguridad.setDisabledIcon(IMAGEN_EDITAR);
				saveSeguridad.setIcon(IMAGEN_GUARDAR);
				activarCamposSeguridad();
			} else {
				saveSeguridad.setDisabledIcon(IMAGEN_GUARDAR);
				saveSeguridad.setIcon(IMAGEN_EDITAR);
				guardarCamposSeguridad();
				desactivarCamposSeguridad();
			}			
		} else if (cmd.equals(EDIT_CIERRE)) {
			if (saveCierre.getDisabledIcon() == IMAGEN_GUARDAR) {
				saveCierre.setDisabledIcon(IMAGEN_EDITAR);
				saveCierre.setIcon(IMAGEN_GUARDAR);
				activarCamposCierre();
			} else {
				saveCierre.setDisabledIcon(IMAGEN_GUARDAR);
				saveCierre.setIcon(IMAGEN_EDITAR);
				// Saving happens before the fields are disabled, so it reads the values the user
				// has just edited.
				guardarCamposCierre();
				desactivarCamposCierre();
			}
		} else if (cmd.equals(EDIT_TEST)) {
			if (saveTest.getDisabledIcon() == IMAGEN_GUARDAR) {
				saveTest.setDisabledIcon(IMAGEN_EDITAR);
				saveTest.setIcon(IMAGEN_GUARDAR);
				activarCamposTest();
			} else if (guardarCamposTest()) {
				saveTest.setDisabledIcon(IMAGEN_GUARDAR);
				saveTest.setIcon(IMAGEN_EDITAR);				
				desactivarCamposTest();
			}			
		} else if (cmd.equals(EDIT_TECLADO)) {
			if (saveTecladoAbierto.getDisabledIcon() == IMAGEN_GUARDAR) {
				saveTecladoAbierto.setDisabledIcon(IMAGEN_EDITAR);
				saveTecladoAbierto.setIcon(IMAGEN_GUARDAR);
				activarCamposTecladoAbierto();
			} else {
				saveTecladoAbierto.setDisabledIcon(IMAGEN_GUARDAR);
				saveTecladoAbierto.setIcon(IMAGEN_EDITAR);
				guardarCamposTecladoAbierto();
				desactivarCamposTecladoAbierto();
			}

		}	
	}	
}
