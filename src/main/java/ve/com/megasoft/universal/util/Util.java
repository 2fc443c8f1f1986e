package ve.com.megasoft.universal.util;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.RespuestaError;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Utilidades de VPos Universal: restricciones de GridBag, bitacora, montos,
 * errores, impresion de vouchers y archivos.
 * 
 * @category Util
 */
public class Util {

	/** Separador de lineas de los mensajes y resultados. */
	public static final String NEWLINE = "\n";

	/** Codigo de los errores que no traen "VPOS_ERROR_XX". */
	private static final String CODIGO_GENERICO = "ER";

	/** Ruta de configuracion, donde queda la bitacora. */
	private static String ruta = "";

	/**
	 * Método para crear las gridcontraints dada las parametros
	 * 
	 * @param parametros
	 *            String. Paramentros de configuración <gridx><gridy><ipadx><ipady><weightx><weighty><gridwidth><gridheight><fill> Ejemplos de valores válidos
	 *            para el parámetro parametros: "gridx=11,gridy=12,ipadx=4,ipady=5" "gridx=11,gridy=13,gridwidth=2,gridheight=1,ipadx=5,ipady=6,weightx=0.5,weighty=0.9"
	 * @param anchor
	 *            int. Debe ser una de las constantes definidas en GridBagConstraints (CENTER, NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST,NORTHWEST)
	 * @param insets
	 *            Insets.
	 * @return GridBagConstraints
	 */
	public static GridBagConstraints setGridContraints(String parametros, int anchor, Insets insets)
	{
		GridBagConstraints gbc = new GridBagConstraints();

		// Keys that are not given keep the GridBagConstraints defaults, for example gridx and
		// gridy RELATIVE and gridwidth 1.
		gbc.weightx = 0;
		gbc.weighty = 0;

		if (insets != null)
			gbc.insets = insets;

		gbc.anchor = anchor;

		StringTokenizer stParm = new StringTokenizer(parametros, ",");

		while (stParm.hasMoreElements())
		{
			String tmp = stParm.nextToken();
			// A token without '=' makes pos -1, and substring then throws. Keys are case-sensitive
			// and spaces are not trimmed, so " gridx=1" is ignored and "gridx=1 " fails to parse.
			// Unknown keys are skipped, and a repeated key overrides the earlier one.
			int pos = tmp.indexOf('=');
			String propiedad = tmp.substring(0, pos);
			String valor = tmp.substring(pos + 1);

			if (propiedad.equals("gridx"))
				gbc.gridx = Integer.parseInt(valor);
			else if (propiedad.equals("gridy"))
				gbc.gridy = Integer.parseInt(valor);
			else if (propiedad.equals("ipadx"))
				gbc.ipadx = Integer.parseInt(valor);
			else if (propiedad.equals("ipady"))
				gbc.ipady = Integer.parseInt(valor);
			else if (propiedad.equals("gridwidth"))
				gbc.gridwidth = Integer.parseInt(valor);
			else if (propiedad.equals("gridheight"))
				gbc.gridheight = Integer.parseInt(valor);
			else if (propiedad.equals("fill"))
				gbc.fill = Integer.parseInt(valor);

			if (propiedad.equals("weightx"))
				gbc.weightx = Double.parseDouble(valor);

			if (propiedad.equals("weighty"))
				gbc.weighty = Double.parseDouble(valor);
		}
		return gbc;
	} // Fin del metodo setGridContraints

	/**
	 * Guarda la ruta de configuracion.
	 * 
	 * @param rutaConf
	 *            ruta de configuracion, terminada en separador.
	 */
	public static void setRuta(String rutaConf) {
		ruta = rutaConf;
	}

