/*
 * Launches the PosTest and VposUtility windows through their main methods, finds each frame by
 * title and drives it like a user. It then polls the frame's text area for the outcome.
 */
package ve.com.megasoft.universal.app;

import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ve.com.megasoft.universal.Cajero;
import ve.com.megasoft.universal.util.Util;

/**
 * P4 PosTest y P5 VposUtility, sobre ./conf/.
 */
public class FrentesDePruebaTest {

	/** Espera que el area de resultados contenga el texto. */
	static String resultados(JFrame ventana, String texto) throws Exception {
		// Takes the first text area in the window and polls every 100 ms for up to 20 s. It
		// returns the text as it stands even if the wanted text never appears, so callers assert
		// on the returned text.
		JTextArea area = Cajero.todos(ventana, JTextArea.class).get(0);
		long fin = System.currentTimeMillis() + 20000;
		while (!area.getText().contains(texto) && System.currentTimeMillis() < fin) {
			Thread.sleep(100);
		}
		return area.getText();
	}

	@Test
	public void posTest() throws Exception {
		PosTest.main(new String[0]);
		JFrame pos = esperarMarco("P.O.S.");
		pulsar(pos, "Test Merchant");
		String texto = resultados(pos, "TEST EXITOSO");
		assertTrue(texto, texto.contains("Respuesta: 00") && texto.contains("Descripcion: TEST EXITOSO"));
	}

	@Test
	public void vposUtility() throws Exception {
		VposUtility.main(new String[0]);
		JFrame utilidad = esperarMarco("VPOS Utility 1.0.0");
		escribir(utilidad, "Monto:", "25,00");
		escribir(utilidad, "C\u00e9dula:", "12345678");
		pulsar(utilidad, "Compras");
		pulsar(utilidad, "Procesar");
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		String texto = resultados(utilidad, "Cod. Resp.: 00");
		assertTrue(texto, texto.contains("Cod. Resp.: 00") && texto.contains("Monto Txn: 25,00"));
		// The log name carries today's date in yyyyMMdd form. The loop waits up to 5 s for the
		// approval line before checking the method entry.
		String archivo = "uLog_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
		long fin = System.currentTimeMillis() + 5000;
		while (!Util.getFileContent(archivo, "").contains("Desc. Resp.: APROBADA") && System.currentTimeMillis() < fin) {
			Thread.sleep(100);
		}
		assertTrue(Util.getFileContent(archivo, "").contains("[M\u00e9todo tarjeta"));

		for (final JMenu menu : Cajero.todos(utilidad, JMenu.class)) {
			if ("Ayuda".equals(menu.getText())) {
				// Clicking the first Ayuda item through invokeLater leaves the test thread free to
				// read the About dialog. That dialog's text includes VPos.getVersion().
				SwingUtilities.invokeLater(() -> menu.getItem(0).doClick());
			}
		}
		assertTrue(mensaje("Acerca de...").contains("VPos 1.0 (sustituto)"));
	}
}
