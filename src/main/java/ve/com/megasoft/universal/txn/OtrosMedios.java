/*
 * Runs a payment by other means, either by asking the operator through the inherited dialog or by
 * taking data the caller prepared. In foreground mode, dialogo registers extra input fields in
 * ceMap and shows the base dialog. It keeps asking while the entered amount parses to zero, until
 * the operator confirms that amount or cancels. In background mode, dialogo fills datos directly
 * from the constructor arguments. accion only delegates to the inherited procesar.
 */
package ve.com.megasoft.universal.txn;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.CamposEspeciales;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.util.Util;

public class OtrosMedios extends AbstractTransaccion
{
	/**
	 * These codes are written to datos[4], and initCamposAdicionales uses them to choose which
	 * extra fields to register.
	 */
	protected static final String OTROS_GENERAL="205";
	protected static final String OTROS_DETALLE="206";

	protected String transcode;
	protected transient boolean foreground;
	protected transient String[] datosAdicionales;

	/**
	 * The additional data array is kept by reference. The background path reads its element 2, so
	 * there it needs at least three elements.
	 */
	public OtrosMedios (JFrame parent, VPos vpos, Sistema configuracion,
											String monto, String cedula, String resource, String[] datosAdicionales,
											boolean foreground) throws VposUniversalException
	{
		super(parent,vpos,configuracion,resource, monto, cedula);

		String[] datosTmp = datosAdicionales;

		this.foreground				= foreground;
		this.datosAdicionales	= datosTmp;

		enviarAdicionales			= true;
	}

	protected void dialogo() throws VposUniversalException
	{
		if (foreground)
		{
			Object[] nomOpciones = {"Aceptar", "Cancelar"};
			OwnOptionPane seleccion;
			JDialog dialogoSeleccion;
			boolean salir=false;

      // The detail code is used only when "Detalle" appears after the first character of resource,
      // as in "menu.OtrosMediosDetalle". Otherwise the general code applies.
      initCamposAdicionales(resource.indexOf("Detalle")>0?OTROS_DETALLE:OTROS_GENERAL);

			super.dialogo();

			if (aceptar)
			{
				parametrosAdicionales = dialogo.getParametrosAdicionales();
				// An amount of "0,00" strips to "000", which parses to zero and brings up the
				// confirmation. Choosing option 0 accepts the zero amount and ends the loop.
				while(convertirMonto(datos[1])==0&&!salir)
				{
					seleccion = new OwnOptionPane(vpos.getSistConfiguracion().getAlerta(),
																				3, null,
																				nomOpciones);
					dialogoSeleccion = seleccion.createDialog(null, "\u00bfConfirma el monto introducido?");

					setOnTop(dialogoSeleccion,true);

					dialogoSeleccion.setVisible(true);
					dialogoSeleccion.dispose();
					salir=(seleccion.getOpcion()==0);

					if (!salir)
					{
						// On rejection, the fields are rebuilt for the code now in datos[4],
						// cedula and amount are cleared, and key "2" is dropped from ceMap before
						// the dialog shows again. Cancelling that dialog ends the loop.
						initCamposAdicionales(datos[4]);
						datos[1]="";
						datos[0]="";
						if (ceMap.containsKey("2")) ceMap.remove("2");
						super.dialogo();
						if (!aceptar){salir=true;}
					}
				}
			}
		}
		else
		{
			// On the background path, caller data replaces the dialog and the detail code is
			// forced. A null array, or one shorter than three elements, fails at the index 2 read.
			parametrosAdicionales=datosAdicionales;
			datos[0]=cedula;
			datos[1]=monto;
			datos[4]=OTROS_DETALLE;
			datos[8]=parametrosAdicionales[2];
			aceptar=true;
		}
	}

	private void setOnTop(JDialog ventana, boolean booleanValue)
	{
		// Any version string not starting with "1.4" takes the reflective call. Lookup or
		// invocation failures are printed and not rethrown, so the dialog is then shown without
		// the flag.
		String version = System.getProperty("java.version");
		// Only on JDK 1.5.x is setAlwaysOnTop(boolean) invoked, via reflection.
		if (!version.startsWith("1.4"))
		{
			try
			{
				Method method = ventana.getClass().getMethod("setAlwaysOnTop", new Class[]{Boolean.TYPE});
				method.invoke(ventana, new Object[]{new Boolean(booleanValue)});
			}
			catch (NoSuchMethodException e) {e.printStackTrace();}
			catch (IllegalArgumentException e) {e.printStackTrace();}
			catch (IllegalAccessException e) {e.printStackTrace();}
			catch (InvocationTargetException e) {e.printStackTrace();}
		}
	}

	protected void accion() throws VposUniversalException
	{
		procesar();
	}
	
	private void initCamposAdicionales(String tipoTransaccion)
	{
		Vector tipos = null;
	  ve.com.megasoft.bean.Sistema sistVpos = vpos.getSistConfiguracion();

    // Key "1" is always added for the detail code, and for the general code only when cedula is
    // enabled. Key "12.0" follows the reference setting for the general code and the
    // reference-detail setting for the detail code. Any other code adds neither key.
    if ((OTROS_GENERAL.equals(tipoTransaccion)&&sistVpos.isCedula()) ||
        OTROS_DETALLE.equals(tipoTransaccion))
      ceMap.put("1", new CamposEspeciales("", 3));

    if ((OTROS_GENERAL.equals(tipoTransaccion)&&sistVpos.isReferencia()) ||
        (OTROS_DETALLE.equals(tipoTransaccion)&&sistVpos.isReferenciaDetalle()))
      ceMap.put("12.0", new CamposEspeciales("", 3));
    
    tipos = vpos.getSistConfiguracion().getTiposOtrosMedios();
    
    if (tipos != null)
    {
    	String idTipo="", descTipo="";
    	// Each entry must have the form "id=description", so ["A=Uno","B=Dos"] yields ids "A,B"
    	// and descriptions "Uno,Dos". An entry without "=" gives index -1, and substring then
    	// throws. An empty vector still adds key "12.1" with empty lists.
    	for (int i = 0; i < tipos.size(); i++)
    	{
    		String entrada = (String)tipos.get(i);
    		int index = entrada.indexOf('=');
    		
    		idTipo += (i==0?"":",")+entrada.substring(0, index);
    		descTipo += (i==0?"":",")+entrada.substring(index+1);
    	}
    	
      ceMap.put("12.1", new CamposEspeciales(idTipo,descTipo,2));
    }
    else return;
	}
	
	/**
	 * Every dot and comma is removed before parsing, so "1.234,56" becomes 123456.0. The result is
	 * only ever compared with zero. An empty string counts as zero, and non-numeric text throws
	 * NumberFormatException.
	 */
	private double convertirMonto(String source)
	{
		String sourceTmp = source;
		
		if("".equals(sourceTmp))
			sourceTmp="0.00";
	
		String stMonto=Util.replace(sourceTmp,".","");
		
		stMonto=Util.replace(stMonto,",","");
		
		double dMonto=Double.parseDouble(stMonto);
		
		return dMonto;
	}
}
