/*
 * Builds one labelled input field of a form from ResourceBundle properties keyed by a numeric id,
 * places it in a row of a shared GridBagLayout panel, and checks its content with an
 * InputVerifier. The constructor first reads the properties in initAtributos, may resize a
 * codigoSeguridad field, and then either leaves the field hidden with a default value or builds it
 * through initMascara (widget by type) and initComponente (validacion rules, label and layout).
 * The date combos, their item listeners and the verifier share the selected day, month and year
 * fields and the mes/anno fields. Results are shown or cleared through the JNotificacion given to
 * the constructor, and getCampo/setCampo read and write the widget afterwards.
 */
package ve.com.megasoft.universal.forma;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

import ve.com.megasoft.universal.bean.CamposEspeciales;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.util.Util;

/**
 * Extends JComponent, but the widgets it builds (etiqueta, jCampo and any auxiliary combos) are
 * added to jpComponente, not to this component.
 */
public class JDato extends JComponent {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Type names compared against the lowercased ".type" property; initMascara matches MONEDA with
	 * indexOf, so MONEDA0 also takes the currency branch.
	 */
	static final String NUMERICO="numerico";    
	static final String MONEDA="moneda";
    static final String MONEDA0="moneda0";	
    static final String ALFANUMERICO="alfanumerico";   
    static final String ALFABETICO="alfabetico";
    static final String MULTIPLE="multiple";
    static final String DYNAMIC_MULTIPLE="multiple-dinamico";
    static final String FECHA="fecha";
    static final String FECHA_FULL="fechacompleta";
    static final String PASSWORD="password";
    /**
     * Default value given to hidden numeric fields in place of an empty string.
     */
    static final String CERO="0";
    
    
    protected JPanel jpComponente;    
    protected JLabel etiqueta;    
    /**
     * Main widget: formatted text field, password field or combo box, chosen by tipo in
     * initMascara.
     */
    protected JComponent jCampo;
    /**
     * Year combo for both date types; when non-null, initComponente lays the field out in a
     * sub-panel.
     */
    protected JComponent jCampoAuxiliar=null;
    /**
     * Day combo, created only for fechacompleta; when non-null, the layout uses three columns
     * (day, month, year).
     */
    protected JComponent jCampoAuxiliar2=null;
    protected JNotificacion mensajes;
    protected ResourceBundle resources;
    /**
     * Rules keyed by "posicion" or "posicion.subPosicion" with CamposEspeciales values; may be
     * null, which skips all rule handling.
     */
    protected Map validacion;
    /**
     * When non-null, the verifier accepts a text field only if its trimmed text equals this value,
     * ignoring case.
     */
    protected String valValue=null;
    protected String label;
    protected String campo;
    protected String valorDefecto;
    protected String mensajeError;
    /**
     * External values indexed by posicion - 1, so posicion is 1-based; initFecha clears the entry
     * it consumes.
     */
    protected String datos[];
    /**
     * True only when the ".posicion" property had the form "n.m", which adds ".m" to the
     * validacion key.
     */
    protected boolean adicional=false;
    protected Sistema configuracion;
    //propiedades
    protected int id;
    protected String tipo;
    protected int longitud;
    protected int size;
    protected int minsize;
    protected int posicion;
    protected int subPosicion;
    protected boolean visible;
    protected boolean validar;
    protected boolean editar;
    /**
     * Raw "validar" property, -1 when missing or not an integer; the constructor uses it to choose
     * how the hidden-field condition is built.
     */
    protected int validarCampo;
    
    protected MaskFormatter mascara;
    protected DefaultFormatterFactory currFactory;
    protected JNotificacion notificacion;
    protected int mes;
    protected int anno;
    
    /**
     * Current combo selections; the placeholder strings mean nothing has been chosen and are what
     * the verifier tests against.
     */
    protected String diaSeleccionado="Día";
    protected String mesSeleccionado="Mes";
    protected String annoSeleccionado="Año";
    /**
     * Results of the last verify call on the day, month and year combos, set by their item
     * listeners.
     */
    protected boolean flagDia;
    protected boolean flagMes;
    protected boolean flagAnno;
    
    /**
     * Replaced in the constructor by the configuration's maps; keyed by campo with Boolean values,
     * used only when the matching property is absent.
     */
    private LinkedHashMap campoEspecialVisible = new LinkedHashMap();
	private LinkedHashMap campoEspecialValidar = new LinkedHashMap();
	private LinkedHashMap campoEspecialEditar = new LinkedHashMap();
    
    private JPanel panelFechas;
    
