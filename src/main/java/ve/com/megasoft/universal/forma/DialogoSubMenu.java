package ve.com.megasoft.universal.forma;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.opcion.AnulacionFrontPreaut;
import ve.com.megasoft.universal.opcion.PinCards;
import ve.com.megasoft.universal.opcion.ReportesMesero;
import ve.com.megasoft.universal.txn.AbstractTransaccion;
import ve.com.megasoft.universal.txn.AnulacionCompra;
import ve.com.megasoft.universal.txn.Configuracion;
import ve.com.megasoft.universal.txn.Credito;
import ve.com.megasoft.universal.txn.CreditoManual;
import ve.com.megasoft.universal.txn.CreditoSwipe;
import ve.com.megasoft.universal.txn.Debito;
import ve.com.megasoft.universal.txn.DevolucionCompra;
import ve.com.megasoft.universal.txn.OtrosMedios;
import ve.com.megasoft.universal.txn.Recarga;

/**
 * Sub-menu de una seccion de vposuniversal.ini (las mismas claves del menu
 * principal; tipo&lt;i&gt; es el archivo de recursos de la transaccion y
 * transcode&lt;i&gt; su codigo, si lo tiene). Arma y ejecuta la transaccion
 * elegida segun la opcion que lo abrio (Sistema.getIdTxn()): 1 debito con
 * PIN, 2 preautorizacion, completitud, operacion manual o ajuste, 4
 * miscelaneos, 5 recarga, 6 devolucion, 7 anulacion, 8 otros medios y 0
 * credito o debito segun la tarjeta leida. Las opciones PinCards,
 * ReportesMesero y AnulacionFrontPreaut abren su propio sub-menu.
 */
public class DialogoSubMenu extends DialogoMenuPrincipal {

	private static final long serialVersionUID = 1L;

	/**
	 * The tipo value is appended to this prefix. For example, tipo "Debito" loads the bundle
	 * ve.com.megasoft.universal.resources.bundles.Debito.
	 */
	private static final String BUNDLES = "ve.com.megasoft.universal.resources.bundles.";

	private final transient String monto;
	private final transient String[] otrosDatos;
	private final transient boolean cerrar;
	private final transient int idTxn;
	private transient AbstractTransaccion t = null;
	private transient Exception excMenu = null;
	private transient String montoTransaccion = "";

	/**
	 * Muestra el sub-menu.
	 * 
	 * @param parent
	 *            ventana duena
	 * @param modal
	 *            dialogo modal
	 * @param conf
	 *            configuracion
	 * @param seccion
	 *            seccion con las opciones
	 * @param vpos
	 *            libreria VPos (con la tarjeta leida, si la hay)
	 * @param monto
	 *            monto recibido
	 * @param otrosDatos
	 *            cedula, monto de avance, cheque, vencimiento, tarjeta y
	 *            autorizador recibidos (o null)
	 * @param cerrar
	 *            true: se cierra al ejecutar una opcion; false: queda abierto
	 */
	public DialogoSubMenu(JFrame parent, boolean modal, Sistema conf,
			String seccion, VPos vpos, String monto, String[] otrosDatos,
			boolean cerrar) {
		// vpos must not be null because the configuration path is read from it.
		super(parent, modal, conf, seccion, vpos, vpos.getRutaConfiguracion());
		this.monto = monto == null ? "" : monto;
		// Without data, six null entries are used: cedula, avance, cheque, vencimiento, tarjeta
		// and autorizador, in that order.
		this.otrosDatos = otrosDatos == null ? new String[6] : otrosDatos;
		this.cerrar = cerrar;
		// The operation id is captured before being reset to 0, so that later menus default to
		// choosing by card type. Both steps must happen before mostrarMenu, which blocks.
		idTxn = conf.getIdTxn();
		conf.setIdTxn(0);
		mostrarMenu("Cancelar");
	}

