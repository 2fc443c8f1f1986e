/*
 * Drives the miscellaneous menu and the configuration wizard behind it. miscelaneos opens the menu
 * and picks an option, and the test then handles that option's dialogs. salir closes the menu with
 * Cancelar and returns the result, so each test must bring the menu back before calling it.
 * Changes made through the dialogs are then checked by reading the saved configuration with
 * Sistema or VPos. acceso fills the login form used by the Configuracion option.
 */
package ve.com.megasoft.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ve.com.megasoft.universal.Cajero.*;

import java.util.concurrent.Future;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.util.Util;

/**
 * J23 menu de miscelaneos (ultimo cierre, impresora, reportes de mesero,
 * login de lealtad) y J24 asistente de configuracion.
 */
public class MiscelaneosTest {

	/** Abre miscelaneos y elige la opcion; el menu queda abierto. */
	static Future<VPosUniversal> miscelaneos(final String conf, String opcion) throws Exception {
		// The menu runs in the background; the option button is awaited so the click lands once
		// the menu is on screen.
		Future<VPosUniversal> misc = caja(conf, v -> v.miscelaneos());
		pulsar(esperarBoton(opcion), opcion);
		return misc;
	}

	static VPosUniversal salir(Future<VPosUniversal> misc) throws Exception {
		esperarQuietud();
		// The menu is found by its Reportes de mesero button, and cancelling it ends the
		// miscelaneos call.
		terminar(esperarBoton("Reportes de mesero"), "Cancelar");
		return resultado(misc);
	}

	@Test
	public void imprimeElUltimoCierre() throws Exception {
		String conf = configuracion();
		AnulacionTest.comprar(conf);
		resultado(CierreTest.cerrar(conf));
		// After a close, Imprimir ultimo cierre sets the report path to the latest
		// Cierre_Caja_1001 file.
		VPosUniversal vpos = salir(miscelaneos(conf, "Imprimir ultimo cierre"));
		assertTrue(vpos.getArchivoCierre(), vpos.getArchivoCierre().contains("Cierre_Caja_1001"));
	}

	@Test
	public void eligeLaImpresora() throws Exception {
		String conf = configuracion();
		Future<VPosUniversal> misc = miscelaneos(conf, "Seleccion de impresora");
		JDialog forma = esperar("Selecci\u00f3n de Impresora");
		// Both combos are set and the form accepted before the menu closes; the values are read
		// back from a new Sistema, so they must be on disk.
		elegir(forma, "Impresora:", "PDF");
		elegir(forma, "Estado:", "Activa");
		terminar(forma, "Aceptar");
		salir(misc);
		Sistema sistema = new Sistema(conf);
		assertEquals("PDF", sistema.getNombreImpresora());
		assertTrue(sistema.isImpresoraActiva());
	}

	@Test
	public void reporteDeMesero() throws Exception {
		String conf = configuracion();
		AnulacionTest.comprar(conf);
		Future<VPosUniversal> misc = miscelaneos(conf, "Reportes de mesero");
		// Reportes de mesero opens a second level of buttons, and the summary asks for the waiter
		// number.
		pulsar(esperarBoton("Resumen por mesero"), "Resumen por mesero");
		JDialog forma = esperar("Resumen por Mesero");
		escribir(forma, "Mesero:", "7");
		pulsar(forma, "Aceptar");
		JDialog reporte = esperar("RESUMEN POR MESERO");
		// The summary file is checked while the report window is still open.
		assertTrue(Util.getFileContent(conf + "datos/mesero.txt", "").contains("MESERO: 7"));
		terminar(reporte, "Cerrar");
		// Closing the report goes back to the waiter submenu, which is cancelled before the main
		// menu.
		terminar(esperarBoton("Detalle por mesero"), "Cancelar");
		salir(misc);
	}

