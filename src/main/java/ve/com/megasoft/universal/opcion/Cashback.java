/*
 * Cashback purchase driven by the "CASHBACK" section. definirOpcion prepares a LecturaBanda reader
 * for the purchase and advance amounts. ejecutar shows the reader image, reads back both amounts
 * and the card data, then opens the submenu that builds the transaction.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;
import ve.com.megasoft.universal.util.Util;

public class Cashback  extends AbstractOpcion {

  /**
   * Advance amount, stored in otrosDatos slot 1 for the submenu.
   */
  protected transient String montoAvance;

  public Cashback(JFrame frame, Sistema config, String rutaGui, String montoCompra, String cedula,
      String montoCajero) throws VposUniversalException {
    super(frame, config, rutaGui, montoCompra, cedula);
    seccion = "CASHBACK";
    montoAvance = montoCajero;
  }

  protected void definirOpcion() throws VposUniversalException {
    super.definirOpcion();
    imagenOpcion = Sistema.iDesliceChip;
    // The mode is chosen from the raw lengths, so it is 9 only when both amounts are non-empty; an
    // empty advance gives 1.
    clase = new LecturaBanda(vpos, montoAvance.length() > 0 && montoRecibido.length() > 0
        ? 9
        : 1, montoRecibido, montoAvance);
    // Validated after the reader is built, so the reader received the raw advance value.
    montoAvance = Util.validarMonto(montoAvance, vpos);
    otrosDatos[1] = montoAvance;
  }

  /**
   * ejecutar.
   */
  protected void ejecutar() throws VposUniversalException {

    mostrarImagen();
    // Both amounts are refreshed from the reader and may differ from the constructor's inputs.
    montoRecibido = ((LecturaBanda) clase).getMontoRecibido();
    montoAvance = ((LecturaBanda) clase).getMontoAvance();
    otrosDatos[1] = montoAvance;
    // Checked only after the amounts are read back.
    if (opcionImagen.getExcepcionActivacion() != null) {
      throw new VposUniversalException(opcionImagen.getExcepcionActivacion().getMessage());
    }

    //Captura el bin y tipo de tarjeta
    this.numeroTarjeta = vpos.getNumeroTarjeta();
    // The BIN is the first six digits only when the number is longer than six, so
    // "1234567890123456" gives "123456" and a six-digit number gives "".
    this.binTarjeta = numeroTarjeta.length() > 6 ? numeroTarjeta
        .substring(0, 6)
        : "";
    this.tipoTarjeta = vpos.getTipoTarjeta();
    dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion,
        vpos, montoRecibido, otrosDatos, true);
    // A menu failure is rethrown; procesar catches it and stores it.
    excepcionOpcion = dsmSubOpciones.getExcMenu();
    if (excepcionOpcion != null) {
      throw new VposUniversalException(excepcionOpcion.getMessage());
    }
    montoTransaccion = dsmSubOpciones.getMontoTransaccion();
    transaccion = dsmSubOpciones.getT();

  }
}
