package b2b.util;

/**
 * Sustituto de b2b.util.MyString (no disponible).
 */
public class MyString {

	/**
	 * Rellena con ceros a la izquierda hasta la longitud indicada.
	 */
	public static String ajustaNum(String valor, int longitud) {
		StringBuffer ajustado = new StringBuffer(valor);
		while (ajustado.length() < longitud) {
			ajustado.insert(0, '0');
		}
		return ajustado.toString();
	}
}