	@Test
	public void loginDeLealtad() throws Exception {
		String conf = configuracion();
		Future<VPosUniversal> misc = miscelaneos(conf, "Login de lealtad");
		// The question is answered with Aceptar; the login result is only seen in the response
		// message once the menu closes.
		assertEquals("\u00bfDesea realizar el Login de Lealtad?", mensaje("VPos Universal", "Aceptar"));
		assertEquals("LOGIN DE LEALTAD EXITOSO", salir(misc).getMensajeRespuesta());
	}

	/** Escribe el usuario y la clave de fabrica en el acceso a la configuracion. */
	static JDialog acceso() throws Exception {
		JDialog acceso = esperar("Acceso a la Configuraci\u00f3n");
		escribir(acceso, "Usuario:", "admin");
		escribir(acceso, "Clave:", "1234");
		return acceso;
	}

	@Test
	public void cambioDeUsuarioYClave() throws Exception {
		String conf = configuracion();
		Future<VPosUniversal> misc = miscelaneos(conf, "Configuracion");
		JDialog acceso = acceso();
		// Cambiar opens the change form from the login dialog; after saving, the login dialog is
		// cancelled so the wizard never opens.
		pulsar(acceso, "Cambiar");
		JDialog cambio = esperar("Cambio de Usuario");
		escribir(cambio, "Usuario:", "gerente");
		escribir(cambio, "Clave nueva:", "9999");
		escribir(cambio, "Confirme la clave:", "9999");
		terminar(cambio, "Aceptar");
		terminar(acceso, "Cancelar");
		salir(misc);
		Sistema sistema = new Sistema(conf);
		// Stored user and password are encoded; the decode from the other Util package must give
		// back the typed text.
		assertEquals("gerente", ve.com.megasoft.util.Util.decode(sistema.getUsername()));
		assertEquals("9999", ve.com.megasoft.util.Util.decode(sistema.getPassword()));
	}

	@Test
	public void claveIncorrectaNoAbreElAsistente() throws Exception {
		String conf = configuracion();
		Future<VPosUniversal> misc = miscelaneos(conf, "Configuracion");
		JDialog acceso = esperar("Acceso a la Configuraci\u00f3n");
		escribir(acceso, "Usuario:", "admin");
		// Password 0000 instead of the factory 1234 must be refused with a message, and the menu
		// stays open for salir.
		escribir(acceso, "Clave:", "0000");
		pulsar(acceso, "Aceptar");
		assertEquals("USUARIO O PASSWORD INCORRECTO", mensaje("VPos Universal"));
		salir(misc);
	}