    /**
     * A missing ".notemv" key falls back to "" in the catch below, so the EMV branch is taken only
     * when the key reads "true" and emv is set.
     */
    public JDato(ResourceBundle resources,int id,JPanel jpComponente,Map validacion, String datosExternos[],JNotificacion mensajes,Sistema configuracion,boolean emv) {
        super();
        boolean condicion=true;
        String isEMVValue="";
 
        this.resources=resources;
        this.id=id;
        this.mensajes=mensajes;
        this.jpComponente=jpComponente;
        this.validacion=validacion;
        this.datos=datosExternos;
        this.configuracion=configuracion;
        this.campoEspecialVisible = configuracion.getCampoEspecialVisible();
        this.campoEspecialValidar = configuracion.getCampoEspecialValidar();
        this.campoEspecialEditar = configuracion.getCampoEspecialEditar(); 
        
        try{
            isEMVValue=this.resources.getString(id+".notemv");
        } catch (Exception ex){
            isEMVValue="";
        }
        
        // Must run first: campo, tipo, visible, validar and posicion set here drive every later
        // step.
        initAtributos();
        
        // campo is the ".campo" property or, without it, the ".label" text.
        if(campo.equals("codigoSeguridad")){
        	solaparSizeCodigoSeguridad();
        }

        if(validacion != null){
            if(validarCampo == -1){
                // Without a "validar" property, a hidden field is still built only if a rule
                // exists for its key and validar (from the special map or the default true) holds;
                // e.g. visible=0, posicion 3 and validacion containing "3" gives true.
                condicion = !visible && validacion.containsKey(""+posicion+(adicional ? "."+subPosicion : "")) && validar;
            }else{
            	condicion = !visible && validacion.containsKey(""+posicion+(adicional ? "."+subPosicion : ""));
            }
        }

        // Hidden fields with no applicable rule get a default value and no widget; etiqueta and
        // jCampo stay null, so getCampo returns "" for them.
        if(!visible && !condicion){
            if(tipo.equals(NUMERICO)) {
                valValue=CERO;
                valorDefecto=CERO;
                visible=false; 
            }else{
                valValue="";
                valorDefecto="";
                visible=false;
            }
        }else if(isEMVValue.equalsIgnoreCase("true") && emv){
            if(tipo.equals(NUMERICO)) {
                valValue=CERO;
                valorDefecto=CERO;
            }
            else{
                valValue="";
                valorDefecto="";
            }    
            visible=false;
        }else{
            // The label must exist before initComponente sets its text, and initMascara must
            // create jCampo before initComponente lays it out.
            etiqueta= new JLabel();   
            initMascara();
            initComponente();    
        }
        
    }
    
   
    
