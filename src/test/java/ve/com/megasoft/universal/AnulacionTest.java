/*
 * Tests voiding a sale or cheque made earlier on a fresh temporary copy of the configuration. Each
 * test starts the operation on the caja thread pool through Cajero.caja, acts as the cashier in
 * the dialogs that open, and reads the finished VPosUniversal with resultado, which waits up to
 * twenty seconds and fails listing the dialogs still showing. A void looks up the original by its
 * sequence number, so every test first makes that sale and then voids it.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * J7: anulacion de la transaccion original buscada en el diario del dia.
 */
public class AnulacionTest {

	/** Compra con la tarjeta del PIN pad; devuelve su secuencia. */
	static int comprar(final String conf) throws Exception {
		// The sale blocks in its modal dialog, so it must start on the caja thread before the test
		// presses Aceptar, or resultado would time out.
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("45,00", "12345678"));
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		return resultado(compra).getNumSeq();
	}

	/**
	 * The 55 comes back as getNumeroSecuenciaApp in the first test.
	 */
	static Future<VPosUniversal> anular(final String conf, final int secuencia) {
		return caja(conf, v -> v.anulacion(secuencia, 55, "12345678"));
	}

	@Test
	public void anulaLaCompraUnaSolaVez() throws Exception {
		String conf = configuracion();
		int secuencia = comprar(conf);
		Future<VPosUniversal> anulacion = anular(conf, secuencia);
		JDialog forma = esperar("Anulaci\u00f3n");
		escribir(forma, "\u00daltimos 4 d\u00edgitos de la tarjeta:", "1111");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(anulacion);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("45,00", vpos.getMontoTransaccion());
		assertEquals(55, vpos.getNumeroSecuenciaApp());

		// Voiding the same sequence a second time must be rejected: a message appears after the
		// card digits are given, and the response code is GA.
		anulacion = anular(conf, secuencia);
		forma = esperar("Anulaci\u00f3n");
		escribir(forma, "\u00daltimos 4 d\u00edgitos de la tarjeta:", "1111");
		pulsar(forma, "Aceptar");
		assertEquals("Identificaci\u00f3n de empresa o n\u00famero de secuencia inv\u00e1lidos.", mensaje("Vpos"));
		assertEquals("GA", resultado(anulacion).getCodRespuesta());
	}

	@Test
	public void pideLaSecuenciaSiNoLaRecibe() throws Exception {
		final String conf = configuracion();
		int secuencia = comprar(conf);
		Future<VPosUniversal> anulacion = caja(conf, v -> v.anulacion());
		JDialog forma = esperar("Anulaci\u00f3n");
		escribir(forma, "N\u00famero de secuencia:", String.valueOf(secuencia));
		// terminar waits until the first form closes, so the next esperar with the same title
		// finds the second form rather than this one.
		terminar(forma, "Aceptar");
		forma = esperar("Anulaci\u00f3n");
		escribir(forma, "\u00daltimos 4 d\u00edgitos de la tarjeta:", "1111");
		pulsar(forma, "Aceptar");
		assertEquals("00", resultado(anulacion).getCodRespuesta());
	}

	@Test
	public void secuenciaDesconocidaSeRechaza() throws Exception {
		String conf = configuracion();
		comprar(conf);
		// With the unknown sequence 999 no form opens; the message appears at once and the
		// response code stays empty.
		Future<VPosUniversal> anulacion = anular(conf, 999);
		assertEquals("Identificaci\u00f3n de empresa o n\u00famero de secuencia inv\u00e1lidos.", mensaje("Vpos"));
		assertEquals("", resultado(anulacion).getCodRespuesta());
	}

	@Test
	public void otraTarjetaSeRechaza() throws Exception {
		String conf = configuracion();
		int secuencia = comprar(conf);
		// The emulator's card changes after the sale, so the card read for the void differs from
		// the original.
		cambiar(conf + "vposconf.ini", "emulador", "tarjeta", "4111111111112222");
		Future<VPosUniversal> anulacion = anular(conf, secuencia);
		assertEquals("Tarjeta no corresponde al n\u00famero de referencia indicado", mensaje("Vpos"));
		assertEquals("", resultado(anulacion).getCodRespuesta());
	}

	@Test
	public void anulaUnaCompraDigitada() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> compra = caja(conf, v -> v.compraModoCliente("12345678", "0731", "5500000000000004", "80,00", 1));
		entrada("Opciones de Compra", "Modo Teclado Abierto");
		pulsar(esperar("Compra con Teclado Abierto"), "Aceptar");
		Future<VPosUniversal> anulacion = anular(conf, resultado(compra).getNumSeq());
		// For a typed sale the title shows the masked card, and the form asks for the full number
		// instead of the last four digits.
		JDialog forma = esperar("Anulaci\u00f3n (Tarjeta: 550000******0004)");
		escribir(forma, "N\u00famero de tarjeta:", "5500000000000004");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(anulacion);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("163", String.valueOf(vpos.getTipoTransaccion()));
	}

	@Test
	public void anulaUnCheque() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> cheque = caja(conf, v -> v.cheque("300,00", "12345678", "01340000000000000001", "55"));
		pulsar(esperar("Conformaci\u00f3n de Cheque"), "Aceptar");
		Future<VPosUniversal> anulacion = anular(conf, resultado(cheque).getNumSeq());
		// A cheque void asks for no data, only Aceptar.
		pulsar(esperar("Anulaci\u00f3n (Cheque: 55)"), "Aceptar");
		VPosUniversal vpos = resultado(anulacion);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("300,00", vpos.getMontoTransaccion());
	}
}
