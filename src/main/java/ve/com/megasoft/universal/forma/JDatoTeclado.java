/*
 * Builds one labeled input field of a data-entry form from ResourceBundle entries keyed by the
 * field id, and places the label and field in the shared GridBagLayout panel at row id. The
 * constructor reads the field's attributes, may resize a security code from a card BIN, and then
 * either hides the field with a fixed default value or creates the Swing widget matching its type:
 * masked or currency text, password, fixed or dynamic combo, or month/year or day/month/year
 * combos. Data from a previous transaction (datos) and server validation results (validacion) can
 * prefill, lock or constrain the widget. An inner InputVerifier checks the input before focus may
 * leave, reports through the shared JNotificacion and may reopen the TecladoVirtual, while
 * getCampo reads the result back.
 */
package ve.com.megasoft.universal.forma;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

import ve.com.megasoft.universal.bean.CamposEspeciales;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.util.Util;

/**
 * The widgets are not added to this component: initComponente places the label and field straight
 * into jpComponente.
 */
public class JDatoTeclado extends JComponent {
	private static final long serialVersionUID = 1L;

	// Tipos de campos
	static final String NUMERICO = "numerico";
	static final String MONEDA = "moneda";
	static final String MONEDA0 = "moneda0";
	static final String ALFANUMERICO = "alfanumerico";
	static final String ALFABETICO = "alfabetico";
	static final String MULTIPLE = "multiple";
	static final String DYNAMIC_MULTIPLE = "multiple-dinamico";
	static final String FECHA = "fecha";
	static final String FECHA_FULL = "fechacompleta";
	static final String PASSWORD = "password";
	/**
	 * Default and expected value given to numeric fields that are hidden and therefore never
	 * built.
	 */
	static final String CERO = "0";

	// GUI
	protected JPanel jpComponente;
	protected JLabel etiqueta;
	/**
	 * Main input widget. Its concrete class decides how getCampo, setCampo and the verifier read
	 * it, and it stays null when the field is hidden.
	 */
	protected JComponent jCampo;
	/**
	 * Year combo for both date types. The day combo, jCampoAuxiliar2, exists only for
	 * fechacompleta, and initComponente picks the layout from which of these two is non-null.
	 */
	protected JComponent jCampoAuxiliar = null;
	protected JComponent jCampoAuxiliar2 = null;
	protected JNotificacion mensajes;

	// Contenido del archivo de propiedades
	protected ResourceBundle resources;
	// Estructura que almacena los resultados de la validaciones en linea con el
	// servidor
	protected Map validacion;
	// Almacena el valor que indica vpos por el valor que se debe enviar
	protected String valValue = null;

	// Los valores de estos atributos se obtienen del archivo de propiedades
	protected String label;
	protected String campo;
	protected String valorDefecto;
	protected String mensajeError;
	// Estructura que almacena los datos de la transaccion anterior
	protected String[] datos;
	protected boolean adicional = false;
	// Contiene las diferentes configuraciones para todo el sistema
	protected Sistema configuracion;

	protected int id;
	protected String tipo;
	/**
	 * size is the mask length; minsize is the minimum trimmed length the verifier accepts;
	 * longitud becomes the GridBag ipadx padding.
	 */
	protected int longitud, size, minsize, posicion, subPosicion;
	protected boolean visible, validar, editar;
	/**
	 * Raw ".validar" value, or -1 when the property is absent or unparsable. The constructor uses
	 * -1 to tell whether the validar flag came from the property.
	 */
	protected int validarCampo;
	protected MaskFormatter mascara;
	protected DefaultFormatterFactory currFactory;
	protected JNotificacion notificacion;

	// Fecha
	protected int mes, anno;
	/**
	 * Sentinels equal to the first item of each date combo. While a value still equals its
	 * sentinel, the verifier treats that part of the date as not chosen.
	 */
	protected String diaSeleccionado = "Día", mesSeleccionado = "Mes",
			annoSeleccionado = "Año";
	/**
	 * Result of running each combo's verifier on every selection change.
	 */
	protected boolean flagDia, flagMes, flagAnno;

	protected JFrame parent;
	protected TecladoVirtual tvTeclado = null;
	/**
	 * Passed to TecladoVirtual. initMascara sets it to 3 for currency, 4 for numeric and 1 for
	 * other masked text; every other type keeps 2.
	 */
	private int tipoTeclado = 2;
	/**
	 * Replaced in the constructor by the configuration maps, which give a Boolean per campo name.
	 * They are used only when the field has no explicit property of its own.
	 */
	private LinkedHashMap campoEspecialVisible = new LinkedHashMap();
	private LinkedHashMap campoEspecialValidar = new LinkedHashMap();
	private LinkedHashMap campoEspecialEditar = new LinkedHashMap();

