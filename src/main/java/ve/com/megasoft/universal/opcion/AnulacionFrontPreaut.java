/*
 * Void for preauthorizations that reuses a VPos supplied by the caller and runs the submenu inside
 * the constructor. Its seccion stays empty and ejecutar does nothing, so procesar only handles
 * printing and exceptions.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;
import ve.com.megasoft.universal.txn.AbstractTransaccion;

public class AnulacionFrontPreaut extends  AbstractOpcion {

  public AnulacionFrontPreaut(JFrame parent, Sistema configuracion,
      String pathGui, VPos vpos) throws VposUniversalException {
    super(parent, configuracion, pathGui, "", "");
    // Replaces the VPos the base constructor built, so the caller's instance is used by the
    // submenu and every getter.
    this.vpos = vpos;
    configuracion.setIdTxn(7);
    dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion,
        "ANULACION-PREAUTORIZACION", this.vpos, "", null, true);
    if (dsmSubOpciones.getExcMenu() != null) {
      throw new VposUniversalException(dsmSubOpciones.getExcMenu().getMessage());
    }
    // May be null; getTransaccion returns it unchanged.
    transaccion = dsmSubOpciones.getT();
  }

  public AbstractTransaccion getTransaccion() {
    return transaccion;
  }

  /**
   * ejecutar.
   */
  protected void ejecutar() throws VposUniversalException {
  }
}
