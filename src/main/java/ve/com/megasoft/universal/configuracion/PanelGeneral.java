/*
 * Builds the "general configuration" tab as a vertical stack of titled sections: Merchant Server,
 * VTerminal, amount format, security, window coordinates, "Otros" and GUI 4690. Each section's
 * fields are filled once, at construction, from the two configuration beans and start disabled.
 * Every section has one edit/save button, and all of them route to windowAction. The button's
 * disabled icon works as a two-state flag: the first click enables the fields, the second writes
 * them and disables them again. Merchant server, terminal, amount format and security values go to
 * the IniFile taken from confVpos; the other sections go through configuracion setters or its
 * vposuniversal IniFile. The lazy getters must run in constructor order, because some of them use
 * labels, the IP array or panels created by earlier ones.
 */
package ve.com.megasoft.universal.configuracion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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

/**
 * <P>
 * Clase que contiene el panel "Configuracion General"
 * </P>
 */
public class PanelGeneral extends JPanel implements ComponentListener,ItemListener {

	/**
	 * Constante para la generación del Id de Versión
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Iconos de edición de datos
	 */
	private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar ;
	/**
	 * Besides being button images, these two shared instances mark each section's mode.
	 * windowAction compares a button's disabled icon to IMAGEN_GUARDAR by reference to tell view
	 * mode from edit mode.
	 */
	private static final ImageIcon IMAGEN_EDITAR  = Sistema.iEditar;
	
	/**
	 * Parametros de configuración de la aplicación
	 */
	Sistema configuracion;
	/**
	 * Supplies the initial host, port, TPDU, origin, destination, VTID, box id, separators and
	 * security flags. Its IniFile, cached in vposFile, receives the saved values.
	 */
	ve.com.megasoft.bean.Sistema confVpos;
	
	/**
	 * Mascara a asignar a los campos de datos
	 */
	MaskFormatter mascara;
	
	/**
	 * Arreglo con la dirección IP del servidor
	 */
	String[] direccionIP = {"", "" , "", ""};
	
	/**
	 * Obtained once from confVpos in the constructor. The Merchant Server, VTerminal, amount and
	 * security save methods each write their keys here and then call flush.
	 */
	IniFile vposFile;
	
	/**
	 * Obtained from configuracion in the constructor. It is passed to the window-coordinate
	 * setters and written directly when the GUI 4690 flag is saved.
	 */
	IniFile vposUniversalFile;
	
    /**
     * elementos del panel de formulario y contenedor
     */    
    private JPanel commMS = null; 
    private JPanel infoVtid1 = null; 
    private JPanel infoFormato = null;
    private JPanel infoPantalla = null;
    private JPanel infoGui4690 = null;
    private JPanel jpTpdu = null;
    
    /**
     * Each save button starts with IMAGEN_EDITAR as icon and IMAGEN_GUARDAR as disabled icon;
     * windowAction swaps the two on every mode change.
     */
    private AppJButton saveMS = null;
    private AppJButton saveVtid = null;
    private AppJButton saveMonto = null;
    private AppJButton savePantalla = null;
    private AppJButton saveGui4690 = null;

    /**
     * spinners de la aplicación
     */
    private JSpinner top = null;
    /**
     * Despite the name, this spinner sits next to the "Eje X" label. Its value is loaded from
     * configuracion.getTop() and saved through setTop.
     */
    private JSpinner left = null;
    private JSpinner jsTimeOut = null;
    
    private JLabel jlIP = null;
    private JLabel jlPuerto = null;
    private JLabel jlTPDU = null;
    private JLabel jlOrigen = null;
    private JLabel jlDestino = null;
    private JLabel aux1 = null;
    private JLabel jLabel = null;
    private JLabel jLabel1 = null;
    private JLabel jlVtid1 = null;
    private JLabel jlIdCaja1 = null;
    private JLabel jlMiles = null;
    private JLabel jlDecimales = null;
    
    /**
     * Etiquetas de los campos 
     */
    private JLabel jlTop = null;
    private JLabel jlLeft = null;
    private JLabel jlTimeout = null;
    
    /**
     * Caja de Texto con formato para el ingreso de datos de la IP del Merchant
     */
    private AppJFormattedTextField ipPart1 = null; 
    private AppJFormattedTextField ipPart2 = null; 
    private AppJFormattedTextField ipPart3 = null; 
    private AppJFormattedTextField ipPart4 = null;
    
    /**
     * Caja de Texto con formato para el ingreso de datos del Merchant
     */
    private AppJFormattedTextField puerto = null;
    private AppJFormattedTextField tpdu = null;
    private AppJFormattedTextField origen = null;
    private AppJFormattedTextField destino = null;
    
    private AppJFormattedTextField vtid = null;
    private AppJFormattedTextField idCaja = null;
    
    private AppJFormattedTextField miles = null; 
    private AppJFormattedTextField decimales = null; 
    
    private JPanel infoCierre = null;
    
    private JPanel infoSeguridad = null;
    
    /**
     * checkBox correspondientes a los parámetros generales de la aplicación
     */
    private JCheckBox cbDatosAdicionales = null;
    private JCheckBox cbLogon = null;
    private JCheckBox cbUltDigito = null;
    private JCheckBox cbGui4690 = null;
    
    private AppJButton saveSeguridad = null;
    
    /**
     *Caja de Texto con formato para el ingreso de datos del VposClient
     */
    private JLabel jlComunicacion = null;
    /**
     * Shows configuracion.getPuerto() as text; guardarCamposCierre parses it back to an int when
     * saving.
     */
    private AppJFormattedTextField puertoCommClient = null;
    
    private AppJButton saveCierre = null;
    
    /**
     * Accion correspondiente al boton EDITAR de paneles SEGURIDADES y CONFIGURACION GENERAL
     */
    protected String EDIT_SEGURIDAD = "editSeguridad";
    /**
     * Action commands set on the save buttons. windowAction compares them with equals, so each
     * value must differ from the others or clicks would reach the wrong branch.
     */
    protected String EDIT_CIERRE = "editCierre";
    
    protected String EDIT_MS = "editMS";
    protected String EDIT_VTID = "editVtid";
    protected String EDIT_MONTO = "editMonto";
    protected String EDIT_PANTALLA = "editPantalla";
    
    protected String EDIT_GUI4690 = "editGui4690";
	
