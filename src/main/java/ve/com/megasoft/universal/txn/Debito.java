package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.AbstractClaseGenerica;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Esta clase representa la interfaz para la transacci&oacute;n de D&eacute;bito
 */
public class Debito extends AbstractTransaccion{

  /**
   * El n&uacute;mero de cuenta por defecto para esta transacci&oacute;n.
   */
  protected transient String cuentaDefault;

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
   * @param cuentaDefault Es el n&uacute;mero de cuenta por defecto en esta transacci&oacute;n,
   *        se puede dejar en "" si no se tiene, y ser&aacute; solicitado en el
   *        formulario inicial (si PIN est&aacute; activo o se procesa con bandas).
   * @throws VposUniversalException Se lanza cuando ocurre alg&uacute;n error en la
   *        activaci&oacute;n (instanciacion) del validador de la tarjeta.
   */
  public Debito(final JFrame parent, final VPos vpos, final Sistema configuracion,
                final String monto, final String cedula, final String resource,
                final String cuentaDefault) throws VposUniversalException {

    super(parent, vpos, configuracion, resource, monto, cedula);
    // "-1" means no default account, so it is stored as empty. If additional data is also
    // disabled, the wait image becomes the processing image.
    if("-1".equals(cuentaDefault)) {
      this.cuentaDefault = "";
      if(!vpos.getSistConfiguracion().isDatosAdicionales()) {
        imagenEspera = Sistema.iProcesando;
      }
    } else {
      this.cuentaDefault = cuentaDefault;
    }
  }

  /**
   * Operaci&oacute;n para la presentacion del formulario al usuario.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n error en el
   *            ingreso de los datos.
   */
  protected void dialogo() throws VposUniversalException {
    this.actualizarDatosTarjeta();
    // aceptar is set before the check, so super.dialogo() always runs.
    aceptar = true;
    if(aceptar) {
      super.dialogo();
      // An empty account field falls back to the default account, which may itself be empty.
      datos[2] = datos[2].equals("") ? this.cuentaDefault : datos[2];
      // Option codes "27" and "16" in datos[4] switch the wait image to the processing image.
      if("27".equals(datos[4]) || "16".equals(datos[4])) {
        imagenEspera = Sistema.iProcesando;
      }
      // Additional parameters are read whether or not the form was accepted. Sending them is
      // enabled only when some were returned.
      this.parametrosAdicionales = dialogo.getParametrosAdicionales();
      if(this.parametrosAdicionales != null) {
        enviarAdicionales = true;
      }
    }
  }

  /**
   * Operaci&oacute;n donde se ejecutan las acciones necesarias para el registro
   * de la transacci&oacute;n.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n error en
   *            la ejecuci&oacute;n.
   */
  protected void accion() throws VposUniversalException {
    procesar();
  }


  /**
   * Action object whose activation runs the processing of the enclosing Debito.
   */
  class Imagen extends AbstractClaseGenerica {

    /**
     * Constructor de la clase.
     *
     * @param vpos Es el vpos con el cual se establecera la operaci&oacute;n.
     * @exception VposUniversalException se lanza si hay alg&uacute;n error en
     *            la activaci&oacute;n del Validador.
     */
    public Imagen(VPos vpos) throws VposUniversalException {
      super(vpos);
    }

    /**
     * Operaci&oacute;n principal de la clase.
     * Permite la ejecuci&oacute;n del procesamiento
     * de la transacci&oacute;n.
     *
     * @exception VposUniversalException se lanza si ocurre alg&uacute;n
     *          error en la establecimiento de la conexi&oacute;n
     */
    public void activar() throws VposUniversalException {
    	Debito.this.procesar();
    }
  }
}
