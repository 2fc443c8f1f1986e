/*
 * Voids a purchase identified by sequence number and vtid through AnulacionCompra, with no amount;
 * the two constructors differ only in whether a cedula is passed. getTransaccion exposes the built
 * transaction after procesar.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.AbstractTransaccion;
import ve.com.megasoft.universal.txn.AnulacionCompra;

public class Anulacion extends AbstractOpcion {

  private final transient String secuencia;
  private final transient String vtid;

  /**
   * Anulacion.
   * @throws VposUniversalException 
   */
  public Anulacion(JFrame parent, Sistema configuracion, String pathGui,
      String secuencia, String vtid) throws VposUniversalException {
    // The amount and the cedula are both passed as empty strings.
    super(parent, configuracion, pathGui, "", "");
    this.secuencia = secuencia;
    this.vtid = vtid;
  }

  /**
   * Anulacion.
   * @throws VposUniversalException 
   */
  public Anulacion(JFrame parent, Sistema configuracion, String pathGui,
      String secuencia, String vtid, String cedula) throws VposUniversalException {
    super(parent, configuracion, pathGui, "", cedula);
    this.secuencia = secuencia;
    this.vtid = vtid;
  }

  /**
   * ejecutar.
   */
  protected void ejecutar() throws VposUniversalException {
    transaccion = new AnulacionCompra(parent, vpos, configuracion, "", "ve.com.megasoft.universal."
        + "resources.bundles.AnulacionExtras", this.secuencia, this.vtid);
    // The send result is ignored; callers inspect it through getTransaccion or the response-code
    // getters.
    transaccion.enviar();
  }

  /**
   * getTransaccion.
   * @return AbstractTransaccion
   */
  public AbstractTransaccion getTransaccion() {
    // Null until ejecutar has run.
    return transaccion;
  }
}
