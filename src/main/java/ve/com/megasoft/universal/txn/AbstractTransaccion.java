/*
 * Runs one point-of-sale transaction against the VPos device. The constructor fills a 13-slot data
 * array with empty strings and picks a wait image. enviar may show a request dialog seeded from
 * ceMap, starts EMV when the device needs it, then calls the subclass accion, or asks the device
 * to remove the card if the user cancelled. Subclasses call procesar, which runs the inner Proceso
 * task behind a progress image and forwards the data array to the device. setModo and
 * setMontoAvance only take effect if called before enviar. capturarFirma relies on the vtid that
 * Proceso records.
 */
package ve.com.megasoft.universal.txn;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.CamposEspeciales;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.AbstractClaseGenerica;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoAmpliado;
import ve.com.megasoft.universal.forma.DialogoFirma;
import ve.com.megasoft.universal.forma.DialogoSolicitud;
import ve.com.megasoft.universal.forma.DialogoSolicitudBase;
import ve.com.megasoft.universal.forma.DialogoSolicitudTeclado;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;

public abstract class AbstractTransaccion {
	/**
	 * Size of datos; Proceso reads indexes 0 to 10.
	 */
	protected static final int MAXIMO=13;
	
	protected transient JFrame parent;
	protected transient VPos vpos;
	protected transient String[] datos;
	/**
	 * Keys are dialog positions ("1", "2", "6", "7", "12.0"), posVtid, posValidacion or
	 * "binTarjeta"; the values are built in initCampos.
	 */
	protected transient Map ceMap=new HashMap();
	protected transient Sistema configuracion;
	protected transient String[] parametrosAdicionales;
	protected transient DialogoSolicitudBase dialogo;
	protected transient String monto;
	protected transient String cedula;
	protected transient String digitosChequeo="";
	protected transient String montoAvance="";
	protected transient String resource="";
	protected transient String terminales="";
	protected transient String descripcion="";
	/**
	 * ceMap key for the terminal selector; posValidacion is the key for the card check digits.
	 */
	protected transient String posVtid="9";
  protected transient String posValidacion="-1";
	protected transient ImageIcon imagenEspera;
  protected String respuesta="";
	protected transient String archivo;
	protected transient String binTarjeta="";
	protected transient char tipoTarjeta=' ';
  protected transient String numeroCheque="";
  protected transient String numeroCuenta="";
  protected transient String bancoEmisorCheque="";
  protected transient String numeroTarjeta="";
  protected transient int modo=0;
	protected transient boolean aceptar;
	protected transient boolean enviarAdicionales=false;
  protected transient boolean mostrarDialogo=true;
  /**
   * Set by Proceso from datos[8] or datos[6], then passed to the device by SolicitarFirma.
   */
  private transient String vtid;
  protected transient String archivoUltimoCierre="";  
  protected transient String fechaExpiracion="";
  private transient String tipoCuenta="";
  
	public AbstractTransaccion(JFrame parent,VPos vpos, Sistema configuracion, String resource, String monto, String cedula){
		this.parent=parent;		
		this.vpos=vpos;
		this.configuracion=configuracion;
		this.resource=resource;
		this.monto=monto;
		this.cedula=cedula;
		if(vpos.isPinOnline()){
			imagenEspera=Sistema.iSolicitarPin;
		}
		else{
			imagenEspera=Sistema.iProcesando;
		}
		
		initDatos();
	}
	
	/**
	 * aceptar is set true first so that initCampos can veto the dialog. Dialog precedence is
	 * ampliado, then virtual keyboard, then plain.
	 */
	protected void dialogo() throws VposUniversalException{		
		aceptar=true;
		initCampos();
		if(!aceptar){
			// sin productos para el canje no se muestra el formulario
			return;
		}
		
		if(configuracion.isModoAmpliado()){
			dialogo=new DialogoAmpliado(parent,true,resource,ceMap,datos,configuracion,vpos.isEMV());
		}
		else if(configuracion.isTecladoVirtual()){
			dialogo=new DialogoSolicitudTeclado(parent,true,resource,ceMap,datos,configuracion,vpos.isEMV());
		}
		else{
			dialogo=new DialogoSolicitud(parent,true,resource,ceMap,datos,configuracion,vpos.isEMV());
		}
		// datos is replaced by the dialog's array, and cedula is only refreshed when the user
		// accepted.
		datos=dialogo.getDatosExternos();		
		aceptar=dialogo.isButtonFlag();
    if(aceptar){
      cedula=datos[0];  
    }		
	}
	
	
	protected void procesar() throws VposUniversalException{
		// Any exception reported by the progress image is rethrown keeping only its message.
		ImagenAccion img=new ImagenAccion(parent,"Transacci\u00f3n en proceso",imagenEspera,new Proceso(vpos),configuracion.getTop(), configuracion.getLeft());
		Exception exc=img.getExcepcionActivacion();
		if(exc!=null){
			throw new VposUniversalException(exc.getMessage());
		}		
	}
	
