package ve.com.megasoft.universal;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import ve.com.megasoft.util.IniFile;

/**
 * Maneja las ventanas de VPos Universal como lo hace el cajero (espera la
 * ventana, escribe en sus campos y pulsa sus botones) y prepara una copia de
 * la configuracion en una carpeta temporal.
 */
public class Cajero {
	/**
	 * Upper bound, in ms, for every wait in this class.
	 */
	private static final long ESPERA = 20000;
	/**
	 * A cached pool gives each operation a thread, so an operation blocked on a modal dialog does
	 * not hold up the others.
	 */
	private static final ExecutorService CAJA = Executors.newCachedThreadPool();

	/**
	 * Copia conf/ (o la carpeta indicada) en una carpeta temporal, con sus
	 * datos en &lt;carpeta&gt;datos/. Devuelve la ruta terminada en "/".
	 */
	public static String configuracion(String origen) throws Exception {
		// Each call uses a fresh folder, so tests do not share journals; ini files that are
		// missing from the source are skipped.
		Path destino = Files.createTempDirectory("vpos");
		for (String archivo : new String[] { "vposuniversal.ini", "vposconf.ini", "vposampliado.ini" }) {
			File fuente = new File(origen + archivo);
			if (fuente.isFile()) {
				Files.copy(fuente.toPath(), destino.resolve(archivo));
			}
		}
		String ruta = destino.toString() + "/";
		// Points the data path into the copy, so the journal stays inside the temporary folder.
		cambiar(ruta + "vposconf.ini", "path", "path", ruta + "datos/");
		return ruta;
	}

	public static String configuracion() throws Exception {
		return configuracion("conf/");
	}

	/** Cambia una clave de un archivo ini. */
	public static void cambiar(String archivo, String seccion, String clave, String valor) throws Exception {
		IniFile ini = new IniFile(archivo);
		ini.setString(seccion, clave, valor);
		ini.flush();
	}

	/** Operacion de la caja sobre el SDK. */
	public interface Operacion {
		void ejecutar(VPosUniversal vpos) throws Exception;
	}

	/** Crea el SDK sobre la configuracion y ejecuta la operacion en la caja. */
	public static Future<VPosUniversal> caja(final String conf, final Operacion operacion) {
		return caja(() -> {
			VPosUniversal vpos = new VPosUniversal(conf);
			operacion.ejecutar(vpos);
			return vpos;
		});
	}

	/** Ejecuta la operacion de la caja mientras el cajero atiende las ventanas. */
	public static <T> Future<T> caja(Callable<T> operacion) {
		return CAJA.submit(operacion);
	}

