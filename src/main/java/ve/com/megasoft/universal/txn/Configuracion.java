package ve.com.megasoft.universal.txn;

import gnu.io.CommPortIdentifier;

import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.print.PrintService;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.CamposEspeciales;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.configuracion.DatosSeguridad;
import ve.com.megasoft.universal.configuracion.WizardConf;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoArchivo;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.util.Util;

/**
 * Esta clase representa la interfaz para el men&uacute; de
 * configuraci&oacute;n de la aplicaci&oacute;n.
 * En esta se concentran las operaciones de impresi&oacute;n de cierre,
 * selecci&oacute;n de impresoras, modificaci&oacute;n de la configuraci&oacute;n,
 * login de lealtad y reportes de meseros.
 *
 */
public class Configuracion extends AbstractTransaccion {

  /**
   * Indica que el login de lealtad se realiza sin mostrar el formulario.
   */
  private transient boolean noDialogo = false;

  /**
   * Constructor de la clase.
   *
   * @param parent Es el frame padre que llamo a la Interfaz.
   * @param vpos Es el objeto VPos que manejara las operaciones.
   * @param configuracion Es el objeto de configuraci&oacute;n
   *        de la interfaz.
   * @param resource Archivo properties con los atributos di-
   *        sponibles a mostrar en los formularios de esta
   *        transacci&oacute;n.
   * @throws VposUniversalException Se lanza cuando ocurre alg&uacute;n error en
   *        la activaci&oacute;n (instanciacion) del validador
   *        de la tarjeta.
   */
  public Configuracion(final JFrame parent, final VPos vpos,
      final Sistema configuracion, final String resource)
      throws VposUniversalException {

    // Configuration options use no default amount or ID number, so both are passed empty.
    super(parent, vpos, configuracion, resource, "", "");
  }

