/*
 * Serves one point-of-sale request per socket connection, on its own thread. It reads bytes until
 * the text ends with "\n\r", parses them into a GenericVPOSRequest, checks the amount and sequence
 * number, and dispatches the operation type to a VPosUniversal created for this instance. The XML
 * reply it writes back also ends with "\n\r". Exceptions and validation failures become an error
 * reply through the String overload of construirRespuesta. After the single reply, the streams and
 * socket are closed, so an instance handles one request.
 */
package ve.com.megasoft.universal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import ve.com.megasoft.universal.bean.GenericVPOSRequest;
import ve.com.megasoft.universal.bean.GenericVPOSResponse;
import ve.com.megasoft.universal.bean.RespuestaError;
import ve.com.megasoft.universal.bean.XmlParser;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

/**
 * Clase que atiende una peticion recibida por socket y la procesa con VPosUniversal
 */
public class ServerVpos extends Thread {
	String ruta;

	Socket incoming = null;

	/**
	 * Created in the constructor from ruta, so a configuration failure surfaces as
	 * VposUniversalException before the thread starts; after an operation, its state is what
	 * construirRespuesta(VPosUniversal) reads to build the reply.
	 */
	VPosUniversal vpos;

	/**
	 * Sequence number sent by the client for the current request; it is forced to 0 for type "4",
	 * which carries none.
	 */
	int numeroSecuenciaApp = 0;

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Parallel to cardNickNames: the name at index i maps to the code at the same index, so both
	 * arrays must keep the same length and order when entries are added.
	 */
	private static final String[] cardNames = { "Debito_Maestro", "Cr\u00e9dito", "Visa", "MasterCard", "Maestro", "Amex", "Diners",
			"Ticket_Plazas", "Credito_Sambil", "Credito_Sisa", "Credito_FondoComun", "Contacto_Epa", "Credito_Rattan", "Credito_Epa",
			"Sodexho", "Cesta_Ticket", "Locatel", "Cards_Privada", "BCACOMUNIT", "Club_Inteligente", "Visa_Electron", "Credito_PrivadoEPACR",
			"Check", "Recarga", "Efectivo", "Pago Otros Medios", "CEDULA_DEL_BUEN_VIVIR" };

	/**
	 * Codes need not be unique: indexes 8 and 9 both give "CRS".
	 */
	private static final String[] cardNickNames = { "DT", "CR", "VA", "MC", "MO", "AX", "DC", "TKP", "CRS", "CRS",
			"CRFC", "CTOE", "CRRT", "CRE", "SX", "CTK", "LC", "CPD", "BCACOMUNIT", "CIT", "VAE", "CREPACR",
			"CQ", "RG", "EF", "POM", "CIBV" };

	/**
	 * Metodo Constructor
	 * 
	 * @param incoming
	 *            socket
	 * @param ruta
	 *            ruta de primer archivo
	 */
	public ServerVpos(Socket incoming, String ruta) throws VposUniversalException {
		this.incoming = incoming;
		this.ruta = ruta;

		vpos = new VPosUniversal(this.ruta);
	}

