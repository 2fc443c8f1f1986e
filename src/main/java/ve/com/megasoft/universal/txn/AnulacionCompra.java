package ve.com.megasoft.universal.txn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.forma.OwnOptionPane;

/**
 * Esta clase se encarga de realizar las anulaciones
 */
public class AnulacionCompra extends AbstractTransaccion {

	private static final String LITERAL_VPOS = "Vpos";

	private transient ImagenAccion opcion;

	/**
	 * Modo de la transaccion original
	 */
	private transient String modoTransaccion = "0";

	/**
	 * Registro de la transaccion original
	 */
	private transient String registroTransaccion = "";

	/**
	 * Número de secuencia original
	 */
	private final transient String secuencia;

	/**
	 * VTID
	 */
	private final transient String vtid;

	/**
	 * Número de documento de la tarjeta o cheque
	 */
	private transient String documento = "";

	/**
	 * Número de tarjeta original (antes de ser enmascarada)
	 */
	private transient String tarjetaSinEnm = "";

	/**
	 * Constructor anulación de compra
	 * 
	 * @param parent
	 *            JFrame que contiene el activador
	 * @param vpos
	 *            Objeto VPos base de la aplicación VposUniversal
	 * @param configuracion
	 *            Bean de configuracion del sistema
	 * @param monto
	 *            Monto de la transacción
	 * @param resource
	 *            Resource del dialogo
	 * @param secuencia
	 *            Número de secuencia original
	 * @param vtid
	 *            VTID original
	 * @throws VposUniversalException
	 */
	public AnulacionCompra(JFrame parent, VPos vpos, Sistema configuracion,
			String monto, String resource, String secuencia, String vtid)
			throws VposUniversalException {
		super(parent, vpos, configuracion, resource, monto, "");
		this.secuencia = secuencia;
		this.vtid = vtid;
	}

