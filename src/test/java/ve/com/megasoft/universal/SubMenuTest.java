/*
 * Covers operations whose call opens a choice dialog titled VPos Universal. menu starts the call
 * with caja and presses the named option. Each test then fills the form that follows and checks
 * the response code and transaction type. ajustar fills the consumption adjustment form and is
 * also used by CierreTest. Rejections show up in one of two ways. Either a message dialog appears
 * and the response code is empty, or the exception is caught inside caja.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import javax.swing.JDialog;

import org.junit.Test;

import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Operaciones que se eligen en un sub-menu de vposuniversal.ini: J5 recarga,
 * J6 preautorizacion y completitud, J8 avance, J9 devolucion, J10 consumo y
 * ajuste, J11 otros medios, J12 operaciones manuales y J13 consultas.
 */
public class SubMenuTest {

	/** Ejecuta la operacion y elige la opcion del sub-menu. */
	static Future<VPosUniversal> menu(final String conf, final Operacion operacion, String opcion) throws Exception {
		Future<VPosUniversal> resultado = caja(conf, operacion);
		// Tests that expect a form wait for it by title after menu returns.
		pulsar(esperar("VPos Universal"), opcion);
		return resultado;
	}

	@Test
	public void recargaCelular() throws Exception {
		Future<VPosUniversal> recarga = menu(configuracion(), v -> v.recargaServicios("30,00", "12345678"),
				"Recarga celular");
		JDialog forma = esperar("Recarga Celular");
		escribir(forma, "Tel\u00e9fono:", "04141234567");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(recarga);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(30, vpos.getTipoTransaccion());
	}

	@Test
	public void recargaConVisaElectronSeRechaza() throws Exception {
		String conf = TarjetaTest.conTarjeta("4111111111111111", "V");
		Future<VPosUniversal> recarga = menu(conf, v -> v.recargaServicios("30,00", "12345678"), "Recarga celular");
		// The refusal comes as a dialog titled Vpos, and the call then returns with an empty
		// response code.
		assertEquals("Tarjeta no permitida para realizar la recarga", mensaje("Vpos"));
		assertEquals("", resultado(recarga).getCodRespuesta());
	}

	@Test
	public void preautorizacionYCompletitud() throws Exception {
		// The four steps share one configuration. They are a preauthorization from the card, a
		// manual one with sequence 8, a manual completion with sequence 9 for 55,00, and a
		// completion from the form with sequence 10. Types are 150 for preauthorizations and 151
		// for completions.
		String conf = configuracion();
		Future<VPosUniversal> operacion = menu(conf, v -> v.preautorizacionCompletitud("50,00", "12345678"),
				"Preautorizacion");
		pulsar(esperar("Preautorizaci\u00f3n"), "Aceptar");
		assertEquals(150, resultado(operacion).getTipoTransaccion());

		operacion = menu(conf, v -> v.preautorizacion("50,00", "12345678", 8, "5500000000000004", "0731"),
				"Preautorizacion manual");
		pulsar(esperar("Preautorizaci\u00f3n"), "Aceptar");
		VPosUniversal vpos = resultado(operacion);
		assertEquals(150, vpos.getTipoTransaccion());
		// The sequence passed in, 8, must come back from getNumeroSecuenciaApp.
		assertEquals(8, vpos.getNumeroSecuenciaApp());

		operacion = menu(conf, v -> v.completitud("55,00", "12345678", 9, "5500000000000004", "0731", "123456"),
				"Completitud manual");
		pulsar(esperar("Completitud"), "Aceptar");
		vpos = resultado(operacion);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(151, vpos.getTipoTransaccion());
		assertEquals("5500000000000004", vpos.getNumeroTarjeta());
		assertEquals(9, vpos.getNumeroSecuenciaApp());

		// Card data and authorization are left empty, so the form asks for the authorization,
		// typed as 654321.
		operacion = menu(conf, v -> v.preautorizacionCompletitud("55,00", "12345678", 10, "", "", ""),
				"Completitud");
		JDialog forma = esperar("Completitud");
		escribir(forma, "Autorizaci\u00f3n:", "654321");
		pulsar(forma, "Aceptar");
		assertEquals(151, resultado(operacion).getTipoTransaccion());
	}

	@Test
	public void avanceDeEfectivo() throws Exception {
		Future<VPosUniversal> avance = menu(configuracion(), v -> v.avanceEfectivo("10,00", "20,00", "12345678"),
				"Avance de efectivo");
		pulsar(esperar("Avance de Efectivo"), "Aceptar");
		VPosUniversal vpos = resultado(avance);
		assertEquals("00", vpos.getCodRespuesta());
		// A cash advance has its own response code besides the main one; both must be 00.
		assertEquals("00", vpos.getCodRespuestaAvance());
	}

	@Test
	public void devolucion() throws Exception {
		Future<VPosUniversal> devolucion = menu(configuracion(), v -> v.devolucion("40,00", "12345678"),
				"Devolucion");
		pulsar(esperar("Devoluci\u00f3n"), "Aceptar");
		VPosUniversal vpos = resultado(devolucion);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(21, vpos.getTipoTransaccion());
	}