	/**
	 * Constructor del objeto.
	 * 
	 * @param resources
	 *            contenido del archivo de propiedades
	 * @param id
	 *            identificador del campo
	 * @param jpComponente
	 *            contiene toda la plantilla
	 * @param validacion
	 *            estructura que almacena los atributos especiales que contienen
	 *            las respuesta de las validaciones en linea
	 * @param datos
	 *            estructura que almacena los "datos" entre multiples
	 *            transacciones
	 */
	public JDatoTeclado(JFrame parent, ResourceBundle resources, int id,
			JPanel jpComponente, Map validacion, String[] datos,
			JNotificacion mensajes, Sistema configuracion, boolean emv) {
		this.resources = resources;
		this.id = id;
		this.mensajes = mensajes;
		this.jpComponente = jpComponente;
		this.validacion = validacion;
		this.datos = datos;
		this.configuracion = configuracion;
		this.parent = parent;
		// These maps must be loaded before initAtributos runs, because it reads them.
		campoEspecialVisible = configuracion.getCampoEspecialVisible();
		campoEspecialValidar = configuracion.getCampoEspecialValidar();
		campoEspecialEditar = configuracion.getCampoEspecialEditar();

		boolean condicion = true;
		String isEMVValue = "";
		// Must run first: everything below reads tipo, campo, visible, validar, posicion and size.
		initAtributos();

		// The security-code length may be taken from the card BIN, which overrides the size and
		// minsize just read.
		if (campo.equals("codigoSeguridad")) {
			solaparSizeCodigoSeguridad();
		}

		// A missing ".notemv" key means the field is not one to skip under EMV.
		try {
			isEMVValue = this.resources.getString(id + ".notemv");
		} catch (Exception e) {
			isEMVValue = "";
		}
		// A hidden field is still built when validacion holds an entry for its key, "posicion" or
		// "posicion.subPosicion" (for example "5.2"). When no explicit validar property exists,
		// validar must also be true.
		if (validacion != null) {

			if (this.validarCampo == -1) {
				condicion = (!this.visible
						&& validacion.containsKey(""
								+ this.posicion
								+ (adicional ? "." + this.subPosicion
										: "")) && this.validar);
			} else {
				condicion = (!this.visible
						&& validacion.containsKey(""
								+ this.posicion
								+ (adicional ? "." + this.subPosicion : "")));
			}

		}
		// An EMV transaction skips any field marked notemv=true: it is hidden with default "0",
		// and with expected value "0" if numeric or "" otherwise.
		if (visible || condicion) {
			if (isEMVValue.equalsIgnoreCase("true") && emv) {
				if (tipo.equals(NUMERICO)) {
					this.valValue = CERO;
					this.valorDefecto = CERO;
				} else {
					this.valValue = "";
					this.valorDefecto = CERO;
				}

				visible = false;
			} else {
				// The label must exist before initComponente sets its text. initMascara must run
				// first as well, because it creates jCampo.
				etiqueta = new JLabel();

				initMascara();
				initComponente();
			}

		} else {
			// Hidden, unvalidated fields are never built, so jCampo stays null and getCampo
			// returns "".
			if (tipo.equals(NUMERICO)) {
				this.valValue = CERO;
				this.valorDefecto = CERO;
				visible = false;
			} else {
				this.valValue = "";
				this.valorDefecto = "";
				visible = false;
			}
		}
	}

	/**
	 * Inicializa los valores para los atributos del objeto.
	 */
	protected void initAtributos() {
		// Starts as "" so that the catch below can inspect it even when the ".posicion" key is
		// missing.
		String pos = "";

		minsize = initAtributo(1, "minsize");
		size = initAtributo(1, "size");
		longitud = initAtributo(0, "longitud");
		try {
			// A missing type makes the field numeric and leaves size at the value already read.
			tipo = resources.getString(id + ".type").toLowerCase();
			size = initAtributo(1, "size");
		} catch (Exception e) {
			tipo = NUMERICO;
		}

		try {
			campo = resources.getString(id + ".campo");
		} catch (Exception e) {
			// If ".label" is missing too, the MissingResourceException escapes and the constructor
			// fails.
			campo = resources.getString(id + ".label");
		}

		// The first read, with default -1, only detects whether the property exists; the second
		// read maps any nonzero value to true. The per-field property wins over the configuration
		// map, which wins over the default of true. A stored value below 0 counts as absent.
		if (initAtributo(-1, "visible") > -1) {
			visible = initAtributo(1, "visible") != 0;
		} else {
			if (campoEspecialVisible.containsKey(campo)) {
				Boolean boAux = (Boolean) campoEspecialVisible.get(campo);
				visible = boAux.booleanValue();
			} else {
				visible = true;
			}
		}

		validarCampo = initAtributo(-1, "validar");
		if (validarCampo > -1) {
			validar = initAtributo(1, "validar") != 0;
		} else {
			if (campoEspecialValidar.containsKey(campo)) {
				Boolean boAux = (Boolean) campoEspecialValidar.get(campo);
				validar = boAux.booleanValue();
			} else {
				validar = true;
			}
		}

		if (initAtributo(-1, "editar") > -1) {
			editar = initAtributo(1, "editar") != 0;
		} else {
			if (campoEspecialEditar.containsKey(campo)) {
				Boolean boAux = (Boolean) campoEspecialEditar.get(campo);
				editar = boAux.booleanValue();
			} else {
				editar = true;
			}
		}

		// A plain integer sets posicion directly. "3.1" fails parseInt, so the catch splits it at
		// the dot into posicion 3 and subPosicion 1 and sets adicional. A missing value, a leading
		// dot or a non-numeric part gives -1.
		try {
			pos = resources.getString(id + ".posicion");
			posicion = Integer.parseInt(pos);
		} catch (Exception e) {
			int index;

			if ((index = pos.indexOf('.')) > 0) {
				try {
					posicion = Integer.parseInt(pos.substring(0, index));
					subPosicion = Integer.parseInt(pos.substring(index + 1));
					adicional = true;
				} catch (NumberFormatException n) {
					posicion = -1;
				}
			} else {
				posicion = -1;
			}
		}
		try {
			this.valorDefecto = resources.getString(id + ".valorxdefecto");
		} catch (Exception e) {
			this.valorDefecto = "";
		}

	}