    /**
     * Reads every property with a fallback, so a sparse bundle still gives a usable field.
     */
    protected void initAtributos() {
    	String pos="";
        //definicion de las propiedades
        
    	try{
            // A missing ".type" makes the field numeric.
            tipo=resources.getString(id+".type").toLowerCase();
        } catch (Exception ex){
            tipo=NUMERICO;
        }
        // Default size 1 yields a one-character mask.
        size=initAtributo(1,"size");
        
        
        try {
        	campo = resources.getString(id+".campo");
        } catch (Exception ex)
        {
        	// If ".label" is also missing, getString throws and the exception leaves the
        	// constructor.
        	campo =resources.getString(id+".label");
        }
        
        // initAtributo with -1 only probes whether the property is a valid integer; any nonzero
        // value means true, e.g. "visible=0" hides. Precedence is property, then special map by
        // campo, then true.
        if(initAtributo(-1, "visible") > -1){
            visible=(initAtributo(1, "visible") != 0);
        }
        // verifica si el campo tiene definido un comportamiento especial.
        else if(campoEspecialVisible.containsKey(campo))
        {
        	Boolean boAux = (Boolean)campoEspecialVisible.get(campo);
            visible=boAux.booleanValue();
        }else{
            visible=true;
        }
        
        // Kept in a field because the constructor also needs to know whether the property was
        // present.
        validarCampo=initAtributo(-1, "validar");
        if(validarCampo > -1){
            validar = (initAtributo(1, "validar") != 0);
        }
        // verifica si el campo tiene definido un comportamiento especial.
        else if(campoEspecialValidar.containsKey(campo))
        {
        	Boolean boAux = (Boolean)campoEspecialValidar.get(campo);
            validar=boAux.booleanValue();
        }else{
            validar = true;
        }    
        
        
        // Same precedence as visible: property, then special map, then true.
        if(initAtributo(-1, "editar") > -1){
            editar = (initAtributo(1, "editar") != 0);
        }
        // verifica si el campo tiene definido un comportamiento especial.
        else if(campoEspecialEditar.containsKey(campo))
        {
        	Boolean boAux = (Boolean)campoEspecialEditar.get(campo);
        	editar=boAux.booleanValue();
        }else{
            editar = true;
        }    

        
        // Default minsize 1 makes the verifier reject an empty text field; longitud defaults to 0
        // and becomes the ipadx padding.
        minsize=initAtributo(1,"minsize");
        longitud=initAtributo(0,"longitud");
        
        
        // A missing key leaves pos as "", which has no '.', so posicion becomes -1 and external
        // data is ignored.
        try{
            pos=resources.getString(id+".posicion");    
            posicion=Integer.parseInt(pos);
        } catch (Exception ex1){
            // posicion con subposicion, p. ej. "3.1"
            int indice;
            // indexOf must be greater than 0, so a value starting with '.' also gives -1; a
            // non-numeric part on either side gives -1 as well.
            if ((indice = pos.indexOf('.')) > 0){
                try{
                    posicion=Integer.parseInt(pos.substring(0,indice));
                    subPosicion=Integer.parseInt(pos.substring(indice+1));
                    adicional=true;
                } catch (NumberFormatException ex) {
                    posicion=-1;
                }   
            }else{
                posicion=-1;
            }
        }
        // Initial text for text fields; also the hidden-field default unless the constructor
        // overwrites it.
        try{
            valorDefecto= resources.getString(id +".valorxdefecto");
        } catch (Exception ex) { 
            valorDefecto="";
        }
    }
    
    
    /**
     * Creates jCampo by tipo; any type not listed (numerico, alfanumerico, alfabetico, moneda,
     * moneda0, unknown) becomes a formatted text field.
     */
    protected void initMascara(){
        char caracter;
        
        if(tipo.equals(MULTIPLE)) {
            initCombo();
        } else if(tipo.equals(DYNAMIC_MULTIPLE)) {
            initComboDinamico();
        }else if(tipo.equals(FECHA)) {
            initFecha();    
        }else if(tipo.equals(FECHA_FULL)) {
            initFechaFull();    
        }else if(tipo.equals(PASSWORD)) {
        	// Password fields get neither default text nor external data here.
        	jCampo= new AppJPasswordField(12);
        	((AppJPasswordField)jCampo).setEchoChar('*');
        }
        else{
            jCampo= new AppJFormattedTextField();
            
            // Covers both moneda and moneda0, since both contain "moneda".
            if(tipo.indexOf(MONEDA)>=0){
                // The German locale uses '.' for grouping and ',' for decimals, so with "#,##0.00"
                // the value 1234.5 shows as "1.234,50".
                NumberFormat formato=NumberFormat.getNumberInstance (new Locale ("de", "DE"));
                DecimalFormat formatoMonto=(DecimalFormat)formato;
                formatoMonto.applyPattern("#,##0.00");
    
                // Rejects keystrokes that would make the text unparseable; given overwrite mode
                // and commit on each valid edit below.
                NumberFormatter enFormat = new NumberFormatter(
                        formatoMonto);
                enFormat.setAllowsInvalid(false);
    
                formato=NumberFormat.getNumberInstance (new Locale ("de", "DE"));
                formatoMonto=(DecimalFormat)formato;
                formatoMonto.applyPattern("#,##0.00");
    
                // A second formatter with the same pattern but without overwrite or commit-on-edit
                // settings.
                NumberFormatter dnFormat = new NumberFormatter(
                        formatoMonto);
                
    
                // moneda requires at least 1, moneda0 allows 0; both share the same maximum.
                if(tipo.equals(MONEDA))dnFormat.setMinimum(new Double(1));
                else dnFormat.setMinimum(new Double(0));
                dnFormat.setMaximum(new Double(1111111111.));
                dnFormat.setAllowsInvalid(false);
                
                if(tipo.equals(MONEDA))enFormat.setMinimum(new Double(1));
                else enFormat.setMinimum(new Double(0));
                enFormat.setMaximum(new Double(1111111111.));
                enFormat.setOverwriteMode(true);
                enFormat.setCommitsOnValidEdit(true);
                // With this two-argument constructor dnFormat is the factory's default formatter
                // and enFormat its display formatter.
                currFactory = new DefaultFormatterFactory(dnFormat, enFormat);
                ((AppJFormattedTextField)jCampo).setFormatterFactory(currFactory);

            }else{
                // '#' accepts digits only, '*' any character; the mask is size characters long,
                // e.g. size 4 numeric gives "####".
                caracter=(tipo.equals(NUMERICO) ? '#'  : '*');
                
                try{
                    mascara=new MaskFormatter(initStringMascara(caracter));
                } catch (ParseException ex){
                	ex.getMessage();
                }
                // Overwrite mode replaces mask characters while typing instead of shifting them.
                mascara.setOverwriteMode(true);
                mascara.install((AppJFormattedTextField)jCampo);
                // Alphabetic fields narrow the '*' mask to ASCII letters and space.
                if(tipo.equals(ALFABETICO)){
                    mascara.setValidCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ");
                }
            }
            ((AppJFormattedTextField)jCampo).setText(valorDefecto);
            // A non-empty external value replaces the default text, and the field is then editable
            // only if the configuration allows it.
            if((posicion!=-1) && (!datos[posicion-1].equals(""))) {
                    ((AppJFormattedTextField)jCampo).setText(datos[posicion-1]);
                    ((AppJFormattedTextField)jCampo).setEnabled(configuracion.isCampoEditable());
            }
        }
        // Every widget type gets the verifier, including the date combos, which already received
        // one in their init methods.
        jCampo.setInputVerifier(new FormattedTextFieldVerifier());
    }
    
