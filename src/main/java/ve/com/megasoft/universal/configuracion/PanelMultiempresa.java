/*
 * Builds a Swing panel that turns multi-company mode on or off and keeps the list of companies
 * (VTID, description, RIF) stored in the "multiempresa" section of vposconf.ini and in each
 * terminal's own .ini file. The constructor reads the current state from confVpos, fills a
 * read-only table from the stored comma-separated codes and descriptions and from each terminal's
 * RIF, and sets which controls are enabled. Adding a company or pressing Delete changes only the
 * table and the list of pending deletions. Nothing reaches disk until the edit/save button is
 * pressed a second time. Then guardarCamposGeneral writes the flag, the joined lists and each RIF,
 * and removes the folders of deleted terminals. The save button's current icons are the only
 * record of whether the panel is in view or edit state.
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import ve.com.megasoft.bean.VposMap;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.AppJFormattedTextField;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

/**
 * Components are created lazily by the get* methods. The enable/disable helpers and the save logic
 * assume the constructor has already built all of them.
 */
public class PanelMultiempresa extends JPanel {

  private static final long   serialVersionUID = 1L;
  /**
   * IMAGEN_EDITAR and IMAGEN_GUARDAR also act as a mode flag. windowAction compares saveGeneral's
   * disabled icon by reference against IMAGEN_GUARDAR, so the same shared instances must be used
   * everywhere.
   */
  private static final ImageIcon IMAGEN_GUARDAR = Sistema.iGuardar;
  private static final ImageIcon IMAGEN_EDITAR  = Sistema.iEditar;
  private static final ImageIcon IMAGEN_INSERTAR = Sistema.iInsertar;
  /**
   * Supplies the activation flag, the stored codes and descriptions, and the vposconf file handle.
   * Its type is a different Sistema class from the one in the configuracion field.
   */
  private transient final ve.com.megasoft.bean.Sistema confVpos;
  private transient final IniFile vposFile;

  private transient JPanel         infoGeneral = null;
  private transient JPanel         infoVtid    = null;
  private transient JPanel         infoEmpresa = null;
  private transient AppJButton     saveGeneral = null;
  private transient AppJButton     insertEmpresa = null;
  private transient JCheckBox      cbMultiempresa = null;
  private transient JLabel         jlVtid = null;
  private transient JLabel         jlDescripcion = null;
  private transient JLabel         jlRif = null;
  private transient JTable         jtTerminales = null;
  private transient AppJFormattedTextField vtid = null;
  private transient AppJFormattedTextField descripcion = null;
  private transient AppJFormattedTextField rif = null;
  private static final String EDIT_GENERAL = "editGeneral";
  private static final String INSERT_EMPRESA = "insertEmpresa";
  protected transient JScrollPane  scrollTerminales;
  private transient ModeloTabla    modelTerminales;
  /**
   * Base path for terminal files. Paths are built by plain concatenation, so VTID 100 maps to
   * rutaConf + "100\\100.ini".
   */
  private final transient String rutaConf;
  /**
   * VTIDs removed from the table since the last successful save. Their folders are deleted only at
   * save time, and the array is then reset to empty.
   */
  private transient String[] vtidEliminado = new String[0];
  /**
   * Used at save time to create a terminal's configuration when its .ini file does not exist yet.
   */
  private final transient VposMap vmap;
  private transient Sistema configuracion;
  
  
  public PanelMultiempresa(Sistema configuracion, final ve.com.megasoft.bean.Sistema confVpos) {
    super(new GridBagLayout());
    this.configuracion = configuracion;
    this.confVpos = confVpos;
    vposFile = confVpos.getVposConf();
    rutaConf = configuracion.getRutaConf();
    vmap = new VposMap(rutaConf);
    // getinfoGeneral must run before desactivarCamposGeneral, because the checkbox is created only
    // inside it.
    add(getinfoGeneral(), Util.setGridContraints("gridx=0,gridy=0,ipadx=14,fill=2", GridBagConstraints.CENTER, new Insets(5,
                                                                                                  0,
                                                                                                  8,
                                                                                                  0)));
    desactivarCamposGeneral();
    add(getinfoEmpresa(), Util.setGridContraints("gridx=0,gridy=1,ipadx=14,fill=2", GridBagConstraints.CENTER, new Insets(10,
                                                                                                   0,
                                                                                                   8,
                                                                                                   0)));
    add(getinfoVtid(), Util.setGridContraints("gridx=0,gridy=2,ipadx=14,fill=2", GridBagConstraints.CENTER, new Insets(10,
                                                                                                0,
                                                                                                158,
                                                                                                0)));
    // This step runs last because it touches fields created by both getinfoEmpresa and
    // getinfoVtid. Calling it earlier would hit null fields.
    if (confVpos.isActivada()) activarCamposEmpresa();else desactivarCamposEmpresa();
  }

