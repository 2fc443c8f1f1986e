package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.ImagenAccion;

/**
 * Esta clase representa la interfaz para la transacci&oacute;n de
 * Devoluci&oacute;n de Compra.
 */
public class DevolucionCompra extends AbstractTransaccion {

  /**
   * El objeto ImagenAccion que manejara los eventos de la interfaz gr&aacute;fica.
   */
  protected transient ImagenAccion opcion = null;

  /**
   * El tipo de la tarjeta.
   */
  protected transient String tipo;

    /**
     * Constructor de la clase.
     *
     * @param parent Es el frame padre que llamo a la Interfaz.
     * @param vpos Es el objeto VPos que manejara las operaciones.
     * @param configuracion Es el objeto de configuraci&oacute;n de
     *        la interfaz.
     * @param monto Es el monto de la transacci&oacute;n.
     * @param cedula Es la c&eacute;dula de identidad del tarjetahabiente.
     * @param resource Archivo properties con los atributos
     *        disponibles a mostrar en los formularios de esta
     *        transacci&oacute;n.
     * @throws VposUniversalException se lanza cuando ocurre
     *        alg&uacute;n error en la activacion(instanciacion)
     *        del validador de la Tarjeta.
     */
  public DevolucionCompra(final JFrame parent, final VPos vpos, final Sistema configuracion,
                 final String monto, final String cedula, final String resource)
      throws VposUniversalException {

    super(parent, vpos, configuracion, resource, monto, cedula);
    // The card is read in the constructor with transaction type -1. Its type then decides which
    // form and which transaction are used.
    opcion = new ImagenAccion(parent, "", Sistema.iDesliceChip,
              new LecturaBanda(vpos, -1), configuracion.getTop(), configuracion.getLeft());
    this.actualizarDatosTarjeta();
    if(opcion.getExcepcionActivacion() != null) {
      throw new VposUniversalException(
                  opcion.getExcepcionActivacion().getMessage());
    }
    tipo = configuracion.getTipoTarjeta(vpos.getTipoTarjeta());
  }

  /**
   * Operaci&oacute;n para la presentacion del formulario al usuario.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n error en el
   *            ingreso de los datos.
   */
  protected void dialogo() throws VposUniversalException {
    this.actualizarDatosTarjeta();
    // Each call appends a suffix to resource, so a second call would stack suffixes. Any type
    // other than "Debito", null included, uses the credit form.
    if("Debito".equals(tipo)) {
      resource += "Debito";
    } else {
      resource += "Credito";
    }
    super.dialogo();
  }

  /**
   * Operaci&oacute;n donde se ejecutan las acciones necesarias
   * para el registro de la transacci&oacute;n.
   *
   * @exception VposUniversalException Si se ocurre alg&uacute;n
   *            error en la ejecuci&oacute;n.
   */
  protected void accion() throws VposUniversalException {
  	// Delegates to a new Debito, built with "-1" so there is no default account, or to a new
  	// Credito. Both get the already-suffixed resource. datos is shared by reference, so the
  	// delegate acts on the values entered here.
  	AbstractTransaccion trans;
    if(aceptar) {
      if("Debito".equals(tipo)) {
        trans = new Debito(parent, vpos, configuracion,
                                    monto, "", resource, "-1");
      } else {
        trans = new Credito(parent, vpos, configuracion, monto, "",
                                                                resource);
      }
      trans.datos = datos;
      trans.accion();
    }
  }
}
