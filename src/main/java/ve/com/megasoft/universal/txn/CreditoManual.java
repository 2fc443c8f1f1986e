package ve.com.megasoft.universal.txn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.util.Util;

/**
 * Esta clase representa la interfaz para la transacci&oacute;n Manual de Cr&eacute;dito,
 * esta transacci&oacute;n permite el procesamiento de cr&eacute;ditos sin la necesidad
 * de adjuntar fisicamente la tarjeta al momento de realizar el pago.
 */
public class CreditoManual extends AbstractTransaccion {

  /**
   * El c&oacute;digo de transacci&oacute;n para la transacci&oacute;n a realizar
   *        por este objeto.
   */
  protected transient String transcode;

  /**
   * Constructor de la clase.
   *
   * @param parent Es el frame padre que llamo a la Interfaz.
   * @param vpos Es el objeto VPos que manejara las operaciones.
   * @param configuracion Es el objeto de configuraci&oacute;n de la interfaz.
   * @param monto Es el monto a ser usado por defecto. Puede ser 0, montos subperiores
   *        son usados para validar si la tarjeta tendra disponibilidad para pagar
   *        el monto.
   * @param cedula Es la c&eacute;dula de identidad del tarjetahabiente. Si se desea que
   *        en el formulario inicial aparezca un valor por defecto, solo basta con llevarlo
   *        aqui.
   * @param resource Archivo properties con los atributos disponibles a mostrar en los
   *        formularios de esta transacci&oacute;n.
   * @param transcode El c&oacute;digo de transacci&oacute;n para la transacci&oacute;n
   *        a realizar por este objeto.
   * @throws VposUniversalException Se lanza cuando ocurre alg&uacute;n error en la
   *        activaci&oacute;n (instanciacion) del validador de la tarjeta.
   */
  public CreditoManual(final JFrame parent, final VPos vpos, final Sistema configuracion,
                       final String monto, final String cedula, final String resource,
                       final String transcode) throws VposUniversalException {

    super(parent, vpos, configuracion, resource, monto, cedula);
    modo = 1;
    // transcode is kept here and written into datos[8] when the action runs.
    this.transcode = transcode;
    posVtid="7";
  }

  /**
   * Constructor de la clase.
   *
   * @param parent Es el frame padre que llamo a la Interfaz.
   * @param vpos Es el objeto VPos que manejara las operaciones.
   * @param configuracion Es el objeto de configuraci&oacute;n de la interfaz.
   * @param monto Es el monto a ser usado por defecto. Puede ser 0, montos subperiores
   *        son usados para validar si la tarjeta tendra disponibilidad para pagar
   *        el monto.
   * @param cedula Es la c&eacute;dula de identidad del tarjetahabiente. Si se desea que
   *        en el formulario inicial aparezca un valor por defecto, solo basta con llevarlo
   *        aqui.
   * @param resource Archivo properties con los atributos disponibles a mostrar en los
   *        formularios de esta transacci&oacute;n.
   * @param transcode El c&oacute;digo de transacci&oacute;n para la transacci&oacute;n
   *        a realizar por este objeto.
   * @param fechaExpiracion Fecha de expiraci&oacute;n de la tarjeta.
   * @param numeroTarjeta N&uacute;mero de tarjeta de la cuenta del banco principal.
   * @param autorizador N&uacute;mero de autorizador para ser anulado.
   * @throws VposUniversalException Se lanza cuando ocurre alg&uacute;n error en la
   *        activaci&oacute;n (instanciacion) del validador de la tarjeta.
   */
  public CreditoManual(final JFrame parent, final VPos vpos, final Sistema configuracion,
                       final String monto, final String cedula, final String resource,
                       final String transcode, final String fechaExpiracion,
                       final String numeroTarjeta, final String autorizador)
      throws VposUniversalException {

    super(parent, vpos, configuracion, resource, monto, cedula);
    modo = 1;
    this.transcode = transcode;
    posVtid="7";
    // Prefills the form with the card number in field 4, the expiry date in field 5 and the
    // authorization number to cancel in field 7.
    this.fechaExpiracion = fechaExpiracion;
    datos[5] = this.fechaExpiracion;
    this.numeroTarjeta = numeroTarjeta;
    datos[4] = this.numeroTarjeta;
    datos[7] = autorizador;
  }

