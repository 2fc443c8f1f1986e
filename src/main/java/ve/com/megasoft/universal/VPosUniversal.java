package ve.com.megasoft.universal;

import com.ibm.OS4690.FlexosException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.DatosCheque;
import ve.com.megasoft.universal.bean.DatosTransaccion;
import ve.com.megasoft.universal.bean.RespuestaError;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.opcion.AbstractOpcion;
import ve.com.megasoft.universal.opcion.Acreditacion;
import ve.com.megasoft.universal.opcion.Anulacion;
import ve.com.megasoft.universal.opcion.AutoConfig;
import ve.com.megasoft.universal.opcion.Cashback;
import ve.com.megasoft.universal.opcion.Cheque;
import ve.com.megasoft.universal.opcion.Cierre;
import ve.com.megasoft.universal.opcion.CompraFinanciamientoFront;
import ve.com.megasoft.universal.opcion.ConsultaFront;
import ve.com.megasoft.universal.opcion.ConsumoAjuste;
import ve.com.megasoft.universal.opcion.Devolucion;
import ve.com.megasoft.universal.opcion.InterfazOperacionesManuales;
import ve.com.megasoft.universal.opcion.InterfazPagoOtrosMedios;
import ve.com.megasoft.universal.opcion.Miscelaneos;
import ve.com.megasoft.universal.opcion.OpcionCargaDeLlavesPublicasEMV;
import ve.com.megasoft.universal.opcion.PagoOtrosMedios;
import ve.com.megasoft.universal.opcion.PreCierre;
import ve.com.megasoft.universal.opcion.PreautorizacionCompletitud;
import ve.com.megasoft.universal.opcion.RecargaServicios;
import ve.com.megasoft.universal.opcion.Reverso;
import ve.com.megasoft.universal.opcion.Tarjeta;
import ve.com.megasoft.universal.opcion.TecladoAbierto;
import ve.com.megasoft.universal.opcion.Test;
import ve.com.megasoft.universal.opcion.Todas;
import ve.com.megasoft.universal.opcion.UltimaTransaccion;
import ve.com.megasoft.universal.opcion.UltimaTransaccionProcesada;
import ve.com.megasoft.universal.util.GenericFrame;
import ve.com.megasoft.universal.util.Util;

/**
 * This class provides all methods to connect Vpos Service.
 * 
 * @category SDK
 */
public class VPosUniversal {
	private transient Sistema sistConfiguracion = null;
	private final transient GenericFrame parent;
	private final transient String rutaConf;
	/**
	 * The timer task and the timer are replaced rather than reused after each cancel, because a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	private transient TimerTask timerTask;
	private transient Timer timer;
	private final transient int frecuencia;
	/**
	 * True from inicializarAtributos until the end of enviarTxn. RemindTask skips its test while
	 * this is true.
	 */
	private transient boolean procesando = false;
	/**
	 * True while enviarTest runs. Transactions wait the configured timeout while this is true.
	 */
	private transient boolean procesandoTest = false;
	/**
	 * Defaults to true and changes only through the ":1:" or ":-99:" path prefix.
	 */
	private transient boolean megaVpos = true;
	/**
	 * A single result holder shared by all operations. Each operation overwrites it, and the
	 * getters return what the last operation left.
	 */
	private final transient DatosTransaccion datosTxn = new DatosTransaccion();
	/**
	 * Set to false when an event-thread operation ends. isEjecutando reads it and sets it back to
	 * true.
	 */
	private boolean ejecutando = true;
	// Excepcion generada en la ejecucion asincrona.
	private Exception exc = null;
	private String ultimaTransaccion = "";
	private String ultimaTransaccionProc = "";

	/**
	 * Empty means Tarjeta is built without a card type.
	 */
	private String tipoTarjetaRecibido = "";

	/**
	 * Contructor.
	 * 
	 * @param ruta
	 *            ruta archivo Configuracion.
	 * @exception VposUniversalException
	 */
	public VPosUniversal(String ruta) throws VposUniversalException {
		parent = new GenericFrame();
		parent.setOnTop(true);
		sistConfiguracion = null;
		try {
			// Must run before anything reads megaVpos, because this call strips the prefix and
			// sets the mode.
			rutaConf = this.procesarRuta(ruta);
			// Util receives the path first, then Sistema reads the configuration from it.
			Util.setRuta(rutaConf);
			sistConfiguracion = new Sistema(rutaConf);

			// Each missing key falls back to "" or 0. The theme fields are filled before
			// ThemeMetal.valueOf is called with MODO_AMPLIADO.
			if (sistConfiguracion.isModoAmpliado()) {
				rellenarModoAmpliado(
						Sistema.getVposAmpliado().getString("font-factorsize",
								"font", ""),
						Sistema.getVposAmpliado().getInt("font-factorsize",
								"factor", 0),
						Sistema.getVposAmpliado().getInt("sizeControles",
								"botonWidth", 0),
						Sistema.getVposAmpliado().getInt("sizeControles",
								"botonHeight", 0),
						Sistema.getVposAmpliado().getInt("sizeControles",
								"comboHeight", 0));
				ThemeMetal.valueOf(ThemeMetal.MODO_AMPLIADO);
			}

			// frecuencia is both the delay before the first merchant test and the period between
			// tests, in milliseconds as java.util.Timer takes them. A value of 0 or less means no
			// periodic test, and timer stays null.
			frecuencia = sistConfiguracion.getFrecuencia();
			if (frecuencia > 0) {
				timerTask = new RemindTask();
				timer = new Timer();
				timer.scheduleAtFixedRate(timerTask, frecuencia, frecuencia);
			}

			// In menu mode the periodic test is stopped and the Todas menu takes over. The
			// per-operation methods then skip their work.
			if (sistConfiguracion.isMenuActivo() && megaVpos) {
				if (timer != null) {
					timer.cancel();
				}
				new Todas(parent, sistConfiguracion, rutaConf, megaVpos);
			}

		} finally {
			// The frame is disposed unless the system tray is active. If Sistema could not be
			// built, sistConfiguracion is null, and the frame is left undisposed while the
			// exception propagates.
			if (sistConfiguracion != null
					&& !sistConfiguracion.isSystemTrayActive()) {
				parent.dispose();
			}
		}
	}

	/**
	 * Extrae la ruta de configuracion y el modo megaVpos segun el prefijo
	 * recibido (":1:" o ":-99:").
	 * 
	 * @param ruta ruta recibida, con o sin prefijo
	 * @return ruta sin el prefijo
	 */
	private String procesarRuta(final String ruta) {
		String retorno = ruta;

		// The prefix is matched anywhere in the string but removed from the start, so it must lead
		// the path. ":1:" is 3 characters and ":-99:" is 5, hence the substring offsets. Example:
		// ":-99:/vpos/conf" gives "/vpos/conf" with megaVpos false. A path with no prefix is kept
		// whole and megaVpos stays true. A null path throws NullPointerException.
		if (ruta.indexOf(":1:") >= 0) {
			retorno = ruta.substring(3);
			megaVpos = true;
		} else if (ruta.indexOf(":-99:") >= 0) {
			retorno = ruta.substring(5);
			megaVpos = false;
		}
		return retorno;
	}

