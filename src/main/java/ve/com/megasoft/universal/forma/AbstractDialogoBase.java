package ve.com.megasoft.universal.forma;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ve.com.megasoft.universal.bean.Sistema;

/**
 * Dialogo base de VPos Universal: guarda la configuracion, el resultado
 * (buttonFlag) y atiende los comandos de sus botones: "cmd.ok" acepta si
 * actionOK() lo permite, "cmd.process" acepta y oculta, "cmd.cancel" cancela
 * y "cmd.hide" oculta.
 */
public abstract class AbstractDialogoBase extends JDialog {

	/**
	 * Swing dialogs are Serializable, so this is pinned.
	 */
	private static final long serialVersionUID = 1L;

	/** Indica si el teclado virtual esta en pantalla. */
	protected static boolean isVisibleTeclado = false;

	protected JFrame parent;

	protected transient Sistema configuracion;

	/** true si el usuario acepto; false si cancelo, cerro o expiro. */
	protected boolean buttonFlag = false;

	protected AppJButton cancelButton;

	/**
	 * Contructor.
	 * 
	 * @param parent
	 *            ventana duena
	 * @param modal
	 *            dialogo modal
	 * @param configuracion
	 *            configuracion del sistema
	 */
	public AbstractDialogoBase(JFrame parent, boolean modal, Sistema configuracion) {
		super(parent, modal);
		this.parent = parent;
		this.configuracion = configuracion;
		// Closing the window goes through cmd.cancel, so it always leaves buttonFlag false and
		// disposes the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				windowAction("cmd.cancel");
			}
		});
		// Created here so that subclasses can set its text and size before the dialog is shown.
		cancelButton = new AppJButton();
		cancelButton.setActionCommand("cmd.cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowAction(e);
			}
		});
	}

	/**
	 * Atiende un comando (ActionEvent o texto).
	 * 
	 * @param actionCommand
	 *            comando
	 */
	protected void windowAction(Object actionCommand) {
		String cmd = null;
		// A null command, or one not listed below, is ignored and leaves buttonFlag unchanged.
		if (actionCommand != null) {
			if (actionCommand instanceof ActionEvent)
				cmd = ((ActionEvent) actionCommand).getActionCommand();
			else
				cmd = actionCommand.toString();
		}
		if ("cmd.ok".equals(cmd)) {
			// A failed actionOK keeps the dialog open and leaves buttonFlag false.
			buttonFlag = actionOK();
			if (buttonFlag) {
				dispose();
			}
		} else if ("cmd.process".equals(cmd)) {
			buttonFlag = actionOK();
			if (buttonFlag) {
				// Hidden rather than disposed, so the same instance can be shown again.
				setVisible(false);
			}
		} else if ("cmd.cancel".equals(cmd)) {
			buttonFlag = false;
			dispose();
		} else if ("cmd.hide".equals(cmd)) {
			// Hides without touching buttonFlag.
			setVisible(false);
		}
	}

	/**
	 * Muestra el contenido, con abajo el boton de aceptar ("cmd.ok", si tiene
	 * texto) y el de cancelar, centrado en la pantalla.
	 */
	protected void mostrar(Component contenido, String aceptar, String cancelar) {
		JPanel botones = new JPanel();
		// A null text adds no accept button, so only the cancel button closes the dialog.
		if (aceptar != null) {
			AppJButton boton = new AppJButton();
			boton.setText(aceptar);
			boton.setActionCommand("cmd.ok");
			boton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					windowAction(e);
				}
			});
			botones.add(boton);
		}
		cancelButton.setText(cancelar);
		botones.add(cancelButton);
		getContentPane().add(contenido, BorderLayout.CENTER);
		getContentPane().add(botones, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		// For a modal dialog this call blocks until it is hidden or disposed. Constructors that
		// call mostrar return only after the user answers.
		setVisible(true);
	}

	/**
	 * Valida los datos y los copia; true si el dialogo puede cerrarse.
	 */
	protected abstract boolean actionOK();

	public boolean isButtonFlag() {
		return buttonFlag;
	}

	/**
	 * Cierra el dialogo como cancelado si sigue en pantalla al vencer el
	 * tiempo de entrada de datos.
	 */
	class Reminder {
		private final transient Timer timer;

		public Reminder(int milisegundos) {
			// A daemon timer does not keep the JVM alive on its own.
			timer = new Timer(true);
			timer.schedule(new RemindTask(), milisegundos);
		}

		class RemindTask extends TimerTask {
			public void run() {
				// Swing components are touched only on the event thread. The isShowing check
				// leaves a dialog that is already closed or hidden unchanged.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (isShowing()) {
							windowAction("cmd.cancel");
						}
					}
				});
				// Each timer runs a single task. Cancelling it ends the timer thread.
				timer.cancel();
			}
		}
	}
}
