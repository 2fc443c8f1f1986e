package ve.com.megasoft.universal.configuracion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.AppJFormattedTextField;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

/**
 * Panel correspondiente al modulo de configuracion de impresion.
 */
public class PanelVouchers extends JPanel {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;
	
	/** Icono guardar */
	private final static ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;

	/** Icono editar */
	private final static ImageIcon IMAGEN_EDITAR = Sistema.iEditar;
	/** Icono directorio activo */
	private final static ImageIcon IMAGEN_DIR_ACTIVO = Sistema.iDirectorioActivo;
	/** Icono directorio inactivo */
	private final static ImageIcon IMAGEN_DIR_INACTIVO = Sistema.iDirectorioInactivo;

	/** Referencia al objeto de configuracion de Universal.*/
	Sistema configuracion;
	
	/** Referencia al objeto de configuracion de Vpos*/
	ve.com.megasoft.bean.Sistema confVpos;
	
	/** Mascara de formato para los campos.*/
	MaskFormatter mascara;

	/** Archivo con los datos de configuracion de vpos */
	IniFile vposFile;
	
	/** Panel correspondiente a la seccion de encabezado**/
	private JPanel infoGeneral = null;
	
	/** Panel auxiliar**/
	private JPanel infoGeneralAux1 = null;
	
	/** Panel auxiliar**/
	private JPanel infoGeneralAux2 = null;

	/** Panel correspondiente a la configuracion de rutas**/
	private JPanel infoRutas = null;
	
	/** Panel correspondiente a la configuracion del cierre**/
	private JPanel infoCierre = null;
	
	/** Boton para editar informacion general */
	private AppJButton saveGeneral = null;
	
	/** Boton para editar informacion de las rutas */
	private AppJButton saveRutas = null;
	
	/** Boton para editar informacion del reporte de cierre */
	private AppJButton saveCierre = null;
	
	/** Boton seleccionar directorio de archivos de vouchers */
	private AppJButton directorioVouchers = null;
	
	/** Boton seleccionar directorio de archivos de timer tracking */
	private AppJButton directorioTimer = null;
		
	/** Check impresora fiscal */
	private JCheckBox cbPrinterFiscal = null;

	/** Check para mostrar secciones de totales en cero */
	private JCheckBox cbIgualCero = null;
	
	/** Check para mostrar fecha y hora en los detalles */
	private JCheckBox cbDetalle = null;
	
	/** Check para detallar lealtad en debito */
	private JCheckBox cbLealtadDebito = null;
	
	/** Check para detallar lealtad en credito */
	private JCheckBox cbLealtadCredito = null;
	
	/** Check para incluir lineas en blanco */
	private JCheckBox cbSaltoLinea = null;

	/** Check para detallar por marca */
	private JCheckBox cbMarca = null;
	
	/** Check para imprimir encabezado por banco */
	private JCheckBox cbEncabezadoBanco = null;

	/** Check para mostrar resumen por banco */
	private JCheckBox cbResumenBanco = null;
	
	/** Check para mostrar el detalle de los  totales por banco.*/
	private JCheckBox cbDetalleBanco = null;

	/** Check para mostrar en consolidado */
	private JCheckBox cbConsolidado = null;
	
	/** Combo de opcion para indicar el numero de copias */
	private JComboBox cbCopias = null;
	
	/** Check para mostrar detalle de mesero en cierre */
	private JCheckBox cbDetalleMesero = null;
	
	
	/** Etiqueta para el campo de comercio */
	private JLabel jlComercio = null;

	/** Etiqueta para el campo localidad */
	private JLabel jlLocalidad = null;

	/** Etiqueta para el campo rif */
	private JLabel jlRif = null;

	/** Etiqueta para el numero de copias */
	private JLabel jlcopias = null;
	
	/** Etiqueta para la ruta de los vouchers.*/
	private JLabel jlRutaVouchers = null;

	/** Etiqueta para la ruta del timer tracking.*/
	private JLabel jlRutaTimer = null;

	/** Relleno */
	private JLabel jlAux1 = null;

	/** Relleno */
	private JLabel jlAux2 = null;
	
	/** Campo para el nombre del comercio */
	private AppJFormattedTextField comercio = null;	
	
	/** Campo para el nombre de la localidad */
	private AppJFormattedTextField localidad = null;
	
	/** Campo para el rif */
	private AppJFormattedTextField rif = null;

	/** Campo para la ruta de los archivos de vouchers */
	private AppJFormattedTextField rutaVouchers = null;
	
	/** Campo para la ruta de los archivos de timer tracking */
	private AppJFormattedTextField rutaTimer = null;
	
	/** Evento. Cambiar a modo edicion seccion General. */
	protected String EDIT_GENERAL = "editGeneral";

	/** Evento. Cambiar a modo edicion seccion Rutas. */
	protected String EDIT_RUTAS = "editRutas";
	
	/** Evento. Cambiar a modo edicion seccion Cierre. */
	protected String EDIT_CIERRE = "editCierre";
	
	/** Evento. Seleccionar ruta de vouchers. */
	protected String SELECT_VOUCHER = "selectVoucher";

