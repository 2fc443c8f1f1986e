package ve.com.megasoft.universal.forma;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ve.com.megasoft.universal.clase.AbstractClaseGenerica;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Muestra una imagen y un titulo mientras se activa una clase (lectura de
 * tarjeta, transaccion, impresion) en otro hilo, y se cierra al terminar. El
 * constructor regresa cuando la clase termino; su excepcion queda en
 * getExcepcionActivacion().
 */
public class ImagenAccion extends JDialog {

	private static final long serialVersionUID = 1L;

	private final transient AbstractClaseGenerica clase;
	private transient Exception excepcionActivacion = null;
	private transient volatile boolean terminado = false;

	/**
	 * Contructor.
	 * 
	 * @param parent
	 *            ventana duena
	 * @param titulo
	 *            titulo del mensaje
	 * @param imagen
	 *            imagen
	 * @param clase
	 *            clase a activar
	 * @param top
	 *            posicion
	 * @param left
	 *            posicion
	 */
	public ImagenAccion(JFrame parent, String titulo, ImageIcon imagen,
			AbstractClaseGenerica clase, int top, int left) {
		super(parent, titulo, true);
		this.clase = clase;
		// Closing from the title bar is ignored; only activar() disposes the dialog, once the
		// class has finished.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JLabel etiqueta = new JLabel(titulo, imagen, SwingConstants.CENTER);
		etiqueta.setVerticalTextPosition(SwingConstants.BOTTOM);
		etiqueta.setHorizontalTextPosition(SwingConstants.CENTER);
		etiqueta.setPreferredSize(new Dimension(Math.max(320, imagen == null ? 0
				: imagen.getIconWidth()), Math.max(120, imagen == null ? 0 : imagen.getIconHeight() + 30)));
		getContentPane().add(etiqueta);
		pack();
		setLocation(top, left);
		// The class runs on its own thread because the modal setVisible below blocks this thread
		// until dispose.
		new Thread(new Runnable() {
			public void run() {
				activar();
			}
		}).start();
		Runnable mostrar = new Runnable() {
			public void run() {
				// If the class already finished, showing the dialog now would block on a dialog
				// whose dispose has already run.
				if (!terminado) {
					setVisible(true);
				}
			}
		};
		// On the event thread invokeAndWait would throw, so the dialog is shown directly; its
		// modal loop still runs the queued dispose.
		if (SwingUtilities.isEventDispatchThread()) {
			mostrar.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(mostrar);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Activa la clase, guarda su excepcion y cierra el dialogo.
	 */
	private void activar() {
		try {
			clase.activar();
		} catch (Exception e) {
			excepcionActivacion = e;
		} catch (Throwable e) {
			// Other throwables are wrapped so getExcepcionActivacion() always returns an
			// Exception, or null.
			excepcionActivacion = new VposUniversalException(e);
		} finally {
			// Set before dispose is queued, so a show that has not started yet skips the dialog.
			terminado = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dispose();
				}
			});
		}
	}

	public Exception getExcepcionActivacion() {
		return excepcionActivacion;
	}

	public AbstractClaseGenerica getClase() {
		return clase;
	}
}
