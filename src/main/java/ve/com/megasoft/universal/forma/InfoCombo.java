package ve.com.megasoft.universal.forma;

/**
 * Opcion de una lista desplegable: la descripcion que se muestra y el valor
 * que se envia.
 */
public class InfoCombo {
	private final transient String descripcion;
	private final transient String valor;

	public InfoCombo(String descripcion, String valor) {
		this.descripcion = descripcion;
		this.valor = valor;
	}

	public String getValor() {
		return valor;
	}

	/**
	 * The combo box shows toString(), so the list displays descripcion while getValor() gives the
	 * value sent.
	 */
	public String toString() {
		return descripcion;
	}
}