	/**
	 * Escribe un mensaje en la bitacora &lt;ruta&gt;vposuniversal.log.
	 * 
	 * @exception VposUniversalException
	 *                si no se puede escribir.
	 */
	public static void utilLogMessage(Object origen, String mensaje,
			String metodo, int nivel) throws VposUniversalException {
		try {
			// The path is concatenated directly, so ruta must end with a separator; with the
			// default "" the log goes to the working directory. The file is opened in append mode
			// on every call.
			FileWriter out = new FileWriter(ruta + "vposuniversal.log", true);
			// A new SimpleDateFormat is made on each call, because that class is not thread-safe.
			out.write(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())
					+ " [" + nivel + "] " + origen.getClass().getName() + "." + metodo
					+ ": " + mensaje + NEWLINE);
			out.close();
		} catch (IOException e) {
			throw new VposUniversalException("Error escribiendo la bitacora", e);
		}
	}

	/**
	 * Escribe un error y su causa en la bitacora.
	 * 
	 * @exception VposUniversalException
	 *                si no se puede escribir.
	 */
	public static void utilLogError(Object origen, String mensaje,
			String metodo, int nivel, Throwable error) throws VposUniversalException {
		utilLogMessage(origen, mensaje + " (" + error + ")", metodo, nivel);
	}

	/**
	 * Espera los milisegundos indicados.
	 */
	public static void sleep(int milisegundos) {
		ve.com.megasoft.util.Util.sleep(milisegundos);
	}

	/**
	 * Reemplaza cada aparicion literal de buscar por nuevo.
	 */
	public static String replace(String fuente, String buscar, String nuevo) {
		return ve.com.megasoft.util.Util.replace(fuente, buscar, nuevo);
	}

	/**
	 * Lleva el monto al formato de los formularios ("1.234,56", con los
	 * separadores de [moneda] de vposconf.ini). Sin separadores el monto viene
	 * en centimos, como lo envia la caja. Vacio o cero da "".
	 * 
	 * @exception VposUniversalException
	 *                VPOS_ERROR_FD si no es un monto.
	 */
	public static String validarMonto(String monto, VPos vpos)
			throws VposUniversalException {
		String texto = monto == null ? "" : monto.trim();
		String miles = vpos.getSistConfiguracion().getMiles();
		String decimales = vpos.getSistConfiguracion().getDecimales();
		double valor;
		try {
			// Examples with miles "." and decimales ",": "123456" has no separator, so it is read
			// as cents, 1234.56, and formats as "1.234,56". "1234" gives 12,34. "-500" gives -5.00
			// and is rejected.
			if (texto.indexOf(miles) < 0 && texto.indexOf(decimales) < 0) {
				valor = texto.length() == 0 ? 0 : Long.parseLong(texto) / 100d;
			} else {
				// Separators can appear anywhere: "1.2.3,4" becomes "123,4" and then 123.4.
				valor = Double.parseDouble(replace(replace(texto, miles, ""), decimales, "."));
			}
		} catch (NumberFormatException e) {
			// Text that does not parse is mapped to -1, so it fails with the same VPOS_ERROR_FD as
			// a negative amount.
			valor = -1;
		}
		if (valor < 0) {
			throw new VposUniversalException("VPOS_ERROR_FD: MONTO INVALIDO");
		}
		// "0", "000" and "0,00" all return an empty string rather than "0,00".
		if (valor == 0) {
			return "";
		}
		DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
		// Only the first character of each configured separator is used here; both separators must
		// be non-empty or charAt throws.
		simbolos.setGroupingSeparator(miles.charAt(0));
		simbolos.setDecimalSeparator(decimales.charAt(0));
		// More than two decimals are rounded with DecimalFormat's default HALF_EVEN mode.
		return new DecimalFormat("#,##0.00", simbolos).format(valor);
	}

	/**
	 * Separa "VPOS_ERROR_XX: texto" en codigo y descripcion.
	 */
	public static RespuestaError detalleRespuesta(String mensaje) {
		if (mensaje == null) {
			return new RespuestaError(CODIGO_GENERICO, "");
		}
		int inicio = mensaje.indexOf("VPOS_ERROR_");
		// With no marker, inicio is -1; this search then starts at 0, but the check below discards
		// its result.
		int separador = mensaje.indexOf(':', inicio);
		if (inicio < 0 || separador < 0) {
			return new RespuestaError(CODIGO_GENERICO, mensaje.trim());
		}
		// 11 is the length of "VPOS_ERROR_". Example: "x VPOS_ERROR_FD: MONTO INVALIDO" gives code
		// "FD" and text "MONTO INVALIDO"; any text before the marker is dropped.
		return new RespuestaError(mensaje.substring(inicio + 11, separador).trim(),
				mensaje.substring(separador + 1).trim());
	}

	/**
	 * Imprime el voucher en la impresora [impresora] nombre (la
	 * predeterminada si no tiene nombre) cuando la impresora esta activa; si
	 * no, lo imprime el PIN pad.
	 * 
	 * @param archivo
	 *            voucher
	 * @param conf
	 *            configuracion
	 * @param vpos
	 *            libreria VPos
	 * @param copia
	 *            copia del cliente
	 * @param transaccion
	 *            voucher de una transaccion (no un reporte)
	 * @exception VposUniversalException
	 *                si la impresora no existe o falla.
	 */
	public static void printVoucher(String archivo, Sistema conf, VPos vpos,
			boolean copia, boolean transaccion) throws VposUniversalException {
		// An inactive printer or a missing file returns without printing and without an error.
		if (!conf.isImpresoraActiva() || !ve.com.megasoft.util.Util.existeArchivo(archivo)) {
			return;
		}
		PrintService servicio = PrintServiceLookup.lookupDefaultPrintService();
		PrintService[] servicios = PrinterJob.lookupPrintServices();
		// If several services share the configured name, the last one wins; if none matches, the
		// default stays selected.
		for (int i = 0; i < servicios.length; i++) {
			if (servicios[i].getName().equals(conf.getNombreImpresora())) {
				servicio = servicios[i];
			}
		}
		// Fails when there is no default and no match, or when a name is configured but not found.
		// An empty name accepts the default printer.
		if (servicio == null || conf.getNombreImpresora().length() > 0
				&& !servicio.getName().equals(conf.getNombreImpresora())) {
			throw new VposUniversalException("VPOS_ERROR_IM: IMPRESORA "
					+ conf.getNombreImpresora() + " NO DISPONIBLE");
		}
		final List lineas;
		try {
			lineas = leerLineas(archivo);
		} catch (IOException e) {
			throw new VposUniversalException("VPOS_ERROR_IM: " + e.getMessage(), e);
		}
		PrinterJob trabajo = PrinterJob.getPrinterJob();
		// copia only changes the job name here.
		trabajo.setJobName(copia ? "Voucher (copia)" : "Voucher");
		trabajo.setPrintable(new Printable() {
			public int print(java.awt.Graphics g, PageFormat pagina, int indice) {
				g.setFont(new Font("Monospaced", Font.PLAIN, 9));
				int alto = g.getFontMetrics().getHeight();
				int porPagina = Math.max(1, (int) (pagina.getImageableHeight() / alto));
				if (indice * porPagina >= lineas.size()) {
					return NO_SUCH_PAGE;
				}
				for (int i = 0; i < porPagina && indice * porPagina + i < lineas.size(); i++) {
					g.drawString((String) lineas.get(indice * porPagina + i),
							(int) pagina.getImageableX(), (int) pagina.getImageableY() + (i + 1) * alto);
				}
				return PAGE_EXISTS;
			}
		});
		try {
			trabajo.setPrintService(servicio);
			trabajo.print();
		} catch (PrinterException e) {
			throw new VposUniversalException("VPOS_ERROR_IM: " + e.getMessage(), e);
		}
	}

	/**
	 * Borra el archivo, si existe.
	 */
	public static void borrarArchivo(String archivo) {
		// The delete result is ignored, so a missing file is not an error.
		new File(archivo).delete();
	}

	/**
	 * Borra el directorio con todo su contenido.
	 */
	public static void borrarDirectorio(File directorio) {
		// listFiles returns null for a plain file, which ends the recursion. Contents are deleted
		// first because a non-empty directory cannot be deleted.
		File[] contenido = directorio.listFiles();
		for (int i = 0; contenido != null && i < contenido.length; i++) {
			borrarDirectorio(contenido[i]);
		}
		directorio.delete();
	}

	/**
	 * Texto del archivo, o "&lt;etiqueta&gt; NO GENERADO" si no existe o esta
	 * vacio.
	 */
	public static String getFileContent(String archivo, String etiqueta) {
		StringBuffer texto = new StringBuffer();
		try {
			List lineas = leerLineas(archivo);
			for (int i = 0; i < lineas.size(); i++) {
				texto.append(lineas.get(i)).append(NEWLINE);
			}
		} catch (IOException e) {
			// A read error and an empty file both give "<etiqueta> NO GENERADO". Lines are joined
			// with "\n", including after the last one.
			texto.setLength(0);
		}
		return texto.length() == 0 ? etiqueta + " NO GENERADO" : texto.toString();
	}

	private static List leerLineas(String archivo) throws IOException {
		List lineas = new ArrayList();
		// FileReader decodes with the platform's default charset.
		BufferedReader in = new BufferedReader(new FileReader(archivo));
		String linea;
		while ((linea = in.readLine()) != null) {
			lineas.add(linea);
		}
		in.close();
		return lineas;
	}
}
