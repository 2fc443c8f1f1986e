/*
 * Dispatches one VPos Universal option chosen by the text after the last dot of resource, runs it
 * and keeps its response description. The constructor stores the route and presets the inherited
 * flags. accion maps that suffix, ignoring case, to one AbstractOpcion subclass built from the
 * same parent, configuration and route. It then calls procesar on that option and copies the
 * option's description into respuesta, which getMensaje returns. Only accion writes the opcion
 * field.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.opcion.AbstractOpcion;
import ve.com.megasoft.universal.opcion.AnulacionFront;
import ve.com.megasoft.universal.opcion.Cashback;
import ve.com.megasoft.universal.opcion.Cheque;
import ve.com.megasoft.universal.opcion.Cierre;
import ve.com.megasoft.universal.opcion.CompraFinanciamientoFront;
import ve.com.megasoft.universal.opcion.ConsultaFront;
import ve.com.megasoft.universal.opcion.ConsumoAjuste;
import ve.com.megasoft.universal.opcion.Devolucion;
import ve.com.megasoft.universal.opcion.InterfazOperacionesManuales;
import ve.com.megasoft.universal.opcion.InterfazPagoOtrosMedios;
import ve.com.megasoft.universal.opcion.Miscelaneos;
import ve.com.megasoft.universal.opcion.OpcionCargaDeLlavesPublicasEMV;
import ve.com.megasoft.universal.opcion.PreCierre;
import ve.com.megasoft.universal.opcion.PreautorizacionCompletitud;
import ve.com.megasoft.universal.opcion.RecargaServicios;
import ve.com.megasoft.universal.opcion.Tarjeta;
import ve.com.megasoft.universal.opcion.TecladoAbierto;
import ve.com.megasoft.universal.opcion.UltimaTransaccion;
import ve.com.megasoft.universal.opcion.UltimaTransaccionProcesada;

/**
 * Clase que invoca las diferentes opciones del VPos Universal.
 */
public class Megavpos extends AbstractTransaccion
{
  
  /**
   * Holds the option built by accion. accion never resets it, so when a suffix matches nothing the
   * option already held is processed again, or nothing runs while the field is still null.
   */
  protected transient AbstractOpcion opcion=null;
  /**
   * The route is handed unchanged to every option constructor in accion.
   */
  protected transient String ruta;
  protected transient String mensaje;

  /**
   * Constructor con los siguientes parametros:
   * 
   * @param parent - parent frame
   * @param vpos
   * @param configuracion
   * @param resource
   * @param ruta
   * @throws VposUniversalException - Excepcion
   */
  public Megavpos (JFrame parent, VPos vpos, Sistema configuracion, String resource, String ruta)
              throws VposUniversalException
  {
    // Amount and cedula go to the base as empty strings, and the options built in accion are
    // likewise given empty strings for their extra text arguments.
    super(parent,vpos,configuracion,resource, "", "");
    this.ruta=ruta;
    // Presets the inherited flags, with mostrarDialogo off and aceptar on, before any inherited
    // flow can read them.
    mostrarDialogo=false;
    aceptar=true;
  }

