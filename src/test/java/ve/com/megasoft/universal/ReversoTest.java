/*
 * Runs VPosUniversal calls that show no form, directly on the test thread without caja. It checks
 * a reversal of a real purchase, a reversal of a sequence that does not exist, and a points credit
 * with all card data passed in.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static ve.com.megasoft.universal.Cajero.*;

import org.junit.Test;

import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Operaciones sin formulario: J19 reverso y J20 acreditacion de puntos.
 */
public class ReversoTest {

	@Test
	public void reversoDeUnaCompra() throws Exception {
		String conf = configuracion();
		int secuencia = AnulacionTest.comprar(conf);
		VPosUniversal vpos = new VPosUniversal(conf);
		// Reverses the sequence returned by AnulacionTest.comprar; 111 is the type expected for
		// the reversal.
		vpos.reverso(secuencia, "");
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(111, vpos.getTipoTransaccion());
		try {
			// Sequence 999 has no sale in this fresh configuration, so the call must throw; the
			// same object then holds response code GA.
			vpos.reverso(999, "");
			fail("la secuencia no existe");
		} catch (VposUniversalException e) {
			assertEquals("GA", vpos.getCodRespuesta());
		}
	}

	@Test
	public void acreditacionDePuntos() throws Exception {
		VPosUniversal vpos = new VPosUniversal(configuracion());
		// Every card value is an argument, so no dialog appears; type 27 is expected.
		vpos.acreditacionPuntosBs("", "15,00", "12345678", "B4111 PEREZ/JUAN", "4111111111111111=3012");
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(27, vpos.getTipoTransaccion());
	}
}