	/** Ajuste digitado del consumo con esa secuencia. */
	static Future<VPosUniversal> ajustar(String conf, int secuencia) throws Exception {
		// The adjustment amount is fixed at 60,00, and CierreTest's expected total depends on it.
		Future<VPosUniversal> ajuste = menu(conf, v -> v.consumoAjuste("60,00", "12345678"), "Ajuste de consumo");
		JDialog forma = esperar("Ajuste de Consumo");
		escribir(forma, "N\u00famero de tarjeta:", "4111111111111111");
		fecha(forma, "Vencimiento:", "12", "2030");
		// The consumption is found by this sequence, which should be the getNumSeq of an earlier
		// consumption.
		escribir(forma, "Secuencia del consumo:", String.valueOf(secuencia));
		pulsar(forma, "Aceptar");
		return ajuste;
	}

	/** Tambien en multiempresa, donde el ajuste busca el consumo en el diario de la empresa elegida. */
	@Test
	public void consumoYAjuste() throws Exception {
		// The same flow runs twice on a fresh configuration, with multiempresa off and then on for
		// company 1001. The first assertion's message names the failing round.
		for (String multiempresa : new String[] { "no", "si" }) {
			String conf = configuracion();
			cambiar(conf + "vposconf.ini", "multiempresa", "activada", multiempresa);
			cambiar(conf + "vposconf.ini", "multiempresa", "codigo", "1001");
			cambiar(conf + "vposconf.ini", "multiempresa", "descripcion", "Tienda");
			Future<VPosUniversal> consumo = menu(conf, v -> v.consumoAjuste("50,00", "12345678"), "Consumo");
			pulsar(esperar("Consumo"), "Aceptar");
			int secuencia = resultado(consumo).getNumSeq();
			VPosUniversal vpos = resultado(ajustar(conf, secuencia));
			assertEquals("multiempresa=" + multiempresa, "00", vpos.getCodRespuesta());
			assertEquals(181, vpos.getTipoTransaccion());
		}
	}

	@Test
	public void ajusteDeUnaSecuenciaQueNoEsConsumoSeRechaza() throws Exception {
		String conf = configuracion();
		int compra = AnulacionTest.comprar(conf);
		// A purchase sequence in place of a consumption is refused with a message, and the call
		// returns an empty response code.
		Future<VPosUniversal> ajuste = ajustar(conf, compra);
		assertEquals("N\u00famero de secuencia no corresponde a Consumo realizado.", mensaje("Vpos"));
		assertEquals("", resultado(ajuste).getCodRespuesta());
	}

	@Test
	public void pagoConOtrosMedios() throws Exception {
		Future<VPosUniversal> pago = menu(configuracion(), v -> v.pagoOtrosMedios("25,00", "12345678"),
				"Pago con otros medios");
		JDialog forma = esperar("Pago con Otros Medios");
		escribir(forma, "Referencia:", "TR998877");
		elegir(forma, "Tipo de pago:", "Pago movil");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(pago);
		assertEquals("00", vpos.getCodRespuesta());
		// The form version gives type 205; the call without a form below gives 206.
		assertEquals(205, vpos.getTipoTransaccion());
	}

	@Test
	public void pagoConOtrosMediosSinFormulario() throws Exception {
		VPosUniversal vpos = new VPosUniversal(configuracion());
		// Reference and payment type are arguments here, so no dialog appears and caja is not
		// needed.
		vpos.pagoOtrosMedios("", "25,00", "12345678", "TR1", "1");
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(206, vpos.getTipoTransaccion());
	}

	@Test
	public void operacionManual() throws Exception {
		Future<VPosUniversal> compra = menu(configuracion(), v -> v.operacionesManuales("70,00", "12345678"),
				"Compra manual");
		JDialog forma = esperar("Compra con Teclado Abierto");
		escribir(forma, "N\u00famero de tarjeta:", "4111111111111111");
		// Card number and expiry are typed on the open keyboard form; type 141 is expected.
		fecha(forma, "Vencimiento:", "12", "2030");
		pulsar(forma, "Aceptar");
		VPosUniversal vpos = resultado(compra);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals(141, vpos.getTipoTransaccion());
	}

	@Test
	public void consultaDeSaldoDelBancoDeLaTarjeta() throws Exception {
		// With this card configured the query succeeds. consultaSinBancoSeRechaza uses the default
		// configuration, where it is refused.
		String conf = TarjetaTest.conTarjeta("4540120000000018", "C");
		Future<VPosUniversal> consulta = menu(conf, v -> v.consultas("", "12345678"), "Consulta de saldo");
		pulsar(esperar("Consulta de Saldo"), "Aceptar");
		VPosUniversal vpos = resultado(consulta);
		assertEquals("CONSULTA EXITOSA", vpos.getMensajeRespuesta());
	}

	@Test
	public void consultaSinBancoSeRechaza() throws Exception {
		final String conf = configuracion();
		// The exception is caught inside the Callable and returned as text, so the dialog can be
		// read first and the message taken from the Future.
		Future<String> consulta = caja(() -> {
			try {
				new VPosUniversal(conf).consultas("", "12345678");
				return "";
			} catch (VposUniversalException e) {
				return e.getMessage();
			}
		});
		assertEquals("No existen transacciones de consulta para la tarjeta.", mensaje("VPos Universal"));
		assertTrue(resultado(consulta).startsWith("No existen transacciones de consulta"));
	}
}
