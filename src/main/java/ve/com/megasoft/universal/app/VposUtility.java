package ve.com.megasoft.universal.app;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.VPosUniversal;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.InfoCombo;
import ve.com.megasoft.universal.util.Util;

import static ve.com.megasoft.universal.util.Util.setGridContraints;

/**
 * Swing panel that collects transaction inputs, runs the selected VPosUniversal operation, shows
 * the result and appends it to a daily log file. Everything runs on the event dispatch thread,
 * including the library call made by Procesar.
 */
public class VposUtility extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Width passed to stringFormatRight in format(); changing it changes the width of every line
	 * that format() produces.
	 */
	private static final int MAX_SPACE = 70;

	private static final String TARJETA_COMMAND = "tarjeta";

	private static final String TECLADO_COMMAND = "tecladoAbierto";

	private static final String CHEQUE_COMMAND = "cheque";

	private static final String RECARGA_COMMAND = "recargaServicios";

	private static final String PREA_COMPL_COMMAND = "preautorizacionCompletitud";

	private static final String ANULACION_COMMAND = "anulacion";

	private static final String CIERRE_COMMAND = "cierre";

	private static final String PRECIERRE_COMMAND = "precierre";

	private static final String ULTTXN_COMMAND = "ultimaTransaccion";

	private static final String MISCELANEOS_COMMAND = "miscelaneos";

	private static final String AVANCE_COMMAND = "avanceEfectivo";

	private static final String DEVOLUCION_COMMAND = "devolucion";

	private static final String CONSUMO_COMMAND = "consumoAjuste";

	private static final String OTROS_MEDIOS_COMMAND = "pagoOtrosMedios";

	private static final String MANUALES_COMMAND = "operacionesManuales";

	private static final String CONSULTAS_COMMAND = "consultas";

	private static final String ULT_PROC_COMMAND = "ultimaTransaccionProcesada";

	/**
	 * Read as opciones[opcion - 1] when the log header is written, so the order must match the
	 * opcion numbers set in windowAction. Position 0 is option 1 (tarjeta) and position 16 is
	 * option 17. A new method must be appended here and given the next number.
	 */
	String[] opciones = { TARJETA_COMMAND, TECLADO_COMMAND, CHEQUE_COMMAND, RECARGA_COMMAND, PREA_COMPL_COMMAND, ANULACION_COMMAND, CIERRE_COMMAND, PRECIERRE_COMMAND, ULTTXN_COMMAND,
			MISCELANEOS_COMMAND, AVANCE_COMMAND, DEVOLUCION_COMMAND, CONSUMO_COMMAND, OTROS_MEDIOS_COMMAND, MANUALES_COMMAND, CONSULTAS_COMMAND, ULT_PROC_COMMAND };

	MaskFormatter mascara;

	private JPanel generalPanel = null;

	private JPanel parametrosPanel = null;

	private JPanel metodosPanel = null;

	private JPanel resultPanel = null;

	private JPanel buttonPanel = null;

	private JLabel jlMonto;

	private JLabel jlCedula;

	private JLabel jlNumSeq;

	private JLabel jlMontoAvance;

	private JLabel jlNumCheque;

	private JLabel jlNumCuenta;

	private JLabel jlVtid;

	private JLabel jlReference;

	private JLabel jlType;

	private JLabel jlTipoTarjeta;

	private JFormattedTextField monto;

	private JTextField cedula;

	private JTextField numSeq;

	private JFormattedTextField montoAvance;

	private JTextField numCheque;

	private JTextField numCuenta;

	private JTextField vtid;

	private JTextField reference;

	private JTextField type;

	private JComboBox tipoTarjeta;

	private JTextArea resultado;

	private String voucher = null;

	private JRadioButton tarjetaButton;

	private JRadioButton tecladoAbiertoButton;

	private JRadioButton chequeButton;

	private JRadioButton recargaButton;

	private JRadioButton preautComplButton;

	private JRadioButton anulacionButton;

	private JRadioButton cierreButton;

	private JRadioButton preCierreButton;

	private JRadioButton ultTxnAprobButton;

	private JRadioButton miscelaneosButton;

	private JRadioButton avanceEfectivoButton;

	private JRadioButton devolucionButton;

	private JRadioButton consumoAjusteButton;

	private JRadioButton otrosMediosButton;

	private JRadioButton opManualesButton;

	private JRadioButton consultasButton;

	private JRadioButton ultTxnProcButton;

	private JButton procesarButton;

	private JButton limpiarButton;

	/**
	 * Starts at 1 to match tarjetaButton being preselected and habilitarTarjeta running when the
	 * panel is built. Valid values are 1 to 17. Each value selects a case in procesarOpcion and an
	 * entry in opciones.
	 */
	private int opcion = 1;

	private String log;

	private static String PROCESAR_COMMAND = "procesar";

	private static String LIMPIAR_COMMAND = "limpiar";

	private NumberFormatter dnFormat;

	private NumberFormatter enFormat;

	protected DefaultFormatterFactory currFactory;

	/**
	 * Constructor por defecto
	 */
	public VposUtility()
	{
		super();

		// Permite dibujar los componentes basados en el contenedor y
		// restricciones especificadas
		setLayout(new GridBagLayout());

		// Must run before getGeneralPanel, because getMonto and getMontoAvance install
		// currFactory. In the other order both amount fields would get a null formatter factory.
		initFormatMonto();
		add(getGeneralPanel(), setGridContraints("gridx=0,gridy=1,fill=2", GridBagConstraints.CENTER, new Insets(5, 5, 0, 5)));
	} // Fin del constructor por defecto

	/**
	 * Crea un panel que muestra los datos generales
	 * 
	 * @return JPanel generalPanel
	 */
	private JPanel getGeneralPanel()
	{
		if (generalPanel == null)
		{
			// Instanciar atributo generalPanel
			generalPanel = new JPanel();

			// Permite dibujar los componentes basados en el contenedor y
			// restricciones especificadas
			generalPanel.setLayout(new GridBagLayout());

			generalPanel.add(getParametrosPanel(), setGridContraints("gridx=0,gridy=0", GridBagConstraints.CENTER, new Insets(5, 0, 5, 15)));
			generalPanel.add(getMetodosPanel(), setGridContraints("gridx=1,gridy=0", GridBagConstraints.CENTER, new Insets(5, 0, 5, 15)));
			// Column 2 holds nothing, and GridBagLayout gives an empty column no width, so the
			// result panel sits right after the methods panel.
			generalPanel.add(getResultPanel(), setGridContraints("gridx=3,gridy=0", GridBagConstraints.CENTER, new Insets(5, 0, 5, 0)));
			// gridwidth 4 lets the button row span every column and stay centred below them.
			generalPanel.add(getButtonPanel(), setGridContraints("gridx=0,gridy=1,gridwidth=4", GridBagConstraints.CENTER, new Insets(0, 0, 0, 0)));

			// Runs only after all four sub-panels exist, because it enables or disables every
			// input field. Called any earlier, it would reach fields that are still null.
			habilitarTarjeta();
		}
		return generalPanel;
	} // Fin del metodo getGeneralPanel

	/**
	 * Crea un panel con los componentes para ingresar los parametros de entrada
	 * 
	 * @return JPanel parametrosPanel
	 */
	private JPanel getParametrosPanel()
	{
		if (parametrosPanel == null)
		{
			// Paneles para contener los grupos de parametros
			JPanel basePanel = initPanel("Base");
			JPanel chequePanel = initPanel("Conformación");
			JPanel otrosMediosPanel = initPanel("OtrosMedios");
			JPanel otrosPanel = initPanel("Otros");

			parametrosPanel = new JPanel();

			// Permite dibujar los componentes basados en el contenedor y
			// restricciones especificadas
			parametrosPanel.setLayout(new GridBagLayout());

			// Establecer el borde del panel
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Datos ", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder.setTitleColor(Color.BLACK);
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			parametrosPanel.setBorder(titledBorder);

			// Each label is created before the getter of its field is called, because every getter
			// calls setLabelFor on that label.
			jlMonto = new JLabel();
			jlMonto.setText("Monto: ");
			jlMonto.setFont(new Font("Dialog", Font.PLAIN, 12));
			basePanel.add(jlMonto, setGridContraints("gridx=0,gridy=0", GridBagConstraints.EAST, new Insets(0, 50, 5, 0)));
			basePanel.add(getMonto(), setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 15)));

			jlCedula = new JLabel();
			jlCedula.setText("Cédula: ");
			jlCedula.setFont(new Font("Dialog", Font.PLAIN, 12));
			basePanel.add(jlCedula, setGridContraints("gridx=0,gridy=1", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			basePanel.add(getCedula(), setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlNumCheque = new JLabel();
			jlNumCheque.setText("# Cheque: ");
			jlNumCheque.setFont(new Font("Dialog", Font.PLAIN, 12));
			chequePanel.add(jlNumCheque, setGridContraints("gridx=0,gridy=0", GridBagConstraints.EAST, new Insets(0, 30, 5, 0)));
			chequePanel.add(getNumeroCheque(), setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 15)));

			jlNumCuenta = new JLabel();
			jlNumCuenta.setText("# Cuenta: ");
			jlNumCuenta.setFont(new Font("Dialog", Font.PLAIN, 12));
			chequePanel.add(jlNumCuenta, setGridContraints("gridx=0,gridy=1", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			chequePanel.add(getNumeroCuenta(), setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlNumSeq = new JLabel();
			jlNumSeq.setText("# Secuencia: ");
			jlNumSeq.setFont(new Font("Dialog", Font.PLAIN, 12));
			otrosPanel.add(jlNumSeq, setGridContraints("gridx=0,gridy=0", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			otrosPanel.add(getNumSeq(), setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlMontoAvance = new JLabel();
			jlMontoAvance.setText("Monto Avance: ");
			jlMontoAvance.setFont(new Font("Dialog", Font.PLAIN, 12));
			otrosPanel.add(jlMontoAvance, setGridContraints("gridx=0,gridy=1", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			otrosPanel.add(getMontoAvance(), setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlVtid = new JLabel();
			jlVtid.setText("VTID: ");
			jlVtid.setFont(new Font("Dialog", Font.PLAIN, 12));
			otrosPanel.add(jlVtid, setGridContraints("gridx=0,gridy=2", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			otrosPanel.add(getVtid(), setGridContraints("gridx=1,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlTipoTarjeta = new JLabel();
			jlTipoTarjeta.setText("Tipo Tarjeta: ");
			jlTipoTarjeta.setFont(new Font("Dialog", Font.PLAIN, 12));
			otrosPanel.add(jlTipoTarjeta, setGridContraints("gridx=0,gridy=3", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			otrosPanel.add(getTipoTarjeta(), setGridContraints("gridx=1,gridy=3", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlReference = new JLabel();
			jlReference.setText("Reference: ");
			jlReference.setFont(new Font("Dialog", Font.PLAIN, 12));
			// GridBagLayout skips empty rows, so Type (row 0) shows above Reference (row 3) with
			// no gap between them.
			otrosMediosPanel.add(jlReference, setGridContraints("gridx=0,gridy=3", GridBagConstraints.EAST, new Insets(0, 27, 5, 0)));
			otrosMediosPanel.add(getReference(), setGridContraints("gridx=1,gridy=3", GridBagConstraints.WEST, new Insets(0, 0, 5, 15)));

			jlType = new JLabel();
			jlType.setText("Type: ");
			jlType.setFont(new Font("Dialog", Font.PLAIN, 12));
			otrosMediosPanel.add(jlType, setGridContraints("gridx=0,gridy=0", GridBagConstraints.EAST, new Insets(0, 5, 5, 0)));
			otrosMediosPanel.add(getType(), setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			// Agregar al panel de parametros los sub-paneles de parametros
			parametrosPanel.add(basePanel, setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			parametrosPanel.add(otrosPanel, setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			parametrosPanel.add(chequePanel, setGridContraints("gridx=0,gridy=3", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));
			parametrosPanel.add(otrosMediosPanel, setGridContraints("gridx=0,gridy=4", GridBagConstraints.WEST, new Insets(0, 0, 100, 0)));
		}
		return parametrosPanel;
	} // Fin del metodo getParametrosPanel

	/**
	 * Inicializa un panel con el titulo especificado para distribuir los componentes de captura
	 * 
	 * @param titulo
	 *            Nombre del titulo del panel
	 * @return JPanel panelRetorno
	 */
	private JPanel initPanel(String titulo)
	{
		JPanel panelRetorno = new JPanel();

		// Permite dibujar los componentes basados en el contenedor y
		// restricciones especificadas
		panelRetorno.setLayout(new GridBagLayout());

		TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " " + titulo + " ",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);

		titledBorder.setTitleColor(Color.BLACK);
		titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		panelRetorno.setBorder(titledBorder);

		return panelRetorno;
	} // Fin del metodo initPanel

	/**
	 * Crea los formatos de monto de la aplicación
	 */
	private void initFormatMonto()
	{
		// Crear el formateador invariante
		NumberFormat formato = NumberFormat.getNumberInstance(new Locale("de", "DE"));
		DecimalFormat formatoMonto = (DecimalFormat) formato;
		// Amounts use German separators: "." groups thousands and "," marks decimals, always with
		// two decimals. For example 1234.5 shows as "1.234,50" and zero shows as "0,00", which
		// procesarOpcion treats as no amount.
		formatoMonto.applyPattern("#,##0.00");

		// Instanciar formateadores
		enFormat = new NumberFormatter(formatoMonto);
		// With invalid edits disallowed, a keystroke that would leave unparseable text is refused.
		enFormat.setAllowsInvalid(false);

		// Crear el formateador invariante
		formato = NumberFormat.getNumberInstance(new Locale("de", "DE"));
		// A second DecimalFormat instance is built so that the two formatters do not share one
		// format object.
		formatoMonto = (DecimalFormat) formato;
		formatoMonto.applyPattern("#,##0.00");

		// Instanciar formateadores
		dnFormat = new NumberFormatter(formatoMonto);
		// Values above 1111111111 are rejected. Because invalid edits are refused, a keystroke
		// that would exceed this maximum is also refused.
		dnFormat.setMaximum(new Double(1111111111));
		dnFormat.setAllowsInvalid(false);
		enFormat.setMaximum(new Double(1111111111));
		enFormat.setOverwriteMode(true);
		enFormat.setCommitsOnValidEdit(true);

		// The two-argument constructor takes the default formatter first and the display formatter
		// second. With no edit formatter given, dnFormat is used while the field has focus and
		// enFormat is used when it does not.
		currFactory = new DefaultFormatterFactory(dnFormat, enFormat);
	} // Fin del metodo initFormatMonto

	/**
	 * Crea el campo donde se ingresa el monto de la transacción
	 * 
	 * @return JFormattedTextField monto
	 */
	private JFormattedTextField getMonto()
	{
		// Si el objeto monto es null, crearlo, de lo contrario retornarlo
		if (monto == null)
		{
			// Instanciar atributo monto
			monto = new JFormattedTextField();

			// Establecer cantidad de columnas de tipo monto
			monto.setColumns(10);

			// Establecer la ayuda
			monto.setToolTipText("Ingrese el monto de la transacción");

			// Establecer alineación del texto a la izquierda
			monto.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlMonto.setLabelFor(monto);

			// Shares currFactory with montoAvance, so both amount fields follow the same pattern
			// and maximum.
			monto.setFormatterFactory(currFactory);
		}
		return monto;
	} // Fin del metodo getMonto

	/**
	 * Crea el campo donde se ingresa la cédula de la tarjeta
	 * 
	 * @return JTextField cedula
	 */
	private JTextField getCedula()
	{
		// Si el objeto cedula es null, crearlo, de lo contrario retornarlo
		if (cedula == null)
		{
			// Instanciar atributo cedula
			cedula = new JTextField();

			// Establecer cantidad de columnas de tipo texto
			cedula.setColumns(10);

			// Establecer la ayuda
			cedula.setToolTipText("Ingrese el número de cédula");

			// Establecer alineación del texto a la izquierda
			cedula.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlCedula.setLabelFor(cedula);
		}
		return cedula;
	} // Fin del metodo getCedula

	/**
	 * Crea el campo donde se ingresa el número de secuencia de la transacción
	 * 
	 * @return JTextField numSeq
	 */
	private JTextField getNumSeq()
	{
		// Si el objeto numSeq es null, crearlo, de lo contrario retornarlo
		if (numSeq == null)
		{
			// Instanciar atributo numSeq
			numSeq = new JTextField();

			// Establecer cantidad de columnas como numéricas
			numSeq.setColumns(10);

			// Establecer la ayuda
			numSeq.setToolTipText("Ingrese el número de secuencia de transacción original");

			// Establecer alineación del texto a la izquierda
			numSeq.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlNumSeq.setLabelFor(numSeq);
		}
		return numSeq;
	} // Fin del metodo getNumSeq

	/**
	 * Crea el campo donde se ingresa el monto de avance en efectivo de la transacción
	 * 
	 * @return JFormattedTextField montoAvance
	 */
	private JFormattedTextField getMontoAvance()
	{
		// Si el objeto montoAvance es null, crearlo, de lo contrario retornarlo
		if (montoAvance == null)
		{
			// Instanciar atributo montoAvance
			montoAvance = new JFormattedTextField();

			// Establecer cantidad de columnas de tipo monto
			montoAvance.setColumns(10);

			// Establecer la ayuda
			montoAvance.setToolTipText("Ingrese el monto de avance");

			// Establecer alineación del texto a la izquierda
			montoAvance.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlMontoAvance.setLabelFor(montoAvance);

			montoAvance.setFormatterFactory(currFactory);
		}
		return montoAvance;

	} // Fin del metodo getMontoAvance

	/**
	 * Crea el campo donde se ingresa el número de cheque
	 * 
	 * @return JTextField numCheque
	 */
	private JTextField getNumeroCheque()
	{
		// Si el objeto numCheque es null, crearlo, de lo contrario retornarlo
		if (numCheque == null)
		{
			// Instanciar atributo numCheque
			numCheque = new JTextField();

			// Establecer cantidad de columnas de tipo texto
			numCheque.setColumns(10);

			// Establecer la ayuda
			numCheque.setToolTipText("Ingrese el número de cheque");

			// Establecer alineación del texto a la izquierda
			numCheque.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlNumCheque.setLabelFor(numCheque);
		}
		return numCheque;
	} // Fin del metodo getNumeroCheque

	/**
	 * Crea el campo donde se ingresa el número de cuenta
	 * 
	 * @return JTextField numCuenta
	 */
	private JTextField getNumeroCuenta()
	{
		// Si el objeto numCuenta es null, crearlo, de lo contrario retornarlo
		if (numCuenta == null)
		{
			// Instanciar atributo numCuenta
			numCuenta = new JTextField();

			// Establecer cantidad de columnas de tipo texto
			numCuenta.setColumns(10);

			// Establecer la ayuda
			numCuenta.setToolTipText("Ingrese el número de cuenta");

			// Establecer alineación del texto a la izquierda
			numCuenta.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlNumCuenta.setLabelFor(numCuenta);
		}
		return numCuenta;
	} // Fin del metodo getNumeroCuenta

	/**
	 * Crea el campo donde el VTID de la terminal virtual
	 * 
	 * @return JTextField vtid
	 */
	private JTextField getVtid()
	{
		// Si el objeto vtid es null, crearlo, de lo contrario retornarlo
		if (vtid == null)
		{
			// Instanciar atributo vtid
			vtid = new JTextField();

			// Establecer cantidad de columnas de tipo texto
			vtid.setColumns(10);

			// Establecer la ayuda
			vtid.setToolTipText("Ingrese la identificación de VTID");

			// Establecer alineación del texto a la izquierda
			vtid.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlVtid.setLabelFor(vtid);
		}
		return vtid;
	} // Fin del metodo getVtid

	/**
	 * Crea el campo donde se ingresa el número de reference
	 * 
	 * @return JTextField reference
	 */
	private JTextField getReference()
	{
		// Si el objeto reference es null, crearlo, de lo contrario retornarlo
		if (reference == null)
		{
			// Instanciar atributo reference
			reference = new JTextField();

			// Establecer cantidad de columnas de tipo reference
			reference.setColumns(10);

			// Establecer la ayuda
			reference.setToolTipText("Ingrese el número de reference");

			// Establecer alineación del texto a la izquierda
			reference.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlReference.setLabelFor(reference);
		}
		return reference;
	} // Fin del metodo getReference

	/**
	 * Crea el campo donde se ingresa el valor del campo type
	 * 
	 * @return JTextField type
	 */
	private JTextField getType()
	{
		// Si el objeto type es null, crearlo, de lo contrario retornarlo
		if (type == null)
		{
			// Instanciar atributo type
			type = new JTextField();

			// Establecer cantidad de columnas de tipo texto
			type.setColumns(10);

			// Establecer la ayuda
			type.setToolTipText("Ingrese el valor del campo type");

			// Establecer alineación del texto a la izquierda
			type.setHorizontalAlignment(JTextField.LEFT);

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlType.setLabelFor(type);
		}
		return type;
	} // Fin del metodo getType

	/**
	 * Inicializa un combobox para contener los tipos de tarjeta
	 * 
	 * @return JComboBox
	 */
	private JComboBox getTipoTarjeta()
	{
		// Si el objeto tipoTarjeta es null, crearlo, de lo contrario retornarlo
		if (tipoTarjeta == null)
		{
			// Instanciar objeto tipoTarjeta
			tipoTarjeta = initCombo();

			// Establecer la ayuda
			tipoTarjeta.setToolTipText("Ingrese el tipo de tarjeta empleada para realizar la transacción");

			// Establecer que etiqueta que tiene asociada el campo de texto
			jlTipoTarjeta.setLabelFor(tipoTarjeta);
		}
		return tipoTarjeta;
	} // Fin del metodo getTipoTarjeta

	/**
	 * Inicializa un combo con los tipos de tarjeta
	 * 
	 * @return JComboBox
	 */
	private JComboBox initCombo()
	{
		// Each row is {code, label}. Code "0" is the "Seleccione..." placeholder, and
		// procesarOpcion does not pass it to setTipoTarjetaRecibido.
		final String[][] contenido =
		{
		{ "0", "Seleccione..." },
		{ "C", "Crédito" },
		{ "D", "Débito" },
		{ "P", "Crédito Privado" },
		{ "M", "Cesta Ticket" },
		{ "S", "Sodexo" },
		{ "T", "Visa Electron (PIN)" },
		{ "V", "Visa Electron" } };

		JComboBox jcResultado = new JComboBox();

		for (int i = 0; i < contenido.length; i++)
		{
			// The label goes first and the code second, the reverse of the row order.
			jcResultado.addItem(new InfoCombo(contenido[i][1], contenido[i][0]));
		}
		return jcResultado;
	} // Fin del metodo initCombo

	/**
	 * Crea un panel para mostrar los métodos principales
	 * 
	 * @return JPanel metodosPanel
	 */
	private JPanel getMetodosPanel()
	{
		if (metodosPanel == null)
		{
			metodosPanel = new JPanel();

			// Permite dibujar los componentes basados en el contenedor y
			// restricciones especificadas
			metodosPanel.setLayout(new GridBagLayout());

			// Establecer el borde del panel
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Métodos Universales ",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder.setTitleColor(Color.BLACK);
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			metodosPanel.setBorder(titledBorder);

			// Instanciar objetos de atributos de boton de radio
			tarjetaButton = initRadioButton("Compras", TARJETA_COMMAND);
			// Preselected to match the initial opcion of 1.
			tarjetaButton.setSelected(true);
			tecladoAbiertoButton = initRadioButton("Teclado Abierto", TECLADO_COMMAND);
			chequeButton = initRadioButton("Conformación Cheque", CHEQUE_COMMAND);
			recargaButton = initRadioButton("Recarga Servicios", RECARGA_COMMAND);
			preautComplButton = initRadioButton("Preautorización/Completitud", PREA_COMPL_COMMAND);
			anulacionButton = initRadioButton("Anulación", ANULACION_COMMAND);
			cierreButton = initRadioButton("Cierre", CIERRE_COMMAND);
			preCierreButton = initRadioButton("Precierre", PRECIERRE_COMMAND);
			ultTxnAprobButton = initRadioButton("Ultimo Voucher", ULTTXN_COMMAND);
			miscelaneosButton = initRadioButton("Misceláneos", MISCELANEOS_COMMAND);
			avanceEfectivoButton = initRadioButton("Avance/Retiro", AVANCE_COMMAND);
			devolucionButton = initRadioButton("Devolución", DEVOLUCION_COMMAND);
			consumoAjusteButton = initRadioButton("Consumo/Ajuste", CONSUMO_COMMAND);
			otrosMediosButton = initRadioButton("Pago Otros Medios", OTROS_MEDIOS_COMMAND);
			opManualesButton = initRadioButton("Operaciones Manuales", MANUALES_COMMAND);
			consultasButton = initRadioButton("Consultas", CONSULTAS_COMMAND);
			ultTxnProcButton = initRadioButton("Voucher Ult. Txn Procesada", ULT_PROC_COMMAND);

			// The group keeps at most one method selected. Since tarjeta starts selected, exactly
			// one is always selected.
			ButtonGroup group = new ButtonGroup();
			group.add(tarjetaButton);
			group.add(tecladoAbiertoButton);
			group.add(chequeButton);
			group.add(recargaButton);
			group.add(preautComplButton);
			group.add(anulacionButton);
			group.add(cierreButton);
			group.add(preCierreButton);
			group.add(ultTxnAprobButton);
			group.add(miscelaneosButton);
			group.add(avanceEfectivoButton);
			group.add(devolucionButton);
			group.add(consumoAjusteButton);
			group.add(otrosMediosButton);
			group.add(opManualesButton);
			group.add(consultasButton);
			group.add(ultTxnProcButton);

			metodosPanel.add(tarjetaButton, setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(tecladoAbiertoButton, setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(chequeButton, setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(recargaButton, setGridContraints("gridx=0,gridy=3", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(preautComplButton, setGridContraints("gridx=0,gridy=4", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(anulacionButton, setGridContraints("gridx=0,gridy=5", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(cierreButton, setGridContraints("gridx=0,gridy=6", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(preCierreButton, setGridContraints("gridx=0,gridy=7", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(ultTxnAprobButton, setGridContraints("gridx=0,gridy=8", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(miscelaneosButton, setGridContraints("gridx=0,gridy=9", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(avanceEfectivoButton, setGridContraints("gridx=0,gridy=10", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(devolucionButton, setGridContraints("gridx=0,gridy=11", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(consumoAjusteButton, setGridContraints("gridx=0,gridy=12", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(otrosMediosButton, setGridContraints("gridx=0,gridy=13", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(opManualesButton, setGridContraints("gridx=0,gridy=14", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(consultasButton, setGridContraints("gridx=0,gridy=15", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
			metodosPanel.add(ultTxnProcButton, setGridContraints("gridx=0,gridy=16", GridBagConstraints.WEST, new Insets(2, 0, 2, 0)));
		}
		return metodosPanel;
	} // Fin del metodo getMetodosPanel

	/**
	 * Inicializa un botón de radio de acuerdo a la etiqueta pasada
	 * 
	 * @param etiqueta
	 *            Texto del botón de radio
	 * @param command
	 *            Comando de acción asociado al botón
	 * @return JRadioButton
	 */
	private JRadioButton initRadioButton(String etiqueta, String command)
	{
		JRadioButton jrResultado = null;

		// Instanciar objeto de boton de radio
		jrResultado = new JRadioButton(etiqueta);
		// windowAction dispatches on this action command, so it must equal one of the *_COMMAND
		// constants.
		jrResultado.setActionCommand(command);
		jrResultado.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				windowAction(event);
			}
		});
		return jrResultado;
	} // Fin del metodo initRadioButton

	/**
	 * Crea un panel para dibujar el panel de resultado
	 * 
	 * @return JPanel resultPanel
	 */
	private JPanel getResultPanel()
	{
		if (resultPanel == null)
		{
			// Instanciar atributo resultPanel
			resultPanel = new JPanel();

			// Permite dibujar los componentes basados en el contenedor y
			// restricciones especificadas
			resultPanel.setLayout(new GridBagLayout());

			// Establecer el borde del panel
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Resultado ", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder.setTitleColor(Color.BLACK);
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			resultPanel.setBorder(titledBorder);

			resultPanel.add(getResultado(), setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(5, 5, 32, 5)));
		}
		return resultPanel;
	} // Fin del metodo getResultPanel

	/**
	 * Crea un panel para dibujar el panel de botones
	 * 
	 * @return JPanel buttonPanel
	 */
	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel();

			// Permite dibujar los componentes basados en el contenedor y
			// restricciones especificadas
			buttonPanel.setLayout(new GridBagLayout());

			buttonPanel.add(getProcesar(), setGridContraints("gridx=0,gridy=0", GridBagConstraints.CENTER, new Insets(15, 0, 10, 10)));
			buttonPanel.add(getLimpiar(), setGridContraints("gridx=1,gridy=0", GridBagConstraints.CENTER, new Insets(15, 0, 10, 10)));
		}
		return buttonPanel;
	} // Fin del metodo getButtonPanel

	/**
	 * Inicializa el objeto de resultado
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getResultado()
	{
		// Must be called only once, from getResultPanel. The scroll pane is built only together
		// with the text area, so any later call returns null.
		JScrollPane scrollPane = null;
		if (resultado == null)
		{
			// Instanciar el atributo resultado
			resultado = new JTextArea(31, 40);
			resultado.setToolTipText("Muestra el resultado de la operación realizada");
			resultado.setEditable(false);
			// A monospaced font keeps the log labels aligned. Each label is padded to 14
			// characters including the colon, for example "     Tipo Txn:".
			resultado.setFont(new Font("Courier New", Font.PLAIN, 12));

			// Crear el contenedor donde se mostrara la información
			scrollPane = new JScrollPane(resultado);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		}
		return scrollPane;
	} // Fin del metodo getResultado

	/**
	 * Inicializa el botón procesar
	 * 
	 * @return JButton
	 */
	private JButton getProcesar()
	{
		if (procesarButton == null)
		{
			procesarButton = new JButton("Procesar");
			procesarButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					windowAction(event);
				}
			});
			procesarButton.setActionCommand(PROCESAR_COMMAND);
		}
		return procesarButton;
	} // Fin del metodo getProcesar

	/**
	 * Inicializa el botón limpiar
	 * 
	 * @return JButton
	 */
	private JButton getLimpiar()
	{
		if (limpiarButton == null)
		{
			limpiarButton = new JButton("Limpiar");
			limpiarButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					windowAction(event);
				}
			});
			limpiarButton.setActionCommand(LIMPIAR_COMMAND);
		}
		return limpiarButton;
	} // Fin del metodo getLimpiar

	/**
	 * Procesa los eventos provenientes de los botones
	 * 
	 * @param comando
	 *            String o un objeto de tipo ActionEvent
	 */
	private void windowAction(Object comando)
	{
		// Accepts either an ActionEvent or any object whose toString is a command. Commands that
		// are not listed below are ignored.
		String cmd = null;

		if (comando != null)
		{
			if (comando instanceof java.awt.event.ActionEvent)
				cmd = ((java.awt.event.ActionEvent) comando).getActionCommand();
			else
				cmd = comando.toString();
		}

		if (cmd.equals(PROCESAR_COMMAND)) // procesar
		{
			procesarOpcion();
		} // Fin de procesar
		else if (cmd.equals(LIMPIAR_COMMAND))
		{
			// Clears only the result area and the amount field; the other inputs keep their
			// values.
			resultado.setText("");
			monto.setText("");
		} // Fin de limpiar
		else if (cmd.equals(TARJETA_COMMAND))
		{
			// Each mode pairs an opcion number, used by procesarOpcion and the opciones array,
			// with a habilitar method that decides which inputs are enabled. Several modes share
			// the same habilitar method.
			opcion = 1;
			habilitarTarjeta();
		} // Fin de compra
		else if (cmd.equals(TECLADO_COMMAND))
		{
			opcion = 2;
			habilitarTeclado();
		} // Fin de teclado abierto
		else if (cmd.equals(CHEQUE_COMMAND))
		{
			opcion = 3;
			habilitarCheque();
		} // Fin de cheque
		else if (cmd.equals(RECARGA_COMMAND))
		{
			opcion = 4;
			habilitarTeclado();
		} // Fin de recarga servicios
		else if (cmd.equals(PREA_COMPL_COMMAND))
		{
			opcion = 5;
			habilitarTeclado();
		} // Fin de preautorizacion/completitud
		else if (cmd.equals(ANULACION_COMMAND))
		{
			opcion = 6;
			habilitarAnulacion();
		} // Fin de anulacion
		else if (cmd.equals(CIERRE_COMMAND))
		{
			opcion = 7;
			habilitarCierre();
		} // Fin de cierre
		else if (cmd.equals(PRECIERRE_COMMAND))
		{
			opcion = 8;
			habilitarCierre();
		} // Fin de precierre
		else if (cmd.equals(ULTTXN_COMMAND))
		{
			opcion = 9;
			habilitarCierre();
		} // Fin de ultima transaccion
		else if (cmd.equals(MISCELANEOS_COMMAND))
		{
			opcion = 10;
			habilitarCierre();
		} // Fin de miscelaneos
		else if (cmd.equals(AVANCE_COMMAND))
		{
			opcion = 11;
			habilitarAvance();
		} // Fin de avance
		else if (cmd.equals(DEVOLUCION_COMMAND))
		{
			opcion = 12;
			habilitarTeclado();
		} // Fin de devolucion
		else if (cmd.equals(CONSUMO_COMMAND))
		{
			opcion = 13;
			habilitarTeclado();
		} // Fin de consumo ajuste
		else if (cmd.equals(OTROS_MEDIOS_COMMAND))
		{
			opcion = 14;
			habilitarOtros();
		} // Fin de otros medios
		else if (cmd.equals(MANUALES_COMMAND))
		{
			opcion = 15;
			habilitarTeclado();
		} // Fin de operaciones manuales
		else if (cmd.equals(CONSULTAS_COMMAND))
		{
			opcion = 16;
			habilitarTeclado();
		} // Fin de consultas
		else if (cmd.equals(ULT_PROC_COMMAND))
		{
			opcion = 17;
			habilitarCierre();
		} // Fin de ultima transaccion procesada
	} // Fin del metodo windowAction

	/**
	 * Ejecuta una operacion de acuerdo a la opcion del radio button seleccionada
	 */
	private void procesarOpcion()
	{
		// Indica si ocurrio un error y/o excepcion
		boolean flagExc = false;

		// Descartar el voucher anterior
		voucher = null;

		// Monto de la transaccion y avance
		String montoTxn = "";
		String montoCash = "";

		// Si el monto es cero, enviar vacio
		montoTxn = "0,00".equals(monto.getText().trim()) ? "" : monto.getText().trim();
		// Both amounts reach the library as displayed text with German separators, such as
		// "1.234,50", not as numbers.
		montoCash = "0,00".equals(montoAvance.getText().trim()) ? "" : montoAvance.getText().trim();

		// Only VposUniversalException is caught here. When it is caught, the log is replaced by
		// its message and the voucher file is not read.
		try
		{
			// A new VPosUniversal is created for every run, reading its configuration from ./conf/
			// relative to the working directory.
			VPosUniversal vpos = new VPosUniversal("./conf/");
			String valor;

			// Proceso segun la opcion seleccionada
			switch (opcion)
			{
				case 1:		// Compra
					// The cast holds because initCombo adds only InfoCombo items.
					valor = ((InfoCombo) tipoTarjeta.getSelectedItem()).getValor();
					if (!"0".equals(valor))
						vpos.setTipoTarjetaRecibido(valor);
					vpos.tarjeta(montoTxn, cedula.getText().trim());
					imprimirResultTarjeta(vpos);
					// imprimirResultTarjeta adds no voucher marker, so cases 1, 4 and 16 append it
					// here. The other result printers add their own marker.
					log += Util.NEWLINE + "---------------------------@voucher---------------------------" + Util.NEWLINE;
					break;

				case 2:		// Compra manual/Teclado abierto
					vpos.tecladoAbierto(montoTxn, cedula.getText().trim());
					imprimirResultTeclado(vpos);
					break;

				case 3:		// Cheque
					String cuenta = numCuenta.getText().trim(), cheque = numCheque.getText().trim();
					// The short form is used only when both cheque fields are empty. If just one
					// is filled, the four-argument form receives "" for the other.
					if ("".equals(cuenta) && "".equals(cheque))
						vpos.cheque(montoTxn, cedula.getText().trim());
					else
						vpos.cheque(montoTxn, cedula.getText().trim(), cuenta, cheque);
					imprimirResultCheque(vpos);
					break;

				case 4:		// Recarga servicios
					vpos.recargaServicios(montoTxn, cedula.getText().trim());
					imprimirResultTarjeta(vpos);
					log += Util.NEWLINE + "---------------------------@voucher---------------------------" + Util.NEWLINE;
					break;

				case 5:		// Preautorizacion/completitud
					vpos.preautorizacionCompletitud(montoTxn, cedula.getText().trim());
					imprimirResultTeclado(vpos);
					break;

				case 6:		// Anulacion
					int secuencia;
					try
					{
						// A blank or non-numeric sequence is sent as 0.
						secuencia = Integer.parseInt(numSeq.getText().trim());
					} catch (NumberFormatException ex)
					{
						secuencia = 0;
					}
					String terminal = vtid.getText().trim();
					// With no VTID the one-argument anulacion is used.
					if ("".equals(terminal))
						vpos.anulacion(secuencia);
					else
						vpos.anulacion(secuencia, terminal);
					imprimirResultTeclado(vpos);
					break;

				case 7:		// Cierre
					vpos.cierre();
					imprimirResultCierre(vpos);
					break;

				case 8:		// Precierre
					vpos.precierre();
					imprimirResultPreCierre(vpos);
					break;

				case 9:		// Ultima transaccion
					vpos.ultimaTransaccion();
					imprimirResultUltVoucher(vpos);
					break;

				case 10:	// Miscelaneos
					vpos.miscelaneos();
					imprimirMiscelaneos(vpos);
					break;

				case 11:	// Avance de efectivo
					vpos.avanceEfectivo(montoTxn, montoCash, cedula.getText().trim());
					imprimirAvance(vpos);
					break;

				case 12:	// Devolucion
					vpos.devolucion(montoTxn, cedula.getText().trim());
					imprimirResultTeclado(vpos);
					break;

				case 13:	// Consumo/Ajuste
					vpos.consumoAjuste(montoTxn, cedula.getText().trim());
					imprimirResultTeclado(vpos);
					break;

				case 14:	// Otros medios
					String sReference = reference.getText().trim(), sType = type.getText().trim(), sVtid = vtid.getText().trim();
					// The short form is used only when VTID, reference and type are all empty.
					if ("".equals(sVtid) && "".equals(sReference) && "".equals(sType))
						vpos.pagoOtrosMedios(montoTxn, cedula.getText().trim());
					else
						vpos.pagoOtrosMedios(sVtid, montoTxn, cedula.getText().trim(), sReference, sType);
					imprimirResultTeclado(vpos);
					break;

				case 15:	// Operaciones manuales
					vpos.operacionesManuales(montoTxn, cedula.getText().trim());
					imprimirResultTeclado(vpos);
					break;

				case 16:	// Consultas
					vpos.consultas(montoTxn, cedula.getText().trim());
					imprimirResultTarjeta(vpos);
					log += Util.NEWLINE + "---------------------------@voucher---------------------------" + Util.NEWLINE;
					break;

				case 17:	// Ultima transaccion procesada
					vpos.ultimaTransaccionRealizada();
					imprimirResultUltVoucherProc(vpos);
					break;
			} // Fin del case

			// Obtener el contenido del voucher generado
			voucher = Util.getFileContent(vpos.getNombreVoucher(), "VOUCHER");
		} // Fin del try
		catch (VposUniversalException ex)
		{
			// Indicar que ocurrio una excepcion
			flagExc = true;

			// The message replaces the whole log, so nothing written by an earlier run or a
			// printer is kept.
			log = Util.NEWLINE + ex.getMessage() + Util.NEWLINE;
		} // Fin del catch

		// On screen the marker becomes eight dashes, so the marker line shows as one unbroken run
		// of 62 dashes (27 + 8 + 27). The text is appended, so results pile up until Limpiar is
		// pressed.
		resultado.append(Util.replace(log, "@voucher", "--------"));

		if (flagExc)
		{
			// The error separator is shown on screen and also added to log. actualizarLog then
			// removes that full-width dash line again, because an error log carries no voucher
			// marker.
			resultado.append(Util.NEWLINE + "---------------------------------------------------------------" + Util.NEWLINE);
			log += Util.NEWLINE + "---------------------------------------------------------------";
		}
		// Reached after success and after a VposUniversalException alike, so every run is written
		// to the log file.
		actualizarLog();
	} // Fin del metodo procesarOpcion

	/**
	 * Completa el log con los datos comunes al resultado
	 * 
	 * @param vpos
	 */
	private void imprimirResultTarjeta(VPosUniversal vpos)
	{
		// Starts a fresh log through imprimirResultBase and then adds card data. It adds no
		// voucher marker; callers that want one append it.
		imprimirResultBase(vpos);
		log += "     # Cédula: " + vpos.getNumeroCedula() + Util.NEWLINE;
		log += "    # Tarjeta: " + vpos.getNumeroTarjeta() + Util.NEWLINE;
		log += "          BIN: " + vpos.getBin() + Util.NEWLINE;
		log += "     Producto: " + vpos.getTipoProducto() + Util.NEWLINE;
		log += " Tipo Tarjeta: " + vpos.getTipoTarjeta() + Util.NEWLINE;
		log += "  Tipo Cuenta: " + vpos.getTipoCuenta() + Util.NEWLINE;
		log += "      Voucher: " + vpos.getNombreVoucher() + Util.NEWLINE;
	} // Fin del metodo imprimirResultTarjeta

	/**
	 * Complemeta la información a imprimir para la opcion vposTecladoAbierto
	 * 
	 * @param vpos
	 */
	private void imprimirResultTeclado(VPosUniversal vpos)
	{
		// Reuses the card output and adds the expiration date plus the voucher marker.
		imprimirResultTarjeta(vpos);
		log += "   Fecha Exp.: " + vpos.getFechaExpiracion() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------@voucher---------------------------" + Util.NEWLINE;
	} // Fin del metodo imprimirResultTeclado

	/**
	 * Complemeta la información a imprimir para la opcion chequeConformacion
	 * 
	 * @param vpos
	 */
	private void imprimirResultCheque(VPosUniversal vpos)
	{
		imprimirResultBase(vpos);
		log += "     # Cédula: " + vpos.getNumeroCedula() + Util.NEWLINE;
		log += "     # Cheque: " + vpos.getNumeroCheque() + Util.NEWLINE;
		log += "     # Cuenta: " + vpos.getNumeroCuenta() + Util.NEWLINE;
		log += "       Emisor: " + vpos.getBancoEmisorCheque() + Util.NEWLINE;
		log += "      Voucher: " + vpos.getNombreVoucher() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------@voucher---------------------------" + Util.NEWLINE;
	} // Fin del metodo imprimirResultCheque

	/**
	 * Completa el log con los datos del cierre de totales
	 * 
	 * @param vpos
	 */
	private void imprimirResultCierre(VPosUniversal vpos)
	{
		// The closing-type printers (cierre, precierre, last voucher, miscellaneous, last
		// processed) start log from scratch. They end with a plain dash line and no voucher
		// marker, so actualizarLog drops that line from the file.
		log = Util.NEWLINE;
		log += "     Tipo Txn: " + vpos.getTipoTransaccion() + Util.NEWLINE;
		log += "  # Secuencia: " + vpos.getNumSeq() + Util.NEWLINE;
		log += "   Cod. Resp.: " + vpos.getCodRespuesta() + Util.NEWLINE;
		log += "  Desc. Resp.: " + vpos.getMensajeRespuesta() + Util.NEWLINE;
		log += "         VTID: " + vpos.getTerminalVirtual() + Util.NEWLINE;
		log += " Arch. Cierre: " + vpos.getArchivoCierre() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------------------------------------------";
	} // Fin del metodo imprimirResultCierre

	/**
	 * Completa el log con los datos del precierre de totales
	 * 
	 * @param vpos
	 */
	private void imprimirResultPreCierre(VPosUniversal vpos)
	{
		log = Util.NEWLINE;
		log += "    PreCierre: " + vpos.getArchivoCierre() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------------------------------------------";
	} // Fin del metodo imprimirResultPreCierre

	/**
	 * Completa el log con los datos de la ultima transaccion (Voucher)
	 * 
	 * @param vpos
	 */
	private void imprimirResultUltVoucher(VPosUniversal vpos)
	{
		log = Util.NEWLINE;
		log += "      Voucher: " + vpos.getUltimaTransaccion() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------------------------------------------";
	} // Fin del metodo imprimirResultUltVoucher

	/**
	 * Completa el log con los datos de la ultima transaccion procesada (Voucher)
	 * 
	 * @param vpos
	 */
	private void imprimirResultUltVoucherProc(VPosUniversal vpos)
	{
		log = Util.NEWLINE;
		log += "      Voucher: " + vpos.getUltimaTransaccionProc() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------------------------------------------";
	} // Fin del metodo imprimirResultUltVoucherProc

	/**
	 * Completa el log con los datos del ultimo cierre
	 * 
	 * @param vpos
	 */
	private void imprimirMiscelaneos(VPosUniversal vpos)
	{
		log = Util.NEWLINE;
		log += "  Ult. Cierre: " + vpos.getArchivoCierre() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------------------------------------------";
	} // Fin del metodo imprimirMiscelaneos

	/**
	 * Completa el log con los datos del avance de efectivo
	 * 
	 * @param vpos
	 */
	private void imprimirAvance(VPosUniversal vpos)
	{
		imprimirResultTarjeta(vpos);
		log += " Resp. Avance: " + vpos.getCodRespuestaAvance() + Util.NEWLINE;
		log += Util.NEWLINE + "---------------------------@voucher---------------------------" + Util.NEWLINE;
	} // Fin del metodo imprimirAvance

	/**
	 * Inicia el log con los datos comunes de la transaccion
	 * 
	 * @param vpos
	 */
	private void imprimirResultBase(VPosUniversal vpos)
	{
		// Assigns rather than appends, so it must be the first printer called in a run.
		log = Util.NEWLINE + "     Tipo Txn: " + vpos.getTipoTransaccion() + Util.NEWLINE + "    Fecha Txn: " + vpos.getFechaTransaccion() + Util.NEWLINE + "     Hora Txn: "
				+ vpos.getHoraTransaccion() + Util.NEWLINE + "    Monto Txn: " + vpos.getMontoTransaccion() + Util.NEWLINE + "  # Secuencia: " + vpos.getNumSeq() + Util.NEWLINE
				+ "   Cod. Resp.: " + vpos.getCodRespuesta() + Util.NEWLINE + "  Desc. Resp.: " + vpos.getMensajeRespuesta() + Util.NEWLINE + "#Autorización: "
				+ vpos.getNumeroAutorizacion() + Util.NEWLINE + "Cod. Acquirer: " + vpos.getCodigoAdquiriente() + Util.NEWLINE + "  Autorizador: " + vpos.getNombreAutorizador()
				+ Util.NEWLINE + "       # Lote: " + vpos.getNumeroLote() + Util.NEWLINE + " # Referencia: " + vpos.getNumeroReferencia() + Util.NEWLINE + "         VTID: "
				+ vpos.getTerminalVirtual() + Util.NEWLINE + "   Afiliación: " + vpos.getCodigoAfiliacion() + Util.NEWLINE + "          TID: " + vpos.getTID() + Util.NEWLINE;
	} // Fin del metodo imprimirResultBase

	/**
	 * Formatea un linea para ajustar la imprecion de voucher
	 * 
	 * @param origen
	 *            Linea origen a ajustar
	 * @param idLinea
	 *            Identificador de la linea a imprimir
	 * @return String
	 */
	protected String format(String origen, int idLinea)
	{
		// Passes origen to stringFormatRight with width MAX_SPACE (70), then appends "@linea" and
		// the id. For example, idLinea 3 gives a result ending in "@linea3".
		return ve.com.megasoft.util.Util.stringFormatRight(origen, MAX_SPACE) + "@linea" + idLinea;
	} // Fin del método format

	private void habilitarTarjeta()
	{
		// Baseline state shared by every mode: amount, cedula and card type are enabled,
		// everything else is disabled, and focus goes to the amount. The other habilitar methods
		// call this first and change only what differs, so each mode starts from the same state
		// whatever was selected before.
		monto.setEnabled(true);
		cedula.setEnabled(true);
		numSeq.setEnabled(false);
		montoAvance.setEnabled(false);
		vtid.setEnabled(false);
		tipoTarjeta.setEnabled(true);
		numCheque.setEnabled(false);
		numCuenta.setEnabled(false);
		type.setEnabled(false);
		reference.setEnabled(false);
		monto.requestFocus(true);
	} // Fin del metodo habilitarTarjeta

	private void habilitarTeclado()
	{
		habilitarTarjeta();
		tipoTarjeta.setEnabled(false);
	} // Fin de metodo habilitarTeclado

	private void habilitarCheque()
	{
		habilitarTarjeta();
		tipoTarjeta.setEnabled(false);
		numCheque.setEnabled(true);
		numCuenta.setEnabled(true);
	} // Fin del metodo habilitarCheque

	private void habilitarAnulacion()
	{
		habilitarTarjeta();
		tipoTarjeta.setEnabled(false);
		numSeq.setEnabled(true);
		vtid.setEnabled(true);
	} // Fin del habilitarAnulacion

	private void habilitarCierre()
	{
		habilitarTarjeta();
		tipoTarjeta.setEnabled(false);
		// Closing-type operations take no amount or cedula; procesarOpcion does not read them for
		// cases 7 to 10 and 17.
		monto.setEnabled(false);
		cedula.setEnabled(false);
	} // Fin del metodo habilitarCierre

	private void habilitarAvance()
	{
		habilitarTarjeta();
		tipoTarjeta.setEnabled(false);
		montoAvance.setEnabled(true);
	} // Fin del metodo habilitarAvance

	private void habilitarOtros()
	{
		habilitarTarjeta();
		tipoTarjeta.setEnabled(false);
		vtid.setEnabled(true);
		reference.setEnabled(true);
		type.setEnabled(true);
	} // Fin del metodo habilitarOtros

	/**
	 * Acutaliza e imprime el log y voucher
	 */
	private void actualizarLog()
	{
		FileWriter writer = null;
		// One file per day, named "uLog_" followed by the date as yyyyMMdd, in the working
		// directory. It is opened in append mode so runs accumulate.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
		// The trailing "z" prints the default time zone in the header timestamp.
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z");
		Date today = new Date();
		String filename = "uLog_" + sdf1.format(today) + ".log";
		try
		{
			writer = new FileWriter(filename, true);

			// Reemplazar las lineas de voucher con trazo en caso de existir
			if (log.indexOf("@voucher") > 0)
			{
				// Log always starts with a newline, so the marker is never at index 0 and "> 0"
				// works as a presence check. Replacing the marker and each run of 27 dashes turns
				// the marker line into "*************************** Voucher
				// ***************************".
				log = Util.replace(log, "@voucher", " Voucher ");
				log = Util.replace(log, "---------------------------", "***************************");
			}
			else
			{
				// Without a voucher the full-width dash separator is removed, so only entries with
				// a voucher get a banner in the file.
				log = Util.replace(log, "---------------------------------------------------------------", "");
			}

			// opcion must be in 1..17 for this lookup to stay inside opciones.
			writer.write(Util.NEWLINE + "--->>> [Método " + opciones[opcion - 1] + ": " + sdf2.format(today) + "]");
			writer.write(log);

			// Si se obtuvo un voucher, escribirlo en el log
			if (voucher != null && voucher.indexOf("VOUCHER NO GENERADO") < 0)
			{
				// Skipped when the voucher text contains "VOUCHER NO GENERADO".
				writer.write(voucher);
			}
		}
		catch (IOException ioEx)
		{
			// Write failures are reported in the result area and are not rethrown; the run's
			// result stays on screen.
			resultado.append(Util.NEWLINE + "Error generando archivo log");
		}
		finally
		{
			// Closed in finally so the file is released even when a write fails.
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException ioEx)
				{
					resultado.append("Error cerrando archivo log");
				}
			}
		}
	} // Fin del método actualizarLog

	/**
	 * Crea el contenedor principal del objeto gr&oum;fico produce los componentes gr&ulm;ficos necesarios
	 */
	private static void createAndShowGUI()
	{
		// Establece que las ventanas tendran la decoración
		// provista por el look and feel
		JFrame.setDefaultLookAndFeelDecorated(true);

		// Crea la aplicación
		JFrame frame = new JFrame("VPOS Utility 1.0.0");

		// Establecer que cuando se cierre la ventana, se termine
		// la ejecución de la aplicación
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Agregar el menú
		addMenu(frame);

		// Instanciar el objeto gráfico
		JComponent newContentPane = new VposUtility();
		// Swing expects a content pane to be opaque so that it paints its own background.
		newContentPane.setOpaque(true); // Contenido es opaco

		frame.setContentPane(newContentPane);

		// Hacer visible la ventana
		frame.pack();
		// pack sizes the frame to its contents first; with resizing turned off, that size stays
		// fixed.
		frame.setResizable(false);
		frame.setLocation(400, 200);
		frame.setVisible(true);
	} // Fin del metodo createAndShowGUI

	/**
	 * Agrega un menu a la aplicación
	 * 
	 * @param frame
	 */
	private static void addMenu(JFrame frame)
	{
		final JMenu jmHelp = new JMenu("Ayuda");

		final JMenuItem jmiAbout = new JMenuItem("Acerca de...");
		jmHelp.add(jmiAbout);

		JMenuBar jmb = new JMenuBar();
		jmb.add(jmHelp);

		jmiAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				mostrarInfoApp();
			}
		});

		frame.setJMenuBar(jmb);
	} // Fin del metodo addMenu

	private static void mostrarInfoApp()
	{
		JLabel jlAcerca = new JLabel();
		try
		{
			// The VPos is built from ./conf/ before the version is read. A VPosException at this
			// point shows an error text instead.
			new VPos("./conf/");
			jlAcerca.setFont(new Font("Arial", Font.PLAIN, 12));
			// java.version is the version of the JVM running the application.
			jlAcerca.setText("<html><b>VPOS Version: </b>" + VPos.getVersion() + "<br><b>JDK Compilación: </b>"
					+ System.getProperty("java.version") + "<br></html>");
		}
		catch (VPosException vpEx)
		{
			jlAcerca.setText("Error obteniendo información");
		}
		JOptionPane.showMessageDialog(null, jlAcerca, "Acerca de...", JOptionPane.PLAIN_MESSAGE);
	} // Fin del metodo mostrarInfoApp

	/**
	 * Ejecuta la creación del contenedor
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Programar la ejecución de la aplicación
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// invokeLater builds the window on the event dispatch thread, where Swing
				// components are meant to be created and used.
				createAndShowGUI();
			}
		});
	} // Fin del metodo main
} // Fin de la clase VposUtility