	/**
	 * (Non-Javadoc)
	 * 
	 * @throws VposUniversalException
	 * @see ve.com.megasoft.universal.txn.AbstractTransaccion#dialogo()
	 */
	@Override
	protected void dialogo() throws VposUniversalException {
		actualizarDatosTarjeta();
		// The caller's resource is saved here because the lookup dialog below replaces it; the
		// card-swipe branch restores it before the confirmation dialog.
		String tmpResource = resource;
		// With no sequence given, the Anulacion dialog collects it. Otherwise the constructor
		// values are used and the entry counts as accepted. In both cases isAnulacion reads the
		// sequence from datos[7] and the VTID from datos[8].
		if ("".equals(secuencia)) {
			resource = "ve.com.megasoft.universal.resources.bundles.Anulacion";
			super.dialogo();
		} else {
			// Se buscan los datos de la transaccion
			datos[7] = secuencia;
			datos[8] = vtid;
			aceptar = true;
		}
		if (isAnulacion(datos[7], datos[8])) {
			// Modes 0, 8 and 5 require swiping the card. Its masked number must equal the decoded
			// tag 3 of the original record.
			if ("0".equals(modoTransaccion) || "8".equals(modoTransaccion)
					|| "5".equals(modoTransaccion)) {
				opcion = new ImagenAccion(parent, "Número: " + documento,
						Sistema.iDesliceChip, new LecturaBanda(vpos, -1, monto,
								montoAvance), configuracion.getTop(),
						configuracion.getLeft());
				actualizarDatosTarjeta();

				if (opcion.getExcepcionActivacion() != null) {
					throw new VposUniversalException(opcion
							.getExcepcionActivacion().getMessage());
				}
				// Verificando que la tarjeta deslizada sea valida
				String tarjetaAnulacion = enmascararString(vpos
						.getNumeroTarjeta());
				if (tarjetaAnulacion.equals(ve.com.megasoft.util.Util.decode(
						ve.com.megasoft.util.Util.tagMessage(
								registroTransaccion, "3")))) {
					// Masking keeps the last four characters in clear, so these are the card's
					// real last digits.
					this.digitosChequeo = tarjetaAnulacion
							.substring(tarjetaAnulacion.length() - 4);
					this.resource = tmpResource;
					super.dialogo();
					if (this.aceptar) {
						this.datos[4] = "";
						this.vpos.setDigitosChequeo(this.digitosChequeo);
					}
				} else {
					OwnOptionPane
							.showMessageDialog(
									null,
									"Tarjeta no corresponde al número de referencia indicado",
									LITERAL_VPOS, JOptionPane.ERROR_MESSAGE);
					this.aceptar = false;
				}
			} else if ("99".equals(modoTransaccion)) {
				throw new VposUniversalException("Anulación no permitida");

			} else if ("131".equals(modoTransaccion)) {
				// Code 131 keeps the transaction code as its mode because tag 25 is not read for
				// it. The cheque data come from tags 6 and 3 of the original record.
				datos[12] = " (Cheque: " + documento + ")";
				resource = "ve.com.megasoft.universal.resources.bundles.AnulacionCheque";
				datos[4] = "";
				datos[1] = ve.com.megasoft.util.Util.decode(ve.com.megasoft.util.Util
						.tagMessage(registroTransaccion, "6"));
				datos[2] = ve.com.megasoft.util.Util.decode(ve.com.megasoft.util.Util
						.tagMessage(registroTransaccion, "3"));
				super.dialogo();
			} else {
				// Any other mode is voided by typing the card number, which must equal the
				// unmasked number from tag 6. datos[6] gets the VTID before the dialog.
				datos[12] = " (Tarjeta: " + documento + ")";
				this.resource = "ve.com.megasoft.universal.resources.bundles.AnulacionTecladoAbierto";
				this.posVtid = "7";
				datos[4] = "";
				datos[6] = datos[8];
				super.dialogo();
				// Verificando que la tarjeta ingresada sea valida
				if (datos[4].equals(tarjetaSinEnm)) {
					digitosChequeo = datos[4].substring(
							datos[4].length() - 4, datos[4].length());
					this.vpos.setDigitosChequeo(digitosChequeo);
					modo = 1;
					datos[9] = datos[7];
					datos[8] = "0163";
					datos[7] = "";
				} else {
					OwnOptionPane
							.showMessageDialog(
									null,
									"Tarjeta no corresponde al número de referencia indicado",
									LITERAL_VPOS, JOptionPane.ERROR_MESSAGE);
					this.aceptar = false;
				}
			}
		} else {
			// aceptar is false when the lookup dialog was cancelled, so the error appears only
			// after an accepted entry. Clearing it makes accion() do nothing.
			if (this.aceptar) {
				this.aceptar = false;
				OwnOptionPane
						.showMessageDialog(
								null,
								"Identificación de empresa o número de secuencia inválidos.",
								LITERAL_VPOS, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * (Non-Javadoc)
	 * 
	 * @throws VposUniversalException
	 * @see ve.com.megasoft.universal.txn.AbstractTransaccion#accion()
	 */
	@Override
	protected void accion() throws VposUniversalException {
		if (aceptar) {
			AbstractTransaccion trans;
			// The stored card type picks the processor. Both processors get this same datos array,
			// so the values set in dialogo() are what they process.
			if (configuracion
					.getTipoTarjeta(vpos.getTipoTarjeta())
					.equals("Debito")) {
				trans = new Debito(parent, vpos, configuracion, monto, "",
						resource, "-1");
			} else {
				trans = new Credito(parent, vpos, configuracion, monto, "",
						resource);
			}
			trans.setModo(modo);
			trans.datos = this.datos;
			try {
				trans.accion();
			} catch (VposUniversalException e) {
				// Only the two lookup failures are reported and swallowed; any other error
				// propagates to the caller.
				String error = e.getMessage();
				if (error.indexOf("ERROR_GA") > 0) {
					OwnOptionPane
							.showMessageDialog(
									null,
									"Identificación de empresa o número de secuencia inválidos.",
									LITERAL_VPOS, JOptionPane.ERROR_MESSAGE);
				} else if (error.indexOf("ERROR_MJ") > 0) {
					OwnOptionPane
							.showMessageDialog(
									null,
									"La tarjeta no corresponde al número de secuencia indicado",
									LITERAL_VPOS, JOptionPane.ERROR_MESSAGE);
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * Realiza la busqueda del número de secuencia y guarda los datos de la
	 * transacción encontrada.
	 * 
	 * @param seqOrig
	 *            Número de secuencia de la transacción a anular
	 * @param vtid
	 *            VTID al cual se le desea realizar la anulación
	 * @return true si se encontró la transacción a anular, false en caso
	 *         contrario
	 */
	private boolean isAnulacion(String seqOrig, String vtid) {
		// This starts as true only so that a failed file name can turn it false. It is reset
		// before scanning.
		boolean found = true;
		String vtidTmp = vtid;
		BufferedReader in = null;
		String registro = null;
		ve.com.megasoft.bean.Sistema sistConfiguracion = this.vpos
				.getSistConfiguracion();
		String file = "";
		try {
			file = nombreArchivo(sistConfiguracion, vtidTmp);
		} catch (VposUniversalException e1) {
			found = false;
		}
		if (found) {
			try {
				in = new BufferedReader(new FileReader(file));
				registro = in.readLine();
				found = false;
				// The scan stops at the first record whose tag 8 equals the sequence, skipping
				// records with code 163. A non-numeric tag 1 throws NumberFormatException, which
				// is not caught here.
				while (registro != null && !found) {
					int transCode = Integer
							.parseInt(ve.com.megasoft.util.Util.tagMessage(
									registro, "1"));
					if (ve.com.megasoft.util.Util.tagMessage(
							registro, "8").equals(seqOrig)
							&& transCode != 163) {
						found = true;
						/* Salva datos de la transaccion que se va anular */
						modoTransaccion = String.valueOf(transCode);
						registroTransaccion = registro;
						documento = ve.com.megasoft.util.Util.decode(ve.com.megasoft.util.Util
								.tagMessage(registro, "3"));
						tarjetaSinEnm = ve.com.megasoft.util.Util.decode(ve.com.megasoft.util.Util
								.tagMessage(registro, "6"));
						// The void uses the original amount from tag 5, replacing the amount
						// passed to the constructor.
						monto = ve.com.megasoft.util.Util.tagMessage(
								registro, "5");
						montoAvance = "";
						// Except for cheques (131), the mode comes from tag 25 rather than the
						// transaction code.
						if (transCode != 131) {
							modoTransaccion = ve.com.megasoft.util.Util
									.tagMessage(registro, "25");
						}
					}
					registro = in.readLine();
				}
			} catch (IOException e) {
				// A missing control file also lands here, since FileNotFoundException is an
				// IOException.
				found = false;
			} finally {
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
	 * Enmascara la tarjeta.
	 * 
	 * @param valorClaro
	 *            Tarjeta en claro
	 * @return La tarjeta enmascarada
	 */
	private String enmascararString(String valorClaro) {
		// Only values longer than 10 are masked: the first 6 and last 4 stay and the rest become
		// '*'. For example, 16 characters give 6 + 6 '*' + 4. Values of 10 characters or fewer
		// come back unchanged.
		String valorEnmascarado = "";
		int len;
		int maximo = 10;
		valorEnmascarado = valorClaro;
		if (valorEnmascarado.length() > maximo) {
			len = valorEnmascarado.length() - maximo;
		} else {
			len = 0;
			maximo = valorEnmascarado.length();
		}
		char[] complemento = new char[len];
		Arrays.fill(complemento, '*');
		if (valorEnmascarado.length() > 5) {
			valorEnmascarado = valorEnmascarado.substring(0, 6)
					+ (new String(complemento))
					+ valorEnmascarado.substring(len + 6, len + maximo);
		}
		return valorEnmascarado;
	}

	/**
	 * Arma el nombre del archivo donde se encuentran las transacciones del día.
	 * 
	 * @param sistConfiguracion
	 *            Bean de configuracion del sistema
	 * @param vtid
	 *            VTID al cual se le desea realizar la anulación
	 * @return Nombre del archivo generado
	 * @throws VposUniversalException
	 *             Excepcion
	 */
	private String nombreArchivo(
			ve.com.megasoft.bean.Sistema sistConfiguracion, String vtid)
			throws VposUniversalException {
		// Activated: path + VTID + separator + "archivosControl" + separator + VTID + ".txt", and
		// an empty VTID fails. Otherwise no VTID may be given and the configured one is used: path
		// + "archivosControl" + separator + VTID + ".txt".
		StringBuffer file = new StringBuffer();
		file.append(sistConfiguracion.getPath());
		String vtidTmp = vtid;
		if (sistConfiguracion.isActivada()) {
			if ("".equals(vtidTmp)) {
				throw new VposUniversalException();
			}
			file.append(vtidTmp);
			file.append(File.separator);
		} else {
			if (!"".equals(vtidTmp)) {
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
