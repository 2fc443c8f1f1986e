/*
 * Check purchase that sends a CompraCheque using an account and check number. The constructor
 * rejects malformed DatosCheque. When a reader is configured, it asks the user to insert the check
 * through a top-most dialog, optionally closed by a timer, and shows the reader image on
 * acceptance. ejecutar takes the numbers from the reader or from DatosCheque and sends.
 */
package ve.com.megasoft.universal.opcion;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.DatosCheque;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaCheque;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.CompraCheque;
import ve.com.megasoft.universal.forma.OwnOptionPane;

public class Cheque extends AbstractOpcion {

  /**
   * Stays true when no reader is configured, so ejecutar always sends in that case.
   */
  private transient boolean aceptar = true;
  private final transient DatosCheque datosCheque;

  private transient OwnOptionPane seleccion;

  /**
   * Cheque.
   * @param parent JFrame
   * @param configuracion Sistema
   * @param pathGUI String
   * @param montoTransaccion String
   * @param cedula String
   * @param datosCheque DatosCheque
   * @throws VposUniversalException 
   */
  public Cheque(final JFrame parent, final Sistema configuracion, final String pathGUI,
      final String montoTransaccion, final String cedula, final DatosCheque datosCheque)
      throws VposUniversalException {
    super(parent, configuracion, pathGUI, montoTransaccion, cedula);
    this.datosCheque = datosCheque;
    if (!validarDatos(datosCheque)) {
      throw new VposUniversalException("DATOS DE CHEQUE INVALIDOS");
    }
    if (vpos.getSistConfiguracion().isUsarLector()) {
      Object[] nomOpciones = {"Aceptar", "Cancelar"};
      Reminder recordatorio = null;
      // A timer is armed only for a positive timeout.
      if (configuracion.getTimeoutDatos() > 0) {
        recordatorio = new Reminder(configuracion.getTimeoutDatos());
      }
      seleccion = new OwnOptionPane("Coloque el cheque en el lector",
          1,
          null, nomOpciones);
      this.imagenOpcion = Sistema.iDesliceCheque;
      this.clase = new LecturaCheque(vpos);
      JDialog dialogoSeleccion = seleccion.createDialog(null, "Conformación de Cheque");
      setOnTop(dialogoSeleccion, true);
      dialogoSeleccion.setVisible(true);
      dialogoSeleccion.dispose();
      // Cancelled after the dialog closes so it cannot fire later.
      if (recordatorio != null) {
        recordatorio.timer.cancel();
      }
      // Only option 0, "Aceptar", accepts; the timer's -1 or any other choice cancels.
      aceptar = ((seleccion.getOpcion()) == 0); 
      
      if (aceptar) {
        mostrarImagen();
      }
    }
  }
  
  
  /**
   * Calls setAlwaysOnTop by reflection, and only when java.version does not start with "1.4",
   * because that method is missing there. Reflection failures are printed, not thrown.
   */
  private void setOnTop(JDialog ventana, boolean isModal){
    String version = System.getProperty("java.version");
    if(!version.startsWith("1.4")){
      try {
        Method autoHibernate = ventana.getClass().getMethod("setAlwaysOnTop", 
                                               new Class[]{boolean.class});
        autoHibernate.invoke(ventana, Boolean.valueOf(isModal));
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } 
    }
  }

  protected void ejecutar() throws VposUniversalException {
    if (aceptar) {

      // opcionImagen is null when no reader is used, so this check then does nothing.
      if (opcionImagen != null && opcionImagen.getExcepcionActivacion() != null) {
        throw new VposUniversalException(opcionImagen.getExcepcionActivacion().getMessage());
      }
      if (vpos.getSistConfiguracion().isUsarLector()) {
        otrosDatos[1] = vpos.getNumeroCuenta();
        otrosDatos[2] = vpos.getNumeroCheque();
      } else {
        // With null datosCheque and no reader, slots 1 and 2 keep their earlier values.
        if (datosCheque != null) {
          otrosDatos[1] = datosCheque.getNumeroCuenta();
          otrosDatos[2] = datosCheque.getNumeroCheque();
        }
      }
      transaccion = new CompraCheque(parent, vpos, configuracion, montoRecibido, otrosDatos,
          "ve.com.megasoft.universal.resources.bundles.CompraCheque");
      transaccion.enviar();
    }
  }

  /**
   * Null data is valid. Otherwise the account must be non-null and either empty or exactly 20
   * characters, and the check number non-null and either empty or at most 10. For example, an
   * account "123" fails and "" passes.
   */
  private boolean validarDatos(DatosCheque datos) {
    boolean valido = true;
    if (datos != null) { //Si viene algun dato hay que validar todos
      if (datos.getNumeroCuenta() == null
          || !datos.getNumeroCuenta().equals("")
          && datos.getNumeroCuenta().length() != 20) {
        valido = false;
      } else if (datos.getNumeroCheque() == null
          || !datos.getNumeroCheque().equals("")
          && datos.getNumeroCheque().length() > 10) {
        valido = false;
      }
    }
    return valido;
  }

  /**
   * One-shot timer that ends the check prompt after the given milliseconds.
   */
  class Reminder {
    private final transient Timer timer;

    public Reminder(int miliseconds) {
      timer = new Timer();
      timer.schedule(new RemindTask(), miliseconds);
    }

    class RemindTask extends TimerTask {
      public void run() {
        // Sets the pane's value to -1, which is not option 0, then stops the timer thread.
        seleccion.setValue(new Integer(-1));
        timer.cancel(); //Terminate the timer thread
      }
    }
  }

}