	/**
	 * Returns aceptar. When mostrarDialogo is false, aceptar keeps whatever value the subclass
	 * set, which is false by default.
	 */
	public boolean enviar() throws VposUniversalException{
    if(mostrarDialogo){
		  dialogo();
    }
 	  // This runs whether or not the dialog was accepted. datos[4] must hold an integer; an empty
 	  // code makes parseInt throw NumberFormatException.
 	  if(vpos.isEMV() && vpos.isFullTransaction()){
		  // Map the transaction code to the EMV transaction type
		  int typeTransaction = 0;
		  // The transaction code maps to an EMV type: "10" gives 1, "21" gives 2, and any other
		  // code gives 0.
		  if (Integer.parseInt(datos[4]) == 10)
			  typeTransaction = 1;
		  else if (Integer.parseInt(datos[4]) == 21)
			  typeTransaction = 2;
		  try{
	 			vpos.startEMV(datos[1],montoAvance,typeTransaction);
 		  }
		  catch(VPosException e){
	 			throw new VposUniversalException(e.getMessage());
 		  }
	  }
 	  if(aceptar){
      accion();	 		  	   
    }
    else{
      // On cancel the card is released, and the device exception is kept as the cause.
      try{
        vpos.removeCardProcess();
      }
      catch(VPosException e){
        throw new VposUniversalException(e.getMessage(),e);
      }      
    }
    return aceptar;
  }
	
	/**
	 * Empty strings keep every "".equals check and every index read by Proceso free of null.
	 */
	private void initDatos(){
		datos=new String[MAXIMO];
		for(int i=0;i<MAXIMO;i++){
			datos[i]="";
		}
	}
	
	/**
	 * Only non-empty values become special fields, so a value left at "" does not preset its
	 * dialog position.
	 */
	protected void initCampos()throws VposUniversalException{
		if(!"".equals(cedula)){
			ceMap.put("1",new CamposEspeciales(cedula,3));
		}		
		if(!"".equals(monto)){
			ceMap.put("2", new CamposEspeciales(monto,0));	
		}
		if(!"".equals(montoAvance)){
			ceMap.put("12.0", new CamposEspeciales(montoAvance,0));	
		}
		if(!"".equals(digitosChequeo)){
			ceMap.put(posValidacion,new CamposEspeciales(digitosChequeo,1));
		}
    if(!"".equals(numeroCuenta)){
      ceMap.put("7",new CamposEspeciales(numeroCuenta,0));
    }
    if(!"".equals(numeroCheque)){
      ceMap.put("6",new CamposEspeciales(numeroCheque,0));
    }
		if(!"".equals(binTarjeta)){
			ceMap.put("binTarjeta",new CamposEspeciales(binTarjeta,0));
		}
		// indexOf > 0 needs "CanjeProducto" after the first character; a resource that starts with
		// it does not match. A loyalty code here overwrites any "12.0" advance amount.
		if(resource.indexOf("CanjeProducto")>0){
			String codigo=vpos.getSistConfiguracion().getCodigoLealtad();
			// This local shadows the descripcion field only inside this block; the field is
			// assigned further down.
			String descripcion=vpos.getSistConfiguracion().getDescripcionLealtad();
			if("".equals(codigo)){
				OwnOptionPane.showMessageDialog(null,"No hay productos disponibles para realizar el canje.",configuracion.getTitulo(),JOptionPane.INFORMATION_MESSAGE);
				aceptar=false;
			}
			else{
				ceMap.put("12.0", new CamposEspeciales(codigo,descripcion,2));	
			}
		}
    
		if(vpos.getSistConfiguracion().isActivada()){
			terminales=vpos.getSistConfiguracion().getTermCod();
			descripcion=vpos.getSistConfiguracion().getDescripcion();
			StringTokenizer valor=new StringTokenizer(terminales,",");
			StringTokenizer desc=new StringTokenizer(descripcion,",");
			// Codes and descriptions are paired by position. For example "T1,T2" with "A,B" gives
			// 2 and 2, while "T1,T2" with "A" aborts.
			if(valor.countTokens()!=desc.countTokens()){
				OwnOptionPane.showMessageDialog(null,"Error en archivo de configuraci\u00f3n (vposconf.ini).Por favor verifique la secci\u00f3n multiempresa.","Vpos",JOptionPane.ERROR_MESSAGE);
				throw new VposUniversalException("Error en archivo de configuraci\u00f3n");
			}
			
			if(!"".equals(terminales)){
				// For terminales "T1,T2,T3" with vtid "T2", indice is 2 and is stored as -2. When
				// no vtid matches, the code uses the plain selector form.
				int indice=indiceEmpresa(valor);
				if(indice>0){
					ceMap.put(posVtid, new CamposEspeciales(terminales,descripcion,-indice,1));
				}
				else{
					ceMap.put(posVtid, new CamposEspeciales(terminales,descripcion,2));
				}
			}
		}
    
	}

