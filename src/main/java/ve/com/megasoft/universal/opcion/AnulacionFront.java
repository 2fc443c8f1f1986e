/*
 * Void option driven by the "ANULACION" section: procesar calls definirOpcion only when that bank
 * is active, and the submenu dialog it opens builds and runs the transaction, so ejecutar is
 * empty.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;

public class AnulacionFront extends  AbstractOpcion {

  public AnulacionFront(JFrame parent, Sistema configuracion, String pathGui)
      throws VposUniversalException {
    super(parent, configuracion, pathGui, "", "");
    seccion = "ANULACION";
  }

  protected void definirOpcion() throws VposUniversalException {
    super.definirOpcion();
    // The transaction id is set before the dialog is built.
    configuracion.setIdTxn(7);
    dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion,
        vpos, montoRecibido, otrosDatos, true);
    // A menu failure is rethrown here and then caught and stored by procesar.
    excepcionOpcion = dsmSubOpciones.getExcMenu();
    if (excepcionOpcion != null) {
      throw new VposUniversalException(excepcionOpcion.getMessage());
    }
    montoTransaccion = dsmSubOpciones.getMontoTransaccion();
    transaccion = dsmSubOpciones.getT();
    if (transaccion != null) {
      // Switches to the transaction's VPos so that the result getters read that transaction's
      // data.
      vpos = transaccion.getVpos();
    }

    // Disables printing, so procesar prints nothing for this option unless the response code is
    // "AAC" or "TC".
    flagImpresion = false;
  }

  /**
   * ejecutar.
   */
  protected void ejecutar() throws VposUniversalException {
  }
}
