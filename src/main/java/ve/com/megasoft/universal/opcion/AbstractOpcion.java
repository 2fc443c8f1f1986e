/*
 * Base for a menu option that runs one payment-terminal operation through a VPos instance built in
 * the constructor. The constructor creates VPos, with a virtual keyboard when the configuration
 * asks for one, applies the data timeout and validates the received amount, turning any
 * VPosException into a VposUniversalException. procesar is the template: it checks the response
 * code and the section, then runs the subclass's ejecutar, decides whether to print from the
 * transaction or the submenu, prints through a ProcesoImpresion shown in an ImagenAccion, and
 * finally rethrows any stored option exception. The getters prefer values from the transaction
 * when one exists, falling back to vpos or the field defaults.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.bean.DatosTeclado;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.AbstractClaseGenerica;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.txn.AbstractTransaccion;
import ve.com.megasoft.universal.util.Util;

public abstract  class AbstractOpcion {

  /**
   * Size of otrosDatos: slot 0 always holds the cedula, Cashback fills slot 1 and Cheque fills
   * slots 1 and 2.
   */
  private static final int MAXIMO_OTROS = 6;

  /**
   * Configuration section checked by procesar; while it is empty, the active-bank check and
   * definirOpcion are both skipped.
   */
  protected transient String seccion = "";

  protected transient JFrame parent = null;

  protected transient ImageIcon imagenOpcion;

  protected transient Sistema configuracion;
  protected transient String titulo;
  protected transient VPos vpos;

  protected transient String ruta;
  protected transient AbstractClaseGenerica clase;
  protected transient ImagenAccion opcionImagen = null;
  protected transient String montoTransaccion = "";
  protected transient String montoRecibido;
  protected transient String tipoTarjetaRecibido = "";
  protected transient DialogoSubMenu dsmSubOpciones;
  protected transient String binTarjeta = "";
  protected transient String numeroTarjeta = "";
  protected transient char tipoTarjeta = ' ';
  protected transient String numeroCedula = "";
  protected transient String tipoCuenta = "";
  protected transient AbstractTransaccion transaccion = null;
  /**
   * When set, printVoucher prints the closing file instead of the voucher, and the negated value
   * is passed to Util.printVoucher.
   */
  protected transient boolean flagCierre = false;
  /**
   * Starts true; procesar narrows it after ejecutar from the transaction's acceptance or the
   * submenu's button flag.
   */
  protected transient boolean flagImpresion = true;
  /**
   * Cleared only when the section's bank is inactive, which skips both ejecutar and printing.
   */
  protected transient boolean ejecutar = true;
  /**
   * Holds the exception caught from definirOpcion or ejecutar (some subclasses also set it);
   * procesar rethrows its message only after any printing.
   */
  protected transient Exception excepcionOpcion = null;
  /**
   * Empty means not yet read; getArchivoCierre fills it lazily from vpos.
   */
  protected transient String archivoCierre = "";
  protected transient String[] otrosDatos;

  public AbstractOpcion(JFrame frame, Sistema config, String pathGui,
      String monto, String cedula) throws VposUniversalException {
    parent = frame;
    configuracion = config;
    ruta = pathGui;
    montoRecibido = monto;
    otrosDatos = new String[MAXIMO_OTROS];
    otrosDatos[0] = cedula;
    numeroCedula = cedula;
    boolean flagExcepcion = false;
    VPosException excepcion = null;
    try {
      if (config.isTecladoVirtual()) {
        DatosTeclado dTeclado = new DatosTeclado(true, config.isBordeTeclado(),
            config.isGui4690(), Sistema.iBackspace);
        vpos = new VPos(ruta, dTeclado);
      } else {
        vpos = new VPos(ruta);
      }
      vpos.getSistConfiguracion().setTimeoutDatos(
          config.getTimeoutDatos());
      montoRecibido = Util.validarMonto(montoRecibido, vpos);
    } catch (VPosException e) {
      flagExcepcion = true;
      excepcion = e;
    }
    // The exception is handled outside the catch so the constructor throws a single wrapped type.
    // Messages already containing "VPOS_" pass unchanged; others get a generic prefix, so
    // "timeout" becomes "Error al intentar accesar configuracion o instanciar modulo Vpos
    // (timeout)".
    if (flagExcepcion) {
      String mensaje = excepcion.getMessage();
      if (mensaje.indexOf("VPOS_") < 0) {
        mensaje = "Error al intentar accesar configuracion o instanciar "
          + "modulo Vpos ("
            + mensaje + ")";
      }
      throw new VposUniversalException(mensaje);
    }
    titulo = "";
  }

  /**
   * Empty hook that subclasses override to set up readers or submenus; procesar calls it only when
   * seccion is non-empty and that bank is active.
   */
  protected void definirOpcion() throws VposUniversalException {

  }

  /**
   * Returns true whenever it returns at all; every failure surfaces as a VposUniversalException.
   */
  public boolean procesar() throws VposUniversalException {
    boolean excepcion = false;
    try {
      // With response code "AAC" or "TC", the option is neither defined nor executed (excepcion is
      // set so ejecutar is skipped), yet printing is forced on.
      if (vpos.getCodRespuesta().equals("AAC") ||
          vpos.getCodRespuesta().equals("TC")) {
          ejecutar = true;
          flagImpresion = true;
          excepcion = true;
      } else if (!"".equals(seccion)) {
        if (configuracion.isBancoActivo(seccion)) {
          definirOpcion();
        } else {
          ejecutar = false;
        }
      }
    } catch (VposUniversalException e) {
      excepcionOpcion = e;
      excepcion = true;
    }
    // ejecutar is false only when the section's bank is inactive; then nothing runs and only a
    // stored exception can be thrown.
    if (ejecutar) {
      //Ejecutar normalmente
      if (!excepcion) {
        try {
          ejecutar();
        } catch (VposUniversalException e) {
          excepcionOpcion = e;
          excepcion = true;
        }
        // Determinar si se debe imprimir el voucher
        if (flagImpresion) {
          if (transaccion != null) {
            flagImpresion = transaccion.isAceptar();
          } else if (dsmSubOpciones != null) {
            flagImpresion = dsmSubOpciones.isButtonFlag();
          }
        }
      }
      //Ejecutar la impresion
      if (flagImpresion && (configuracion.isImpresoraActiva()
          || vpos.getSistConfiguracion().isImprime())) {
        ImagenAccion imgAccion;
        ProcesoImpresion proceso;

        proceso = new ProcesoImpresion(vpos);
        // The dialog receives the ProcesoImpresion, whose activar calls printVoucher; any
        // activation failure is read back afterwards and thrown at once, ahead of excepcionOpcion.
        imgAccion = new ImagenAccion(parent, "Imprimiendo Voucher",
            Sistema.iProcesando, proceso, configuracion.getTop(),
            configuracion.getLeft());
        Exception exc = imgAccion.getExcepcionActivacion();
        if (exc != null) {
          throw new VposUniversalException(exc.getMessage());
        }
      }
    }
    //Lanza la excepcion
    if (excepcionOpcion != null) {
      // Only the message is kept, so callers always see a VposUniversalException whatever the
      // original type was.
      throw new VposUniversalException(excepcionOpcion.getMessage());
    }
    return true;
  }

  /**
   * titulo, imagenOpcion and clase must be set first; callers check opcionImagen's activation
   * exception afterwards.
   */
  protected void mostrarImagen() {
    opcionImagen = new ImagenAccion(parent, titulo, imagenOpcion, clase,
        configuracion.getTop(), configuracion.getLeft());
  }

  /**
   * Prints the closing file when flagCierre is set, otherwise the voucher plus a customer copy
   * when one exists. The copy name is derived from the voucher name, so "V123.txt" becomes
   * "V123a.txt".
   */
  protected void printVoucher() throws VposUniversalException {
    String archivo = "";
    String archivoCliente = "";
    if (flagCierre) {
      archivo = vpos.getArchivoCierre();
    } else {
      archivo = vpos.getNombreVoucher();
      if (!"".equals(archivo)) {
        archivoCliente = archivo.substring(0, archivo.indexOf('.')) + "a.txt";
      }
    }
    // The first print passes false and the customer copy passes true as the fourth argument.
    Util.printVoucher(archivo, configuracion, vpos, false, !flagCierre);
    if (ve.com.megasoft.util.Util.existeArchivo(archivoCliente)) {
      Util.printVoucher(archivoCliente, configuracion, vpos, true, !flagCierre);
    }
  }

  protected abstract void ejecutar() throws VposUniversalException;

  public String getCodigoRespuesta() {
    return vpos.getCodRespuesta();
  }

  public String getCodigoRespuestaAvance() {
    return vpos.getCodRespuestaAvance();
  }

  public String getDescripcionRespuesta() {
    return vpos.getMensajeRespuesta();
  }

  /**
   * getArchivoCierre.
   * @return String
   */
  public String getArchivoCierre() {
    // Cached after the first read, so a value given through setArchivoCierre is never replaced by
    // the one from vpos.
    if ("".equals(archivoCierre)) {
      archivoCierre = vpos.getArchivoCierre();
    }
    return archivoCierre;
  }

  public String getNombreVoucher() {
    return vpos.getNombreVoucher();
  }

  public boolean isCopiaVoucher() {
    return vpos.isCopiaVoucher();
  }

  public String getBinTarjeta() {
    // A value from the transaction overwrites the stored field, so later calls return it even if
    // transaccion is replaced.
    if (transaccion != null) {
      binTarjeta = transaccion.getBinTarjeta();
    }
    return binTarjeta;
  }

  public String getNumeroTarjeta() {
    if (transaccion != null) {
      numeroTarjeta = transaccion.getNumeroTarjeta();
    }
    return numeroTarjeta;
  }

  public int getNumSeq() {
    return vpos.getNumSeq();
  }

  public char getTipoTarjeta() {
    if (transaccion != null) {
      tipoTarjeta = transaccion.getTipoTarjeta();
    }
    return tipoTarjeta;
  }

  public String getNombreAutorizador() {
    return vpos.getNombreAutorizador();
  }

  public String getCodigoAutorizador() {
    return vpos.getCodigoAdquiriente();
  }

  public String getNumeroAutorizacion() {
    return vpos.getNumeroAutorizacion();
  }

  public String getNumeroLote() {
    return vpos.getNumeroLote();
  }
  /**
   * getNumeroCheque.
   * @return String
   */
  public String getNumeroCheque() {
    if (transaccion != null) {
      return transaccion.getNumeroCheque();
    }
    return "";
  }
  /**
   * getNumeroCuenta.
   * @return String
   */
  public String getNumeroCuenta() {

    if (transaccion != null ) {
      return transaccion.getNumeroCuenta();
    }
    return "";

  }
  /**
   * getBancoEmisorCheque.
   * @return String
   */
  public String getBancoEmisorCheque() {
    if (transaccion != null) {
      return transaccion.getBancoEmisorCheque();
    }
    return "";
  }

  public String getMonto() {
    return vpos.getAmount();
  }

  public String getTipoProducto() {
    return vpos.getMarcaTarjeta();
  }

  public String getVtid() {
    return vpos.getVtid();
  }

  public String getFecha() {
    return vpos.getFechaTransaccion();
  }

  public String getHora() {
    return vpos.getHoraTransaccion();
  }

  public String getTerminal() {
    return vpos.getNumeroTerminal();
  }

  public String getTipoTransaccion() {
    return vpos.getTipoTransaccion();
  }

  public String getCodigoAfiliacion() {
    return vpos.getCodigoAfiliacion();
  }

  public String getNumeroReferencia() {
    return vpos.getNumeroReferencia();
  }

  /**
   * Falls back to the cedula given to the constructor.
   */
  public String getCedula() {
    if (transaccion != null) {
      return transaccion.getCedula();
    }
    return numeroCedula;
  }

  public void setArchivoCierre(String archivoCierre) {
    this.archivoCierre = archivoCierre;
  }

  /**
   * Proceso que imprime el voucher.
   */
  class ProcesoImpresion extends AbstractClaseGenerica {

    public ProcesoImpresion(VPos vpos) throws VposUniversalException {
      super(vpos);
    }

    /**
     * Activar.
     */
    public void activar() throws VposUniversalException {
      // Runs printVoucher on the enclosing option so that it runs while the ImagenAccion dialog is
      // shown.
      AbstractOpcion.this.printVoucher();
    }
  }
  public String getTipoCuenta() {
    if (transaccion != null) {
      return transaccion.getTipoCuenta();
    }
    return tipoCuenta;
  }

  /**
   * getFechaExpiracion.
   * @return String
   */
  public String getFechaExpiracion() {
    // The transaction's expiry date is used only when it is non-null and non-empty; otherwise the
    // one from vpos is returned.
    if (transaccion != null &&
        transaccion.getFechaExpiracion() != null && transaccion.getFechaExpiracion().length() > 0) {
      return transaccion.getFechaExpiracion();
    }
    return vpos.getFechaVencimiento();
  }

}
