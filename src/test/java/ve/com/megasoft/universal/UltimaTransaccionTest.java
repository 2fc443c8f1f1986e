/*
 * Checks the last-voucher files and the last-processed query. ultimaTransaccion returns the path
 * of the last approved voucher. ultimaTransaccionRealizada returns the path of the last one
 * processed, approved or not.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import org.junit.Test;

import ve.com.megasoft.universal.util.Util;

/**
 * J17: ultimo voucher aprobado, ultimo procesado y consulta de la ultima
 * transaccion procesada (.ultTxn.txt).
 */
public class UltimaTransaccionTest {

	@Test
	public void ultimosVouchers() throws Exception {
		final String conf = configuracion();
		final int secuencia = AnulacionTest.comprar(conf);
		VPosUniversal vpos = new VPosUniversal(conf);
		String aprobada = vpos.ultimaTransaccion();
		assertTrue(Util.getFileContent(aprobada, "").contains("SECUENCIA: " + secuencia));
		try {
			// No journal entry has sequence 99, so buscar rejects with GA. rechazar writes a
			// NEGADA GA voucher to ultTxnProc.txt before throwing, and the throw is ignored here.
			vpos.reverso(99, "");
		} catch (Exception e) {
			e.getMessage();
		}
		String procesada = vpos.ultimaTransaccionRealizada();
		assertTrue(Util.getFileContent(procesada, "").contains("NEGADA GA"));
	}

	@Test
	public void sinVoucherAvisa() throws Exception {
		final String conf = configuracion();
		Future<String> ultima = caja(() -> new VPosUniversal(conf).ultimaTransaccion());
		assertEquals("No existe voucher de \u00faltima transacci\u00f3n aprobada", mensaje("Vpos"));
		// After the notice dialog is read, the call returns an empty path.
		assertEquals("", resultado(ultima));
	}

	@Test
	public void consultaDeLaUltimaProcesada() throws Exception {
		final String conf = configuracion();
		VPosUniversal vpos = new VPosUniversal(conf);
		vpos.consultaUltimaTransaccionProcesada("");
		assertEquals("AK", vpos.getCodRespuesta());
		// Before any purchase, the query answers AK and type -99.
		assertEquals(-99, vpos.getTipoTransaccion());

		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("15,00", "12345678", 42));
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		int secuencia = resultado(compra).getNumSeq();
		vpos = new VPosUniversal(conf);
		vpos.consultaUltimaTransaccionProcesada("");
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(1, vpos.getTipoTransaccion());
		assertEquals(secuencia, vpos.getNumSeq());
		// The sequence 42 given to tarjeta comes back as the application sequence.
		assertEquals(42, vpos.getNumeroSecuenciaApp());
	}
}
