/*
 * Checks the merchant test, its periodic repetition, the cashier's terminal settings and EMV key
 * loading. VPos answers the test operation with TEST EXITOSO. cargarLlavesAlPINPad writes 0 to the
 * cargarLlaves flag in vposconf.ini.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import org.junit.Test;

import ve.com.megasoft.util.IniFile;

/**
 * J18 test del comercio (y el test periodico), J21 configuracion de la caja
 * y J22 carga de llaves publicas EMV.
 */
public class TerminalTest {

	@Test
	public void testDelComercio() throws Exception {
		VPosUniversal vpos = new VPosUniversal(configuracion());
		vpos.testMerchant("");
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("TEST EXITOSO", vpos.getMensajeRespuesta());
	}

	@Test
	public void testPeriodico() throws Exception {
		String conf = configuracion();
		cambiar(conf + "vposuniversal.ini", "test", "frecuencia", "1");
		VPosUniversal vpos = new VPosUniversal(conf);
		// Frequency 1 should start a test soon after construction, so the loop polls every 100 ms
		// for up to 5 s before asserting.
		long fin = System.currentTimeMillis() + 5000;
		while (!"TEST EXITOSO".equals(vpos.getMensajeRespuesta()) && System.currentTimeMillis() < fin) {
			Thread.sleep(100);
		}
		assertEquals("TEST EXITOSO", vpos.getMensajeRespuesta());

	}

	@Test
	public void configuracionDeLaCaja() throws Exception {
		final String conf = configuracion();
		new VPosUniversal(conf).setConfiguracionCaja("Tienda 9", "2002", "00000009", 900);
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("15,00", "12345678"));
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("2002", vpos.getTerminalVirtual());
		assertEquals("00000009", vpos.getTID());
		// The sequence is set to 900 and registrar adds one for the purchase, giving 901.
		assertEquals(901, vpos.getNumSeq());
	}

	@Test
	public void cargaDeLlavesEMV() throws Exception {
		final String conf = configuracion();
		cambiar(conf + "vposconf.ini", "emv", "cargarLlaves", "1");
		Future<VPosUniversal> carga = caja(conf, v -> v.cargarLlavesPublicasEMV());
		mensaje("Pinpad inactivo...");
		mensaje("Cargando...");
		assertEquals("00", resultado(carga).getCodRespuesta());
		// The default of 1 makes the check fail when the key is missing, so only a written 0
		// passes.
		assertEquals(0, new IniFile(conf + "vposconf.ini").getInt("emv", "cargarLlaves", 1));
	}
}
