/*
 * Checks cheque confirmation through VPosUniversal.cheque in two modes. In the first, the caller
 * passes in the account, cheque number and other data. In the second, a cheque reader is
 * configured and supplies those values. Each test gets a fresh configuration and edits its ini
 * files first. It then starts the call in the background with caja, answers the confirmation
 * dialog and reads the response fields from the result.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import org.junit.Test;

/**
 * J2: conformacion de cheque, con los datos de la caja o del lector.
 */
public class ChequeTest {

	/** Tambien despues de un avance de efectivo con su seccion inactiva, que no pasa al cheque. */
	@Test
	public void chequeConLosDatosDeLaCaja() throws Exception {
		final String conf = configuracion();
		// The section is switched off before caja starts the operations, so both the cash advance
		// and the cheque run with it inactive.
		cambiar(conf + "vposuniversal.ini", "CASHBACK", "activo", "0");
		Future<VPosUniversal> cheque = caja(conf, v -> {
			v.avanceEfectivo("10,00", "5,00", "12345678");
			v.cheque("300,00", "12345678", "01340000000000000001", "55");
		});
		pulsar(esperar("Conformaci\u00f3n de Cheque"), "Aceptar");
		VPosUniversal vpos = resultado(cheque);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("55", vpos.getNumeroCheque());
		assertEquals("01340000000000000001", vpos.getNumeroCuenta());
		// The issuing bank is expected to be BANESCO for this account number, which the test never
		// passes as a bank name.
		assertEquals("BANESCO", vpos.getBancoEmisorCheque());
	}

	@Test
	public void chequeDelLector() throws Exception {
		final String conf = configuracion();
		// Only the two-argument cheque call is used here, so the cheque number and bank asserted
		// below must come from the reader.
		cambiar(conf + "vposconf.ini", "lectorcheque", "lectorcheque", "1");
		Future<VPosUniversal> cheque = caja(conf, v -> v.cheque("300,00", "12345678"));
		// The reader prompt comes before the confirmation form and is answered with Aceptar.
		assertEquals("Coloque el cheque en el lector", mensaje("Conformaci\u00f3n de Cheque", "Aceptar"));
		pulsar(esperar("Conformaci\u00f3n de Cheque"), "Aceptar");
		VPosUniversal vpos = resultado(cheque);
		assertEquals("00", vpos.getCodRespuesta());
		assertEquals("00001234", vpos.getNumeroCheque());
		assertEquals("BANCO DE VENEZUELA", vpos.getBancoEmisorCheque());
	}
}
