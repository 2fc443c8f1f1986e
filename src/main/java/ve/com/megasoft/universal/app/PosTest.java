/*
 * A Swing test window for one shared VPosUniversal instance, configured from "./conf/". main runs
 * createAndShowGUI and then the PosTest constructor, in that order, inside one event-dispatch
 * Runnable. createAndShowGUI sets the Metal look and feel and builds vpos, exiting with status 1
 * if that fails. The constructor stacks a field panel, a button panel and a result panel. Each
 * button's listener maps its action command to one VPosUniversal operation and then appends the
 * response fields read back from the same instance. Because the widgets and vpos are static, vpos
 * must be assigned before the constructor makes any button clickable.
 */
package ve.com.megasoft.universal.app;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ve.com.megasoft.universal.VPosUniversal;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

public class PosTest extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final boolean TIPO_APP = true;
	private static final boolean MODO_EXE = true;
	
	/**
	 * These static widgets are shared with MyButtonListener. getFieldPanel and getResultPanel
	 * assign them, so they stay null until the constructor has run.
	 */
	private static JTextArea jtResultado;
	private static JTextField jtSecuencia;
	private static JTextField jtTipoTarjeta;
		
	private static JButton tarjetaButton;
	private static JButton tecladoButton;
	private static JButton chequeButton;
	private static JButton recargaButton;
	private static JButton preaButton;
	private static JButton anulacionButton;
	private static JButton avanceEfectivoButton;
	private static JButton devolucionButton;
	private static JButton cierreButton;
	private static JButton precierreButton;
	private static JButton ultimaButton;
	private static JButton miscButton;
	private static JButton testButton;
	private static JButton reversoButton;
	private static JButton consultaButton;
	private static JButton consultaTipoCuentaButton;
	private static JButton configurarCajaButton;

	/**
	 * Each string is used both as a button label and as its action command. The listener matches
	 * it with equals, so editing one string changes what is shown and how the click is dispatched.
	 */
	private static String tarjetaCommand = "Tarjeta";
	private static String tecladoCommand = "Teclado Abierto";
	private static String chequeCommand = "Cheque";
	private static String recargaCommand = "Recarga Celular";
	private static String preaComplCommand = "Prea./Comp.";
	private static String anulacionCommand = "Anulación";
	private static String avanceEfectivoCommand = "Cashback";
	private static String devolucionCommand = "Devolucion";
	private static String cierreCommand = "Cierre";
	private static String precierreCommand = "PreCierre";
	private static String ultimaCommand = "Ult.Transacción";
	private static String miscCommand = "Misceláneos";
	private static String testCommand = "Test Merchant";
	private static String reversoCommand = "Reverso";
	private static String consultaCommand = "Consultas";
	private static String consultaTipoCuentaCommand = "Tipo de Cuenta";
	private static String configurarCajaCommand = "Configurar Caja";

	/**
	 * Assigned once in createAndShowGUI. Every operation and every result getter in the listener
	 * reads this same object, so the fields shown after a click reflect the state that call left
	 * behind.
	 */
	private static VPosUniversal vpos;

	/**
	 * One GridBagConstraints object is reused for all three panels; only gridx, gridy and anchor
	 * change. gridy 0, 1 and 2 stack the panels in a single column.
	 */
	public PosTest() {
		super("P.O.S.");
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		
		Container myPane = getContentPane();
		myPane.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		setMyConstraints(constraints,0,0,GridBagConstraints.CENTER);
		myPane.add(getFieldPanel(),constraints);
		
		setMyConstraints(constraints,0,1,GridBagConstraints.CENTER);
		myPane.add(getButtonPanel(),constraints);
		
		setMyConstraints(constraints,0,2,GridBagConstraints.CENTER);
		myPane.add(getResultPanel(),constraints);
		
		// pack sizes the frame to the panels' preferred sizes before it is shown. With resizing
		// disabled, that size then stays fixed.
		pack();
		setVisible(true);
	}

	/**
	 * Builds two label and field rows, with labels in column 0 and fields in column 1. It assigns
	 * jtSecuencia, which the listener reads for reverso, and jtTipoTarjeta, which it reads for
	 * tarjeta.
	 */
	private JPanel getFieldPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(""));

		GridBagConstraints constraints = new GridBagConstraints();
		
		setMyConstraints(constraints,0,0,GridBagConstraints.EAST);
		panel.add(new JLabel("        Número de Secuencia:        "),constraints);
		setMyConstraints(constraints,1,0,GridBagConstraints.WEST);
		jtSecuencia = new JTextField(30);
		panel.add(jtSecuencia,constraints);

		setMyConstraints(constraints,0,1,GridBagConstraints.WEST);
		panel.add(new JLabel("        Tipo de Tarjeta:        "),constraints);
		setMyConstraints(constraints,1,1,GridBagConstraints.WEST);
		jtTipoTarjeta = new JTextField(5);
		panel.add(jtTipoTarjeta,constraints);
		
		return panel;
	}

	private JPanel getButtonPanel() {
		// Zero rows with four columns lets the grid add rows as needed. The 17 buttons fill four
		// full rows and leave one button on a fifth row.
		JPanel panel = new JPanel(new GridLayout(0,4,5,5));
		panel.setBorder(BorderFactory.createTitledBorder("Opciones"));

		// Every button gets its own listener instance. Its action command equals its label, which
		// is the key the listener compares against.
		tarjetaButton = new JButton(tarjetaCommand);
		tarjetaButton.addActionListener(new MyButtonListener());
		tarjetaButton.setActionCommand(tarjetaCommand);
		panel.add(tarjetaButton);

		tecladoButton = new JButton(tecladoCommand);
		tecladoButton.addActionListener(new MyButtonListener());
		tecladoButton.setActionCommand(tecladoCommand);
		panel.add(tecladoButton);

		chequeButton = new JButton(chequeCommand);
		chequeButton.addActionListener(new MyButtonListener());
		chequeButton.setActionCommand(chequeCommand);
		panel.add(chequeButton);

		recargaButton = new JButton(recargaCommand);
		recargaButton.addActionListener(new MyButtonListener());
		recargaButton.setActionCommand(recargaCommand);
		panel.add(recargaButton);

		preaButton = new JButton(preaComplCommand);
		preaButton.addActionListener(new MyButtonListener());
		preaButton.setActionCommand(preaComplCommand);
		panel.add(preaButton);

		anulacionButton = new JButton(anulacionCommand);
		anulacionButton.addActionListener(new MyButtonListener());
		anulacionButton.setActionCommand(anulacionCommand);
		panel.add(anulacionButton);

		avanceEfectivoButton = new JButton(avanceEfectivoCommand);
		avanceEfectivoButton.addActionListener(new MyButtonListener());
		avanceEfectivoButton.setActionCommand(avanceEfectivoCommand);
		panel.add(avanceEfectivoButton);

		devolucionButton = new JButton(devolucionCommand);
		devolucionButton.addActionListener(new MyButtonListener());
		devolucionButton.setActionCommand(devolucionCommand);
		panel.add(devolucionButton);
				
		cierreButton = new JButton(cierreCommand);
		cierreButton.addActionListener(new MyButtonListener());
		cierreButton.setActionCommand(cierreCommand);
		panel.add(cierreButton);

		precierreButton = new JButton(precierreCommand);
		precierreButton.addActionListener(new MyButtonListener());
		precierreButton.setActionCommand(precierreCommand);
		panel.add(precierreButton);

		ultimaButton = new JButton(ultimaCommand);
		ultimaButton.addActionListener(new MyButtonListener());
		ultimaButton.setActionCommand(ultimaCommand);
		panel.add(ultimaButton);

		miscButton = new JButton(miscCommand);
		miscButton.addActionListener(new MyButtonListener());
		miscButton.setActionCommand(miscCommand);
		panel.add(miscButton);

		testButton = new JButton(testCommand);
		testButton.addActionListener(new MyButtonListener());
		testButton.setActionCommand(testCommand);
		panel.add(testButton);

		reversoButton = new JButton(reversoCommand);
		reversoButton.addActionListener(new MyButtonListener());
		reversoButton.setActionCommand(reversoCommand);
		panel.add(reversoButton);

		consultaButton = new JButton(consultaCommand);
		consultaButton.addActionListener(new MyButtonListener());
		consultaButton.setActionCommand(consultaCommand);
		panel.add(consultaButton);

		consultaTipoCuentaButton = new JButton(consultaTipoCuentaCommand);
		consultaTipoCuentaButton.addActionListener(new MyButtonListener());
		consultaTipoCuentaButton.setActionCommand(consultaTipoCuentaCommand);
		panel.add(consultaTipoCuentaButton);

		configurarCajaButton = new JButton(configurarCajaCommand);
		configurarCajaButton.addActionListener(new MyButtonListener());
		configurarCajaButton.setActionCommand(configurarCajaCommand);
		panel.add(configurarCajaButton);

		return panel;
	}

	private static JScrollPane getResultPanel() {
		
		// Sized to 30 rows by 47 columns and made read-only, so only the listener writes to it.
		jtResultado = new JTextArea(30,47);
		jtResultado.setEditable(false);
		JScrollPane panel = new JScrollPane(jtResultado);
		panel.setBorder(BorderFactory.createTitledBorder("Resultado"));
		
		return panel;
	}

	/**
	 * Mutates the caller's constraints in place. Reusing one object across several add calls works
	 * because GridBagLayout keeps a copy of the constraints for each component.
	 */
	private static void setMyConstraints(GridBagConstraints constraints,int gridx,int gridy,int anchor){
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.anchor = anchor;
	}
	
	/**
	 * Representa la clase para Manejar los eventos de los botones
	 */
	protected class MyButtonListener implements ActionListener{
	    /**
	     * Runs one operation chosen by the command. If no VposUniversalException escapes, the
	     * shared block below then appends every response field. Commands that match no branch
	     * still reach that block.
	     */
	    public void actionPerformed(ActionEvent evento) {
	    	String cmd = evento.getActionCommand();   
			
			try {
				if(tarjetaCommand.equals(cmd)){
					// The card type is trimmed, and setTipoTarjetaRecibido is called only when the
					// trimmed text is non-empty. A blank field skips the call entirely.
					if(jtTipoTarjeta.getText().trim().length()>0)
						vpos.setTipoTarjetaRecibido(jtTipoTarjeta.getText().trim());
					vpos.tarjeta("","");				
				}else if(tecladoCommand.equals(cmd)){
					vpos.tecladoAbierto("","");				
				}else if(chequeCommand.equals(cmd)){
					// Cheque is the only branch that appends extra fields of its own, namely
					// cheque, account and bank. These come before the common response block.
					vpos.cheque("","","","");
					jtResultado.append("Cheque: "+vpos.getNumeroCheque()+Util.NEWLINE);
					jtResultado.append("Cuenta: "+vpos.getNumeroCuenta()+Util.NEWLINE);
					jtResultado.append("Banco: "+vpos.getBancoEmisorCheque()+Util.NEWLINE);	
				}else if(preaComplCommand.equals(cmd)){
					vpos.preautorizacionCompletitud("","");
				}else if(anulacionCommand.equals(cmd)){
					vpos.anulacion();
				}else if(avanceEfectivoCommand.equals(cmd)){
					vpos.avanceEfectivo("","","");
				}else if(devolucionCommand.equals(cmd)){
					vpos.devolucion("","");
				}else if(precierreCommand.equals(cmd)){
					vpos.precierre();
				}else if(cierreCommand.equals(cmd)){
					vpos.cierre();
				}else if(miscCommand.equals(cmd)){
					vpos.miscelaneos();
				}else if(ultimaCommand.equals(cmd)){
					// This result goes to standard output, not to the result area.
					String ultima = vpos.ultimaTransaccion();
					System.out.println("ULTIMA: "+ultima);
				}else if(recargaCommand.equals(cmd)){
					vpos.recargaServicios("","");
				}else if(testCommand.equals(cmd)){
					vpos.testMerchant("");
				}else if(reversoCommand.equals(cmd)){
					try{
						// The typed sequence must parse as an int; for example, "12" calls
						// reverso(12, ""). An empty or non-numeric field is caught here and a
						// prompt is appended. Because the exception does not leave the try, the
						// common block still prints the fields left by the previous operation.
						int sec = Integer.parseInt(jtSecuencia.getText().trim());
						vpos.reverso(sec,"");
					} catch(NumberFormatException e) {
						jtResultado.append("Debe indicar el número de secuencia..."+Util.NEWLINE+Util.NEWLINE);
					}
				}else if(consultaCommand.equals(cmd)){
					vpos.consultas("","");
				}else if(consultaTipoCuentaCommand.equals(cmd)){
					// Reads the card first, then queries the account type. The value returned here
					// is discarded, but the common block prints getTipoCuenta again.
					vpos.tarjeta("","");
					vpos.getTipoCuenta();
				}else if(configurarCajaCommand.equals(cmd)){
					vpos.setConfiguracionCaja(configurarCajaCommand,"","1",900);
				}
				
				// This block runs after every branch that finishes without VposUniversalException.
				// It appends about thirty labelled values followed by a separator, so the output
				// of successive clicks accumulates.
				jtResultado.append("Respuesta: "+vpos.getCodRespuesta()+Util.NEWLINE);
				jtResultado.append("Descripcion: "+vpos.getMensajeRespuesta()+Util.NEWLINE);
				jtResultado.append("Monto: "+vpos.getMontoTransaccion()+Util.NEWLINE);
				jtResultado.append("Producto: "+vpos.getTipoProducto()+Util.NEWLINE);
				jtResultado.append("Transacción: "+vpos.getTipoTransaccion()+Util.NEWLINE);
				jtResultado.append("Afiliación: "+vpos.getCodigoAfiliacion()+Util.NEWLINE);
				jtResultado.append("TID: "+vpos.getTID()+Util.NEWLINE);
				jtResultado.append("BIN: "+vpos.getBin()+Util.NEWLINE);
				jtResultado.append("Tarjeta: "+vpos.getNumeroTarjeta()+Util.NEWLINE);
				jtResultado.append("Referencia: "+vpos.getNumeroReferencia()+Util.NEWLINE);
				jtResultado.append("Copia Voucher: "+vpos.existeCopiaVoucher()+Util.NEWLINE);
				jtResultado.append("Archivo Cierre: "+vpos.getArchivoCierre()+Util.NEWLINE);
				jtResultado.append("Respuesta Avance: "+vpos.getCodRespuestaAvance()+Util.NEWLINE);
				jtResultado.append("Fecha: "+vpos.getFechaTransaccion()+Util.NEWLINE);
				jtResultado.append("Hora: "+vpos.getHoraTransaccion()+Util.NEWLINE);
				jtResultado.append("Autorizador: "+vpos.getNombreAutorizador()+Util.NEWLINE);
				jtResultado.append("# Acquirer: "+vpos.getCodigoAdquiriente()+Util.NEWLINE);
				jtResultado.append("Voucher: "+vpos.getNombreVoucher()+Util.NEWLINE);
				jtResultado.append("# Autorización: "+vpos.getNumeroAutorizacion()+Util.NEWLINE);
				jtResultado.append("# Lote: "+vpos.getNumeroLote()+Util.NEWLINE);
				jtResultado.append("# Secuencia: "+vpos.getNumSeq()+Util.NEWLINE);
				jtResultado.append("VTID: "+vpos.getTerminalVirtual()+Util.NEWLINE);
				jtResultado.append("Tipo Tarjeta: "+vpos.getTipoTarjeta()+Util.NEWLINE);
				jtResultado.append("Tipo Cuenta: "+vpos.getTipoCuenta()+Util.NEWLINE);
				jtResultado.append("Cédula: "+vpos.getNumeroCedula()+Util.NEWLINE);
				jtResultado.append("Version: "+vpos.getVersion()+Util.NEWLINE);
				jtResultado.append("Adquiriente: "+vpos.getCodigoAdquiriente()+Util.NEWLINE);
				jtResultado.append("-------------------------------------------------------"+Util.NEWLINE+Util.NEWLINE);
				
			} catch (VposUniversalException e) {
				// setText replaces the whole area, so an error wipes the earlier history and
				// leaves only the exception message.
				jtResultado.setText(e.getMessage()+Util.NEWLINE);
			}
	    }
	}
	
	/**
	 * Prepares the look and feel and the shared vpos before any window exists. Exceptions from the
	 * look-and-feel setup are caught, so startup continues whether or not it succeeds.
	 */
	private static void createAndShowGUI() {
	    String lookAndFeel = null;
	    lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
	    // This is set before any frame is built, so frames created afterwards, including PosTest,
	    // get look-and-feel window decorations.
	    JFrame.setDefaultLookAndFeelDecorated(true);

    	try {
			UIManager.setLookAndFeel(lookAndFeel);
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
			// The path is relative to the working directory. If construction throws, a dialog
			// shows the message and the process exits with status 1, so no window is ever built
			// without a usable vpos.
			vpos = new VPosUniversal("./conf/");
		} catch (VposUniversalException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.exit(1);
		}
		
	    //Create and set up the window.
	    JFrame frame = new JFrame("VPOS Utility");
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Both steps run in one Runnable on the event dispatch thread. This guarantees vpos is
	 * assigned before new PosTest creates any button that uses it.
	 */
	public static void main(String[] arg){
		
	    SwingUtilities.invokeLater(new Runnable(){
	        public void run() { 
	        	createAndShowGUI();
	        	new PosTest();
	        }});
	}
	
}
