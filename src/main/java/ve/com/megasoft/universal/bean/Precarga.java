package ve.com.megasoft.universal.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import ve.com.megasoft.util.IniFile;

/**
 * Precarga las imagenes de ayuda de los campos del modo ampliado: la seccion
 * [precarga] de vposuniversal.ini, con una clave por campo (&lt;campo&gt;,
 * &lt;campo&gt;Sel e imagenNula) y la ruta de su imagen.
 */
public class Precarga {

	/**
	 * Mapa nombre -&gt; ImageIcon de la seccion [precarga].
	 * 
	 * @param vposUniversal
	 *            archivo vposuniversal.ini
	 * @return mapa de imagenes
	 */
	public static Map getImagenes(IniFile vposUniversal) {
		// Each entry must contain '='. The key is the text before the first '=' and the image path
		// is the text after it, both trimmed. A repeated key keeps the last image.
		HashMap imagenes = new HashMap();
		Vector entradas = vposUniversal.getSection("precarga");
		for (int i = 0; i < entradas.size(); i++) {
			String entrada = (String) entradas.get(i);
			int igual = entrada.indexOf('=');
			// The icon is built from a file path. An entry whose file does not exist still gets an
			// entry in the map.
			imagenes.put(entrada.substring(0, igual).trim(),
					new ImageIcon(entrada.substring(igual + 1).trim()));
		}
		return imagenes;
	}
}