	public static <T> T resultado(Future<T> operacion) throws Exception {
		try {
			// A timeout becomes an AssertionError that lists the visible dialog titles; other
			// failures propagate from get.
			return operacion.get(ESPERA, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			StringBuilder abiertas = new StringBuilder("La operacion no termino; ventanas abiertas:");
			for (Window ventana : Window.getWindows()) {
				if (ventana.isShowing() && ventana instanceof JDialog) {
					abiertas.append(" [").append(((JDialog) ventana).getTitle()).append(']');
				}
			}
			throw new AssertionError(abiertas.toString());
		}
	}

	/** Espera la ventana con ese titulo. */
	public static JDialog esperar(String titulo) throws Exception {
		return esperar(titulo, false);
	}

	private static JDialog esperar(String titulo, boolean mensaje) throws Exception {
		long fin = System.currentTimeMillis() + ESPERA;
		while (System.currentTimeMillis() < fin) {
			for (Window ventana : Window.getWindows()) {
				if (ventana instanceof JDialog && ventana.isShowing()
						&& titulo.equals(((JDialog) ventana).getTitle())
						&& (!mensaje || !todos(ventana, JOptionPane.class).isEmpty())) {
					// el hilo que la mostro entra a su ciclo modal despues de mostrarla
					Thread.sleep(300);
					return (JDialog) ventana;
				}
			}
			Thread.sleep(100);
		}
		// fail throws, so the return is never reached.
		fail("No aparecio la ventana " + titulo);
		return null;
	}

	/** Espera la ventana principal con ese titulo. */
	public static JFrame esperarMarco(String titulo) throws Exception {
		long fin = System.currentTimeMillis() + ESPERA;
		while (System.currentTimeMillis() < fin) {
			for (Window ventana : Window.getWindows()) {
				if (ventana instanceof JFrame && ventana.isShowing() && titulo.equals(((JFrame) ventana).getTitle())) {
					return (JFrame) ventana;
				}
			}
			Thread.sleep(100);
		}
		fail("No aparecio la ventana " + titulo);
		return null;
	}

	/** Espera que las ventanas abiertas no cambien durante un segundo. */
	public static void esperarQuietud() throws Exception {
		// -1 makes the first count register as a change.
		int abiertas = -1;
		long quieto = System.currentTimeMillis();
		// Returns only after the count of showing windows stays unchanged for a full 1000 ms,
		// sampled every 50 ms; there is no ESPERA limit here.
		while (System.currentTimeMillis() - quieto < 1000) {
			int ahora = 0;
			for (Window ventana : Window.getWindows()) {
				ahora += ventana.isShowing() ? 1 : 0;
			}
			if (ahora != abiertas) {
				abiertas = ahora;
				quieto = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
	}

	/** Espera la ventana que tiene ese boton. */
	public static JDialog esperarBoton(String boton) throws Exception {
		long fin = System.currentTimeMillis() + ESPERA;
		while (System.currentTimeMillis() < fin) {
			for (Window ventana : Window.getWindows()) {
				if (ventana instanceof JDialog && ventana.isShowing()
						&& buscar(ventana, AbstractButton.class, boton, false) != null) {
					// Same pause as in esperar, so the window's modal loop is running before it is
					// used.
					Thread.sleep(300);
					return (JDialog) ventana;
				}
			}
			Thread.sleep(100);
		}
		fail("No aparecio la ventana con " + boton);
		return null;
	}

	/** Pestana con ese titulo. */
	public static Container pestana(Container ventana, final String titulo) throws Exception {
		final JTabbedPane pestanas = buscar(ventana, JTabbedPane.class, null);
		// invokeAndWait makes sure the selection has taken effect before getSelectedComponent
		// reads it.
		SwingUtilities.invokeAndWait(() -> pestanas.setSelectedIndex(pestanas.indexOfTab(titulo)));
		return (Container) pestanas.getSelectedComponent();
	}

	/** Pulsa el boton (sin texto) de ese comando. */
	public static void comando(Container panel, final String comando) throws Exception {
		for (final AbstractButton boton : todos(panel, AbstractButton.class)) {
			if (comando.equals(boton.getActionCommand())) {
				// This waits for the action to finish, so it suits only buttons that do not open a
				// modal dialog.
				SwingUtilities.invokeAndWait(() -> boton.doClick());
				return;
			}
		}
		fail("No hay boton " + comando);
	}

	/** Cierra la ventana como lo hace su boton de cerrar. */
	public static void cerrar(final Window ventana) throws Exception {
		// WINDOW_CLOSING goes through the window's close operation and listeners; a
		// DO_NOTHING_ON_CLOSE dialog stays open.
		SwingUtilities.invokeAndWait(() -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING)));
	}

	/** Espera un mensaje, lo acepta y devuelve su texto. */
	public static String mensaje(String titulo) throws Exception {
		// This is the look and feel's text for OK, so it follows the locale.
		return mensaje(titulo, UIManager.getString("OptionPane.okButtonText"));
	}

	/** Espera un mensaje, pulsa su boton y devuelve su texto. */
	public static String mensaje(String titulo, String boton) throws Exception {
		JDialog dialogo = esperar(titulo, true);
		JOptionPane panel = buscar(dialogo, JOptionPane.class, null);
		// The message may be a JLabel or any object; objects other than labels are converted with
		// String.valueOf.
		String texto = String.valueOf(panel.getMessage() instanceof JLabel
				? ((JLabel) panel.getMessage()).getText() : panel.getMessage());
		terminar(dialogo, boton);
		return texto;
	}

	/** Pulsa el boton que cierra la ventana y espera que se cierre. */
	public static void terminar(Window ventana, String boton) throws Exception {
		pulsar(ventana, boton);
		long fin = System.currentTimeMillis() + ESPERA;
		// Gives up after ESPERA without failing, even if the window is still showing.
		while (ventana.isShowing() && System.currentTimeMillis() < fin) {
			Thread.sleep(50);
		}
	}

	/** Campo de la fila de la etiqueta. */
	public static JComponent campo(Container ventana, String etiqueta) throws Exception {
		JLabel label = buscar(ventana, JLabel.class, etiqueta);
		// labelFor takes precedence. Otherwise the nearest component to the right in the same
		// GridBag row is used: with the label at gridx 0 and components at 1 and 3, it picks 1.
		// The parent must use GridBagLayout.
		if (label.getLabelFor() != null) {
			return (JComponent) label.getLabelFor();
		}
		Container fila = label.getParent();
		GridBagLayout rejilla = (GridBagLayout) fila.getLayout();
		JComponent campo = null;
		for (Component c : fila.getComponents()) {
			if (c != label && rejilla.getConstraints(c).gridy == rejilla.getConstraints(label).gridy
					&& rejilla.getConstraints(c).gridx > rejilla.getConstraints(label).gridx
					&& (campo == null || rejilla.getConstraints(c).gridx < rejilla.getConstraints(campo).gridx)) {
				campo = (JComponent) c;
			}
		}
		if (campo == null) {
			fail("No hay campo para " + etiqueta);
		}
		return campo;
	}

	/** Escribe el texto en el campo, tecla a tecla. */
	public static void escribir(Container ventana, String etiqueta, final String texto) throws Exception {
		final JTextComponent campo = (JTextComponent) campo(ventana, etiqueta);
		SwingUtilities.invokeAndWait(() -> {
			// Everything runs in one event-thread task. selectAll makes the typed text replace the
			// existing text, and KEY_TYPED events pass through the field's own key handling.
			campo.requestFocusInWindow();
			campo.selectAll();
			for (char tecla : texto.toCharArray()) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(campo, new KeyEvent(campo,
						KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, tecla));
			}
		});
	}

