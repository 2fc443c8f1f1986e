package ve.com.megasoft.universal.app;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ve.com.megasoft.universal.ServerVpos;
import ve.com.megasoft.universal.VPosUniversal;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * La clase <code>MegaVpos</code> contiene los m&eacute;todos principales
 * para el correcto funcionamiento de VPosUniversal 
 */
public final class MegaVpos extends JFrame {
	
	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Indica el tipo de proceso a Instanciar
	 */
	private int tipo;

	/**
	 * Representa la ruta donde estará ubicado el archivo de configuración
	 * de VPOSUniversal
	 */
	private String ruta;
	
	/**
	 * Constante que representa un espacio para delimitadores
	 */
	private final String ESPACIO = " ";
	
	private VPosUniversal vposUniversal;

	private MegaVpos(){
		
	}
	
	private void createAndShowGUI(String ruta) {
		
	    String lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
	   
	    JFrame.setDefaultLookAndFeelDecorated(true);
    	try {
			UIManager.setLookAndFeel(lookAndFeel);
			// The theme is set before the Metal look and feel is installed so that instance picks
			// it up; this second call replaces the cross-platform one.
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (ClassNotFoundException e1) {
			e1.getMessage();
		} catch (InstantiationException e1) {
			e1.getMessage();
		} catch (Exception e1) {
			e1.getMessage();
		}	    	
	    	
		try {
			vposUniversal = new VPosUniversal(ruta);
		} catch (VposUniversalException e) {
			System.err.println(e.getMessage());
		}
			
		// Exit code 1 means the configuration could not be loaded; 0 means it loaded but the
		// system tray is off. Only with the tray active does the method return without exiting.
		if(vposUniversal==null || !vposUniversal.getSistConfiguracion().isSystemTrayActive())
			System.exit(vposUniversal==null ? 1 : 0);
		  
	  }

	public static void main(String[] arg){
		
		final MegaVpos vpos = new MegaVpos();
		vpos.setRuta(vpos.definirRuta(arg));
		
		// Type 1 builds on the Swing event thread; any other type runs the listener on the main
		// thread, which never returns.
		if(vpos.getTipo()==1){
		    SwingUtilities.invokeLater(new Runnable(){
		        public void run() { 
		        	vpos.createAndShowGUI(vpos.getRuta());
		        }});
		}else
			vpos.listener(vpos.getRuta());
		
	}
	
	/**
	 * Método encargado de obtener los argumentos de carga
	 * del sistema.
	 * @param arg los parametros de entrada para el sistema
	 * @return una cadena delimitada que representa los datos ingresados
	 */
	private String definirRuta(String[] arg){
		
		StringBuffer tmp = new StringBuffer();
		StringBuffer ruta = new StringBuffer();
		
		// A missing or non-numeric first argument selects type 1, the graphical mode; any other
		// number selects the socket listener.
		if(arg.length>0)
			try{
			tipo = Integer.parseInt(arg[0]);
			} catch(NumberFormatException e){
				tipo= 1;
			}
		else
			tipo= 1;
		
		// Arguments after the first are joined with single spaces so a path split by the shell is
		// rebuilt; the trailing space is cut below.
		if(arg.length>1)
			for(int i=1;i<arg.length;i++)
				tmp.append(arg[i]+ESPACIO);
		
		// The result is a prefix plus a path. For example, {"2","C:/mi","conf"} gives ":-99:C:/mi
		// conf", and no arguments give ":1:./conf/".
		if(tipo==1)
			ruta.append(":"+tipo+":");
		else
			ruta.append(":-99:");
		if(arg.length>1)
			ruta.append(tmp.toString().substring(0, tmp.length()-1));
		else
			ruta.append("./conf/");
		return ruta.toString();
	}

	/**
	 * Escucha conexiones en el puerto configurado y atiende
	 * cada una en un hilo <code>ServerVpos</code>.
	 * @param ruta la ruta de configuracion
	 */
	private void listener(String ruta){
		
		ServerSocket socket = null;
		ServerVpos sVpos    = null;
		Socket incoming = null;
		
		try{
			VPosUniversal cVpos = new VPosUniversal(ruta);
			
			try {
				// A port that cannot be bound ends the process with code 1.
				socket = new ServerSocket(cVpos.getSistConfiguracion().getPuerto());
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(1);
			}
			
	        // Loops forever; an accept failure is dropped and the loop waits for the next
	        // connection.
	        while(true){
	            
	            incoming = null;
				try {
					incoming = socket.accept();
				} catch (IOException e) {
					e.getMessage();
					continue;
				}
	            
	            // Each connection gets its own ServerVpos thread, all sharing the same ruta string
	            // including its type prefix.
	            sVpos = new ServerVpos(incoming,ruta);
				sVpos.start();
	        }
		} catch (VposUniversalException e1) {
			System.err.println(e1.getMessage());
			System.exit(1);
		}
        
	}
	
	/**
	 * Retorna el tipo de Invocacion de la Aplicacion 
	 * @return el tipo de Hilo o Hilo Principal
	 */
	public int getTipo() {
		return tipo;
	}

	/**
	 * Establece el tipo de Invocacion de la Aplicacion 
	 * @param tipo establece el tipo de Invocacion de la Aplicacion 
	 */
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	/**
	 * Retorna la ruta donde se almacenan los archivos
	 * de configuracion
	 * @return la ruta donde se almacenan los archivos
	 * de configuracion
	 */
	public String getRuta() {
		return ruta;
	}

	/**
	 * Establece la ruta donde se almacenan los archivos
	 * de configuracion
	 * @param ruta establece la ruta donde se almacenan los archivos
	 * de configuracion
	 */
	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	/**
	 * Retorna los datos de configuracion de PosUniversal 
	 * @return los datos de configuracion de PosUniversal 
	 */
	public VPosUniversal getVposUniversal() {
		return vposUniversal;
	}

	/**
	 * Establece la información referente a la configuración de PosUniversal
	 * @param vposUniversal establece el los datos de configuración de PosUniversal
	 */
	public void setVposUniversal(VPosUniversal vposUniversal) {
		this.vposUniversal = vposUniversal;
	}
	
}