  /**
   * Operaci&oacute;n donde se ejecutan las acciones necesarias para el registro
   * de la transacci&oacute;n.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n error en
   *            la ejecuci&oacute;n.
   */
  protected void accion() throws VposUniversalException {
    // transcode goes into datos[8] before processing. For "0181", the sequence number in datos[9]
    // must match a record in the terminal's control file. Otherwise aceptar is cleared and nothing
    // is processed.
    datos[8] = transcode;
    if(("0181").equals(transcode)) {
      if(!isConsumo(datos[9])) {
        OwnOptionPane.showMessageDialog(null,
                          "Número de secuencia no corresponde a Consumo realizado.",
                          "Vpos", JOptionPane.ERROR_MESSAGE);
        aceptar = false;
      }
    }
    if(aceptar) {
      this.procesar();
      // Card data is refreshed after processing. The signature is captured only for response code
      // "00", with null treated as empty.
      this.actualizarDatosTarjeta();
      String codigo = this.vpos.getCodRespuesta();
      if(codigo == null) {
        codigo = "";
      }
      if(("00").equals(codigo)) {
      	capturarFirma();
      }
    }
  }

  /**
   * Operaci&oacute;n para la presentacion del formulario al usuario.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n error en el
   *            ingreso de los datos.
   */
  protected void dialogo() throws VposUniversalException {
    super.dialogo();
    if(aceptar) {
      this.parametrosAdicionales = dialogo.getParametrosAdicionales();
      if(this.parametrosAdicionales != null) {
        enviarAdicionales = true;
      }
    }
  }

  /**
   * Returns true only when the control file can be named and opened and holds a line whose tag "8"
   * equals the sequence and whose tag "1" equals "136". An unresolved file name, a read error or
   * no match all give false.
   */
  private boolean isConsumo(String secuencia) {
    String vtid = "";
    String file;
    boolean found = true;
    BufferedReader in = null;
    ve.com.megasoft.bean.Sistema sistConfiguracion = vpos.getSistConfiguracion();

    file = "";
    try {
      // en multiempresa, la terminal elegida en el formulario (posicion 7)
      file = nombreArchivo(sistConfiguracion, sistConfiguracion.isActivada() ? datos[6] : vtid);
    }
    catch (VposUniversalException e1) {
      found = false;
    }

    if(found) {
      try {
        in = new BufferedReader(new FileReader(file));
        String registro = in.readLine();
        // Until here, found only marked that the file name resolved, so it is reset before
        // scanning.
        found = false;
        while(registro != null && !found) {
          if(Util.tagMessage(registro, "8").equals(secuencia) &&
              Util.tagMessage(registro, "1").equals("136")) {
            found = true;
            break;
          } else {
            registro = in.readLine();
          }
        }
      } catch (IOException e) {
        found = false;
      } finally {
        // The reader is closed on every path. A failure on close is only printed.
        try {
          if (in != null) {
            in.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return found;
  }

  /**
   * Builds the control file path, using getPath() as given with no separator appended. When
   * activated, vtid must be non-empty. For example, vtid "T1" gives path +
   * "T1/archivosControl/T1.txt". When not activated, vtid must be empty and the configured
   * terminal id is used instead, giving path + "archivosControl/" + id + ".txt". Breaking either
   * rule throws.
   */
  private String nombreArchivo(ve.com.megasoft.bean.Sistema sistConfiguracion, String vtid)
                                                         throws VposUniversalException {

    StringBuffer file = new StringBuffer();
    file.append(sistConfiguracion.getPath());

    String vtidTmp = vtid;

    if(sistConfiguracion.isActivada()) {
      if("".equals(vtidTmp)) {
        throw new VposUniversalException();
      }
      file.append(vtidTmp);
      file.append(File.separator);
    } else {
      if(! "".equals(vtidTmp)){
        throw new VposUniversalException();
      }
      vtidTmp = sistConfiguracion.getVtId();
    }
    file.append("archivosControl" + File.separator);
    file.append(vtidTmp);
    file.append(".txt");
    return file.toString();
  }
}