	/** Evento. Seleccionar ruta de timer tracking. */
	protected String SELECT_TIMER = "selectTimer";
	
	/**
	 * Constructor
	 * 
	 * @param configuracion objeto con los datos de configuracion de Universal {@link Sistema}.
	 * @param confVpos objeto con los datos de configuracion de Vpos.
	 */
	public PanelVouchers(Sistema configuracion, ve.com.megasoft.bean.Sistema confVpos ){		
		// The three sections are stacked in one column: encabezado at row 0, rutas at row 1 and
		// cierre at row 2. Each starts in view mode with its fields disabled.
		super(new GridBagLayout());
		this.configuracion = configuracion;
		this.confVpos = confVpos;
		
		// Every save in this panel writes to this IniFile and flushes it. confVpos is only read,
		// to fill the fields when they are built; the save methods do not set values on it.
		this.vposFile = confVpos.getVposConf();

		add(getinfoGeneral(),
				Util.setGridContraints("gridx=0,gridy=0,ipadx=14,fill=2",
						GridBagConstraints.CENTER, new Insets(4, 5, 0, 5)));
		
		// This must run after getinfoGeneral(), because the fields it disables are created lazily
		// inside that call; run earlier, they would still be null. The same applies to the Rutas
		// and Cierre sections below.
		desactivarCamposGeneral();
		
		add(getInfoRutas(),
				Util.setGridContraints("gridx=0,gridy=1,fill=2",
						GridBagConstraints.CENTER, new Insets(6, 5, 0, 5)));
		
		desactivarCamposRutas();

		// The bottom inset of 150 leaves blank space under the last section.
		add(getInfoCierre(),
				Util.setGridContraints("gridx=0,gridy=2,fill=2",
						GridBagConstraints.CENTER, new Insets(6, 5, 150, 5)));
		
		desactivarCamposCierre();

	}