	/**
	 * Inicializa la mascara del campo.
	 */
	protected void initMascara() {
		// Reads the type again into a local, with the same numeric fallback as initAtributos.
		String tipo;

		try {
			tipo = resources.getString(id + ".type").toLowerCase();

		} catch (Exception e) {
			tipo = NUMERICO;
		}

		if (tipo.equals(MULTIPLE)) {
			initCombo();
		} else if (tipo.equals(DYNAMIC_MULTIPLE)) {
			initComboDinamico();
		} else if (tipo.equals(FECHA)) {
			initFecha();
		} else if (tipo.equals(FECHA_FULL)) {
			initFechaFull();
		} else if (tipo.equals(PASSWORD)) {
			// Password input 12 columns wide, echoing '*' for each character.
			jCampo = new AppJPasswordField(12);
			((AppJPasswordField) jCampo).setEchoChar('*');
		} else {
			jCampo = new AppJFormattedTextField();

			if (tipo.indexOf(MONEDA) >= 0) {
				tipoTeclado = 3;
				// The German locale gives '.' for grouping and ',' for decimals, so "#,##0.00"
				// shows 1234.5 as "1.234,50".
				NumberFormat formato = NumberFormat.getNumberInstance(new Locale("de", "DE"));
				DecimalFormat formatoMonto = (DecimalFormat) formato;
				formatoMonto.applyPattern("#,##0.00");
				NumberFormatter enFormat = new NumberFormatter(formatoMonto);
				// allowsInvalid false makes the formatter reject any keystroke that would leave
				// unparsable text.
				enFormat.setAllowsInvalid(false);

				formato = NumberFormat.getNumberInstance(new Locale("de", "DE"));
				formatoMonto = (DecimalFormat) formato;
				formatoMonto.applyPattern("#,##0.00");

				NumberFormatter dnFormat = new NumberFormatter(formatoMonto);

				// Only the exact type "moneda" requires at least 1.00; other currency types, such
				// as moneda0, allow 0.00.
				if (tipo.equals(MONEDA)) {
					dnFormat.setMinimum(new Double(1.00));
				} else {
					dnFormat.setMinimum(new Double(0.00));
				}
				dnFormat.setMaximum(new Double(1.111111111E9));
				dnFormat.setAllowsInvalid(false);

				if (tipo.equals(MONEDA)) {
					enFormat.setMinimum(new Double(1.00));
				} else {
					enFormat.setMinimum(new Double(0.00));
				}
				enFormat.setMaximum(new Double(1.111111111E9));

				// Overwrite mode replaces characters instead of inserting them, and
				// commit-on-valid-edit updates the value after every valid keystroke.
				enFormat.setOverwriteMode(true);
				enFormat.setCommitsOnValidEdit(true);

				// The two-argument constructor takes dnFormat as the default formatter and
				// enFormat as the display formatter.
				currFactory = new DefaultFormatterFactory(dnFormat, enFormat);
				((AppJFormattedTextField) jCampo).setFormatterFactory(currFactory);

			} else {
				// The mask repeats one character size times: a numeric field of size 4 gets
				// "####", which accepts digits only, while '*' accepts any character.
				char caracter = (tipo.equals(NUMERICO) ? '#' : '*');

				tipoTeclado = (tipo.equals(NUMERICO) ? 4 : 1);

				try {
					mascara = new MaskFormatter(initStringMascara(caracter));
				} catch (ParseException e) {
					e.getMessage();
				}

				// Alphabetic fields also limit the '*' positions to ASCII letters and space.
				if (tipo.equals(ALFABETICO)) {
					mascara.setValidCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ");
				}

				mascara.setOverwriteMode(true);
				mascara.install((AppJFormattedTextField) jCampo);
			}

			((AppJFormattedTextField) jCampo).setText(this.valorDefecto);

			// A non-empty entry from the previous transaction replaces the default and locks the
			// field. posicion must then fall inside datos.
			if ((posicion != -1) && !datos[posicion - 1].equals("")) {
				((AppJFormattedTextField) jCampo).setText(datos[posicion - 1]);
				((AppJFormattedTextField) jCampo).setEnabled(false);
			}

			((AppJFormattedTextField) jCampo).addActionListener(new ActionListener() {

				// Enter opens the virtual keyboard for this field when the field is enabled and
				// KeyboardEventHandler.isOnTime allows it.
				public void actionPerformed(ActionEvent e) {
					if (jCampo.isEnabled() && KeyboardEventHandler.isOnTime(configuracion)) {
						tvTeclado = TecladoVirtual.getInstance(parent, true,
								configuracion, label, tipoTeclado,
										(JFormattedTextField) jCampo,
										mascara);
					}
				}
			});

			// A mouse click opens the same keyboard under the same conditions; the other mouse
			// events do nothing.
			jCampo.addMouseListener(new MouseListener() {

				public void mouseClicked(MouseEvent e) {
					if (jCampo.isEnabled() && KeyboardEventHandler.isOnTime(configuracion)) {
						tvTeclado = TecladoVirtual.getInstance(parent, true,
								configuracion, label, tipoTeclado, (JFormattedTextField) jCampo, mascara);
					}
				}

				public void mousePressed(MouseEvent e) {

				}

				public void mouseReleased(MouseEvent e) {

				}

				public void mouseEntered(MouseEvent e) {

				}

				public void mouseExited(MouseEvent e) {

				}
			});
		}

		// Date combos already got a verifier for each widget in initFecha and initFechaFull; every
		// other widget gets one here.
		if (!tipo.equals(FECHA) && !tipo.equals(FECHA_FULL)) {
			jCampo.setInputVerifier(new FormattedTextFieldVerifier());
		}
	}

