/*
 * Shows and edits the signature-capture settings: wait times, image options and the capture
 * region. Each widget is built lazily by its getter and seeded from a getter of confVpos. The
 * constructor lays the widgets out and then disables them. One button toggles between view and
 * edit mode. windowAction swaps the button's icons, enabling the fields on the first press; on the
 * next press it writes every value to the firmaS03 and firmaS04 sections, flushes the file and
 * disables the fields again. The button's disabled icon doubles as the mode flag.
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

/**
 * Panel para la parametrizacion de la captura de firma en el archivo vposconf.ini
 */
public class PanelFirma extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * windowAction compares icons by reference, so these fields must keep pointing at the same
	 * instances the button was given.
	 */
	private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;
	private static final ImageIcon IMAGEN_EDITAR = Sistema.iEditar;

	Sistema configuracion;
	/**
	 * Source of every initial widget value and of the IniFile that saves write to; the constructor
	 * dereferences it at once, so it must not be null.
	 */
	ve.com.megasoft.bean.Sistema confVpos;
	MaskFormatter mascara;
	/**
	 * Taken from confVpos once in the constructor; every save writes into and flushes this same
	 * object.
	 */
	IniFile vposFile;

	private JPanel infoParametros = null;
	private JPanel infoTiempos = null;
	private JPanel infoImagen = null;
	private JPanel infoRegion = null;

	private AppJButton saveGeneral = null;

	private JLabel jlTiempoEsperaInicio = null;
	private JLabel jlTiempoEsperaFin = null;
	private JLabel jlModoAlmacenamiento = null;
	private JLabel jlResolucionImagen = null;
	private JLabel jlFormatoImagen = null;

	private JSpinner tiempoInicio = null;
	private JSpinner tiempoFin = null;
	private JCheckBox cbModoDespliegue = null;
	private JComboBox modoAlmacenamiento = null;
	private JSpinner resolucionImagen = null;
	private JComboBox formatoImagen = null;
	private JCheckBox cbMemoriaFlash = null;

	private JLabel jlInicioX = null;
	private JLabel jlInicioY = null;
	private JLabel jlFinX = null;
	private JLabel jlFinY = null;
	private JSpinner inicioX = null;
	private JSpinner inicioY = null;
	private JSpinner finX = null;
	private JSpinner finY = null;

	/**
	 * Action command set on the save/edit button; windowAction ignores any command that does not
	 * equal this string.
	 */
	protected static final String EDIT_GENERAL = "editGeneral";

	/**
	 * Panel para la parametrizacion de la captura de firma en el archivo vposconf.ini
	 */
	public PanelFirma(Sistema configuracion, ve.com.megasoft.bean.Sistema confVpos) {
		super(new GridBagLayout());

		this.configuracion = configuracion;
		this.confVpos = confVpos;

		vposFile = confVpos.getVposConf();

		// getinfoParametros and getInfoRegion create every input widget. They must run before
		// desactivarCamposGeneral, which dereferences those fields and would throw a
		// NullPointerException if called earlier.
		add(getinfoParametros(), Util.setGridContraints("gridx=0,gridy=0,ipadx=14,fill=2", GridBagConstraints.CENTER, new Insets(0, 5, 0, 5)));
		add(getInfoRegion(), Util.setGridContraints("gridx=0,gridy=1,fill=2", GridBagConstraints.CENTER, new Insets(30, 5, 0, 5)));

		// The panel starts in view mode, with all inputs disabled until the button is pressed.
		desactivarCamposGeneral();
		// The button starts with the edit icon and the save icon as its disabled icon, which
		// matches the disabled fields above.
		add(getsaveGeneral(), Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.CENTER, new Insets(30, 0, 150, 0)));
	}

	/**
	 * Builds the capture-parameters block once, placing the wait-time panel above the image panel;
	 * later calls return the cached panel.
	 */
	private JPanel getinfoParametros() {

		if (infoParametros == null) {

			infoParametros = new JPanel();
			infoParametros.setLayout(new GridBagLayout());

			// infoTiempos and infoImagen have no getters of their own; they are built only here
			// and reached through infoParametros.
			infoTiempos = new JPanel();
			infoTiempos.setLayout(new GridBagLayout());

			infoImagen = new JPanel();
			infoImagen.setLayout(new GridBagLayout());

			TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Parámetros de Captura ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
			titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			infoParametros.setBorder(titledBorder);

			TitledBorder titledBorder1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Tiempo de Espera (segundos) ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
			titledBorder1.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			infoTiempos.setBorder(titledBorder1);

			TitledBorder titledBorder2 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Imagen ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
			titledBorder2.setTitleFont(new Font("Dialog", Font.BOLD, 11));
			infoImagen.setBorder(titledBorder2);

			// Each label is created before its widget getter runs, because the getter calls
			// setLabelFor on it; reversing the order would throw a NullPointerException.
			jlTiempoEsperaInicio = new JLabel();
			jlTiempoEsperaInicio.setText("Por el inicio de la firma: ");
			jlTiempoEsperaInicio.setFont(new Font("Dialog", Font.BOLD, 12));
			// The setLabelFor call in getTiempoInicio ties this mnemonic to the spinner, so the
			// mnemonic key moves focus there.
			jlTiempoEsperaInicio.setDisplayedMnemonic(KeyEvent.VK_I);
			jlTiempoEsperaInicio.setHorizontalAlignment(SwingConstants.LEFT);
			jlTiempoEsperaInicio.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoTiempos.add(jlTiempoEsperaInicio, Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(0, 2, 5, 5)));
			infoTiempos.add(getTiempoInicio(), Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(10, 0, 5, 20)));

			jlTiempoEsperaFin = new JLabel();
			jlTiempoEsperaFin.setText("Mostrar opciones Retry/OK luego de firmar: ");
			jlTiempoEsperaFin.setDisplayedMnemonic(KeyEvent.VK_F);
			jlTiempoEsperaFin.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoTiempos.add(jlTiempoEsperaFin, Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 2, 5)));
			infoTiempos.add(getTiempoFin(), Util.setGridContraints("gridx=3,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 2, 0)));

			// The check box spans columns 0 and 1 of row 0, leaving columns 2 and 3 of that row
			// for the flash-memory check box added below.
			infoImagen.add(getModoDespliegue(), Util.setGridContraints("gridx=0,gridy=0,gridwidth=2,fill=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 0)));

			jlResolucionImagen = new JLabel();
			jlResolucionImagen.setText("Resolución Imagen: ");
			jlResolucionImagen.setDisplayedMnemonic(KeyEvent.VK_R);
			jlResolucionImagen.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoImagen.add(jlResolucionImagen, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(0, 5, 5, 10)));
			infoImagen.add(getResolucionImagen(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 30)));

			jlFormatoImagen = new JLabel();
			jlFormatoImagen.setText("Formato Imagen: ");
			jlFormatoImagen.setDisplayedMnemonic(KeyEvent.VK_T);
			jlFormatoImagen.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlFormatoImagen.setHorizontalAlignment(SwingConstants.RIGHT);
			infoImagen.add(jlFormatoImagen, Util.setGridContraints("gridx=2,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 10)));
			infoImagen.add(getFormatoImagen(), Util.setGridContraints("gridx=3,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 10)));

			jlModoAlmacenamiento = new JLabel();
			jlModoAlmacenamiento.setText("Modo de Almacenamiento: ");
			jlModoAlmacenamiento.setDisplayedMnemonic(KeyEvent.VK_A);
			jlModoAlmacenamiento.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoImagen.add(jlModoAlmacenamiento, Util.setGridContraints("gridx=0,gridy=2", GridBagConstraints.WEST, new Insets(0, 5, 5, 5)));
			infoImagen.add(getModoAlmacenamiento(), Util.setGridContraints("gridx=1,gridy=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 20)));

			infoImagen.add(getMemoriaFlash(), Util.setGridContraints("gridx=2,gridy=0,gridwidth=2", GridBagConstraints.WEST, new Insets(0, 0, 5, 5)));

			infoParametros.add(infoTiempos, Util.setGridContraints("gridx=0,gridy=0,fill=2", GridBagConstraints.WEST, new Insets(5, 0, 5, 0)));
			infoParametros.add(infoImagen, Util.setGridContraints("gridx=0,gridy=1,fill=2", GridBagConstraints.WEST, new Insets(5, 0, 10, 0)));

		}

		return infoParametros;

	}

	/**
	 * This method initializes tiempoInicio
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getTiempoInicio() {
		// Range is 0 to 300 seconds in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException if the configured value lies outside it, so a stored 400 fails
		// here and the panel cannot be built.
		if (tiempoInicio == null) {
			int min = 0;
			int max = 300;
			int step = 1;
			int initValue = confVpos.getTiempoInicio();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			tiempoInicio = new JSpinner(model);
			tiempoInicio.setToolTipText("Indique el tiempo máximo de espera para que el usuario comience a firmar");
			tiempoInicio.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlTiempoEsperaInicio.setLabelFor(tiempoInicio);
		}
		return tiempoInicio;
	}

	/**
	 * This method initializes tiempoFin
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getTiempoFin() {
		// Same 0 to 300 second range and the same out-of-range failure as getTiempoInicio; the
		// value is saved under the tiempoFin key.
		if (tiempoFin == null) {
			int min = 0;
			int max = 300;
			int step = 1;
			int initValue = confVpos.getTiempoFin();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			tiempoFin = new JSpinner(model);
			tiempoFin.setToolTipText("Indique el tiempo máximo que la aplicación esperará después que el usuario termine de firmar");
			tiempoFin.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlTiempoEsperaFin.setLabelFor(tiempoFin);
		}
		return tiempoFin;
	}

	/**
	 * This method initializes cbModoDespliegue
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getModoDespliegue() {
		if (cbModoDespliegue == null) {
			cbModoDespliegue = new JCheckBox("Borrar pantalla antes de firmar");
			cbModoDespliegue.setToolTipText("Indique el modo de despliegue de la imagen");
			// Checked only when the stored value is exactly 1. Any other value, for example 2,
			// shows unchecked and is written back as 0 on the next save.
			cbModoDespliegue.setSelected(confVpos.getModoDespliegue() == 1);
			cbModoDespliegue.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return cbModoDespliegue;
	}

	/**
	 * This method initializes modoAlmacenamiento
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getModoAlmacenamiento() {
		if (modoAlmacenamiento == null) {
			// The stored value is the list index, so 0 means Big Endian and 1 Little Endian;
			// reordering this array changes what saved values mean.
			String[] modos = { "Big Endian", "Little Endian" };
			modoAlmacenamiento = new JComboBox(modos);
			modoAlmacenamiento.setFont(new Font("Dialog", Font.PLAIN, 12));
			modoAlmacenamiento.setPreferredSize(new Dimension(100, 21));
			modoAlmacenamiento.setToolTipText("Indique el modo de almacenamiento de la imagen");
			// setSelectedIndex throws IllegalArgumentException for an index below -1 or past the
			// last entry. A stored 2 or more fails here, while -1 leaves no selection.
			modoAlmacenamiento.setSelectedIndex(confVpos.getModoAlmacenamiento());
			jlModoAlmacenamiento.setLabelFor(modoAlmacenamiento);
		}
		return modoAlmacenamiento;
	}

	/**
	 * This method initializes resolucionImagen
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getResolucionImagen() {
		// Accepts 0 to 999. The value is saved as its string form under the resolucion key, and a
		// stored value outside the range throws when the model is built.
		if (resolucionImagen == null) {
			int min = 0;
			int max = 999;
			int step = 1;
			int initValue = confVpos.getResolucion();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			resolucionImagen = new JSpinner(model);
			resolucionImagen.setToolTipText("Indique la resolución de la imagen");
			resolucionImagen.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlResolucionImagen.setLabelFor(resolucionImagen);
		}
		return resolucionImagen;
	}

	/**
	 * This method initializes formatoImagen
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getFormatoImagen() {
		if (formatoImagen == null) {
			// Saved as the list index 0 to 6; for example, picking 200 DPI TIF stores 2. The
			// entries must keep this order to match saved files.
			String[] formatos = { "VFI RAW", "100 DPI TIF", "200 DPI TIF", "300 DPI TIF", "400 DPI TIF", "3-Byte ASCII", "BMP" };
			formatoImagen = new JComboBox(formatos);
			formatoImagen.setFont(new Font("Dialog", Font.PLAIN, 12));
			formatoImagen.setPreferredSize(new Dimension(100, 21));
			formatoImagen.setToolTipText("Indique el formato de almacenamiento de la imagen");
			// Same index rules as getModoAlmacenamiento, here with valid values -1 to 6.
			formatoImagen.setSelectedIndex(confVpos.getFormatoImagen());
			formatoImagen.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlFormatoImagen.setLabelFor(formatoImagen);
		}
		return formatoImagen;
	}

	/**
	 * This method initializes cbMemoriaFlash
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getMemoriaFlash() {
		if (cbMemoriaFlash == null) {
			cbMemoriaFlash = new JCheckBox("Usar Memoria Flash");
			cbMemoriaFlash.setToolTipText("Indique si la imagen debe ser almacenada en memoria flash");
			// As with the display check box, only a stored 1 checks it, and saving writes 1 or 0.
			cbMemoriaFlash.setSelected(confVpos.getMemoriaFlash() == 1);
			cbMemoriaFlash.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return cbMemoriaFlash;
	}

	/**
	 * This method initializes saveGeneral
	 * 
	 * @return AppJButton
	 */
	private AppJButton getsaveGeneral() {
		if (saveGeneral == null) {
			saveGeneral = new AppJButton();
			saveGeneral.setPreferredSize(new Dimension(50, 20));
			// windowAction reads the disabled icon as the mode flag: the save icon there means the
			// panel is in view mode.
			saveGeneral.setIcon(IMAGEN_EDITAR);
			saveGeneral.setDisabledIcon(IMAGEN_GUARDAR);

			// Every press passes its ActionEvent to windowAction, whose command is EDIT_GENERAL.
			saveGeneral.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					windowAction(event);
				}
			});

			saveGeneral.setActionCommand(EDIT_GENERAL);
		}

		return saveGeneral;
	}

	/**
	 * Builds the capture-region block once: start coordinates on row 0 and end coordinates on row
	 * 1, with X in column 1 and Y in column 3.
	 */
	private JPanel getInfoRegion() {

		if (infoRegion == null) {

			infoRegion = new JPanel();
			infoRegion.setLayout(new GridBagLayout());

			TitledBorder titledBorder1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Región de Captura ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder1.setTitleColor(Color.BLACK);
			titledBorder1.setTitleFont(new Font("Dialog", Font.BOLD, 11));

			infoRegion.setBorder(titledBorder1);

			// As in getinfoParametros, each label exists before its spinner getter calls
			// setLabelFor on it.
			jlInicioX = new JLabel();
			jlInicioX.setText("Coordenada de inicio de la pantalla.................         Eje X: ");
			jlInicioX.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoRegion.add(jlInicioX, Util.setGridContraints("gridx=0,gridy=0", GridBagConstraints.WEST, new Insets(0, 5, 5, 10)));
			infoRegion.add(getInicioX(), Util.setGridContraints("gridx=1,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 20)));

			jlInicioY = new JLabel();
			jlInicioY.setText("Eje Y: ");
			jlInicioY.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoRegion.add(jlInicioY, Util.setGridContraints("gridx=2,gridy=0", GridBagConstraints.WEST, new Insets(0, 5, 5, 10)));
			infoRegion.add(getInicioY(), Util.setGridContraints("gridx=3,gridy=0", GridBagConstraints.WEST, new Insets(0, 0, 5, 20)));

			jlFinX = new JLabel();
			jlFinX.setText("Coordenada de fin de la pantalla......................         Eje X: ");
			jlFinX.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoRegion.add(jlFinX, Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.WEST, new Insets(0, 5, 5, 10)));
			infoRegion.add(getFinX(), Util.setGridContraints("gridx=1,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 20)));

			jlFinY = new JLabel();
			jlFinY.setText("Eje Y: ");
			jlFinY.setFont(new Font("Dialog", Font.PLAIN, 12));
			infoRegion.add(jlFinY, Util.setGridContraints("gridx=2,gridy=1", GridBagConstraints.WEST, new Insets(0, 5, 5, 10)));
			infoRegion.add(getFinY(), Util.setGridContraints("gridx=3,gridy=1", GridBagConstraints.WEST, new Insets(0, 0, 5, 20)));

		}

		return infoRegion;
	}

	/**
	 * This method initializes inicioX
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getInicioX() {
		// X runs from 0 to 320. Start and end spinners are bounded separately and the panel keeps
		// no ordering between them, so start X 300 with end X 10 is accepted and saved.
		if (inicioX == null) {
			int min = 0;
			int max = 320;
			int step = 1;
			int initValue = confVpos.getInicioEjeX();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			inicioX = new JSpinner(model);
			inicioX.setToolTipText("Indique la coordenada de inicio en el eje x de la pantalla");
			inicioX.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlInicioX.setLabelFor(inicioX);
		}
		return inicioX;
	}

	/**
	 * This method initializes inicioY
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getInicioY() {
		// Y runs from 0 to 220; a stored value outside it throws IllegalArgumentException when the
		// model is built.
		if (inicioY == null) {
			int min = 0;
			int max = 220;
			int step = 1;
			int initValue = confVpos.getInicioEjeY();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			inicioY = new JSpinner(model);
			inicioY.setToolTipText("Indique la coordenada de inicio en el eje y de la pantalla");
			inicioY.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlInicioY.setLabelFor(inicioY);
		}
		return inicioY;
	}

	/**
	 * This method initializes finX
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getFinX() {
		// Shares the 0 to 320 X bounds with inicioX; the value is saved under finEjeX in section
		// firmaS04.
		if (finX == null) {
			int min = 0;
			int max = 320;
			int step = 1;
			int initValue = confVpos.getFinEjeX();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			finX = new JSpinner(model);
			finX.setToolTipText("Indique la coordenada de fin en el eje x de la pantalla");
			finX.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlFinX.setLabelFor(finX);
		}
		return finX;
	}

	/**
	 * This method initializes finY
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getFinY() {
		// Shares the 0 to 220 Y bounds with inicioY; the value is saved under finEjeY in section
		// firmaS04.
		if (finY == null) {
			int min = 0;
			int max = 220;
			int step = 1;
			int initValue = confVpos.getFinEjeY();

			SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
			finY = new JSpinner(model);
			finY.setToolTipText("Indique la coordenada de fin en el eje y de la pantalla");
			finY.setFont(new Font("Dialog", Font.PLAIN, 12));
			jlFinY.setLabelFor(finY);
		}
		return finY;
	}

	/**
	 * Accepts either an ActionEvent, whose action command is used, or any other object, whose
	 * toString is used as the command.
	 */
	private void windowAction(Object actionCommand) {
		String cmd = null;

		if (actionCommand != null) {
			if (actionCommand instanceof ActionEvent)
				cmd = ((ActionEvent) actionCommand).getActionCommand();
			else
				cmd = actionCommand.toString();
		}

		// If the disabled icon is the save icon, the panel was in view mode: the icons swap so the
		// button shows save, and the fields are enabled. Otherwise the panel was in edit mode:
		// values are saved, the icons are restored and the fields are disabled. Two presses
		// therefore give edit, then save.
		if (cmd.equals(EDIT_GENERAL)) {
			if (saveGeneral.getDisabledIcon() == IMAGEN_GUARDAR) {
				saveGeneral.setDisabledIcon(IMAGEN_EDITAR);
				saveGeneral.setIcon(IMAGEN_GUARDAR);
				activarCamposGeneral();

			} else {
				// Icons swap and fields are disabled even when guardarCamposGeneral reports a
				// write error. A failed save still returns to view mode, with the edited values
				// left in the widgets.
				saveGeneral.setDisabledIcon(IMAGEN_GUARDAR);
				saveGeneral.setIcon(IMAGEN_EDITAR);
				guardarCamposGeneral();
				desactivarCamposGeneral();
			}
		}
	}

	/**
	 * Enables the same eleven inputs that desactivarCamposGeneral disables, and moves focus to the
	 * first wait-time spinner for typing.
	 */
	private void activarCamposGeneral() {
		tiempoInicio.setEnabled(true);
		tiempoFin.setEnabled(true);
		cbModoDespliegue.setEnabled(true);
		modoAlmacenamiento.setEnabled(true);
		resolucionImagen.setEnabled(true);
		formatoImagen.setEnabled(true);
		cbMemoriaFlash.setEnabled(true);

		tiempoInicio.requestFocusInWindow();

		inicioX.setEnabled(true);
		inicioY.setEnabled(true);
		finX.setEnabled(true);
		finY.setEnabled(true);

	}

	/**
	 * Disables all eleven inputs but leaves the button alone, so the user can return to edit mode.
	 */
	private void desactivarCamposGeneral() {
		tiempoInicio.setEnabled(false);
		tiempoFin.setEnabled(false);
		cbModoDespliegue.setEnabled(false);
		modoAlmacenamiento.setEnabled(false);
		resolucionImagen.setEnabled(false);
		formatoImagen.setEnabled(false);
		cbMemoriaFlash.setEnabled(false);

		inicioX.setEnabled(false);
		inicioY.setEnabled(false);
		finX.setEnabled(false);
		finY.setEnabled(false);
	}

	/**
	 * Writes the seven capture parameters to section firmaS03 and the four region coordinates to
	 * firmaS04, then flushes. Spinner values go in as their string form, check boxes as 1 or 0,
	 * and combo boxes as the selected index.
	 */
	private void guardarCamposGeneral() {
		try {
			vposFile.setString("firmaS03", "tiempoInicio", tiempoInicio.getValue().toString());
			vposFile.setString("firmaS03", "tiempoFin", tiempoFin.getValue().toString());
			vposFile.setInt("firmaS03", "modoDespliegue", cbModoDespliegue.isSelected() ? 1 : 0);
			vposFile.setInt("firmaS03", "modoAlmacenamiento", modoAlmacenamiento.getSelectedIndex());
			vposFile.setString("firmaS03", "resolucion", resolucionImagen.getValue().toString());
			vposFile.setInt("firmaS03", "formato", formatoImagen.getSelectedIndex());
			vposFile.setInt("firmaS03", "memoriaFlash", cbMemoriaFlash.isSelected() ? 1 : 0);
			vposFile.setString("firmaS04", "inicioEjeX", inicioX.getValue().toString());
			vposFile.setString("firmaS04", "inicioEjeY", inicioY.getValue().toString());
			vposFile.setString("firmaS04", "finEjeX", finX.getValue().toString());
			vposFile.setString("firmaS04", "finEjeY", finY.getValue().toString());
			// If any setter or the flush throws VPosException, the remaining writes are skipped
			// and only the error dialog below appears.
			vposFile.flush();
		} catch (VPosException e) {
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposconf.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}

}
