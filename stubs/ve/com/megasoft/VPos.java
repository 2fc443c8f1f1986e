package ve.com.megasoft;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import ve.com.megasoft.bean.DatosTeclado;
import ve.com.megasoft.bean.Sistema;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.util.IniFile;
import ve.com.megasoft.util.Util;

/**
 * Sustituto sencillo de la libreria VPos de MegaSoft (no disponible), que
 * maneja el PIN pad, el lector de cheques y la comunicacion con el banco.
 * Aqui no hay dispositivos ni banco: la tarjeta y el cheque "leidos" son los
 * de la seccion [emulador] de vposconf.ini, y cada operacion se responde a
 * partir de sus datos. Aprueba con codigo 00, numero de autorizacion
 * calculado y secuencia (contadores.ini de [path]) aumentada en uno; rechaza con
 * VPosException "VPOS_ERROR_XX: texto" si los datos no sirven. Escribe lo que
 * el proyecto lee: vouchers, vpos.txt, ultTxnProc.txt, el diario
 * archivosControl/&lt;vtid&gt;.txt, los reportes de cierre y pre-cierre.
 * <p>
 * Codigo de transaccion (datos[4], o el transcode de datosManuales): 16
 * consulta, 17 consulta de financiamiento, 101 test, 111 reverso, 131 cheque,
 * 136 consumo, 163 anulacion, 181 ajuste de consumo, 205 y 206 otros medios,
 * 27 acreditacion; datos[4] vacio es cierre (o anulacion si hay secuencia en
 * datos[7]) y datos[5]=800 es carga de llaves EMV. Cualquier otro codigo es
 * una venta con tarjeta.
 */
public class VPos {
	/** Bitacora de la libreria; se usa sin instancia de VPos. */
	public static final Bitacora logVPos = new Bitacora();

	private static final String SEP = File.separator;

	private final String rutaConf;
	private final Sistema sistema;
	private final IniFile conf;

	private String numeroTarjeta = "";
	private String fechaVencimiento = "";
	private String marcaTarjeta = "";
	private char tipoTarjeta = ' ';
	private String modoEntrada = "";
	private boolean emv = false;
	private String mensajeError = "";
	private String montoRecibidoEMV = "";
	private String montoAvanceEMV = "";
	private String numeroCuenta = "";
	private String numeroCheque = "";
	private String digitosChequeo = "";

	private String codRespuesta = "";
	private String codRespuestaAvance = "";
	private String mensajeRespuesta = "";
	private String numeroAutorizacion = "";
	private String numeroReferencia = "";
	private String numeroLote = "";
	private String vtid = "";
	private String fechaTransaccion = "";
	private String horaTransaccion = "";
	private String tipoTransaccion = "";
	private String amount = "";
	private String tipoCuenta = "";
	private String nombreVoucher = "";
	private String archivoCierre = "";
	private boolean copiaVoucher = false;
	private int numSeq = 0;

	/**
	 * Carga la configuracion de &lt;rutaConf&gt;vposconf.ini.
	 * 
	 * @throws VPosException
	 *             si no se puede leer.
	 */
	public VPos(String rutaConf) throws VPosException {
		this.rutaConf = rutaConf;
		sistema = new Sistema(rutaConf);
		conf = sistema.getVposConf();
	}

	/**
	 * Igual, con los datos del teclado virtual para las solicitudes propias.
	 */
	public VPos(String rutaConf, DatosTeclado teclado) throws VPosException {
		this(rutaConf);
	}

	public static String getVersion() {
		return "VPos 1.0 (sustituto)";
	}

	/**
	 * Prefijo escribible de los archivos de control: la carpeta [path] path.
	 */
	public static String getControlFilePath(String rutaConf) {
		String path = rutaConf;
		try {
			path = new IniFile(rutaConf + "vposconf.ini").getString("path", "path", rutaConf);
		} catch (VPosException e) {
			e.getMessage();
		}
		new File(path).mkdirs();
		return path;
	}

	// Lectura de dispositivos

