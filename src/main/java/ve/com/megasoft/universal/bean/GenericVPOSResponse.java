/*
 * A write-only response bean with a no-argument constructor and setters only, the mirror of the
 * request bean. Each field starts null, and nothing in the class reads it back, so the values
 * leave the object only through something that reads the private fields directly. An element that
 * is never set stays null.
 */
package ve.com.megasoft.universal.bean;

/**
 * Respuesta XML del servidor de sockets (ServerVpos) a la caja; cada
 * elemento se llama como su campo.
 */
public class GenericVPOSResponse {
	private String codigoDeRespuesta;
	private String descripcionDeRespuesta;
	private String nombredelPayment;
	private String numeroDeAprobacion;
	private String numerodeSecuenciaMerchant;
	private String numerodeSecuenciaOpera;
	private String tipoDeTransaccion;
	private String numeroTarjeta;
	private String cedula;
	private String numeroDeUltimaSecuenciaMerchant;
	/**
	 * The card type is held as a String here, while DatosTransaccion keeps tipoTarjeta as a single
	 * char. Copying between the two therefore needs a conversion.
	 */
	private String tipoTarjeta;
	private String vtid;
	/**
	 * The expiry date is stored as given; no format is checked.
	 */
	private String fechaExpiracion;

	public GenericVPOSResponse() {
	}

	public void setCodigoDeRespuesta(String codigoDeRespuesta) {
		this.codigoDeRespuesta = codigoDeRespuesta;
	}

	public void setDescripcionDeRespuesta(String descripcionDeRespuesta) {
		this.descripcionDeRespuesta = descripcionDeRespuesta;
	}

	public void setNombredelPayment(String nombredelPayment) {
		this.nombredelPayment = nombredelPayment;
	}

	public void setNumeroDeAprobacion(String numeroDeAprobacion) {
		this.numeroDeAprobacion = numeroDeAprobacion;
	}

	public void setNumerodeSecuenciaMerchant(String numerodeSecuenciaMerchant) {
		this.numerodeSecuenciaMerchant = numerodeSecuenciaMerchant;
	}

	public void setNumerodeSecuenciaOpera(String numerodeSecuenciaOpera) {
		this.numerodeSecuenciaOpera = numerodeSecuenciaOpera;
	}

	public void setTipoDeTransaccion(String tipoDeTransaccion) {
		this.tipoDeTransaccion = tipoDeTransaccion;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public void setCedula(String cedula) {
		this.cedula = cedula;
	}

	public void setNumeroDeUltimaSecuenciaMerchant(String numeroDeUltimaSecuenciaMerchant) {
		this.numeroDeUltimaSecuenciaMerchant = numeroDeUltimaSecuenciaMerchant;
	}

	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	public void setVtid(String vtid) {
		this.vtid = vtid;
	}

	/**
	 * Like every setter here, this overwrites the field with no check, so null is accepted and
	 * stored.
	 */
	public void setFechaExpiracion(String fechaExpiracion) {
		this.fechaExpiracion = fechaExpiracion;
	}
}
