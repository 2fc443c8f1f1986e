package ve.com.megasoft.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.Calendar;

import ve.com.megasoft.error.VPosException;

/**
 * Sustituto de las utilidades de la libreria VPos (no disponible).
 */
public class Util {

	/**
	 * Texto entre &lt;etiqueta&gt; y &lt;/etiqueta&gt;, "" si no esta.
	 */
	public static String tagMessage(String registro, String etiqueta) {
		int inicio = registro.indexOf("<" + etiqueta + ">");
		int fin = registro.indexOf("</" + etiqueta + ">");
		if (inicio < 0 || fin < inicio) {
			return "";
		}
		return registro.substring(inicio + etiqueta.length() + 2, fin);
	}

	/**
	 * Ofusca un texto de forma reversible (ver decode).
	 */
	public static String encode(String texto) {
		try {
			return Base64.getEncoder().encodeToString(
					new StringBuffer(texto).reverse().toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return texto;
		}
	}

	/**
	 * Recupera un texto ofuscado con encode; "" si no lo es.
	 */
	public static String decode(String texto) {
		try {
			return new StringBuffer(new String(
					Base64.getDecoder().decode(texto), "UTF-8")).reverse().toString();
		} catch (UnsupportedEncodingException e) {
			return "";
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	public static boolean existeArchivo(String archivo) {
		return new File(archivo).isFile();
	}

	public static void sleep(int milisegundos) {
		try {
			Thread.sleep(milisegundos);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Reemplaza cada aparicion literal de buscar por nuevo.
	 */
	public static String replace(String fuente, String buscar, String nuevo) {
		StringBuffer resultado = new StringBuffer();
		int desde = 0;
		int i;
		while (buscar.length() > 0 && (i = fuente.indexOf(buscar, desde)) >= 0) {
			resultado.append(fuente.substring(desde, i)).append(nuevo);
			desde = i + buscar.length();
		}
		return resultado.append(fuente.substring(desde)).toString();
	}

	/**
	 * Alinea el texto a la derecha en el ancho indicado.
	 */
	public static String stringFormatRight(String texto, int ancho) {
		StringBuffer resultado = new StringBuffer(texto);
		while (resultado.length() < ancho) {
			resultado.insert(0, ' ');
		}
		return resultado.substring(resultado.length() - ancho);
	}

	/**
	 * Ruta completa del archivo mas reciente del directorio cuyo nombre empieza
	 * por prefijo y contiene el texto indicado; "" si no hay ninguno.
	 */
	public static String buscarNombreArchivo(String directorio, String prefijo,
			String contiene) {
		File[] archivos = new File(directorio).listFiles();
		File ultimo = null;
		for (int i = 0; archivos != null && i < archivos.length; i++) {
			String nombre = archivos[i].getName();
			if (nombre.startsWith(prefijo) && nombre.indexOf(contiene) >= 0
					&& (ultimo == null || archivos[i].lastModified() >= ultimo.lastModified())) {
				ultimo = archivos[i];
			}
		}
		return ultimo == null ? "" : ultimo.getPath();
	}

	/**
	 * Indica si el archivo existe y fue modificado despues de la fecha dada.
	 */
	public static boolean compareFileDate(String archivo, Calendar fecha) {
		File file = new File(archivo);
		return file.isFile() && file.lastModified() > fecha.getTimeInMillis();
	}

	public static void eliminarArchivos(String directorio, String archivo)
			throws VPosException {
		File file = new File(directorio + archivo);
		if (file.exists() && !file.delete()) {
			throw new VPosException("VPOS_ERROR_AE: NO SE PUDO ELIMINAR " + file.getPath());
		}
	}
}
