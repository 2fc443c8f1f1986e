/*
 * A plain result holder: each value has a getter that returns the field and a setter that
 * overwrites it without checks. Every field starts at a non-null default, so reading a value that
 * an operation never set gives an empty string, 0, a blank char or false, not null. One instance
 * reused across operations keeps the old value in any field the next operation does not set.
 */
package ve.com.megasoft.universal.bean;

/**
 * Resultado de la ultima operacion del SDK (VPosUniversal).
 */
public class DatosTransaccion {
	/**
	 * numeroSecApp and numSeq are the only int fields, and both start at 0, so a 0 read back looks
	 * the same as a value that was never set.
	 */
	private int numeroSecApp = 0;
	/**
	 * Each String field below starts as "" rather than null. The setters do not reject null, so a
	 * null passed in comes back out of the matching getter unchanged.
	 */
	private String codRespuesta = "";
	private String mensajeRespuesta = "";
	private String tipoTransaccion = "";
	private String nombreAutorizador = "";
	private int numSeq = 0;
	private String authId = "";
	private String codRespAvance = "";
	private String archivoCierre = "";
	private String nombreVoucher = "";
	/**
	 * The unset value for tipoTarjeta is a single blank space ' ', not '\0', so a check for no
	 * card type must compare against ' '.
	 */
	private char tipoTarjeta = ' ';
	private String codigoAdquiriente = "";
	/**
	 * The amount is kept as text. Nothing here parses or validates it, so whatever format the
	 * setter receives is the format the getter returns.
	 */
	private String montoTransaccion = "";
	private String bin = "";
	private String numeroCheque = "";
	private String numeroCuenta = "";
	private String bancoEmisorCheque = "";
	private String tipoProducto = "";
	/**
	 * copiaVoucher stays false until setCopiaVoucher(true) is called.
	 */
	private boolean copiaVoucher = false;
	private String terminalVirtual = "";
	private String tid = "";
	private String numeroLote = "";
	/**
	 * Date and time are separate free-text fields, and no code here checks their format or
	 * combines them.
	 */
	private String fechaTransaccion = "";
	private String horaTransaccion = "";
	private String codigoAfiliacion = "";
	private String numeroTarjeta = "";
	private String numeroReferencia = "";
	private String cedula = "";
	private String fechaExpiracion = "";
	private String tipoCuenta = "";

	public int getNumeroSecApp() {
		return numeroSecApp;
	}

	public void setNumeroSecApp(int numeroSecApp) {
		this.numeroSecApp = numeroSecApp;
	}

	public String getCodRespuesta() {
		return codRespuesta;
	}

	public void setCodRespuesta(String codRespuesta) {
		this.codRespuesta = codRespuesta;
	}

	public String getMensajeRespuesta() {
		return mensajeRespuesta;
	}

	public void setMensajeRespuesta(String mensajeRespuesta) {
		this.mensajeRespuesta = mensajeRespuesta;
	}

	public String getTipoTransaccion() {
		return tipoTransaccion;
	}

	public void setTipoTransaccion(String tipoTransaccion) {
		this.tipoTransaccion = tipoTransaccion;
	}

	public String getNombreAutorizador() {
		return nombreAutorizador;
	}

	public void setNombreAutorizador(String nombreAutorizador) {
		this.nombreAutorizador = nombreAutorizador;
	}

	public int getNumSeq() {
		return numSeq;
	}

	public void setNumSeq(int numSeq) {
		this.numSeq = numSeq;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String getCodRespAvance() {
		return codRespAvance;
	}

	public void setCodRespAvance(String codRespAvance) {
		this.codRespAvance = codRespAvance;
	}

	public String getArchivoCierre() {
		return archivoCierre;
	}

	public void setArchivoCierre(String archivoCierre) {
		this.archivoCierre = archivoCierre;
	}

	public String getNombreVoucher() {
		return nombreVoucher;
	}

	public void setNombreVoucher(String nombreVoucher) {
		this.nombreVoucher = nombreVoucher;
	}

	public char getTipoTarjeta() {
		return tipoTarjeta;
	}

	/**
	 * Any char is accepted, including ' ', which then cannot be told apart from the default.
	 */
	public void setTipoTarjeta(char tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	public String getCodigoAdquiriente() {
		return codigoAdquiriente;
	}

	public void setCodigoAdquiriente(String codigoAdquiriente) {
		this.codigoAdquiriente = codigoAdquiriente;
	}

	public String getMontoTransaccion() {
		return montoTransaccion;
	}

	public void setMontoTransaccion(String montoTransaccion) {
		this.montoTransaccion = montoTransaccion;
	}

	public String getBin() {
		return bin;
	}

	public void setBin(String bin) {
		this.bin = bin;
	}

	public String getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(String numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getBancoEmisorCheque() {
		return bancoEmisorCheque;
	}

	public void setBancoEmisorCheque(String bancoEmisorCheque) {
		this.bancoEmisorCheque = bancoEmisorCheque;
	}

	public String getTipoProducto() {
		return tipoProducto;
	}

	public void setTipoProducto(String tipoProducto) {
		this.tipoProducto = tipoProducto;
	}

	public boolean isCopiaVoucher() {
		return copiaVoucher;
	}

	/**
	 * A plain flag overwrite. Once set to true, it stays true on later reads until it is set back
	 * explicitly.
	 */
	public void setCopiaVoucher(boolean copiaVoucher) {
		this.copiaVoucher = copiaVoucher;
	}

	public String getTerminalVirtual() {
		return terminalVirtual;
	}

	public void setTerminalVirtual(String terminalVirtual) {
		this.terminalVirtual = terminalVirtual;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(String numeroLote) {
		this.numeroLote = numeroLote;
	}

	public String getFechaTransaccion() {
		return fechaTransaccion;
	}

	public void setFechaTransaccion(String fechaTransaccion) {
		this.fechaTransaccion = fechaTransaccion;
	}

	public String getHoraTransaccion() {
		return horaTransaccion;
	}

	public void setHoraTransaccion(String horaTransaccion) {
		this.horaTransaccion = horaTransaccion;
	}

	public String getCodigoAfiliacion() {
		return codigoAfiliacion;
	}

	public void setCodigoAfiliacion(String codigoAfiliacion) {
		this.codigoAfiliacion = codigoAfiliacion;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public String getNumeroReferencia() {
		return numeroReferencia;
	}

	public void setNumeroReferencia(String numeroReferencia) {
		this.numeroReferencia = numeroReferencia;
	}

	public String getCedula() {
		return cedula;
	}

	public void setCedula(String cedula) {
		this.cedula = cedula;
	}

	public String getFechaExpiracion() {
		return fechaExpiracion;
	}

	public void setFechaExpiracion(String fechaExpiracion) {
		this.fechaExpiracion = fechaExpiracion;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	/**
	 * This is the last setter. Like the others, it simply replaces the stored value, and any
	 * earlier content is lost.
	 */
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
}