	/**
	 * Inicializa la plantilla del mensaje por pantalla.
	 */
	private void initComponente() {

		// Server results for this field are looked up by the same "posicion[.subPosicion]" key the
		// constructor used.
		if ((validacion != null)
				&& validacion
						.containsKey(""
								+ posicion
								+ (adicional ? "." + this.subPosicion : ""))) {
			CamposEspeciales ce = (CamposEspeciales) validacion.get(""
					+ posicion + (adicional ? "." + this.subPosicion : ""));

			// Action 0 shows the server value and locks the field, 3 shows it and keeps it
			// editable, and 1 stores it as the only accepted input. Any other action fills a combo
			// from the comma-separated values and descriptions.
			switch (ce.getAccion()) {
			case 0:
			case 3:
				((AppJFormattedTextField) jCampo).setText(ce.getValor());
				if (ce.getAccion() == 0) {
					jCampo.setEnabled(false);
				}
				break;
			case 1:
				this.valValue = ce.getValor();
				break;
			default: {
				if (jCampo instanceof JComboBox) {
					StringTokenizer valor = new StringTokenizer(
							ce.getValor(), ",");
					StringTokenizer descripcion = new StringTokenizer(ce.getDescripcion(), ",");

					// Values and descriptions are paired by order, and the loop runs once per
					// value token.
					while (valor.hasMoreTokens()) {
						((JComboBox) jCampo).addItem(new InfoCombo(
								descripcion.nextToken(), valor.nextToken()));
					}

					// A negative action also preselects an item: action -3 with diff 1 selects
					// index 2. Editing is then allowed only if editar is true.
					if (ce.getAccion() < 0) {
						((JComboBox) jCampo)
								.setSelectedIndex(-ce.getAccion()
										- ce.getDiff());
						jCampo.setEnabled(this.editar);
					}
					((JComboBox) jCampo).setBackground(Color.WHITE);
					((JComboBox) jCampo).setFont(new Font("Arial",
							Font.PLAIN, 12));
				}
			}
			}
		}

		try {
			// When ".label" is missing, label stays null and the text falls back to "Campo<id>:".
			// The mnemonic is optional and uses the first character of ".mnemonic".
			label = resources.getString(id + ".label");
			etiqueta.setText(label);

			try {
				etiqueta.setDisplayedMnemonic(resources.getString(id
						+ ".mnemonic").charAt(0));
				etiqueta.setLabelFor(jCampo);
			} catch (Exception ex) {
				ex.getMessage();
			}
		} catch (Exception e) {
			etiqueta.setText("Campo" + id + ":");
		}

		try {
			// Tooltip is optional; a missing key is ignored.
			jCampo.setToolTipText(resources.getString(id + ".tooltip"));
		} catch (Exception e) {
			e.getMessage();
		}
		GridBagLayout g = new GridBagLayout();
		// The label goes in column 0 of row id, right-aligned, and the field group starts in
		// column 1 of the same row.
		jpComponente.add(
				etiqueta,
				Util.setGridContraints("gridx=0,gridy=" + id,
						GridBagConstraints.EAST, new Insets(11, 12, 5, 12)));

		// Full date: day, month and year combos side by side in a nested panel spanning three
		// columns.
		if (jCampoAuxiliar2 != null) {
			panelFechas = new JPanel();
			panelFechas.setLayout(g);
			panelFechas.add(jCampoAuxiliar2, Util.setGridContraints("ipadx="
					+ longitud + ",gridx=0,gridy=0", GridBagConstraints.WEST,
					new Insets(0, 5, 0, 5)));
			panelFechas.add(jCampo,
					Util.setGridContraints("ipadx=" + longitud + ",gridx=1,gridy=0",
							GridBagConstraints.WEST, new Insets(0, 0, 0, 5)));
			panelFechas.add(jCampoAuxiliar,
					Util.setGridContraints("ipadx=" + longitud + ",gridx=2,gridy=0",
							GridBagConstraints.WEST, new Insets(0, 0, 0, 0)));

			jpComponente.add(
					panelFechas,
					Util.setGridContraints("gridwidth=3,gridx=1,gridy=" + id,
							GridBagConstraints.WEST, new Insets(11, 3, 5, 12)));

		} else if (jCampoAuxiliar != null) {
			panelFechas = new JPanel();
			panelFechas.setLayout(g);
			panelFechas.add(jCampo,
					Util.setGridContraints("ipadx=" + longitud + ",gridx=0,gridy=0",
							GridBagConstraints.WEST, new Insets(0, 0, 0, 5)));
			panelFechas.add(jCampoAuxiliar,
					Util.setGridContraints("ipadx=" + longitud + ",gridx=1,gridy=0",
							GridBagConstraints.WEST, new Insets(0, 0, 0, 0)));

			jpComponente.add(
					panelFechas,
					Util.setGridContraints("gridwidth=2,gridx=1,gridy=" + id,
							GridBagConstraints.WEST, new Insets(11, 8, 5, 12)));

		} else {
			// Single widget spanning two columns, widened by longitud.
			jpComponente
					.add(jCampo,
							Util.setGridContraints("gridwidth=2,ipadx=" + longitud
									+ ",gridx=1,gridy=" + id,
									GridBagConstraints.WEST, new Insets(11, 8,
											5, 12)));
		}
	}

