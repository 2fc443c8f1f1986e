package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.ReversoManual;

/**
 * Clase Reverso
 */
public class Reverso extends AbstractOpcion {
	
	// Atributos
	
	private transient boolean result = true;
	private final transient String vtid;
	private final transient String secuencia;
	
	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param vtid String
	 * @param secuencia String
	 * @throws VposUniversalException 
	 */
	public Reverso (JFrame parent, Sistema configuracion, String ruta, String vtid, String secuencia) throws VposUniversalException {
		super(parent, configuracion, ruta, "", "");
		this.vtid = vtid;
		this.secuencia = secuencia;
	}
	
	/**
 	 * Método ejecutar
	 * @throws VposUniversalException 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		// The reversal is sent for the vtid and secuencia given to the constructor. Whatever
		// enviar returns is kept in result.
		transaccion = new ReversoManual(parent, vpos, configuracion, vtid, secuencia, "ve.com.megasoft.universal.resources.bundles.Reverso");
		result = transaccion.enviar();
	}
	
	/**
	 * Método procesar
	 * @return boolean
 * @throws VposUniversalException 
	 */
	@Override
	public boolean procesar () throws VposUniversalException {
		// Runs the base flow and then reports result. Result starts as true and only ejecutar
		// changes it, so this returns false only when enviar returned false.
		super.procesar();
		return result;
	}

}
