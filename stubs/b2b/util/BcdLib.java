package b2b.util;

/**
 * Sustituto de b2b.util.BcdLib (no disponible): conversion entre bytes y su
 * representacion hexadecimal.
 */
public class BcdLib {

	/**
	 * Convierte bytes a digitos hexadecimales, dos por byte.
	 */
	public static String bytes_hexStr(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			hex.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			hex.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return hex.toString().toUpperCase();
	}

	/**
	 * Convierte digitos hexadecimales (mayusculas o minusculas) a bytes.
	 */
	public static byte[] hexStr_bytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
