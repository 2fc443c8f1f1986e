package ve.com.megasoft.universal.forma;

import ve.com.megasoft.universal.bean.Sistema;

/**
 * Separa los eventos que abren el teclado virtual por el tiempo [gapTime]
 * timeValue.
 */
public class KeyboardEventHandler {
	private static long ultimoEvento = 0;

	/**
	 * true, y registra el evento, si paso el tiempo minimo desde el anterior.
	 */
	public static synchronized boolean isOnTime(Sistema conf) {
		long ahora = System.currentTimeMillis();
		// Events closer than gapTime ms to the last accepted one are dropped without moving
		// ultimoEvento; the state is static, so all callers share it.
		if (ahora - ultimoEvento < conf.getGapTime()) {
			return false;
		}
		ultimoEvento = ahora;
		return true;
	}
}