  /**
   * Operaci&oacute;n para la presentaci&oacute;n del formulario
   * al usuario.
   *
   * @throws VposUniversalException Si se ocurre alg&uacute;n error en el ingreso
   *        de los datos.
   */
  protected void dialogo() throws VposUniversalException {

    // Builds the choice lists for the form. Special fields 1 to 4 and 6 are filled only when at
    // least one print service exists.
    String impresoras = "";
    String impresoraActual = configuracion.getNombreImpresora();
    String puertoActual = configuracion.getPuertoImpresoraFiscal();
    int index = 0;
    int indexPort = 0;
    String impresorasExtras = configuracion.getImpresorasExtras();
    String impresorasExtrasValores = configuracion.getImpresorasExtrasValores();

    PrintService printServices[] = PrinterJob.lookupPrintServices();
    int i;

    // Each printer name gets a trailing comma. For example, services A and B give "A,B,".
    for(i = 0; i < printServices.length; i++) {
    	impresoras += printServices[i].getName() + ",";
    }

    if(i > 0) {
	    // The trailing comma is kept only when extra printers are configured, so their values can
	    // be appended directly, as in "A,B," plus the extras. With no extras the list becomes
	    // "A,B".
	    if(impresoras.endsWith(",") &&
	        impresorasExtras.trim().length() <= 0) {
	        impresoras = impresoras.substring(0, impresoras.length() - 1);
	    }
	    // findIndex gives the 0-based position of the current printer, or 0 when it is absent. A
	    // found position p is stored as -p. Position 0 and no match both become 2. For example,
	    // current printer B in "A,B" gives 1, which is stored as -1.
	    index = findIndex(new StringTokenizer(impresoras + impresorasExtrasValores, ","), impresoraActual);
	    index = index == 0 ? 2 : -index;
	
	    ceMap.put("1", new CamposEspeciales(impresoras + impresorasExtrasValores,
	                                          impresoras + impresorasExtras,
	                                          index));
	    // Options 2 to 4 each have two values. They store -1 when the flag is set and 2 when it is
	    // not.
	    ceMap.put("2", new CamposEspeciales("0,1", "Normal,Fiscal",
	                                          configuracion.isImpresoraFiscal()? -1 : 2));
	    ceMap.put("3", new CamposEspeciales("0,1", "Inactiva,Activa",
	                                          configuracion.isImpresoraActiva()? -1 : 2));
	    ceMap.put("4", new CamposEspeciales("0,1", "Red,Local",
	                                          configuracion.isConexionLocal()? -1 : 2));
	
	    // Serial ports are listed only when extra printers exist. Otherwise field 6 gets a single
	    // placeholder entry.
	    if(!"".equals(impresorasExtras)) {
	        i = 0;
	        Enumeration<CommPortIdentifier> ports = CommPortIdentifier.getPortIdentifiers();
	        String portsNames = "";
	        while(ports.hasMoreElements()) {
	            CommPortIdentifier ident = (CommPortIdentifier) ports.nextElement();
	            if(puertoActual.equals(ident.getName())) {
	                indexPort = i;
	            }
	            portsNames += ident.getName() + ",";
	            i++;
	        }
	        // This uses the same encoding as the printer list. The first port and an unmatched
	        // current port both yield 2.
	        indexPort = indexPort == 0 ? 2 : -indexPort;
	
	        ceMap.put("6", new CamposEspeciales(portsNames, portsNames, indexPort));
	    } else {
	        ceMap.put("6", new CamposEspeciales(" ", "No Aplica", 2));
	    }
    }

    // indexOf(...) > 0 matches only when the text appears after the first character of the
    // resource name. Loyalty login on a system that is not activated skips the form. Option 3 is
    // forced into datos[4], and accion asks for confirmation instead.
    if(resource.indexOf("LoginCards") > 0 &&
        ! vpos.getSistConfiguracion().isActivada()) {
        aceptar = true;
        datos[4] = "3";
        noDialogo = true;
    } else {
    	if(resource.indexOf("Printer") > 0) {
	    	// The printer form is shown only when print services exist. Otherwise the user is told
	    	// and no form appears.
	    	if(printServices.length > 0) {
	    		super.dialogo();
	    	} else {
		    	OwnOptionPane.showMessageDialog(null,
				  "No existen impresoras configuradas.",
				  "Selección de Impresora",
				  JOptionPane.INFORMATION_MESSAGE);
	    	}
    	} else {
    		super.dialogo();
    	}
    }
  }