	/**
	 * Constructor de la página "Configuraciones Generales"
	 * @param configuracion
	 * @param confVpos
	 */
	public PanelGeneral(Sistema configuracion, ve.com.megasoft.bean.Sistema confVpos)
	{
		// Each section is added at gridx 0 with its own gridy, so sections stack in a single
		// column.
		super(new GridBagLayout());
		
		this.configuracion = configuracion;
		this.confVpos = confVpos;

		// Both IniFile references are cached here, so every later save writes to these same
		// objects.
		this.vposFile = confVpos.getVposConf();
		this.vposUniversalFile = configuracion.getVposUniversal();
		
		// Each section is built by its getter while being added and is disabled right after. The
		// disable methods use the fields the getter created, so add must come first.
		this.add(getCommMS(),Util.setGridContraints("gridx=0,gridy=0,ipadx=14,fill=2",GridBagConstraints.WEST, new Insets(2, 0 ,2, 0)));
		desactivarCamposMS();
		
		this.add(getInfoVtid1(),Util.setGridContraints("gridx=0,gridy=1,fill=2",GridBagConstraints.CENTER, new Insets(2, 0 ,2, 0)));
		desactivarCamposVtid();
		
		this.add(getInfoFormato(),Util.setGridContraints("gridx=0,gridy=2,fill=2",GridBagConstraints.CENTER, new Insets(2, 0 ,2, 0)));
		desactivarCamposMonto();
		
		// el panel de seguridad se crea antes que el de pantalla, que le agrega una etiqueta
		this.add(getInfoSeguridad(),Util.setGridContraints("gridx=0,gridy=3,ipadx=14,fill=2",GridBagConstraints.CENTER, new Insets(2, 0 ,2, 0)));
		desactivarCamposSeguridad();
		
		// Vertical placement follows gridy, not the order of add calls: this section (gridy 5) is
		// added before Pantalla (gridy 4) yet appears below it.
		this.add(getInfoCierre(),Util.setGridContraints("gridx=0,gridy=5,ipadx=14,fill=2",GridBagConstraints.CENTER, new Insets(2, 0 ,2, 0)));
		desactivarCamposCierre();
		
		this.add(getInfoPantalla(),Util.setGridContraints("gridx=0,gridy=4,fill=2",GridBagConstraints.CENTER, new Insets(2, 0 ,2, 0)));
		desactivarCamposPantalla();
		
		// The 120-pixel bottom inset on this last section leaves empty space under the stack.
		this.add(getInfoGui4690(),Util.setGridContraints("gridx=0,gridy=6,fill=2",GridBagConstraints.CENTER, new Insets(2, 0 ,120, 0)));
		desactivarCamposGui4690();
		
	}
		
