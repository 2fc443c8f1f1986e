/*
 * Writes store, id, vtid and sequence number into the VPos system configuration, skipping each
 * value that is null, empty or, for the sequence, not positive. With no transaction or submenu
 * set, procesar keeps flagImpresion true, so it still prints when a printer is active.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

public class AutoConfig extends AbstractOpcion {

  private String tienda;
  private String vtid;
  private String id;
  private int seqnum;

  /**
   * AutoConfig.
   * @param parent JFrame
   * @param configuracion Sistema
   * @param pathGui String
   * @throws VposUniversalException 
   */
  public AutoConfig(JFrame parent, Sistema configuracion, String pathGui, String tienda,
      String vtid, String id, int seqnum)  throws VposUniversalException {
    super(parent, configuracion, pathGui, "", "");
    this.tienda = tienda;
    this.vtid = vtid;
    this.id = id;
    this.seqnum = seqnum;
  }

  /**
   * ejecutar.
   * @throws VposUniversalException 
   */
  protected void ejecutar() throws VposUniversalException {
    try {
      if (this.tienda != null && this.tienda.length() > 0) {
        vpos.getSistConfiguracion().setTienda(this.tienda);
      }

      if (this.id != null && this.id.length() > 0) {
        vpos.getSistConfiguracion().setId(this.id);
      }

      if (this.vtid != null && this.vtid.length() > 0) {
        vpos.getSistConfiguracion().setVtId(this.vtid);
      }

      // A sequence of 0 or less leaves the configured sequence untouched.
      if (this.seqnum > 0) {
        vpos.getSistConfiguracion().setSeqnum(this.seqnum);
      }
    } catch (VPosException e) {
      // The cause is kept alongside the message.
      throw new VposUniversalException(e.getMessage(), e);
    }
  }
}
