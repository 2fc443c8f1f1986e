/*
 * A read-only request bean with a no-argument constructor and getters only. No member assigns a
 * field, so a new instance returns null from every String getter and false from isModifiable until
 * something writes the private fields directly.
 */
package ve.com.megasoft.universal.bean;

/**
 * Peticion XML de la caja al servidor de sockets (ServerVpos); cada
 * elemento se llama como su campo.
 */
public class GenericVPOSRequest {
	private String tipoDeOperacion;
	private String monto;
	/**
	 * modifiable is a primitive boolean, so an absent value reads as false rather than null.
	 */
	private boolean modifiable;
	private String numeroSecuenciaOpera;
	private String cedula;
	private String fechaExpiracion;
	private String numeroTarjeta;
	private String autorizador;
	private String numeroSecuenciaOriginalMerchant;

	public GenericVPOSRequest() {
	}

	public String getTipoDeOperacion() {
		return tipoDeOperacion;
	}

	public String getMonto() {
		return monto;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public String getNumeroSecuenciaOpera() {
		return numeroSecuenciaOpera;
	}

	public String getCedula() {
		return cedula;
	}

	public String getFechaExpiracion() {
		return fechaExpiracion;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public String getAutorizador() {
		return autorizador;
	}

	public String getNumeroSecuenciaOriginalMerchant() {
		return numeroSecuenciaOriginalMerchant;
	}
}
