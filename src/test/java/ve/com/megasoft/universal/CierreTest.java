/*
 * Covers batch close (cierre) and pre-close (precierre). A sale is recorded, then the close must
 * write a report file whose totals match. A consumption that has not been adjusted blocks the
 * close. Capturing other payments and reloading EMV keys can both run as part of it. cerrar is
 * shared with other test classes that need a closed batch.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.io.File;
import java.util.concurrent.Future;

import javax.swing.JDialog;

import org.junit.Test;

import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;
import ve.com.megasoft.util.IniFile;

/**
 * J15 cierre (con el paso de otros medios y la recarga de llaves EMV) y J16
 * pre-cierre.
 */
public class CierreTest {

	/**
	 * Starts a close in the background; the caller reads the Future with resultado, after driving
	 * any dialogs the configuration turns on.
	 */
	static Future<VPosUniversal> cerrar(final String conf) {
		return caja(conf, v -> v.cierre());
	}

	@Test
	public void cierreDelLote() throws Exception {
		String conf = configuracion();
		AnulacionTest.comprar(conf);
		VPosUniversal vpos = resultado(cerrar(conf));
		assertEquals("00", vpos.getCodRespuesta());
		String reporte = Util.getFileContent(vpos.getArchivoCierre(), "CIERRE");
		// The report must name batch 1 and total 45,00, the sale from AnulacionTest.comprar; the
		// report text is the failure message.
		assertTrue(reporte, reporte.contains("CIERRE DE LOTE 1") && reporte.contains("TOTAL: 45,00"));
		// Exactly one file in datos/cierres shows the close was stored once.
		assertEquals(1, new File(conf + "datos/cierres").list().length);
	}

	@Test
	public void cierreConConsumosSinAjustarSeRechaza() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> consumo = SubMenuTest.menu(conf, v -> v.consumoAjuste("50,00", "12345678"), "Consumo");
		pulsar(esperar("Consumo"), "Aceptar");
		int secuencia = resultado(consumo).getNumSeq();
		// The close runs inside caja as a Callable, so the expected VposUniversalException becomes
		// its message instead of failing the Future.
		Future<String> cierre = caja(() -> {
			try {
				new VPosUniversal(conf).cierre();
				return "";
			} catch (VposUniversalException e) {
				return e.getMessage();
			}
		});
		// The warning appears while the close is still running, so it is read before the Future.
		assertTrue(mensaje("Cierre").startsWith("Existen transacciones de Consumo no ajustadas."));
		assertEquals("VPOS_ERROR_AH: EXISTEN CONSUMOS NO AJUSTADOS", resultado(cierre));
		// ajustado, el consumo cuenta una sola vez: con el monto del ajuste
		resultado(SubMenuTest.ajustar(conf, secuencia));
		// A 50,00 consumption adjusted to 60,00 by SubMenuTest.ajustar must give a total of 60,00,
		// not 110,00.
		String reporte = Util.getFileContent(resultado(cerrar(conf)).getArchivoCierre(), "");
		assertTrue(reporte, reporte.contains("TOTAL: 60,00"));
	}

	@Test
	public void cierreConPagoEnOtrosMediosYRecargaDeLlaves() throws Exception {
		String conf = configuracion();
		// Both flags are set before the close. It then first asks for the other-payments amount,
		// then shows the two pinpad messages awaited below.
		cambiar(conf + "vposconf.ini", "pagosotrosmedios", "cierre", "1");
		cambiar(conf + "vposconf.ini", "emv", "cargarLlaves", "1");
		Future<VPosUniversal> cierre = cerrar(conf);
		JDialog forma = esperar("Pago con Otros Medios");
		escribir(forma, "Monto:", "80,00");
		pulsar(forma, "Aceptar");
		mensaje("Pinpad inactivo...");
		mensaje("Cargando...");
		VPosUniversal vpos = resultado(cierre);
		assertEquals("00", vpos.getCodRespuesta());
		assertTrue(Util.getFileContent(vpos.getArchivoCierre(), "").contains("TOTAL: 80,00"));
		// After the reload, cargarLlaves must read 0; the default of 1 makes a missing key fail
		// the check.
		assertEquals(0, new IniFile(conf + "vposconf.ini").getInt("emv", "cargarLlaves", 1));
	}

	@Test
	public void preCierreMuestraElReporte() throws Exception {
		final String conf = configuracion();
		AnulacionTest.comprar(conf);
		Future<VPosUniversal> precierre = caja(conf, v -> v.precierre());
		pulsar(esperar(""), "Imprimir");
		VPosUniversal vpos = resultado(precierre);
		assertTrue(Util.getFileContent(vpos.getArchivoCierre(), "").contains("PRE-CIERRE DEL LOTE 1"));
		// A non-empty control file 1001.txt shows the sale is still in the open batch after the
		// pre-close.
		assertTrue("el pre-cierre no cierra el lote", new File(conf + "datos/archivosControl/1001.txt").length() > 0);
	}
}
