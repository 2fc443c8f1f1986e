/*
 * Drives card purchases through VPosUniversal.tarjeta and checks which form or menu each card
 * leads to. Each test builds a configuration with configuracion() and may edit vposconf.ini or
 * vposuniversal.ini. It then starts the call through caja, which hands back a Future, answers the
 * dialogs by title and label, and reads the VPosUniversal from the Future to check its fields. The
 * card the PIN pad reads comes from the [emulador] section, which conTarjeta overwrites. VPos
 * approves with code 00 and gives each approval the stored sequence plus one.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

/**
 * J1: compra con tarjeta por el SDK, y la ruta segun el tipo de tarjeta y el
 * banco.
 */
public class TarjetaTest {

	/** Configuracion cuyo PIN pad lee esa tarjeta. */
	static String conTarjeta(String numero, String tipo) throws Exception {
		// The card number and its type letter replace those in [emulador], so lecturaBanda reads
		// this card instead.
		String conf = configuracion();
		cambiar(conf + "vposconf.ini", "emulador", "tarjeta", numero);
		cambiar(conf + "vposconf.ini", "emulador", "tipo", tipo);
		return conf;
	}

	@Test
	public void compraConTarjetaDeCredito() throws Exception {
		final String conf = configuracion();
		// An empty amount and ID make the form ask for both, which the next steps type in.
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("", ""));
		JDialog forma = esperar("Compra con Tarjeta de Cr\u00e9dito");
		escribir(forma, "C\u00e9dula:", "12345678");
		escribir(forma, "Monto:", "150,00");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("150,00", vpos.getMontoTransaccion());
		assertEquals("12345678", vpos.getNumeroCedula());
		assertEquals('C', vpos.getTipoTarjeta());
		// This is expected to be the first approval on this configuration, so registrar moves the
		// stored counter from 0 to 1.
		assertEquals(1, vpos.getNumSeq());
		assertTrue(Util.getFileContent(vpos.getNombreVoucher(), "").contains("MONTO: 150,00"));
	}

	@Test
	public void cancelarElFormularioNoEnviaNada() throws Exception {
		final String conf = configuracion();
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("20,00", "12345678"));
		pulsar(esperar("Compra con Tarjeta de Cr\u00e9dito"), "Cancelar");
		VPosUniversal vpos = resultado(compra);
		// Cancelling means VPos never processes anything, so the response code stays empty and no
		// sequence is taken.
		assertEquals("", vpos.getCodRespuesta());
		assertEquals(0, vpos.getNumSeq());
	}

	/** La cedula, sin "visible" en el formulario, sigue [camposEspeciales], tambien con el teclado virtual. */
	@Test
	public void campoEspecialOcultoNoSeMuestra() throws Exception {
		// Both keyboard modes are checked, each on a fresh configuration, so the hidden ID field
		// rule must hold with and without the virtual keyboard.
		for (String teclado : new String[] { "0", "1" }) {
			String conf = configuracion();
			cambiar(conf + "vposuniversal.ini", "camposEspeciales", "campo2", "cedulaIdentidad,0,1,1");
			cambiar(conf + "vposuniversal.ini", "general", "tecladoVirtual", teclado);
			Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("", ""));
			JDialog forma = esperar("Compra con Tarjeta de Cr\u00e9dito");
			for (JLabel etiqueta : todos(forma, JLabel.class)) {
				assertFalse("tecladoVirtual=" + teclado, "C\u00e9dula:".equals(etiqueta.getText().trim()));
			}
			pulsar(forma, "Cancelar");
			// Waits for the cancelled call to finish before the next pass opens its own dialog.
			resultado(compra);
		}
	}

	@Test
	public void tarjetaDeDebitoPideElTipoDeCuenta() throws Exception {
		final String conf = conTarjeta("5012345678901234", "D");
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("20,00", "12345678"));
		JDialog forma = esperar("Compra con Tarjeta de D\u00e9bito");
		elegir(forma, "Tipo de cuenta:", "Ahorro");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals('D', vpos.getTipoTarjeta());
		assertEquals("Ahorro", vpos.getTipoCuenta());
		// The BIN is expected to be the first six digits of 5012345678901234.
		assertEquals("501234", vpos.getBin());
	}

	@Test
	public void binDeUnBancoActivoAbreSuMenu() throws Exception {
		final String conf = conTarjeta("4540120000000018", "C");
		Future<VPosUniversal> compra = caja(conf, v -> v.tarjeta("20,00", "12345678"));
		pulsar(esperar("VPos Universal"), "Compra");
		pulsar(esperar("Compra"), "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("4540120000000018", vpos.getNumeroTarjeta());
	}

	/** Tambien en el modo GUI 4690, que ejecuta la operacion en el hilo de eventos. */
	@Test
	public void tipoDeTarjetaDistintoAlRecibidoSeRechaza() throws Exception {
		for (String gui4690 : new String[] { "0", "1" }) {
			String conf = configuracion();
			cambiar(conf + "vposuniversal.ini", "GUI4690", "habilitar", gui4690);
			VPosUniversal vpos = new VPosUniversal(conf);
			// The caller announces debit while the card is read as credit, so the call must fail
			// with code DT. No dialog is answered, so the rejection has to come without waiting
			// for input.
			vpos.setTipoTarjetaRecibido("D");
			try {
				vpos.tarjeta("20,00", "12345678");
				fail("debia rechazar la tarjeta de credito, GUI4690=" + gui4690);
			} catch (VposUniversalException e) {
				assertEquals("DT", Util.detalleRespuesta(e.getMessage()).getCodigo());
			}
		}
	}

	@Test
	public void tipoDeTarjetaDesconocidoSeRechaza() throws Exception {
		VPosUniversal vpos = new VPosUniversal(conTarjeta("6012345678901234", "X"));
		try {
			vpos.tarjeta("20,00", "12345678");
			fail("debia rechazar la tarjeta");
		} catch (VposUniversalException e) {
			// UtilTest shows that detalleRespuesta maps this plain message to code ER.
			assertEquals("Tarjeta inv\u00e1lida o bin no definido", e.getMessage());
		}
	}
}
