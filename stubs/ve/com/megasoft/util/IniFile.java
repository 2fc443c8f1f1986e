package ve.com.megasoft.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ve.com.megasoft.error.VPosException;

/**
 * Sustituto del lector y escritor de archivos ini de la libreria VPos (no
 * disponible). Conserva las lineas del archivo (comentarios incluidos) y
 * cambia solo las claves escritas. Secciones y claves sin distinguir
 * mayusculas.
 */
public class IniFile {
	private final String archivo;
	private final List lineas = new ArrayList();

	/**
	 * Lee el archivo.
	 * 
	 * @param archivo
	 *            ruta del archivo ini.
	 * @throws VPosException
	 *             si el archivo no se puede leer.
	 */
	public IniFile(String archivo) throws VPosException {
		this.archivo = archivo;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(archivo), "ISO-8859-1"));
			try {
				String linea;
				while ((linea = in.readLine()) != null) {
					lineas.add(linea);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new VPosException("VPOS_ERROR_CF: NO SE PUEDE LEER EL ARCHIVO "
					+ archivo);
		}
	}

	public String getString(String seccion, String clave, String defecto) {
		int i = buscar(seccion, clave);
		if (i < 0) {
			return defecto;
		}
		String linea = (String) lineas.get(i);
		return linea.substring(linea.indexOf('=') + 1).trim();
	}

	public int getInt(String seccion, String clave, int defecto) {
		try {
			return Integer.parseInt(getString(seccion, clave, "" + defecto));
		} catch (NumberFormatException e) {
			return defecto;
		}
	}

	public void setString(String seccion, String clave, String valor) {
		String linea = clave + "=" + valor;
		int i = buscar(seccion, clave);
		if (i >= 0) {
			lineas.set(i, linea);
			return;
		}
		int inicio = buscarSeccion(seccion);
		if (inicio < 0) {
			lineas.add("[" + seccion + "]");
			lineas.add(linea);
			return;
		}
		// tras la ultima clave de la seccion
		int fin = inicio;
		for (int j = inicio + 1; j < lineas.size() && !esSeccion(j); j++) {
			if (clave(j) != null) {
				fin = j;
			}
		}
		lineas.add(fin + 1, linea);
	}

	public void setInt(String seccion, String clave, int valor) {
		setString(seccion, clave, String.valueOf(valor));
	}

	/**
	 * Escribe el archivo con los cambios.
	 * 
	 * @throws VPosException
	 *             si no se puede escribir.
	 */
	public void flush() throws VPosException {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(archivo),
					"ISO-8859-1");
			try {
				for (int i = 0; i < lineas.size(); i++) {
					out.write(lineas.get(i) + System.getProperty("line.separator"));
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new VPosException("VPOS_ERROR_CF: NO SE PUEDE ESCRIBIR EL ARCHIVO "
					+ archivo);
		}
	}

	/**
	 * Lineas clave=valor de una seccion.
	 */
	public Vector getSection(String seccion) {
		Vector entradas = new Vector();
		int inicio = buscarSeccion(seccion);
		for (int j = inicio + 1; inicio >= 0 && j < lineas.size() && !esSeccion(j); j++) {
			if (clave(j) != null) {
				entradas.add(((String) lineas.get(j)).trim());
			}
		}
		return entradas;
	}

	private int buscar(String seccion, String clave) {
		int inicio = buscarSeccion(seccion);
		for (int j = inicio + 1; inicio >= 0 && j < lineas.size() && !esSeccion(j); j++) {
			if (clave.equalsIgnoreCase(clave(j))) {
				return j;
			}
		}
		return -1;
	}

	private int buscarSeccion(String seccion) {
		for (int j = 0; j < lineas.size(); j++) {
			if (esSeccion(j) && ((String) lineas.get(j)).trim().equalsIgnoreCase("[" + seccion + "]")) {
				return j;
			}
		}
		return -1;
	}

	private boolean esSeccion(int j) {
		return ((String) lineas.get(j)).trim().startsWith("[");
	}

	private String clave(int j) {
		String linea = ((String) lineas.get(j)).trim();
		int igual = linea.indexOf('=');
		if (igual <= 0 || linea.startsWith(";") || linea.startsWith("#")) {
			return null;
		}
		return linea.substring(0, igual).trim();
	}
}
