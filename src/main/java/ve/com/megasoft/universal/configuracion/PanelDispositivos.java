/*
 * Builds a Swing settings panel for three device sections: the pinpad, the check reader and the
 * virtual keyboard. Every input is created once by a lazy getter and filled from `confVpos` or
 * `configuracion`. Each section starts locked and has one toggle button; its listener calls
 * `windowAction`, which either unlocks the section or saves it and locks it again. Pinpad and
 * reader values are written to the `IniFile` from `confVpos.getVposConf()` and then flushed, while
 * keyboard values go through setters on `configuracion`. The build order matters, because several
 * getters attach themselves to labels that the enclosing panel builder must already have created.
 */
package ve.com.megasoft.universal.configuracion;

import gnu.io.CommPortIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.AppJFormattedTextField;
import ve.com.megasoft.universal.forma.InfoCombo;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

/**
 * Lays the three device sections out vertically in one `GridBagLayout` column, at rows 1, 2 and 3.
 */
public class PanelDispositivos extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * These two icon instances act both as pictures and as mode markers, and `windowAction`
	 * compares them by reference.
	 */
	private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;
	private static final ImageIcon IMAGEN_EDITAR = Sistema.iEditar;
	/**
	 * Supplies the emulator description and id lists and the virtual keyboard flags, and receives
	 * the keyboard settings when they are saved.
	 */
	Sistema configuracion;
	/**
	 * Supplies the initial value of every pinpad and reader input, plus the `IniFile` that their
	 * saves write to.
	 */
	ve.com.megasoft.bean.Sistema confVpos;
	/**
	 * Holds whichever `MaskFormatter` was built last; the reader port getter overwrites the one
	 * built for the pinpad text field.
	 */
	MaskFormatter mascara;
	/**
	 * Target of `guardarCamposPinpad` and `guardarCamposLector`; each of them calls `flush` after
	 * setting its keys.
	 */
	IniFile vposFile;
	
	/**
	 * Each container stays null until its getter first runs; from then on the getter returns the
	 * same instance.
	 */
	private JPanel infoPinpad = null;
	private JPanel infoLector = null;
	private JPanel infoPinpadAux = null;
	private JPanel infoLectorAux = null;
	private JPanel infoTecladoVirtual = null;
	
	private JComboBox cbTipoPinpad = null;
	private JComboBox cbParidad = null;
	private JComboBox cbBitsDatos = null;
	private JComboBox velocidad = null;
	private JCheckBox cbFirma = null;	
	private JCheckBox cbDatosSensibles = null;
	private JCheckBox cbImprime = null;
	private JCheckBox cbTeclaCopia = null;
	private JCheckBox cbUsarLector = null;
	private JCheckBox cbTecladoVirtual = null;
	private JCheckBox cbBordeTeclado = null;
	
	private JLabel jlVelocidad = null;
	private JLabel jlParidad = null;
	private JLabel jlBitsDatos = null;
	private JLabel jlTipo = null;
	private JLabel jlPuertoSerial = null;
	private JLabel jlMaxLineasImpresion = null;
	private JLabel jlTextoTeclaCopia = null;
	private JLabel jlTimeoutTeclaCopia = null;
	
	
	private JComboBox puertoSerial = null;
	private AppJFormattedTextField textoTeclaCopia = null;
	private JSpinner maxLineasImpresion = null;
	private JSpinner timeoutTeclaCopia = null;

	private JComboBox cbTipoLector = null;
	private JComboBox cbParidadLector = null;
	private JComboBox cbBitsDatosLector = null;
	private JComboBox velocidadLector = null;	
	private JLabel jlVelocidadLector = null;
	private JLabel jlParidadLector = null;
	private JLabel jlBitsDatosLector = null;
	private JLabel jlTipoLector = null;
	private JLabel jlPuertoSerialLector = null;
	private AppJFormattedTextField puertoSerialLector = null;
	private AppJButton	savePinpad = null;
	private AppJButton saveLector =  null;
	private AppJButton	saveTeclado = null;
	
	/**
	 * Action commands set on the three toggle buttons; `windowAction` uses them to pick the
	 * section to switch.
	 */
	protected static final String EDIT_PINPAD = "editPinpad";
	protected static final String EDIT_LECTOR = "editLector";
	protected static final String EDIT_TECLADO = "editTeclado";

	public PanelDispositivos(Sistema configuracion, ve.com.megasoft.bean.Sistema confVpos)
	{
		// Each section is built and then locked straight away; the lock methods dereference the
		// inputs directly, so they can only run after the matching getter has created them.
		super(new GridBagLayout());
		this.configuracion = configuracion;
		this.confVpos = confVpos;
		vposFile = confVpos.getVposConf();
		// A fill value of 2 stretches each section across the column's width.
		super.add(this.getPinpad(), Util.setGridContraints("gridx=0,gridy=1,fill=2", GridBagConstraints.CENTER, new Insets(5, 0, 15, 0)));
		desactivarCamposPinpad();
		super.add(this.getLector(), Util.setGridContraints("gridx=0,gridy=2,fill=2", GridBagConstraints.CENTER, new Insets(5, 0, 15, 0)));
		desactivarCamposLector();
		// The 160-pixel bottom inset leaves empty space below the last section.
		super.add(this.getTecladoVirtual(), Util.setGridContraints("gridx=0,gridy=3,fill=2", GridBagConstraints.CENTER, new Insets(5, 0, 160, 0)));
		desactivarCamposTeclado();

	}

	/**
	 * Grid of the pinpad section: row 0 holds the serial sub-panel across six columns, row 1 holds
	 * three option checkboxes, row 2 holds the lines-per-block spinner and the pause checkbox, and
	 * row 3 holds the pause timeout, the screen text and the toggle button.
	 */
	private JPanel getPinpad()
	{
		if (infoPinpad == null)
		{
			infoPinpad = new JPanel();
			infoPinpad.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Pinpad ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
		    titledBorder.setTitleColor(Color.BLACK);
		    titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
			infoPinpad.setBorder(titledBorder);
			infoPinpad.add(this.getPinpadAux(), Util.setGridContraints("gridx=0,gridy=0,gridwidth=6", GridBagConstraints.WEST, new Insets(0, 10, 5, 0)));
			infoPinpad.add(this.getCbDatosSensibles(), Util.setGridContraints("gridx=0,gridy=1,gridwidth=2", GridBagConstraints.WEST, new Insets(0, 7, 5, 31)));
			infoPinpad.add(this.getCbFirma(), Util.setGridContraints("gridx=2,gridy=1,gridwidth=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 64)));
			infoPinpad.add(this.getCbImprime(), Util.setGridContraints("gridx=4,gridy=1,gridwidth=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			// The label must exist before `getMaxLineasImpresion` runs, because that getter calls
			// `setLabelFor` on it; building the spinner first would throw a
			// `NullPointerException`.
			jlMaxLineasImpresion = new JLabel();
			jlMaxLineasImpresion.setText("N° Líneas x Bloque: ");
			jlMaxLineasImpresion.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_B);
			jlMaxLineasImpresion.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpad.add(jlMaxLineasImpresion, Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(0, 10, 5, 5)));
			infoPinpad.add(this.getMaxLineasImpresion(), Util.setGridContraints("gridx=1,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 20)));
			infoPinpad.add(this.getCbTeclaCopia(), Util.setGridContraints("gridx=2,gridy=2,gridwidth=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));		
			// Built before `getTimeoutTeclaCopia` for the same reason: that getter links the
			// spinner to this label.
			jlTimeoutTeclaCopia = new JLabel();
			jlTimeoutTeclaCopia.setText("Timeout Pausa: ");
			jlTimeoutTeclaCopia.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_P);
			jlTimeoutTeclaCopia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpad.add(jlTimeoutTeclaCopia, Util.setGridContraints("gridx=0,gridy=3", GridBagConstraints.WEST, new Insets(0, 10, 5, 0)));
			infoPinpad.add(this.getTimeoutTeclaCopia(), Util.setGridContraints("gridx=1,gridy=3", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));	
			// Built before `getTextoTeclaCopia`, which calls `setLabelFor` on this label.
			jlTextoTeclaCopia = new JLabel();
			jlTextoTeclaCopia.setText("Texto Pantalla: ");
			jlTextoTeclaCopia.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_X);
			jlTextoTeclaCopia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpad.add(jlTextoTeclaCopia, Util.setGridContraints("gridx=2,gridy=3", GridBagConstraints.WEST, new Insets(0, 5, 5, 0)));
			infoPinpad.add(this.getTextoTeclaCopia(), Util.setGridContraints("gridx=3,gridy=3,gridwidth=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));			
			infoPinpad.add(this.getSavePinpad(), Util.setGridContraints("gridx=4,gridy=3,gridwidth=2", GridBagConstraints.EAST, new Insets(0, 0, 5, 2)));		
		}
		return infoPinpad;
	}
	
	/**
	 * Holds the pinpad serial parameters in two rows: emulator, port and speed first, then parity
	 * and data bits. `jlTipo` and `jlPuertoSerial` are created just before their combos because
	 * those getters link back to them.
	 */
	private JPanel getPinpadAux()
	{
		if (infoPinpadAux == null)
		{
			JLabel jlEspacio = null;
			infoPinpadAux = new JPanel();
			infoPinpadAux.setLayout(new GridBagLayout());
			jlTipo = new JLabel();
			jlTipo.setText("Emulador: ");
			jlTipo.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_T);
			jlTipo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpadAux.add(jlTipo, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 2)));
			infoPinpadAux.add(this.getCbTipoPinpad(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 40)));
			jlPuertoSerial = new JLabel();
			jlPuertoSerial.setText("Puerto Serial: ");
			jlPuertoSerial.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_S);
			jlPuertoSerial.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpadAux.add(jlPuertoSerial, Util.setGridContraints("gridx=2,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 2)));
			infoPinpadAux.add(this.getPuertoSerial(), Util.setGridContraints("gridx=3,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 40)));
			jlVelocidad = new JLabel();
			jlVelocidad.setText("Velocidad: ");
			jlVelocidad.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_E);
			jlVelocidad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpadAux.add(jlVelocidad, Util.setGridContraints("gridx=4,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			infoPinpadAux.add(this.getVelocidad(), Util.setGridContraints("gridx=5,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			// A three-space label in column 6 with a 30-pixel right inset pads the space after the
			// speed combo.
			jlEspacio = new JLabel();
			jlEspacio.setText("   ");
			infoPinpadAux.add(jlEspacio, Util.setGridContraints("gridx=6,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 30)));
			jlParidad = new JLabel();
			jlParidad.setText("Paridad: ");
			jlParidad.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_F);
			jlParidad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpadAux.add(jlParidad, Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 2)));
			infoPinpadAux.add(this.getParidad(), Util.setGridContraints("gridx=1,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			jlBitsDatos = new JLabel();
			jlBitsDatos.setText("Bits de Datos: ");
			jlBitsDatos.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_O);
			jlBitsDatos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoPinpadAux.add(jlBitsDatos, Util.setGridContraints("gridx=2,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 2)));
			infoPinpadAux.add(this.getBitsDatos(), Util.setGridContraints("gridx=3,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));	
		}
		return infoPinpadAux;
	}
	
	/**
	 * Wraps only the "use reader" checkbox, so it sits on its own row above the reader's serial
	 * fields.
	 */
	private JPanel getLectorAux()
	{
		if (infoLectorAux == null)
		{
			infoLectorAux = new JPanel();
			infoLectorAux.setLayout(new GridBagLayout());
			infoLectorAux.add(this.getCbUsarLector(), Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
		}
		return infoLectorAux;
	}
	
	/**
	 * Initial state comes from `confVpos.isSolicitarTeclaCopia()`; on save it becomes key
	 * `solicitarTeclaCopia` as 1 or 0.
	 */
	private JCheckBox getCbTeclaCopia()
	{
		if (cbTeclaCopia == null)
		{
			cbTeclaCopia = new JCheckBox("Pausa previo a Copia");
			cbTeclaCopia.setSelected(confVpos.isSolicitarTeclaCopia());
			cbTeclaCopia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbTeclaCopia;
	}
	
	/**
	 * Pairs two comma lists by position, descriptions from `getEmulador()` and ids from `getId()`,
	 * and preselects the item whose id text equals `confVpos.getTipo()`. For example, descriptions
	 * "A,B,C", ids "1,2,5" and type 5 select index 2.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getCbTipoPinpad()
	{
		String emulador = "";
		String id = "";
		int cont = 0;
		int pos = 0;
		
		if(cbTipoPinpad == null)
		{
			cbTipoPinpad = new JComboBox();
			emulador = configuracion.getEmulador();
			id = configuracion.getId();
			int tipo = confVpos.getTipo();
			// `StringTokenizer` skips empty tokens, so "1,,2" yields two ids rather than three.
			StringTokenizer desc = new StringTokenizer(emulador, ",");
			StringTokenizer valor = new StringTokenizer(id, ",");
			// When the counts differ, the error dialog is shown but building continues; the loop
			// pairs tokens only up to the shorter list, so the extra entries are dropped.
			if (valor.countTokens() != desc.countTokens())
					OwnOptionPane.showMessageDialog(null, "Error en archivo de configuración (vposuniversal.ini)." +
						"Por favor verifique la sección pinpads.","Vpos",JOptionPane.ERROR_MESSAGE);		
			while (valor.hasMoreTokens() && desc.hasMoreTokens())
			{
				String idPinpad = valor.nextToken();
				cbTipoPinpad.addItem(new InfoCombo(desc.nextToken(), idPinpad));
				// With duplicate ids, the last match wins because `pos` is overwritten. With no
				// match, `pos` stays 0 and the first emulator is selected.
				if (idPinpad.equals("" + tipo)) pos = cont;
				cont ++;
			}
			cbTipoPinpad.setPreferredSize(new java.awt.Dimension(100,21));
			cbTipoPinpad.setToolTipText("Indique el tipo de pinpad a utilizar");
			// This needs at least one pair: calling `setSelectedIndex(0)` on an empty combo throws
			// `IllegalArgumentException`.
			cbTipoPinpad.setSelectedIndex(pos);
			cbTipoPinpad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jlTipo.setLabelFor(cbTipoPinpad);
		}
		return cbTipoPinpad;
	}
	/**
	 * Lists every port identifier the gnu.io library reports, using each port's name as both the
	 * shown text and the stored value.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getPuertoSerial()
	{
		if(puertoSerial == null)
		{
			CommPortIdentifier ident;
			// The list reflects only the ports present when the panel is first built; it is never
			// refreshed afterwards.
			Enumeration ports = CommPortIdentifier.getPortIdentifiers();
	
			puertoSerial = new JComboBox();
			// `JComboBox` selects the first item added automatically, so a configured port missing
			// from the list leaves the first port selected. With no ports at all, the selection
			// stays null.
			while (ports.hasMoreElements())
			{
				ident = (CommPortIdentifier) ports.nextElement();
				puertoSerial.addItem(new InfoCombo(ident.getName(),ident.getName()));
			}
			puertoSerial.setToolTipText("Indique el identificador de puerto serial a utilizar, ej: COM1, /dev/ttyS0");
			puertoSerial.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jlPuertoSerial.setLabelFor(puertoSerial);
			// The loop does not break, so if two ports share the configured name, the later one
			// stays selected.
			for (int i=0; i<puertoSerial.getItemCount(); i++)
			{
				if(((InfoCombo)puertoSerial.getItemAt(i)).getValor().equals(confVpos.getPuerto()))
					puertoSerial.setSelectedIndex(i);
			}
		}
		return puertoSerial;
	}

	@SuppressWarnings("unchecked")
	private JComboBox getVelocidad()
	{
		int cont = 0;
		int pos = 0;
		// The array is rebuilt on every call, even though it is only needed on the first call.
		String[] valor = {"1200", "2400", "4800", "9600", "19200",
		                  "38400", "57600"};
		
		if(velocidad == null)
		{
			velocidad = new JComboBox();
			velocidad.setPreferredSize(new java.awt.Dimension(65,21));
			velocidad.setToolTipText("Indique la velocidad de comunicación del pinpad");
			velocidad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			String actual = confVpos.getVelocidad() + "";
			for (int i=0; i< valor.length; i++)
			{
				velocidad.addItem(new InfoCombo(valor[i], valor[i]));
				if (valor[i].equals(actual)) pos = cont;
				// `cont` always equals `i`, so `pos` ends as the index of the last matching rate.
				cont ++;
			}
			velocidad.setSelectedIndex(pos);
		}
		return velocidad;
	}
	
	/**
	 * Shows the Spanish names but stores the letter codes E, O and N, which `guardarCamposPinpad`
	 * writes as key `paridad`. The current value is matched through its string form, so "O"
	 * selects "Impar" and an unknown code falls back to "Par".
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getParidad()
	{
		int cont = 0;
		int pos = 0;
		String[] descripcion =  {"Par","Impar","Ninguna"};
		String[] valor = {"E","O","N"};
		
		if (cbParidad == null)
		{
			cbParidad = new JComboBox();
			cbParidad.setPreferredSize(new java.awt.Dimension(100,21));
			cbParidad.setToolTipText("Indique la paridad");
			cbParidad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			String actual = confVpos.getParidad() + "";
			for (int i=0; i< descripcion.length; i++)
			{
				cbParidad.addItem(new InfoCombo(descripcion[i],valor[i]));
				if (valor[i].equals(actual)) pos = cont;
	    		cont ++;
			}
			cbParidad.setSelectedIndex(pos);
		}
		return cbParidad;
	}
	
	/**
	 * Offers 5 to 8 data bits and matches on the string form of `confVpos.getBitsDatos()`: 7
	 * selects index 2, and any other value falls back to 5.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getBitsDatos()
	{
		int cont = 0;
		int pos = 0;
		String[] valor = {"5","6","7","8"};

		if (cbBitsDatos == null)
		{
			cbBitsDatos = new JComboBox();
			cbBitsDatos.setPreferredSize(new java.awt.Dimension(48,21));
			cbBitsDatos.setToolTipText("Indique el número de bits de datos");
			cbBitsDatos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			String actual = confVpos.getBitsDatos() + "";
			for (int i=0; i< valor.length; i++)
			{
				cbBitsDatos.addItem(new InfoCombo(valor[i],valor[i]));
	    		if (valor[i].equals(actual)) pos = cont;
	    		cont ++;
			}
			cbBitsDatos.setSelectedIndex(pos);
		}
		return cbBitsDatos;
	}
	
	/**
	 * Starts from `confVpos.isImprime()`; on save it becomes key `imprime` as 1 or 0.
	 */
	private JCheckBox getCbImprime()
	{
		if (cbImprime == null)
		{
			cbImprime = new JCheckBox("Imprimir");
			cbImprime.setSelected(confVpos.isImprime());
			cbImprime.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbImprime;
	}
	/**
	 * The spinner is limited to 1 to 20 lines. `SpinnerNumberModel` throws
	 * `IllegalArgumentException` if the stored `getMaxLineasVoucher()` lies outside that range,
	 * such as 0 or 25, so the stored value must be valid for the panel to build.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private JSpinner getMaxLineasImpresion()
	{
		if(maxLineasImpresion == null)
		{
			int min = 1;
			int max = 20;
			int step = 1;
			int initValue = confVpos.getMaxLineasVoucher();

			// The chosen number is saved as the text of the spinner's value, so 8 is written as
			// "8".
			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			maxLineasImpresion = new JSpinner(model);
			maxLineasImpresion.setToolTipText("Indique la máxima cantidad de líneas que pueden ser impresas por bloque");
			jlMaxLineasImpresion.setLabelFor(maxLineasImpresion);
			maxLineasImpresion.setPreferredSize(new java.awt.Dimension(45,21));
			maxLineasImpresion.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return maxLineasImpresion;
	}
	
	/**
	 * The timeout spinner accepts 0 to 255, and the stored `getTimeoutTextoCopia()` must already
	 * fall in that range or the model constructor throws `IllegalArgumentException`.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private JSpinner getTimeoutTeclaCopia()
	{
		if(timeoutTeclaCopia == null)
		{
			int min = 0;
			int max = 255;
			int step = 1;
			int initValue = confVpos.getTimeoutTextoCopia();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			timeoutTeclaCopia = new JSpinner(model);
			timeoutTeclaCopia.setToolTipText("Indique el valor del máximo tiempo de espera para iniciar la impresión de la copia del cliente");
			jlTimeoutTeclaCopia.setLabelFor(timeoutTeclaCopia);
			timeoutTeclaCopia.setPreferredSize(new java.awt.Dimension(45,21));
			timeoutTeclaCopia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return timeoutTeclaCopia;
	}
	
	/**
	 * The mask of sixteen `*` characters accepts any character in each position and caps the text
	 * at 16 characters. The save trims the result, which removes the padding spaces the mask
	 * leaves in unused positions.
	 */
	private AppJFormattedTextField getTextoTeclaCopia()
	{
		if(textoTeclaCopia == null)
		{
			try
			{
				mascara = new MaskFormatter("****************");
				textoTeclaCopia = new AppJFormattedTextField();
				mascara.install(textoTeclaCopia);
				textoTeclaCopia.setToolTipText("Escriba el texto a mostrar en la pantalla del pinpad para indicar al usuario que debe presionar una tecla");
				textoTeclaCopia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
				textoTeclaCopia.setText(confVpos.getTextoTeclaCopia());
				jlTextoTeclaCopia.setLabelFor(textoTeclaCopia);
				textoTeclaCopia.setPreferredSize(new Dimension(150,21));
			}
			catch(ParseException e)
			{
				e.getMessage();
			}
		}
		return textoTeclaCopia;
	}
	/**
	 * The button starts in read-only mode, showing the edit icon with the save icon stored as its
	 * disabled icon. Every click goes through `windowAction` with the command `EDIT_PINPAD`.
	 */
	private AppJButton getSavePinpad()
	{
		if(savePinpad == null)
		{
			savePinpad = new AppJButton();
			savePinpad.setPreferredSize(new Dimension(25,20));
			savePinpad.setIcon(IMAGEN_EDITAR);
			savePinpad.setDisabledIcon(IMAGEN_GUARDAR);
			savePinpad.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					windowAction(event);
				}
			});
			savePinpad.setActionCommand(EDIT_PINPAD);
		}
		return savePinpad;
	}
	/**
	 * Enables the same twelve inputs that `desactivarCamposPinpad` disables. A new pinpad input
	 * must be added to both lists, and to `guardarCamposPinpad`, or it will stay locked or go
	 * unsaved.
	 */
	private void activarCamposPinpad()
	{
		cbTipoPinpad.setEnabled(true);
		velocidad.setEnabled(true);
		puertoSerial.setEnabled(true);
		cbParidad.setEnabled(true);
		cbBitsDatos.setEnabled(true);
		cbImprime.setEnabled(true);
		cbFirma.setEnabled(true);
		cbDatosSensibles.setEnabled(true);
		maxLineasImpresion.setEnabled(true);
		cbTeclaCopia.setEnabled(true);
		timeoutTeclaCopia.setEnabled(true);
		textoTeclaCopia.setEnabled(true);
		cbTipoPinpad.requestFocusInWindow();
	}
	/**
	 * Writes twelve keys into the `pinpad` section and persists them with a single `flush` at the
	 * end. Checkboxes become 1 or 0, combos store their `getValor()`, and spinners store the text
	 * of their value.
	 */
	private void guardarCamposPinpad()
	{
		try
		{
			// When the port list is empty, no item is selected, so the port already configured is
			// written back unchanged instead of casting null.
			vposFile.setString("pinpad", "puerto", puertoSerial.getSelectedItem() == null ? confVpos.getPuerto() : ((InfoCombo)puertoSerial.getSelectedItem()).getValor());
			// The remaining combos are built from non-empty fixed lists or preselected with an
			// index, so they always have a selection to cast.
			vposFile.setString("pinpad", "velocidad", ((InfoCombo)velocidad.getSelectedItem()).getValor());
			vposFile.setString("pinpad", "tipo",((InfoCombo)cbTipoPinpad.getSelectedItem()).getValor());
			vposFile.setString("pinpad", "paridad",((InfoCombo)cbParidad.getSelectedItem()).getValor());
			vposFile.setString("pinpad", "bitsDatos",((InfoCombo)cbBitsDatos.getSelectedItem()).getValor());
			vposFile.setInt("pinpad", "imprime", cbImprime.isSelected() ? 1 : 0);
			vposFile.setInt("pinpad", "firma", cbFirma.isSelected() ? 1 : 0);
			vposFile.setInt("pinpad", "datosSensibles", cbDatosSensibles.isSelected() ? 1 : 0);
			vposFile.setInt("pinpad", "solicitarTeclaCopia", cbTeclaCopia.isSelected() ? 1 : 0);
			vposFile.setString("pinpad", "maxLineasVoucher",maxLineasImpresion.getValue().toString());
			vposFile.setString("pinpad", "textoTeclaCopia",textoTeclaCopia.getText().trim());
			vposFile.setString("pinpad", "timeoutTextoCopia",timeoutTeclaCopia.getValue().toString());
			vposFile.flush();
		}
		catch (VPosException e)
		{
			// A `VPosException` from any `setString` or from `flush` only shows this dialog. The
			// caller has already switched the icons and locks the fields afterwards anyway.
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini",
					"Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Called from the constructor for the initial lock and from `windowAction` after each save.
	 */
	private void desactivarCamposPinpad()
	{
		cbTipoPinpad.setEnabled(false);
		velocidad.setEnabled(false);
		puertoSerial.setEnabled(false);
		cbParidad.setEnabled(false);
		cbBitsDatos.setEnabled(false);
		cbImprime.setEnabled(false);
		cbFirma.setEnabled(false);
		cbDatosSensibles.setEnabled(false);
		maxLineasImpresion.setEnabled(false);
		cbTeclaCopia.setEnabled(false);
		timeoutTeclaCopia.setEnabled(false);
		textoTeclaCopia.setEnabled(false);
		cbTipoPinpad.requestFocusInWindow();
	}
	// The button's disabled icon tells the current mode: while it is the save
	// icon the section is read-only and a click enables editing; otherwise a
	// click saves the values and locks the section again.
	private void windowAction(Object actionCommand)
	{
		String cmd = null;
		// Accepts either an `ActionEvent`, whose action command is read, or any other object,
		// whose `toString()` is used as the command; the three button listeners always pass the
		// event.
		if (actionCommand != null)
		{
			if (actionCommand instanceof ActionEvent)
				cmd = ((ActionEvent)actionCommand).getActionCommand();
			else
				cmd = actionCommand.toString();
		}
		// Each branch handles one section and touches only that section's button and inputs, so
		// the three sections switch modes independently.
		if (cmd.equals(EDIT_PINPAD))
		{
			// Comparing with `==` works here because the disabled icon is always one of the two
			// shared static `ImageIcon` instances.
			if(savePinpad.getDisabledIcon() == IMAGEN_GUARDAR)
			{
				savePinpad.setDisabledIcon(IMAGEN_EDITAR);
				savePinpad.setIcon(IMAGEN_GUARDAR);
				activarCamposPinpad();
			}
			else
			{
				// The icons are switched before the save is attempted, so a failed save still
				// returns the section to read-only mode with the values left unsaved on disk.
				savePinpad.setDisabledIcon(IMAGEN_GUARDAR);
				savePinpad.setIcon(IMAGEN_EDITAR);
				guardarCamposPinpad();
				desactivarCamposPinpad();
			}
		}
		else if (cmd.equals(EDIT_LECTOR))
		{
			if(saveLector.getDisabledIcon() == IMAGEN_GUARDAR)
			{
				saveLector.setDisabledIcon(IMAGEN_EDITAR);
				saveLector.setIcon(IMAGEN_GUARDAR);
				activarCamposLector();
			}
			else
			{
				// This is the same switch for the reader, which saves to the `checkread` and
				// `lectorcheque` sections.
				saveLector.setDisabledIcon(IMAGEN_GUARDAR);
				saveLector.setIcon(IMAGEN_EDITAR);
				guardarCamposLector();
				desactivarCamposLector();
			}
		}
		else if (cmd.equals(EDIT_TECLADO))
		{
			if(saveTeclado.getDisabledIcon() == IMAGEN_GUARDAR)
			{
				saveTeclado.setDisabledIcon(IMAGEN_EDITAR);
				saveTeclado.setIcon(IMAGEN_GUARDAR);
				activarCamposTeclado();
			}
			else
			{
				// This is the same switch for the keyboard; its save goes through `configuracion`
				// rather than `vposFile`.
				saveTeclado.setDisabledIcon(IMAGEN_GUARDAR);
				saveTeclado.setIcon(IMAGEN_EDITAR);
				guardarCamposTeclado();
				desactivarCamposTeclado();
			}
		}
	}
	
	/**
	 * Starts from `confVpos.isFirma()`; on save it becomes key `firma` as 1 or 0.
	 */
	private JCheckBox getCbFirma()
	{
		if (cbFirma == null)
		{
			cbFirma = new JCheckBox("Capturar Firma");
			cbFirma.setSelected(confVpos.isFirma());
			cbFirma.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbFirma;
	}
	
	/**
	 * Starts from `confVpos.isDatosSensibles()`; on save it becomes key `datosSensibles` as 1 or
	 * 0.
	 */
	private JCheckBox getCbDatosSensibles()
	{
		if (cbDatosSensibles == null)
		{
			cbDatosSensibles = new JCheckBox("Encriptar Datos Sensibles");
			cbDatosSensibles.setSelected(confVpos.isDatosSensibles());
			cbDatosSensibles.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbDatosSensibles;
	}
	/**
	 * Lays the reader section out like the pinpad's serial sub-panel, but places the fields
	 * directly on the titled panel and puts the toggle button in row 2. Unlike the pinpad, the
	 * reader port is a free-text field rather than a list of detected ports.
	 */
	private JPanel getLector()
	{
		JLabel jlEspacioLector = null;
		if (infoLector == null)
		{
			infoLector = new JPanel();
			infoLector.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Lector de Cheques ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
		    titledBorder.setTitleColor(Color.BLACK);
		    titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		    infoLector.setBorder(titledBorder);

			infoLector.add(this.getLectorAux(), Util.setGridContraints("gridx=0,gridy=0,gridwidth=3", GridBagConstraints.WEST, new Insets(0, 10, 5, 0)));
			// As in the pinpad section, this label is created before `getCbTipoLector`, which
			// calls `setLabelFor` on it.
			jlTipoLector = new JLabel();
			jlTipoLector.setText("Emulador: ");
			jlTipoLector.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_E);
			jlTipoLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoLector.add(jlTipoLector, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(0, 10, 5, 2)));
			infoLector.add(this.getCbTipoLector(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 40)));
			jlPuertoSerialLector = new JLabel();
			jlPuertoSerialLector.setText("Puerto Serial: ");
			jlPuertoSerialLector.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_S);
			jlPuertoSerialLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoLector.add(jlPuertoSerialLector, Util.setGridContraints("gridx=2,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 2)));
			infoLector.add(this.getPuertoSerialLector(), Util.setGridContraints("gridx=3,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 40)));
			jlVelocidadLector = new JLabel();
			jlVelocidadLector.setText("Velocidad: ");
			jlVelocidadLector.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_V);
			jlVelocidadLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoLector.add(jlVelocidadLector, Util.setGridContraints("gridx=4,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			infoLector.add(this.getVelocidadLector(), Util.setGridContraints("gridx=5,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			// A padding label in column 6 with a 30-pixel right inset, matching the pinpad layout.
			jlEspacioLector = new JLabel();
			jlEspacioLector.setText("   ");
			infoLector.add(jlEspacioLector, Util.setGridContraints("gridx=6,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 30)));
			jlParidadLector = new JLabel();
			jlParidadLector.setText("Paridad: ");
			jlParidadLector.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_P);
			jlParidadLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoLector.add(jlParidadLector, Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(0, 10, 5, 2)));
			infoLector.add(this.getParidadLector(), Util.setGridContraints("gridx=1,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			jlBitsDatosLector = new JLabel();
			jlBitsDatosLector.setText("Bits de Datos: ");
			jlBitsDatosLector.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_D);
			jlBitsDatosLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			infoLector.add(jlBitsDatosLector, Util.setGridContraints("gridx=2,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 2)));
			infoLector.add(this.getBitsDatosLector(), Util.setGridContraints("gridx=3,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));		
			// Spans columns 4 to 6, right-aligned, so the button lines up with the right edge of
			// the row above.
			infoLector.add(this.getSaveLector(), Util.setGridContraints("gridx=4,gridy=2,gridwidth=3", GridBagConstraints.EAST, new Insets(0, 0, 5, 2)));		
		}
		return infoLector;
	}
	
	/**
	 * Works like `getCbTipoPinpad`, but reads `getEmuladorLector()`, `getIdLector()` and
	 * `getTipoLectorCheque()`. The same rules apply: mismatched lists are paired up to the shorter
	 * one, an unmatched type selects index 0, and empty lists make `setSelectedIndex(0)` throw.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getCbTipoLector()
	{
		String emulador = "";
		String id = "";
		int cont = 0;
		int pos = 0;
		
		if(cbTipoLector == null)
		{
			cbTipoLector = new JComboBox();
			emulador = configuracion.getEmuladorLector();
			id = configuracion.getIdLector();
			int tipo = confVpos.getTipoLectorCheque();
			StringTokenizer desc = new StringTokenizer(emulador, ",");
			StringTokenizer valor = new StringTokenizer(id, ",");
			if (valor.countTokens() != desc.countTokens())
					OwnOptionPane.showMessageDialog(null, "Error en archivo de configuración (vposuniversal.ini)." +
						"Por favor verifique la sección lectores.","Vpos",JOptionPane.ERROR_MESSAGE);		
			while (valor.hasMoreTokens() && desc.hasMoreTokens())
			{
				String idLector = valor.nextToken();
				cbTipoLector.addItem(new InfoCombo(desc.nextToken(), idLector));
				if (idLector.equals("" + tipo)) pos = cont;
				cont ++;
			}
			cbTipoLector.setPreferredSize(new java.awt.Dimension(100,21));
			cbTipoLector.setToolTipText("Indique el tipo de lector a utilizar");
			cbTipoLector.setSelectedIndex(pos);
			cbTipoLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jlTipoLector.setLabelFor(cbTipoLector);
		}
		return cbTipoLector;
	}
	
	/**
	 * Accepts up to fifty characters of any kind, which is enough for device paths.
	 * `setColumns(4)` only sets the preferred display width, not the length limit. The trimmed
	 * text is saved as `checkread`/`puerto`.
	 */
	private AppJFormattedTextField getPuertoSerialLector()
	{
		if(puertoSerialLector == null)
		{
			try
			{
				// This replaces the formatter stored in `mascara`; the field keeps the formatter
				// that was installed on it.
				mascara = new MaskFormatter("**************************************************");
				puertoSerialLector = new AppJFormattedTextField();
				mascara.install(puertoSerialLector);
				puertoSerialLector.setColumns(4);
				puertoSerialLector.setToolTipText("Indique el identificador de puerto serial a utilizar, ej: COM1, /dev/ttyS0");
				puertoSerialLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
				puertoSerialLector.setText(confVpos.getPuertoLectorCheque());
				jlPuertoSerialLector.setLabelFor(puertoSerialLector);
			}
			catch(ParseException e)
			{
				e.getMessage();
			}
		}
		return puertoSerialLector;
	}
	
	/**
	 * Uses the same seven rates and fallback as `getVelocidad`, matched against
	 * `getVelocidadLectorCheque()`, so an unlisted rate shows as 1200.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getVelocidadLector()
	{
		int cont = 0;
		int pos = 0;
		String[] valor = {"1200", "2400", "4800", "9600", "19200",
		                  "38400", "57600"};
		
		if(velocidadLector == null)
		{
			velocidadLector = new JComboBox();
			velocidadLector.setPreferredSize(new java.awt.Dimension(65,21));
			velocidadLector.setToolTipText("Indique la velocidad de comunicación del lector");
			velocidadLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			String actual = confVpos.getVelocidadLectorCheque() + "";
			for (int i=0; i< valor.length; i++)
			{
				velocidadLector.addItem(new InfoCombo(valor[i], valor[i]));
				if (valor[i].equals(actual)) pos = cont;
				cont ++;
			}
			velocidadLector.setSelectedIndex(pos);
		}
		return velocidadLector;
	}
	
	/**
	 * Uses the same names and E/O/N codes as the pinpad parity combo, matched against the string
	 * form of `getParidadLectorCheque()`; an unknown value selects "Par".
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getParidadLector()
	{
		int cont = 0;
		int pos = 0;
		String[] descripcion =  {"Par","Impar","Ninguna"};
		String[] valor = {"E","O","N"};
		
		if (cbParidadLector == null)
		{
			cbParidadLector = new JComboBox();
			cbParidadLector.setPreferredSize(new java.awt.Dimension(100,21));
			cbParidadLector.setToolTipText("Indique la paridad");
			cbParidadLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			String actual = confVpos.getParidadLectorCheque() + "";
			for (int i=0; i< descripcion.length; i++)
			{
				cbParidadLector.addItem(new InfoCombo(descripcion[i],valor[i]));
				if (valor[i].equals(actual)) pos = cont;
	    		cont ++;
			}
			cbParidadLector.setSelectedIndex(pos);
		}
		return cbParidadLector;
	}
	
	/**
	 * Offers the same 5 to 8 choices as `getBitsDatos`, matched against
	 * `getBitsDatosLectorCheque()`, with 5 as the fallback.
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getBitsDatosLector()
	{
		int cont = 0;
		int pos = 0;
		String[] valor = {"5","6","7","8"};

		if (cbBitsDatosLector == null)
		{
			cbBitsDatosLector = new JComboBox();
			cbBitsDatosLector.setPreferredSize(new java.awt.Dimension(48,21));
			cbBitsDatosLector.setToolTipText("Indique el número de bits de datos");
			cbBitsDatosLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			String actual = confVpos.getBitsDatosLectorCheque() + "";
			for (int i=0; i< valor.length; i++)
			{
				cbBitsDatosLector.addItem(new InfoCombo(valor[i],valor[i]));
	    		if (valor[i].equals(actual)) pos = cont;
	    		cont ++;
			}
			cbBitsDatosLector.setSelectedIndex(pos);
		}
		return cbBitsDatosLector;
	}	
	
	/**
	 * Starts in read-only mode like the pinpad button and sends `EDIT_LECTOR` to `windowAction`.
	 */
	private AppJButton getSaveLector()
	{
		if(saveLector == null)
		{
			saveLector = new AppJButton();
			saveLector.setPreferredSize(new Dimension(25,20));
			saveLector.setIcon(IMAGEN_EDITAR);
			saveLector.setDisabledIcon(IMAGEN_GUARDAR);
			saveLector.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					windowAction(event);
				}
			});
			saveLector.setActionCommand(EDIT_LECTOR);
		}
		return saveLector;
	}

	/**
	 * Starts from `confVpos.isUsarLector()`, but is saved under its own `lectorcheque` section
	 * rather than with the reader's serial settings.
	 */
	private JCheckBox getCbUsarLector()
	{
		if (cbUsarLector == null)
		{
			cbUsarLector = new JCheckBox("Usar Lector de Cheques");
			cbUsarLector.setSelected(confVpos.isUsarLector());
			cbUsarLector.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbUsarLector;
	}
	
	/**
	 * Enables the same six inputs that `desactivarCamposLector` disables, then moves focus to the
	 * "use reader" checkbox.
	 */
	private void activarCamposLector()
	{
		cbUsarLector.setEnabled(true);
		cbTipoLector.setEnabled(true);
		velocidadLector.setEnabled(true);
		puertoSerialLector.setEnabled(true);
		cbParidadLector.setEnabled(true);
		cbBitsDatosLector.setEnabled(true);
		cbUsarLector.requestFocusInWindow();
	}
	/**
	 * Writes five serial keys into `checkread` and the on/off flag, as 1 or 0, into
	 * `lectorcheque`, then persists everything with a single `flush`.
	 */
	private void guardarCamposLector()
	{
		try
		{
			// The port is taken from the free-text field, so a blank field is saved as an empty
			// string.
			vposFile.setString("checkread", "puerto", puertoSerialLector.getText().trim());
			vposFile.setString("checkread", "velocidad", ((InfoCombo)velocidadLector.getSelectedItem()).getValor());
			vposFile.setString("checkread", "tipo",((InfoCombo)cbTipoLector.getSelectedItem()).getValor());
			vposFile.setString("checkread", "paridad",((InfoCombo)cbParidadLector.getSelectedItem()).getValor());
			vposFile.setString("checkread", "bitsDatos",((InfoCombo)cbBitsDatosLector.getSelectedItem()).getValor());
			vposFile.setInt("lectorcheque", "lectorcheque", cbUsarLector.isSelected() ? 1 : 0);
			vposFile.flush();
		}
		catch (VPosException e)
		{
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini",
					"Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Unlike `desactivarCamposPinpad`, this does not request focus.
	 */
	private void desactivarCamposLector()
	{
		cbUsarLector.setEnabled(false);
		cbTipoLector.setEnabled(false);
		velocidadLector.setEnabled(false);
		puertoSerialLector.setEnabled(false);
		cbParidadLector.setEnabled(false);
		cbBitsDatosLector.setEnabled(false);
	}
	
	/**
	 * A single row holding the two keyboard checkboxes and the toggle button; the right insets of
	 * 70 and 155 push the button toward the panel's right edge.
	 */
	private JPanel getTecladoVirtual()
	{
		if (infoTecladoVirtual == null)
		{
			infoTecladoVirtual = new JPanel();
			infoTecladoVirtual.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Teclado Virtual ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
		    titledBorder.setTitleColor(Color.BLACK);
		    titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		    infoTecladoVirtual.setBorder(titledBorder);

			infoTecladoVirtual.add(this.getCbTecladoVirtual(), Util.setGridContraints("gridx=0,gridy=0,gridwidth=1", GridBagConstraints.WEST, new Insets(0, 5, 5, 70)));
			infoTecladoVirtual.add(this.getCbBordeTeclado(), Util.setGridContraints("gridx=1,gridy=0,gridwidth=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 155)));
			infoTecladoVirtual.add(this.getSaveTeclado(), Util.setGridContraints("gridx=2,gridy=0,gridwidth=1", GridBagConstraints.EAST, new Insets(0, 0, 5, 2)));		
		}
		return infoTecladoVirtual;
	}
	
	/**
	 * Starts from `configuracion.isTecladoVirtual()` rather than `confVpos`, because keyboard
	 * settings live in the other configuration file.
	 */
	private JCheckBox getCbTecladoVirtual()
	{
		if (cbTecladoVirtual == null)
		{
			cbTecladoVirtual = new JCheckBox("Usar Teclado Virtual");
			cbTecladoVirtual.setSelected(configuracion.isTecladoVirtual());
			cbTecladoVirtual.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbTecladoVirtual;
	}
	
	/**
	 * Starts from `configuracion.isBordeTeclado()` and is saved through `setBordeTeclado`.
	 */
	private JCheckBox getCbBordeTeclado()
	{
		if (cbBordeTeclado == null)
		{
			cbBordeTeclado = new JCheckBox("Incluir Borde en Botones");
			cbBordeTeclado.setSelected(configuracion.isBordeTeclado());
			cbBordeTeclado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		}
		return cbBordeTeclado;
	}

	/**
	 * Only two inputs belong to this section; focus goes to the first one when it is unlocked.
	 */
	private void activarCamposTeclado()
	{
		cbTecladoVirtual.setEnabled(true);
		cbBordeTeclado.setEnabled(true);
		cbTecladoVirtual.requestFocusInWindow();
	}
	
	private void desactivarCamposTeclado()
	{
		cbTecladoVirtual.setEnabled(false);
		cbBordeTeclado.setEnabled(false);
	}
	
	/**
	 * Starts in read-only mode like the other toggle buttons and sends `EDIT_TECLADO` to
	 * `windowAction`.
	 */
	private AppJButton getSaveTeclado()
	{
		if(saveTeclado == null)
		{
			saveTeclado = new AppJButton();
			saveTeclado.setPreferredSize(new Dimension(25,20));
			saveTeclado.setIcon(IMAGEN_EDITAR);
			saveTeclado.setDisabledIcon(IMAGEN_GUARDAR);
			saveTeclado.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					windowAction(event);
				}
			});
			saveTeclado.setActionCommand(EDIT_TECLADO);
		}
		return saveTeclado;
	}
	
	/**
	 * Saves through `configuracion` setters instead of `vposFile`. If `setTecladoVirtual` throws
	 * `VposUniversalException`, `setBordeTeclado` is skipped and only the error dialog is shown.
	 */
	private void guardarCamposTeclado()
	{
		try
		{
			configuracion.setTecladoVirtual(cbTecladoVirtual.isSelected());	
			configuracion.setBordeTeclado(cbBordeTeclado.isSelected());
		}
		catch (VposUniversalException e)
		{
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini",
					"Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
}
