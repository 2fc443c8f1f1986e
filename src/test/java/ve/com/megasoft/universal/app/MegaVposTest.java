/*
 * Exercises MegaVpos two ways: through its menu, opened by building VPosUniversal on a
 * ':1:'-prefixed path, and through its socket server. The server takes one XML GenericVPOSRequest
 * per connection and answers with XML ending in \n\r. peticion reads until the server closes the
 * connection, so a request completes only when the server ends it. The last test runs MegaVpos in
 * a child JVM so its exit code can be read.
 */
package ve.com.megasoft.universal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.junit.Test;

import ve.com.megasoft.universal.VPosUniversal;

/**
 * P1 programa de menu y P2 servidor de sockets de MegaVpos.
 */
public class MegaVposTest {

	/** Abre el menu sobre la configuracion, compra con tarjeta y sale. */
	public static void compraEnElMenu(final String conf, String monto) throws Exception {
		// The constructor returns only once Salir is pressed, so it runs in caja and is collected
		// last.
		Future<VPosUniversal> menu = caja(() -> new VPosUniversal(":1:" + conf));
		pulsar(esperarBoton("Tarjeta"), "Tarjeta");
		JDialog forma = esperar("Compra con Tarjeta de Cr\u00e9dito");
		escribir(forma, "C\u00e9dula:", "12345678");
		escribir(forma, "Monto:", monto);
		pulsar(forma, "Aceptar");
		assertEquals("APROBADA", mensaje("VPos Universal"));
		terminar(esperarBoton("Salir"), "Salir");
		resultado(menu);
	}

	@Test
	public void elMenuEjecutaCadaOperacionHastaQueSeCierra() throws Exception {
		compraEnElMenu(configuracion("conf/megavpos/"), "20,00");
	}

	/** Envia la peticion XML al servidor y devuelve su respuesta. */
	static Future<String> peticion(final int puerto, final String xml) {
		return caja(() -> {
			Socket cliente = new Socket("localhost", puerto);
			// The request ends with \n\r, the same terminator the test expects at the end of the
			// reply.
			cliente.getOutputStream().write((xml + "\n\r").getBytes());
			ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
			InputStream in = cliente.getInputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				respuesta.write(b);
			}
			cliente.close();
			return respuesta.toString();
		});
	}

	@Test
	public void servidorDeSockets() throws Exception {
		final String conf = configuracion();
		// Binding port 0 picks a free port. The port is then released and written to [server]
		// puerto for MegaVpos to listen on.
		ServerSocket libre = new ServerSocket(0);
		final int puerto = libre.getLocalPort();
		libre.close();
		cambiar(conf + "vposuniversal.ini", "server", "puerto", String.valueOf(puerto));
		caja(() -> {
			MegaVpos.main(new String[] { "0", conf });
			return null;
		});
		// Gives the server time to start listening before the first request.
		Thread.sleep(1500);

		Future<String> compra = peticion(puerto, "<GenericVPOSRequest><tipoDeOperacion>1</tipoDeOperacion>"
				+ "<monto>8000</monto><numeroSecuenciaOpera>5</numeroSecuenciaOpera><cedula>12345678</cedula>"
				+ "</GenericVPOSRequest>");
		// Operation 1, with amount 8000 and operator sequence 5, is a purchase that asks whether
		// to swipe or type. The reply must echo sequence 5.
		entrada("Opciones de Compra", "Modo Swipe");
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		String respuesta = resultado(compra);
		assertTrue(respuesta, respuesta.contains("<codigoDeRespuesta>00</codigoDeRespuesta>")
				&& respuesta.contains("<numerodeSecuenciaOpera>5</numerodeSecuenciaOpera>")
				&& respuesta.contains("<tipoTarjeta>VA</tipoTarjeta>")
				&& respuesta.contains("<fechaExpiracion>1230</fechaExpiracion>") && respuesta.endsWith("\n\r"));

		respuesta = resultado(peticion(puerto, "<GenericVPOSRequest><tipoDeOperacion>4</tipoDeOperacion>"
				+ "</GenericVPOSRequest>"));
		// Operation 4 is expected to report the purchase just made as transaction type 1.
		assertTrue(respuesta, respuesta.contains("<tipoDeTransaccion>1</tipoDeTransaccion>"));

		respuesta = resultado(peticion(puerto, "<GenericVPOSRequest><tipoDeOperacion>2</tipoDeOperacion>"
				+ "<monto>50</monto><numeroSecuenciaOpera>6</numeroSecuenciaOpera></GenericVPOSRequest>"));
		assertTrue(respuesta, respuesta.contains("<codigoDeRespuesta>FD</codigoDeRespuesta>"));

		respuesta = resultado(peticion(puerto, "<GenericVPOSRequest><tipoDeOperacion>3</tipoDeOperacion>"
				+ "<numeroSecuenciaOpera>x</numeroSecuenciaOpera></GenericVPOSRequest>"));
		// The non-numeric sequence x is expected to be rejected with GA.
		assertTrue(respuesta, respuesta.contains("<codigoDeRespuesta>GA</codigoDeRespuesta>"));

	}

	/** Con una configuracion que no se puede leer, ambos modos terminan con error. */
	@Test
	public void configuracionIlegibleTerminaConError() throws Exception {
		for (String modo : new String[] { "1", "0" }) {
			// A separate JVM with the same classpath runs MegaVpos on a missing folder, once per
			// mode, so its exit code can be read. Its output goes to /dev/null.
			Process programa = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), MegaVpos.class.getName(), modo, "/noexiste/")
					.redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
			assertTrue(programa.waitFor(20, TimeUnit.SECONDS));
			assertEquals("modo " + modo, 1, programa.exitValue());
		}
	}
}