	/**
	 * Arma y envia la transaccion de la opcion elegida.
	 */
	protected void ejecutarOpcion(int indice) {
		String tipo = configuracion.getTipoTxn(seccion, "tipo" + indice);
		excMenu = null;
		try {
			if ("PinCards".equals(tipo)) {
				new PinCards(parent, configuracion, ruta, vpos);
				// These options open their own sub-menu and count as accepted whatever happens
				// inside it.
				buttonFlag = true;
			} else if ("ReportesMesero".equals(tipo)) {
				new ReportesMesero(parent, configuracion, ruta, vpos);
				buttonFlag = true;
			} else if ("AnulacionFrontPreaut".equals(tipo)) {
				t = new AnulacionFrontPreaut(parent, configuracion, ruta, vpos).getTransaccion();
				// Counts as accepted only when a transaction came back and was accepted.
				buttonFlag = t != null && t.isAceptar();
			} else {
				t = crearTransaccion(BUNDLES + tipo, configuracion.getTipoTxn(seccion, "transcode" + indice));
				buttonFlag = t.enviar();
				// The amount is recorded only on this path. The other options leave the previous
				// value.
				montoTransaccion = t.getMonto();
			}
		} catch (VposUniversalException e) {
			excMenu = e;
			buttonFlag = false;
		}
		// When the dialog closes, the error stays available through getExcMenu(). When it stays
		// open, the error is shown once and then cleared.
		if (cerrar) {
			dispose();
		} else if (excMenu != null) {
			OwnOptionPane.showMessageDialog(this, excMenu.getMessage(),
					configuracion.getTitulo(), JOptionPane.ERROR_MESSAGE);
			excMenu = null;
		}
	}

	private AbstractTransaccion crearTransaccion(String resource, String transcode)
			throws VposUniversalException {
		// otrosDatos must have at least six entries. Only the cedula and autorizador entries, and
		// the tarjeta entry where it is tested, are turned from null into an empty string.
		String cedula = valor(otrosDatos[0]);
		switch (idTxn) {
		case 1:
			return new Debito(parent, vpos, configuracion, monto, cedula, resource, "");
		case 2:
			// A transcode selects manual entry. Passing card data (index 4) also passes the expiry
			// (index 3) and autorizador (index 5).
			if (transcode.length() > 0) {
				if (valor(otrosDatos[4]).length() > 0) {
					return new CreditoManual(parent, vpos, configuracion, monto, cedula, resource,
							transcode, otrosDatos[3], otrosDatos[4], valor(otrosDatos[5]));
				}
				return new CreditoManual(parent, vpos, configuracion, monto, cedula, resource, transcode);
			}
			// Swipe, with a preset autorizador only when one was received.
			if (valor(otrosDatos[5]).length() > 0) {
				return new CreditoSwipe(parent, vpos, configuracion, monto, cedula, resource, otrosDatos[5]);
			}
			return new CreditoSwipe(parent, vpos, configuracion, monto, cedula, resource);
		case 4:
			return new Configuracion(parent, vpos, configuracion, resource);
		case 5:
			return new Recarga(parent, vpos, configuracion, monto, cedula, resource, transcode);
		case 6:
			return new DevolucionCompra(parent, vpos, configuracion, monto, cedula, resource);
		case 7:
			return new AnulacionCompra(parent, vpos, configuracion, monto, resource, "", "");
		case 8:
			return new OtrosMedios(parent, vpos, configuracion, monto, cedula, resource, null, true);
		// Any other id, including 0 and 3, chooses debit or credit from the card type reported by
		// vpos.
		default:
			AbstractTransaccion transaccion;
			if ("Debito".equals(configuracion.getTipoTarjeta(vpos.getTipoTarjeta()))) {
				transaccion = new Debito(parent, vpos, configuracion, monto, cedula, resource, "");
			} else {
				transaccion = new Credito(parent, vpos, configuracion, monto, cedula, resource);
			}
			// The advance amount is passed as received and may be null.
			transaccion.setMontoAvance(otrosDatos[1]);
			return transaccion;
		}
	}

	/**
	 * Turns null into an empty string so that length checks can be used.
	 */
	private static String valor(String dato) {
		return dato == null ? "" : dato;
	}

	public AbstractTransaccion getT() {
		return t;
	}

	public Exception getExcMenu() {
		return excMenu;
	}

	public String getMontoTransaccion() {
		return montoTransaccion;
	}
}
