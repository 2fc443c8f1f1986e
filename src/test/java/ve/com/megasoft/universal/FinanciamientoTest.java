/*
 * Checks financed purchase. The first compraFinanciamiento call answers with a financing query. A
 * second call for the same card becomes the purchase: it asks whether to finance and which
 * installment plan. After that purchase, the query control file must be gone. financiamiento is
 * the call used for both steps.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ve.com.megasoft.universal.Cajero.*;

import java.io.File;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * J14: compra financiada, consulta y luego compra dentro de los dos minutos.
 */
public class FinanciamientoTest {

	static Future<VPosUniversal> financiamiento(final String conf) {
		return caja(conf, v -> v.compraFinanciamiento("900,00", "12345678"));
	}

	@Test
	public void consultaYCompraFinanciada() throws Exception {
		String conf = TarjetaTest.conTarjeta("4540120000000018", "C");
		Future<VPosUniversal> consulta = financiamiento(conf);
		pulsar(esperar("Consulta de Financiamiento"), "Aceptar");
		// Type 17 marks the query step; the same call later returns type 140 once it becomes the
		// purchase.
		assertEquals(17, resultado(consulta).getTipoTransaccion());
		// The file is checked only after the purchase, when it must not exist.
		File archivo = new File(conf + "datos/archivosControl/1001_consulta_financiamiento.txt");

		Future<VPosUniversal> compra = financiamiento(conf);
		// No form this time; the question is answered with Si and the plan with the 6-installment
		// option.
		mensaje("Credito Financiamiento", "Si");
		mensaje("Opciones de Compra", "06 6 CUOTAS");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(140, vpos.getTipoTransaccion());
		assertEquals("900,00", vpos.getMontoTransaccion());
		assertFalse(archivo.exists());
	}
}
