package ve.com.megasoft.bean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.util.IniFile;

/**
 * Sustituto de la configuracion de la libreria VPos (no disponible): lee y
 * escribe &lt;rutaConf&gt;vposconf.ini con IniFile. Cada getter lee la
 * seccion y clave que escriben los paneles del asistente de configuracion.
 */
public class Sistema {
	/** Ultima configuracion cargada (la usa ManejadorDeLlavesEMV). */
	private static Sistema actual;

	private final IniFile vposConf;
	private int timeoutDatos;

	/**
	 * Carga &lt;rutaConf&gt;vposconf.ini.
	 * 
	 * @throws VPosException
	 *             si el archivo no se puede leer.
	 */
	public Sistema(String rutaConf) throws VPosException {
		vposConf = new IniFile(rutaConf + "vposconf.ini");
		actual = this;
	}

	public IniFile getVposConf() {
		return vposConf;
	}

	private String texto(String seccion, String clave, String defecto) {
		return vposConf.getString(seccion, clave, defecto);
	}

	private int entero(String seccion, String clave, int defecto) {
		return vposConf.getInt(seccion, clave, defecto);
	}

	private boolean activo(String seccion, String clave) {
		return vposConf.getInt(seccion, clave, 0) == 1;
	}

	private void guardar(String seccion, String clave, String valor)
			throws VPosException {
		vposConf.setString(seccion, clave, valor);
		vposConf.flush();
	}

	// Servidor y terminal

	public String getHost() {
		return texto("server", "host", "");
	}

	public String getPort() {
		return texto("server", "port", "");
	}

	public String getTPDU() {
		return texto("TPDU", "tmessage", "");
	}

	public String getOrigen() {
		return texto("TPDU", "origen", "");
	}

	public String getDestino() {
		return texto("TPDU", "destino", "");
	}

	public String getVtId() {
		return texto("vtid", "vtid", "");
	}

	public String getId() {
		return texto("vtid", "id", "");
	}

	public void setVtId(String vtid) throws VPosException {
		guardar("vtid", "vtid", vtid);
	}

	public void setId(String id) throws VPosException {
		guardar("vtid", "id", id);
	}

	public void setTienda(String tienda) throws VPosException {
		guardar("vtid", "tienda", tienda);
	}

	public void setSeqnum(int seqnum) throws VPosException {
		IniFile contadores = getContadores();
		contadores.setInt("vtid", "seqnum", seqnum);
		contadores.flush();
	}

	/**
	 * Secuencia y lote del terminal: &lt;path&gt;contadores.ini.
	 */
	public IniFile getContadores() throws VPosException {
		File archivo = new File(getPath() + "contadores.ini");
		if (!archivo.isFile()) {
			archivo.getAbsoluteFile().getParentFile().mkdirs();
			try {
				new FileWriter(archivo).close();
			} catch (IOException e) {
				throw new VPosException("VPOS_ERROR_AE: NO SE PUDO CREAR " + archivo);
			}
		}
		return new IniFile(archivo.getPath());
	}

	public String getMiles() {
		return texto("moneda", "miles", ".");
	}

	public String getDecimales() {
		return texto("moneda", "decimales", ",");
	}

	public boolean isDatosAdicionales() {
		return activo("anulacion", "datosAdicionales");
	}

	public boolean isUltDigito() {
		return activo("ultdigito", "ultdigito");
	}

	public int getLogon() {
		return entero("logon", "logon", 0);
	}

	public boolean isReversoManual() {
		return activo("reverso", "manual");
	}

	public void setTimeoutDatos(int milisegundos) {
		timeoutDatos = milisegundos;
	}

	// PIN pad

	public int getTipo() {
		return entero("pinpad", "tipo", 0);
	}

	public String getPuerto() {
		return texto("pinpad", "puerto", "");
	}

	public String getVelocidad() {
		return texto("pinpad", "velocidad", "9600");
	}

	public String getParidad() {
		return texto("pinpad", "paridad", "N");
	}

	public String getBitsDatos() {
		return texto("pinpad", "bitsDatos", "8");
	}

	public boolean isImprime() {
		return activo("pinpad", "imprime");
	}

	public boolean isFirma() {
		return activo("pinpad", "firma");
	}

	public boolean isDatosSensibles() {
		return activo("pinpad", "datosSensibles");
	}

	public boolean isSolicitarTeclaCopia() {
		return activo("pinpad", "solicitarTeclaCopia");
	}

	public int getMaxLineasVoucher() {
		return Math.max(1, Math.min(20, entero("pinpad", "maxLineasVoucher", 20)));
	}

	public String getTextoTeclaCopia() {
		return texto("pinpad", "textoTeclaCopia", "");
	}

	public int getTimeoutTextoCopia() {
		return entero("pinpad", "timeoutTextoCopia", 0);
	}

	public int getReintentos() {
		return Math.max(1, entero("pinpad", "reintentos", 3));
	}

	public boolean isEliminarArchivoFirma() {
		return activo("pinpad", "eliminarFirma");
	}

	// Lector de cheques

	public int getTipoLectorCheque() {
		return entero("checkread", "tipo", 0);
	}

	public String getPuertoLectorCheque() {
		return texto("checkread", "puerto", "");
	}

	public String getVelocidadLectorCheque() {
		return texto("checkread", "velocidad", "9600");
	}

	public String getParidadLectorCheque() {
		return texto("checkread", "paridad", "N");
	}