	/**
	 * Lee la peticion del socket, ejecuta la operacion solicitada y envia la respuesta
	 */
	private void atenderPeticion() {
		GenericVPOSRequest vposBeanRequest = null;
		String tipoOperacion = null;
		String monto;
		InputStream reader = null;
		boolean ok = true;
		String xml = null;
		OutputStream out = null;
		StringBuffer stream = new StringBuffer();
		try {
			reader = incoming.getInputStream();
			out = incoming.getOutputStream();
			byte cbuf[] = new byte[BUFFER_SIZE];
			int bytesLeidos = 0;
			do {
				bytesLeidos = reader.read(cbuf, 0, BUFFER_SIZE);
				// The whole accumulated text is checked each time, so a terminator split across
				// two reads is still found; end of stream also ends the loop, and whatever was
				// read is parsed as is.
				if (bytesLeidos != -1) {
					stream.append(new String(cbuf, 0, bytesLeidos));
					// la peticion termina con "\n\r"
					if (stream.toString().endsWith("\n\r")) {
						break;
					}
				}
				else {
					break;
				}
			} while (true);
			vposBeanRequest = XmlParser.getBeanRequest(stream.toString());
			tipoOperacion = vposBeanRequest.getTipoDeOperacion();
			monto = vposBeanRequest.getMonto();
			// The request's modifiable flag is copied into this instance's configuration before
			// any operation is dispatched.
			vpos.getSistConfiguracion().setCampoEditable(vposBeanRequest.isModifiable());
			// 2: preautorizacion, 5: completitud
			if (tipoOperacion.equals("2") || tipoOperacion.equals("5")) {
				// A missing amount becomes an empty string and is not validated; a present one is
				// validated, and any error reply stored in xml blocks the dispatch below.
				if (monto == null) {
					monto = "";
				}
				else {
					xml = validarMonto(vposBeanRequest.getMonto());
				}
			}
			// 4: consulta de la ultima transaccion procesada
			if (tipoOperacion.equals("4")) {
				numeroSecuenciaApp = 0;
			}
			else {
				// A non-numeric sequence number yields the parameter error, and no operation is
				// called.
				try {
					numeroSecuenciaApp = Integer.parseInt(vposBeanRequest.getNumeroSecuenciaOpera());
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					xml = construirRespuesta("VPOS_ERROR_GA: REVISE PARAMETROS DE ENTRADA ERRADOS");
					ok = false;
				}
			}
			// Dispatch runs only when no error reply has been built yet; a type outside "1" to "5"
			// calls nothing but still falls through to a reply built from vpos state.
			if (xml == null) {
				if (tipoOperacion.equals("1")) {
					vpos.compraModoCliente(vposBeanRequest.getCedula(), vposBeanRequest.getFechaExpiracion(), vposBeanRequest.getNumeroTarjeta(), monto, numeroSecuenciaApp);
				}
				else if (tipoOperacion.equals("2")) {
					vpos.preautorizacion(monto, vposBeanRequest.getCedula(), numeroSecuenciaApp, vposBeanRequest.getNumeroTarjeta(), vposBeanRequest.getFechaExpiracion());
				}
				else if (tipoOperacion.equals("5")) {
					vpos.completitud(monto, vposBeanRequest.getCedula(), numeroSecuenciaApp, vposBeanRequest.getNumeroTarjeta(), vposBeanRequest.getFechaExpiracion(), vposBeanRequest.getAutorizador());
				}
				else if (tipoOperacion.equals("3")) {
					try {
						// The original merchant sequence of the transaction to cancel must also be
						// numeric, or the same parameter error is returned.
						int sec = Integer.parseInt(vposBeanRequest.getNumeroSecuenciaOriginalMerchant());
						vpos.anulacion(sec, numeroSecuenciaApp, vposBeanRequest.getCedula());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						xml = construirRespuesta("VPOS_ERROR_GA: REVISE PARAMETROS DE ENTRADA ERRADOS");
						ok = false;
					}
				}
				else if (tipoOperacion.equals("4")) {
					vpos.consultaUltimaTransaccionProcesada("");
					// A transaction type of -99 after the query counts as a failure, and the reply
					// carries the code and message vpos reports.
					if (vpos.getTipoTransaccion() == -99) {
						xml = construirRespuesta("VPOS_ERROR_" + vpos.getCodRespuesta() + ": " + vpos.getMensajeRespuesta());
						ok = false;
					}
				}
				// ok is false only where an error reply is already stored, so the success reply
				// never overwrites it.
				if (ok) {
					xml = construirRespuesta(vpos);
				}
			}
		} catch (VposUniversalException e) {
			e.printStackTrace();
			xml = construirRespuesta(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			xml = construirRespuesta(e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
			xml = construirRespuesta(e.getMessage());
		} finally {
			// The reply is written, flushed and its stream closed before the socket; the nested
			// finally closes the socket even if writing fails.
			try {
				if (out != null) {
					out.write(xml.getBytes());
					out.flush();
					out.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (incoming != null) {
						incoming.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void run() {
		atenderPeticion();
	}

	/**
	 * Valida el monto recibido (en centimos)
	 * 
	 * @param montoIn
	 * @return respuesta de error, o null si el monto es valido
	 */
	private String validarMonto(String montoIn) {
		double monto;
		String xml = null;
		try {
			// The amount arrives in hundredths: "150" gives 1.5 and passes, while "99" gives 0.99
			// and is rejected; zero, negatives and non-numeric text also return an error reply
			// instead of null.
			monto = Double.parseDouble(montoIn);
			monto = monto / 100;
			if (monto < 1) {
				System.out.println("MONTO " + monto);
				xml = construirRespuesta("VPOS_ERROR_FD:MONTO INVALIDO");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			xml = construirRespuesta("VPOS_ERROR_FD:MONTO INVALIDO (" + e.getMessage() + ")");
		} catch (Exception e) {
			e.printStackTrace();
			xml = construirRespuesta("VPOS_ERROR_FD:MONTO INVALIDO (" + e.getMessage() + ")");
		}
		return xml;
	}

	/**
	 * Metodo para construir la respuesta a enviar al Ecr
	 * 
	 * @param vpos
	 * @return
	 */
	private String construirRespuesta(VPosUniversal vpos) {
		GenericVPOSResponse vposBeanResponse = new GenericVPOSResponse();
		String retorno = null;
		// A transaction type of 0 is reported as timeout or user cancellation with code "AM", and
		// no other field is filled.
		if (vpos.getTipoTransaccion() == 0) {
			vposBeanResponse.setCodigoDeRespuesta("AM");
			vposBeanResponse.setDescripcionDeRespuesta("TIEMPO EXPIRADO PARA INTRODUCIR LOS DATOS O TRANSACCION CANCELADA POR EL USUARIO");
		}
		else {
			vposBeanResponse.setCodigoDeRespuesta(vpos.getCodRespuesta());
			vposBeanResponse.setDescripcionDeRespuesta(vpos.getMensajeRespuesta());
			vposBeanResponse.setNombredelPayment(vpos.getNombreAutorizador());
			vposBeanResponse.setNumeroDeAprobacion(vpos.getNumeroAutorizacion());
			// A merchant sequence of 0 is sent as an empty string rather than "0".
			vposBeanResponse.setNumerodeSecuenciaMerchant((vpos.getNumSeq() == 0) ? "" : String.valueOf(vpos.getNumSeq()));
			vposBeanResponse.setNumerodeSecuenciaOpera(String.valueOf(vpos.getNumeroSecuenciaApp()));
			vposBeanResponse.setTipoDeTransaccion(String.valueOf(vpos.getTipoTransaccion()));
			vposBeanResponse.setNumeroTarjeta(vpos.getNumeroTarjeta());
			vposBeanResponse.setCedula(vpos.getNumeroCedula());
			vposBeanResponse.setNumeroDeUltimaSecuenciaMerchant(vpos.getUltimaTransaccion());
			vposBeanResponse.setTipoTarjeta(getTipoTarjeta(vpos));
			vposBeanResponse.setVtid(vpos.getTerminalVirtual());
			// An empty date leaves the field unset; otherwise "1225", for example, is sent as
			// "2512".
			if (vpos.getFechaExpiracion().length() > 0) {
				// se invierte el orden de la fecha: los dos primeros caracteres pasan al final
				vposBeanResponse.setFechaExpiracion(vpos.getFechaExpiracion().substring(2) + vpos.getFechaExpiracion().substring(0, 2));
			}
		}
		try {
			// The "\n\r" suffix matches the terminator the request reader waits for; if XML
			// building fails, the exception message is returned without it.
			retorno = XmlParser.getXMLResponse(vposBeanResponse) + "\n\r";
		} catch (Throwable e) {
			e.printStackTrace();
			retorno = e.getMessage();
		}
		return retorno;
	}

	/**
	 * Obtenemos el codigo corto del tipo de tarjeta
	 * 
	 * @param vpos
	 */
	private String getTipoTarjeta(VPosUniversal vpos) {
		// Starts from the product name, so an unknown name is returned unchanged; the first exact,
		// case-sensitive match replaces it: "Visa" gives "VA".
		String result = vpos.getTipoProducto();
		for (int i = 0; i < cardNames.length; i++) {
			if (vpos.getTipoProducto().equals(cardNames[i])) {
				result = cardNickNames[i];
				break;
			}
		}
		return result;
	}

	/**
	 * Metodo para construir la respuesta de error a enviar al Ecr
	 * 
	 * @param error
	 * @return
	 */
	private String construirRespuesta(String error) {
		// Util.detalleRespuesta turns the message into a code and a description; only those two
		// fields are set, unlike the success reply.
		RespuestaError respError = Util.detalleRespuesta(error);
		GenericVPOSResponse vposBeanResponse = new GenericVPOSResponse();
		vposBeanResponse.setCodigoDeRespuesta(respError.getCodigo());
		vposBeanResponse.setDescripcionDeRespuesta(respError.getDescripcion());
		String retorno = null;
		try {
			retorno = XmlParser.getXMLResponse(vposBeanResponse) + "\n\r";
		} catch (Exception e) {
			e.printStackTrace();
			retorno = e.getMessage();
		}
		return retorno;
	}
}
