package ve.com.megasoft.universal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.junit.Test;

import b2b.util.BcdLib;
import b2b.util.MyString;
import ve.com.megasoft.universal.service.bean.ParamAction;
import ve.com.megasoft.universal.service.bean.RequestAction;
import ve.com.megasoft.universal.service.bean.ResponseAccion;
import ve.com.megasoft.universal.service.message.XmlBuilder;

/**
 * P3: el servicio XML recibe RequestAction con cabecera de largo, invoca el
 * metodo de VPosUniversal y responde ResponseAccion, tambien con parametros
 * int.
 */
public class ThreadActionTest {

	/** Envia la peticion al servicio, con la cabecera de largo, y devuelve la conexion. */
	static Socket enviar(int puerto, RequestAction peticion) throws Exception {
		byte[] xml = new XmlBuilder(peticion).toStringTest(RequestAction.class, "RequestAction").getBytes();
		Socket cliente = new Socket("localhost", puerto);
		// The header is the XML length in hex, zero-padded to four digits and sent as two bytes:
		// 300 bytes gives "12c", then "012c", then 0x01 0x2C. Only lengths up to 65535 fit.
		cliente.getOutputStream().write(BcdLib.hexStr_bytes(MyString.ajustaNum(Integer.toHexString(xml.length), 4)));
		// The XML follows the header on the same stream with no terminator.
		cliente.getOutputStream().write(xml);
		return cliente;
	}

	static Future<String> accion(final int puerto, final String conf, final String metodo, final ParamAction... params) {
		return caja(() -> {
			// rutaConf is passed as a constructor argument, so the instance reads this test's
			// configuration.
			Socket cliente = enviar(puerto, new RequestAction("ve.com.megasoft.universal.VPosUniversal", metodo, params,
					new ParamAction[] { new ParamAction("rutaConf", String.class.getName(), conf) },
					RequestAction.UNIVERSAL_CALL));
			ResponseAccion respuesta = (ResponseAccion) new XmlBuilder(cliente.getInputStream())
					.toObjectTest(ResponseAccion.class, "ResponseAccion");
			cliente.close();
			// The checks search this text, for example "Atributo: CodRespuestaValor: 00".
			return respuesta.toString();
		});
	}

	/** Arranca el servicio sobre una copia de conf/ y devuelve su puerto. */
	static int servicio(String conf) throws Exception {
		// Port 0 lets the system pick a free port. It is closed here so the service can bind the
		// same number.
		ServerSocket libre = new ServerSocket(0);
		int puerto = libre.getLocalPort();
		libre.close();
		cambiar(conf + "vposuniversal.ini", "server", "puerto", String.valueOf(puerto));
		new ThreadAction(conf).start();
		// This gives the service time to listen before the first request.
		Thread.sleep(1000);
		return puerto;
	}

	@Test
	public void atiendeLasAccionesDeVPosUniversal() throws Exception {
		String conf = configuracion();
		int puerto = servicio(conf);

		Future<String> compra = accion(puerto, conf, "tarjeta", new ParamAction("monto", String.class.getName(), "5,00"),
				new ParamAction("cedula", String.class.getName(), "10000001"));
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		String respuesta = resultado(compra);
		assertTrue(respuesta, respuesta.contains("Atributo: CodRespuestaValor: 00")
				&& respuesta.contains("Atributo: NumSeqValor: 1"));

		// "int" names a primitive parameter. Reversing sequence 1 answers type 111.
		respuesta = resultado(accion(puerto, conf, "reverso", new ParamAction("secuencia", "int", "1"),
				new ParamAction("vtid", String.class.getName(), "")));
		assertTrue(respuesta, respuesta.contains("Atributo: TipoTransaccionValor: 111"));
	}

	/**
	 * El hilo de eventos queda libre, un cliente que cierra sin enviar no
	 * detiene el servicio y no se crea una clase fuera de VPos y VPosUniversal.
	 */
	@Test
	public void sigueAtendiendoTrasUnaPeticionFallida() throws Exception {
		String conf = configuracion();
		int puerto = servicio(conf);
		// An empty invokeAndWait returns only once the event thread is free, so the service must
		// not hold that thread.
		resultado(caja(() -> {
			SwingUtilities.invokeAndWait(() -> {});
			return null;
		}));
		// A client that closes without sending must not stop the service.
		new Socket("localhost", puerto).close();

		// A call on a class other than VPos and VPosUniversal must get no reply: the connection
		// closes (read gives -1) and no folder is created.
		Socket cliente = enviar(puerto, new RequestAction("java.io.File", "mkdir", new ParamAction[0],
				new ParamAction[] { new ParamAction("ruta", String.class.getName(), conf + "creada") },
				RequestAction.UNIVERSAL_CALL));
		// With a 20 s timeout, a service that neither answers nor closes fails the test instead of
		// blocking it.
		cliente.setSoTimeout(20000);
		assertEquals(-1, cliente.getInputStream().read());
		cliente.close();
		assertFalse(new File(conf + "creada").exists());

		// A later request that is still answered shows the service survived both earlier cases.
		String respuesta = resultado(accion(puerto, conf, "getVersion"));
		assertTrue(respuesta, respuesta.contains("Atributo: VersionValor: "));
	}
}