	/**
	 * Lee la tarjeta de [emulador]: tarjeta, vencimiento (AAMM), tipo, marca
	 * y chip. Sin tarjeta queda el codigo LB en getMensajeError.
	 */
	public void lecturaBanda(String mensaje, int tipo, String monto,
			String montoAvance) throws VPosException {
		removeCardProcess();
		mensajeError = "";
		String tarjeta = emulador("tarjeta");
		if (tarjeta.length() < 12) {
			mensajeError = "LB";
			return;
		}
		numeroTarjeta = tarjeta;
		fechaVencimiento = emulador("vencimiento");
		tipoTarjeta = (emulador("tipo") + " ").charAt(0);
		marcaTarjeta = emulador("marca");
		emv = "1".equals(emulador("chip"));
		modoEntrada = emv ? "5" : "0";
		montoRecibidoEMV = monto == null ? "" : monto;
		montoAvanceEMV = montoAvance == null ? "" : montoAvance;
	}

	/**
	 * Lee el cheque de [emulador]: cuenta y cheque. Sin cuenta queda el codigo
	 * LC en getMensajeError.
	 */
	public void lecturaCheque(String mensaje) throws VPosException {
		mensajeError = "";
		numeroCuenta = emulador("cuenta");
		numeroCheque = emulador("cheque");
		if (numeroCuenta.length() == 0) {
			mensajeError = "LC";
		}
	}

	public void startEMV(String monto, String montoAvance, int tipo)
			throws VPosException {
		montoRecibidoEMV = monto;
		montoAvanceEMV = montoAvance;
	}

	/** Retira la tarjeta: olvida sus datos. */
	public void removeCardProcess() throws VPosException {
		numeroTarjeta = "";
		fechaVencimiento = "";
		marcaTarjeta = "";
		tipoTarjeta = ' ';
		modoEntrada = "";
		emv = false;
	}

	/**
	 * Datos de tarjeta de la consulta de financiamiento (etiquetas 1 a 10).
	 */
	public void setTarjeta(String[] campos) throws VPosException {
		numeroTarjeta = Util.decode(campos[5]);
		fechaVencimiento = campos[6];
		tipoTarjeta = 'C';
		marcaTarjeta = marca(numeroTarjeta);
		modoEntrada = "0";
	}

	public void setDigitosChequeo(String digitos) {
		digitosChequeo = digitos;
	}

	// Operaciones

	public void datosExternos(String d0, String d1, String d2, String d3,
			String d4, String d5, String d6, String d7, String d8, String d9,
			String d10) throws VPosException {
		datosExternos(d0, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, null);
	}

	/**
	 * Transaccion con datos externos: datos[1] monto, datos[2] tipo de
	 * cuenta, datos[4] codigo, datos[5] cheque, datos[6] cuenta, datos[7]
	 * secuencia original, datos[8] vtid.
	 */
	public void datosExternos(String d0, String d1, String d2, String d3,
			String d4, String d5, String d6, String d7, String d8, String d9,
			String d10, String[] adicionales) throws VPosException {
		String[] d = { d0, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10 };
		int codigo;
		String original = "";
		if ("800".equals(d5)) {
			codigo = 800;
		} else if ("".equals(d4)) {
			codigo = "".equals(d7) ? 0 : 163;
			original = d7;
		} else {
			codigo = codigo(d4);
			original = d7;
		}
		procesar(codigo, d, valor(d8), original, adicionales);
	}

	public void datosManuales(String d0, String d1, String d2, String d3,
			String d4, String d5, String d6, String d7, String d8, String d9,
			String d10, int modo) throws VPosException {
		datosManuales(d0, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, modo, null);
	}

	/**
	 * Transaccion con tarjeta digitada: datos[4] tarjeta, datos[5]
	 * vencimiento MMAA, datos[6] vtid, datos[8] transcode, datos[9] secuencia
	 * original.
	 */
	public void datosManuales(String d0, String d1, String d2, String d3,
			String d4, String d5, String d6, String d7, String d8, String d9,
			String d10, int modo, String[] adicionales) throws VPosException {
		String[] d = { d0, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10 };
		int codigo = codigo(d8);
		if (codigo != 163) {
			numeroTarjeta = valor(d4);
			String mmaa = valor(d5);
			fechaVencimiento = mmaa.length() == 4 ? mmaa.substring(2) + mmaa.substring(0, 2) : "";
			tipoTarjeta = 'C';
			marcaTarjeta = marca(numeroTarjeta);
			modoEntrada = "1";
		}
		procesar(codigo, d, valor(d6), valor(d9), adicionales);
	}

