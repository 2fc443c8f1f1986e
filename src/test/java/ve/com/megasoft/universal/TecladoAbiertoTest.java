/*
 * Covers the manual-entry purchase and the client-mode purchase. The client-mode purchase first
 * asks, through an input dialog, whether to swipe or type the card. Each test runs the call
 * through caja, answers the dialogs and reads the result from the Future.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * J3: compra con teclado abierto; J4: compra en modo cliente, por swipe o
 * por teclado abierto.
 */
public class TecladoAbiertoTest {

	@Test
	public void compraConTecladoAbierto() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> compra = caja(conf, v -> v.tecladoAbierto("80,00", "12345678"));
		JDialog forma = esperar("Compra con Teclado Abierto");
		escribir(forma, "N\u00famero de tarjeta:", "5500000000000004");
		fecha(forma, "Vencimiento:", "07", "2031");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("5500000000000004", vpos.getNumeroTarjeta());
		// The expiry is kept as AAMM. datosManuales swaps the halves of an MMAA value, so 0731
		// becomes 3107.
		assertEquals("3107", vpos.getFechaExpiracion());
		// marca names any number starting with 5 MasterCard.
		assertEquals("MasterCard", vpos.getTipoProducto());
	}

	@Test
	public void modoClientePorTecladoAbierto() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> compra = caja(conf, v -> v.compraModoCliente("12345678", "0731", "5500000000000004", "80,00", 77));
		entrada("Opciones de Compra", "Modo Teclado Abierto");
		pulsar(esperar("Compra con Teclado Abierto"), "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("5500000000000004", vpos.getNumeroTarjeta());
		// The application sequence 77 passed to compraModoCliente comes back unchanged.
		assertEquals(77, vpos.getNumeroSecuenciaApp());
	}

	@Test
	public void modoClientePorSwipe() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> compra = caja(conf, v -> v.compraModoCliente("12345678", "", "", "80,00", 78));
		entrada("Opciones de Compra", "Modo Swipe");
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		// Swipe mode passes no card number, so the number comes from the card the PIN pad reads.
		assertEquals("4111111111111111", vpos.getNumeroTarjeta());
	}
}
