/*
 * Shows one titled row per special transaction field with Visible, Validar and Editar checkboxes,
 * set from the three flag maps in Sistema. Rows follow the key order of the visible map, and the
 * checkbox lists are parallel by that index, so list position, not key, links a checkbox to its
 * field. One icon button switches the panel between read-only and edit mode; leaving edit mode
 * rebuilds the three maps from the checkboxes and hands them to the configuration to persist.
 * Ticking or clearing any Visible box re-syncs the other two boxes in every row.
 */
package ve.com.megasoft.universal.configuracion;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;

/**
 * panel para configurar los campos especiales de las transacciones
 */
public class PanelCamposEspeciales extends JPanel implements  ItemListener{

	private static final long serialVersionUID = 7926417865926400552L;

	/**
	 * Source of the flags and of caCampos, and the target of guardarListaCamposEspeciales when
	 * saving.
	 */
	private final transient Sistema configuracion;

	private transient JPanel infoCamposEspeciales = null;
	private transient JCheckBox cbVisible = null;
	private transient JCheckBox cbValidar = null;	
	private transient JCheckBox cbEditar = null;	
	private transient AppJButton btSaveInfo = null;
	
	/**
	 * Row panels and checkboxes, indexed by position in the visible map's key order.
	 */
	private List arregloinfoCampo = new ArrayList();
	private List arregloCbVisible = new ArrayList();
	private List arregloCbValidar = new ArrayList();
	private List arregloCbEditar = new ArrayList();
	
	/**
	 * The button's disabled icon doubles as mode state: IMAGEN_GUARDAR there means read-only mode,
	 * IMAGEN_EDITAR means edit mode.
	 */
	private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;
	private static final ImageIcon  IMAGEN_EDITAR = Sistema.iEditar;

	private static final String EDIT_CAMPO = "editar";

	private Hashtable labelCampos = new Hashtable();
	/**
	 * Number of rows laid out and looped over; it must not exceed the number of keys in the
	 * visible map, or the list lookups by index fail.
	 */
	private int caCampos = 0;

	private LinkedHashMap campoEspecialVisible = new LinkedHashMap();
	private LinkedHashMap campoEspecialValidar = new LinkedHashMap();
	private LinkedHashMap campoEspecialEditar = new LinkedHashMap();
	/**
	 * The key set of the visible map, which fixes the row order for building, saving and syncing.
	 */
	private Set setKeyCampoEspecial;
	private Iterator itKeyCampoEspecial;
	

	public PanelCamposEspeciales(Sistema configuracion) {
		super(new GridBagLayout());
		this.configuracion = configuracion;

		caCampos = configuracion.getCaCampos();
		campoEspecialVisible = configuracion.getCampoEspecialVisible();
		campoEspecialValidar = configuracion.getCampoEspecialValidar();
		campoEspecialEditar = configuracion.getCampoEspecialEditar();
		
		setKeyCampoEspecial = campoEspecialVisible.keySet();
		
		// Titles must be filled before mostrarPanel builds the row borders.
		rellenarLabel();
		
		try {
			// With no special fields configured the panel is left empty and has no save button.
			if(caCampos != 0){
				add(mostrarPanel(),Util.setGridContraints("gridx=0,gridy=0,fill=2",GridBagConstraints.NORTH,new Insets(15,5,0,5)));
				JLabel jlVacio = new JLabel();
				// An empty label with large insets in the next grid row keeps the field block
				// pushed to the top.
				add(jlVacio,Util.setGridContraints("gridx=0,gridy=1",GridBagConstraints.WEST,new Insets(235,0,0,200)));
			}
		} catch (Exception e) {
            // A build failure is only printed, leaving the panel partly built.
            System.err.println(e);
        }
    }