	/**
	 * Responde la operacion y escribe sus archivos.
	 */
	private void procesar(int codigo, String[] d, String vtidRecibido,
			String original, String[] adicionales) throws VPosException {
		codRespuesta = "";
		codRespuestaAvance = "";
		mensajeRespuesta = "";
		nombreVoucher = "";
		copiaVoucher = false;
		iniciar(vtidRecibido);
		tipoTransaccion = String.valueOf(codigo);
		tipoCuenta = valor(d[2]);
		if (sistema.isActivada() && (vtid.length() == 0
				|| !("," + sistema.getTermCod() + ",").contains("," + vtid + ","))) {
			rechazar("GA", "IDENTIFICACION DE EMPRESA INVALIDA");
		}
		switch (codigo) {
		case 0:
			cierre(true);
			aprobar("CIERRE EXITOSO");
			return;
		case 101:
			aprobar("TEST EXITOSO");
			return;
		case 800:
			aprobar("LLAVES EMV RECIBIDAS");
			return;
		case 111:
		case 163:
		case 181:
			String registro = buscar(original, codigo == 181 ? 136 : -1);
			if (codigo == 163 && digitosChequeo.length() > 0
					&& !Util.decode(Util.tagMessage(registro, "6")).endsWith(digitosChequeo)) {
				rechazar("MJ", "LA TARJETA NO CORRESPONDE A LA SECUENCIA");
			}
			amount = codigo == 181 ? formato(monto(d[1])) : Util.tagMessage(registro, "5");
			if (codigo != 181) {
				numeroTarjeta = Util.decode(Util.tagMessage(registro, "6"));
			}
			registrar(codigo, original);
			return;
		default:
		}
		boolean conTarjeta = codigo != 131 && codigo != 205 && codigo != 206 && codigo != 27;
		if (conTarjeta && numeroTarjeta.length() < 12) {
			rechazar("TI", "TARJETA INVALIDA");
		}
		if (conTarjeta && vencida(fechaVencimiento)) {
			rechazar("TV", "TARJETA VENCIDA");
		}
		double monto = monto(d[1]);
		boolean montoCero = codigo == 10 || codigo == 16 || codigo == 205 || codigo == 206;
		if (monto < 0 || monto == 0 && !montoCero) {
			rechazar("FD", "MONTO INVALIDO");
		}
		amount = formato(monto);
		if (codigo == 131) {
			numeroCheque = valor(d[5]);
			numeroCuenta = valor(d[6]);
			if (numeroCuenta.length() != 20 || numeroCheque.length() == 0) {
				rechazar("CI", "DATOS DE CHEQUE INVALIDOS");
			}
		}
		if (codigo == 16) {
			aprobar("CONSULTA EXITOSA");
		} else if (codigo == 17) {
			consultaFinanciamiento(d);
			aprobar("CONSULTA EXITOSA");
		} else {
			registrar(codigo, "");
		}
	}

	/**
	 * Aprueba una transaccion financiera: secuencia, autorizacion, diario y
	 * voucher.
	 */
	private void registrar(int codigo, String original) throws VPosException {
		IniFile contadores = sistema.getContadores();
		numSeq = contadores.getInt("vtid", "seqnum", 0) + 1;
		contadores.setInt("vtid", "seqnum", numSeq);
		contadores.flush();
		numeroReferencia = Util.stringFormatRight("" + numSeq, 6).replace(' ', '0');
		int clave = (numeroTarjeta + numeroCuenta + amount + numSeq + horaTransaccion).hashCode();
		numeroAutorizacion = Util.stringFormatRight("" + Math.abs(clave % 1000000), 6).replace(' ', '0');
		codRespuesta = "00";
		codRespuestaAvance = codigo == 10 ? "00" : "";
		mensajeRespuesta = "APROBADA";
		boolean cheque = codigo == 131;
		String record = "<1>" + codigo + "</1><2>" + vtid + "</2><3>"
				+ Util.encode(cheque ? numeroCheque : enmascarar(numeroTarjeta)) + "</3><5>" + amount
				+ "</5><6>" + Util.encode(cheque ? amount : numeroTarjeta) + "</6><8>" + numSeq
				+ "</8><9>" + original + "</9><25>" + (cheque ? "" : modoEntrada) + "</25>";
		escribir(carpeta("archivosControl") + vtid + ".txt", record, true);
		String voucher = voucher("APROBADA");
		nombreVoucher = sistema.getPath() + "voucher.txt";
		escribir(nombreVoucher, voucher, false);
		copiaVoucher = sistema.getCopias() > 1;
		if (copiaVoucher) {
			escribir(sistema.getPath() + "vouchera.txt", voucher, false);
		}
		escribir(sistema.getPath() + "vpos.txt", voucher, false);
		escribir(sistema.getPath() + "ultTxnProc.txt", voucher, false);
	}

