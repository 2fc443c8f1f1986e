/*
 * Checks two Util helpers. validarMonto normalizes form amounts against a VPos built on the test
 * configuration. detalleRespuesta splits an error message into a code and a description.
 */
package ve.com.megasoft.universal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.Cajero;
import ve.com.megasoft.universal.bean.RespuestaError;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Reglas de montos y de mensajes de error en las que se apoyan las
 * operaciones.
 */
public class UtilTest {

	@Test
	public void validarMontoNormalizaElFormatoDeLosFormularios() throws Exception {
		VPos vpos = new VPos(Cajero.configuracion());
		assertEquals("1.234,56", Util.validarMonto("1.234,56", vpos));
		// Digits with no separator are read as cents, so 10000 gives 100,00.
		assertEquals("100,00", Util.validarMonto("10000", vpos));
		// Zero and null both give an empty amount rather than an error.
		assertEquals("", Util.validarMonto("0,00", vpos));
		assertEquals("", Util.validarMonto(null, vpos));
		try {
			Util.validarMonto("diez", vpos);
			fail("no es un monto");
		} catch (VposUniversalException e) {
			assertEquals("VPOS_ERROR_FD: MONTO INVALIDO", e.getMessage());
		}
	}

	@Test
	public void detalleRespuestaSeparaCodigoYDescripcion() {
		RespuestaError error = Util.detalleRespuesta("java.lang.Exception: VPOS_ERROR_FD:MONTO INVALIDO");
		assertEquals("FD", error.getCodigo());
		assertEquals("MONTO INVALIDO", error.getDescripcion());
		error = Util.detalleRespuesta("Tarjeta inv\u00e1lida o bin no definido");
		// A message without a VPOS_ERROR_ prefix gets code ER and keeps its full text as the
		// description.
		assertEquals("ER", error.getCodigo());
		assertEquals("Tarjeta inv\u00e1lida o bin no definido", error.getDescripcion());
		assertEquals("", Util.detalleRespuesta(null).getDescripcion());
	}
}