  @Override
  protected void accion() throws VposUniversalException
  {
    // For resource "menu.Cierre", lastIndexOf returns 4 and the suffix is "Cierre". Without a dot
    // it returns -1, and substring(0) keeps the whole string.
    int posicion=resource.lastIndexOf('.');
    String tipoTransaccion=resource.substring(posicion+1);

		// Comparisons ignore case, so "tarjeta" and "TARJETA" both pick Tarjeta. The first match
		// wins, and an unknown suffix builds nothing.
		if (tipoTransaccion.equalsIgnoreCase("Tarjeta"))
		{
			opcion =new Tarjeta(parent,configuracion,ruta, "", "");
		}
    else if (tipoTransaccion.equalsIgnoreCase("TecladoAbierto"))
    {
      opcion =new TecladoAbierto(parent,configuracion,ruta, "", "");
    }
		else if (tipoTransaccion.equalsIgnoreCase("Cheque"))
		{
			// Cheque takes one more trailing argument, passed as null.
			opcion =new Cheque(parent,configuracion,ruta, "", "",null);
		}
    else if (tipoTransaccion.equalsIgnoreCase("Recarga"))
    {
      opcion =new RecargaServicios(parent,configuracion,ruta, "", "");
    }
    else if (tipoTransaccion.equalsIgnoreCase("PreautorizacionCompletitud"))
    {
      opcion =new PreautorizacionCompletitud(parent,configuracion,ruta, "", "");
    }
		else if (tipoTransaccion.equalsIgnoreCase("Anulacion"))
		{
			// Anulacion, Cierre, PreCierre, UltimaTransaccion, Miscelaneos,
			// UltimaTransaccionProcesada and OpcionCargaDeLlavesPublicasEMV are built from parent,
			// configuration and route only.
			opcion =new AnulacionFront(parent,configuracion,ruta);
		}
    else if (tipoTransaccion.equalsIgnoreCase("Cierre"))
    {
      opcion =new Cierre(parent,configuracion,ruta);
    }
    else if (tipoTransaccion.equalsIgnoreCase("PreCierre"))
    {
      opcion =new PreCierre(parent,configuracion,ruta);
    }
    else if (tipoTransaccion.equalsIgnoreCase("UltimaTransaccion"))
    {
      opcion =new UltimaTransaccion(parent,configuracion,ruta);
    }
    else if (tipoTransaccion.equalsIgnoreCase("Miscelaneos"))
    {
      opcion =new Miscelaneos(parent,configuracion,ruta);
    }
    else if (tipoTransaccion.equalsIgnoreCase("Devolucion"))
    {
      opcion =new Devolucion(parent,configuracion,ruta, "", "");
    }
    else if (tipoTransaccion.equalsIgnoreCase("Cashback"))
    {
      // Cashback takes three empty strings where the other options take two.
      opcion =new Cashback(parent,configuracion,ruta, "", "","");
    }
		else if (tipoTransaccion.equalsIgnoreCase("ConsumoAjuste"))
		{
			opcion =new ConsumoAjuste(parent,configuracion,ruta, "", "");
		}
		else if (tipoTransaccion.equalsIgnoreCase("OtrosMedios"))
		{
			opcion =new InterfazPagoOtrosMedios(parent,configuracion,ruta, "", "");
		}
    else if (tipoTransaccion.equalsIgnoreCase("OperacionManual"))
    {
      opcion =new InterfazOperacionesManuales(parent,configuracion,ruta, "", "");
    }
		else if (tipoTransaccion.equalsIgnoreCase("CompraFinancimientoBDV"))
		{
			// Only the suffix spelled CompraFinancimientoBDV, in any case, reaches
			// CompraFinanciamientoFront.
			opcion =new CompraFinanciamientoFront(parent,configuracion,ruta, "", "");
		}
    else if (tipoTransaccion.equalsIgnoreCase("ConsultaSwipe"))
    {
			opcion =new ConsultaFront(parent,configuracion,ruta, "", "");
    }
    else if (tipoTransaccion.equalsIgnoreCase("UltimaTransaccionProcesada"))
    {
      opcion =new UltimaTransaccionProcesada(parent,configuracion,ruta);
    }
    else if (tipoTransaccion.equalsIgnoreCase("OpcionCargaDeLlavesPublicasEMV"))
    {
      opcion =new OpcionCargaDeLlavesPublicasEMV(parent,configuracion,ruta);
    }

    // Skipped while no option has ever been built, which leaves respuesta as the base left it.
    if(opcion!=null) 
    {
      opcion.procesar();
      respuesta=opcion.getDescripcionRespuesta();
      // A null description becomes an empty string, so after an option runs getMensaje returns
      // non-null text.
      respuesta = (respuesta==null)?"":respuesta;
    }
  }

	/**
	 * Returns the inherited respuesta that accion fills, not the mensaje field.
	 */
	public String getMensaje()
	{
		return respuesta;
	}
}