	private void aprobar(String mensaje) {
		codRespuesta = "00";
		mensajeRespuesta = mensaje;
	}

	/**
	 * Rechaza la transaccion con el texto de [errores] o el indicado.
	 */
	private void rechazar(String codigo, String texto) throws VPosException {
		codRespuesta = codigo;
		String error = sistema.getTextError(codigo);
		mensajeRespuesta = error.length() > 0 ? error : texto;
		try {
			escribir(sistema.getPath() + "ultTxnProc.txt", voucher("NEGADA " + codigo + " "
					+ mensajeRespuesta), false);
		} catch (VPosException e) {
			e.getMessage();
		}
		throw new VPosException("VPOS_ERROR_" + codigo + ": " + mensajeRespuesta);
	}

	/**
	 * Registro del diario con la secuencia dada (y el codigo, si no es -1)
	 * que no haya sido anulado.
	 */
	private String buscar(String secuencia, int codigo) throws VPosException {
		String encontrado = null;
		List registros = diario();
		for (int i = 0; i < registros.size(); i++) {
			String registro = (String) registros.get(i);
			String tipo = Util.tagMessage(registro, "1");
			if (secuencia.equals(Util.tagMessage(registro, "8")) && !"163".equals(tipo)
					&& (codigo == -1 || String.valueOf(codigo).equals(tipo))) {
				encontrado = registro;
			}
			if (encontrado != null && "163".equals(tipo)
					&& secuencia.equals(Util.tagMessage(registro, "9"))) {
				encontrado = null;
			}
		}
		if (encontrado == null || secuencia.length() == 0) {
			rechazar("GA", "IDENTIFICACION DE EMPRESA O SECUENCIA INVALIDA");
		}
		return encontrado;
	}

	/**
	 * Escribe el reporte del lote (cierre o pre-cierre). El cierre exige los
	 * consumos ajustados, guarda el resumen en cierres/, vacia el diario y
	 * pasa al lote siguiente.
	 */
	private void cierre(boolean cerrar) throws VPosException {
		List registros = diario();
		List ajustados = new ArrayList();
		for (int i = 0; i < registros.size(); i++) {
			if ("181".equals(Util.tagMessage((String) registros.get(i), "1"))) {
				ajustados.add(Util.tagMessage((String) registros.get(i), "9"));
			}
		}
		StringBuffer reporte = new StringBuffer(encabezado());
		reporte.append(cerrar ? "CIERRE DE LOTE " : "PRE-CIERRE DEL LOTE ").append(numeroLote).append("\n");
		reporte.append(fechaTransaccion).append(" ").append(horaTransaccion).append("\n\n");
		double total = 0;
		for (int i = 0; i < registros.size(); i++) {
			String registro = (String) registros.get(i);
			String tipo = Util.tagMessage(registro, "1");
			boolean consumo = "136".equals(tipo);
			boolean ajustado = consumo && ajustados.contains(Util.tagMessage(registro, "8"));
			if (cerrar && consumo && !ajustado) {
				rechazar("AH", "EXISTEN CONSUMOS NO AJUSTADOS");
			}
			// el consumo ajustado se lista, pero su monto es el de su ajuste
			double monto = ajustado ? 0 : monto(Util.tagMessage(registro, "5"));
			total += "163".equals(tipo) ? -monto : monto;
			reporte.append("SEC ").append(Util.tagMessage(registro, "8")).append("  OPER ")
					.append(tipo).append("  ").append(Util.tagMessage(registro, "5")).append("\n");
		}
		reporte.append("\nTRANSACCIONES: ").append(registros.size()).append("\nTOTAL: ").append(formato(total)).append("\n");
		archivoCierre = sistema.getPath() + (cerrar ? "cierre.txt" : "precierre.txt");
		escribir(archivoCierre, reporte.toString(), false);
		if (cerrar) {
			String sufijo = sistema.isPersistentSettlement()
					? "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) : "";
			escribir(carpeta("cierres") + "Cierre_Caja_" + vtid + sufijo + "_resumen.txt",
					reporte.toString(), false);
			new File(carpeta("archivosControl") + vtid + ".txt").delete();
			IniFile contadores = sistema.getContadores();
			contadores.setInt("vtid", "lote", Integer.parseInt(numeroLote) + 1);
			contadores.flush();
		}
	}

