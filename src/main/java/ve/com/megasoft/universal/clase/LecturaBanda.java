/*
 * Reads the magnetic stripe through the shared VPos, asking the user whether to retry after each
 * failed read, up to the configured retry count. The amount fields go into each read and are
 * replaced by the EMV amounts VPos reports afterwards, so callers read the updated values through
 * the getters once activar returns. A failed read raises an on-top Yes/No dialog, and a failure
 * left when the loop ends is rethrown as VposUniversalException with the configured error text
 * when one exists.
 */
package ve.com.megasoft.universal.clase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JLabel;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.ThemeMetal;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;

/**
 * controla la lectura de la informacion de la banda magnetica
 */
public class LecturaBanda extends AbstractClaseGenerica {

    /**
     * Sent to VPos.lecturaBanda; stays 0 when built with the one-argument constructor.
     */
    private int typeTransaction;

    /**
     * Sent into each read and overwritten with VPos.getMontoRecibidoEMV() after it; null unless
     * given by the four-argument constructor or the setter.
     */
    private String montoRecibido;

    private String montoAvance;

    /**
     * constructor principal
     *
     * @param vpos
     */
	public LecturaBanda(VPos vpos) {
        super(vpos);
    }

	/**
	 * constructor principal
	 * 
	 * @param vpos
	 * @param typeTransaction
	 */
    public LecturaBanda(VPos vpos, int typeTransaction){
    	super(vpos);
		this.typeTransaction = typeTransaction;
	}
    
    /**
     * constructor principal
     * 
     * @param vpos
     * @param typeTransaction
     * @param montoRecibido
     * @param montoAvance
     */
    public LecturaBanda(VPos vpos, int typeTransaction, String montoRecibido, String montoAvance){
    	super(vpos);
		this.typeTransaction = typeTransaction;
		this.montoRecibido = montoRecibido;
		this.montoAvance = montoAvance;
	}
    
    @Override
    public void activar() throws VposUniversalException {
        Exception exc = null;
        int i = 0;
        // Each pass makes one read attempt. With getReintentos() equal to 3 and the user answering
        // "Si" each time, three reads run and the third failure is thrown; with 0 the loop never
        // runs, no read happens and nothing is thrown.
        while (i<vpos.getSistConfiguracion().getReintentos()) {
            // Cleared on every pass so an earlier failure is not reported once a later read
            // succeeds.
            exc = null;
            try {
                vpos.lecturaBanda("", typeTransaction, montoRecibido, montoAvance);
                // The amounts are taken before the error check, so a read that reports an error
                // through getMensajeError still updates them; only a VPosException thrown by
                // lecturaBanda itself skips this.
                montoRecibido = vpos.getMontoRecibidoEMV();
                montoAvance = vpos.getMontoAvanceEMV();
                // VPos reports some failures through getMensajeError rather than by throwing; an
                // empty string means success, and anything else is turned into a VPosException so
                // it goes through the same retry prompt.
                if (!vpos.getMensajeError().equals(""))
                    throw new VPosException(vpos.getMensajeError() + ": " + vpos.getSistConfiguracion().getTextError(vpos.getMensajeError()));
            } catch (VPosException e) {
                /**
                 * si falla la lectura pide un reintento de lectura
                 */
                Object[] nomOpciones = {"Si", "No"};
                JLabel mensaje = new JLabel("<html>Fallo en la lectura<br>¿Desea realizar un reintento de lectura?</html>");
                
                /**
                 * usa la fuente ampliada si el modo ampliado esta activo
                 */
                if (ThemeMetal.isModoAmpliado) mensaje.setFont(ThemeMetal.userFont);
                
                // The options array sets the answers, so index 0 is "Si" and index 1 is "No".
                OwnOptionPane seleccion = new OwnOptionPane(mensaje, 3, null, nomOpciones);
                JDialog dialogo = seleccion.createDialog(null, "");  
                setOnTop(dialogo, true);
                dialogo.setVisible(true);
                dialogo.dispose();
                exc = e;
                // Only "Si" retries and counts against the limit; "No", or closing the dialog,
                // falls through to the break with exc still set, so that failure is thrown.
                if (seleccion.getOpcion() == 0){
                    i++;
                    continue;
                }
            }
            // Reached after a successful read or a declined retry; both end the loop.
            break;
        }
        if (exc != null) {
            // Looks up the whole exception message in the configured error texts and uses the raw
            // message when that lookup returns an empty string.
            throw new VposUniversalException((vpos.getSistConfiguracion().getTextError(exc.getMessage()).length()>0)? vpos.getSistConfiguracion().getTextError(exc.getMessage()) : exc.getMessage());
        }
    }

    /**
     * mantiene el foco en la pantalla
     * 
     * @param ventana
     * @param booleanValue
     */
    private void setOnTop(JDialog ventana, boolean booleanValue) {
        String version = System.getProperty("java.version");
        // On Java 1.4 runtimes the dialog is shown without being kept on top.
        if (!version.startsWith("1.4")){
            try {
                //se obtiene la clase de la ventana
                Class clase = (Class)ventana.getClass();
                //definimos el metodo
                Method metodo = clase.getMethod("setAlwaysOnTop",new Class[]{boolean.class});
                //invocamos al metodo con unos argumentos
                Object arglist[] = new Object[]{new Boolean(booleanValue)};
                // setAlwaysOnTop is called through reflection, so the class links on runtimes that
                // lack the method; any reflection failure is only printed and the dialog is still
                // shown.
                metodo.invoke(ventana, arglist);
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

	public String getMontoRecibido() {
		return montoRecibido;
	}

	public void setMontoRecibido(String montoRecibido) {
		this.montoRecibido = montoRecibido;
	}
	
	public String getMontoAvance() {
		return montoAvance;
	}

	public void setMontoAvance(String montoAvance) {
		this.montoAvance = montoAvance;
	}

}
