/*
 * Extends the base credential dialog with a "Cambiar" button that lets the user replace the stored
 * system username and password. Pressing it validates the form, compares the entered pair with the
 * decoded values from Sistema, and on a match opens a second modal dialog for the new credentials.
 * The new values are encoded and written back to the configuration only when the password equals
 * its confirmation and the second dialog was accepted, and then the form fields are cleared. Every
 * other command goes to the base class.
 */
package ve.com.megasoft.universal.configuracion;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.universal.ThemeMetal;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.AppJButton;
import ve.com.megasoft.universal.forma.DialogoSolicitud;
import ve.com.megasoft.universal.forma.JDato;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.universal.util.Util;

/**
 * solicita el usuario y clave del sistema
 */
public class DatosSeguridad extends DialogoSolicitud {

	private static final long serialVersionUID = 1L;

	public DatosSeguridad(JFrame parent, boolean modal,String resourceFile, Map validacion, String[] datos, Sistema configuracion) {
        super(parent, modal, resourceFile, validacion, datos, configuracion, false);
    }

    /**
     * inicializa los componentes de la pantalla
     */
    @Override
    protected void initComponentes() throws Exception {
        // The extra button sends "cmd.otro", which windowAction handles here instead of in the
        // base class.
        AppJButton otroButton = new AppJButton();
        otroButton.setText("Cambiar");
        otroButton.setActionCommand("cmd.otro");
        otroButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowAction(e);
			}
		});
        otroButton.setVerifyInputWhenFocusTarget(true);
        
        /**
         * ajusta el tamano del boton en modo ampliado
         */
        if (configuracion.isModoAmpliado()) otroButton.setPreferredSize(new Dimension(ThemeMetal.jBottonWidth, ThemeMetal.jBottonHeight));
        
        // The button goes in column 4 after an 8-pixel gap in column 3, and is registered in
        // buttons before the base class finishes building the dialog.
        buttonPanel.add(Box.createRigidArea(new Dimension(8, 0)),Util.setGridContraints("gridx=3,gridy=1",GridBagConstraints.CENTER, null));
        buttonPanel.add(otroButton, Util.setGridContraints("gridx=4,gridy=1",GridBagConstraints.WEST, null));
        buttons.add(otroButton);
        super.initComponentes();
    }

	@Override
    protected void windowAction(Object actionCommand) {
        String cmd = null;
        if(actionCommand!=null){
            if (actionCommand instanceof ActionEvent) {
                cmd = ((ActionEvent)actionCommand).getActionCommand(); 
            }else
                cmd = actionCommand.toString();
        }
        
        /**
         * permite ingresar un nuevo usuario y clave
         */
        if (cmd.equals("cmd.otro")) {
        	// buttonFlag keeps the result of actionOK; when it is false no credentials are
        	// compared and nothing else happens.
        	buttonFlag = actionOK();
            /**
             * compara los valores de ingreso con los obtenidos de la configuracion
             */
            if (buttonFlag){
            	String usuario = ve.com.megasoft.util.Util.decode(configuracion.getUsername());
            	String clave = ve.com.megasoft.util.Util.decode(configuracion.getPassword());
            	// Both the username and the password are compared ignoring case, so entering them
            	// in different case still opens the change dialog.
            	if (datosExternos[0].equalsIgnoreCase(usuario) && datosExternos[1].equalsIgnoreCase(clave)) {
            		// Thirteen empty slots for the update dialog; the code below reads slot 0 as
            		// the new user, slot 2 as the password and slot 3 as its confirmation, so it
            		// relies on the modal dialog having written the entered values into this
            		// array.
            		String datos[] = {"","","","","","","","","","","","",""};
            		DialogoSolicitud dialogo = new DialogoSolicitud(parent, true, "ve.com.megasoft.universal.resources.bundles.ActualizarUsuario", null, datos, configuracion, false);
                    // A mismatch is reported and nothing is saved, whether or not the dialog was
                    // accepted.
                    if (datos[2].equalsIgnoreCase(datos[3]) == false) {
                    	OwnOptionPane.showMessageDialog(null, "El password y su confirmación deben coincidir", "Vpos", JOptionPane.ERROR_MESSAGE);
                    } else {
                        if (dialogo.isButtonFlag()) {
                            try {
                            	// Both values are encoded before storing, the same form that
                            	// getUsername and getPassword are decoded from above.
                            	configuracion.setUsername(ve.com.megasoft.util.Util.encode(datos[0]));
                            	configuracion.setPassword(ve.com.megasoft.util.Util.encode(datos[2]));
                            	/**
                            	 * borra los campos para el ingreso del usuario y clave
                            	 */
                                for (int i = 0; i < camposForma.size(); i++) {
                                    JDato tmp = (JDato) camposForma.get(i);
                                    // Every field is emptied, and true is passed only for the
                                    // first field.
                                    tmp.setCampo("",  (i == 0));
                                }
                            } catch (VposUniversalException e) {
                            	OwnOptionPane.showMessageDialog(null, "Error intentando actualizar los datos de usuario", "Vpos", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                } else {
                	// Wrong current credentials only show an error; the stored values stay
                	// unchanged.
                	OwnOptionPane.showMessageDialog(null, "Usuario o password inválido", "Vpos", JOptionPane.ERROR_MESSAGE);
                }
            }
        } else
            super.windowAction(actionCommand);
    }
}
