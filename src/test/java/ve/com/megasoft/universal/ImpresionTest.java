package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.io.File;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * J28: el voucher se imprime en la impresora [impresora] nombre (la impresora
 * PDF de CUPS, cups-pdf, que deja cada trabajo en ~/PDF).
 */
public class ImpresionTest {

	@Test
	public void elVoucherSeImprimeEnLaImpresoraConfigurada() throws Exception {
		final String conf = configuracion();
		cambiar(conf + "vposuniversal.ini", "impresora", "activa", "1");
		cambiar(conf + "vposuniversal.ini", "impresora", "nombre", "PDF");
		File salida = new File(System.getProperty("user.home"), "PDF");
		int antes = salida.isDirectory() ? salida.list().length : 0;
		Future<VPosUniversal> compra = caja(() -> {
			VPosUniversal vpos = new VPosUniversal(conf);
			vpos.tarjeta("12,00", "12345678");
			return vpos;
		});
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		assertEquals("00", resultado(compra).getCodRespuesta());
		long fin = System.currentTimeMillis() + 20000;
		while ((!salida.isDirectory() || salida.list().length == antes) && System.currentTimeMillis() < fin) {
			Thread.sleep(200);
		}
		assertTrue("cups-pdf no recibio el voucher", salida.isDirectory() && salida.list().length > antes);
	}
}