	/**
	 * Processes operations for tarjeta.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void tarjeta(final String monto, final String cedula)
			throws VposUniversalException {
		// On the 4690 GUI the operation runs on the event dispatch thread while this thread waits.
		// A failure comes back through exc and is rethrown wrapped.
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						// With no card type set through setTipoTarjetaRecibido, Tarjeta is built
						// without one. Once set, a type is used by every later call until it is
						// replaced.
						if (tipoTarjetaRecibido == null
								|| tipoTarjetaRecibido.length() == 0) {
							procesarMetodoUniversal(new Tarjeta(parent,
									sistConfiguracion, rutaConf, monto, cedula));
						} else {
							procesarMetodoUniversal(new Tarjeta(parent,
									sistConfiguracion, rutaConf, monto, cedula,
									tipoTarjetaRecibido));
						}
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				exc.printStackTrace();
				throw new VposUniversalException(exc);
			}
		} else {
			if (tipoTarjetaRecibido == null
					|| tipoTarjetaRecibido.length() == 0) {
				procesarMetodoUniversal(new Tarjeta(parent, sistConfiguracion,
						rutaConf, monto, cedula));
			} else {
				procesarMetodoUniversal(new Tarjeta(parent, sistConfiguracion,
						rutaConf, monto, cedula, tipoTarjetaRecibido));
			}
		}
	}

	/**
	 * Ejecuta la operacion en el hilo de eventos (modo GUI 4690) y espera que
	 * termine, para que su resultado y su error lleguen al llamador.
	 * 
	 * @param operacion
	 *            operacion a ejecutar
	 */
	private void ejecutarEnHiloDeEventos(final Runnable operacion) {
		// Clears exc before the operation runs, so the caller's check afterwards sees only a
		// failure from this operation. The Runnable stores its own VposUniversalException in this
		// same field.
		exc = null;
		// Calling invokeAndWait from the event dispatch thread throws an Error, so on that thread
		// the operation runs inline. On either path the operation has finished by the time this
		// method returns, so the caller can read exc right away.
		if (SwingUtilities.isEventDispatchThread()) {
			operacion.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(operacion);
			} catch (Exception e) {
				// An InterruptedException or InvocationTargetException from invokeAndWait goes
				// into exc. The caller then rethrows it wrapped, the same way it rethrows an
				// operation failure.
				exc = e;
			}
		}
	}

	/**
	 * Ejecuta segun la configuracion la operacion Universal.
	 * 
	 * @param opMetodo
	 *            operacion.
	 * @exception VposUniversalException
	 */
	private void procesarMetodoUniversal(final AbstractOpcion opMetodo)
			throws VposUniversalException {
		// With the optimizer setting on, a garbage collection is requested both before and after
		// the operation.
		if (sistConfiguracion.isOptimizer()) {
			System.gc();
		}
		// When the menu is active on a megaVpos setup, the Todas menu opened by the constructor
		// owns the operations. Calls here then do nothing, and the getters keep the previous
		// results.
		if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
			// If a merchant test is running, this waits the configured timeout before starting, so
			// the transaction does not overlap the test.
			if (procesandoTest) {
				ve.com.megasoft.util.Util.sleep(sistConfiguracion.getTimeout());
			}
			inicializarAtributos();
			enviarTxn(opMetodo);
		}
		if (sistConfiguracion.isOptimizer()) {
			System.gc();
		}
	}

	/**
	 * Processes operations for tarjeta with datosTxn set numeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion.
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            secuencia de la aplicacion.
	 * @exception VposUniversalException
	 */
	public void tarjeta(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		// numeroSecApp is set before delegating and is never cleared by inicializarAtributos. It
		// therefore also applies to later calls that don't pass a sequence.
		datosTxn.setNumeroSecApp(numeroSecApp);
		tarjeta(monto, cedula);
	}

	/**
	 * Processes operations for tecladoAbierto.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void tecladoAbierto(final String monto, final String cedula)
			throws VposUniversalException {
		// This operation calls enviarTxn directly instead of going through
		// procesarMetodoUniversal. It repeats the menu check and the test wait, but no optimizer
		// collection runs.
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
						if (procesandoTest) {
							ve.com.megasoft.util.Util.sleep(sistConfiguracion.getTimeout());
						}
						try {
							inicializarAtributos();
							enviarTxn(new TecladoAbierto(parent,
									sistConfiguracion, rutaConf, monto, cedula));
						} catch (VposUniversalException e) {
							// A message carrying the VPOS_ERROR_DD marker is shown to the user.
							// The text shown starts 14 characters after the marker's start, which
							// skips the 13-character marker plus one following character. Example:
							// "x VPOS_ERROR_DD:Sin saldo" shows "Sin saldo".
							int indice = e.getMessage().indexOf(
									"VPOS_ERROR_DD");
							if (indice >= 0) {
								OwnOptionPane.showMessageDialog(null, e
										.getMessage().substring(indice + 14),
										"Vpos",
										javax.swing.JOptionPane.WARNING_MESSAGE);
							}
							exc = e;
						} finally {
							ejecutando = false;
						}
					}
				}
			});
		} else {
			if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
				if (procesandoTest) {
					ve.com.megasoft.util.Util.sleep(sistConfiguracion.getTimeout());
				}
				inicializarAtributos();
				try {
					enviarTxn(new TecladoAbierto(parent, sistConfiguracion,
							rutaConf, monto, cedula));
				} catch (VposUniversalException e) {
					// Same marker handling as on the event-thread path.
					int indice = e.getMessage().indexOf("VPOS_ERROR_DD");
					if (indice >= 0) {
						OwnOptionPane.showMessageDialog(null, e.getMessage()
								.substring(indice + 14), "Vpos",
								javax.swing.JOptionPane.WARNING_MESSAGE);
					}
					// Rethrown after the dialog so the caller still sees the failure.
					throw e;
				}
			}
		}
	}

	/**
	 * Processes operations for tecladoAbierto with datosTxn set numeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void tecladoAbierto(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		tecladoAbierto(monto, cedula);
	}

	/**
	 * Processes operations for devolucion.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void devolucion(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Devolucion(parent,
								sistConfiguracion, rutaConf, monto, cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Devolucion(parent, sistConfiguracion,
					rutaConf, monto, cedula));
		}
	}

	/**
	 * Processes operations for devolucion with datosTxn set numeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void devolucion(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		devolucion(monto, cedula);
	}

	/**
	 * Processes operations for avanceEfectivo.
	 * 
	 * @param montoCompra
	 *            Monto de la operacion
	 * @param montoAvance
	 *            Monto del avance
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void avanceEfectivo(final String montoCompra,
			final String montoAvance, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						// Cashback takes the cedula before the advance amount, the reverse of this
						// method's parameter order.
						procesarMetodoUniversal(new Cashback(parent,
								sistConfiguracion, rutaConf, montoCompra,
								cedula, montoAvance));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Cashback(parent, sistConfiguracion,
					rutaConf, montoCompra, cedula, montoAvance));
		}
	}

	/**
	 * Processes operations for avanceEfectivo with datosTxn set numeroSecApp.
	 * 
	 * @param montoCompra
	 *            Monto de la operacion
	 * @param montoAvance
	 *            Monto del avance
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void avanceEfectivo(final String montoCompra,
			final String montoAvance, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		avanceEfectivo(montoCompra, montoAvance, cedula);
	}

	/**
	 * Processes operations for ultimaTransaccion.
	 * 
	 * @return the transaction
	 * @exception VposUniversalException
	 */
	public String ultimaTransaccion() throws VposUniversalException {
		String retorno = "";

		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					// Calls enviarTxn directly, which skips the test wait and the optimizer
					// collection of procesarMetodoUniversal.
					if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
						try {
							inicializarAtributos();
							UltimaTransaccion ultima = new UltimaTransaccion(
									parent, sistConfiguracion, rutaConf);
							enviarTxn(ultima);
							ultimaTransaccion = ultima.getArchivo();
						} catch (VposUniversalException e) {
							exc = e;
						} finally {
							// Sleeps 200 through Util.sleep after every attempt, failed or not,
							// before the event thread returns.
							ve.com.megasoft.util.Util.sleep(200);
							ejecutando = false;
						}
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
			inicializarAtributos();
			UltimaTransaccion ultima = new UltimaTransaccion(parent,
					sistConfiguracion, rutaConf);
			enviarTxn(ultima);
			ultimaTransaccion = ultima.getArchivo();
		}
		// In menu mode nothing runs, and this returns what the last run left, or "" if there was
		// none. Every operation clears both last-transaction strings in inicializarAtributos, so
		// this value only holds until the next operation.
		retorno = ultimaTransaccion;
		return retorno;
	}

	/**
	 * Processes operations for ultimaTransaccionRealizada.
	 * 
	 * @return the transaction
	 * @exception VposUniversalException
	 */
	public String ultimaTransaccionRealizada() throws VposUniversalException {
		String retorno = "";

		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
						try {
							inicializarAtributos();
							UltimaTransaccionProcesada ultima = new UltimaTransaccionProcesada(
									parent, sistConfiguracion, rutaConf);
							enviarTxn(ultima);
							ultimaTransaccionProc = ultima.getArchivo();
						} catch (VposUniversalException e) {
							exc = e;
						} finally {
							ve.com.megasoft.util.Util.sleep(200);
							ejecutando = false;
						}
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
			inicializarAtributos();
			UltimaTransaccionProcesada ultima = new UltimaTransaccionProcesada(
					parent, sistConfiguracion, rutaConf);
			enviarTxn(ultima);
			ultimaTransaccionProc = ultima.getArchivo();
		}
		// Same rule as ultimaTransaccion: the value lasts only until the next operation clears it.
		retorno = ultimaTransaccionProc;
		return retorno;
	}

	/**
	 * Processes operations for cheque.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void cheque(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						// A null DatosCheque means no account or check number was given.
						procesarMetodoUniversal(new Cheque(parent,
								sistConfiguracion, rutaConf, monto, cedula,
								null));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Cheque(parent, sistConfiguracion,
					rutaConf, monto, cedula, null));
		}
	}

	/**
	 * Processes operations for cheque with datosTxn setNumeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void cheque(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		cheque(monto, cedula);
	}

	/**
	 * Processes operations for cheque with data check.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param cuenta
	 *            Numero de la cuenta
	 * @param cheque
	 *            Numero del cheque
	 * @exception VposUniversalException
	 */
	public void cheque(final String monto, final String cedula,
			String cuenta, String cheque) throws VposUniversalException {
		final DatosCheque datos = new DatosCheque(cuenta, cheque);

		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Cheque(parent,
								sistConfiguracion, rutaConf, monto, cedula,
								datos));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Cheque(parent, sistConfiguracion,
					rutaConf, monto, cedula, datos));
		}
	}

	/**
	 * Processes operations for recargaServicios.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void recargaServicios(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new RecargaServicios(parent,
								sistConfiguracion, rutaConf, monto, cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new RecargaServicios(parent,
					sistConfiguracion, rutaConf, monto, cedula));
		}
	}

	/**
	 * Processes operations for recargaServicios with datosTxn set numeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void recargaServicios(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		recargaServicios(monto, cedula);
	}

	/**
	 * Processes operations for preAutorizacionCompletitud.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void preautorizacionCompletitud(final String monto,
			final String cedula) throws VposUniversalException {

		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new PreautorizacionCompletitud(
								parent, sistConfiguracion, rutaConf, monto,
								cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new PreautorizacionCompletitud(parent,
					sistConfiguracion, rutaConf, monto, cedula));
		}
	}

	/**
	 * Processes operations for preAutorizacionCompletitud with datosTxn set
	 * numeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void preautorizacionCompletitud(final String monto,
			final String cedula, final int numeroSecApp)
			throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		preautorizacionCompletitud(monto, cedula);
	}

	/**
	 * Processes operations for preAutorizacionCompletitud.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroTarjeta
	 *            String con el numero de tarjeta
	 * @param fechaExpiracion
	 *            String con la fecha de expiracion del tarjeta formato MM/AA
	 * @param autorizador
	 *            String con el numero de autorizacion
	 * @exception VposUniversalException
	 */
	public void preautorizacionCompletitud(final String monto,
			final String cedula, final int numeroSecApp,
			final String numeroTarjeta, final String fechaExpiracion,
			final String autorizador) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new PreautorizacionCompletitud(
								parent, sistConfiguracion, rutaConf, monto,
								cedula, numeroTarjeta, fechaExpiracion,
								autorizador, "PREAUTORIZACION-COMPLETITUD"));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new PreautorizacionCompletitud(parent,
					sistConfiguracion, rutaConf, monto, cedula, numeroTarjeta,
					fechaExpiracion, autorizador, "PREAUTORIZACION-COMPLETITUD"));
		}
	}

	/**
	 * Processes operations for preAutorizacionCompletitud.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroTarjeta
	 *            String con el numero de tarjeta a realizar la preautorizacion
	 * @param fechaExpiracion
	 *            String con la fecha de expiracion del tarjeta formato MM/AA
	 * @exception VposUniversalException
	 */
	public void preautorizacion(final String monto, final String cedula,
			final int numeroSecApp, final String numeroTarjeta,
			final String fechaExpiracion) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						// A preauthorization has no authorization number yet, so "" is passed. The
						// last argument names the flow: PREAUTORIZACION, COMPLETITUD or
						// PREAUTORIZACION-COMPLETITUD.
						procesarMetodoUniversal(new PreautorizacionCompletitud(
								parent, sistConfiguracion, rutaConf, monto,
								cedula, numeroTarjeta, fechaExpiracion, "",
								"PREAUTORIZACION"));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new PreautorizacionCompletitud(parent,
					sistConfiguracion, rutaConf, monto, cedula, numeroTarjeta,
					fechaExpiracion, "", "PREAUTORIZACION"));
		}
	}

	/**
	 * Processes operations for preAutorizacionCompletitud.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroTarjeta
	 *            String con el numero de tarjeta
	 * @param fechaExpiracion
	 *            String con la fecha de expiracion del tarjeta formato MM/AA
	 * @param autorizador
	 *            String con el numero de autorizacion
	 * @exception VposUniversalException
	 */
	public void completitud(final String monto, final String cedula,
			final int numeroSecApp, final String numeroTarjeta,
			final String fechaExpiracion, final String autorizador)
			throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new PreautorizacionCompletitud(
								parent, sistConfiguracion, rutaConf, monto,
								cedula, numeroTarjeta, fechaExpiracion,
								autorizador, "COMPLETITUD"));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new PreautorizacionCompletitud(parent,
					sistConfiguracion, rutaConf, monto, cedula, numeroTarjeta,
					fechaExpiracion, autorizador, "COMPLETITUD"));
		}
	}

	/**
	 * Processes operations for consumoAjuste.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void consumoAjuste(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new ConsumoAjuste(parent,
								sistConfiguracion, rutaConf, monto, cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new ConsumoAjuste(parent,
					sistConfiguracion, rutaConf, monto, cedula));
		}
	}

	/**
	 * Processes operations for consumoAjuste with datosTxn set numberSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void consumoAjuste(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		consumoAjuste(monto, cedula);
	}

	/**
	 * Processes operations for pago other.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void pagoOtrosMedios(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new InterfazPagoOtrosMedios(
								parent, sistConfiguracion, rutaConf, monto,
								cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new InterfazPagoOtrosMedios(parent,
					sistConfiguracion, rutaConf, monto, cedula));
		}
	}
	

	/**
	 * Processes operations for pago other with datosTxn set numeroSecApp.
	 * 
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void pagoOtrosMedios(final String monto, final String cedula,
			final int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		pagoOtrosMedios(monto, cedula);
	}

	/**
	 * Processes the miscelaneos operations.
	 * 
	 * @exception VposUniversalException
	 */
	public void miscelaneos() throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					// Goes straight to enviarTxn, so there is no test wait and no optimizer
					// collection.
					if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
						try {
							inicializarAtributos();
							enviarTxn(new Miscelaneos(parent,
									sistConfiguracion, rutaConf));
						} catch (VposUniversalException e) {
							exc = e;
						} finally {
							ejecutando = false;
						}
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
			inicializarAtributos();
			enviarTxn(new Miscelaneos(parent, sistConfiguracion, rutaConf));
		}
	}

	/**
	 * Processes operations only anulacion.
	 * 
	 * @exception VposUniversalException
	 */
	public void anulacion() throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						// Empty sequence and VTID mean the caller supplies neither to Anulacion.
						procesarMetodoUniversal(new Anulacion(parent,
								sistConfiguracion, rutaConf, "", ""));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Anulacion(parent, sistConfiguracion,
					rutaConf, "", ""));
		}
	}

	/**
	 * Processes operations only anulacion for a given sequence number.
	 * 
	 * @param numeroSecuencia
	 *            Numero de secuencia de la transaccion
	 * @exception VposUniversalException
	 */
	public void anulacion(int numeroSecuencia) throws VposUniversalException {
		// The sequence is passed as its decimal text. Example: 1234 becomes "1234".
		final String secuencia = Integer.toString(numeroSecuencia);
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Anulacion(parent,
								sistConfiguracion, rutaConf, secuencia, ""));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Anulacion(parent, sistConfiguracion,
					rutaConf, secuencia, ""));
		}
	}

	/**
	 * Processes operations only anulacion with datosTxn set numeroSecApp.
	 * 
	 * @param numeroSecuencia
	 *            Numero de secuencia de la transaccion
	 * @param numeroSecApp
	 *            numero de secuencia application.
	 * @param cedula
	 *            Cedula del cliente
	 * @exception VposUniversalException
	 */
	public void anulacion(int numeroSecuencia, int numeroSecApp,
			final String cedula) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		final String secuencia = Integer.toString(numeroSecuencia);
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Anulacion(parent,
								sistConfiguracion, rutaConf, secuencia, "",
								cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Anulacion(parent, sistConfiguracion,
					rutaConf, secuencia, "", cedula));
		}
	}

	/**
	 * Processes operations only anulacion for a given sequence number and
	 * virtual terminal.
	 * 
	 * @param numeroSecuencia
	 *            Numero de secuencia de la transaccion
	 * @param vtid
	 *            Virtual Terminal ID
	 * @exception VposUniversalException
	 */
	public void anulacion(int numeroSecuencia, String vtid)
			throws VposUniversalException {
		// A null VTID is sent as "", the same as in the overloads without a VTID.
		final String vtidTmp = (vtid == null ? "" : vtid);
		final String secuencia = Integer.toString(numeroSecuencia);
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Anulacion(parent,
								sistConfiguracion, rutaConf, secuencia, vtidTmp));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Anulacion(parent, sistConfiguracion,
					rutaConf, secuencia, vtidTmp));
		}
	}

	/**
	 * Processes operations only anulacion with datosTxn set numeroSecApp.
	 * 
	 * @param numeroSecuencia
	 *            Numero de secuencia de la transaccion
	 * @param vtid
	 *            Virtual Terminal ID
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void anulacion(int numeroSecuencia, String vtid, int numeroSecApp)
			throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		anulacion(numeroSecuencia, vtid);
	}

	/**
	 * Processes the cierre operation.
	 * 
	 * @exception VposUniversalException
	 */
	public void cierre() throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Cierre(parent,
								sistConfiguracion, rutaConf));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Cierre(parent, sistConfiguracion,
					rutaConf));
		}
	}

	/**
	 * Processes the cierre operation with datosTxn set the numeroSecApp.
	 * 
	 * @param numeroSecApp
	 *            Secuencia de la aplicacion
	 * @exception VposUniversalException
	 */
	public void cierre(int numeroSecApp) throws VposUniversalException {
		datosTxn.setNumeroSecApp(numeroSecApp);
		cierre();
	}

	/**
	 * Processes the precierre operation.
	 * 
	 * @exception VposUniversalException
	 */
	public void precierre() throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					// Like miscelaneos, this goes straight to enviarTxn.
					if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
						try {
							inicializarAtributos();
							enviarTxn(new PreCierre(parent, sistConfiguracion,
									rutaConf));
						} catch (VposUniversalException e) {
							exc = e;
						} finally {
							ejecutando = false;
						}
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
			inicializarAtributos();
			enviarTxn(new PreCierre(parent, sistConfiguracion, rutaConf));
		}
	}

	/**
	 * Processes operations for a other means of payment.
	 * 
	 * @param vtid
	 *            Virtual Terminal ID
	 * @param monto
	 *            Monto de la operacion
	 * @param cedula
	 *            Cedula del cliente
	 * @param reference
	 *            Referencia del pago
	 * @param type
	 *            Tipo de pago
	 * @exception VposUniversalException
	 */
	public void pagoOtrosMedios(final String vtid, final String monto,
			final String cedula, final String reference, final String type)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					// Like miscelaneos, this goes straight to enviarTxn.
					if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
						try {
							inicializarAtributos();
							enviarTxn(new PagoOtrosMedios(parent,
									sistConfiguracion, rutaConf, vtid, monto,
									cedula, reference, type));
						} catch (VposUniversalException e) {
							exc = e;
						} finally {
							ejecutando = false;
						}
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else if (!sistConfiguracion.isMenuActivo() || !megaVpos) {
			inicializarAtributos();
			enviarTxn(new PagoOtrosMedios(parent, sistConfiguracion, rutaConf,
					vtid, monto, cedula, reference, type));
		}
	}

	/**
	 * Processes operation testMerchant with datosTxn set VTID.
	 * 
	 * @param vtid
	 *            Virtual Terminal ID
	 * @exception VposUniversalException
	 */
	public void testMerchant(final String vtid) throws VposUniversalException {
		// Runs both from RemindTask on the timer thread and from callers. Cancelling a Timer from
		// inside one of its own tasks is allowed, and enviarTest creates a new one afterwards.
		if (timer != null) {
			timer.cancel();
		}
		// Cleared so that a failed test leaves only its own message. RemindTask restores the
		// previous transaction's response after the test.
		datosTxn.setCodRespuesta("");
		datosTxn.setMensajeRespuesta("");
		enviarTest(new Test(parent, sistConfiguracion, rutaConf, vtid));
	}

	/**
	 * Processes operation for a reverso.
	 * 
	 * @param secuencia
	 *            Numero de secuencia
	 * @param vtid
	 *            Virtual Terminal ID
	 * @exception VposUniversalException
	 */
	public void reverso(int secuencia, final String vtid)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Reverso(parent,
								sistConfiguracion, rutaConf, vtid, Integer
										.toString(secuencia)));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Reverso(parent, sistConfiguracion,
					rutaConf, vtid, Integer.toString(secuencia)));
		}

	}

	/**
	 * Processes operation consultaUltimaTransaccionProcesada.
	 * 
	 * @param vtid
	 *            Virtual Terminal ID
	 * @exception VposUniversalException
	 */
	public void consultaUltimaTransaccionProcesada(String vtid)
			throws VposUniversalException {
		// This is the same file that registrarTransaccion overwrites after each transaction. Only
		// its first line is read.
		String file = VPos.getControlFilePath(rutaConf) + ".ultTxn.txt";

		// The type stays -99 whenever no record can be read.
		datosTxn.setTipoTransaccion("-99");
		if (ve.com.megasoft.util.Util.existeArchivo(file)) {
			try {
				BufferedReader inReader = new BufferedReader(new FileReader(
						file));
				String registro = inReader.readLine();
				inReader.close();

				// An empty file is reported as AK, the same as a missing file.
				if (registro == null) {
					datosTxn.setCodRespuesta("AK"); // TRANSACCION NO
					// REGISTRADA
					datosTxn.setMensajeRespuesta("TRANSACCION NO REGISTRADA");
				} else {
					// Tags 1 to 7 follow the layout written by registrarTransaccion. Tags 5 and 6
					// must hold integers, otherwise parseInt throws NumberFormatException, which
					// is not caught in this method.
					datosTxn.setTipoTransaccion(ve.com.megasoft.util.Util.tagMessage(registro, "1"));
					datosTxn.setCodRespuesta(ve.com.megasoft.util.Util.tagMessage(registro, "2"));
					datosTxn.setMensajeRespuesta(ve.com.megasoft.util.Util.tagMessage(registro, "3"));
					datosTxn.setNombreAutorizador(ve.com.megasoft.util.Util.tagMessage(registro, "4"));
					datosTxn.setNumSeq(Integer.parseInt(ve.com.megasoft.util.Util.tagMessage(registro, "5")));
					datosTxn.setNumeroSecApp(Integer.parseInt(ve.com.megasoft.util.Util.tagMessage(registro, "6")));
					datosTxn.setAuthId(ve.com.megasoft.util.Util.tagMessage(registro, "7"));
				}

			} catch (FileNotFoundException fe) {
				datosTxn.setCodRespuesta("AK"); // TRANSACCION NO REGISTRADA
				datosTxn.setMensajeRespuesta("TRANSACCION NO REGISTRADA");
			} catch (IOException e) {
				// AL marks a read error, as distinct from a missing record, which is AK.
				datosTxn.setCodRespuesta("AL"); // ERROR CONSULTANDO
				datosTxn.setMensajeRespuesta("ERROR CONSULTANDO ULTIMA TRANSACCION PROCESADA");
			}
		} else {
			datosTxn.setCodRespuesta("AK"); // TRANSACCION NO REGISTRADA
			datosTxn.setMensajeRespuesta("TRANSACCION NO REGISTRADA");
		}
	}

	/**
	 * Processes operation to load point and point amount.
	 * 
	 * @param vtid
	 *            Virtual Terminal ID.
	 * @param monto
	 *            Monto.
	 * @param cedula
	 *            Cedula del cliente
	 * @param track1
	 *            Track 1.
	 * @param track2
	 *            Track 2.
	 * @exception VposUniversalException
	 */
	public void acreditacionPuntosBs(final String vtid, final String monto,
			final String cedula, final String track1, final String track2)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new Acreditacion(parent,
								sistConfiguracion, rutaConf, vtid, monto,
								cedula, track1, track2));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new Acreditacion(parent, sistConfiguracion,
					rutaConf, vtid, monto, cedula, track1, track2));
		}
	}

	/**
	 * Executes operation an stores the information.
	 * 
	 * @param trans
	 *            operation to execute
	 * @throws VposUniversalException
	 */
	private void enviarTxn(AbstractOpcion trans) throws VposUniversalException {
		RespuestaError respError;

		try {
			trans.procesar();
			datosTxn.setCodRespuesta(trans.getCodigoRespuesta());
			datosTxn.setCodRespAvance(trans.getCodigoRespuestaAvance());
			datosTxn.setMensajeRespuesta(trans.getDescripcionRespuesta());

			datosTxn.setArchivoCierre(trans.getArchivoCierre());
			datosTxn.setNombreVoucher(trans.getNombreVoucher());
			datosTxn.setNumSeq(trans.getNumSeq());

			datosTxn.setTipoTarjeta(trans.getTipoTarjeta());
			datosTxn.setAuthId(trans.getNumeroAutorizacion());
			datosTxn.setNombreAutorizador(trans.getNombreAutorizador());
			datosTxn.setCodigoAdquiriente(trans.getCodigoAutorizador());

			datosTxn.setMontoTransaccion(trans.getMonto());
			datosTxn.setBin(trans.getBinTarjeta());

			datosTxn.setNumeroCheque(trans.getNumeroCheque());
			datosTxn.setNumeroCuenta(trans.getNumeroCuenta());
			datosTxn.setBancoEmisorCheque(trans.getBancoEmisorCheque());

			datosTxn.setTipoProducto(trans.getTipoProducto());
			// Normalises a null product type to "" so getTipoProducto and later readers of the
			// bean never see null.
			datosTxn.setTipoProducto(datosTxn.getTipoProducto() == null ? ""
					: datosTxn.getTipoProducto());

			datosTxn.setCopiaVoucher(trans.isCopiaVoucher());

			datosTxn.setTerminalVirtual(trans.getVtid());
			datosTxn.setTid(trans.getTerminal());
			datosTxn.setNumeroLote(trans.getNumeroLote());
			datosTxn.setFechaTransaccion(trans.getFecha());
			datosTxn.setHoraTransaccion(trans.getHora());
			datosTxn.setCodigoAfiliacion(trans.getCodigoAfiliacion());
			datosTxn.setNumeroTarjeta(trans.getNumeroTarjeta());
			datosTxn.setNumeroReferencia(trans.getNumeroReferencia());

			datosTxn.setCedula(trans.getCedula());
			datosTxn.setFechaExpiracion(trans.getFechaExpiracion());

			datosTxn.setTipoCuenta(trans.getTipoCuenta());

		} catch (VposUniversalException e) {
			// Splits the exception message into a code and a description for the getters. The
			// exception still propagates to the caller.
			respError = Util.detalleRespuesta(e.getMessage());

			datosTxn.setCodRespuesta(respError.getCodigo());
			datosTxn.setMensajeRespuesta(respError.getDescripcion());
			throw e;
		} finally {
			// These three values are copied again in finally so they reach the control-file record
			// even when procesar threw.
			if (trans != null) {
				datosTxn.setTipoTransaccion(trans.getTipoTransaccion());
				datosTxn.setNombreVoucher(trans.getNombreVoucher());
				datosTxn.setNumSeq(trans.getNumSeq());
			}
			// This runs in finally, so every attempt is recorded, failed ones included. Only a
			// null type or "0" skips the record. The empty type that inicializarAtributos leaves
			// is not "0" and is therefore written.
			if (datosTxn.getTipoTransaccion() != null
					&& !datosTxn.getTipoTransaccion().equals("0")) {
				registrarTransaccion();
			}
			// inicializarAtributos cancelled the periodic test timer, so each transaction ends by
			// building a new one. A cancelled java.util.Timer cannot schedule again, which is why
			// both the Timer and the RemindTask are new.
			if (frecuencia > 0) {
				timerTask.cancel();
				timerTask = new RemindTask();
				timer = new Timer();
				timer.scheduleAtFixedRate(timerTask, frecuencia, frecuencia);
			}
			// This is cleared only after the timer is rebuilt. RemindTask skips its test while the
			// flag is true.
			procesando = false;

			// Gives the keys back to JavaPOS after inicializarAtributos routed them to AWT for the
			// dialogs. This exception is thrown from finally, so it replaces any exception already
			// propagating from procesar.
			if (sistConfiguracion.isGui4690()) {
				try {
					com.ibm.OS4690.TerminalApplicationServices
							.setTermJavaKeysToJavaPOS();
					com.ibm.OS4690.TerminalApplicationServices
							.switchToJavaScreen();
				} catch (FlexosException fe) {
					throw (new VposUniversalException(fe.getMessage()));
				}
			}
		}
	}

	/**
	 * Executes operation an stores the information.
	 * 
	 * @param trans
	 *            operation to execute
	 * @throws VposUniversalException
	 */
	private void enviarTest(AbstractOpcion trans)
			throws VposUniversalException {
		// While this is true, a transaction started through procesarMetodoUniversal first waits
		// the configured timeout.
		procesandoTest = true;
		try {
			trans.procesar();
			datosTxn.setCodRespuesta(trans.getCodigoRespuesta());
			datosTxn.setMensajeRespuesta(trans.getDescripcionRespuesta());
		} catch (VposUniversalException e) {
			// On failure only the message is set. The code stays "" from testMerchant.
			datosTxn.setMensajeRespuesta(e.getMessage());
			throw e;
		} finally {
			if (frecuencia > 0) {
				timerTask.cancel();
				timerTask = new RemindTask();
				timer = new Timer();
				timer.scheduleAtFixedRate(timerTask, frecuencia, frecuencia);
			}
			procesandoTest = false;
		}
	}

	/**
	 * Stores the information from transaction.
	 */
	private void registrarTransaccion() {
		BufferedWriter out = null;
		// Example record:
		// <1>1</1><2>00</2><3>APROBADA</3><4>BANCO</4><5>25</5><6>7</6><7>123456</7> followed by
		// CR LF.
		String registro = "<1>" + datosTxn.getTipoTransaccion() + "</1>" + "<2>"
				+ datosTxn.getCodRespuesta() + "</2>" + "<3>"
				+ datosTxn.getMensajeRespuesta() + "</3>" + "<4>"
				+ datosTxn.getNombreAutorizador() + "</4>" + "<5>"
				+ datosTxn.getNumSeq() + "</5>" + "<6>"
				+ datosTxn.getNumeroSecApp() + "</6>" + "<7>"
				+ datosTxn.getAuthId() + "</7>" + '\r' + '\n';

		String file = VPos.getControlFilePath(rutaConf) + ".ultTxn.txt";

		try {
			// Opening with append false means the file only ever holds the latest record. Write
			// and close failures are not reported, so the caller cannot tell whether the record
			// was saved.
			out = new BufferedWriter(new FileWriter(file, false));
			out.write(registro);
		} catch (IOException e) {
			e.getMessage();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Initializes the atributos, to execute operations.
	 * 
	 * @throws VposUniversalException
	 */
	private void inicializarAtributos() throws VposUniversalException {
		// Set first so that a RemindTask already running on the timer thread skips its test for
		// the whole transaction.
		procesando = true;
		// Stops the periodic merchant test. enviarTxn builds a new timer when the transaction
		// ends.
		if (timer != null) {
			timer.cancel();
		}
		exc = null;

		// Inicializa String con la ultima transaccion procesada.
		ultimaTransaccion = "";
		ultimaTransaccionProc = "";

		// Clears every result field so that a failed operation leaves no data from the previous
		// one. numeroSecApp is not cleared here: a value set by one of the overloads also applies
		// to later calls that don't pass one. The acquirer code starts at "000", the same default
		// getCodigoAdquiriente uses for null.
		datosTxn.setTipoTarjeta(' ');
		datosTxn.setArchivoCierre("");
		datosTxn.setCodRespuesta("");
		datosTxn.setCodRespAvance("");
		datosTxn.setNombreAutorizador("");
		datosTxn.setCodigoAdquiriente("000");
		datosTxn.setAuthId("");
		datosTxn.setNombreVoucher("");
		datosTxn.setNumSeq(0);
		datosTxn.setMensajeRespuesta("");
		datosTxn.setArchivoCierre("");
		datosTxn.setMontoTransaccion("");
		datosTxn.setBin("");
		datosTxn.setNumeroCheque("");
		datosTxn.setNumeroCuenta("");
		datosTxn.setNumeroTarjeta("");
		datosTxn.setBancoEmisorCheque("");
		datosTxn.setTipoProducto("");
		datosTxn.setTerminalVirtual("");
		datosTxn.setTid("");
		datosTxn.setNumeroLote("");
		datosTxn.setFechaTransaccion("");
		datosTxn.setHoraTransaccion("");
		// getTipoTransaccion reads this empty type as 0.
		datosTxn.setTipoTransaccion("");

		// On the 4690 the keyboard is routed to AWT and the Java screen is shown so the
		// operation's dialogs receive input. enviarTxn routes the keys back to JavaPOS afterwards.
		if (sistConfiguracion.isGui4690()) {
			try {
				com.ibm.OS4690.TerminalApplicationServices
						.setTermJavaKeysToAwt();
				com.ibm.OS4690.TerminalApplicationServices.switchToJavaScreen();
			} catch (FlexosException fe) {
				throw (new VposUniversalException(fe.getMessage()));
			}
		}

	}

	/**
	 * Returns the type of card.
	 * 
	 * @return type of card
	 */
	public char getTipoTarjeta() {
		return datosTxn.getTipoTarjeta();
	}

	/**
	 * Returns the closed file name.
	 * 
	 * @return closed file name by the application
	 */
	public String getArchivoCierre() {
		return datosTxn.getArchivoCierre() == null ? ""
				: datosTxn.getArchivoCierre();
	}

	/**
	 * Returns the code response text.
	 * 
	 * @return code response text Approval/Reject
	 */
	public String getCodRespuesta() {
		return datosTxn.getCodRespuesta() == null ? "" : datosTxn
				.getCodRespuesta();
	}

	/**
	 * Returns the code response advance.
	 * 
	 * @return code response advance
	 */
	public String getCodRespuestaAvance() {
		return datosTxn.getCodRespAvance();
	}

	/**
	 * Returns the authorizer name.
	 * 
	 * @return nombre autorizador
	 */
	public String getNombreAutorizador() {
		return datosTxn.getNombreAutorizador() == null ? "" : datosTxn
				.getNombreAutorizador();
	}

	/**
	 * Returns the code adquiriente.
	 * 
	 * @return Code authorizer
	 */
	public String getCodigoAdquiriente() {
		// "000" matches the value inicializarAtributos sets.
		return datosTxn.getCodigoAdquiriente() == null ? "000" : datosTxn
				.getCodigoAdquiriente();
	}

	/**
	 * Returns the authorization id.
	 * 
	 * @return authorization code
	 */
	public String getNumeroAutorizacion() {
		return datosTxn.getAuthId() == null ? "" : datosTxn.getAuthId();
	}

	/**
	 * Returns the voucher file name.
	 * 
	 * @return the voucher file name
	 */
	public String getNombreVoucher() {
		return datosTxn.getNombreVoucher() == null ? "" : datosTxn
				.getNombreVoucher();
	}

	/**
	 * Returns the sequence number.
	 * 
	 * @return the sequence number
	 */
	public int getNumSeq() {
		return datosTxn.getNumSeq();
	}

	/**
	 * Returns the message response text.
	 * 
	 * @return the message response code
	 */
	public String getMensajeRespuesta() {
		// Also stores "" back into datosTxn, so later readers of the bean see "" instead of null.
		if (datosTxn.getMensajeRespuesta() == null) {
			datosTxn.setMensajeRespuesta("");
		}
		return datosTxn.getMensajeRespuesta();
	}

	/**
	 * Returns the application version.
	 * 
	 * @return the application version
	 */
	public String getVersion() {
		return VPos.getVersion();
	}

	/**
	 * Returns the card BIN.
	 * 
	 * @return the card BIN
	 */
	public String getBin() {
		if (datosTxn.getBin() == null) {
			datosTxn.setBin("");
		}
		return datosTxn.getBin();
	}

	/**
	 * Returns the transaction amount.
	 * 
	 * @return the transaction amount
	 */
	public String getMontoTransaccion() {
		if (datosTxn.getMontoTransaccion() == null) {
			datosTxn.setMontoTransaccion("");
		}
		return datosTxn.getMontoTransaccion();
	}

	/**
	 * Returns the issuing bank of the check.
	 * 
	 * @return the issuing bank of the check
	 */
	public String getBancoEmisorCheque() {
		return datosTxn.getBancoEmisorCheque() == null ? "" : datosTxn
				.getBancoEmisorCheque();
	}

	/**
	 * Returns the check number.
	 * 
	 * @return the check number
	 */
	public String getNumeroCheque() {
		return datosTxn.getNumeroCheque() == null ? "" : datosTxn
				.getNumeroCheque();
	}

	/**
	 * Returns the account number.
	 * 
	 * @return the account number
	 */
	public String getNumeroCuenta() {
		return datosTxn.getNumeroCuenta() == null ? "" : datosTxn
				.getNumeroCuenta();
	}

	/**
	 * Returns the product type.
	 * 
	 * @return the product type
	 */
	public String getTipoProducto() {
		if (datosTxn.getTipoProducto() == null) {
			datosTxn.setTipoProducto("");
		}
		return datosTxn.getTipoProducto();
	}

	/**
	 * Returns if there is a receipt copy.
	 * 
	 * @return true si hay copia voucher.
	 */
	public boolean existeCopiaVoucher() {
		return datosTxn.isCopiaVoucher();
	}

	/**
	 * Returns the VETID.
	 * 
	 * @return the VETID.
	 */
	public String getTerminalVirtual() {
		if (datosTxn.getTerminalVirtual() == null) {
			datosTxn.setTerminalVirtual("");
		}
		return datosTxn.getTerminalVirtual();
	}

	/**
	 * Returns the date transaction.
	 * 
	 * @return the date transaction
	 */
	public String getFechaTransaccion() {
		if (datosTxn.getFechaTransaccion() == null) {
			datosTxn.setFechaTransaccion("");
		}
		return datosTxn.getFechaTransaccion();
	}

	/**
	 * Returns the time transaction.
	 * 
	 * @return the time transaction
	 */
	public String getHoraTransaccion() {
		if (datosTxn.getHoraTransaccion() == null) {
			datosTxn.setHoraTransaccion("");
		}
		return datosTxn.getHoraTransaccion();
	}

	/**
	 * Returns the lot number.
	 * 
	 * @return the lot number
	 */
	public String getNumeroLote() {
		if (datosTxn.getNumeroLote() == null) {
			datosTxn.setNumeroLote("");
		}
		return datosTxn.getNumeroLote();
	}

	/**
	 * Returns the terminal ID.
	 * 
	 * @return the terminal ID
	 */
	public String getTID() {
		if (datosTxn.getTid() == null) {
			datosTxn.setTid("");
		}
		return datosTxn.getTid();
	}

	public String getCodigoAfiliacion() {
		if (datosTxn.getCodigoAfiliacion() == null) {
			datosTxn.setCodigoAfiliacion("");
		}
		return datosTxn.getCodigoAfiliacion();
	}

	public String getNumeroReferencia() {
		if (datosTxn.getNumeroReferencia() == null) {
			datosTxn.setNumeroReferencia("");
		}
		return datosTxn.getNumeroReferencia();
	}

	public String getNumeroTarjeta() {
		if (datosTxn.getNumeroTarjeta() == null) {
			datosTxn.setNumeroTarjeta("");
		}
		return datosTxn.getNumeroTarjeta();
	}

	public int getTipoTransaccion() {
		int retorno;

		// An empty, null or non-numeric type reads as 0.
		try {
			retorno = Integer.parseInt(datosTxn.getTipoTransaccion());
		} catch (NumberFormatException e) {
			retorno = 0;
		}
		return retorno;

	}

	public Sistema getSistConfiguracion() {
		return sistConfiguracion;
	}

	/**
	 * Returns the secuencia aplication.
	 * 
	 * @return the secuencia aplication
	 */
	public int getNumeroSecuenciaApp() {
		return datosTxn.getNumeroSecApp();
	}

	/**
	 * Returns the last transaction.
	 * 
	 * @return the last transaction
	 */
	public String getUltimaTransaccion() {
		return ultimaTransaccion;
	}

	/**
	 * Returns the last transaction processes.
	 * 
	 * @return the last transaction processes
	 */
	public String getUltimaTransaccionProc() {
		return ultimaTransaccionProc;
	}

	/**
	 * Returns the number identification.
	 * 
	 * @return the number identification.
	 */
	public String getNumeroCedula() {
		return datosTxn.getCedula();
	}

	/**
	 * Returns the fecha expiracion.
	 * 
	 * @return the fecha expiracion.
	 */
	public String getFechaExpiracion() {
		return datosTxn.getFechaExpiracion();
	}

	/**
	 * Periodic task that runs the merchant test while no transaction is in
	 * progress.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			// Skips the test while a transaction is between inicializarAtributos and the end of
			// enviarTxn.
			if (!procesando) {
				// el test periodico no reemplaza la respuesta de la ultima transaccion
				String codigo = datosTxn.getCodRespuesta();
				String mensaje = datosTxn.getMensajeRespuesta();
				try {
					testMerchant("");
				} catch (VposUniversalException e) {
					e.getMessage();
				} finally {
					// Puts the last transaction's response back only if it had a code. Otherwise
					// the test's own code and message remain.
					if (codigo != null && codigo.length() > 0) {
						datosTxn.setCodRespuesta(codigo);
						datosTxn.setMensajeRespuesta(mensaje);
					}
				}
			}
		}
	}

	public boolean isEjecutando() {
		// Read-and-reset. It returns false once after an event-thread operation has finished, then
		// true again until the next one ends. Example: after tarjeta completes, the first call
		// gives false and the second gives true.
		boolean estado = true;
		if (!ejecutando) {
			estado = false;
			ejecutando = true;
		}
		return estado;
	}

	public void setTipoTarjetaRecibido(String tipoTarjetaRecibido) {
		this.tipoTarjetaRecibido = tipoTarjetaRecibido;
	}

	/**
	 * Permite elegir entre comprar con swipe en el equipo o tecleando los
	 * datos de la tarjeta.
	 * 
	 * @param cedula
	 * @param fechaExpiracion
	 * @param numeroTarjeta
	 * @param monto
	 * @param numeroSecuenciaApp
	 * @throws VposUniversalException
	 */

	public void compraModoCliente(final String cedula,
			final String fechaExpiracion, final String numeroTarjeta,
			final String monto, final int numeroSecuenciaApp)
			throws VposUniversalException {

		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						String[] selectionValues = { "Modo Swipe",
								"Modo Teclado Abierto" };
						String initialSelection = "Modo Swipe";
						Object selection = OwnOptionPane.showInputDialog(
								parent, "Seleccione el Tipo de Compra a realizar:",
								"Opciones de Compra",
								javax.swing.JOptionPane.QUESTION_MESSAGE, null,
								selectionValues, initialSelection);

						// The sequence is stored even if the dialog is cancelled. With no
						// selection, no operation runs and no exception is raised.
						datosTxn.setNumeroSecApp(numeroSecuenciaApp);
						if (selection != null && selection.equals(selectionValues[0])) {
							procesarMetodoUniversal(new Tarjeta(parent,
									sistConfiguracion, rutaConf, monto, cedula));
						} else if (selection != null && selection.equals(selectionValues[1])) {
							procesarMetodoUniversal(new TecladoAbierto(
									parent, sistConfiguracion, rutaConf,
									monto, cedula, fechaExpiracion,
									numeroTarjeta));
						}
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			
			String[] selectionValues = { "Modo Swipe", "Modo Teclado Abierto" };
			String initialSelection = "Modo Swipe";
			Object selection = OwnOptionPane.showInputDialog(null,
					"Seleccione el Tipo de Compra a realizar:",
					"Opciones de Compra",
					javax.swing.JOptionPane.QUESTION_MESSAGE, null,
					selectionValues, initialSelection);

			datosTxn.setNumeroSecApp(numeroSecuenciaApp);
			if (selection != null && selection.equals(selectionValues[0])) {
				procesarMetodoUniversal(new Tarjeta(parent, sistConfiguracion,
						rutaConf, monto, cedula));
			} else if (selection != null && selection.equals(selectionValues[1])) {
				procesarMetodoUniversal(new TecladoAbierto(parent,
						sistConfiguracion, rutaConf, monto, cedula,
						fechaExpiracion, numeroTarjeta));
			}
		}

	}

	/***************************************************************************
	 * Compra con financiamiento.
	 * 
	 * @param monto
	 * @param cedula
	 * @throws VposUniversalException
	 */
	public void compraFinanciamiento(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new CompraFinanciamientoFront(
								parent, sistConfiguracion, rutaConf, monto,
								cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				exc.printStackTrace();
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new CompraFinanciamientoFront(parent,
					sistConfiguracion, rutaConf, monto, cedula));
		}

	}

	/***************************************************************************
	 * Operaciones Manuales.
	 * 
	 * @param monto
	 * @param cedula
	 * @throws VposUniversalException
	 */
	public void operacionesManuales(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new InterfazOperacionesManuales(
								parent, sistConfiguracion, rutaConf, monto,
								cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				exc.printStackTrace();
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new InterfazOperacionesManuales(parent,
					sistConfiguracion, rutaConf, monto, cedula));
		}

	}

	/******************************************************************************
	 * Menu de consultas.
	 * 
	 * @param monto
	 * @param cedula
	 * @throws VposUniversalException
	 */
	public void consultas(final String monto, final String cedula)
			throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new ConsultaFront(parent,
								sistConfiguracion, rutaConf, monto, cedula));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				exc.printStackTrace();
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new ConsultaFront(parent, sistConfiguracion,
					rutaConf, monto, cedula));
		}

	}

	/**
	 * Provides the account type: "F.A.L.", "Ahorro", "Corriente" or an empty
	 * string.
	 * 
	 * @return tipo de cuenta.
	 */
	public String getTipoCuenta() {
		if (datosTxn.getTipoCuenta().equals("0")) {
			return "F.A.L.";
		} else if (datosTxn.getTipoCuenta().equals("1")) {
			return "Ahorro";
		} else if (datosTxn.getTipoCuenta().equals("2")) {
			return "Corriente";
		} else {
			return "";
		}
	}

	/**
	 * Realiza la autoconfiguracion del dispositivo.
	 * 
	 * @param tienda
	 *            nombre o sede de la tienda.
	 * @param vtid
	 *            Virtual Terminal ID.
	 * @param id
	 *            identificador de la caja.
	 * @param seqnum
	 *            numero de secuencia.
	 * @throws VposUniversalException
	 */
	public void setConfiguracionCaja(final String tienda, final String vtid,
			final String id, final int seqnum) throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new AutoConfig(parent,
								sistConfiguracion, rutaConf, tienda, vtid, id,
								seqnum));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}

				}
			});
			if (exc != null) {
				exc.printStackTrace();
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new AutoConfig(parent, sistConfiguracion,
					rutaConf, tienda, vtid, id, seqnum));
		}
	}

	/**
	 * Rellena los parametros del tema de modo ampliado.
	 * 
	 * @param fontAmpliado
	 * @param factor
	 * @param jBottonWidth
	 * @param jBottonHeight
	 * @param jComboHeight
	 */
	private static void rellenarModoAmpliado(String fontAmpliado, int factor,
			int jBottonWidth, int jBottonHeight, int jComboHeight) {
		// These are static fields, so they are shared by every instance in the JVM, and the last
		// constructor to run sets them.
		ThemeMetal.fontAmpliado = fontAmpliado;
		ThemeMetal.factor = factor;
		ThemeMetal.jBottonWidth = jBottonWidth;
		ThemeMetal.jBottonHeight = jBottonHeight;
		ThemeMetal.jComboHeight = jComboHeight;

	}
	
	/**
	 * Operaciones para descargar llaves emv.
	 * 
	 * @throws VposUniversalException
	 */
	public void cargarLlavesPublicasEMV() throws VposUniversalException {
		if (sistConfiguracion.isGui4690()) {
			ejecutarEnHiloDeEventos(new Runnable() {
				public void run() {
					try {
						procesarMetodoUniversal(new OpcionCargaDeLlavesPublicasEMV(parent, sistConfiguracion, rutaConf));
					} catch (VposUniversalException e) {
						exc = e;
					} finally {
						ejecutando = false;
					}
				}
			});
			if (exc != null) {
				throw new VposUniversalException(exc);
			}
		} else {
			procesarMetodoUniversal(new OpcionCargaDeLlavesPublicasEMV(parent, sistConfiguracion, rutaConf));
		}
		
	}

}