    /**
     * Applies any validacion rule for this field's key, sets label, mnemonic and tooltip, then
     * adds the label and widget to row id of jpComponente.
     */
    private void initComponente() {
        
        if (validacion != null) {
            
            if(validacion.containsKey(""+posicion+(adicional ? "."+subPosicion : ""))){
                CamposEspeciales ce=(CamposEspeciales)validacion.get(""+posicion+(adicional ? "."+subPosicion : ""));
                // Rule actions: 0 fixes the text and disables the field, 3 only prefills it, 1
                // makes the verifier demand that exact value, and any other value fills a combo.
                switch (ce.getAccion()) {
                case 0:        
                // Cases 0 and 3 cast jCampo to a text field, so the rule is expected to target
                // one.
                case 3:
                    ((AppJFormattedTextField)jCampo).setText(ce.getValor());
                    if(ce.getAccion() == 0) {
                        jCampo.setEnabled(false);
                    }
                    break;
                case 1:
                    valValue=ce.getValor();
                    break;
                default:
                    if(jCampo instanceof JComboBox) {
                        // ce.getValor gives item values and ce.getDescripcion their texts, paired
                        // by order.
                        StringTokenizer opcion= new StringTokenizer(ce.getValor(),",");
                        StringTokenizer opciones= new StringTokenizer(ce.getDescripcion(),",");
                        while(opcion.hasMoreTokens()) {
                            ((JComboBox)jCampo).addItem(new InfoCombo(opciones.nextToken(),opcion.nextToken()));
                        }
                        // A negative action also selects an item: e.g. action -3 with diff 1
                        // selects index 2; the combo is then enabled only if editar.
                        if(ce.getAccion() < 0) {
                            ((JComboBox)jCampo).setSelectedIndex(-ce.getAccion() - ce.getDiff());
                            jCampo.setEnabled(editar);
                        }
                    }
                    break;
                }
                
            }
            
        }
        
        try{
            label=resources.getString(id+".label");
            etiqueta.setText(label);   
            try{
                // The mnemonic is the first character of ".mnemonic"; a missing key skips both it
                // and setLabelFor.
                etiqueta.setDisplayedMnemonic(
                        resources.getString(id+".mnemonic").charAt(0));
                    etiqueta.setLabelFor(jCampo);
            } catch (Exception ex){
                
            	ex.getMessage();
            }
            
            
        }
        catch (Exception ex){
            // Without ".label" the text becomes "Campo" plus the id and a colon.
            etiqueta.setText("Campo"+id+":");
        }
        try{
            jCampo.setToolTipText(resources.getString(id+".tooltip"));
        }catch (Exception ex){
        	ex.getMessage();
        }

        // The row is the field id; the label sits in column 0, aligned right.
        jpComponente.add(etiqueta, Util.setGridContraints("gridx=0,gridy="+id,GridBagConstraints.EAST,new Insets(11,12,5,12)));
        // Full date: day, month and year combos in one sub-panel spanning three columns, each
        // padded by longitud.
        if(jCampoAuxiliar2 != null) {
            panelFechas=new JPanel();
            
            panelFechas.setLayout(new GridBagLayout());
            panelFechas.add(jCampoAuxiliar2, Util.setGridContraints("ipadx="+longitud+",gridx=0,gridy=0",GridBagConstraints.WEST,new Insets(0,5,0,5)));                                        
            panelFechas.add(jCampo, Util.setGridContraints("ipadx="+longitud+",gridx=1,gridy=0",GridBagConstraints.WEST,new Insets(0,0,0,5)));
            panelFechas.add(jCampoAuxiliar, Util.setGridContraints("ipadx="+longitud+",gridx=2,gridy=0",GridBagConstraints.WEST,new Insets(0,0,0,0)));
            jpComponente.add(panelFechas, Util.setGridContraints("gridwidth=3,gridx=1,gridy="+id,GridBagConstraints.WEST,new Insets(11,3,5,12)));
        } else if (jCampoAuxiliar != null) {
            
            panelFechas=new JPanel();
            
            panelFechas.setLayout(new GridBagLayout());
            panelFechas.add(jCampo, Util.setGridContraints("ipadx="+longitud+",gridx=0,gridy=0",GridBagConstraints.WEST,new Insets(0,0,0,5)));
            panelFechas.add(jCampoAuxiliar, Util.setGridContraints("ipadx="+longitud+",gridx=1,gridy=0",GridBagConstraints.WEST,new Insets(0,0,0,0)));
            jpComponente.add(panelFechas, Util.setGridContraints("gridwidth=2,gridx=1,gridy="+id,GridBagConstraints.WEST,new Insets(11,8,5,12)));
        } else {
            // Single widget spanning columns 1 and 2.
            jpComponente.add(jCampo, Util.setGridContraints("gridwidth=2,ipadx="+longitud+",gridx=1,gridy="+id,GridBagConstraints.WEST,new Insets(11,8,5,12)));
        }
        
    }
    
