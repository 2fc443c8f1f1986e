package ve.com.megasoft.universal.opcion;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.LecturaBanda;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.DialogoSubMenu;
import ve.com.megasoft.universal.forma.OwnOptionPane;

/**
 * Balance inquiry. The bank is found from the card BIN, and the option needs an active
 * "<BANK>-CONSULTA" section.
 */
public class ConsultaFront extends AbstractOpcion {
	//
	// Contructores
	//
	/**
	 * Constructor que permite crear una instancia de esta clase desde otra clase.
	 */
	public ConsultaFront(
			final JFrame padre, 
			final Sistema configuracion, 
			final String ruta,
			final String monto, 
			final String cedula
		)
		throws VposUniversalException 
	{
		super(padre, configuracion, ruta, monto, cedula);
        	// The image, the card reader and mostrarImagen() come before definirTipoTarjeta. That
        	// method reads the card number from vpos.
        	imagenOpcion = Sistema.iDesliceChip;
	        clase = new LecturaBanda(vpos, -1);
    	        mostrarImagen();
		// Throws when there is no inquiry section for the card, so the object is never built.
		definirTipoTarjeta(vpos.getNumeroTarjeta());  
	}
	
	
	//
	// Metodos sobrescrito
	//

	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {
		
		// Nothing is sent when the submenu left no transaction.
		if (transaccion != null) {
	        transaccion.enviar();
		}

		// Errors raised while the image was showing surface here and carry only their message.
		if(opcionImagen.getExcepcionActivacion() != null) {
			throw new VposUniversalException(opcionImagen.getExcepcionActivacion().getMessage());
		}
	}
	
	/**
	 * Método que sirve para definir el tipo de tarjeta utilizado para la consulta.
	 * 
	 * Previamente se deben haber definido los bines de cada tipo de tarjeta.
	 * @param tarjeta Número de la tarjeta.
	 * @throws VposUniversalException Error en la aplicación.
	 */
	private void definirTipoTarjeta(final String tarjeta) throws VposUniversalException {
		// Se coloca el número de tarjeta completo
		this.numeroTarjeta = tarjeta;
		// Se toman las primeras 6 cifras para identificar el BIN
		this.binTarjeta = tarjeta.length() > 6 ? tarjeta.substring(0, 6) : "";
		// Identificación del BIN el cual viene dentro de la información de la tarjeta
		String banco = configuracion.getBin(binTarjeta).toUpperCase();
		// Manejo del tipo de tarjeta en la configuración
		this.tipoTarjeta = vpos.getTipoTarjeta();
		// Válidación del id de la sección (debe existir la tarjeta para el flag de consulta).
		if ("".equals(banco) == false && this.configuracion.isBancoActivo(banco + "-CONSULTA")) {
			// Example: a BIN that maps to bank "ABC" gives section "ABC-CONSULTA". A card of 6
			// digits or fewer gets an empty BIN.
			this.seccion = banco + "-CONSULTA";
		} else {
			this.seccion = "";
			// The dialog is shown before the throw, so the user sees the reason whatever the
			// caller does with the exception.
			OwnOptionPane.showMessageDialog(null, "No existen transacciones de consulta para la tarjeta.", configuracion.getTitulo(), JOptionPane.ERROR_MESSAGE);
			throw new VposUniversalException("No existen transacciones de consulta para la tarjeta.");
		}
	}
		
	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected void definirOpcion() throws VposUniversalException {
	    super.definirOpcion();
		// Uses the section chosen by definirTipoTarjeta in the constructor.
		dsmSubOpciones = new DialogoSubMenu(parent, true, configuracion, seccion, vpos,  montoRecibido, otrosDatos, true);
		
		excepcionOpcion = dsmSubOpciones.getExcMenu();
		if (excepcionOpcion != null) {
			throw new VposUniversalException(excepcionOpcion.getMessage());
		}	
		
		// The amount is read whether or not a transaction was chosen. The cedula is read only when
		// one was.
		this.montoTransaccion = this.dsmSubOpciones.getMontoTransaccion();
		// Se verifica que la transacción existe
		if (dsmSubOpciones.getT() != null) {
			// Se coloca el número de cédula recibido
			this.numeroCedula = dsmSubOpciones.getT().getCedula();
		}
	}

}