	public String getBitsDatosLectorCheque() {
		return texto("checkread", "bitsDatos", "8");
	}

	public boolean isUsarLector() {
		return activo("lectorcheque", "lectorcheque");
	}

	/**
	 * Banco emisor de un cheque segun el codigo de banco de la cuenta.
	 */
	public String getAcqcode(String banco) {
		return texto("bancos", banco, "");
	}

	// Vouchers y cierre

	public String getEncabezado1() {
		return texto("voucher", "encabezado", "");
	}

	public String getLocalidad() {
		return texto("voucher", "localidad", "");
	}

	public String getRif() {
		return texto("voucher", "rif", "");
	}

	public int getCopias() {
		return entero("voucher", "copias", 1);
	}

	public int getPrinterfiscal() {
		return entero("printerfiscal", "printerfiscal", 0);
	}

	public String getPath() {
		return texto("path", "path", "");
	}

	public String getPathtimer() {
		return texto("path", "pathtimer", "");
	}

	public int getDetalle() {
		return entero("cierrevoucher", "detalle", 0);
	}

	public boolean isConsolidado() {
		return activo("cierrevoucher", "consolidado");
	}

	public boolean isTotalMarca() {
		return activo("cierrevoucher", "totalMarca");
	}

	public boolean isTotalCero() {
		return activo("cierrevoucher", "transaccionigualcero");
	}

	public boolean isEspacio() {
		return activo("cierrevoucher", "saltolinea");
	}

	public boolean isImprimeLealtadCredito() {
		return activo("cierrevoucher", "imprimeLealtadCredito");
	}

	public boolean isImprimeLealtadDebito() {
		return activo("cierrevoucher", "imprimeLealtadDebito");
	}

	public int getEnc1() {
		return entero("cierrevoucher", "encabezado1", 0);
	}

	public int getEnc2() {
		return entero("cierrevoucher", "encabezado2", 0);
	}

	public boolean isResumenBanco() {
		return activo("cierrevoucher", "imprimetotalesbanco");
	}

	public boolean isReporteDetalladoMesero() {
		return activo("cierrevoucher", "reporteDetalladoMesero");
	}

	// Captura de firma

	public int getTiempoInicio() {
		return entero("firmaS03", "tiempoInicio", 0);
	}

	public int getTiempoFin() {
		return entero("firmaS03", "tiempoFin", 0);
	}

	public int getModoDespliegue() {
		return entero("firmaS03", "modoDespliegue", 0);
	}

	public int getModoAlmacenamiento() {
		return entero("firmaS03", "modoAlmacenamiento", 0);
	}

	public int getResolucion() {
		return entero("firmaS03", "resolucion", 0);
	}

	public int getFormatoImagen() {
		return entero("firmaS03", "formato", 0);
	}

	public int getMemoriaFlash() {
		return entero("firmaS03", "memoriaFlash", 0);
	}

	public int getInicioEjeX() {
		return entero("firmaS04", "inicioEjeX", 0);
	}

	public int getInicioEjeY() {
		return entero("firmaS04", "inicioEjeY", 0);
	}

	public int getFinEjeX() {
		return entero("firmaS04", "finEjeX", 320);
	}

	public int getFinEjeY() {
		return entero("firmaS04", "finEjeY", 220);
	}

	// Multiempresa

	public boolean isActivada() {
		return "si".equalsIgnoreCase(texto("multiempresa", "activada", "no"));
	}

	public String getTermCod() {
		return texto("multiempresa", "codigo", "");
	}

	public String getDescripcion() {
		return texto("multiempresa", "descripcion", "");
	}

	// Transacciones

	public boolean isPagosOtrosMedios() {
		return activo("pagosotrosmedios", "cierre");
	}

	public void setPagosOtrosMedios(boolean pagos) throws VPosException {
		guardar("pagosotrosmedios", "cierre", pagos ? "1" : "0");
	}

	public String getAlerta() {
		return texto("pagosotrosmedios", "alerta", "");
	}

	public void setAlerta(String alerta) throws VPosException {
		guardar("pagosotrosmedios", "alerta", alerta);
	}

	public boolean isCedula() {
		return activo("pagosotrosmedios", "cedula");
	}

	public boolean isReferencia() {
		return activo("pagosotrosmedios", "referencia");
	}

	public boolean isReferenciaDetalle() {
		return activo("pagosotrosmedios", "referenciaDetalle");
	}

	/**
	 * Tipos de pago en otros medios, como lineas "id=descripcion".
	 */
	public Vector getTiposOtrosMedios() {
		Vector tipos = vposConf.getSection("tiposotrosmedios");
		return tipos.isEmpty() ? null : tipos;
	}

	public boolean isPersistentSettlement() {
		return activo("cierre", "persistente");
	}

	public void setPersistentSettlement(boolean persistente) throws VPosException {
		guardar("cierre", "persistente", persistente ? "1" : "0");
	}

	public String getCodigoLealtad() {
		return texto("lealtad", "codigos", "");
	}

	public String getDescripcionLealtad() {
		return texto("lealtad", "descripciones", "");
	}

	/**
	 * Texto de un codigo de error; "" si no esta en [errores].
	 */
	public String getTextError(String codigo) {
		return texto("errores", codigo, "");
	}

	/**
	 * Marca de recarga de llaves EMV de la ultima configuracion cargada.
	 */
	public static boolean hayQueCargarLlaves() {
		return actual != null && actual.activo("emv", "cargarLlaves");
	}
}