    private String initStringMascara(char caracter) {
        return repeat(caracter,size);
    }
    
    
    /**
     * Items pair the comma-separated ".opciones" texts with ".valores" values by position; a
     * missing key, or fewer values than texts, is caught and leaves the items added so far.
     */
    private void initCombo() {
        jCampo = new AppJComboBox();
        try{
            ((JComboBox)jCampo).setBackground(Color.WHITE);
            ((JComboBox)jCampo).setFont(new Font("Arial", Font.PLAIN, 12));
            String opciones= resources.getString(id+".opciones");
            String valores= resources.getString(id+".valores");
            
            StringTokenizer descOpcion= new StringTokenizer(opciones,",");
            StringTokenizer idOpcion= new StringTokenizer(valores,",");
            while(descOpcion.hasMoreTokens()) {
                ((JComboBox)jCampo).addItem(new InfoCombo(descOpcion.nextToken(), idOpcion.nextToken()));
            }
        }
        catch (Exception ex){
            ex.getMessage();
        }
        
    }
    
    /**
     * Texts and values come from the configuration's "combo-dinamico" section under the
     * ".parametro" name and that name plus "Valor".
     */
    private void initComboDinamico() {
        jCampo = new AppJComboBox();
        try{
            ((JComboBox)jCampo).setBackground(Color.WHITE);
            ((JComboBox)jCampo).setFont(new Font("Arial", Font.PLAIN, 12));
            String opciones= configuracion.getVposUniversal().getString("combo-dinamico", resources.getString(id+".parametro"),"");
            String valores= configuracion.getVposUniversal().getString("combo-dinamico", resources.getString(id+".parametro")+"Valor", "");
            
            StringTokenizer descOpcion= new StringTokenizer(opciones,",");
            StringTokenizer idOpcion= new StringTokenizer(valores,",");
            
            String name ="";
            String value = "";
            String[] rangos ;
            int i=0;
            int finish=0;
            
            while(descOpcion.hasMoreTokens()) {
                name = descOpcion.nextToken();
                value = idOpcion.nextToken();
                
                // un valor "inicio-fin" se expande en un elemento por numero
                rangos = value.split("-");
                // E.g. name "Op" with value "2-4" adds "Op 2", "Op 3" and "Op 4" with values "2",
                // "3" and "4"; a non-numeric bound throws, is printed, and stops adding items.
                if(rangos.length > 1){
                    i = Integer.parseInt(rangos[0]);
                    finish = Integer.parseInt(rangos[1]);
                    
                    for(;i<= finish; i++){
                        ((JComboBox)jCampo).addItem(new InfoCombo(name + " " + i, i+""));
                    }
                }else{
                    ((JComboBox)jCampo).addItem(new InfoCombo(name,value));
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        
    }
    /**
     * Month combo with placeholder "Mes" as jCampo and year combo with "Año" then 2000 to 2050 as
     * jCampoAuxiliar; no day combo.
     */
    private void initFecha() {
    	
    	final String  meses[]= {"Mes","01","02","03","04","05","06","07","08","09","10","11","12"};
    	jCampo = new AppJComboBox(meses);
        jCampoAuxiliar=new AppJComboBox();
        ((JComboBox)jCampoAuxiliar).addItem ("Año");
        for (int i=2000;i<2051;i++) {
            ((JComboBox)jCampoAuxiliar).addItem(i+"");
        }
    	
        ((JComboBox)jCampo).setBackground(Color.WHITE);
        ((JComboBox)jCampo).setFont(new Font("Arial", Font.PLAIN, 12));
        
        ((JComboBox)jCampoAuxiliar).setBackground(Color.WHITE);
        ((JComboBox)jCampoAuxiliar).setFont(new Font("Arial", Font.PLAIN, 12));
        jCampoAuxiliar.setInputVerifier(new FormattedTextFieldVerifier());
        jCampo.setInputVerifier(new FormattedTextFieldVerifier());

        
        
        
        ((JComboBox)jCampo).addItemListener(new ItemListener(){

			// Records the month and re-runs the verifier so flagMes follows each change.
			public void itemStateChanged(ItemEvent e) 
			{
				mesSeleccionado = (String)((JComboBox)jCampo).getSelectedItem();
				flagMes = ((JComboBox)jCampo).getInputVerifier().verify((JComboBox) jCampo);
			}});
        
        
        ((JComboBox)jCampoAuxiliar).addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) 
			{
				annoSeleccionado = (String)((JComboBox)jCampoAuxiliar).getSelectedItem();
				flagAnno = ((JComboBox)jCampoAuxiliar).getInputVerifier().verify((JComboBox) jCampoAuxiliar);
			}});
    
        // dato externo en formato MMAA
        if((posicion!=-1) && datos[posicion-1].length()>0) {
            ((JComboBox)jCampo).setSelectedItem(datos[posicion-1].substring(0,2));
            mesSeleccionado=datos[posicion-1].substring(0,2);
            
            ((JComboBox)jCampoAuxiliar).setSelectedItem("20"+datos[posicion-1].substring(2,datos[posicion-1].length()));
            annoSeleccionado=("20"+datos[posicion-1].substring(2,datos[posicion-1].length())); 
            
            datos[posicion-1]="";
            
            // Prefilled dates stay editable only if both the configuration and editar allow it;
            // otherwise the combos start enabled.
            jCampo.setEnabled(configuracion.isCampoEditable() && editar);
            jCampoAuxiliar.setEnabled(configuracion.isCampoEditable() && editar);
        }
        else{
            jCampo.setEnabled(true);
            jCampoAuxiliar.setEnabled(true);

        }
        
    }
    
