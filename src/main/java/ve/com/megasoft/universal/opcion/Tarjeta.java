/*
 * Reads a card while the option is being built and settles how the sale will go on. A LecturaBanda
 * runs behind the option image. Its amount replaces the one received, and vpos's card number is
 * classified by its first six digits. A BIN tied to an active bank becomes the section for the
 * sub-menu that definirOpcion opens. Any other BIN gets a Credito or Debito chosen by vpos's
 * card-type letter, which ejecutar later sends.
 */
package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;
import ve.com.megasoft.universal.txn.Credito;
import ve.com.megasoft.universal.txn.Debito;

/**
 * Clase Tarjeta
 */
public class Tarjeta extends AbstractOpcion {

	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param monto String
	 * @param cedula String
	 * @param tipoTarjetaRecibido String
	 * @throws VposUniversalException 
	 */
	public Tarjeta (JFrame parent, Sistema configuracion, String ruta, String monto, String cedula, String tipoTarjetaRecibido) throws VposUniversalException {
		super(parent, configuracion, ruta, monto, cedula);
		this.tipoTarjetaRecibido = tipoTarjetaRecibido;
		imagenOpcion = Sistema.iDesliceChip;
		// clase is assigned before mostrarImagen, and montoRecibido is read back from it only
		// after the image step.
		clase = new LecturaBanda(vpos, 0, montoRecibido, null);
		mostrarImagen();
		boolean exc = false;
		// tipoTarjetaRecibido must not be null. An empty string skips this check, while "D"
		// against a card that vpos reads as 'C' throws the DT error before any transaction is
		// chosen.
		if (tipoTarjetaRecibido.length() > 0 && vpos.getTipoTarjeta() != tipoTarjetaRecibido.charAt(0)) {
			exc = true;
		}
		if (!exc) {
			montoRecibido = ((LecturaBanda) clase).getMontoRecibido();
			definirTipoTarjeta(vpos.getNumeroTarjeta());
		} else {
			throw new VposUniversalException("VPOS_ERROR_DT: " +  vpos.getSistConfiguracion().getTextError("DT"));
		}
	}
	
	/**
	 * Constructor
	 * @param parent JFrame
	 * @param configuracion Sistema
	 * @param ruta String
	 * @param monto String
	 * @param cedula String
	 * @throws VposUniversalException 
	 */
	public Tarjeta (JFrame parent, Sistema configuracion, String ruta, String monto, String cedula) throws VposUniversalException {
		super(parent, configuracion, ruta, monto, cedula);
		imagenOpcion = Sistema.iDesliceChip;
		clase = new LecturaBanda(vpos, 0, montoRecibido, null);
		mostrarImagen();
		montoRecibido = ((LecturaBanda) clase).getMontoRecibido();
		definirTipoTarjeta(vpos.getNumeroTarjeta());
	}

	/**
 	 * Método ejecutar
	 * @throws VposUniversalException 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		// definirTipoTarjeta leaves transaccion null on the active-bank path, so nothing is sent
		// then.
		if (transaccion != null) {
			transaccion.enviar();
		}
		// This exception was recorded while the option image was active, and it is rethrown even
		// after a send.
		if (opcionImagen.getExcepcionActivacion() != null) {
			throw new VposUniversalException(opcionImagen.getExcepcionActivacion().getMessage());
		}
	}

	/**
	 * Método definirTipoTarjeta
	 * @param tarjeta String
 * @throws VposUniversalException 
	 */
	private void definirTipoTarjeta (String tarjeta) throws VposUniversalException {
		numeroTarjeta = tarjeta;
		// Only numbers longer than six characters give a BIN: "4540123412341234" gives "454012",
		// but a six-character number gives an empty BIN.
		binTarjeta = (tarjeta.length() > 6 ? tarjeta.substring(0, 6) : "");
		String banco = configuracion.getBin(binTarjeta).toUpperCase();
		tipoTarjeta = vpos.getTipoTarjeta();
		// An empty or inactive bank falls back to the card-type letter, and the section is
		// cleared; an active bank's name becomes the section instead, and no transaction is made.
		if ("".equals(banco) || !configuracion.isBancoActivo(banco)) {
			seccion = "";
			// Debito's last argument changes with the letter: empty for D and T, "0" for M, "99"
			// for S. The Credito cases differ only in their bundle.
			switch(tipoTarjeta) {
			case 'C':	// Crédito
				transaccion = new Credito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.CompraCredito");
				break;
			case 'D':	// Débito
				transaccion = new Debito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.CompraDebito", "");
				break;
			case 'M':	//Cesta Ticket
				transaccion = new Debito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.CestaTicket", "0");
				break;
			case 'P':	// Crédito
				transaccion = new Credito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.CompraCreditoPrivado");
				break;
			case 'S':	// Débito
				transaccion = new Debito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.Sodexho", "99");
				break;
			case 'T':	// Débito
				transaccion = new Debito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.VisaElectronDebito", "");
				break;
			case 'V':	// Crédito
				transaccion = new Credito(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.VisaElectronCredito");
				break;
			default:
				// An exception recorded during the image step takes precedence over the generic
				// invalid-card message.
				if (opcionImagen.getExcepcionActivacion() != null) {
					throw new VposUniversalException(opcionImagen.getExcepcionActivacion().getMessage());
				}
				throw new VposUniversalException("Tarjeta inválida o bin no definido");
			}
		} else {
			seccion = banco;
		}
	}

	/**
	 * Método definirOpcion
 * @throws VposUniversalException 
	 */
	@Override
	protected void definirOpcion() throws VposUniversalException {
		// Selección TC
		super.definirOpcion();
		// Seleccion por tarjeta
		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion, vpos, montoRecibido, otrosDatos, true);
		// A dialog failure is rethrown before any amount or account is read from the dialog.
		excepcionOpcion = dsmSubOpciones.getExcMenu();
		if (excepcionOpcion != null)
			throw new VposUniversalException(excepcionOpcion.getMessage());
		montoTransaccion = dsmSubOpciones.getMontoTransaccion();
		// With no getT result, tipoCuenta and numeroCedula keep their earlier values.
		if (dsmSubOpciones.getT() != null) {
			tipoCuenta = dsmSubOpciones.getT().getTipoCuenta();
			numeroCedula = dsmSubOpciones.getT().getCedula();
		}
	}
}