	private JPanel mostrarPanel(){
		infoCamposEspeciales = new JPanel();
		infoCamposEspeciales.setLayout(new GridBagLayout());
		TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " Campos Especiales ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
		titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		infoCamposEspeciales.setBorder(titledBorder);
		
		itKeyCampoEspecial = setKeyCampoEspecial.iterator();
		String campo = "";
		int index = 0;
		while(itKeyCampoEspecial.hasNext()){			
			campo = (String) itKeyCampoEspecial.next();
			// Each key's three checkboxes are added at the same index, keeping the lists aligned
			// with the row panels.
			arregloCbVisible.add(index,getCbVisible(campo,index));
			arregloCbValidar.add(index,getCbValidar(campo,index));
			arregloCbEditar.add(index,getCbEditar(campo,index));
			arregloinfoCampo.add(getInfoCampos(campo, index));
			index++;
		}

		
		JLabel jlVacio = new JLabel();
		for (index = 0; index < caCampos; index++) {
			infoCamposEspeciales.add(jlVacio,Util.setGridContraints("gridx=0,gridy="+index+", fill="+GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,new Insets(8,20,0,0)));
			infoCamposEspeciales.add((JPanel) arregloinfoCampo.get(index), Util.setGridContraints("gridx=1,gridy="+index+", fill="+GridBagConstraints.HORIZONTAL , GridBagConstraints.NORTHWEST , new Insets(8,0, 0, 20)));
			// All checkboxes start disabled, so the panel opens read-only.
			desactivarCampos();
		}
		
		// The button sits two rows below the last field row: with caCampos of 4 the rows use gridy
		// 0 to 3 and the button gridy 5. The arguments are not read by getBotonSave.
		infoCamposEspeciales.add(getBotonSave(campo,index),Util.setGridContraints("gridwidth=2,gridx=1,gridy="+(index+1),GridBagConstraints.CENTER,new Insets(20,0,20,10)));
		
		
		return infoCamposEspeciales;
	}
	