	/**
	 * Deja la consulta de financiamiento, con los planes de [emulador]
	 * planes, para la compra financiada.
	 */
	private void consultaFinanciamiento(String[] d) throws VPosException {
		String planes = Util.replace(emulador("planes"), ",", File.pathSeparator);
		String registro = "<1>17</1><2>" + vtid + "</2><3>" + Util.encode(valor(d[0]))
				+ "</3><4>" + Util.encode(valor(d[3])) + "</4><5>" + valor(d[2]) + "</5><6>"
				+ Util.encode(numeroTarjeta) + "</6><7>" + fechaVencimiento + "</7><8>" + amount
				+ "</8><9></9><10>" + planes + "</10>";
		escribir(carpeta("archivosControl") + sistema.getVtId() + "_consulta_financiamiento.txt",
				registro, false);
	}

	/**
	 * Terminal (el recibido solo en multiempresa), fecha, hora y lote de la
	 * operacion.
	 */
	private void iniciar(String vtidRecibido) throws VPosException {
		vtid = sistema.isActivada() ? vtidRecibido : sistema.getVtId();
		Date ahora = new Date();
		fechaTransaccion = new SimpleDateFormat("dd/MM/yyyy").format(ahora);
		horaTransaccion = new SimpleDateFormat("HH:mm:ss").format(ahora);
		numeroLote = String.valueOf(sistema.getContadores().getInt("vtid", "lote", 1));
	}

	public void voucherPrecierre(String vtidPrecierre) throws VPosException {
		iniciar(vtidPrecierre);
		cierre(false);
	}

	public void loginProductos(String vtidLogin) throws VPosException {
		codRespuesta = "00";
		mensajeRespuesta = "LOGIN DE LEALTAD EXITOSO";
	}

	public String reporteMeseroResumen(int idMesero, String vtidMesero)
			throws VPosException {
		return reporteMesero(idMesero, vtidMesero, false);
	}

	public String reporteMeseroDetalle(int idMesero, String vtidMesero)
			throws VPosException {
		return reporteMesero(idMesero, vtidMesero, true);
	}

	/**
	 * Reporte de las transacciones del lote abierto para un mesero.
	 */
	private String reporteMesero(int idMesero, String vtidMesero, boolean detalle)
			throws VPosException {
		iniciar(vtidMesero);
		List registros = diario();
		StringBuffer reporte = new StringBuffer(encabezado());
		reporte.append("MESERO: ").append(idMesero).append("\n\n");
		double total = 0;
		for (int i = 0; i < registros.size(); i++) {
			String registro = (String) registros.get(i);
			total += monto(Util.tagMessage(registro, "5"));
			if (detalle) {
				reporte.append("SEC ").append(Util.tagMessage(registro, "8")).append("  ")
						.append(Util.tagMessage(registro, "5")).append("\n");
			}
		}
		reporte.append("TRANSACCIONES: ").append(registros.size()).append("\nTOTAL: ").append(formato(total)).append("\n");
		String archivo = sistema.getPath() + "mesero.txt";
		escribir(archivo, reporte.toString(), false);
		return archivo;
	}

