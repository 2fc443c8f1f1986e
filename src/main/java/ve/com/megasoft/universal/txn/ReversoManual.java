/*
 * Builds a manual reversal without any user dialog. dialogo writes code "111", the sequence number
 * and the vtid into fixed datos slots and marks the step accepted. accion then sends it through
 * the inherited procesar.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

public class ReversoManual extends AbstractTransaccion
{
	private final transient String secuencia;
	private final transient String vtid;

	public ReversoManual (JFrame parent, VPos vpos, Sistema configuracion, String vtid,
												String secuencia, String resource) throws VposUniversalException
	{
		super(parent, vpos, configuracion, resource, "", "");

		this.secuencia=secuencia;
		this.vtid=vtid;
	}

	protected void dialogo() throws VposUniversalException
	{
		datos[4]="111";
		datos[7]=secuencia;
		datos[8]=vtid;

		aceptar=true;
	}

	protected void accion() throws VposUniversalException
	{
		procesar();
	}
}
