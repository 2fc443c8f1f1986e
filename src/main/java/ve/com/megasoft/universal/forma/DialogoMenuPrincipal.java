package ve.com.megasoft.universal.forma;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.Megavpos;

/**
 * Menu principal de MegaVpos: un boton por cada opcion activa de la seccion
 * (nroproducto, titulo&lt;i&gt;, imagen&lt;i&gt;, tecla&lt;i&gt;,
 * activo&lt;i&gt; y tipo&lt;i&gt;, la operacion que ejecuta). Queda abierto
 * hasta que el usuario lo cierra.
 */
public class DialogoMenuPrincipal extends AbstractDialogoBase {

	private static final long serialVersionUID = 1L;

	/**
	 * These are set before mostrarMenu runs, because the option buttons read them.
	 */
	protected transient VPos vpos;
	protected transient String seccion;
	protected transient String ruta;

	/**
	 * Muestra el menu principal.
	 * 
	 * @param parent
	 *            ventana duena
	 * @param modal
	 *            dialogo modal
	 * @param conf
	 *            configuracion
	 * @param seccion
	 *            seccion de vposuniversal.ini con las opciones
	 * @param vpos
	 *            libreria VPos
	 * @param ruta
	 *            ruta de configuracion
	 * @param megaVpos
	 *            modo MegaVpos
	 */
	public DialogoMenuPrincipal(JFrame parent, boolean modal, Sistema conf,
			String seccion, VPos vpos, String ruta, boolean megaVpos) {
		this(parent, modal, conf, seccion, vpos, ruta);
		// The megaVpos flag does not change what is shown.
		mostrarMenu("Salir");
	}

	protected DialogoMenuPrincipal(JFrame parent, boolean modal, Sistema conf,
			String seccion, VPos vpos, String ruta) {
		// Does not show anything. Subclasses set their own fields first and then call mostrarMenu,
		// since mostrar blocks while the dialog is modal.
		super(parent, modal, conf);
		this.vpos = vpos;
		this.seccion = seccion;
		this.ruta = ruta;
	}

	/**
	 * Arma los botones de las opciones activas y muestra el menu.
	 * 
	 * @param cancelar
	 *            texto del boton que lo cierra
	 */
	protected void mostrarMenu(String cancelar) {
		setTitle(configuracion.getTitulo());
		int total = configuracion.getNroProducto(seccion);
		// Columns are the smaller of getMaxCol() and the option count, with a minimum of 1. For
		// example, a maximum of 3 columns with 7 options gives 3 columns and 3 rows.
		JPanel opciones = new JPanel(new GridLayout(0, Math.max(1,
				Math.min(configuracion.getMaxCol(), total)), 5, 5));
		for (int i = 0; i < total; i++) {
			// Inactive options are skipped, but i is kept unchanged so the titulo, imagen, tecla
			// and tipo keys still match the option.
			if (!configuracion.isOpcionActiva(seccion, i)) {
				continue;
			}
			final int indice = i;
			final AppJButton boton = new AppJButton();
			boton.setText(configuracion.getTipoTxn(seccion, "titulo" + i));
			boton.setIcon(Sistema.getImageIcon(seccion, "imagen" + i));
			boton.setVerticalTextPosition(SwingConstants.BOTTOM);
			boton.setHorizontalTextPosition(SwingConstants.CENTER);
			boton.setFont(new Font("Dialog", Font.BOLD, configuracion.getFactor()));
			boton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ejecutarOpcion(indice);
				}
			});
			String tecla = configuracion.getTecla(seccion, "tecla" + i);
			// getTecla must not return null. Only its first character is used.
			if (tecla.length() > 0) {
				// The character is uppercased because VK_A..VK_Z equal 'A'..'Z'. For example, "d"
				// binds the D key.
				getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
						KeyStroke.getKeyStroke(Character.toUpperCase(tecla.charAt(0)), 0), "opcion" + i);
				getRootPane().getActionMap().put("opcion" + i, new AbstractAction() {
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) {
						// doClick makes the shortcut follow exactly the same path as a mouse
						// click.
						boton.doClick();
					}
				});
			}
			opciones.add(boton);
		}
		// There is no accept button, so the menu stays open until its cancel button or the window
		// is closed.
		mostrar(opciones, null, cancelar);
	}

	/**
	 * Ejecuta la operacion tipo&lt;i&gt; y muestra su respuesta o su error.
	 * 
	 * @param indice
	 *            opcion elegida
	 */
	protected void ejecutarOpcion(int indice) {
		try {
			Megavpos operacion = new Megavpos(parent, vpos, configuracion,
					configuracion.getTipoTxn(seccion, "tipo" + indice), ruta);
			operacion.enviar();
			// An empty message shows no dialog. Errors are shown and not rethrown, so the menu
			// stays usable.
			if (operacion.getMensaje().length() > 0) {
				OwnOptionPane.showMessageDialog(this, operacion.getMensaje(),
						configuracion.getTitulo(), JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (VposUniversalException e) {
			OwnOptionPane.showMessageDialog(this, e.getMessage(),
					configuracion.getTitulo(), JOptionPane.ERROR_MESSAGE);
		}
	}

	protected boolean actionOK() {
		return true;
	}
}