  /**
   * Operaci&oacute;n donde se ejecutan las acciones necesarias para el registro
   * de la transacci&oacute;n.
   *
   * @throws VposUniversalException Si se ocurre alg&uacute;n error en la ejecuci&oacute;n.
   */
  protected void accion() throws VposUniversalException {
    // datos[4] holds the chosen option. A non-numeric value is reported to the user and aborts the
    // action.
    int opcion;
    try {
      opcion = Integer.parseInt(datos[4]);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      OwnOptionPane.showMessageDialog(null, "Opción errada", configuracion.getTitulo(),
                                      JOptionPane.ERROR_MESSAGE);
      throw new VposUniversalException("Opción Inválida.");
    }
    switch (opcion) {
      case 0: //Imprimir Cierre
        CierreCaja cierre = new CierreCaja(parent, vpos, configuracion,
                                           resource + "Impresion", 2);
        cierre.enviar();
        archivoUltimoCierre = cierre.getArchivoUltimoCierre();
        break;
      case 1: //Cambiar Impresoras
        // Fields map as follows: 0 is the printer name, 1 fiscal, 2 active, 3 local connection,
        // and 5 the fiscal port. Any value other than "1" clears the flag.
        configuracion.setNombreImpresora(datos[0]);
        configuracion.setImpresoraFiscal(datos[1].equals("1") ? true : false);
        configuracion.setImpresoraActiva(datos[2].equals("1") ? true: false);
        configuracion.setConexionLocal(datos[3].equals("1") ? true : false);
        configuracion.setPuertoImpresoraFiscal(datos[5]);
        aceptar = false;
        break;
      case 2: //Modificar Configuracion
        DatosSeguridad dialogo = new DatosSeguridad(this.parent, true,
            "ve.com.megasoft.universal.resources.bundles.Seguridad",
            this.ceMap, this.datos, this.configuracion);
        // The configuration wizard opens only after the security form is confirmed and the
        // credentials match. A mismatch throws.
        if(dialogo.isButtonFlag()){
          if(!verificarUsuario(this.datos[0],this.datos[1])){
            throw new VposUniversalException("USUARIO O PASSWORD INCORRECTO");
          }
          new WizardConf(this.parent, true, this.configuracion,
              this.vpos.getSistConfiguracion(),this.vpos.getRutaConfiguracion());
        }
        aceptar = false;
        break;
      case 3: //Login Tarjetas de Lealtad.
        // Confirmation is asked only when the form was skipped. Choice 0 ("Aceptar") sets aceptar.
        if (noDialogo) {
        	// Verificar si se desea realmente enviar el login.
          Object[] nomOpciones = {"Aceptar", "Cancelar"};
          OwnOptionPane seleccion = new OwnOptionPane("¿Desea realizar el Login de Lealtad?",
                              JOptionPane.QUESTION_MESSAGE, null, nomOpciones);
          JDialog dialogoSeleccion = seleccion.createDialog(null, this.configuracion.getTitulo());
          // En el JRE 1.5 la ventana se sit&uacute;a siempre al frente.
          setOnTop(dialogoSeleccion, true);
          dialogoSeleccion.setVisible(true);
          dialogoSeleccion.dispose();
          aceptar = seleccion.getOpcion() == 0;
        }
        if (aceptar) {
          try {
            this.vpos.loginProductos(this.datos[8]);
          }
          catch (VPosException e) {
            throw new VposUniversalException(e.getMessage());
          }
        }
        break;
      case 1001: // REPORTE MESEROS RESUMEN
      case 1002: // REPORTE MESEROS DETALLE
        // datos[0] must be numeric, because a NumberFormatException here is not caught.
        int id = Integer.parseInt(this.datos[0]);
        try {
          new DialogoArchivo(this.parent, true,
                             opcion == 1001 ? this.vpos.reporteMeseroResumen(id, this.datos[8]) :
                                              this.vpos.reporteMeseroDetalle(id, this.datos[8]),
                             opcion == 1001 ? "RESUMEN POR MESERO" :
                                              "REPORTE DETALLADO POR MESERO",
                             this.configuracion, this.vpos);
        }
        catch (VPosException e) {
          throw new VposUniversalException(e.getMessage());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Calls setAlwaysOnTop through reflection, so this still runs on a 1.4 runtime, where that
   * method does not exist. Reflection failures are printed and ignored.
   */
  private void setOnTop(JDialog ventana, boolean booleanValue) {
    String version = System.getProperty("java.version");
    if (!version.startsWith("1.4")) {
      try {
        Method method = ventana.getClass().getMethod("setAlwaysOnTop", new Class[]{Boolean.TYPE});
        method.invoke(ventana, new Object[]{new Boolean(booleanValue)});
      }
      catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Compares the input with the decoded stored credentials, ignoring case for both. Returns false
   * if either one differs.
   */
  private boolean verificarUsuario(String login,String password){
    boolean resultado =true;
    String loginConf = Util.decode(this.configuracion.getUsername());
    String passwordConf = Util.decode(this.configuracion.getPassword());
    if(!login.equalsIgnoreCase(loginConf)){
      resultado = false;
    }
    if(!password.equalsIgnoreCase(passwordConf)){
      resultado = false;
    }
    return resultado;
  }

  /**
   * Returns the 0-based position of the first exact match, or 0 when nothing matches. That result
   * looks the same as a match at position 0.
   */
  private int findIndex(StringTokenizer printers, String impresoraActual) {
    int result = 0;
    boolean flag = false;

    while(printers.hasMoreTokens()) {
        String printer = printers.nextToken();
        if(printer.equals(impresoraActual)) {
            flag = true;
            break;
        }
        result++;
    }
    if(flag) {
        return result;
    }
    return 0;
  }
}
