package ve.com.megasoft.universal.bean;

/**
 * Valor especial de un campo de formulario, indicado por su posicion.
 * Accion: 0 valor fijo (campo deshabilitado), 3 valor inicial editable, 1
 * valor que debe coincidir con lo ingresado, 2 opciones del combo (valores
 * y descripciones separados por comas), negativo opciones con la
 * seleccionada en -accion - diff.
 */
public class CamposEspeciales {
	/**
	 * The action code decides how the value and description are used. For example, accion -5 with
	 * diff 2 preselects option 3 of the combo.
	 */
	private final transient String valor;
	private final transient String descripcion;
	private final transient int accion;
	private final transient int diff;

	/**
	 * Uses an empty description and diff 0.
	 */
	public CamposEspeciales(String valor, int accion) {
		this(valor, "", accion, 0);
	}

	public CamposEspeciales(String valor, String descripcion, int accion) {
		this(valor, descripcion, accion, 0);
	}

	/**
	 * Values are stored as given and are never checked against the action code.
	 */
	public CamposEspeciales(String valor, String descripcion, int accion, int diff) {
		this.valor = valor;
		this.descripcion = descripcion;
		this.accion = accion;
		this.diff = diff;
	}

	public String getValor() {
		return valor;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public int getAccion() {
		return accion;
	}

	public int getDiff() {
		return diff;
	}
}
