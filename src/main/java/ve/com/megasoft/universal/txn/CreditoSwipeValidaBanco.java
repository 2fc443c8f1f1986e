package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.forma.OwnOptionPane;

/**
 * Esta clase representa la interfaz para la transacci&oacute;n de Cr&eacute;dito
 * con el esl&iacute;pe (swipe), adem&aacute;s valida que la tarjeta sea de un
 * Banco espec&iacute;fico.
 */
public class CreditoSwipeValidaBanco extends Credito {

  /**
   * Objeto de ImagenAccion que contendra la interfaz (GUI) que recibir&aacute; las
   * pistas del lector de banda magn&eacute;tica.
   */
  protected transient ImagenAccion opcion = null;

  /**
   * Constructor de la clase.
   *
   * @param parent Es el frame padre que llamo a la Interfaz.
   * @param vpos Es el objeto VPos que manejara las operaciones.
   * @param configuracion Es el objeto de configuraci&oacute;n de la interfaz.
   * @param monto Es el monto a ser usado por defecto. Puede ser 0, montos superiores
   *        son usados para validar si la tarjeta tendra disponibilidad para pagar
   *        el monto.
   * @param cedula Es la c&eacute;dula de identidad del tarjetahabiente. Si se desea
   *        que en el formulario inicial aparezca un valor por defecto, solo basta
   *        con llevarlo aqui.
   * @param resource Archivo properties con los atributos disponibles a mostrar en
   *        los formularios de esta transacci&oacute;n.
   * @param bancoComparacion Nombre del banco emisor para que se permita su utilizaci&oacute;n.
   * @throws VposUniversalException Se lanza cuando ocurre alg&uacute;n error en la
   *        activaci&oacute;n (instanciacion) del validador de la tarjeta o cuando
   *        la tarjeta no sea v&aacute;lida para ese tipo de transacci&oacute;n.
   */
  public CreditoSwipeValidaBanco(final JFrame parent, final VPos vpos, final Sistema configuracion,
                                 final String monto, final String cedula, final String resource,
                                 String bancoComparacion)
      throws VposUniversalException {

    super(parent, vpos, configuracion, monto, cedula, resource);
    // The card is read with transaction type 0. Unlike CreditoSwipe, the activation error is
    // checked before the amount and card data are taken from the reader.
    opcion = new ImagenAccion(parent, "", Sistema.iDesliceChip,
            new LecturaBanda(vpos, 0, this.monto, null),
            configuracion.getTop(), configuracion.getLeft());

    if(opcion.getExcepcionActivacion() != null) {
      throw new VposUniversalException(opcion.getExcepcionActivacion().getMessage());
    }
    this.monto = ((LecturaBanda)opcion.getClase()).getMontoRecibido();
    this.actualizarDatosTarjeta();

    // The BIN of the card must map to bancoComparacion, and the card type must map to "Credito".
    // Both failures show the same message and throw the same exception text, so the two cases
    // cannot be told apart.
    if(configuracion.getBin(this.binTarjeta).equals(bancoComparacion)) {

      String tipo = configuracion.getTipoTarjeta(vpos.getTipoTarjeta());

      if(! "Credito".equals(tipo)) {
        String msg = "Tarjeta inválida para este tipo de transacción, solo tarjetas de Crédito "
                    + "del Banco " + bancoComparacion + ".";
        OwnOptionPane.showMessageDialog(null, msg, configuracion.getTitulo(),
                                        JOptionPane.ERROR_MESSAGE);
        throw new VposUniversalException("Tarjeta inválida para este tipo de transacción, solo "
                    + "del Banco " + bancoComparacion + ".");
      }
    } else {
      String msg = "Tarjeta inválida para este tipo de transacción, solo tarjetas de Crédito "
          + "del Banco " + bancoComparacion + ".";
      OwnOptionPane.showMessageDialog(null, msg, configuracion.getTitulo(),
                                      JOptionPane.ERROR_MESSAGE);
      throw new VposUniversalException("Tarjeta inválida para este tipo de transacción, solo "
          + "del Banco " + bancoComparacion + ".");
    }
  }
}