    /**
     * Adds the day combo to the month and year combos; unlike initFecha, it takes no value from
     * datos and leaves enabling unchanged.
     */
    private void initFechaFull() {
        final String  meses[]= {"Mes","01","02","03","04","05","06","07","08","09","10","11","12"};
        final String  dias[]= {"Día","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
        
        jCampo = new AppJComboBox(meses);
        jCampoAuxiliar=new AppJComboBox();
        ((JComboBox)jCampoAuxiliar).addItem ("Año");
        for (int i=2000;i<2051;i++) {
            ((JComboBox)jCampoAuxiliar).addItem(i+"");
        }
        jCampoAuxiliar2=new AppJComboBox(dias);
        
        ((JComboBox)jCampo).setBackground(Color.WHITE);
        ((JComboBox)jCampo).setFont(new Font("Arial", Font.PLAIN, 12));
        
        ((JComboBox)jCampoAuxiliar).setBackground(Color.WHITE);
        ((JComboBox)jCampoAuxiliar).setFont(new Font("Arial", Font.PLAIN, 12));
        
        ((JComboBox)jCampoAuxiliar2).setBackground(Color.WHITE);
        ((JComboBox)jCampoAuxiliar2).setFont(new Font("Arial", Font.PLAIN, 12));
        
        jCampoAuxiliar.setInputVerifier(new FormattedTextFieldVerifier());
        jCampo.setInputVerifier(new FormattedTextFieldVerifier());
        jCampoAuxiliar2.setInputVerifier(new FormattedTextFieldVerifier());
        

        ((JComboBox)jCampo).addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) 
			{
				mesSeleccionado = (String)((JComboBox)jCampo).getSelectedItem();
				flagMes = ((JComboBox)jCampo).getInputVerifier().verify((JComboBox) jCampo);
			}});
        
        
        ((JComboBox)jCampoAuxiliar).addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) 
			{
				annoSeleccionado = (String)((JComboBox)jCampoAuxiliar).getSelectedItem();
				flagAnno = ((JComboBox)jCampoAuxiliar).getInputVerifier().verify((JComboBox) jCampoAuxiliar);
			}});
        
        ((JComboBox)jCampoAuxiliar2).addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) 
			{
				diaSeleccionado = (String)((JComboBox)jCampoAuxiliar2).getSelectedItem();
				flagDia = ((JComboBox)jCampoAuxiliar2).getInputVerifier().verify((JComboBox) jCampoAuxiliar2);
			}});
    }
    
    /**
     * Parses the property id.en as an int; returns deffecto when the key is missing or not an
     * integer.
     */
    private int initAtributo(int deffecto, String en) {
        int atributo;
        
        try {
            atributo = Integer.parseInt(resources.getString(id+ "." + en));
        } catch (Exception ex) {
            atributo = deffecto;
        }
        return atributo;
    }
    
    /**
     * Returns c repeated n times, or "" when n is zero or negative.
     */
    private static String repeat(char c , int n) { 
        if (n <= 0)
            return "";
        StringBuffer s = new StringBuffer(n); 
        for (int i = 0; i < n; i++) 
            s.append(c); 
        return s.toString(); 
    }
    
    /**
     * Checks the widget by type, stores the message in mensajeError, and updates the shared
     * notification with the result.
     */
    public class FormattedTextFieldVerifier extends InputVerifier {
        
        @Override
        public boolean verify(JComponent input) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
            Date now = new Date();
            
            boolean retorno=true;
            JComponent ftf=null;
            AppJPasswordField pass=null;
            char[] pas;
            mensajeError=" ";
            // Current year and month, used for expiration checks, e.g. 2024 and 5.
            int todayA = Integer.parseInt(sdf1.format(now));
            int todayM = Integer.parseInt(sdf2.format(now));
            if (input instanceof AppJFormattedTextField) {
                ftf= (AppJFormattedTextField)input;
                String text = ((AppJFormattedTextField)ftf).getText();
                
                //  Remove all whitespace at beginning and end of string.
                text = text.trim();  
                
                JFormattedTextField.AbstractFormatter formatter =((AppJFormattedTextField)ftf).getFormatter();
                
                // A text that the installed formatter cannot parse fails with a format message.
                if(formatter != null) {
                    try {
                        formatter.stringToValue(text);
                    } catch (ParseException pe) {
                        mensajeError="Formato incorrecto.";
                        retorno=false;
                    }
                }
                
                
                
                // The length check runs even after a format failure and can replace its message;
                // minsize 1 gives the empty-field message.
                if((text).length()<minsize){ 
                    if(minsize==1){
                        mensajeError="El campo no puede ser vacío.";
                    }else{
                        mensajeError="Longitud inválida, complete el dato solicitado.";
                    }
                    retorno=false;
                } 
                else if (valValue != null){
                    if (!(text).equalsIgnoreCase(valValue)){
                        mensajeError="Valor inválido, verifique el dato suministrado.";
                        retorno=false;
                    }    
                }
                
            }else if (input instanceof JComboBox) {
                ftf =(JComboBox)input;
                
                // The first item tells the combos apart: "Mes" marks the month combo, "Año" the
                // year combo.
                if(((JComboBox)ftf).getItemAt(0).equals("Mes") && mesSeleccionado.equals("Mes")) {
                    mensajeError="Mes incorrecto";
                    retorno=false;    
                }
                else if(((JComboBox)ftf).getItemAt(0).equals("Año") && annoSeleccionado.equals("Año")) {
                    mensajeError="Año incorrecto";
                    retorno=false;    
                }
                else if(configuracion.isFechaVencimiento()){
                    if ( ((JComboBox)ftf).getItemAt(0).equals("Mes") )
                    {
                        mes=Integer.parseInt((String)((JComboBox)ftf).getSelectedItem());
                    }else if( ((JComboBox)ftf).getItemAt(0).equals("Año") )
                    {
                        anno=Integer.parseInt((String)((JComboBox)ftf).getSelectedItem());
                        if(anno < todayA){
                        	mensajeError="Fecha inválida";
                        	retorno=false;
                        }
                    }
                }
                //Validacion para la fecha de nacimiento
                if(!diaSeleccionado.equals("Día") && !mesSeleccionado.equals("Mes") && !annoSeleccionado.equals("Año")){
                    
                    SimpleDateFormat format=new SimpleDateFormat("ddMMyyyy");
                    // Non-lenient parsing makes impossible dates throw instead of rolling over.
                    format.setLenient(false);
                	Calendar calendar = Calendar.getInstance();
                	
                	try
                	{
                		String value =	diaSeleccionado+""+mesSeleccionado+""+annoSeleccionado;
	                	Date time = format.parse(value);
                		String value2 = format.format(time);
                		
                		// Dates after now are rejected.
                		if(time.after(calendar.getTime()))
                    	{
                    		mensajeError="Fecha invalida no puede ser mayor a la fecha de hoy.";
                    		retorno=false;
                    	}
                		else if(!value.equals(value2))
                		{
                			// fecha ajustada por el parser (p. ej. 31/02): se refleja en los combos
                			((JComboBox)jCampoAuxiliar2).setSelectedItem(value2.substring(0,2));
                			((JComboBox)jCampo).setSelectedItem(value2.substring(2, 4));
                            ((JComboBox)jCampoAuxiliar).setSelectedItem(value2.substring(4,value2.length()));
                		}
                	}
                	catch(ParseException ex)
                	{
                		mensajeError="Formato incorrecto o Fecha no inexistente.";
                		retorno=false;
                	}
                	
                                  
                }
                
            }
            else if (input instanceof AppJPasswordField) {
            	// A password field fails only when empty.
            	pass= (AppJPasswordField) input;
            	ftf= pass;
            	pas=pass.getPassword();
            	if (pas.length==0) {
            		retorno=false;
            		mensajeError="El campo no puede ser vacío.";
            	}
            }
            
            // Runs for any input type and uses mes/anno from the last verified combos: e.g. today
            // 2024-05, anno 2024 and mes 3 fail.
            if(configuracion.isFechaVencimiento() && anno==todayA && mes < todayM){
                mensajeError="Fecha inválida";
                retorno=false;
            }
            if(retorno)
            {
                mensajes.deleteNotificacion();
            }else{
                mensajes.setNotificacion(mensajeError);
            }
            // The background is reset to white whatever the result.
            ftf.setBackground(Color.WHITE);
            return retorno;
       } 
        
        @Override
        public boolean shouldYieldFocus(JComponent input) {
            // Focus cannot leave the widget until verify succeeds.
            return verify(input);
        }
    } 
    
    
    
    /**
     * Devuelve el valor del campo
     * @return
     */
    public String getCampo()
    {		
    	// Hidden fields have no widget and return "".
    	String text="";
    	if(jCampo instanceof AppJFormattedTextField)
    	{
    		 text =((AppJFormattedTextField)jCampo).getText().trim();

    	}else if(jCampo instanceof JComboBox)
    	{
    		// Combos return the selected index, not the item value: e.g. "03" in the month combo
    		// returns "3", the placeholder "0".
    		text= ((JComboBox)jCampo).getSelectedIndex()+"";
    	}else if(jCampo instanceof AppJPasswordField)
    	{
    		text= new String(((AppJPasswordField)jCampo).getPassword());
    	}
    
        return text;
    
    }
    
    
    /**
     * Establece el valor del campo
     */
    public void setCampo(String text, boolean foco)
    {
    	 // Only text and password fields are written; combos are left unchanged.
    	 JComponent ftf = null;
         
    	 if(jCampo instanceof AppJFormattedTextField)
    	 {
    		 ftf =((AppJFormattedTextField)jCampo);
    		((AppJFormattedTextField)ftf).setText(text);

    	 } else if(jCampo instanceof AppJPasswordField)
    	 {
    		 ftf =((AppJPasswordField)jCampo);
     		((AppJPasswordField)ftf).setText(text);
    	 }
    	 if(foco)
    	 {
    		 ftf.requestFocusInWindow();
    	 }
    
    }
    
    /**
     * Devuelve el posicion del campo
     * @return
     */
    public int getPosicion(){
    	
    	// 1-based index into datos, or -1 when ".posicion" was missing or invalid.
    	return posicion;
    }
    
    /**
     * The verifier reports through mensajes, not through this field.
     */
    public void setNotificacion(JNotificacion notificacion){
    	
    	this.notificacion=notificacion;
    	
    }
    
    
    /**
     * Sets size and minsize from the configuration's map of Integer bin prefixes to lengths,
     * matched against the "binTarjeta" rule value.
     */
    private void solaparSizeCodigoSeguridad(){
    	Set setSizeCVV= configuracion.getSizeCodigoSeguridad().keySet();
    	Iterator itSizeCVV = setSizeCVV.iterator();
    	
    	int compare;
    	
   
    	// A null validacion or missing rule makes ce null; the call below then throws and the
    	// catch keeps the default of 3.
    	CamposEspeciales ce = validacion == null ? null : (CamposEspeciales) validacion.get("binTarjeta");
    	Integer binCE= new Integer(0);
    	Integer binTarjeta = new Integer(0);
    	Integer size;
    	
    	size = new Integer(3);
    	
    	// busca el bin configurado que coincide con el inicio del bin de la tarjeta
    	try {	
			while(itSizeCVV.hasNext()){
				binTarjeta= (Integer)itSizeCVV.next();
				
		    	// Each prefix is compared with the same number of leading digits of the card
		    	// value, e.g. key 45 with value "4512..." compares 45 with 45.
		    	binCE= new Integer( ce.getValor().substring(0, binTarjeta.toString().length()) );
		    	
		    	compare=binTarjeta.compareTo(binCE);
		    	// The first match in the key set's iteration order wins.
		    	if(compare == 0){
		    		size=(Integer)configuracion.getSizeCodigoSeguridad().get(binTarjeta);
		    		break;
                }
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// A mapped length of -1 keeps the property size; any other result also sets minsize, so
		// the code must be exactly that long.
		if(size.intValue() != -1){
			this.size=size;
			this.minsize=this.size;

		}
    
    }
    
}
