/*
 * Sends a points-accreditation transaction with track 1, track 2 and the vtid as extra data, and
 * makes procesar report the send result instead of a constant true. Because seccion stays empty,
 * procesar never calls definirOpcion here.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.AcreditacionPuntos;
import ve.com.megasoft.util.Util;

public class Acreditacion extends AbstractOpcion {

  /**
   * Starts true, so procesar returns true when ejecutar is skipped, for example on an "AAC" or
   * "TC" response code.
   */
  private transient boolean result = true;
  protected transient String[] datosAdicionales = new String[3];

  /**
   * Acreditacion.
   * @param frame JFrame
   * @param config Sistema
   * @param pathGui String
   * @param vtid String
   * @param monto String
   * @param cedula String
   * @param track1 String
   * @param track2 String
   * @throws VposUniversalException 
   */
  public Acreditacion(JFrame frame, Sistema config, String pathGui, String vtid,
      String monto, String cedula, String track1, String track2) throws VposUniversalException {
    super(frame, config, pathGui, monto, cedula);
    datosAdicionales[0] = track1;
    datosAdicionales[1] = track2;
    datosAdicionales[2] = vtid;
    // Spaces in track 1 become underscores, so "AB CD" is sent as "AB_CD".
    datosAdicionales[0] = Util.replace(datosAdicionales[0], " ", "_");
  }

  protected void ejecutar() throws VposUniversalException {
    transaccion = new AcreditacionPuntos(parent, vpos, configuracion, montoRecibido, otrosDatos[0],
        "ve.com.megasoft.universal.resources.bundles.AcreditacionBsDebito", datosAdicionales);
    result = transaccion.enviar();
  }

  public boolean procesar() throws VposUniversalException {
    // The base result is always true when it returns, so only result tells callers whether the
    // send succeeded.
    super.procesar();
    return result;
  }
}