	/**
	 * Firma capturada: una imagen en blanco del tamano del area de firma.
	 */
	public String capturarFirma(String vtidFirma) throws VPosException {
		String archivo = sistema.getPath() + "firma" + vtidFirma + ".png";
		BufferedImage imagen = new BufferedImage(
				Math.max(1, sistema.getFinEjeX() - sistema.getInicioEjeX()),
				Math.max(1, sistema.getFinEjeY() - sistema.getInicioEjeY()),
				BufferedImage.TYPE_INT_RGB);
		Graphics g = imagen.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, imagen.getWidth(), imagen.getHeight());
		g.dispose();
		try {
			ImageIO.write(imagen, "png", new File(archivo));
		} catch (IOException e) {
			throw new VPosException("VPOS_ERROR_FI: NO SE PUDO GUARDAR LA FIRMA");
		}
		return archivo;
	}

	/** Carga las llaves al PIN pad y borra la marca de recarga. */
	public void cargarLlavesAlPINPad() throws VPosException {
		conf.setInt("emv", "cargarLlaves", 0);
		conf.flush();
	}

	// Archivos

	private String carpeta(String nombre) {
		String carpeta = sistema.getPath() + (sistema.isActivada() ? vtid + SEP : "") + nombre + SEP;
		new File(carpeta).mkdirs();
		return carpeta;
	}

	private List diario() throws VPosException {
		List registros = new ArrayList();
		File archivo = new File(carpeta("archivosControl") + vtid + ".txt");
		if (archivo.isFile()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(archivo));
				String registro;
				while ((registro = in.readLine()) != null) {
					if (registro.length() > 0) {
						registros.add(registro);
					}
				}
				in.close();
			} catch (IOException e) {
				throw new VPosException("VPOS_ERROR_AL: NO SE PUDO LEER " + archivo);
			}
		}
		return registros;
	}

	private void escribir(String archivo, String texto, boolean agregar)
			throws VPosException {
		try {
			new File(archivo).getAbsoluteFile().getParentFile().mkdirs();
			FileWriter out = new FileWriter(archivo, agregar);
			out.write(texto + (agregar ? "\r\n" : ""));
			out.close();
		} catch (IOException e) {
			throw new VPosException("VPOS_ERROR_AE: NO SE PUDO ESCRIBIR " + archivo);
		}
	}

	private String encabezado() {
		return sistema.getEncabezado1() + "\n" + sistema.getLocalidad() + "  RIF: "
				+ sistema.getRif() + "\nTERMINAL: " + sistema.getId() + "  VTID: " + vtid
				+ "  LOTE: " + numeroLote + "\n";
	}

	private String voucher(String resultado) {
		return encabezado() + emulador("banco") + "\nOPERACION: " + tipoTransaccion
				+ "\nFECHA: " + fechaTransaccion + "  HORA: " + horaTransaccion
				+ "\nTARJETA: " + enmascarar(numeroTarjeta) + "  " + marcaTarjeta
				+ "\nSECUENCIA: " + numSeq + "  REF: " + numeroReferencia + "  AUT: "
				+ numeroAutorizacion + "\nMONTO: " + amount + "\n" + resultado + "\n";
	}

	// Utilidades

	private String emulador(String clave) {
		return conf.getString("emulador", clave, "");
	}

	private static String valor(String dato) {
		return dato == null ? "" : dato.trim();
	}

	/** Codigo de transaccion; 0 solo lo es el cierre (datos[4] vacio). */
	private static int codigo(String dato) throws VPosException {
		try {
			int codigo = Integer.parseInt(valor(dato));
			if (codigo > 0) {
				return codigo;
			}
		} catch (NumberFormatException e) {
			e.getMessage();
		}
		throw new VPosException("VPOS_ERROR_TT: TIPO DE TRANSACCION INVALIDO");
	}

	/** Monto con los separadores de [moneda]; -1 si no es un numero. */
	private double monto(String dato) {
		String texto = Util.replace(valor(dato), sistema.getMiles(), "");
		texto = Util.replace(texto, sistema.getDecimales(), ".");
		try {
			return texto.length() == 0 ? 0 : Double.parseDouble(texto);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private String formato(double monto) {
		DecimalFormatSymbols simbolos = new DecimalFormatSymbols(Locale.GERMANY);
		simbolos.setGroupingSeparator(sistema.getMiles().charAt(0));
		simbolos.setDecimalSeparator(sistema.getDecimales().charAt(0));
		return new DecimalFormat("#,##0.00", simbolos).format(monto);
	}

	/** Vencida si la fecha AAMM es anterior al mes en curso. */
	private static boolean vencida(String aamm) {
		if (aamm.length() != 4) {
			return true;
		}
		return aamm.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0;
	}

	/** Primeros seis digitos, asteriscos y los ultimos cuatro. */
	private static String enmascarar(String tarjeta) {
		if (tarjeta.length() <= 10) {
			return tarjeta;
		}
		StringBuffer mascara = new StringBuffer(tarjeta.substring(0, 6));
		for (int i = 10; i < tarjeta.length(); i++) {
			mascara.append('*');
		}
		return mascara.append(tarjeta.substring(tarjeta.length() - 4)).toString();
	}

	private static String marca(String tarjeta) {
		if (tarjeta.startsWith("4")) {
			return "Visa";
		}
		if (tarjeta.startsWith("5")) {
			return "MasterCard";
		}
		if (tarjeta.startsWith("3")) {
			return "Amex";
		}
		return "Cr\u00e9dito";
	}

	// Resultado

	public Sistema getSistConfiguracion() {
		return sistema;
	}

	public String getRutaConfiguracion() {
		return rutaConf;
	}

	public char getTipoTarjeta() {
		return tipoTarjeta;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public String getFechaVencimiento() {
		return fechaVencimiento;
	}

	public String getMarcaTarjeta() {
		return marcaTarjeta;
	}

	public String getModoTransaccion() {
		return modoEntrada;
	}

	public boolean isEMV() {
		return emv;
	}

	public boolean isFullTransaction() {
		return emv;
	}

	/** El PIN se pide en linea para las tarjetas de debito. */
	public boolean isPinOnline() {
		return "DMST".indexOf(tipoTarjeta) >= 0;
	}

	public String getMensajeError() {
		return mensajeError;
	}

	public String getMontoRecibidoEMV() {
		return montoRecibidoEMV;
	}

	public String getMontoAvanceEMV() {
		return montoAvanceEMV;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public String getNumeroCheque() {
		return numeroCheque;
	}

	public String getCodRespuesta() {
		return codRespuesta;
	}

	public String getCodRespuestaAvance() {
		return codRespuestaAvance;
	}

	public String getMensajeRespuesta() {
		return mensajeRespuesta;
	}

	public String getNumeroAutorizacion() {
		return numeroAutorizacion;
	}

	public String getNumeroReferencia() {
		return numeroReferencia;
	}

	public String getRecibo() {
		return numeroReferencia;
	}

	public String getNumeroLote() {
		return numeroLote;
	}

	public String getVtid() {
		return vtid;
	}

	public String getNumeroTerminal() {
		return sistema.getId();
	}

	public String getCodigoAfiliacion() {
		return emulador("afiliacion");
	}

	public String getNombreAutorizador() {
		return emulador("banco");
	}

	public String getCodigoAdquiriente() {
		return emulador("adquiriente");
	}

	public String getFechaTransaccion() {
		return fechaTransaccion;
	}

	public String getHoraTransaccion() {
		return horaTransaccion;
	}

	public String getTipoTransaccion() {
		return tipoTransaccion;
	}

	public String getAmount() {
		return amount;
	}

	public String getTipocuenta() {
		return tipoCuenta;
	}

	public String getNombreCliente() {
		return "";
	}

	public String getCajero() {
		return "";
	}

	public String getArchivoTest() {
		return "";
	}

	public String getNombreVoucher() {
		return nombreVoucher;
	}

	public boolean isCopiaVoucher() {
		return copiaVoucher;
	}

	public String getArchivoCierre() {
		return archivoCierre;
	}

	public int getNumSeq() {
		return numSeq;
	}

	/**
	 * Bitacora de la libreria: escribe cada mensaje en la salida de error.
	 */
	public static class Bitacora {

		public void logMessage(String mensaje, String clase, String metodo,
				int nivel) throws VPosException {
			System.err.println("[VPos " + nivel + "] " + clase + "." + metodo + ": " + mensaje);
		}

		public void logError(String mensaje, String clase, String metodo,
				int nivel, Throwable error) throws VPosException {
			logMessage(mensaje + " (" + error + ")", clase, metodo, nivel);
		}
	}
}
