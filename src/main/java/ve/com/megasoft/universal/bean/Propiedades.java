/*
 * Builds one Swing input field, with its label, from ResourceBundle keys of the form
 * "<id>.<attribute>", choosing the widget by the "type" key: a combo of options, a month combo
 * plus a year combo, a currency field or a fixed-length masked field. The constructor reads the
 * numeric attributes first, then creates the label, the field and its formatter, and then applies
 * any special rule found in the validation map under the field's position. The inner verifier
 * checks format, minimum length and a required value, and writes its message into the shared
 * mensajeError that callers read back through getMensajeError.
 */
package ve.com.megasoft.universal.bean;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

import ve.com.megasoft.universal.forma.InfoCombo;

public class Propiedades {
	/* CONSTANTES */
	static final String NUMERICO = "numerico";
	static final String MONEDA = "moneda";
	static final String ALFANUMERICO = "alfanumerico";
	static final String MULTIPLE = "multiple";
	static final String FECHA = "fecha";

	/* ATRIBUTOS */
	private JComponent campo = null;
	/**
	 * Stays null except for the date type, where it holds the year combo while campo holds the
	 * month combo.
	 */
	private JComponent campoAuxiliar = null;// PARA COMBO DE FECHA
	private JLabel etiqueta = null;

	private int id;
	private int longitud;
	private int size;
	private int minsize;
	private int validar;
	/**
	 * 1-based index into the datos array and key into the validation map; -1 when the position key
	 * is missing or unparseable.
	 */
	private int posicion;
	/**
	 * Set only when the position is written as "main.sub", which also sets adicional.
	 */
	private int subPosicion;
	private int visible;
	private String label;
	private boolean adicional = false;
	private String valorDefecto;
	/**
	 * When set, the verifier accepts only this exact text, ignoring case.
	 */
	private String valValue = null;
	/**
	 * Written by the verifier on every call: a single space on success, otherwise the reason for
	 * rejection.
	 */
	public String mensajeError = "";

	private MaskFormatter mascara;
	private DefaultFormatterFactory currFactory;

	/**
	 * The order matters: id must be set before initAtributo, which builds its keys from it, and
	 * the field must exist before initComponente adds rules, label and tooltip to it.
	 */
	public Propiedades(ResourceBundle resources, int id, String datos[], Map validacion) {
		boolean condicion = true;
		String pos = "";

		this.id = id;
		// Defaults are minsize 1, validar 0, size 1, longitud 0 and visible 1 when the key is
		// missing or not a number.
		this.minsize = this.initAtributo(1, "minsize", resources);
		this.validar = this.initAtributo(0, "validar", resources);
		this.size = this.initAtributo(1, "size", resources);
		this.longitud = this.initAtributo(0, "longitud", resources);
		this.visible = this.initAtributo(1, "visible", resources);
		try {
			pos = resources.getString(id + ".posicion");
			this.posicion = Integer.parseInt(pos);
		} catch (Exception e) {
			int index;
			if (((index = pos.indexOf('.')) > 0)) {
				try {
					this.posicion = Integer.parseInt(pos.substring(0, index));
					this.subPosicion = Integer.parseInt(pos.substring(index + 1));
					this.adicional = true;

				} catch (NumberFormatException e1) {
					this.posicion = -1;
				}
			} else
				this.posicion = -1;

		}
		try {
			this.valorDefecto = resources.getString(id + ".valorxdefecto");
		} catch (Exception e) {
			this.valorDefecto = "";
		}
		// With no map, condicion stays true so the widgets are built whatever visible holds; with
		// a map, a hidden field (visible 0) is built only when the map has a rule for its
		// position.
		if (validacion != null)
			condicion = this.visible == 0 && validacion.containsKey(this.posicion + "");
		if (this.visible == 1 || condicion) {

			this.etiqueta = new JLabel();
			this.initMascara(resources, datos);
			this.initComponente(resources, validacion);
		}

	}

	/**
	 * Reads "<id>.<etiqueta>" as an int; any failure, such as a missing key or text like "abc",
	 * returns the default.
	 */
	private int initAtributo(int defecto, String etiqueta, ResourceBundle resources) {
		int atributo;
		try {
			atributo = Integer.parseInt(resources.getString(id + "." + etiqueta));
		} catch (Exception e) {
			atributo = defecto;
		}
		return atributo;
	}