	@Test
	public void asistenteGuardaCadaPanel() throws Exception {
		// Uses the conf/megavpos/ configuration and the full menu program, so Miscelaneos is
		// reached from its main menu rather than through miscelaneos().
		final String conf = configuracion("conf/megavpos/");
		// The constructor alone shows the menu; the Future only completes after Salir is pressed
		// at the end.
		Future<Object> menu = caja(() -> new VPosUniversal(conf));
		pulsar(esperarBoton("Miscelaneos"), "Miscelaneos");
		pulsar(esperarBoton("Configuracion"), "Configuracion");
		JDialog acceso = acceso();
		pulsar(acceso, "Aceptar");
		JDialog asistente = esperar("Vpos Universal: Asistente de Configuraci\u00f3n");

		// Each tab follows one pattern: the edit command is sent, the field changed, then the same
		// command again. The final assertions expect one saved value per tab.
		java.awt.Container panel = pestana(asistente, "General");
		comando(panel, "editVtid");
		escribir(panel, "VTID:", "2005");
		comando(panel, "editVtid");
		panel = pestana(asistente, "Transacciones");
		comando(panel, "editCierre");
		pulsar(panel, "Procesar Pagos Otros Medios General");
		comando(panel, "editCierre");
		panel = pestana(asistente, "Dispositivos");
		comando(panel, "editPinpad");
		pulsar(panel, "Capturar Firma");
		comando(panel, "editPinpad");
		panel = pestana(asistente, "Captura de Firma");
		comando(panel, "editGeneral");
		pulsar(panel, "Usar Memoria Flash");
		comando(panel, "editGeneral");
		panel = pestana(asistente, "Vouchers");
		comando(panel, "editGeneral");
		escribir(panel, "Nombre del comercio:", "BODEGA LA ESQUINA");
		comando(panel, "editGeneral");
		panel = pestana(asistente, "Opciones");
		comando(panel, "editGeneral");
		// The option on Opciones is reached as the panel's first check box and clicked on the
		// Swing event thread with invokeAndWait; afterwards option 0 of transaccionespermitidas
		// must be inactive.
		final JCheckBox activo = todos(panel, JCheckBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> activo.doClick());
		comando(panel, "editGeneral");
		panel = pestana(asistente, "Multiempresa");
		comando(panel, "editGeneral");
		pulsar(panel, "Modo Multiempresa");
		comando(panel, "editGeneral");
		panel = pestana(asistente, "Campos Especiales");
		comando(panel, "editar");
		pulsar(panel, "Visible");
		comando(panel, "editar");
		// After the wizard, the miscellaneous menu is cancelled and the main menu left with Salir,
		// which lets resultado return.
		cerrar(asistente);
		terminar(esperarBoton("Reportes de mesero"), "Cancelar");
		terminar(esperarBoton("Salir"), "Salir");
		resultado(menu);

		// Terminal, voucher, signature and activation values are read through
		// VPos.getSistConfiguracion; option flags and special fields are read from the universal
		// Sistema.
		ve.com.megasoft.bean.Sistema vposConf = new VPos(conf).getSistConfiguracion();
		assertEquals("2005", vposConf.getVtId());
		assertTrue(vposConf.isPagosOtrosMedios());
		assertTrue(vposConf.isFirma());
		assertEquals(1, vposConf.getMemoriaFlash());
		assertEquals("BODEGA LA ESQUINA", vposConf.getEncabezado1());
		assertTrue(vposConf.isActivada());
		Sistema sistema = new Sistema(conf);
		assertFalse(sistema.isOpcionActiva("transaccionespermitidas", 0));
		// Clearing Visible on Campos Especiales must store codigoSeguridad as not visible.
		assertEquals(Boolean.FALSE, sistema.getCampoEspecialVisible().get("codigoSeguridad"));
	}

	/** Una descripcion con coma no se reparte entre las empresas. */
	@Test
	public void asistenteGuardaLasEmpresas() throws Exception {
		String conf = configuracion();
		Future<VPosUniversal> misc = miscelaneos(conf, "Configuracion");
		JDialog acceso = acceso();
		pulsar(acceso, "Aceptar");
		JDialog asistente = esperar("Vpos Universal: Asistente de Configuraci\u00f3n");
		java.awt.Container panel = pestana(asistente, "Multiempresa");
		comando(panel, "editGeneral");
		pulsar(panel, "Modo Multiempresa");
		// The two companies are inserted one at a time with insertEmpresa; the first description
		// contains a comma.
		for (String[] empresa : new String[][] { { "1001", "Tienda, C.A." }, { "1002", "Bodega" } }) {
			escribir(panel, "Vtid:", empresa[0]);
			escribir(panel, "Descripci\u00f3n:", empresa[1]);
			escribir(panel, "R.I.F.:", "J1");
			comando(panel, "insertEmpresa");
		}
		comando(panel, "editGeneral");
		cerrar(asistente);
		salir(misc);
		ve.com.megasoft.bean.Sistema vposConf = new VPos(conf).getSistConfiguracion();
		// Codes are saved comma-joined. Splitting the descriptions on commas must still give 2
		// pieces, though a raw "Tienda, C.A." plus "Bodega" would give 3.
		assertEquals("1001,1002", vposConf.getTermCod());
		assertEquals(2, vposConf.getDescripcion().split(",").length);
	}
}
