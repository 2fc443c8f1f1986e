/*
 * Performs a top-up by reading a card, then hands the collected data to a Debito or Credito
 * transaction chosen by card type. With an empty transcode, dialogo reads the card, refuses some
 * card types and appends the type name to resource before the base dialog runs. With a given
 * transcode, the card step is skipped. accion builds the delegate, gives it this object's datos
 * and parametrosAdicionales arrays by reference and calls its accion directly.
 */
package ve.com.megasoft.universal.txn;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.forma.OwnOptionPane;

public class Recarga extends AbstractTransaccion
{
	private transient ImagenAccion opcion;
	private transient String tipo="";
	private final transient String transcode;

	public Recarga (JFrame parent, VPos vpos, Sistema configuracion,
										String monto, String cedula, String resource,
										String transcode) throws VposUniversalException
	{
		super(parent,vpos,configuracion,resource, monto, cedula);

		this.transcode=transcode;
	}

	protected void dialogo() throws VposUniversalException
	{
		aceptar=true;
		if ("".equals(transcode))
		{
			opcion=new ImagenAccion(parent,"",Sistema.iDesliceChip, new LecturaBanda(vpos,0,monto,null),
															configuracion.getTop(), configuracion.getLeft());
			// The amount read back from the card reader replaces the amount passed to the
			// constructor.
			monto=((LecturaBanda)opcion.getClase()).getMontoRecibido();

			if (opcion.getExcepcionActivacion()!=null)
				throw new VposUniversalException(opcion.getExcepcionActivacion().getMessage());

			// Card types 'T' and 'V' are refused with a message and aceptar is cleared. Execution
			// still continues to the card update and type lookup below.
			switch(vpos.getTipoTarjeta())
			{
				case 'T':
				case 'V':
				{
					aceptar=false;
					OwnOptionPane.showMessageDialog(null, "Tarjeta no permitida para realizar la recarga",
																					"Vpos",JOptionPane.ERROR_MESSAGE);
					break;
				}
			}

			actualizarDatosTarjeta();

			tipo=configuracion.getTipoTarjeta(vpos.getTipoTarjeta());
			// Appends the type name to resource; for example, "Debito" turns "menu.Recarga" into
			// "menu.RecargaDebito".
			resource+=tipo;
		}
		if (aceptar)
		{
			super.dialogo();
			parametrosAdicionales=dialogo.getParametrosAdicionales();
		}
	}

	protected void accion() throws VposUniversalException
	{
		if (aceptar)
		{
			AbstractTransaccion trans;
			// When tipo is neither "Debito" nor "Credito", including the empty value left when a
			// transcode was supplied, Credito runs with transcode written into datos[4].
			if ("Debito".equals(tipo))
				trans=new Debito(parent,vpos,configuracion,monto,"",resource,"");
			else
			{
				if ("Credito".equals(tipo))
					trans=new Credito(parent,vpos,configuracion,monto,"",resource);
				else
				{
					trans=new Credito(parent,vpos,configuracion,monto,"",resource);
					datos[4]=transcode;
				}
			}
			// Needs parametrosAdicionales from the base dialog to be non-null with at least one
			// element.
			parametrosAdicionales[0]="10";

			trans.setModo(modo);
			trans.datos=datos;
			trans.parametrosAdicionales=parametrosAdicionales;
			trans.enviarAdicionales=true;
			trans.accion();
		}
	}
}