	/**
	 * Crea la seccion de encabezado
	 * @return {@link javax.swing.JPanel}.  Seccion de encabezado.
	 */
	private JPanel getinfoGeneral(){

		if(infoGeneral == null)
		{
			infoGeneral = new JPanel();
			infoGeneral.setLayout(new GridBagLayout());

			infoGeneralAux1 = new JPanel();
			infoGeneralAux1.setLayout(new GridBagLayout());

			infoGeneralAux2 = new JPanel();
			infoGeneralAux2.setLayout(new GridBagLayout());
			
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Encabezado / Impresi\u00f3n ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, java.awt.Color.BLACK);
			titledBorder.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 11));
			infoGeneral.setBorder(titledBorder);
		
			// Each label is created before its field getter is called, because the getter calls
			// setLabelFor on that label. With the order reversed, the label would still be null.
			jlComercio = new JLabel();
			jlComercio.setText("Nombre del comercio: ");
			jlComercio.setFont(new Font("Dialog", Font.BOLD, 12));
			jlComercio.setDisplayedMnemonic(KeyEvent.VK_C);
			jlComercio.setHorizontalAlignment(SwingConstants.LEFT);
			// The second setFont replaces the first, so this label is plain like the others.
			jlComercio.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			infoGeneralAux1.add(jlComercio, Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 10)));
			infoGeneralAux1.add(getComercio(), Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST,
					new Insets(0, 0, 2, 0)));

			jlLocalidad = new JLabel();
			jlLocalidad.setText("Localidad: ");
			jlLocalidad.setDisplayedMnemonic(KeyEvent.VK_L);
			jlLocalidad.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			infoGeneralAux1.add(jlLocalidad, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 10)));
			infoGeneralAux1.add(getLocalidad(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 20)));
			
			jlRif = new JLabel();
			jlRif.setText("R.I.F.: ");
			jlRif.setDisplayedMnemonic(KeyEvent.VK_R);
			jlRif.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			infoGeneralAux1.add(jlRif, Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 10)));
			infoGeneralAux1.add(getRif(), Util.setGridContraints("gridx=1,gridy=2", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 20)));

			// A blank label used only as a spacer; its text is never read. Its right inset of 50
			// adds room to the right of the field column.
			jlAux2 = new JLabel();
			jlAux2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
			jlAux2.setPreferredSize(new java.awt.Dimension(7, 20));
			jlAux2.setText(" ");
			infoGeneralAux1.add(jlAux2, Util.setGridContraints("gridx=3,gridy=0", GridBagConstraints.EAST, 
					new Insets(0, 0, 2, 50)));

			jlcopias = new JLabel();
			jlcopias.setText("N\u00famero de copias: ");
			jlcopias.setDisplayedMnemonic(KeyEvent.VK_N);
			jlcopias.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			infoGeneralAux2.add(jlcopias, Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 28)));
			infoGeneralAux2.add(getCbCopias(), Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 5)));

			// A blank spacer. Its right inset of 110 pushes the fiscal printer check and the save
			// button toward the right edge.
			jlAux1 = new JLabel();
			jlAux1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
			jlAux1.setPreferredSize(new java.awt.Dimension(7, 20));
			jlAux1.setText(" ");
			infoGeneralAux2.add(jlAux1, Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 0, 110)));

			infoGeneralAux2.add(getCbPrinterFiscal(), Util.setGridContraints("gridx=3,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 40)));
			
			
			infoGeneralAux2.add(getsaveGeneral(), Util.setGridContraints("gridx=4,gridy=0", GridBagConstraints.EAST, 
					new Insets(0, 0, 2, 1)));
			
			infoGeneral.add(infoGeneralAux1, Util.setGridContraints("gridx=0,gridy=0,fill=2",
					GridBagConstraints.CENTER, new Insets(0, 0, 0, 0)));		
			
			infoGeneral.add(infoGeneralAux2, Util.setGridContraints("gridx=0,gridy=1,fill=2",
					GridBagConstraints.CENTER, new Insets(0, 0, 0, 0)));		
			
		}

		return infoGeneral;
	}

	/**
	 * Campo nombre del comercio.
	 * @return {@link AppJFormattedTextField}. Campo nombre del comercio.
	 */
	private AppJFormattedTextField getComercio(){
		if(comercio == null)
		{
			comercio = new AppJFormattedTextField();
			comercio.setColumns(28);
			comercio.setToolTipText("Indique el nombre del comercio");
			comercio.setHorizontalAlignment(SwingConstants.LEFT);
			comercio.setText(confVpos.getEncabezado1());
			comercio.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlComercio.setLabelFor(comercio);
		}
		
		return comercio;
	}
	
	/**
	 * Campo localidad del comercio.
	 * @return {@link AppJFormattedTextField}. Campo localidad del comercio.
	 */
	private AppJFormattedTextField getLocalidad(){
		if(localidad == null)
		{
			localidad = new AppJFormattedTextField();
			localidad.setColumns(28);
			localidad.setToolTipText("Indique la localidad del comercio");
			localidad.setHorizontalAlignment(SwingConstants.LEFT);
			localidad.setText(confVpos.getLocalidad());
			localidad.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlLocalidad.setLabelFor(localidad);
		}
		
		return localidad;
	}

	/**
	 * Campo R.I.F. del comercio.
	 * @return {@link AppJFormattedTextField}. Campo R.I.F. del comercio.
	 */
	private AppJFormattedTextField getRif(){
		if(rif == null)
		{
			rif = new AppJFormattedTextField();
			rif.setColumns(28);
			rif.setToolTipText("Indique la localidad del comercio");
			rif.setHorizontalAlignment(SwingConstants.LEFT);
			rif.setText(confVpos.getRif());
			rif.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlRif.setLabelFor(rif);
		}
		
		return rif;
	}

	/**
	 * Combo de opcion numero de copias.
	 * @return {@link JComboBox}. Combo de numero de copias.
	 */
	private JComboBox getCbCopias(){
		if(cbCopias == null)
		{
			String[] stCopias = {"1","2"};
			cbCopias = new JComboBox(stCopias);
			cbCopias.setToolTipText("Indique el n\u00famero de copias de vouchers a imprimir");
			// Any stored value other than 1 shows as "2". So 1 selects index 0, while 0, 2 or 5
			// select index 1. Saving the section then writes 2, so an out-of-range stored value
			// becomes 2.
			int index = confVpos.getCopias();
			index = (index == 1)? index:2;
			// The index is 0-based, so a stored count of 1 or 2 maps to index 0 or 1.
			cbCopias.setSelectedIndex(index-1);
			cbCopias.setFont(new Font("Dialog", Font.PLAIN, 12));
			cbCopias.setPreferredSize(new java.awt.Dimension(40, 21));
			jlcopias.setLabelFor(cbCopias);
		}

		return cbCopias;
	}
	
	/**
	 * Check para indicar si posee impresoraFiscal.
	 * @return {@link JCheckBox}. Check uso de impresora fiscal
	 */
	private JCheckBox getCbPrinterFiscal(){
		if(cbPrinterFiscal == null)
		{
			cbPrinterFiscal = new JCheckBox("Uso de Impresora Fiscal");
			// Only the stored value 1 checks the box. Any other value, including 0, leaves it
			// unchecked.
			cbPrinterFiscal.setSelected(confVpos.getPrinterfiscal()==1);
			cbPrinterFiscal.setToolTipText("Indique si ser\u00e1 empleada una impresora fiscal");
			cbPrinterFiscal.setFont(new Font("Dialog", Font.PLAIN, 12));
		}

		return cbPrinterFiscal;
	}
		
	/**
	 * Boton editar/guardar campos Encabezado.
	 * @return {@link AppJButton}. Boton editar/guardar campos Encabezado.
	 */
	private AppJButton getsaveGeneral(){
		if(saveGeneral == null)
		{
			// Nothing in this class disables the save buttons. Their disabled icon is never
			// displayed and serves only as the edit/view flag read by windowAction, which swaps
			// both icons on every press.
			saveGeneral = new AppJButton();
			saveGeneral.setPreferredSize(new java.awt.Dimension(25, 20));
			saveGeneral.setIcon(IMAGEN_EDITAR);
			saveGeneral.setDisabledIcon(IMAGEN_GUARDAR);
			saveGeneral.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			// windowAction compares the command against the current value of EDIT_GENERAL. The
			// field and the button's command must match when the button is pressed.
			saveGeneral.setActionCommand(EDIT_GENERAL);
		}
		
		return saveGeneral;
	}
	
	/**
	 * Crea la seccion de configuracion de rutas
	 * @return {@link javax.swing.JPanel}.  Seccion de configuracion de rutas
	 */
	private JPanel getInfoRutas(){

		if(infoRutas == null)
		{
			infoRutas = new JPanel();
			infoRutas.setLayout(new GridBagLayout());

			TitledBorder titledBorder3 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Rutas ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder3.setTitleColor(java.awt.Color.BLACK);
			titledBorder3.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 11));
			infoRutas.setBorder(titledBorder3);
			
			jlRutaVouchers = new JLabel();
			jlRutaVouchers.setText("Vouchers: ");
			jlRutaVouchers.setToolTipText("");
			jlRutaVouchers.setDisplayedMnemonic(KeyEvent.VK_H);
			jlRutaVouchers.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			infoRutas.add(jlRutaVouchers, Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 10)));
			infoRutas.add(getRutaVouchers(), Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));			
			// The chooser buttons are enabled only while the Rutas section is in edit mode.
			infoRutas.add(getDirectorioVouchers(), Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));
						
			jlRutaTimer = new JLabel();
			// The trailing spaces widen column 0, which both route labels share. They set the gap
			// before the path fields.
			jlRutaTimer.setText("Timer Tracking:             ");
			jlRutaTimer.setDisplayedMnemonic(KeyEvent.VK_T);
			jlRutaTimer.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			infoRutas.add(jlRutaTimer, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 10)));
			infoRutas.add(getRutaTimer(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));			
			infoRutas.add(getDirectorioTimer(), Util.setGridContraints("gridx=2,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 52)));

			// Column 3 is left empty. The right inset of 52 on the timer chooser button provides
			// the gap before the save button.
			infoRutas.add(getsaveRutas(), Util.setGridContraints("gridx=4,gridy=1", GridBagConstraints.EAST, 
					new Insets(0, 0, 2, 1)));			
		}

		return infoRutas;
	}

	/**
	 * Campo ruta vouchers.
	 * @return {@link AppJFormattedTextField}. Campo ruta vouchers.
	 */
	private AppJFormattedTextField getRutaVouchers(){
		if(rutaVouchers == null)
		{
			rutaVouchers = new AppJFormattedTextField();
			rutaVouchers.setColumns(26);
			rutaVouchers.setToolTipText("Indique la ruta donde ser\u00e1n ubicados los vouchers");
			rutaVouchers.setHorizontalAlignment(SwingConstants.LEFT);
			rutaVouchers.setText(confVpos.getPath());
			rutaVouchers.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlRutaVouchers.setLabelFor(rutaVouchers);
		}
		
		return rutaVouchers;
	}

	/**
	 * Campo ruta timer tracking.
	 * @return {@link AppJFormattedTextField}. Campo ruta timer tracking.
	 */
	private AppJFormattedTextField getRutaTimer(){
		if(rutaTimer == null)
		{
			rutaTimer = new AppJFormattedTextField();
			rutaTimer.setColumns(26);
			rutaTimer.setToolTipText("Indique la ruta donde ser\u00e1n ubicados los archivos de timer tracking");
			rutaTimer.setHorizontalAlignment(SwingConstants.LEFT);
			rutaTimer.setText(confVpos.getPathtimer());
			rutaTimer.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlRutaTimer.setLabelFor(rutaTimer);
		}
		
		return rutaTimer;
	}
	
	/**
	 * Boton seleccionar directorio de los archivos de vouchers.
	 * @return {@link AppJButton}. Boton seleccionar directorio de los archivos de vouchers.
	 */
	private AppJButton getDirectorioVouchers(){
		if(directorioVouchers == null)
		{
			directorioVouchers = new AppJButton();
			directorioVouchers.setPreferredSize(new java.awt.Dimension(25, 21));
			directorioVouchers.setIcon(IMAGEN_DIR_ACTIVO);
			directorioVouchers.setDisabledIcon(IMAGEN_DIR_INACTIVO);
			directorioVouchers.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			directorioVouchers.setActionCommand(SELECT_VOUCHER);
		}
		
		return directorioVouchers;
	}

	/**
	 * Boton seleccionar directorio de los archivos en timer tracking.
	 * @return {@link AppJButton}. Boton seleccionar directorio de los archivos de timer tracking.
	 */	
	private AppJButton getDirectorioTimer(){
		if(directorioTimer == null)
		{
			directorioTimer = new AppJButton();
			directorioTimer.setPreferredSize(new java.awt.Dimension(25, 21));
			directorioTimer.setIcon(IMAGEN_DIR_ACTIVO);
			directorioTimer.setDisabledIcon(IMAGEN_DIR_INACTIVO);
			directorioTimer.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			directorioTimer.setActionCommand(SELECT_TIMER);
		}
		
		return directorioTimer;
	}

	/**
	 * Boton editar/guardar campos Rutas.
	 * @return {@link AppJButton}. Boton editar/guardar campos Rutas.
	 */
	private AppJButton getsaveRutas(){
		if(saveRutas == null)
		{
			saveRutas = new AppJButton();
			saveRutas.setPreferredSize(new java.awt.Dimension(25, 20));
			saveRutas.setIcon(IMAGEN_EDITAR);
			saveRutas.setDisabledIcon(IMAGEN_GUARDAR);
			saveRutas.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			saveRutas.setActionCommand(EDIT_RUTAS);
		}
		
		return saveRutas;
	}

	/**
	 * Crea la seccion de configuracion del reporte de cierre
	 * @return {@link javax.swing.JPanel}.  Seccion de reporte de cierre
	 */
	private JPanel getInfoCierre(){

		if(infoCierre == null)
		{
			infoCierre = new JPanel();
			infoCierre.setLayout(new GridBagLayout());

			TitledBorder titledBorder3 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Reporte de Cierre ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder3.setTitleColor(java.awt.Color.BLACK);
			titledBorder3.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 11));
			infoCierre.setBorder(titledBorder3);
			
			infoCierre.add(getCbDetalle(), Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));
			
			infoCierre.add(getCbConsolidado(), Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbMarca(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbIgualCero(), Util.setGridContraints("gridx=0,gridy=3", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbSaltoLinea(), Util.setGridContraints("gridx=1,gridy=3", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbLealtadCredito(), Util.setGridContraints("gridx=0,gridy=4", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbLealtadDebito(), Util.setGridContraints("gridx=1,gridy=4", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbEncabezadoBanco(), Util.setGridContraints("gridx=0,gridy=5", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getCbResumenBanco(), Util.setGridContraints("gridx=1,gridy=5", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 35)));

			infoCierre.add(getCbDetalleBanco(), Util.setGridContraints("gridx=0,gridy=6", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));
			
			infoCierre.add(getCbDetalleMesero(), Util.setGridContraints("gridx=1,gridy=6", GridBagConstraints.WEST, 
					new Insets(0, 0, 2, 0)));

			infoCierre.add(getSaveCierre(), Util.setGridContraints("gridx=2,gridy=6", GridBagConstraints.EAST, 
					new Insets(0, 0, 2, 0)));

		}
		
		return infoCierre;
	}

	/**
	 * Check para indicar si se debe mostrar la fecha y hora en el detalle de transacciones.
	 * @return {@link JCheckBox}. Check para indicar si se debe mostrar la fecha y hora en el detalle de transacciones.
	 */
	private JCheckBox getCbDetalle(){
		if(cbDetalle == null)
		{
			cbDetalle = new JCheckBox("Mostrar fecha y hora en detalle de transacciones");
			// Only the stored value 1 checks the box; guardarCamposCierre writes it back as 1 or 0
			// under "detalle".
			cbDetalle.setSelected(confVpos.getDetalle()==1);
			cbDetalle.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbDetalle;
	}

	/**
	 * Check para indicar si se debe mostrar el resumen consolidado.
	 * @return {@link JCheckBox}. Check para indicar si se debe mostrar el resumen consolidado.
	 */
	private JCheckBox getCbConsolidado(){
		if(cbConsolidado == null)
		{
			cbConsolidado = new JCheckBox("Mostrar resumen consolidado");
			cbConsolidado.setSelected(confVpos.isConsolidado());
			cbConsolidado.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbConsolidado;
	}

	/**
	 * Check para indicar si se debe mostrar el detalle por marca.
	 * @return {@link JCheckBox}. Check para indicar si se debe mostrar el detalle por marca.
	 */
	private JCheckBox getCbMarca(){
		if(cbMarca == null)
		{
			cbMarca = new JCheckBox("Mostrar detalle por marca");
			cbMarca.setSelected(confVpos.isTotalMarca());
			cbMarca.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbMarca;
	}
	
	/**
	 * Check para indicar si se muestran las secciones de totales en cero
	 * @return {@link JCheckBox}. Check para indicar si se muestran las secciones de totales en cero
	 */
	private JCheckBox getCbIgualCero(){
		if(cbIgualCero == null)
		{
			cbIgualCero = new JCheckBox("Mostrar secciones de totales en cero");
			cbIgualCero.setSelected(confVpos.isTotalCero());
			cbIgualCero.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbIgualCero;
	}

	/**
	 * Check para indicar si detallar lealtad en creditos
	 * @return {@link JCheckBox}. Check para indicar si detallar lealtad en creditos
	 */
	private JCheckBox getCbLealtadCredito(){
		if(cbLealtadCredito == null)
		{
			cbLealtadCredito = new JCheckBox("Detallar lealtad Cr\u00e9dito");
			// This mapping is inverted: the box is checked when isImprimeLealtadCredito() is
			// false, and guardarCamposCierre writes 0 when it is checked. Both sides must change
			// together, or each save flips the stored value.
			cbLealtadCredito.setSelected(!confVpos.isImprimeLealtadCredito());
			cbLealtadCredito.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbLealtadCredito;
	}
	
	/**
	 * Check para indicar si detallar lealtad en debitos
	 * @return {@link JCheckBox}. Check para indicar si detallar lealtad en debitos
	 */
	private JCheckBox getCbLealtadDebito(){
		if(cbLealtadDebito == null)
		{
			cbLealtadDebito = new JCheckBox("Detallar lealtad D\u00e9bito");
			// Inverted like the credit box: checked means isImprimeLealtadDebito() is false, and
			// guardarCamposCierre writes 0 when checked.
			cbLealtadDebito.setSelected(!confVpos.isImprimeLealtadDebito());
			cbLealtadDebito.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbLealtadDebito;
	}
	
	/**
	 * Check para indicar si se deben incluir lineas en blanco
	 * @return {@link JCheckBox}. Check para indicar si se deben incluir lineas en blanco
	 */
	private JCheckBox getCbSaltoLinea(){
		if(cbSaltoLinea == null)
		{
			cbSaltoLinea = new JCheckBox("Incluir l\u00edneas en blanco");
			cbSaltoLinea.setSelected(confVpos.isEspacio());
			cbSaltoLinea.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbSaltoLinea;
	}
	
	/**
	 * Check para indicar si se debe imprimir encabezado por banco
	 * @return {@link JCheckBox}. Check para indicar si se debe imprimir encabezado por banco
	 */
	private JCheckBox getCbEncabezadoBanco(){
		if(cbEncabezadoBanco == null)
		{
			cbEncabezadoBanco = new JCheckBox("Mostrar encabezado por banco");
			// getEnc1() is read here, and the value is saved under the key "encabezado1".
			cbEncabezadoBanco.setSelected(confVpos.getEnc1()==1);
			cbEncabezadoBanco.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbEncabezadoBanco;
	}

	/**
	 * Check para indicar si se debe imprimir el resumen por banco
	 * @return {@link JCheckBox}. Check para indicar si se debe imprimir el resumen por banco
	 */
	private JCheckBox getCbResumenBanco(){
		if(cbResumenBanco == null)
		{
			cbResumenBanco = new JCheckBox("Mostrar resumen por banco");
			cbResumenBanco.setSelected(confVpos.isResumenBanco());
			cbResumenBanco.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbResumenBanco;
	}

	/**
	 * Check para indicar si se debe imprimir detalle de los totales por banco.
	 * @return {@link JCheckBox}. Check para indicar si se debe imprimir detalle de los totales por banco.
	 */
	private JCheckBox getCbDetalleBanco(){
		if(cbDetalleBanco == null)
		{
			cbDetalleBanco = new JCheckBox("Mostrar detalle por banco");
			// getEnc2() is read here, and the value is saved under the key "encabezado2".
			cbDetalleBanco.setSelected(confVpos.getEnc2()==1);
			cbDetalleBanco.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbDetalleBanco;
	}

	/**
	 * Check para indicar si se debe imprimir detalle de los totales por mesero.
	 * @return {@link JCheckBox}. Check para indicar si se debe imprimir detalle de los totales por mesero.
	 */
	private JCheckBox getCbDetalleMesero(){
		if(cbDetalleMesero == null){
			cbDetalleMesero = new JCheckBox("Mostrar detalle por mesero");
			cbDetalleMesero.setSelected(confVpos.isReporteDetalladoMesero());
			cbDetalleMesero.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbDetalleMesero;
	}
		
	/**
	 * Boton editar/guardar campos Cierre.
	 * @return {@link AppJButton}. Boton editar/guardar campos Cierre.
	 */
	private AppJButton getSaveCierre(){
		if(saveCierre == null)
		{
			saveCierre = new AppJButton();
			saveCierre.setPreferredSize(new java.awt.Dimension(25, 20));
			saveCierre.setIcon(IMAGEN_EDITAR);
			saveCierre.setDisabledIcon(IMAGEN_GUARDAR);
			saveCierre.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					windowAction(e);
				}
			});
			saveCierre.setActionCommand(EDIT_CIERRE);
		}
		
		return saveCierre;
	}

	/**
	 * Acciones de los botones de las secciones.
	 * @param actionCommand Objeto que determina la accion a ejecutar.
	 */
	private void windowAction(Object actionCommand){
		
		// Accepts either an ActionEvent or any object whose toString() is one of the command
		// strings.
		String cmd = null;

		if(actionCommand != null)
		{
			if(actionCommand instanceof ActionEvent)
			{
				cmd = ((ActionEvent)actionCommand).getActionCommand();
			}
			else
			{
				cmd = actionCommand.toString(); // esto deberia de ser un string 
			}
		}

		if (cmd.equals(this.EDIT_GENERAL))
		{
			// The disabled icon doubles as the section's mode flag. IMAGEN_GUARDAR as disabled
			// icon means view mode, with the edit icon showing. The test uses ==, which holds only
			// because the button was given the same static instance in getsaveGeneral; a new
			// ImageIcon built from the same image would never match.
			if(saveGeneral.getDisabledIcon() == this.IMAGEN_GUARDAR)
			{
				saveGeneral.setDisabledIcon(this.IMAGEN_EDITAR);
				saveGeneral.setIcon(this.IMAGEN_GUARDAR);
				activarCamposGeneral();
			}
			else
			{
				saveGeneral.setDisabledIcon(this.IMAGEN_GUARDAR);
				saveGeneral.setIcon(this.IMAGEN_EDITAR);
				// Saving runs before the fields are disabled. If the write fails, the error dialog
				// appears but the section still returns to view mode, and the edited text stays on
				// screen.
				guardarCamposGeneral();
				desactivarCamposGeneral();				
			}		
		}
		else if (cmd.equals(this.EDIT_RUTAS))
		{
			// Same edit/view toggle as the general section, keyed on saveRutas' disabled icon.
			if(saveRutas.getDisabledIcon() == this.IMAGEN_GUARDAR)
			{
				saveRutas.setDisabledIcon(this.IMAGEN_EDITAR);
				saveRutas.setIcon(this.IMAGEN_GUARDAR);
				activarCamposRutas();
			}
			else
			{
				saveRutas.setDisabledIcon(this.IMAGEN_GUARDAR);
				saveRutas.setIcon(this.IMAGEN_EDITAR);
				// Paths are normalized inside guardarCamposRutas, not when they are chosen or
				// typed.
				guardarCamposRutas();
				desactivarCamposRutas();				
			}		
		}
		else if (cmd.equals(this.EDIT_CIERRE)){
			// Same edit/view toggle, keyed on saveCierre' disabled icon.
			if(saveCierre.getDisabledIcon() == this.IMAGEN_GUARDAR)
			{
				saveCierre.setDisabledIcon(this.IMAGEN_EDITAR);
				saveCierre.setIcon(this.IMAGEN_GUARDAR);
				activarCamposCierre();
			}
			else
			{
				saveCierre.setDisabledIcon(this.IMAGEN_GUARDAR);
				saveCierre.setIcon(this.IMAGEN_EDITAR);
				guardarCamposCierre();
				desactivarCamposCierre();				
			}
		}
		else if(cmd.equals(this.SELECT_VOUCHER))
		{
			// A new chooser is built on each press, with no parent, and opens in its default
			// directory rather than the current path. Cancelling leaves the field unchanged. The
			// chosen path reaches the file only when the Rutas section is saved.
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			int retval = chooser.showDialog(null, "Seleccionar");

			if(retval == JFileChooser.APPROVE_OPTION)
			{
				// The absolute path is shown without a trailing separator; guardarCamposRutas adds
				// it on save.
				rutaVouchers.setText(chooser.getSelectedFile().getAbsolutePath());
			}			
		}
		else if(cmd.equals(this.SELECT_TIMER))
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			int retval = chooser.showDialog(null, "Seleccionar");

			if(retval == JFileChooser.APPROVE_OPTION)
			{
				rutaTimer.setText(chooser.getSelectedFile().getAbsolutePath());
			}			
		}	
	}

	/**
	 * Activa los campos de la seccion
	 */
	private void activarCamposGeneral(){
		comercio.setEnabled(true);
		localidad.setEnabled(true);
		rif.setEnabled(true);
		cbCopias.setEnabled(true);
		cbPrinterFiscal.setEnabled(true);
		
		// Focus goes to the first field so typing can start at once.
		comercio.requestFocusInWindow();
	}

	/**
	 * Desactiva los campos de la seccion
	 */
	private void desactivarCamposGeneral(){
		comercio.setEnabled(false);
		localidad.setEnabled(false);
		rif.setEnabled(false);
		cbCopias.setEnabled(false);
		cbPrinterFiscal.setEnabled(false);		
	}

	/**
	 * Guarda los campos de la seccion.
	 */
	private void guardarCamposGeneral()
	{
		try
		{
			// The name and locality are trimmed before writing; the R.I.F. is written as typed.
			vposFile.setString("voucher",		"encabezado",		comercio.getText().trim());
			vposFile.setString("voucher",		"localidad",		localidad.getText().trim());
			// The fiscal printer flag lives in its own INI section, not under "voucher". It is
			// written as 1 when checked and 0 otherwise, matching the ==1 test in
			// getCbPrinterFiscal.
			vposFile.setInt(   "printerfiscal", "printerfiscal",	cbPrinterFiscal.isSelected()? 1:0);
			vposFile.setString("voucher",		"rif",				rif.getText());
			// The combo items are only "1" and "2", so parseInt always gets a digit string here.
			vposFile.setInt(   "voucher",		"copias",			Integer.parseInt((String)cbCopias.getSelectedItem()));
			
			// If any setter throws, control jumps to the catch. The remaining keys are skipped and
			// flush does not run, so keys set before the failure may not be written.
			vposFile.flush();
		}
		catch(VPosException e)
		{
			// The dialog is the only signal of failure; the exception is not rethrown, and the
			// caller goes on to disable the section.
			OwnOptionPane.showMessageDialog( null, "Error al intentar actualizar archivo de configuraci\u00f3n vposconf.ini" , "Configuraci\u00f3n Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Activa los campos de la seccion
	 */
	private void activarCamposRutas(){
		directorioVouchers.setEnabled(true);
		directorioTimer.setEnabled(true);
		rutaVouchers.setEnabled(true);
		rutaTimer.setEnabled(true);
		
		// Focus goes to the vouchers chooser button, the first control of the section.
		directorioVouchers.requestFocusInWindow();
	}

	/**
	 * Desactiva los campos de la seccion
	 */
	private void desactivarCamposRutas(){
		directorioVouchers.setEnabled(false);
		directorioTimer.setEnabled(false);
		rutaVouchers.setEnabled(false);
		rutaTimer.setEnabled(false);
	}

	/**
	 * Guarda los campos de la seccion.
	 */
	private void guardarCamposRutas()
	{
		try
		{
			//-----------------------------------------------------//
			//estandarizamos el formato de los paths para que contengan el separador al final
			//-----------------------------------------------------//
			int len=0;
			// Paths are stored with a trailing separator. A non-empty path that ends in neither
			// '/' nor '\\' gets "\\" appended. For example, "C:\vouchers" becomes "C:\vouchers\",
			// "/var/v/" is kept as is, and an empty field is written as an empty value.
			String path=rutaVouchers.getText().trim();
			len=path.length();
			
			if(len>0){
				char separador=path.charAt(len-1);
				path=separador!='/' && separador !='\\'? path+"\\":path;
			}
			
			vposFile.setString("path",		"path",			path);

			// Same rule for the timer tracking path.
			path=rutaTimer.getText().trim();
			len=path.length();
			
			if(path.length()>0){
				char separador=path.charAt(len-1);
				path=separador!='/' && separador !='\\'? path+"\\":path;
				
			}
			vposFile.setString(  "path",	"pathtimer",  path);

			//-----------------------------------------------------//

			vposFile.flush();
		}
		catch(VPosException e)
		{
			// As in guardarCamposGeneral, the failure is reported only by this dialog.
			OwnOptionPane.showMessageDialog( null, "Error al intentar actualizar archivo de configuraci\u00f3n vposconf.ini" , "Configuraci\u00f3n Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Activa los campos de la seccion
	 */
	private void activarCamposCierre(){
		cbDetalle.setEnabled(true);
		cbConsolidado.setEnabled(true);
		cbMarca.setEnabled(true);
		cbIgualCero.setEnabled(true);
		cbSaltoLinea.setEnabled(true);
		cbLealtadCredito.setEnabled(true);
		cbLealtadDebito.setEnabled(true);
		cbEncabezadoBanco.setEnabled(true);
		cbResumenBanco.setEnabled(true);
		cbDetalleBanco.setEnabled(true);
		cbDetalleMesero.setEnabled(true);
		
		// Focus goes to the first check of the section.
		cbDetalle.requestFocusInWindow();
	}

	/**
	 * Desactiva los campos de la seccion
	 */
	private void desactivarCamposCierre(){
		cbDetalle.setEnabled(false);
		cbConsolidado.setEnabled(false);
		cbMarca.setEnabled(false);
		cbIgualCero.setEnabled(false);
		cbSaltoLinea.setEnabled(false);
		cbLealtadCredito.setEnabled(false);
		cbLealtadDebito.setEnabled(false);
		cbEncabezadoBanco.setEnabled(false);
		cbResumenBanco.setEnabled(false);
		cbDetalleBanco.setEnabled(false);
		cbDetalleMesero.setEnabled(false);
		
	}

	/**
	 * Guarda los campos de la seccion.
	 */
	private void guardarCamposCierre()
	{
		try
		{
			// Each box is written as 1 when checked and 0 otherwise. Exceptions are the two
			// loyalty boxes, which are inverted. Every key goes under the "cierrevoucher" section.
			vposFile.setInt("cierrevoucher",		"detalle",								cbDetalle.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"consolidado",							cbConsolidado.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"totalMarca",							cbMarca.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"transaccionigualcero",					cbIgualCero.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"saltolinea",							cbSaltoLinea.isSelected()? 1:0);
			// Writes 0 when checked, matching the inverted read in getCbLealtadCredito and
			// getCbLealtadDebito.
			vposFile.setInt("cierrevoucher",		"imprimeLealtadCredito",				cbLealtadCredito.isSelected()? 0:1);
			vposFile.setInt("cierrevoucher",		"imprimeLealtadDebito", 				cbLealtadDebito.isSelected()? 0:1);
			vposFile.setInt("cierrevoucher",		"encabezado1",    						cbEncabezadoBanco.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"imprimetotalesbanco",					cbResumenBanco.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"encabezado2",    						cbDetalleBanco.isSelected()? 1:0);
			vposFile.setInt("cierrevoucher",		"reporteDetalladoMesero",				cbDetalleMesero.isSelected()? 1:0);
			
			vposFile.flush();
		}
		catch(VPosException e)
		{
			// As in the other sections, the failure is reported only by this dialog, and the
			// section still returns to view mode.
			OwnOptionPane.showMessageDialog( null, "Error al intentar actualizar archivo de configuraci\u00f3n vposconf.ini" , "Configuraci\u00f3n Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
}