	private JPanel getInfoCampos(String campo, int index) {
		JPanel infoCampo = new JPanel();
		infoCampo.setLayout(new GridBagLayout());
		// Keys without an entry in labelCampos get a null border title.
		TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), (String) labelCampos.get(campo), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
		titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
		infoCampo.setBorder(titledBorder);
		infoCampo.add((JCheckBox) arregloCbVisible.get(index), Util.setGridContraints("gridx=0,gridy=0",GridBagConstraints.WEST,new Insets(0,20,0,60)));
		infoCampo.add((JCheckBox) arregloCbValidar.get(index), Util.setGridContraints("gridx=1,gridy=0",GridBagConstraints.WEST,new Insets(0,30,0,60)));
		infoCampo.add((JCheckBox) arregloCbEditar.get(index), Util.setGridContraints("gridx=2,gridy=0",GridBagConstraints.WEST,new Insets(0,30,0,60)));
		
		
		return infoCampo;
	}
	private JCheckBox getCbVisible(String campo, int index){
		// Unboxing fails if the key is missing from a flag map, so the validar and editar maps
		// need an entry for every key in the visible map.
		Boolean indicador = (Boolean) campoEspecialVisible.get(campo);
		cbVisible = new JCheckBox("Visible");
		cbVisible.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbVisible.setSelected(indicador.booleanValue());
		// Only the Visible boxes notify itemStateChanged, so changing Validar or Editar
		// programmatically does not call it again.
		cbVisible.addItemListener(this);
		return cbVisible;
		
	}
	private JCheckBox getCbValidar(String campo, int index){
		Boolean indicador = (Boolean) campoEspecialValidar.get(campo);
		cbValidar = new JCheckBox("Validar");
		cbValidar.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbValidar.setSelected(indicador.booleanValue());
		return cbValidar;
		
	}
	private JCheckBox getCbEditar(String campo, int index) {
		Boolean indicador = (Boolean) campoEspecialEditar.get(campo);
		cbEditar = new JCheckBox("Editar");
		cbEditar.setFont(new Font("Dialog", Font.PLAIN, 12));
		cbEditar.setSelected(indicador.booleanValue());
		return cbEditar;
	}
	
	private AppJButton getBotonSave(String campo, int index){
		// Built once; the icon set here marks read-only mode for windowAction.
		if (btSaveInfo == null) {
			btSaveInfo = new AppJButton();
			btSaveInfo.setPreferredSize(new Dimension(25,20));
			btSaveInfo.setIcon(IMAGEN_EDITAR);
			btSaveInfo.setDisabledIcon(IMAGEN_GUARDAR);
			btSaveInfo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					windowAction(e);
				}
			});
			
			btSaveInfo.setActionCommand(EDIT_CAMPO);
		}	
		return btSaveInfo;
	}

	/**
     * maneja las acciones de la pantalla
     *
     * @param actionCommand
     */
    private void windowAction(Object actionCommand) {
        String cmd = null;
        if (actionCommand != null) {
            if (actionCommand instanceof ActionEvent) {
                cmd = ((ActionEvent) actionCommand).getActionCommand();
            } else
                cmd = actionCommand.toString();
        }
        
        
        // Compared by identity, which works because only these two static icon instances are ever
        // set as the disabled icon.
        if (btSaveInfo.getDisabledIcon() == IMAGEN_GUARDAR ){
			btSaveInfo.setDisabledIcon(IMAGEN_EDITAR);
			btSaveInfo.setIcon(IMAGEN_GUARDAR);
			// Entering edit mode only enables the checkboxes; nothing is saved on this click.
			activarCampos();
		}
		else{
			btSaveInfo.setDisabledIcon(IMAGEN_GUARDAR);
			btSaveInfo.setIcon(IMAGEN_EDITAR);
			try {
				guardarCampos();
			} catch (VposUniversalException e) {
				OwnOptionPane.showMessageDialog(null, "Error al intentar actualizar archivo de configuración vposuniversal.ini", "Configuración Vpos", JOptionPane.ERROR_MESSAGE);
			}
			// The boxes are disabled even when saving failed, so the panel always returns to
			// read-only after the second click.
			desactivarCampos();
		}
    }
    
    private void activarCampos(){
		// Visible and Editar are enabled in each row, while Validar stays disabled and is changed
		// only by itemStateChanged.
		for (int index = 0; index < caCampos; index++) {
			cbVisible = (JCheckBox)arregloCbVisible.get(index);
			cbVisible.setEnabled(true);
			cbEditar = (JCheckBox)arregloCbEditar.get(index);
			cbEditar.setEnabled(true);
				
		}
		// Index 0 always exists here, since the button that leads to this method is only built
		// when caCampos is not 0.
		cbVisible = (JCheckBox)arregloCbVisible.get(0);
		cbVisible.setEnabled(true);
		cbVisible.requestFocusInWindow();
	}
    
    private void desactivarCampos(){
		for (int index = 0; index < caCampos; index++) {
			cbVisible = (JCheckBox)arregloCbVisible.get(index);
			cbVisible.setEnabled(false);
			cbValidar = (JCheckBox)arregloCbValidar.get(index);
			cbValidar.setEnabled(false);
			cbEditar = (JCheckBox)arregloCbEditar.get(index);
			cbEditar.setEnabled(false);
				
		}
	}
    
    private void guardarCampos() throws VposUniversalException{
		// New maps are filled in the same key order, so the saved order matches the rows.
		LinkedHashMap auxEspecialVisible = new LinkedHashMap();
		LinkedHashMap auxEspecialValidar = new LinkedHashMap();
		LinkedHashMap auxEspecialEditar = new LinkedHashMap();
		
		String campo = "";
		int index = 0;
		itKeyCampoEspecial = setKeyCampoEspecial.iterator();
		
		while(itKeyCampoEspecial.hasNext()){			
			campo = (String) itKeyCampoEspecial.next();
			cbVisible = (JCheckBox)arregloCbVisible.get(index);
			cbValidar = (JCheckBox)arregloCbValidar.get(index);
			cbEditar = (JCheckBox)arregloCbEditar.get(index);
			auxEspecialVisible.put(campo, new Boolean(cbVisible.isSelected()));
			auxEspecialValidar.put(campo, new Boolean(cbVisible.isSelected()));
			auxEspecialEditar.put(campo, new Boolean(cbEditar.isSelected()));
			index++;
		}
		
		// The configuration is told only after all rows are read; a VposUniversalException from
		// here is shown by windowAction.
		configuracion.guardarListaCamposEspeciales(auxEspecialVisible, auxEspecialValidar, auxEspecialEditar);
		
	}
    
    private void rellenarLabel(){
		// Row titles for the four known keys; any other key gets no title.
		labelCampos.put("codigoSeguridad", " Código de seguridad (CVV) ");
		labelCampos.put("cedulaIdentidad", " Cédula del Cliente ");
		labelCampos.put("ultDigitosTarjeta", " 4 últimos dígitos de la tarjeta ");
		labelCampos.put("monto", " Monto ");
	}
    
    /**
     * sincroniza las casillas validar y editar con el estado de visible
     */
    public void itemStateChanged(ItemEvent e) {
        	// Every row is re-synced, not only the one whose box changed: a ticked Visible ticks
        	// Validar, and a cleared Visible clears both Validar and Editar.
        	int index=0;
        	itKeyCampoEspecial = setKeyCampoEspecial.iterator();
        	while(itKeyCampoEspecial.hasNext()){
        		cbVisible = (JCheckBox)arregloCbVisible.get(index);
    			cbValidar = (JCheckBox)arregloCbValidar.get(index);
    			cbEditar = (JCheckBox)arregloCbEditar.get(index);
    			if (cbVisible.isSelected()){
    				cbValidar.setSelected(true);
    			}
    			else{
    				cbValidar.setSelected(false);
    				cbEditar.setSelected(false);
    			}
    			index++;
    			
    			// Stops once every built row has been visited, even if the key set has more keys
    			// than rows.
    			if(index==arregloCbValidar.size())
    				break;
        		
        	}
    }
}
