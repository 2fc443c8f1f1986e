/*
 * Loyalty-points credit that replaces the dialog by filling datos directly with cedula, monto,
 * transaction code 27 and a terminal from the extra parameters; accion only runs procesar.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

public class AcreditacionPuntos extends AbstractTransaccion{
	protected String transcode;
	protected transient String[] datosAdicionales;
	
	 public AcreditacionPuntos(JFrame parent, VPos vpos, Sistema configuracion, String monto, String cedula,String resource,String[] datosAdicionales)throws VposUniversalException{
      super(parent,vpos,configuracion,resource,monto,cedula);
      String[] datosTmp=datosAdicionales;
      this.datosAdicionales=datosTmp;      
      // Makes Proceso forward datosAdicionales to the device.
      enviarAdicionales=true;
    }  
	 
	protected void dialogo() throws VposUniversalException{		
		parametrosAdicionales=datosAdicionales;
    datos[0]=cedula;      
    datos[1]=monto;
     datos[4]="27";
    // datosAdicionales needs at least three entries; its third becomes the modo 0 vtid.
    datos[8]=parametrosAdicionales[2];
    aceptar=true;  
	}
	
	protected void accion()throws VposUniversalException{
		procesar();
	}
}
