package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.TestMerchant;

/**
 * Clase Test
 */
public class Test extends AbstractOpcion {

	// Atributos
	
	private transient boolean result = true;
	private final transient String vtid;
	
	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param vtid String
	 * @throws VposUniversalException 
	 */
	public Test (JFrame parent, Sistema configuracion, String ruta, String vtid) throws VposUniversalException {
		super(parent, configuracion, ruta, "", "");
		this.vtid = vtid;
		// This clears flagImpresion after the base constructor, so any value set there is
		// overridden for this option.
		flagImpresion = false;
	}
	
	/**
 	 * Método ejecutar
	 * @throws VposUniversalException 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		transaccion = new TestMerchant(parent, vpos, configuracion, vtid, "ve.com.megasoft.universal.resources.bundles.Test");
		result = transaccion.enviar();
	}
	
	/**
	 * Método procesar
	 * @return boolean
 * @throws VposUniversalException 
	 */
	@Override
	public boolean procesar () throws VposUniversalException {
		// Returns true unless enviar returned false during ejecutar.
		super.procesar();
		return result;
	}
	
	
}