	/** Hace clic en el campo de la etiqueta. */
	public static void clic(Container ventana, String etiqueta) throws Exception {
		final JComponent campo = campo(ventana, etiqueta);
		// Does not wait, because the click may open a modal dialog.
		SwingUtilities.invokeLater(() -> campo.dispatchEvent(new MouseEvent(campo, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false)));
	}

	/** Elige en la lista la opcion con ese texto. */
	public static void elegir(Container ventana, String etiqueta, final String opcion) throws Exception {
		final JComboBox lista = (JComboBox) campo(ventana, etiqueta);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < lista.getItemCount(); i++) {
				// If several options match, the last one is selected; with no match, the selection
				// is left unchanged and the test does not fail.
				if (opcion.equals(String.valueOf(lista.getItemAt(i)))) {
					lista.setSelectedIndex(i);
				}
			}
		});
	}

	/** Elige mes y ano en un campo de fecha. */
	public static void fecha(Container ventana, String etiqueta, final String mes, final String anno) throws Exception {
		final Container fecha = (Container) campo(ventana, etiqueta);
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox) fecha.getComponent(0)).setSelectedItem(mes);
			((JComboBox) fecha.getComponent(1)).setSelectedItem(anno);
		});
	}

	/** Elige una opcion de la lista de un dialogo de entrada y lo acepta. */
	public static void entrada(String titulo, final String opcion) throws Exception {
		JDialog dialogo = esperar(titulo);
		final JComboBox lista = buscar(dialogo, JComboBox.class, null);
		SwingUtilities.invokeAndWait(() -> lista.setSelectedItem(opcion));
		pulsar(dialogo, UIManager.getString("OptionPane.okButtonText"));
	}

	/** Pulsa el boton con ese texto. */
	public static void pulsar(Container ventana, String boton) throws Exception {
		final AbstractButton b = buscar(ventana, AbstractButton.class, boton);
		// invokeLater returns at once; the button may open a modal dialog that would otherwise
		// block the test until it closes.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	private static <T extends Component> T buscar(Container raiz, Class<T> tipo, String texto) {
		return buscar(raiz, tipo, texto, true);
	}

	private static <T extends Component> T buscar(Container raiz, Class<T> tipo, String texto, boolean exigir) {
		for (T c : todos(raiz, tipo)) {
			if (texto == null || texto.equals(c instanceof JLabel ? ((JLabel) c).getText().trim()
					: c instanceof AbstractButton ? ((AbstractButton) c).getText() : null)) {
				return c;
			}
		}
		if (exigir) {
			fail("No se encontro " + texto);
		}
		return null;
	}

	/** Todos los componentes de ese tipo, en orden. */
	public static <T extends Component> List<T> todos(Container raiz, Class<T> tipo) {
		List<T> encontrados = new ArrayList<T>();
		// Depth-first, with each container listed before its children.
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c)) {
				encontrados.add(tipo.cast(c));
			}
			if (c instanceof Container) {
				encontrados.addAll(todos((Container) c, tipo));
			}
		}
		return encontrados;
	}
}
