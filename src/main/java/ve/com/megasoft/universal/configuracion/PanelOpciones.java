/*
 * Builds a settings grid for the "transaccionespermitidas" section, with one row per option: its
 * title, an image-file path, a browse button, a one-character key and an active checkbox, all read
 * from the Sistema bean. The rows start locked. One toggle button unlocks them, and its next press
 * writes every row back through the Sistema setters, flushes, and locks them again. Five parallel
 * Vectors hold the row widgets, so position i in each belongs to option i. maximo is set while the
 * grid is built and bounds every loop over those Vectors. Both kinds of button send their events
 * to windowAction, which tells them apart by action command.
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
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.AppJFormattedTextField;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

public class PanelOpciones extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;

	private static final ImageIcon IMAGEN_EDITAR = Sistema.iEditar;

	private static final ImageIcon IMAGEN_DIR_ACTIVO = Sistema.iDirectorioActivo;

	private static final ImageIcon IMAGEN_DIR_INACTIVO = Sistema.iDirectorioInactivo;
	
	Sistema configuracion;

	ve.com.megasoft.bean.Sistema confVpos;
	
	MaskFormatter mascara;
	
	IniFile vposFile;
	
	/**
	 * Number of option rows. It stays 0 until getInfoOpciones reads it from the bean, so the
	 * enable, disable and save loops do nothing before the grid exists.
	 */
	int maximo = 0;

	private JPanel infoOpciones = null;

	private AppJButton saveOpciones = null;
	
	/**
	 * Parallel lists where entry i is the widget for option i (grid row i+1). They are filled in
	 * ascending index order, which Vector.add(index, element) needs, because an index past the
	 * current size throws.
	 */
	private Vector jlEtiquetas = new Vector();
	private Vector jftfArchivos = new Vector();
	private Vector jbBusqueda = new Vector();
	private Vector jftfTecla = new Vector();
	private Vector jcbActivar = new Vector();
	
	/**
	 * Section name passed to every read and write on the Sistema bean; EDIT_OPCIONES and
	 * SELECT_IMAGEN are the action-command values windowAction matches.
	 */
	protected String SECCION = "transaccionespermitidas";
	protected String EDIT_OPCIONES = "editGeneral";
	protected String SELECT_IMAGEN = "selectImagen";
	
	public PanelOpciones(Sistema configuracion,
			ve.com.megasoft.bean.Sistema confVpos) {
		super(new GridBagLayout());
		
		this.configuracion = configuracion;

		this.confVpos = confVpos;
		
		// confVpos is dereferenced here, so it must not be null.
		this.vposFile = confVpos.getVposConf();

		this.add(getInfoOpciones(), Util.setGridContraints(
				"gridx=0,gridy=0,fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
				new Insets(0, 5, 0, 5)));
		
		// Runs after the grid is built, so maximo is already set and every row starts locked. The
		// toggle button is not disabled, so it stays the way into edit mode.
		desactivarCampos();

	}
	
	private JPanel getInfoOpciones() {
		// Built once and cached; later calls return the same panel without adding rows again.
		if (infoOpciones == null) {
			JLabel jlTituloOpciones = new JLabel("Opción");
			jlTituloOpciones.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED));
			jlTituloOpciones.setFont(
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
			
			JLabel jlTituloImagen = new JLabel("Imagen");
			jlTituloImagen.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED));
			jlTituloImagen.setFont(
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
			
			JLabel jlTituloTecla = new JLabel("Tecla");
			jlTituloTecla.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED));
			jlTituloTecla.setFont(
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
			
			JLabel jlTituloActiva = new JLabel(" Activar ");
			jlTituloActiva.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED));
			jlTituloActiva.setFont(
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
			
			int index = 0;
			infoOpciones = new JPanel();
			infoOpciones.setLayout(new GridBagLayout());
			TitledBorder titledBorder1 = BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(
							EtchedBorder.LOWERED), "", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder1.setTitleColor(java.awt.Color.BLACK);
			titledBorder1.setTitleFont(new java.awt.Font("Dialog",
					java.awt.Font.BOLD, 11));
			jlTituloOpciones.setHorizontalAlignment(
					SwingConstants.CENTER);
			infoOpciones.add(jlTituloOpciones, Util.setGridContraints(
					"gridx=0,gridy=0,fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
					new Insets(0, 0, 5, 5)));
			jlTituloImagen.setHorizontalAlignment(
					SwingConstants.CENTER);
			// The image header spans columns 1 and 2, so it sits over both the path field and its
			// browse button.
			infoOpciones.add(jlTituloImagen, Util.setGridContraints(
					"gridwidth=2,gridx=1,gridy=0,fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
					new Insets(0, 0, 5, 5)));
			jlTituloTecla.setHorizontalAlignment(
					SwingConstants.CENTER);
			infoOpciones.add(jlTituloTecla, Util.setGridContraints(
					"gridx=3,gridy=0,fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
					new Insets(0, 0, 5, 5)));
			jlTituloActiva.setHorizontalAlignment(
					SwingConstants.CENTER);
			infoOpciones.add(jlTituloActiva, Util.setGridContraints(
					"gridx=4,gridy=0,fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
					new Insets(0, 0, 5, 5)));
			
			// The option count from the bean decides how many rows, and how many entries per
			// Vector, are created.
			maximo = configuracion.getNroProducto(SECCION);
			for (index = 0; index < maximo; index++) {
				// Row 0 holds the headers, so option index 0 goes on grid row 1.
				int id = index + 1;
				// Titles are read under keys like "titulo0", and a leading space pads the label
				// text off its border.
				String opcion = " "+configuracion.getTipoTxn(SECCION, "titulo"+index);
				JLabel etiqueta = new JLabel(opcion);
				etiqueta.setBackground(Color.WHITE);
				etiqueta.setPreferredSize(new java.awt.Dimension(190, 23));
				etiqueta.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				etiqueta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
				jlEtiquetas.add(index, etiqueta);
				infoOpciones.add((JLabel)jlEtiquetas.get(index), Util.setGridContraints("gridx=0,gridy=" + id + ",fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
						new Insets(0, 0, 5, 5)));
				infoOpciones.add(getArchivoImagen(index), Util.setGridContraints("gridx=1,gridy=" + id + ",fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
						new Insets(0, 0, 5, 0)));	
				infoOpciones.add(getBusqueda(index), Util.setGridContraints("gridx=2,gridy=" + id + ",fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
						new Insets(0, 0, 5, 5)));
				infoOpciones.add(getTecla(index), Util.setGridContraints("gridx=3,gridy=" + id + ",fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
						new Insets(0, 0, 5, 5)));
				infoOpciones.add(getActivo(index), Util.setGridContraints("gridx=4,gridy=" + id + ",fill=" + GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
						new Insets(0, 0, 5, 5)));
			}
			// After the loop, index equals maximo, so the button sits one row below the last
			// option. For example, 4 options put it at gridy 5; with no options it lands on row 1.
			infoOpciones.add(getsaveOpciones(), Util.setGridContraints("gridx=1,gridy=" + (index+1), GridBagConstraints.WEST,
					new java.awt.Insets(15, 60, 0, 0)));
		}
		return infoOpciones;
	}
	
	private AppJFormattedTextField getArchivoImagen(final int index) {
		AppJFormattedTextField archivo = new AppJFormattedTextField();
		archivo.setPreferredSize(new java.awt.Dimension(235, 23));
		archivo.setHorizontalAlignment(AppJFormattedTextField.LEFT);
		// The stored path is read under a key like "imagen0" and shown as the field's starting
		// text.
		archivo.setText(configuracion.getImage(SECCION, "imagen"+index));
		archivo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jftfArchivos.add(index, archivo);
		((AppJFormattedTextField)jftfArchivos.get(index)).setToolTipText("Seleccione el archivo de imágen que será asociada a esta opción");
	return (AppJFormattedTextField)jftfArchivos.get(index);
	}
	
	private AppJButton getBusqueda(final int index) {
		AppJButton boton = new AppJButton();
		boton.setPreferredSize(new java.awt.Dimension(25, 23));
		boton.setIcon(IMAGEN_DIR_ACTIVO);
		boton.setDisabledIcon(IMAGEN_DIR_INACTIVO);
		boton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				windowAction(event);
			}
		});
		// The literal matches SELECT_IMAGEN's value, and windowAction parses the digits after it,
		// so "selectImagen2" fills row 2's path. Change the two together.
		boton.setActionCommand("selectImagen"+index);
		jbBusqueda.add(index, boton);
		return (AppJButton)jbBusqueda.get(index);
	}
	
	private AppJFormattedTextField getTecla(int index) {
		try {
			// Mask "A" accepts exactly one letter or digit, so the key field holds a single
			// character.
			mascara = new MaskFormatter("A");
			AppJFormattedTextField tecla = new AppJFormattedTextField();
			tecla.setPreferredSize(new java.awt.Dimension(18, 23));
			mascara.install(tecla);
			tecla.setHorizontalAlignment(AppJFormattedTextField.CENTER);
			// The text is set after the mask is installed, so the stored key is shown through the
			// formatter.
			tecla.setText(configuracion.getTecla(SECCION, "tecla"+index));
			tecla.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jftfTecla.add(index, tecla);
			((AppJFormattedTextField)jftfTecla.get(index)).setToolTipText("Seleccione la tecla a utilizar");
		} catch (ParseException e) {}
		return (AppJFormattedTextField)jftfTecla.get(index);
	}
	
	private JCheckBox getActivo(int index) {
		JCheckBox activo = new JCheckBox();
		activo.setHorizontalAlignment(SwingConstants.CENTER);
		// The checkbox starts ticked when the bean reports option index as active.
		activo.setSelected(configuracion.isOpcionActiva(SECCION, index));
		jcbActivar.add(index, activo);
		return (JCheckBox)jcbActivar.get(index);
	}
	
	private AppJButton getsaveOpciones() {
		if (saveOpciones == null) {
			saveOpciones = new AppJButton();
			saveOpciones.setPreferredSize(new java.awt.Dimension(50, 20));
			// The button is never disabled, so its disabled icon is never shown. windowAction uses
			// it as the mode flag: a disabled icon of GUARDAR means locked mode with the edit icon
			// showing.
			saveOpciones.setIcon(IMAGEN_EDITAR);
			saveOpciones.setDisabledIcon(IMAGEN_GUARDAR);
			saveOpciones.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);
				}
			});
			saveOpciones.setActionCommand(EDIT_OPCIONES);
		}
		return saveOpciones;
	}
	
	/**
	 * Accepts an ActionEvent, whose action command is used, or any other object, whose toString()
	 * is used as the command.
	 */
	private void windowAction(Object actionCommand) {
		String cmd = null;
		if (actionCommand != null) {
			if (actionCommand instanceof ActionEvent)
				cmd = ((ActionEvent) actionCommand).getActionCommand();
			else
				cmd = actionCommand.toString();
		}
		// The toggle button flips between modes. From locked, it swaps the icons and enables the
		// rows; from editing, it swaps them back, saves, then locks.
		if (cmd.equals(EDIT_OPCIONES)) {
			// A reference comparison, which works because both icons are the same static instances
			// assigned in getsaveOpciones.
			if (saveOpciones.getDisabledIcon() == IMAGEN_GUARDAR) {
				saveOpciones.setDisabledIcon(IMAGEN_EDITAR);
				saveOpciones.setIcon(IMAGEN_GUARDAR);
				activarCampos();
			} else {
				saveOpciones.setDisabledIcon(IMAGEN_GUARDAR);
				saveOpciones.setIcon(IMAGEN_EDITAR);
				guardarCampos();
				desactivarCampos();
			}
		} else
		if (cmd.indexOf(SELECT_IMAGEN) >= 0) {
			// Only files can be chosen, not directories.
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        int retval = chooser.showDialog(null ,"Seleccionar");
	        // The path is replaced only when the user approves; cancelling leaves the row
	        // unchanged.
	        if (retval == JFileChooser.APPROVE_OPTION) {
	        	// the option index is everything after the command prefix
	        	int prueba = Integer.parseInt(cmd.substring(cmd.indexOf(SELECT_IMAGEN) + SELECT_IMAGEN.length()));
	            ((AppJFormattedTextField)jftfArchivos.get(prueba)).setText(chooser.getSelectedFile().getAbsolutePath());
	        }
		}
	}
	
	private void activarCampos() {
		// Every widget in each row is enabled, including the browse button, so paths can be typed
		// or picked.
		for (int i = 0; i < maximo; i++) {
			((AppJFormattedTextField)jftfArchivos.get(i)).setEnabled(true);
			((JCheckBox)jcbActivar.get(i)).setEnabled(true);
			((AppJFormattedTextField)jftfTecla.get(i)).setEnabled(true);
			((AppJButton)jbBusqueda.get(i)).setEnabled(true);
		}
	// The guard avoids calling get(0) on empty Vectors when the section has no options.
	if (maximo > 0) ((AppJButton)jbBusqueda.get(0)).requestFocusInWindow();
	}
		
	private void desactivarCampos() {
		// The same widgets as activarCampos, disabled in the same order, so the two stay
		// symmetric.
		for (int i = 0; i < maximo; i++) {
			((AppJFormattedTextField)jftfArchivos.get(i)).setEnabled(false);
			((JCheckBox)jcbActivar.get(i)).setEnabled(false);
			((AppJFormattedTextField)jftfTecla.get(i)).setEnabled(false);
			((AppJButton)jbBusqueda.get(i)).setEnabled(false);
		}
	}
 
	private void guardarCampos(){
		for (int i = 0; i < maximo; i++) {
			// Values are written under the row index as a string, for example "0". The active flag
			// is written as 1 for ticked and 0 for not.
			configuracion.setImage(SECCION, i+"", ((AppJFormattedTextField)jftfArchivos.get(i)).getText());
			configuracion.setOpcionActiva(SECCION, i+"", (((JCheckBox)jcbActivar.get(i)).isSelected() ? 1 : 0));
			configuracion.setTecla(SECCION, i+"", ((AppJFormattedTextField)jftfTecla.get(i)).getText());
		}
		try{
			// Flushes once, after every row has been passed to the setters.
			configuracion.flush();
		} catch (VposUniversalException e) {
			e.printStackTrace();
			// On failure the setters have already run, and the panel still returns to locked mode,
			// because windowAction calls desactivarCampos afterwards either way.
			OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
		}
	}

}
