/*
 * Checks caja display and device modes by setting ini keys before a card purchase. These cover
 * typing through the on-screen keyboard, the enlarged menu program, signature capture shown at the
 * configured size, and voucher printing to a set printer. compra and teclear are helpers; teclear
 * types each character as a button press.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.io.File;
import java.util.concurrent.Future;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

import ve.com.megasoft.universal.app.MegaVposTest;

/**
 * Modos de la caja: J25 teclado virtual, J26 modo ampliado, J27 captura de
 * firma y J28 impresion del voucher.
 */
public class ModosTest {

	static Future<VPosUniversal> compra(final String conf) {
		// Amount and ID are empty, so the test enters both on the purchase form.
		return caja(conf, v -> v.tarjeta("", ""));
	}

	/** Pulsa las teclas del teclado virtual y lo acepta. */
	static void teclear(String teclas) throws Exception {
		JDialog teclado = esperar("VPos Universal");
		// Each character, digits and comma alike, is pressed as the keyboard button with the same
		// label.
		for (char tecla : teclas.toCharArray()) {
			pulsar(teclado, String.valueOf(tecla));
		}
		terminar(teclado, "Aceptar");
	}

	@Test
	public void tecladoVirtual() throws Exception {
		String conf = configuracion();
		cambiar(conf + "vposuniversal.ini", "general", "tecladoVirtual", "1");
		cambiar(conf + "vposuniversal.ini", "gapTime", "timeValue", "0");
		Future<VPosUniversal> compra = compra(conf);
		JDialog forma = esperar("Compra con Tarjeta de Cr\u00e9dito");
		// Clicking a field's label brings up the keyboard dialog that teclear waits for; the typed
		// values must reach both fields, as asserted below.
		clic(forma, "C\u00e9dula:");
		teclear("12345678");
		clic(forma, "Monto:");
		teclear("150,00");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("12345678", vpos.getNumeroCedula());
		assertEquals("150,00", vpos.getMontoTransaccion());
	}

	@Test
	public void modoAmpliadoDelProgramaDeMenu() throws Exception {
		String conf = configuracion("conf/megavpos/");
		cambiar(conf + "vposuniversal.ini", "general", "modoAmpliado", "1");
		// Reuses the purchase check from MegaVposTest with 99,00; only the modoAmpliado flag
		// differs.
		MegaVposTest.compraEnElMenu(conf, "99,00");
	}

	/** Cada cliente ve su propia firma, aunque el archivo se llame igual. */
	@Test
	public void capturaDeFirma() throws Exception {
		final String conf = configuracion();
		cambiar(conf + "vposconf.ini", "pinpad", "firma", "1");
		File imagen = new File(conf + "datos/firma.png");
		// Two areas, 320x220 and 400x150, so an image left from the first sale would show the
		// wrong size in the second round.
		for (String[] area : new String[][] { { "320", "220" }, { "400", "150" } }) {
			cambiar(conf + "vposconf.ini", "firmaS04", "finEjeX", area[0]);
			cambiar(conf + "vposconf.ini", "firmaS04", "finEjeY", area[1]);
			Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("12,00", "12345678"));
			pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
			JDialog firma = esperar("Firma Ingresada");
			// The image is on disk while the signature window is up and must be deleted once the
			// sale ends.
			assertTrue(imagen.exists());
			Icon mostrada = todos(firma, JLabel.class).get(0).getIcon();
			// Width and height are compared as one string, such as 320x220, so a failure shows
			// both.
			assertEquals(area[0] + "x" + area[1], mostrada.getIconWidth() + "x" + mostrada.getIconHeight());
			pulsar(firma, "Aceptar");
			assertEquals("00", resultado(compra).getCodRespuesta());
			assertFalse(imagen.exists());
		}
	}

	@Test
	public void elVoucherSeImprimeEnLaImpresoraConfigurada() throws Exception {
		final String conf = configuracion();
		cambiar(conf + "vposuniversal.ini", "impresora", "activa", "1");
		cambiar(conf + "vposuniversal.ini", "impresora", "nombre", "PDF");
		File salida = new File(System.getProperty("user.home"), "PDF");
		// The PDF folder in the user's home may not exist yet; its file count before the sale, or
		// 0, is the baseline.
		int antes = salida.isDirectory() ? salida.list().length : 0;
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("12,00", "12345678"));
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		assertEquals("00", resultado(compra).getCodRespuesta());
		// The file can appear after the sale returns, so the folder is polled every 200 ms for up
		// to 20 seconds, about 100 checks.
		long fin = System.currentTimeMillis() + 20000;
		while ((!salida.isDirectory() || salida.list().length == antes) && System.currentTimeMillis() < fin) {
			Thread.sleep(200);
		}
		assertTrue("cups-pdf no recibio el voucher", salida.isDirectory() && salida.list().length > antes);
	}
}
