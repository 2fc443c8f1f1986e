package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Esta clase representa la interfaz para la transacci&oacute;n de Cr&eacute;dito.
 */
public class Credito extends AbstractTransaccion {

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
   * @throws VposUniversalException Se lanza cuando ocurre alg&uacute;n error en la
   *        activaci&oacute;n (instanciacion) del validador de la tarjeta.
   */
  public Credito(final JFrame parent, final VPos vpos, final Sistema configuracion,
                 final String monto, final String cedula, final String resource)
      throws VposUniversalException {

    super(parent, vpos, configuracion, resource, monto, cedula);
  }

  /**
   * Operaci&oacute;n donde se ejecutan las acciones necesarias para el registro de
   * la transacci&oacute;n.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n error en la ejecuci&oacute;n.
   */
  protected void accion() throws VposUniversalException {
    // Processing runs first. The signature is captured only for response code "00". A null code is
    // treated as empty, so the comparison never fails on null.
    this.procesar();
    String codigo = this.vpos.getCodRespuesta();
    if(codigo == null) {
      codigo = "";
    }
    if("00".equals(codigo) ) {
    	capturarFirma();
    }
  }

  /**
   * Operaci&oacute;n para la presentaci&oacute;n del formulario al usuario.
   *
   * @throws VposUniversalException Si se ocurre alg&uacute;n error en el ingreso de
   *         los datos.
   */
  protected void dialogo() throws VposUniversalException {
    // Card data is refreshed before the form is shown. Additional parameters are read only when
    // the form was accepted. Sending them is enabled only when some were returned.
    this.actualizarDatosTarjeta();
    super.dialogo();
    if(aceptar) {
      this.parametrosAdicionales = dialogo.getParametrosAdicionales();
      if(this.parametrosAdicionales != null) {
        enviarAdicionales = true;
      }
    }
  }
}