  /**
   * Returns the 1-based position of the current vtid in the token list, or 0 when the vtid is
   * empty or absent. The vtid comes from datos[8] in modo 0, otherwise from datos[6]. The
   * tokenizer is consumed.
   */
  private int indiceEmpresa(StringTokenizer valor){
  	int index=0;
  	String vtidTmp="";
  	boolean found=false;
  	if(modo==0){
  		if(!"".equals(datos[8])){
  			vtidTmp=datos[8];
  		}
  	}
  	else if(!"".equals(datos[6])){
  		vtidTmp=datos[6];
  	}
  	if(!"".equals(vtidTmp)){
  		while(valor.hasMoreTokens() && !found){
  			if(valor.nextToken().equals(vtidTmp)){
  				found=true;
  			}
  			index++;
  		}
  	}
  	return found ? index : 0;
  }
  
  /**
   * Returns true when signature capture is disabled or fails; a failure shows an error dialog.
   * Otherwise it returns the confirm flag of DialogoFirma.
   */
  protected boolean capturarFirma() throws VposUniversalException{
    boolean verificarFirma=true;
    if(vpos.getSistConfiguracion().isFirma()){
      ImagenAccion img=new ImagenAccion(parent,"Espere mientr\u00e1s se procesa la firma...",Sistema.iSolicitarFirma,new SolicitarFirma(vpos),configuracion.getTop(), configuracion.getLeft());
      
      if(img.getExcepcionActivacion()==null){
        DialogoFirma dfFirma=new DialogoFirma(parent,true,archivo,"Firma Ingresada",configuracion);
        verificarFirma=dfFirma.isButtonFlag();
        if(vpos.getSistConfiguracion().isEliminarArchivoFirma()){
        	Util.borrarArchivo(archivo);
        }
        // This also deletes the path without its last four characters, e.g. "firma.bmp" gives
        // "firma".
        if(archivo.length()>4){
          Util.borrarArchivo(archivo.substring(0,archivo.length()-4)); 
        }
      }
      else{
        OwnOptionPane.showMessageDialog(null,"Se ha producido un error al intentar capturar la firma del cliente. Por favor verifique.","Captura de firma",JOptionPane.ERROR_MESSAGE);  
      }
    }
    return verificarFirma;
  }
	
	protected abstract void accion() throws VposUniversalException;
	
	public boolean isAceptar(){
		return aceptar;
	}
	
	/**
	 * In modo 0 it calls datosExternos; in any other mode it calls datosManuales with an extra 2.
	 * Each call includes parametrosAdicionales only when enviarAdicionales is set.
	 */
	class Proceso extends AbstractClaseGenerica{
		public Proceso(VPos vpos)throws VposUniversalException{
			super(vpos);
		}

