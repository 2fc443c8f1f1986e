/*
 * Sends a merchant test transaction with no user dialog and no waiting image. dialogo writes code
 * "101", the vtid and the configured timeout into datos and marks the step accepted. accion then
 * runs the inherited procesar.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;

public class TestMerchant extends AbstractTransaccion
{
	private static final ImageIcon SIN_IMAGEN 		= null;
	private final transient String vtid;

	public TestMerchant (JFrame parent, VPos vpos, Sistema configuracion, String vtid,
												String resource) throws VposUniversalException
	{
		super(parent, vpos, configuracion, resource, "", "");

		this.vtid=vtid;
		imagenEspera=SIN_IMAGEN;
	}

	protected void dialogo() throws VposUniversalException
	{
		datos[4]="101";
		datos[8]=vtid;
		// The timeout is stored as its decimal text, so 30 becomes "30".
		datos[10]=String.valueOf(configuracion.getTimeout());

		aceptar=true;
	}

	protected void accion() throws VposUniversalException
	{
		procesar();
	}
}