	private void initMascara(ResourceBundle resources, String datos[]) {
		char caracter;
		String tipo;
		try {
			tipo = resources.getString(id + ".type").toLowerCase();
		} catch (Exception e1) {
			tipo = NUMERICO;
		}
		if (tipo.equals(MULTIPLE))
			this.initCombo(resources);
		else {
			if (tipo.equals(FECHA)) {
				this.initFecha();
				// In the date case campo is the month combo and campoAuxiliar the year combo; each
				// gets its own verifier, the month one at the end of this method.
				this.campoAuxiliar.setInputVerifier(new FormattedTextFieldVerifier());
			} else {
				this.campo = new JFormattedTextField();

				if (tipo.equals(MONEDA)) {
					DecimalFormat maskAmountEdit = new DecimalFormat("0.00");
					maskAmountEdit.setGroupingUsed(false);

					NumberFormatter enFormat = new NumberFormatter(maskAmountEdit);

					enFormat.setAllowsInvalid(false);

					/* SOLO PARA IMPRESION */
					DecimalFormat maskAmountDisp = new DecimalFormat("#,##0.00");
					NumberFormatter dnFormat = new NumberFormatter(maskAmountDisp);
					enFormat.setOverwriteMode(true);
					// Arguments are the default, display and edit formatters, so the field shows
					// "#,##0.00" (1234.5 as 1,234.50) except while being edited.
					this.currFactory = new DefaultFormatterFactory(dnFormat, dnFormat, enFormat);
					((JFormattedTextField) this.campo).setFormatterFactory(this.currFactory);

				} else {
					// NUMERICO masks accept only digits ('#'), any other type accepts any
					// character ('*'); with size 4 the mask is "####".
					caracter = tipo.equals(NUMERICO) ? '#' : '*';
					try {
						this.mascara = new MaskFormatter(this.initStringMascara(caracter));
					} catch (ParseException e) {
					}
					this.mascara.setOverwriteMode(true);
					this.mascara.install((JFormattedTextField) this.campo);
				}
				((JFormattedTextField) this.campo).setText(this.valorDefecto);
				// A non-empty value in datos at this 1-based position replaces the default text
				// and locks the field, e.g. posicion 2 reads datos[1].
				if (this.posicion != -1) {
					if (!datos[this.posicion - 1].equals("")) {
						((JFormattedTextField) this.campo).setText(datos[this.posicion - 1]);
						this.campo.setEnabled(false);
					}
				}
			}
		}
		this.campo.setInputVerifier(new FormattedTextFieldVerifier());
	}

	/**
	 * Applies the map rule for this field's position, then sets label, mnemonic and tooltip; every
	 * resource key read here is optional.
	 */
	private void initComponente(ResourceBundle resources, Map validacion) {
		CamposEspeciales ce;
		StringTokenizer valor;
		StringTokenizer descripcion;
		if (validacion != null && validacion.containsKey(this.posicion + "")) {
			ce = (CamposEspeciales) validacion.get(this.posicion + "");
			// Action 0 fixes the value and disables the field, 1 makes the verifier demand that
			// value, any other action appends items to a combo.
			switch (ce.getAccion()) {
				case 0:
					if (this.campo instanceof JFormattedTextField) {
						((JFormattedTextField) this.campo).setText(ce.getValor());
					}
					this.campo.setEnabled(false);
					break;
				case 1:
					this.valValue = ce.getValor();
					break;
				default: {
					if (this.campo instanceof JComboBox) {
						// Values and descriptions are parallel comma lists, appended after any
						// options already loaded from the resources.
						valor = new StringTokenizer(ce.getValor(), ",");
						descripcion = new StringTokenizer(ce.getDescripcion(), ",");
						while (valor.hasMoreTokens()) {
							((JComboBox) this.campo).addItem(new InfoCombo(descripcion.nextToken(), valor.nextToken()));
						}
						// A negative action also selects an item: -2 selects index 2.
						if (ce.getAccion() < 0)
							((JComboBox) this.campo).setSelectedIndex(-ce.getAccion());

					}
				}
			}
		}
		try {
			this.label = resources.getString(this.id + ".label");
			this.etiqueta.setText(this.label);
			try {
				this.etiqueta.setDisplayedMnemonic(resources.getString(this.id + ".mnemonic").charAt(0));
				// The label is tied to the field only when a mnemonic key exists, since a missing
				// key skips this line.
				this.etiqueta.setLabelFor(this.campo);
			} catch (Exception e) {
			}
		} catch (Exception e1) {
			// Without a label key the text falls back to e.g. "Campo7:" for id 7.
			this.etiqueta.setText("Campo" + this.id + ":");
		}
		try {
			this.campo.setToolTipText(resources.getString(this.id + ".tooltip"));
		} catch (Exception e) {
		}

	}

	/**
	 * Fills the combo from the comma-separated "opciones" (shown text) and "valores" (ids) keys,
	 * paired by position; if the keys are missing the combo stays empty.
	 */
	private void initCombo(ResourceBundle resources) {
		this.campo = new JComboBox();
		try {
			this.campo.setBackground(Color.WHITE);
			this.campo.setFont(new Font("Arial", Font.PLAIN, 12));

			String opciones = resources.getString(id + ".opciones");
			String valores = resources.getString(id + ".valores");
			StringTokenizer descOpcion = new StringTokenizer(opciones, ",");
			StringTokenizer idOpcion = new StringTokenizer(valores, ",");
			while (descOpcion.hasMoreTokens()) {
				((JComboBox) this.campo).addItem(new InfoCombo(descOpcion.nextToken(), idOpcion.nextToken()));
			}
		} catch (Exception e) {
		}
	}