		public void activar() throws VposUniversalException{
			Throwable exc=null;
			try{
       if(modo==0){  			
  				if(enviarAdicionales){
           vpos.datosExternos(datos[0],datos[1],datos[2],datos[3],datos[4],datos[5],datos[6],datos[7],datos[8],datos[9] ,datos[10],parametrosAdicionales);
          }
          else{
      			vpos.datosExternos(datos[0],datos[1],datos[2],datos[3],datos[4],datos[5],datos[6],datos[7],datos[8],datos[9] ,datos[10]);
          }
          vtid=datos[8];
          // tipoCuenta is only recorded in modo 0.
          tipoCuenta=datos[2];
       }
       else{
        if(enviarAdicionales){
          vpos.datosManuales(datos[0],datos[1],datos[2],datos[3],datos[4],datos[5],datos[6],datos[7],datos[8],datos[9] ,datos[10],2,parametrosAdicionales);
        }
        else{
				  vpos.datosManuales(datos[0],datos[1],datos[2],datos[3],datos[4],datos[5],datos[6],datos[7],datos[8],datos[9] ,datos[10],2);
        }
          vtid=datos[6];
          // Moves the first two characters to the end: "0427" becomes "2704".
          if(datos[5] != null && datos[5].length()>1){
            fechaExpiracion=datos[5].substring(2)+datos[5].substring(0,2);
          }
        }
        // monto picks up any amount edited in the dialog, in both modes.
        monto=datos[1];
      }
      catch(Throwable e){
        // A failure while logging is caught itself, so the original error is still rethrown.
        try{
          e.printStackTrace();      
          VPos.logVPos.logError("Error en Vpos a bajo nivel",this.getClass().toString(),"activar",1,e);      
        }
        catch(Exception e1){
          e1.printStackTrace();
        }
        exc=e;   
      }     
			
			if(exc!=null){
				throw new VposUniversalException(exc.getMessage());
			}				
		}
	}
  
   /**
    * Only waits for the configured delay and does not call the device.
    */
   class Test extends AbstractClaseGenerica{
    public Test(VPos vpos)throws VposUniversalException{
      super(vpos);
    }

    public void activar() throws VposUniversalException{
      sleep(configuracion.getDelay());
    }
  }
	
	/**
	 * Needs a number of at least six characters, otherwise substring throws. For example
	 * "4111111111111111" gives check digits "1111" and BIN "411111". This must run before
	 * initCampos for the values to reach the dialog.
	 */
	protected void actualizarDatosTarjeta(){
    String tarjeta=vpos.getNumeroTarjeta();
    if(tarjeta!=null && !"".equals(tarjeta)){
 		  digitosChequeo=tarjeta.substring(tarjeta.length()-4);
      binTarjeta=tarjeta.substring(0,6);
  		tipoTarjeta=vpos.getTipoTarjeta();
      numeroTarjeta=tarjeta;
    }
	}
	
	public String getMonto() {
		return monto;
	}
	
	public VPos getVpos() {
		return vpos;
	}	
		
	public String getBinTarjeta() {
		return binTarjeta;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public char getTipoTarjeta() {
		return tipoTarjeta;
	}
	
	public void setModo(int modo) {
		this.modo = modo;
}
	
	/**
	 * Stores the returned file path in archivo. vtid is only set once Proceso has run, so
	 * signature capture must follow procesar.
	 */
	class SolicitarFirma extends AbstractClaseGenerica{
		public SolicitarFirma(VPos vpos)throws VposUniversalException{
			super(vpos);
		}
		public void activar() throws VposUniversalException{
			Exception exc=null;
			try{				
        archivo=vpos.capturarFirma(vtid);
			}
			catch(VPosException e){
				exc=e;
			}
			if(exc!=null){
				throw new VposUniversalException(exc.getMessage());
			}			
		}
	}	
  
	/**
	 * An interruption just ends the wait early.
	 */
	protected void sleep(int tiempoEspera){
    try{   
      Thread.sleep(tiempoEspera);
    }
    catch(InterruptedException ex){
      ex.getMessage();
    }
  }

	public String getBancoEmisorCheque(){
    return bancoEmisorCheque;
  }

  public String getNumeroCheque(){
    return numeroCheque;
  }

  public String getNumeroCuenta(){
    return numeroCuenta;
  }	
	
	/**
	 * Null becomes "" so that initCampos and startEMV always receive a string.
	 */
	public void setMontoAvance(String montoAvance) {
		if(montoAvance==null){
			this.montoAvance = "";			
		}
		else{
			this.montoAvance = montoAvance;
		}
	}

  public String getArchivoUltimoCierre(){
    return this.archivoUltimoCierre;
  }

  public String getCedula(){
    return this.cedula;
  }

  public String getFechaExpiracion(){
    return this.fechaExpiracion;
  }

  public String getTipoCuenta(){
    return tipoCuenta;
  }
}
