package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoMenuPrincipal;

/**
 * Clase Todas
 */
public class Todas extends AbstractOpcion {

	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param megaVpos boolean
	 * @throws VposUniversalException 
	 */
	public Todas (JFrame parent, Sistema configuracion, String ruta, boolean megaVpos) throws VposUniversalException {
		super(parent, configuracion, ruta, "", "");
		// The main menu dialog is built inside the constructor, using the section
		// "transaccionespermitidas". ejecutar is empty, so all of this option's work happens at
		// construction.
		new DialogoMenuPrincipal(parent, true, configuracion, "transaccionespermitidas", vpos, ruta, megaVpos);
	}

	@Override
	protected void ejecutar() throws VposUniversalException {}
}