	private void initFecha() {
		String[] meses = { "Mes", "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10", "11", "12" };

		// The "Mes" and "Año" first entries are placeholders that the verifier rejects until a
		// real month and year are chosen.
		this.campo = new JComboBox(meses);
		// With the placeholder, the year combo ends up with 52 entries.
		this.campoAuxiliar = new JComboBox();
		((JComboBox) this.campoAuxiliar).addItem("Año");
		/*
		 * LLENAR LOS AÑOS DESDE EL 2000 HASTA EL 2050
		 */
		for (int i = 2000; i < (2001 + 50); i++) {
			((JComboBox) this.campoAuxiliar).addItem(i + "");
		}

		this.campo.setBackground(Color.WHITE);
		this.campo.setFont(new Font("Arial", Font.PLAIN, 12));

		this.campoAuxiliar.setBackground(Color.WHITE);
		this.campoAuxiliar.setFont(new Font("Arial", Font.PLAIN,
				12));

	}

	/**
	 * The mask has one placeholder per unit of size; a size of 0 or less gives an empty mask.
	 */
	private String initStringMascara(char caracter) {
		return repeat(caracter, this.size);
	}

	private static String repeat(char c, int n) {
		if (n <= 0)
			return "";
		StringBuffer s = new StringBuffer(n);
		for (int i = 0; i < n; i++)
			s.append(c);
		return s.toString();
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLongitud() {
		return this.longitud;
	}

	public void setLongitud(int longitud) {
		this.longitud = longitud;
	}

	public int getMinsize() {
		return this.minsize;
	}

	public void setMinsize(int minsize) {
		this.minsize = minsize;
	}

	public int getPosicion() {
		return this.posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}

	public int getSize() {
		return this.size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSubPosicion() {
		return this.subPosicion;
	}

	public void setSubPosicion(int subPosicion) {
		this.subPosicion = subPosicion;
	}

	public int getValidar() {
		return this.validar;
	}

	public void setValidar(int validar) {
		this.validar = validar;
	}

	public int getVisible() {
		return this.visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public boolean isAdicional() {
		return this.adicional;
	}

	public void setAdicional(boolean adicional) {
		this.adicional = adicional;
	}

	public String getValorDefecto() {
		return this.valorDefecto;
	}

	public void setValorDefecto(String valorDefecto) {
		this.valorDefecto = valorDefecto;
	}

	public JLabel getEtiqueta() {
		return this.etiqueta;
	}

	public void setEtiqueta(JLabel etiqueta) {
		this.etiqueta = etiqueta;
	}

	public JComponent getCampo() {
		return this.campo;
	}

	public void setCampo(JComponent campo) {
		this.campo = campo;
	}

	public JComponent getCampoAuxiliar() {
		return this.campoAuxiliar;
	}

	public void setCampoAuxiliar(JComponent campoAuxiliar) {
		this.campoAuxiliar = campoAuxiliar;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMensajeError() {
		return this.mensajeError;
	}

	public void setMensajeError(String mensajeError) {
		this.mensajeError = mensajeError;
	}


	/**
	 * Installed on each input; checks run in order and stop at the first failure, which sets
	 * mensajeError and returns false.
	 */
	public class FormattedTextFieldVerifier extends InputVerifier {
		public boolean verify(JComponent input) {
			JComponent ftf = null;

			// Reset before each check so a previous failure's message does not linger.
			mensajeError = " ";
			if (input instanceof JFormattedTextField) {
				ftf = input;
				String text = ((JFormattedTextField) ftf).getText();
				JFormattedTextField.AbstractFormatter formatter = ((JFormattedTextField) ftf).getFormatter();
				if (formatter != null) {
					try {
						// Only a parse failure matters here; the parsed value is discarded.
						formatter.stringToValue(text);

					} catch (ParseException pe) {
						mensajeError = "FORMATO INCORRECTO";
						return false;
					}
				}
				// Length is measured after trimming, so with minsize 3 the text " 12 " fails; the
				// message quotes minsize and size as the allowed range.
				if (text.trim().length() < minsize) {
					if (minsize == 1)
						mensajeError = "EL CAMPO NO PUEDE SER VACIO";
					else
						mensajeError = "LA LONGITUD DEL CAMPO DEBE ESTAR ENTRE "
								+ minsize + " Y " + size;
					return false;
				}
				// The required value from a map rule of action 1 must match, ignoring case.
				if (valValue != null
						&& !text.equalsIgnoreCase(valValue)) {
					mensajeError = "VALOR INVALIDO";
					return false;
				}
			} else if (input instanceof JComboBox) {
				ftf = input;
				// Applies to the month and year combos while a placeholder is still selected.
				if ("Mes".equals(((JComboBox) ftf).getSelectedItem()) || "Año".equals(((JComboBox) ftf).getSelectedItem())) {
					mensajeError = "MES O AÑO INCORRECTO";
					return false;
				}
			}
			// Success resets the background to white.
			ftf.setBackground(Color.WHITE);
			return true;
		}

		/**
		 * Returning the verify result keeps focus in the field until its input passes.
		 */
		public boolean shouldYieldFocus(JComponent input) {
			return this.verify(input);
		}
	}
}