	/**
	 * Objetos correspondiente al panel (jpTpdu) contiene los componentes (jLabels) y
	 * los (appJFormattedTextField) para el ingreso y visualizacion de datos.
	 * 
	 * @return JPanel (jpTpdu) con los datos del TPDU
	 */
	private JPanel getPanelTpdu() {
		// Lazily built; later calls return the same panel without rebuilding it.
		if (jpTpdu == null) {
			jpTpdu = new JPanel();
			jpTpdu.setLayout(new GridBagLayout());
			// Each label is created before its field's getter, because that getter calls
			// setLabelFor on the label.
			jlTPDU =  new JLabel();
			jlTPDU.setText("TPDU:");
			jlTPDU.setToolTipText("Introduzca el TPDU de comunicación");
			jlTPDU.setDisplayedMnemonic(KeyEvent.VK_U);
			jlTPDU.setFont(new Font("Dialog", Font.PLAIN, 12));
			jpTpdu.add(jlTPDU,Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.CENTER, new Insets(5, 80 ,5, 12)));
			jpTpdu.add(getTPDU(),Util.setGridContraints("gridx=1,gridy=0",GridBagConstraints.WEST, new Insets(5, 0 ,5, 27)));
			jlOrigen =  new JLabel();
			jlOrigen.setText("Origen:");
			jlOrigen.setToolTipText("Introduzca el Origen de comunicación");
			jlOrigen.setDisplayedMnemonic(KeyEvent.VK_O);
			jlOrigen.setFont(new Font("Dialog", Font.PLAIN, 12));
			jpTpdu.add(jlOrigen,Util.setGridContraints("gridx=2,gridy=0",GridBagConstraints.CENTER, new Insets(5, 0 ,5, 10)));
			jpTpdu.add(getOrigen(),Util.setGridContraints("gridx=3,gridy=0",GridBagConstraints.WEST, new Insets(5, 0 ,5, 27)));
			jlDestino =  new JLabel();
			jlDestino.setText("Destino:");
			jlDestino.setToolTipText("Introduzca el Destino de comunicación");
			jlDestino.setDisplayedMnemonic(KeyEvent.VK_S);
			jlDestino.setFont(new Font("Dialog", Font.PLAIN, 12));
			jpTpdu.add(jlDestino,Util.setGridContraints("gridx=4,gridy=0",GridBagConstraints.CENTER, new Insets(5, 0 ,5, 10)));
			jpTpdu.add(getDestino(),Util.setGridContraints("gridx=5,gridy=0",GridBagConstraints.WEST, new Insets(5, 0 ,5, 25)));
			// This button sits in the TPDU row but controls the whole Merchant Server section,
			// including the IP and port fields in the row above.
			jpTpdu.add(getSaveMS(),Util.setGridContraints("gridx=6,gridy=0",GridBagConstraints.WEST, new Insets(5, 85 ,5, 0)));
		}
		return jpTpdu;
	}
	
	/**
	 * Objetos correspondientes al panel (commMS) contiene los 
	 * contenidos del panel (jpTpdu).
	 * 
	 * @return JPanel (commMS) con los datos del Merchant Server
	 */
	private JPanel getCommMS() {
		if (commMS == null) {
			commMS = new JPanel();
			commMS.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Merchant Server",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,null,Color.BLACK);	
			titledBorder.setTitle(" Merchant Server ");
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			commMS.setBorder(titledBorder);

			// jlIP must exist before getIpPart1 runs, since that getter links the label to the
			// first octet field.
			jlIP =  new JLabel();
			jlIP.setText("IP Merchant Server: ");
			jlIP.setFont(new Font("Dialog", Font.BOLD, 12));
			jlIP.setToolTipText("");
			jlIP.setDisplayedMnemonic(KeyEvent.VK_I);
			jlIP.setHorizontalAlignment(SwingConstants.LEFT);
			jlIP.setFont(new Font("Dialog", Font.PLAIN, 12));
			commMS.add(jlIP,Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST, new Insets(0, 10 ,5, 10)));
			// getIpPart1 must run before the other three octet getters: it splits the host into
			// direccionIP, which they read.
			commMS.add(getIpPart1(),Util.setGridContraints("gridx=1,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 0)));
			aux1 = new JLabel(".");
			aux1.setHorizontalAlignment(SwingConstants.CENTER);
			aux1.setHorizontalTextPosition(SwingConstants.CENTER);
			aux1.setPreferredSize(new Dimension(15, 20));
			aux1.setFont(new Font("Dialog", Font.BOLD, 12));
			commMS.add(aux1, Util.setGridContraints("gridx=2,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 0)));
			commMS.add(getIpPart2(),Util.setGridContraints("gridx=3,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 0)));
			jLabel = new JLabel(".");
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabel.setFont(new Font("Dialog", Font.BOLD, 12));
			jLabel.setPreferredSize(new Dimension(15, 20));
			commMS.add(jLabel, Util.setGridContraints("gridx=4,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 0)));
			commMS.add(getIpPart3(),Util.setGridContraints("gridx=5,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 0)));
			jLabel1 = new JLabel(".");
			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabel1.setFont(new Font("Dialog", Font.BOLD, 12));
			jLabel1.setPreferredSize(new Dimension(15, 20));
			commMS.add(jLabel1, Util.setGridContraints("gridx=6,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 0)));
			// The three "." labels between the octet fields are fixed 15-pixel-wide separators, so
			// the four fields read as one dotted address.
			commMS.add(getIpPart4(),Util.setGridContraints("gridx=7,gridy=0",GridBagConstraints.CENTER, new Insets(0, 0 ,5, 21)));
			jlPuerto =  new JLabel();
			jlPuerto.setText("Puerto:");
			jlPuerto.setToolTipText("Introduzca el puerto de comunicación");
			jlPuerto.setDisplayedMnemonic(KeyEvent.VK_P);
			jlPuerto.setFont(new Font("Dialog", Font.PLAIN, 12));
			commMS.add(jlPuerto,Util.setGridContraints("gridx=8,gridy=0",GridBagConstraints.CENTER, new Insets(0, 10 ,5, 10)));
			commMS.add(getPuerto(),Util.setGridContraints("gridx=9,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 15)));
			// The TPDU/origin/destination subpanel takes row 1 and spans all ten columns of the IP
			// row.
			commMS.add(getPanelTpdu(),Util.setGridContraints("gridx=0,gridy=1,,gridwidth=10",GridBagConstraints.WEST, new Insets(0, 0 ,5, 0)));
		}
		return commMS;
	}
		
	/**
	 * Objeto JTextfield para la captura de la dirección del servidor MS
	 * 
	 * @return (appJFormattedTextField) ipParte1
	 */
	private AppJFormattedTextField getIpPart1() {
		if (ipPart1 == null) {
			try {
				// "###" limits the field to three digits. mascara is reassigned in every field
				// getter, so it only ever holds the last formatter installed.
				mascara = new MaskFormatter("###");
				ipPart1 = new AppJFormattedTextField();
				mascara.install(ipPart1);
				ipPart1.setColumns(3);
				ipPart1.setToolTipText("Indique la dirección IP del Merchant Server");
				ipPart1.setHorizontalAlignment(SwingConstants.CENTER);
				ipPart1.setFont(new Font("Dialog", Font.PLAIN, 12));
				StringTokenizer partes = new StringTokenizer(confVpos.getHost(),".");
				int indice = 0;
				while (partes.hasMoreTokens()) {
					direccionIP[indice] = partes.nextToken();
					indice++;
				}
				ipPart1.setText(direccionIP[0]);
				jlIP.setLabelFor(ipPart1);
			} catch (ParseException e) {}
		}
		return ipPart1;
	}
	
	/**
	 * Objeto JTextfield para la captura de la dirección del servidor MS
	 * 
	 * @return (appJFormattedTextField) ipParte2
	 */
	private AppJFormattedTextField getIpPart2() {
		if (ipPart2 == null) {
			try {
				mascara = new MaskFormatter("###");
				ipPart2 = new AppJFormattedTextField();
				mascara.install(ipPart2);
				ipPart2.setColumns(3);
				ipPart2.setToolTipText("Indique la dirección IP del Merchant Server");
				ipPart2.setHorizontalAlignment(SwingConstants.CENTER);
				// direccionIP[1] was filled by getIpPart1, which the constructor path always calls
				// first.
				ipPart2.setText(direccionIP[1]);
				ipPart2.setFont(new Font("Dialog", Font.PLAIN, 12));
			} catch (ParseException e) {}
		}
		return ipPart2;
	}
	
	/**
	 * Objeto JTextfield para la captura de la dirección del servidor MS
	 * 
	 * @return (appJFormattedTextField) ipParte3
	 */
	private AppJFormattedTextField getIpPart3() {
		if (ipPart3 == null) {
			try {
				mascara = new MaskFormatter("###");
				ipPart3 = new AppJFormattedTextField();
				mascara.install(ipPart3);
				ipPart3.setColumns(3);
				ipPart3.setToolTipText("Indique la dirección IP del Merchant Server");
				ipPart3.setHorizontalAlignment(SwingConstants.CENTER);
				ipPart3.setText(direccionIP[2]);
				ipPart3.setFont(new Font("Dialog", Font.PLAIN, 12));
			} catch (ParseException e) {}
		}
		return ipPart3;
	}
	
	/**
	 * Objeto JTextfield para la captura de la dirección del servidor MS
	 * 
	 * @return (appJFormattedTextField) ipParte4
	 */
	private AppJFormattedTextField getIpPart4() {
		if (ipPart4 == null) {
			try {
				mascara = new MaskFormatter("###");
				ipPart4 = new AppJFormattedTextField();
				mascara.install(ipPart4);
				ipPart4.setColumns(3);
				ipPart4.setToolTipText("Indique la dirección IP del Merchant Server");
				ipPart4.setHorizontalAlignment(SwingConstants.CENTER);
				ipPart4.setText(direccionIP[3]);
				ipPart4.setFont(new Font("Dialog", Font.PLAIN, 12));
			} catch (ParseException e) {}
		}
		return ipPart4;
	}

	/**
	 * Objeto JTextfield para la captura del puerto del Merchant
	 * 
	 * @return (appJFormattedTextField) puerto
	 */
	private AppJFormattedTextField getPuerto() {
		if (puerto == null) {
			try {
				// Ten-digit mask. The port is stored back as trimmed text by guardarCamposMS, not
				// parsed as a number.
				mascara = new MaskFormatter("##########");
				puerto = new AppJFormattedTextField();
				mascara.install(puerto);
				puerto.setColumns(7);
				puerto.setToolTipText("Indique el número de puerto de comunicación");
				// String concatenation turns the configured port into its text form for the masked
				// field.
				puerto.setText(""+confVpos.getPort());
				puerto.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlPuerto.setLabelFor(puerto);
			} catch (ParseException e) {}
		}
		return puerto;
	}

	/**
	 * Objeto JTextfield para la captura del TPDU
	 * 
	 * @return (appJFormattedTextField) tpdu
	 */
	private AppJFormattedTextField getTPDU() {
		if (tpdu == null) {
			try {
				// Two-digit mask for the TPDU value, written under key "tmessage" on save.
				mascara = new MaskFormatter("##");
				tpdu = new AppJFormattedTextField();
				mascara.install(tpdu);
				tpdu.setColumns(2);
				tpdu.setToolTipText("Indique el número de TPDU de comunicación");
				tpdu.setText(""+confVpos.getTPDU());
				tpdu.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlTPDU.setLabelFor(tpdu);
			} catch (ParseException e) {}
		}
		return tpdu;
	}

	/**
	 * Objeto JTextfield para la captura del origen
	 * 
	 * @return (appJFormattedTextField) origen
	 */
	private AppJFormattedTextField getOrigen() {
		if (origen == null) {
			try {
				// Four-digit mask; setColumns(3) only sets preferred width, not how many digits
				// are accepted.
				mascara = new MaskFormatter("####");
				origen = new AppJFormattedTextField();
				mascara.install(origen);
				origen.setColumns(3);
				origen.setToolTipText("Indique el número de TPDU de comunicación");
				origen.setText(""+confVpos.getOrigen());
				origen.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlOrigen.setLabelFor(origen);
			} catch (ParseException e) {}
		}
		return origen;
	}

	/**
	 * Objeto JTextfield para la captura del destino
	 * 
	 * @return (appJFormattedTextField) destino
	 */
	private AppJFormattedTextField getDestino() {
		if (destino == null) {
			try {
				mascara = new MaskFormatter("####");
				destino = new AppJFormattedTextField();
				mascara.install(destino);
				destino.setColumns(3);
				destino.setToolTipText("Indique el número de Destino de comunicación");
				destino.setText(""+confVpos.getDestino());
				destino.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlDestino.setLabelFor(destino);
			} catch (ParseException e) {}
		}
		return destino;
	}
	
	/**
	 * Objeto botón que al ser presionado activa o guarda los campos de datos del panel Merchant Server.
	 * 
	 * @return (appJButton) saveMS
	 */
	private AppJButton getSaveMS() {
		if (saveMS == null) {
			saveMS = new AppJButton();
			saveMS.setPreferredSize(new Dimension(25, 20));
			saveMS.setIcon(IMAGEN_EDITAR);
			saveMS.setDisabledIcon(IMAGEN_GUARDAR);
			saveMS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			// Routes clicks to the EDIT_MS branch of windowAction.
			saveMS.setActionCommand(EDIT_MS);
		}
		return saveMS;
	}
	
	/**
	 * Objetos correspondientes al panel (infoVtid1) donde se muestra el número del VTID
	 * el identificador de caja del comercio.
	 * 
	 * @return JPanel (infoVtid1)
	 */
	private JPanel getInfoVtid1() {
		if (infoVtid1 == null) {
			infoVtid1 = new JPanel();
			infoVtid1.setLayout(new GridBagLayout());
			TitledBorder titledBorderVtid = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
					" VTerminal ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,null,null);
			titledBorderVtid.setTitleColor(Color.BLACK);
			titledBorderVtid.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			infoVtid1.setBorder(titledBorderVtid);
			jlVtid1 =  new JLabel();
			jlVtid1.setText("VTID: ");
			jlVtid1.setToolTipText("");
			jlVtid1.setDisplayedMnemonic(KeyEvent.VK_V);
			jlVtid1.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoVtid1.add(jlVtid1,Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST, new Insets(0, 8 ,5, 2)));
			infoVtid1.add(getVtid(),Util.setGridContraints("gridx=1,gridy=0,fill=2",GridBagConstraints.WEST, new Insets(0, 0 ,5, 12)));
			jlIdCaja1 =  new JLabel();
			jlIdCaja1.setText("Identificador de Caja: ");
			jlIdCaja1.setDisplayedMnemonic(KeyEvent.VK_C);
			jlIdCaja1.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoVtid1.add(jlIdCaja1,Util.setGridContraints("gridx=3,gridy=0",GridBagConstraints.WEST, new Insets(0, 5 ,5, 2)));
			infoVtid1.add(getIdCaja(),Util.setGridContraints("gridx=4,gridy=0,fill=2",GridBagConstraints.WEST, new Insets(0, 0 ,5, 15)));
			// The save button spans two grid columns at the end of the VTerminal row.
			infoVtid1.add(getSaveVtid(),Util.setGridContraints("gridx=5,gridy=0,gridwidth=2",GridBagConstraints.WEST, new Insets(0, 0 ,5, 0)));
		}
		return infoVtid1;
	}
	
	/**
	 * Objeto JTextfield para la captura del vtid de comercio
	 * 
	 * @return (appJFormattedTextField) vtid
	 */
	private AppJFormattedTextField getVtid() {
		if (vtid == null) {
			try {
				// Twenty '*' positions accept any character. Shorter values are padded by the mask
				// and trimmed again on save.
				mascara = new MaskFormatter("********************");
				vtid = new AppJFormattedTextField();
				mascara.install(vtid);
				vtid.setToolTipText("Indique el VTID de la caja");
				vtid.setColumns(18);
				vtid.setText(confVpos.getVtId());
				vtid.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlVtid1.setLabelFor(vtid);
			} catch (ParseException e) {}
		}
		return vtid;
	}
	
	/**
	 * Objeto JTextfield para la captura del identificador de caja
	 * 
	 * @return (appJFormattedTextField) idCaja
	 */
	private AppJFormattedTextField getIdCaja() {
		if (idCaja == null) {
			try {
				// 'A' positions accept only letters or digits, up to twenty characters.
				mascara = new MaskFormatter("AAAAAAAAAAAAAAAAAAAA");
				idCaja = new AppJFormattedTextField();
				mascara.install(idCaja);
				idCaja.setToolTipText("Indique el número o Id. de la caja");
				idCaja.setColumns(9);
				idCaja.setText(confVpos.getId());
				idCaja.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlIdCaja1.setLabelFor(idCaja);
			} catch (ParseException e) {}
		}
		return idCaja;
	}
	
	/**
	 * Objeto botón que al ser presionado activa o guarda los campos de datos del panel VTerminal.
	 * 
	 * @return (appJButton) saveVtid
	 */
	private AppJButton getSaveVtid() {
		if (saveVtid == null) {
			saveVtid = new AppJButton();
			saveVtid.setPreferredSize(new Dimension(25, 20));
			saveVtid.setHorizontalTextPosition(SwingConstants.CENTER);
			saveVtid.setIcon(IMAGEN_EDITAR);
			saveVtid.setDisabledIcon(IMAGEN_GUARDAR);
			saveVtid.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			saveVtid.setActionCommand(EDIT_VTID);
		}
		return saveVtid;
	}
	
	/**
	 * Objetos correspondientes al panel (infoFormato) donde se muestran los separadores
	 * de miles y decimal
	 * 
	 * @return JPanel (infoFormato)
	 */
	private JPanel getInfoFormato()
	{
		if(infoFormato==null)
		{
			infoFormato=new JPanel();
			infoFormato.setLayout(new GridBagLayout());
			infoFormato.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)," Formato Monto ",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.BOLD, 11),Color.BLACK));
			jlMiles =  new JLabel();
			jlMiles.setText("Separador de Miles: ");
			jlMiles.setDisplayedMnemonic(KeyEvent.VK_M);
			jlMiles.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoFormato.add(jlMiles,Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST, new Insets(0, 8 ,5, 8)));
			// fill=0 keeps the single-character separator fields at their preferred width.
			infoFormato.add(getMiles(),Util.setGridContraints("gridx=1,gridy=0,fill=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 60)));
			jlDecimales =  new JLabel();
			jlDecimales.setText("Separador de Decimales: ");
			jlDecimales.setDisplayedMnemonic(KeyEvent.VK_D);
			jlDecimales.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoFormato.add(jlDecimales,Util.setGridContraints("gridx=3,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 10)));
			infoFormato.add(getDecimales(),Util.setGridContraints("gridx=4,gridy=0,fill=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 15)));
			infoFormato.add(getSaveMonto(),Util.setGridContraints("gridx=5,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 0)));
		}
		
		return infoFormato;
	}
	
	/**
	 * Objeto JTextfield para la captura del separador de miles
	 * 
	 * @return (appJFormattedTextField) miles
	 */
	private AppJFormattedTextField getMiles() 
	{
		if (miles == null) {
			try {
				// A single '*' accepts exactly one character of any kind as the thousands
				// separator.
				mascara = new MaskFormatter("*");
				miles = new AppJFormattedTextField();
				mascara.install(miles);
				miles.setHorizontalAlignment(SwingConstants.CENTER);
				miles.setToolTipText("Indique el caracter delimitador de miles");
				miles.setColumns(6);
				miles.setText(confVpos.getMiles());
				miles.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlMiles.setLabelFor(miles);
			} catch (ParseException e) {}
		}
		return miles;
	}
	
	/**
	 * Objeto JTextfield para la captura del separador de Decimales
	 * 
	 * @return (appJFormattedTextField) decimales
	 */
	private AppJFormattedTextField getDecimales() 
	{
		if (decimales == null) {
			try {
				mascara = new MaskFormatter("*");
				decimales = new AppJFormattedTextField();
				mascara.install(decimales);
				decimales.setColumns(6);
				decimales.setToolTipText("Indique el caracter delimitador de decimales");
				decimales.setHorizontalAlignment(SwingConstants.CENTER);
				decimales.setText(confVpos.getDecimales());
				decimales.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlDecimales.setLabelFor(decimales);
				
			} catch (ParseException e) {}
		}
		return decimales;
	}
	
	/**
	 * Objeto botón que al ser presionado activa o guarda los campos de datos del panel Formato Monto.
	 * 
	 * @return (appJButton) saveMonto
	 */
	private AppJButton getSaveMonto() {
		if (saveMonto == null) {
			saveMonto = new AppJButton();
			saveMonto.setPreferredSize(new Dimension(25, 20));
			saveMonto.setIcon(IMAGEN_EDITAR);
			saveMonto.setDisabledIcon(IMAGEN_GUARDAR);
			saveMonto.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			saveMonto.setActionCommand(EDIT_MONTO);
		}
		return saveMonto;
	}
	
	/**
	 * Manejador de eventos para activar/desactivar los campos de un panel segun corresponda.
	 * 
	 * @param texto
	 */
	private void windowAction(Object texto)
	{
		// cmd is derived from the argument and matched against the EDIT_* commands to pick which
		// section to toggle.
		String cmd = null;
		
		if (texto != null)
		{
			// Button listeners pass the ActionEvent, whose action command is used. Any other
			// object is matched by its toString.
			if (texto instanceof ActionEvent)
				cmd = ((ActionEvent)texto).getActionCommand();
			else
				cmd = texto.toString();
		}
		
		if(cmd.equals(EDIT_MS))
		{
			// A disabled icon equal to IMAGEN_GUARDAR means the section is in view mode. This
			// click swaps the icons so the button shows the save image, then enables the fields
			// for editing.
			if(saveMS.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				saveMS.setDisabledIcon(IMAGEN_EDITAR);
				saveMS.setIcon(IMAGEN_GUARDAR);
				activarCamposMS();
			}else {
				saveMS.setDisabledIcon(IMAGEN_GUARDAR);
				saveMS.setIcon(IMAGEN_EDITAR);
				// Second click: the values are written before the fields are disabled. If writing
				// fails, an error dialog appears, but the section still returns to view mode with
				// the entered values left on screen.
				guardarCamposMS();
				desactivarCamposMS();
			}
		}
		else if(cmd.equals(EDIT_VTID))
		{
			if(saveVtid.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				saveVtid.setDisabledIcon(IMAGEN_EDITAR);
				saveVtid.setIcon(IMAGEN_GUARDAR);
				activarCamposVtid();
			}else {
				saveVtid.setDisabledIcon(IMAGEN_GUARDAR);
				saveVtid.setIcon(IMAGEN_EDITAR);
				guardarCamposVtid();
				desactivarCamposVtid();
			}
		}
		else if(cmd.equals(EDIT_MONTO))
		{
			if(saveMonto.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				saveMonto.setDisabledIcon(IMAGEN_EDITAR);
				saveMonto.setIcon(IMAGEN_GUARDAR);
				activarCamposMonto();
			}else {
				saveMonto.setDisabledIcon(IMAGEN_GUARDAR);
				saveMonto.setIcon(IMAGEN_EDITAR);
				guardarCamposMonto();				
				desactivarCamposMonto();
			}
		}
	    else if(cmd.equals(EDIT_PANTALLA))
		{
			if(savePantalla.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				savePantalla.setDisabledIcon(IMAGEN_EDITAR);
				savePantalla.setIcon(IMAGEN_GUARDAR);
				activarCamposPantalla();
			}else {
				savePantalla.setDisabledIcon(IMAGEN_GUARDAR);
				savePantalla.setIcon(IMAGEN_EDITAR);
				guardarCamposPantalla();
				desactivarCamposPantalla();
			}	
		}
		else if(cmd.equals(EDIT_SEGURIDAD))
		{
			if(saveSeguridad.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				saveSeguridad.setDisabledIcon(IMAGEN_EDITAR);
				saveSeguridad.setIcon(IMAGEN_GUARDAR);
				activarCamposSeguridad();
			}else {
				saveSeguridad.setDisabledIcon(IMAGEN_GUARDAR);
				saveSeguridad.setIcon(IMAGEN_EDITAR);
				guardarCamposSeguridad();
				desactivarCamposSeguridad();
			}
		}
        else if(cmd.equals(EDIT_CIERRE))
		{
			if(saveCierre.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				saveCierre.setDisabledIcon(IMAGEN_EDITAR);
				saveCierre.setIcon(IMAGEN_GUARDAR);
				activarCamposCierre();
			}else {
				// Unlike the other sections, this one leaves edit mode only when
				// guardarCamposCierre returns true. On a rejected timeout or port, the icons and
				// enabled fields stay as they are so the user can correct them.
				if(guardarCamposCierre()){
					saveCierre.setDisabledIcon(IMAGEN_GUARDAR);
					saveCierre.setIcon(IMAGEN_EDITAR);
					desactivarCamposCierre();
				}
			}
		}
		else if(cmd.equals(EDIT_GUI4690))
		{
			if(saveGui4690.getDisabledIcon()==IMAGEN_GUARDAR)
			{
				saveGui4690.setDisabledIcon(IMAGEN_EDITAR);
				saveGui4690.setIcon(IMAGEN_GUARDAR);
				activarCamposGui4690();
			}else {
				saveGui4690.setDisabledIcon(IMAGEN_GUARDAR);
				saveGui4690.setIcon(IMAGEN_EDITAR);
				guardarCamposGui4690();				
				desactivarCamposGui4690();
			}
		}	    
	}
	
	/**
	 * Activa todos los campos de panel configuración del MS
	 */
	private void activarCamposMS()
	{
		// Enables all eight Merchant Server fields and moves keyboard focus to the first octet.
		ipPart1.setEnabled(true);
		ipPart2.setEnabled(true);
		ipPart3.setEnabled(true);
		ipPart4.setEnabled(true);
		puerto.setEnabled(true);
		tpdu.setEnabled(true);
		origen.setEnabled(true);
		destino.setEnabled(true);
		ipPart1.requestFocusInWindow();
	}
	
	/**
	 * Desactiva todos los campos del panel configuración del MS
	 */
	private void desactivarCamposMS()
	{
		// Only disables the fields. Their text is kept, not reloaded from confVpos, so the last
		// entered values remain visible.
		ipPart1.setEnabled(false);
		ipPart2.setEnabled(false);
		ipPart3.setEnabled(false);
		ipPart4.setEnabled(false);
		puerto.setEnabled(false);
		tpdu.setEnabled(false);
		origen.setEnabled(false);
		destino.setEnabled(false);
	}
	
	/**
	 * Guarda los campos del panel configuración del MS
	 */
	private void guardarCamposMS()
	{
		String ip = "";
		try {
			ip = ipPart1.getText().trim() + "." + ipPart2.getText().trim() + "." + ipPart3.getText().trim() + "." + ipPart4.getText().trim();
			
			// Host and port go to section "server". The TPDU, origin and destination go to section
			// "TPDU" under keys "tmessage", "origen" and "destino".
			vposFile.setString("server","host",ip);
			vposFile.setString("server","port",puerto.getText().trim());
			vposFile.setString("TPDU","tmessage",tpdu.getText().trim());
			vposFile.setString("TPDU","origen",origen.getText().trim());
			vposFile.setString("TPDU","destino",destino.getText().trim());
			
			// flush runs after all five keys are set. A VPosException anywhere in the block skips
			// the remaining steps and shows the vposconf.ini error dialog.
			vposFile.flush();
		}catch ( VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Activa todos los campos del panel configuración de la VTerminal
	 */
	private void activarCamposVtid()
	{
		// Enables the VTID and box-id fields and focuses the VTID field.
		vtid.setEnabled(true);
		idCaja.setEnabled(true);
		vtid.requestFocusInWindow();
	}
	
	/**
	 * Desactiva todos los campos del panel configuración de VTerminal
	 */
	private void desactivarCamposVtid()
	{
		vtid.setEnabled(false);
		idCaja.setEnabled(false);
	}
	
	/**
	 * Guarda los campos del panel configuración de VTerminal
	 */
	private void guardarCamposVtid()
	{
		try {
			// Both values are written to section "vtid", as keys "vtid" and "id", then flushed.
			vposFile.setString("vtid","vtid",vtid.getText().trim());
			vposFile.setString("vtid","id",idCaja.getText().trim());
			vposFile.flush();
		}catch ( VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Activa todos los campos del panel configuración de formato Moneda
	 */
	private void activarCamposMonto()
	{
		// Enables both separator fields and focuses the thousands field.
		miles.setEnabled(true);
		decimales.setEnabled(true);
		miles.requestFocusInWindow();
	}
	
	/**
	 * Desactiva todos los campos del panel configuración configuración formato Moneda
	 */
	private void desactivarCamposMonto()
	{
		miles.setEnabled(false);
		decimales.setEnabled(false);
	}
	
	/**
	 * Guarda los campos del panel configuración configuración formato Moneda
	 */
	private void guardarCamposMonto()
	{
		try {
			// Separators are stored in section "moneda" under "miles" and "decimales".
			vposFile.setString("moneda","miles",miles.getText().trim());
			vposFile.setString("moneda","decimales",decimales.getText().trim());
			
			vposFile.flush();
		}catch ( VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Panel que contiene la coordenada de ubicación de las ventanas de la aplicación.
	 * 
	 * @return JPanel (infoPantalla)
	 */
	private JPanel getInfoPantalla()
	{
		if(infoPantalla==null)
		{
			infoPantalla=new JPanel();
			infoPantalla.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
					" Coordenada de ubicación de las ventanas de la aplicación ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,null,Color.BLACK);
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			infoPantalla.setBorder(titledBorder);
			
			jlLeft =  new JLabel();
			jlLeft.setText("Eje X: ");
			jlLeft.setFont(new Font("Dialog", Font.BOLD, 12));
			jlLeft.setDisplayedMnemonic(KeyEvent.VK_X);
			jlLeft.setHorizontalAlignment(SwingConstants.LEFT);
			jlLeft.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoPantalla.add(jlLeft,Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST, new Insets(0, 8 ,5, 20)));
			infoPantalla.add(getLeft(),Util.setGridContraints("gridx=1,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 110)));
			
			jlTop =  new JLabel();
			jlTop.setText("Eje Y: ");
			jlTop.setDisplayedMnemonic(KeyEvent.VK_Y);
			jlTop.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoPantalla.add(jlTop,Util.setGridContraints("gridx=2,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 10)));
			infoPantalla.add(getTop(),Util.setGridContraints("gridx=3,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 120)));
			
			JLabel jlAux15 = new JLabel();
			jlAux15.setText("   ");
			// This spacer goes into infoSeguridad, not infoPantalla. That panel must already exist
			// here, which is why the constructor builds the security section first.
			infoSeguridad.add(jlAux15,Util.setGridContraints("gridx=1,gridy=1",GridBagConstraints.WEST, new Insets(0, 0 ,5, 15)));
			
			// The save button is the fifth column of the coordinates row, after the two spinners.
			infoPantalla.add(getSavePantalla(),Util.setGridContraints("gridx=4,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 0)));	
		}
		return infoPantalla;
	}
	
	/**
	 * Objeto JSpinner asociado a la etiqueta "Eje Y"; su valor se lee y guarda como left de la configuración
	 * @return (top)
	 */
	private JSpinner getTop()
	{
		if(top==null)
		{
			// The "Eje Y" spinner allows 0 to 1440 in steps of 1. Its start value comes from
			// configuracion.getLeft(); SpinnerNumberModel throws IllegalArgumentException if that
			// value is outside the range.
			int min =0;
			int max =1440;
			int step=1;
			int initValue=configuracion.getLeft();
			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			top=new JSpinner(model);
			top.setPreferredSize(new Dimension(80, 21));
			top.setToolTipText("Indique el tiempo máximo de espera para que el usuario comience a firmar");
			top.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlTop.setLabelFor(top);
		}

		return top;
	}
	
	/**
	 * Objeto JSpinner asociado a la etiqueta "Eje X"; su valor se lee y guarda como top de la configuración
	 * @return (left)
	 */
	private JSpinner getLeft()
	{
		if(left==null)
		{
			int min =0;
			// The "Eje X" spinner allows 0 to 900. It starts from configuracion.getTop(), the
			// counterpart of how top is filled.
			int max =900;
			int step=1;
			int initValue=configuracion.getTop();
			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			left=new JSpinner(model);
			left.setPreferredSize(new Dimension(80, 21));
			left.setToolTipText("Indique el tiempo máximo que la aplicación esperará después que el usuario termine de firmar");
			left.setFont(new Font("Dialog", Font.PLAIN, 12));	
			jlLeft.setLabelFor(left);
		}
		
		return left;
		
	}
	
	/**
	 * Lazily builds the edit/save button of the coordinates section. Its EDIT_PANTALLA command
	 * sends clicks to the matching branch of windowAction.
	 */
	private AppJButton getSavePantalla() {
		if (savePantalla == null) {
			savePantalla = new AppJButton();
			savePantalla.setPreferredSize(new Dimension(25, 20));
			savePantalla.setIcon(IMAGEN_EDITAR);
			savePantalla.setDisabledIcon(IMAGEN_GUARDAR);
			savePantalla.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			savePantalla.setActionCommand(EDIT_PANTALLA);
		}
		return savePantalla;
	}
	
	/**
	 * Activa todos los campos del panel pantallas
	 */
	private void activarCamposPantalla()
	{
		// Enables both coordinate spinners and focuses the "Eje X" one.
		left.setEnabled(true);
		top.setEnabled(true);
		left.requestFocusInWindow();
	}
	
	/**
	 * Desactiva todos los campos del panel pantalla.
	 */
	private void desactivarCamposPantalla()
	{
		left.setEnabled(false);
		top.setEnabled(false);
	}
	
	
	/**
	 * Guarda los campos del panel pantalla
	 */
	private void guardarCamposPantalla()
	{
		try {
			// top's value is stored with setLeft and left's with setTop, mirroring how the getters
			// loaded them, so each spinner round-trips to the same setting. getValue gives a
			// number object, converted through its text form.
			configuracion.setLeft(vposUniversalFile,Integer.parseInt(top.getValue().toString()));
			configuracion.setTop(vposUniversalFile,Integer.parseInt(left.getValue().toString()));
		} catch (NumberFormatException e) {
			OwnOptionPane.showMessageDialog(null,"Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		} catch (VposUniversalException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Panel que contiene el Puerto para el VposClient y el Timeout Entrada Datos
	 * 
	 * @return JPanel (infoCierre)
	 */
	private JPanel getInfoCierre()
	{
		if(infoCierre==null)
		{
			infoCierre=new JPanel();
			infoCierre.setLayout(new GridBagLayout());
			TitledBorder titledBorder=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)," Otros ",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.BOLD, 11),Color.BLACK);
			infoCierre.setBorder(titledBorder);
			jlTimeout =  new JLabel();
			jlTimeout.setText(" Timeout Entrada Datos: ");
			jlTimeout.setFont(new Font("Dialog", Font.BOLD, 12));
			jlTimeout.setDisplayedMnemonic(KeyEvent.VK_T);
			jlTimeout.setHorizontalAlignment(SwingConstants.LEFT);
			jlTimeout.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Timeout spinner and VposClient port share one row, followed by a spacer label and
			// the save button.
			infoCierre.add(jlTimeout,Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST, new Insets(0, 2 ,5, 5)));
			infoCierre.add(getTimeOut(),Util.setGridContraints("gridx=1,gridy=0",GridBagConstraints.WEST, new Insets(0, 2 ,5, 43)));
			jlComunicacion =  new JLabel();
			jlComunicacion.setText("Puerto VposClient:");
			jlComunicacion.setToolTipText("");
			jlComunicacion.setDisplayedMnemonic(KeyEvent.VK_A);
			jlComunicacion.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoCierre.add(jlComunicacion,Util.setGridContraints("gridx=2,gridy=0",GridBagConstraints.WEST, new Insets(5, 2 ,5, 5)));
			infoCierre.add(getComunicacion(),Util.setGridContraints("gridx=3,gridy=0",GridBagConstraints.WEST, new Insets(5, 2 ,5, 30)));
			
			// Three-space label used only as horizontal spacing before the save button.
			JLabel jlAux14 = new JLabel();
			jlAux14.setText("   ");
			infoCierre.add(jlAux14,Util.setGridContraints("gridx=4,gridy=0",GridBagConstraints.WEST, new Insets(0, 2 ,5, 5)));
			infoCierre.add(getSaveCierre(),Util.setGridContraints("gridx=5,gridy=0",GridBagConstraints.WEST, new Insets(5, 2 ,5, 0)));
		}
		
		return infoCierre;
	}
	
	/**
	 * Desactiva todos los campos del panel Seguridad
	 */
	private void desactivarCamposSeguridad()
	{
		// Disables the three security checkboxes; their checked state is left unchanged.
		cbDatosAdicionales.setEnabled(false);
		cbLogon.setEnabled(false);
		cbUltDigito.setEnabled(false);
	}
	
	/**
	 * Check Box que indica si se debe solicitar el PIN y los digitos de chequeo
	 * en anulaciones
	 * 
	 * @return (cbDatosAdicionales)
	 */
	private JCheckBox getCbDatosAdicionales()
	{
		if(cbDatosAdicionales==null)
		{
			cbDatosAdicionales=new JCheckBox("Solicitar PIN y Dígitos de Chequeo en Anulaciones");
			// Initial state comes from confVpos; saving writes it back as 1 or 0 under
			// "anulacion"/"datosAdicionales".
			cbDatosAdicionales.setSelected(confVpos.isDatosAdicionales());
			cbDatosAdicionales.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbDatosAdicionales;
	}
	
	/**
	 * Check Box que indica si se desea hacer LOGON
	 * 
	 * @return (cbLogon)
	 */
	private JCheckBox getCbLogon()
	{
		if(cbLogon==null)
		{
			cbLogon=new JCheckBox("Logon");
			// Checked only when the stored logon value is exactly 1; any other value shows
			// unchecked. Saving always writes 1 or 0.
			cbLogon.setSelected(confVpos.getLogon()==1);
			cbLogon.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbLogon;
	}
	
	/**
	 * Check Box que indica si se deben solicitar los digitos de chequeo de la tarjeta
	 * en compras
	 * 
	 * @return (cbUltDigito)
	 */
	private JCheckBox getCbUltDigito()
	{
		if(cbUltDigito==null)
		{
			cbUltDigito=new JCheckBox("Solicitar Dígitos de Chequeo en Compras");
			// Initial state from confVpos; saved under section and key "ultdigito".
			cbUltDigito.setSelected(confVpos.isUltDigito());
			cbUltDigito.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		
		return cbUltDigito;
	}
	
	/**
	 * Objeto botón que al ser presionado activa o guarda los campos de datos del panel Seguridad.
	 * 
	 * @return (appJButton) saveSeguridad
	 */
	private AppJButton getSaveSeguridad() {
		if (saveSeguridad == null) {
			saveSeguridad = new AppJButton();
			saveSeguridad.setPreferredSize(new Dimension(25, 20));
			saveSeguridad.setIcon(IMAGEN_EDITAR);
			saveSeguridad.setDisabledIcon(IMAGEN_GUARDAR);
			saveSeguridad.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			saveSeguridad.setActionCommand(EDIT_SEGURIDAD);
		}
		return saveSeguridad;
	}
	
	/**
	 * Panel que contiene los checkBox de las opciones de Seguridad en la aplicación: 
	 * Solicitar PIN para Anulaciones, Logon, Digitos de Chequeo en Compras
	 * 
	 * @return JPanel (infoSeguridad)
	 */
	private JPanel getInfoSeguridad()
	{
		if(infoSeguridad==null)
		{
			infoSeguridad=new JPanel();
			infoSeguridad.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)," Seguridad ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.BOLD, 11),Color.BLACK);
			infoSeguridad.setBorder(titledBorder);
			// Row 0 holds the PIN/check-digit and Logon boxes; row 1 holds the purchase
			// check-digit box, a wide spacer and the save button anchored east.
			infoSeguridad.add(getCbDatosAdicionales(),Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,2, 10)));
			infoSeguridad.add(getCbLogon(),Util.setGridContraints("gridx=1,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,2, 0)));
			
			JLabel jlAux11 = new JLabel();
			jlAux11.setText("   ");
			infoSeguridad.add(jlAux11,Util.setGridContraints("gridx=2,gridy=0",GridBagConstraints.WEST, new Insets(0, 0 ,5, 10)));
			infoSeguridad.add(getCbUltDigito(),Util.setGridContraints("gridx=0,gridy=1",GridBagConstraints.WEST, new Insets(0, 0 ,2, 10)));
			
			JLabel jlAux13 = new JLabel();
			jlAux13.setText("                          ");
			infoSeguridad.add(jlAux13,Util.setGridContraints("gridx=1,gridy=1,gridwidth=2",GridBagConstraints.WEST, new Insets(0, 0 ,5, 130)));
			
			infoSeguridad.add(getSaveSeguridad(),Util.setGridContraints("gridx=2,gridy=1,gridwidth=2",GridBagConstraints.EAST, new Insets(0, 0 ,2, 0)));
		}
		
		return infoSeguridad;
	}
	
	/**
	 * Activa todos los campos del panel Seguridades
	 */
	private void activarCamposSeguridad()
	{
		// Enables the three checkboxes and focuses the first one.
		cbDatosAdicionales.setEnabled(true);
		cbLogon.setEnabled(true);
		cbUltDigito.setEnabled(true);
		cbDatosAdicionales.requestFocusInWindow();
	}
	
	/**
	 * Guarda los campos del panel Seguridades
	 */
	private void guardarCamposSeguridad()
	{
		try {
			// Checkbox states are stored as integers: selected gives 1, cleared gives 0.
			int datosAdicionales = cbDatosAdicionales.isSelected()?1:0;
			int ultDigito = cbUltDigito.isSelected()?1:0;
			
			// Each flag goes to its own section: "anulacion", "ultdigito" and "logon". All three
			// are flushed together.
			vposFile.setInt("anulacion","datosAdicionales",datosAdicionales);
			vposFile.setInt("ultdigito","ultdigito",ultDigito);
			vposFile.setInt("logon","logon",cbLogon.isSelected()?1:0);
			vposFile.flush();
		}catch ( VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Objeto JTextfield para la captura del puerto del Vposclient
	 * 
	 * @return (appJFormattedTextField) puertoCommClient
	 */
	private AppJFormattedTextField getComunicacion() {
		if (puertoCommClient == null) {
			try {
				mascara = new MaskFormatter("##########");
				puertoCommClient = new AppJFormattedTextField();
				mascara.install(puertoCommClient);
				puertoCommClient.setColumns(7);
				puertoCommClient.setToolTipText("Indique el número de puerto de comunicación con el VposClient");
				// Shows the VposClient port from configuracion; guardarCamposCierre parses it back
				// with Integer.parseInt.
				puertoCommClient.setText(""+ configuracion.getPuerto());
				puertoCommClient.setFont(new Font("Dialog", Font.PLAIN, 12));
				jlComunicacion.setLabelFor(puertoCommClient);
			} catch (ParseException e) {}
		}
		return puertoCommClient;
	}
	
	/**
	 * Objeto botón que al ser presionado activa o guarda los campos de datos del panel Otros
	 * 
	 * @return (appJButton) saveCierre
	 */
	private AppJButton getSaveCierre() {
		if (saveCierre == null) {
			saveCierre = new AppJButton();
			saveCierre.setPreferredSize(new Dimension(25, 20));
			saveCierre.setIcon(IMAGEN_EDITAR);
			saveCierre.setDisabledIcon(IMAGEN_GUARDAR);
			saveCierre.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			// Routes clicks to the EDIT_CIERRE branch, whose save result decides whether the
			// section leaves edit mode.
			saveCierre.setActionCommand(EDIT_CIERRE);
		}
		return saveCierre;
	}
	
	/**
	 * Objeto JSpinner para seleccionar el tiempo máximo de espera para el ingreso de datos,
	 * en segundos
	 * 
	 * @return (jsTimeOut)
	 */
	private JSpinner getTimeOut()
	{
		if(jsTimeOut==null)
		{
			int min =0;
			// The upper bound is element [1] of the configured range. The lower bound is fixed at
			// 0, not element [0], so values under the minimum can be chosen here and are rejected
			// only on save.
			int max =configuracion.getRangoEntDatosTimeout()[1];
			int step=1;
			// The stored timeout is divided by 1000 to show whole seconds. Integer division
			// truncates, so 2500 shows as 2. A result above the range maximum makes
			// SpinnerNumberModel throw.
			int initValue=configuracion.getTimeoutDatos()/1000;
			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			jsTimeOut=new JSpinner(model);
			jsTimeOut.setToolTipText("Indique el tiempo máximo de espera para el ingreso de datos");
			jlTimeout.setLabelFor(jsTimeOut);
			jsTimeOut.setPreferredSize(new Dimension(65, 20));

			jsTimeOut.setFont(new Font("Dialog", Font.PLAIN, 12));
		}

		return jsTimeOut;
	}
	
	/**
	 * Desactiva todos los campos del panel Otros
	 */
	private void desactivarCamposCierre()
	{
		// Disables the timeout spinner and port field without resetting their values.
		jsTimeOut.setEnabled(false);
		puertoCommClient.setEnabled(false);
	}
	
	/**
	 * Enables the timeout spinner and VposClient port field and focuses the spinner; called from
	 * windowAction on the first click of the "Otros" button.
	 */
	private void activarCamposCierre()
	{
		jsTimeOut.setEnabled(true);
		puertoCommClient.setEnabled(true);
		jsTimeOut.requestFocusInWindow();
	}
	
	/**
	 * Guarda los campos del panel Otros; retorna false si el timeout es menor al minimo permitido
	 */
	private boolean guardarCamposCierre()
	{
		// The result tells windowAction whether to leave edit mode; it starts true and becomes
		// false only on a rejected value.
		boolean retorno = true;
		try {
			int timeout = Integer.parseInt(jsTimeOut.getValue().toString());
			// Zero is always accepted. Other values must reach element [0] of the range: with a
			// range of {10, 120}, 5 is rejected and focus returns to the spinner, while 0, 10 and
			// 120 pass.
			if(timeout != 0 && timeout < configuracion.getRangoEntDatosTimeout()[0]){
				jsTimeOut.requestFocusInWindow();
				retorno = false;
				
			}else{
				// The port is set before the timeout. An empty field, or ten digits above
				// Integer.MAX_VALUE, throws NumberFormatException; the catch below then focuses
				// the port field and returns false.
				configuracion.setPuerto(Integer.parseInt(puertoCommClient.getText().trim()));
				// The value passed is the spinner's value in seconds, the same unit shown to the
				// user.
				configuracion.setTimeoutDatos(Integer.parseInt(jsTimeOut.getValue().toString()));
				retorno = true;
			}
		} catch (VposUniversalException e) {
			// A setter failure shows the vposuniversal.ini dialog, but retorno keeps its value, so
			// with true windowAction still returns the section to view mode.
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		} catch (NumberFormatException e) {
			puertoCommClient.requestFocusInWindow();
			retorno = false;
		}
		
		return retorno;
	}

	/**
	 * The ComponentListener and ItemListener methods have empty bodies, so any such events
	 * reaching this panel cause no action.
	 */
	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void itemStateChanged(ItemEvent e) {
	}

	/**
	 * Lazily builds the GUI 4690 section: one "Habilitar" checkbox and its edit/save button on the
	 * same row.
	 */
	private JPanel getInfoGui4690()
	{
		if(infoGui4690==null)
		{
			infoGui4690 = new JPanel();
			infoGui4690.setLayout(new GridBagLayout());
			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)," GUI 4690 ",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,null,Color.BLACK);
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			infoGui4690.setBorder(titledBorder);
			// The 415-pixel right inset pushes the save button toward the right edge, lining it up
			// with the buttons of the sections above.
			infoGui4690.add(getCbGui4690(),Util.setGridContraints("gridx=0,gridy=1",GridBagConstraints.WEST, new Insets(0, 0 ,2, 415)));
			infoGui4690.add(getSaveGui4690(),Util.setGridContraints("gridx=1,gridy=1",GridBagConstraints.WEST, new Insets(0, 10 ,5, 0)));
		}
		return infoGui4690;
	}

	/**
	 * Lazily builds the enable checkbox, selected according to configuracion.isGui4690().
	 */
	private JCheckBox getCbGui4690()
	{
		if(cbGui4690==null)
		{
			cbGui4690=new JCheckBox("Habilitar");
			cbGui4690.setSelected(configuracion.isGui4690());
			cbGui4690.setFont(new Font("Dialog", Font.PLAIN, 12));
		}

		return cbGui4690;
	}
	
	/**
	 * Lazily builds the GUI 4690 edit/save button; its EDIT_GUI4690 command selects the matching
	 * branch of windowAction.
	 */
	private AppJButton getSaveGui4690() {
		if (saveGui4690 == null) {
			saveGui4690 = new AppJButton();
			saveGui4690.setPreferredSize(new Dimension(25, 20));
			saveGui4690.setIcon(IMAGEN_EDITAR);
			saveGui4690.setDisabledIcon(IMAGEN_GUARDAR);
			saveGui4690.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);	
				}		
			});
			saveGui4690.setActionCommand(EDIT_GUI4690);
		}
		return saveGui4690;
	}
	
	/**
	 * Activa todos los campos del panel GUI 4690
	 */
	private void activarCamposGui4690()
	{
		// Enables the single checkbox and gives it focus.
		cbGui4690.setEnabled(true);
		cbGui4690.requestFocusInWindow();
	}
	
	/**
	 * Desactiva todos los campos del panel GUI 4690.
	 */
	private void desactivarCamposGui4690()
	{
		// Disables the checkbox while keeping its checked state.
		cbGui4690.setEnabled(false);
	}
	
	/**
	 * Guarda los campos del panel GUI 4690
	 */
	private void guardarCamposGui4690()
	{
		try {
			// The flag is written as 1 or 0 to section "GUI4690", key "habilitar", directly on
			// vposUniversalFile and flushed; configuracion itself is not updated here.
			int gui = cbGui4690.isSelected()?1:0;
			vposUniversalFile.setInt("GUI4690","habilitar",gui);
			vposUniversalFile.flush();
		} catch (VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}	
	
}