	/**
	 * Inicializa la mascara del campo dependiendo del largo.
	 * 
	 * @param caracter
	 *            caracter que formara parte del string
	 */
	private String initStringMascara(char caracter) {
		// A size of 0 or less gives an empty mask.
		return repeat(caracter, size);
	}

	/**
	 * Ajusta el largo del codigo de seguridad segun el bin de la tarjeta.
	 */
	private void solaparSizeCodigoSeguridad() {
		// The configuration maps each BIN prefix (an Integer) to a security-code length.
		Set setSizeCVV = configuracion.getSizeCodigoSeguridad().keySet();
		Iterator itSizeCVV = setSizeCVV.iterator();
		CamposEspeciales ce = validacion == null ? null : (CamposEspeciales) validacion.get("binTarjeta");
		Integer binCE = new Integer(0);
		Integer binTarjeta = new Integer(0);
		// Length used when no BIN matches.
		Integer size = new Integer(3);

		// Each configured BIN is compared with the same number of leading digits of the card
		// value: BIN 45 against "4512..." reads 45 and matches. The first match in map iteration
		// order wins.
		try {
			while (itSizeCVV.hasNext()) {
				binTarjeta = (Integer) itSizeCVV.next();
				binCE = new Integer(ce.getValor().substring(0,
						binTarjeta.toString().length()));
				if (binTarjeta.compareTo(binCE) == 0) {
					size = (Integer) configuracion.getSizeCodigoSeguridad().get(
							binTarjeta);
					break;
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}

		// A mapped length of -1 keeps the size from the properties. Any other length sets both
		// size and minsize, so the field then needs exactly that many characters.
		if (size.intValue() != -1) {
			this.size = size.intValue();
			this.minsize = this.size;
		}
	}

	/**
	 * Inicializa el objeto para que se muestre como un combo.
	 */
	private void initCombo() {
		jCampo = new AppJComboBox();

		try {
			((JComboBox) jCampo).setBackground(Color.WHITE);
			((JComboBox) jCampo).setFont(new Font("Arial", Font.PLAIN, 12));

			// ".opciones" gives the shown texts and ".valores" the matching values, paired by
			// order. A missing key leaves the combo empty, and a shorter value list stops filling
			// early.
			String opciones = resources.getString(id + ".opciones");
			String valores = resources.getString(id + ".valores");
			StringTokenizer descOpcion = new StringTokenizer(opciones, ",");
			StringTokenizer idOpcion = new StringTokenizer(valores, ",");

			while (descOpcion.hasMoreTokens()) {
				((JComboBox) jCampo).addItem(new InfoCombo(descOpcion
						.nextToken(), idOpcion.nextToken()));
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Inicializa el objeto para que se muestre como un combo.
	 */
	private void initComboDinamico() {
		jCampo = new AppJComboBox();

		try {

			((JComboBox) jCampo).setBackground(Color.WHITE);
			((JComboBox) jCampo).setFont(new Font("Arial", Font.PLAIN, 12));

			// Both lists come from the "combo-dinamico" section of the universal configuration,
			// under the ".parametro" key and that key plus "Valor". A missing entry yields "".
			String opciones = configuracion.getVposUniversal().getString(
					"combo-dinamico",
					resources.getString(id + ".parametro"), "");

			String valores = configuracion.getVposUniversal().getString(
					"combo-dinamico", resources.getString(id + ".parametro")+ "Valor", "");

			StringTokenizer descOpcion = new StringTokenizer(opciones, ",");
			StringTokenizer idOpcion = new StringTokenizer(valores, ",");

			String name = "";
			String value = "";
			int i = 0;
			int finish = 0;

			while (descOpcion.hasMoreTokens()) {
				name = descOpcion.nextToken();
				value = idOpcion.nextToken();

				// A value written as a range expands into one item per number: name "Plan" with
				// "1-3" gives "Plan 1", "Plan 2" and "Plan 3", valued "1", "2" and "3".
				String[] rangos = value.split("-");
				if (rangos.length > 1) {
					i = Integer.parseInt(rangos[0]);
					finish = Integer.parseInt(rangos[1]);

					while (i <= finish) {
						((JComboBox) jCampo).addItem(new InfoCombo(
								name + " " + i, i + ""));
						i++;
					}
				} else {
					((JComboBox) jCampo).addItem(new InfoCombo(name,
							value));
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Inicializa el objeto para que se muestre como un mes en el combo.
	 */
	private void initFecha() {
		// The first item, "Mes", is the no-selection sentinel the verifier checks for; the year
		// combo offers "Año" and then 2000 to 2050.
		String[] meses = { "Mes", "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10", "11", "12" };
		jCampo = new AppJComboBox(meses);
		jCampoAuxiliar = new AppJComboBox();

		((JComboBox) jCampoAuxiliar).addItem("Año");
		for (int i = 2000; i < 2051; i++) {
			((JComboBox) jCampoAuxiliar).addItem(i + "");
		}

		((JComboBox) jCampo).setBackground(Color.WHITE);
		((JComboBox) jCampo).setFont(new Font("Arial", Font.PLAIN, 12));
		((JComboBox) jCampoAuxiliar).setBackground(Color.WHITE);
		((JComboBox) jCampoAuxiliar).setFont(new Font("Arial", Font.PLAIN, 12));
		// Each combo verifies itself after every selection change and records the chosen text the
		// verifier reads.
		jCampoAuxiliar.setInputVerifier(new FormattedTextFieldVerifier());
		jCampo.setInputVerifier(new FormattedTextFieldVerifier());

		((JComboBox) jCampo).addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				mesSeleccionado = (String) ((JComboBox) jCampo).getSelectedItem();
				flagMes = ((JComboBox) jCampo).getInputVerifier().verify(
						(JComponent) jCampo);
			}

		});

		((JComboBox) jCampoAuxiliar).addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				annoSeleccionado = (String) ((JComboBox) jCampoAuxiliar)
						.getSelectedItem();
				flagAnno = ((JComboBox) jCampoAuxiliar).getInputVerifier()
						.verify((JComponent) jCampoAuxiliar);
			}

		});

		// A stored "MMyy" value such as "0725" selects month "07" and year "2025". The entry is
		// then cleared so it is used only once, and editing requires both the configuration's
		// editable flag and editar.
		if ((posicion != -1) && datos[posicion - 1].length() > 0) {
			((JComboBox) jCampo).setSelectedItem(datos[posicion - 1]
					.substring(0, 2));
			mesSeleccionado = datos[posicion - 1].substring(0, 2);
			((JComboBox) jCampoAuxiliar).setSelectedItem("20"
					+ datos[posicion - 1].substring(2,
							datos[posicion - 1].length()));
			annoSeleccionado = "20"
					+ datos[posicion - 1].substring(2,
							datos[posicion - 1].length());
			datos[posicion - 1] = "";
			jCampo.setEnabled(this.configuracion.isCampoEditable()
					&& this.editar);
			jCampoAuxiliar.setEnabled(this.configuracion.isCampoEditable()
					&& this.editar);
		} else {
			jCampo.setEnabled(true);
			jCampoAuxiliar.setEnabled(true);
		}
	}

	/**
	 * Inicializa el objeto para que se muestre como combo día, mes y año.
	 */
	private void initFechaFull() {
		// Same month and year combos as initFecha, plus a day combo from 01 to 31. Days a month
		// lacks are rejected by the verifier's strict parse, and this variant does not read datos.
		String[] meses = { "Mes", "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10", "11", "12" };
		jCampo = new AppJComboBox(meses);
		jCampoAuxiliar = new AppJComboBox();

		((JComboBox) jCampoAuxiliar).addItem("Año");
		for (int i = 2000; i < 2051; i++) {
			((JComboBox) jCampoAuxiliar).addItem(i + "");
		}

		String[] dias = { "Día", "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10", "11", "12", "13", "14", "15", "16", "17",
				"18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
				"28", "29", "30", "31" };
		jCampoAuxiliar2 = new AppJComboBox(dias);

		((JComboBox) jCampo).setBackground(Color.WHITE);
		((JComboBox) jCampo).setFont(new Font("Arial", Font.PLAIN, 12));
		((JComboBox) jCampoAuxiliar).setBackground(Color.WHITE);
		((JComboBox) jCampoAuxiliar).setFont(new Font("Arial", Font.PLAIN, 12));
		((JComboBox) jCampoAuxiliar2).setBackground(Color.WHITE);
		((JComboBox) jCampoAuxiliar2).setFont(new Font("Arial", Font.PLAIN, 12));
		jCampoAuxiliar.setInputVerifier(new FormattedTextFieldVerifier());
		jCampo.setInputVerifier(new FormattedTextFieldVerifier());
		jCampoAuxiliar2.setInputVerifier(new FormattedTextFieldVerifier());

		((JComboBox) jCampo).addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				mesSeleccionado = (String) ((JComboBox) jCampo).getSelectedItem();
				flagMes = ((JComboBox) jCampo).getInputVerifier().verify(
						(JComponent) jCampo);
			}

		});

		((JComboBox) jCampoAuxiliar).addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				annoSeleccionado = (String) ((JComboBox) jCampoAuxiliar)
						.getSelectedItem();
				flagAnno = ((JComboBox) jCampoAuxiliar).getInputVerifier()
						.verify((JComponent) jCampoAuxiliar);
			}

		});

		((JComboBox) jCampoAuxiliar2).addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				diaSeleccionado = (String) ((JComboBox) jCampoAuxiliar2)
						.getSelectedItem();
				flagDia = ((JComboBox) jCampoAuxiliar2).getInputVerifier()
						.verify((JComponent) jCampoAuxiliar2);
			}

		});
	}

	/**
	 * Valida los diferentes atributos del componente.
	 * 
	 * @param defecto
	 *            valor por defecto
	 * @param etiqueta
	 *            atributo en el archivo de propiedades
	 * @return el valor del atributo
	 */
	private int initAtributo(int defecto, String etiqueta) {
		// Any failure, whether a missing key or a non-integer value, returns defecto.
		int atributo;

		try {
			atributo = Integer.parseInt(resources.getString(id + "." + etiqueta));
		} catch (Exception e) {
			atributo = defecto;
		}

		return atributo;
	}

    /**
     * Retorna una cadena de String que contiene "n" veces el caracter "c".
     *
     * @param c Caracter
     * @param n numero de caracteres
     * @return String
     */
    private static String repeat(char c, int n) {
        if (n <= 0) {
            return "";
        }

        StringBuffer s = new StringBuffer(n);

        for (int i = 0; i < n; i++) {
            s.append(c);
        }

        return s.toString();
    }

    /**
     * Nested panel that initComponente creates for the multi-combo date layouts.
     */
    private JPanel panelFechas;

    /**
     *
     * Objeto que reliza la validación del componente.
     */
    public class FormattedTextFieldVerifier extends InputVerifier {

        //Overriden methods
        public boolean verify(javax.swing.JComponent input) {
        	SimpleDateFormat sdf1, sdf2;
        	Date now;
        	int todayA, todayM;
        	// The current year and month are read as integers for the expiry checks below.
        	sdf1 = new SimpleDateFormat("yyyy"); 
        	sdf2 = new SimpleDateFormat("MM");
        	
        	now = new Date();
        	
        	boolean flag = false, retorno = true;
            JComponent ftf = null;
            // Reset on every call, so each call leaves only the message of its latest failure.
            mensajeError = " ";
        	todayA = Integer.parseInt(sdf1.format(now));
			todayM = Integer.parseInt(sdf2.format(now));

            if (input instanceof AppJFormattedTextField) {
            	ftf = (AppJFormattedTextField) input;

            	String text = ((AppJFormattedTextField) ftf).getText();
                text = text.trim();

                JFormattedTextField.AbstractFormatter formatter = ((AppJFormattedTextField) ftf).getFormatter();

                // If the formatter cannot parse the trimmed text, the field fails with a format
                // message. flag marks text-field errors that should reopen the virtual keyboard.
                if (formatter != null) {
                    try {
                        formatter.stringToValue(text);
                    } catch (ParseException pe) {
                        mensajeError = "Formato incorrecto.";
                        retorno = false;
                        flag = true;
                    }
                }

                // The length check runs after the format check and overwrites its message: with
                // minsize 4, "12" fails with the incomplete-data message. The expected-value check
                // runs only when the length is sufficient.
                if (text.length() < minsize) {
                    if (minsize == 1) {
                    	mensajeError = "El campo no puede ser vacío.";
                    } else {
                    	mensajeError = "Longitud inválida, complete el dato solicitado.";
                    }

                    retorno = false;
                    flag = true;
                } else if ((valValue != null) && !text.equalsIgnoreCase(valValue)) {
                	mensajeError = "Valor inválido, verifique el dato suministrado.";

                    retorno = false;
                    flag = true;
                }
            } else if (input instanceof JComboBox) {
                ftf = (JComboBox) input;

            // Item 0 tells which date combo this is. Combos of any other type match none of the
            // sentinels and fall to the expiry and date checks.
            if (((JComboBox) ftf).getItemAt(0).equals("Mes") && mesSeleccionado.equals("Mes")) {
                    mensajeError = "Mes incorrecto";
                    retorno = false;
                } else if (((JComboBox) ftf).getItemAt(0).equals("Año") && annoSeleccionado.equals("Año")) {
                    mensajeError = "Año incorrecto";
                    retorno = false;
                } else if (((JComboBox) ftf).getItemAt(0).equals("Día") && diaSeleccionado.equals("Día")) {
                    mensajeError = "Día incorrecto";
                    retorno = false;
                } else if (configuracion.isFechaVencimiento()) {
                    if (((JComboBox) ftf).getItemAt(0).equals("Mes")) {
                    	mes = Integer.parseInt((String) ((JComboBox) ftf).getSelectedItem());
                    } else if (((JComboBox) ftf).getItemAt(0).equals("Año")) {
                    	anno = Integer.parseInt((String) ((JComboBox) ftf).getSelectedItem());
                    	if( anno < todayA){
                    		mensajeError = "Fecha inválida";
                    		retorno = false;
                    	}
                    }
                    } 


                    // Verificando día, mes y año...
                    if (!diaSeleccionado.equals("Día")  &&
                    	!mesSeleccionado.equals("Mes")  &&
                    	!annoSeleccionado.equals("Año"))
                    {
	                   	// Lenient mode is off, so "31022024" raises ParseException instead of
	                   	// rolling over into March. The check runs only after all three parts are
	                   	// chosen, which only the full date allows, and rejects dates after now.
	                   	SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
	                   	format.setLenient(false);
	                   	Calendar calendar = Calendar.getInstance();
	
	                   	try {
	                   		if(format.parse(diaSeleccionado + mesSeleccionado + annoSeleccionado)
	   	                   			.after(calendar.getTime()))
							{
								mensajeError = "Fecha invalida no puede ser mayor a la fecha de hoy.";
								retorno = false;
							}
						} catch (ParseException e) {
							mensajeError = "Formato incorrecto o Fecha no inexistente.";
                            retorno = false;
						}
                    }

            } else if (input instanceof AppJPasswordField) {
                ftf = (AppJPasswordField) input;
                // A password field fails only when it is empty.
                char[] pass = ((AppJPasswordField) ftf).getPassword();

                if (pass.length == 0) {
                    retorno = false;
                    mensajeError = "El campo no puede ser vacío.";
                }
            }
            
            // Uses the month and year stored by earlier combo checks, whatever the input: with
            // today in June 2024, a chosen 05/2024 is rejected.
            if (configuracion.isFechaVencimiento() && 
            	(anno == todayA) &&
            	(mes < todayM)) {
            		mensajeError = "Fecha inválida";
            		retorno= false;
            	}
            

            // Success clears the shared notification. Failure shows the message and, for
            // text-field errors only, reopens the virtual keyboard.
            if (retorno) {
            	mensajes.deleteNotificacion();
            } else {
                mensajes.setNotificacion(mensajeError);
            	if (flag && KeyboardEventHandler.isOnTime(configuracion)) {
                    tvTeclado  = TecladoVirtual.getInstance(parent, true,
                    		configuracion, label, tipoTeclado,
                    		(JFormattedTextField) ftf, mascara);
                }
            }

            ftf.setBackground(Color.WHITE);

            return retorno;
        }

        /**
         * Focus can leave only while verify passes, so the user stays on an invalid field.
         */
        public boolean shouldYieldFocus(javax.swing.JComponent input) {
            return verify(input);
        }
    }


    /**
     * Retorna el texto del campo (o la clave) o el indice seleccionado si es un combo.
     */
    public String getCampo() {
        // Combos return the selected index as text ("-1" when nothing is selected), not the item's
        // value. A field that was never built returns "".
        String text = "";

        if (jCampo instanceof AppJFormattedTextField) {
            text = ((AppJFormattedTextField) jCampo).getText().trim();
        } else if (jCampo instanceof JComboBox) {
            text = "" + ((JComboBox) jCampo).getSelectedIndex();
        } else if (jCampo instanceof AppJPasswordField) {
            text = new String(((AppJPasswordField) jCampo).getPassword());
        }

        return text;

    }

    /**
     * Asigna el texto del campo y opcionalmente le da el foco.
     */
    public void setCampo(String text, boolean foco) {
        // Only text and password fields are written; the text is ignored for other widgets.
        JComponent ftf = null;

        if (jCampo instanceof AppJFormattedTextField) {
            ftf = (AppJFormattedTextField) jCampo;
            ((AppJFormattedTextField) ftf).setText(text);
        } else if (jCampo instanceof AppJPasswordField) {
            ftf = (AppJPasswordField) jCampo;
            ((AppJPasswordField) ftf).setText(text);
        }

        if (foco) {
            ftf.requestFocusInWindow();
        }
    }

    /**
     * Returns -1 when the field has no usable position.
     */
    public int getPosicion() {
        return posicion;
    }

    /**
     * The verifier reports through mensajes, not through this field.
     */
    public void setNotificacion(JNotificacion notificacion) {
        this.notificacion = notificacion;
    }
}
