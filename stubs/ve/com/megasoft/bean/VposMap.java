package ve.com.megasoft.bean;

import java.io.FileWriter;
import java.io.IOException;

import ve.com.megasoft.error.VPosException;

/**
 * Sustituto del mapa de terminales de la libreria VPos (no disponible): crea
 * el archivo de configuracion propio de cada terminal virtual (multiempresa)
 * en la misma ruta que lo abre PanelMultiempresa.
 */
public class VposMap {
	private final String rutaConf;

	public VposMap(String rutaConf) {
		this.rutaConf = rutaConf;
	}

	/**
	 * Crea &lt;rutaConf&gt;&lt;vtid&gt;\&lt;vtid&gt;.ini con su seccion
	 * [multiempresa].
	 */
	public void setConfMap(String vtid) throws VPosException {
		String archivo = rutaConf + vtid + "\\" + vtid + ".ini";
		try {
			FileWriter out = new FileWriter(archivo);
			out.write("[multiempresa]" + System.getProperty("line.separator"));
			out.close();
		} catch (IOException e) {
			throw new VPosException("VPOS_ERROR_CF: NO SE PUEDE CREAR " + archivo);
		}
	}
}
