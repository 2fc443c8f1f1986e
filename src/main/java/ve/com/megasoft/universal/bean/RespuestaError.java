/*
 * An immutable pair: both fields are final and are set once by the constructor, which stores
 * whatever it receives, including null.
 */
package ve.com.megasoft.universal.bean;

/**
 * Codigo y descripcion de un error "VPOS_ERROR_XX: texto".
 */
public class RespuestaError {
	private final transient String codigo;
	private final transient String descripcion;

	public RespuestaError(String codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