  private JPanel getinfoGeneral() {
    if (infoGeneral == null) {
      infoGeneral = new JPanel();
      infoGeneral.setLayout(new GridBagLayout());
      TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                                                   " Activaci\u00f3n ",
                                                                   TitledBorder.DEFAULT_JUSTIFICATION,
                                                                   TitledBorder.DEFAULT_POSITION,
                                                                   null,
                                                                   Color.BLACK);
      titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      infoGeneral.setBorder(titledBorder);
      infoGeneral.add(getCbMultiempresa(),
                      Util.setGridContraints("gridx=0,gridy=0",
                                           GridBagConstraints.WEST,
                                           new Insets(2, -0, 5, 0)));
      infoGeneral.add(getsaveGeneral(),
                      Util.setGridContraints("gridx=5,gridy=0",
                                           GridBagConstraints.EAST,
                                           new Insets(2, 367, 5, 0)));
    }
    return infoGeneral;
  }
 
  private JCheckBox getCbMultiempresa(){
    if(cbMultiempresa == null){
      cbMultiempresa = new JCheckBox("Modo Multiempresa");
      cbMultiempresa.setToolTipText("Indique si ser\u00e1 habilitado el modo multiempresa");
      cbMultiempresa.setFont(new Font("Dialog", Font.PLAIN, 12));
      cbMultiempresa.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Only the company controls follow the checkbox. The "si"/"no" value is written to disk
          // later, by guardarCamposGeneral.
          if (cbMultiempresa.isSelected())activarCamposEmpresa();else desactivarCamposEmpresa();
        }
      });
      
      // setSelected does not fire ActionListeners. So this initial value does not call the enable
      // methods, whose fields do not exist yet at this point.
      cbMultiempresa.setSelected(confVpos.isActivada());
      
    }
    return cbMultiempresa;
  }
  
  private AppJButton getsaveGeneral() {
    if (saveGeneral == null) {
      saveGeneral = new AppJButton();
      saveGeneral.setPreferredSize(new Dimension(25, 20));
      // The button starts in view state: its icon is EDITAR and its disabled icon is GUARDAR.
      // windowAction reads the disabled icon to decide whether the next click enters edit mode or
      // saves.
      saveGeneral.setIcon(IMAGEN_EDITAR);
      saveGeneral.setDisabledIcon(IMAGEN_GUARDAR);
      saveGeneral.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent event) {
          windowAction(event);

        }
      });
      saveGeneral.setActionCommand(EDIT_GENERAL);
    }
    return saveGeneral;
  }
  private void activarCamposGeneral(){
    cbMultiempresa.setEnabled(true);
    cbMultiempresa.requestFocusInWindow();
  }
  private void desactivarCamposGeneral() {
    cbMultiempresa.setEnabled(false);
  }
  /**
   * Persists the whole table, not just the changes. It writes the activation flag, then each row's
   * RIF into that terminal's .ini, then the joined codes and descriptions into vposconf.ini, and
   * finally deletes the folders of removed terminals.
   */
  private void guardarCamposGeneral() {
    String sCodigos= "";
    String sDescripciones = "";
    String sVtid = "";
    String sFile = "";
    String separador;
    IniFile iniFile;
    try{
      vposFile.setString("multiempresa","activada",(cbMultiempresa.isSelected()?"si":"no"));
      for(int i=0; i<modelTerminales.getRowCount();i++){
         // The separator stays empty until the first code is appended. For example, rows 100 and
         // 200 produce codigo "100,200".
         separador = "".equals(sCodigos)?"":",";
         sVtid = (String)modelTerminales.getValueAt(i,0);
         sCodigos += separador + sVtid;
         // la coma separa las descripciones en vposconf.ini
         sDescripciones += separador + String.valueOf(modelTerminales.getValueAt(i,1)).replace(',', ' ');
         sFile = rutaConf + sVtid + "\\" + sVtid + ".ini";
         // A failure to create the file is only reported. The loop goes on and still opens that
         // path to write the RIF.
         if(!ve.com.megasoft.util.Util.existeArchivo(sFile)){
           try{
             vmap.setConfMap(sVtid);
           }catch(VPosException e){
             OwnOptionPane.showMessageDialog(null,"Error al intentar crear archivo de configuraci\u00f3n "+sVtid+".ini.","Configuraci\u00f3n Vpos",JOptionPane.ERROR_MESSAGE);
           }
         }
         iniFile = new IniFile(sFile);
         iniFile.setString("multiempresa", "rif", (String)modelTerminales.getValueAt(i, 2));
         iniFile.flush();
      }
      vposFile.setString("multiempresa","codigo",sCodigos);
      vposFile.setString("multiempresa","descripcion",sDescripciones);   
      vposFile.flush();
      // This runs only after vposconf.ini has been flushed. If a VPosException is thrown earlier,
      // the catch skips this step and vtidEliminado keeps its entries for the next save.
      for(int i=0;i<vtidEliminado.length;i++){
        ve.com.megasoft.universal.util.Util.borrarDirectorio(new File(rutaConf+vtidEliminado[i]+"\\"));
      }
      vtidEliminado = new String[0];
    }catch(VPosException e){
      OwnOptionPane.showMessageDialog(null,"Error al intentar actualizar archivo de configuraci\u00f3n vposconf.ini","Configuraci\u00f3n Vpos",JOptionPane.ERROR_MESSAGE);
    }
  }
  /**
   * Creates the model, the table and the scroll pane together, then loads the stored rows.
   * modelTerminales exists only after this runs, so saving, adding and deleting all depend on
   * getinfoVtid having been called.
   */
  private JScrollPane getJtTerminales() {
    if (jtTerminales == null) {
      modelTerminales = new ModeloTabla();
      modelTerminales.addTableModelListener(null);
      modelTerminales.setColumnIdentifiers(new String[] {"VTID","Descripci\u00f3n","RIF"});
      jtTerminales = new JTable(modelTerminales);
      jtTerminales.setRowHeight(20);
      jtTerminales.setPreferredScrollableViewportSize(new Dimension(480, 170));
      jtTerminales.setFont(new Font("Dialog", Font.PLAIN, 12));
      JTableHeader tblHdr = jtTerminales.getTableHeader();
      tblHdr.setFont(new Font("Dialog", Font.BOLD, 12));
      scrollTerminales = new JScrollPane(jtTerminales);
      scrollTerminales.setMinimumSize(new Dimension(480, 170));
      scrollTerminales.setMaximumSize(new Dimension(480, 170));
      mostrarTerminales();
      jtTerminales.addKeyListener(new java.awt.event.KeyAdapter() {
        @Override
        public void keyPressed(java.awt.event.KeyEvent e) {
          eliminarEmpresas(e);
        }    
      });
    }
    return scrollTerminales;
  }
  
  /**
   * When Delete is pressed with rows selected, asks for confirmation. It then queues the selected
   * VTIDs for folder deletion and drops the rows from the table. Nothing on disk changes until the
   * next save.
   */
  private void eliminarEmpresas(java.awt.event.KeyEvent e){
    if (e.getKeyChar() == java.awt.event.KeyEvent.VK_DELETE && jtTerminales.getSelectedRowCount() > 0) {
      Object[] nomOpciones =
        new Object[] { "Si", "No" };
      OwnOptionPane opcion =
        new OwnOptionPane("\u00bfDesea eliminar las empresas seleccionadas?", 3,
                  null, nomOpciones);
      JDialog view = opcion.createDialog(null, "Mensaje");
      setOnTop(view, true);
      view.setVisible(true);
      view.dispose();
      // Option index 0 is "Si".
      if (opcion.getOpcion() == 0){
          int[] indices = jtTerminales.getSelectedRows();
          // se suman a las eliminadas antes de guardar
          String[] anteriores = vtidEliminado;
          vtidEliminado = new String[anteriores.length + indices.length];
          System.arraycopy(anteriores, 0, vtidEliminado, 0, anteriores.length);
          for(int i=0; i<indices.length;i++){
            vtidEliminado[anteriores.length + i] = (String)modelTerminales.getValueAt(indices[i],0);
          }
        // Each removal shifts the remaining rows, so the loop reads the selection again every time
        // until it is empty.
        while (jtTerminales.getSelectedRowCount() > 0){
          modelTerminales.removeRow(jtTerminales.getSelectedRow());
        }
      // Puts the button in save state, so its next click persists the removals.
      saveGeneral.setDisabledIcon(IMAGEN_EDITAR);
      saveGeneral.setIcon(IMAGEN_GUARDAR);
      saveGeneral.requestFocusInWindow();
      }
    }    
  }
  /**
   * Calls setAlwaysOnTop through reflection, so there is no compile-time reference to a method
   * that Java 1.4 platforms lack. The call is skipped when java.version starts with "1.4".
   * Failures are only printed.
   */
  private void setOnTop(JDialog ventana, boolean booleanValue) {
    @SuppressWarnings("rawtypes")
    Class[] clases;
    String version = System.getProperty("java.version");
    if (!version.startsWith("1.4")) {
      try {
        Method method;
        clases = new Class[1];
        clases[0] = boolean.class;
        method =
            ventana.getClass().getMethod("setAlwaysOnTop", clases);
        method.invoke(ventana, new Boolean(booleanValue));
        
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * Loads the table from confVpos. Codes and descriptions are split on commas and paired by
   * position. The RIF is read from each terminal's own .ini file as a Properties "rif" key.
   */
  private void mostrarTerminales(){
    Object[] empresas = new Object[3];
    String codigos = confVpos.getTermCod();
    codigos = codigos == null?"":codigos;
    String descripciones = confVpos.getDescripcion();
    descripciones = descripciones == null?"":descripciones;
    // StringTokenizer drops empty tokens. "100,,200" yields two codes, and an empty description
    // would shift later descriptions onto the wrong code.
    StringTokenizer vtid = new StringTokenizer(codigos,",");
    StringTokenizer descripcion = new StringTokenizer(descripciones,",");
    String descTmp;
    String rifTerminal;
    Properties p;
    String terminalFile;
    while (vtid.hasMoreTokens()) {
      terminalFile = (String)vtid.nextToken();
      p = new Properties();
      FileInputStream in = null;
      try{
        in = new FileInputStream(rutaConf + terminalFile + "\\" + terminalFile + ".ini");
        p.load(in);
        // A missing file or a read error gives an empty RIF. A file without a rif key gives null,
        // because getProperty returns null.
        rifTerminal = p.getProperty("rif");
      }catch (FileNotFoundException e) {
        rifTerminal = "";
      } catch (IOException e) {
        rifTerminal = "";
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (IOException e) {
            // nothing else to do if closing fails
          }
        }
      }

      // Missing descriptions become empty and extra ones are ignored. Codes "100,200" with
      // descriptions "A" give rows (100, A) and (200, "").
      descTmp = descripcion.hasMoreTokens()?(String)descripcion.nextToken():"";
      empresas[0] = terminalFile;
      empresas[1] = descTmp;
      empresas[2] = rifTerminal;
      // Reusing the same array is fine, because DefaultTableModel.addRow copies the elements into
      // a new row.
      modelTerminales.addRow(empresas);
    }
  }
  private JPanel getinfoVtid() {
    if (infoVtid == null) {
      infoVtid = new JPanel();
      infoVtid.setLayout(new GridBagLayout());
      TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                                                   " Empresas Configuradas ",
                                                                   TitledBorder.DEFAULT_JUSTIFICATION,
                                                                   TitledBorder.DEFAULT_POSITION,
                                                                   null,
                                                                   Color.BLACK);
      titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      infoVtid.setBorder(titledBorder);
      infoVtid.add(getJtTerminales(),
                    Util.setGridContraints("gridx=0,gridy=0,fill=2",
                                           GridBagConstraints.WEST,
                                           new Insets(0, 0, 7, 0)));
    }
    return infoVtid;
  }
  /**
   * Dispatches the button actions by command string. The argument may be an ActionEvent or any
   * object whose toString is the command.
   */
  private void windowAction(final Object actionCommand) {
    String cmd = null;

    if (actionCommand != null)
      if (actionCommand instanceof ActionEvent)
        cmd = ((ActionEvent)actionCommand).getActionCommand();
      else cmd = actionCommand.toString();
    // Two-state toggle. In view state (disabled icon GUARDAR), a click swaps the icons and enables
    // the checkbox. In edit state, a click swaps them back, saves everything and disables the
    // checkbox.
    if(cmd.equals(EDIT_GENERAL)){
      if(saveGeneral.getDisabledIcon() == IMAGEN_GUARDAR){
        saveGeneral.setDisabledIcon(IMAGEN_EDITAR);
        saveGeneral.setIcon(IMAGEN_GUARDAR);
        activarCamposGeneral();
      }else{
        saveGeneral.setDisabledIcon(IMAGEN_GUARDAR);
        saveGeneral.setIcon(IMAGEN_EDITAR);
        guardarCamposGeneral();
        desactivarCamposGeneral();
      }
    }else if(cmd.equals(INSERT_EMPRESA)){
      // This only adds a row to the table. It is saved later, through the EDIT_GENERAL branch.
      guardarCamposEmpresa();
    }
  }
  /**
   * Each label is created before its field's getter, because getVtid, getDescripcion and getRif
   * call setLabelFor on that label.
   */
  private JPanel getinfoEmpresa() {
    if (infoEmpresa == null) {
      infoEmpresa = new JPanel();
      infoEmpresa.setLayout(new GridBagLayout());
      TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                                                   " Agregar Empresa ",
                                                                   TitledBorder.DEFAULT_JUSTIFICATION,
                                                                   TitledBorder.DEFAULT_POSITION,
                                                                   null,
                                                                   Color.BLACK);
      titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      infoEmpresa.setBorder(titledBorder);
      jlVtid = new JLabel();
      jlVtid.setText("Vtid: ");
      jlVtid.setFont(new Font("Dialog", Font.BOLD, 12));
      // The mnemonic plus setLabelFor lets Alt+V move focus to the VTID field. D and R do the same
      // for the other two fields.
      jlVtid.setDisplayedMnemonic(KeyEvent.VK_V);
      jlVtid.setHorizontalAlignment(SwingConstants.LEFT);
      jlVtid.setFont(new Font("Dialog", Font.PLAIN, 12));
      infoEmpresa.add(jlVtid,
                      Util.setGridContraints("gridx=0,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,0,5,5)));
      infoEmpresa.add(getVtid(),
                      Util.setGridContraints("gridx=1,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,0,5,15)));
      jlDescripcion = new JLabel();
      jlDescripcion.setText("Descripci\u00f3n: ");
      jlDescripcion.setDisplayedMnemonic(KeyEvent.VK_D);
      jlDescripcion.setFont(new Font("Dialog", Font.PLAIN, 12));
      infoEmpresa.add(jlDescripcion,
                      Util.setGridContraints("gridx=2,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,0,5,5)));
      infoEmpresa.add(getDescripcion(),
                      Util.setGridContraints("gridx=3,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,0,5,15)));
      jlRif = new JLabel();
      jlRif.setText("R.I.F.: ");
      jlRif.setDisplayedMnemonic(KeyEvent.VK_R);
      jlRif.setFont(new Font("Dialog", Font.PLAIN, 12));
      infoEmpresa.add(jlRif,
                      Util.setGridContraints("gridx=4,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,0,5,5)));
      infoEmpresa.add(getRif(),
                      Util.setGridContraints("gridx=5,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,0,5,15)));
      infoEmpresa.add(getInsertEmpresa(),
                      Util.setGridContraints("gridx=6,gridy=0",
                                             GridBagConstraints.WEST,
                                             new Insets(5,32,5,0)));
    }
    return infoEmpresa;
  }
  private AppJFormattedTextField getVtid(){
    if(vtid == null){
      vtid = new AppJFormattedTextField();
      vtid.setColumns(8);
      vtid.setToolTipText("Indique el identificador del terminal virtual");
      vtid.setHorizontalAlignment(SwingConstants.LEFT);
      vtid.setFont(new Font("Dialog", Font.PLAIN, 12));
      jlVtid.setLabelFor(vtid);
      
      
    }
    return vtid;
  }
  private AppJFormattedTextField getDescripcion(){
    if(descripcion == null){
      descripcion = new AppJFormattedTextField();
      descripcion.setColumns(8);
      descripcion.setToolTipText("Indique la descripci\u00f3n de la empresa");
      descripcion.setHorizontalAlignment(SwingConstants.LEFT);
      descripcion.setFont(new Font("Dialog", Font.PLAIN, 12));
      jlDescripcion.setLabelFor(descripcion);
    }
    return descripcion;
  }
  private AppJFormattedTextField getRif(){
    if(rif == null){
      rif = new AppJFormattedTextField();
      rif.setColumns(8);
      rif.setToolTipText("Indique la el R.I.F. de la empresa");
      rif.setHorizontalAlignment(SwingConstants.LEFT);
      rif.setFont(new Font("Dialog", Font.PLAIN, 12));
      jlRif.setLabelFor(rif);
    }
    return rif;
  }
  private AppJButton getInsertEmpresa() {
    if (insertEmpresa == null) {
      insertEmpresa = new AppJButton();
      insertEmpresa.setPreferredSize(new Dimension(25, 20));
      insertEmpresa.setIcon(IMAGEN_INSERTAR);
      insertEmpresa.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent event) {
          windowAction(event);

        }
      });
      insertEmpresa.setActionCommand(INSERT_EMPRESA);
    }
    return insertEmpresa;
  }
  /**
   * Both helpers need every company field and the table to exist, so they are called only after
   * the constructor has built all panels.
   */
  private void activarCamposEmpresa() {
    vtid.setEnabled(true);
    descripcion.setEnabled(true);
    rif.setEnabled(true);
    insertEmpresa.setEnabled(true);
    jtTerminales.setEnabled(true);
  }
  private void desactivarCamposEmpresa() {
    vtid.setEnabled(false);
    descripcion.setEnabled(false);
    rif.setEnabled(false);
    insertEmpresa.setEnabled(false);
    jtTerminales.setEnabled(false);
  }
  /**
   * Requires all three trimmed values to be non-empty; otherwise it shows a warning and changes
   * nothing. A VTID already in the table is added again as another row. On success, it clears the
   * inputs, switches the button to save state and enables the checkbox, so the new row can be
   * persisted.
   */
  private void guardarCamposEmpresa(){
    String sVtid = vtid.getText().trim();
    if(!("".equals(sVtid)) && !(descripcion.getText().trim().equals("")) && !(rif.getText().trim().equals(""))){
      Object[] test = new Object[3];
      test[0] = vtid.getText().trim();
      test[1] = descripcion.getText().trim();
      test[2] = rif.getText().trim();
      modelTerminales.addRow(test);
      vtid.setText("");
      descripcion.setText("");
      rif.setText("");
      vtid.requestFocusInWindow();
      saveGeneral.setDisabledIcon(IMAGEN_EDITAR);
      saveGeneral.setIcon(IMAGEN_GUARDAR);
      cbMultiempresa.setEnabled(true);
    }else{
      OwnOptionPane.showMessageDialog(null,"Por favor complete los datos." ,"Nueva Empresa", JOptionPane.WARNING_MESSAGE);
    }
  }
  // /////////////////////////////////////////////////////////////////////////////
  // ZONA DE DECLARACION DE CLASES
  // /////////////////////////////////////////////////////////////////////////////
  class ModeloTabla extends DefaultTableModel {
    /**
     * Blocks in-cell editing, so rows change only through the add and Delete handlers.
     */
    private static final long        serialVersionUID = 1L;
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
  }
}
