/*
 * Processes an EMV public key load transaction, then loads the keys into the PINpad on a separate
 * thread. The constructor stores code "800" at datos index 5. accion first runs the inherited
 * procesar, then starts the worker and shows a waiting notice on the calling thread. Because of
 * this, the waiting notice and the worker's completion notice can appear in either order.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;

public class TxnCargaLlavesPublicasEMV extends AbstractTransaccion
{
  public static final String CODIGO_TRANSACCION_CARGA_LLAVES  = "800";
	public static final int INDICE_DATO_DE_CUENTAS_ESPECIALES  = 5;

  /**
   * Constructor con los siguientes parametros:
   * 
   * @param parent - parent frame
   * @param vpos
   * @param configuracion
   * @param resource 
   * @param monto
   * @param cedula
   */
  public TxnCargaLlavesPublicasEMV(final JFrame parent, 
                                   final VPos vpos, 
                                   final Sistema configuracion,
                                   final String resource, 
                                   final String monto, 
                                   final String cedula)
	{
		super(parent, vpos, configuracion, resource, monto, cedula);
		datos[INDICE_DATO_DE_CUENTAS_ESPECIALES] = CODIGO_TRANSACCION_CARGA_LLAVES;
	}

  protected void accion() throws VposUniversalException
  {
    // procesar completes, or throws, before the PINpad load starts.
    procesar();
    try
    {
      new Thread(new Runnable()
      {
        public void run()
        {
          try
          {
            vpos.cargarLlavesAlPINPad();

            OwnOptionPane.showMessageDialog(null,
                                            "Cargando Llaves P\u00fablicas EMV al PINPad." + Util.NEWLINE + "Proceso de Carga de Llaves Finalizado.",
                                            "Cargando...",
                                            JOptionPane.INFORMATION_MESSAGE);
          }
          catch (final Exception e)
          {
            // This exception ends the worker thread and does not reach the caller of accion.
            throw new RuntimeException("Error cargando Llaves EMV en el PINpad", e);
          }
        }
      }).start();

      OwnOptionPane.showMessageDialog(null,
                                      "Pinpad Inactivo. Va a cargar Llaves P\u00fablicas EMV al PINPad." + Util.NEWLINE + "Espere a que el PINPad cargue las llaves.",
                                      "Pinpad inactivo...",
                                      JOptionPane.INFORMATION_MESSAGE);
    }
    catch (final Throwable e)
    {
      throw new VposUniversalException(e.getMessage(), e);
    }
  }
}
