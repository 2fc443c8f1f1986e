package ve.com.megasoft.universal.bean;

/**
 * Cuenta y numero de un cheque recibidos por el SDK.
 */
public class DatosCheque {
	/**
	 * Immutable. Both numbers are kept as text, exactly as received and unvalidated.
	 */
	private final transient String numeroCuenta;
	private final transient String numeroCheque;

	public DatosCheque(String numeroCuenta, String numeroCheque) {
		this.numeroCuenta = numeroCuenta;
		this.numeroCheque = numeroCheque;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public String getNumeroCheque() {
		return numeroCheque;
	}
}
