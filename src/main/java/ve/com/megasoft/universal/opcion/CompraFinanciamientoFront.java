package ve.com.megasoft.universal.opcion;

import java.io.File;
import java.util.Calendar;

import javax.swing.JFrame;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.CompraFinanciamiento;
import ve.com.megasoft.universal.txn.CreditoSwipeValidaBanco;
import ve.com.megasoft.util.Util;

/**
 * CompraFinanciamientoFront hereda de AbstractOpcion y realiza el manejo para ejecutar la transaccion de compra financiamiento.
 */
public class CompraFinanciamientoFront extends AbstractOpcion {

	//
	// Atributos
	//
	
	/**
	 * Atributo que representa la ruta de la carpeta donde se almacena el archivo. 
	 */
	private StringBuffer directory;
	
	/**
	 * Atributo que representa el nombre del archivo. 
	 */
	private StringBuffer file;

	
	//
	// Constructores
	//
	
	/**
	 * Constructor que permite crear una instancia de esta clase desde otra clase.
	 */
	public CompraFinanciamientoFront(final JFrame padre, final Sistema configuracion, final String ruta,
		final String monto, final String cedula) throws VposUniversalException {
		super(padre, configuracion, ruta, monto, cedula);
	}

	
	//
    // Metodos Sobreescritos
    //
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected void ejecutar() throws VposUniversalException {

		// The path is appended to directly, so it must end in a separator. Example: path
		// "C:/vpos/", vtId "T1", activated gives
		// "C:/vpos/T1/archivosControl/T1_consulta_financiamiento.txt".
		directory = new StringBuffer(vpos.getSistConfiguracion().getPath());
		file = new StringBuffer();
		
		// Only an activated system adds a per-terminal subfolder named by vtId.
		if (vpos.getSistConfiguracion().isActivada()) {
			directory.append(vpos.getSistConfiguracion().getVtId()).append(File.separator);
		}
		
		directory.append("archivosControl").append(File.separator);
		
		file.append(vpos.getSistConfiguracion().getVtId()).append("_consulta_financiamiento.txt");
		
		// Se toma el tiempo del sistema
		Calendar time = Calendar.getInstance();
		
		// Se le restan dos minutos
		time.add(Calendar.MINUTE, -2);
		
		// Se valida la fecha del archivo de control contra el tiempo calculado
		if (Util.compareFileDate(directory.toString() + file.toString(), time)) {
			// The financing purchase runs when Util.compareFileDate accepts the control file
			// against the time two minutes ago. Otherwise the bank validation query below runs
			// instead.
			transaccion = new CompraFinanciamiento(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.TecladoAbiertoCredito","0140", directory, file);
		} else {
			transaccion = new CreditoSwipeValidaBanco(parent, vpos, configuracion, montoRecibido, otrosDatos[0], "ve.com.megasoft.universal.resources.bundles.ConsultaFinanciamientoCredito", "VENEZUELA");
		}
			
		transaccion.enviar();
	}


}
