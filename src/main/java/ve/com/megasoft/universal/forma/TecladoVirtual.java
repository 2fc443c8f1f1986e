/*
 * An on-screen keyboard dialog that edits a copy of a form field's text and writes it back when
 * the entry is accepted. getInstance creates one shared instance or reuses it; either way it
 * copies the source field's text into the dialog's own entry field and shows the dialog. Key
 * layouts are Vectors of String tables built by initTeclados. mostrarTeclado picks a layout by
 * type, initComponents turns it into a GridBag of buttons, and end places the entry panel above
 * that keyboard panel. Each button click goes through keyPressedAction to keyAction, which edits
 * the entry field at the caret or switches layouts; actionOK copies the trimmed result back to the
 * source field.
 */
package ve.com.megasoft.universal.forma;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

public class TecladoVirtual extends AbstractDialogoBase
{
  private static final long serialVersionUID = 1L;
  protected transient Sistema configuracion;
  protected String adicional;
  protected VPos vpos;
  protected transient JFrame parent;
  /**
   * Tipo de Teclado
   *  1-> Alfabetico
   *  2-> Numerico
   *  3-> Numerico con coma
   *  4-> Numerico sin coma
   */
  protected transient int tipoTeclado;
  
  /**
   * Labels of every key built so far; keyPressedAction ignores any name not in it. Entries are
   * only added, so labels from earlier layouts stay accepted.
   */
  protected transient Map transMap = new HashMap();
  protected JPanel jContentPane = new JPanel();
  protected transient JPanel componentes = new JPanel();
  /**
   * Buttons of the built layouts; initComponents inserts each new button at a running index that
   * restarts at 0 on every build, and reads it back from that index.
   */
  protected transient Vector botones = new Vector();
  protected String nombreRecurso;
  /**
   * Last VposUniversalException from key handling; cleared to NULLEXC at the start of each key
   * press and read through getExcMenu.
   */
  protected transient Exception excMenu;
  /**
   * Field passed in by the caller; its text is copied into campoDestino when the dialog is shown,
   * and it receives the edited text in actionOK.
   */
  protected transient JFormattedTextField campoOrigen;
  protected transient JFormattedTextField campoDestino;
  protected transient MaskFormatter mascara;
  protected boolean modal;
  protected transient String literalCampo;
  protected JLabel jlEtiqueta;
  /**
   * Each layout Vector holds the ipadx padding as a string at index 0, then four row tables at
   * indices 1 to 4; initTeclados fills them.
   */
  protected transient Vector alfabetico = new Vector();
  protected transient Vector numerico1 = new Vector();
  protected transient Vector numerico2 = new Vector();
  protected transient Vector numerico3 = new Vector();
  /**
   * Row entries are {label, gridwidth, wide flag, optional icon marker, optional row-span marker}.
   * A wide flag of "1" doubles the preferred width to 100, a length of 4 shows the backspace icon
   * instead of text, and a length of 5 makes the key two rows high. The label is also the button
   * name and the key passed to keyAction.
   */
  protected transient String[][] abLinea1 = {{"Q","1","0"},{"W","1","0"},{"E","1","0"},{"R","1","0"},{"T","1","0"},{"Y","1","0"},{"U","1","0"},
  		                           {"I","1","0"},{"O","1","0"},{"P","1","0"}};
  protected transient String[][] abLinea2 = {{"A","1","0"},{"S","1","0"},{"D","1","0"},{"F","1","0"},{"G","1","0"},{"H","1","0"},{"J","1","0"},{"K","1","0"},{"L","1","0"},
                                   {"Backspace","1","0","backspace.gif"}};
  protected transient String[][] abLinea3 = {{"Z","1","0"},{"X","1","0"},{"C","1","0"},{"V","1","0"},{"B","1","0"},{"N","1","0"},{"M","1","0"},{"123","1","0"},
		                           {"Cancelar","2","1"}};
  protected transient String[][] abLinea4 = {{"space","8","1"},{"Aceptar","2","1"}};
  protected transient String[][] n1Linea1 = {{"7","1","0"},{"8","1","0"},{"9","1","0"},{"Backspace","1","0","backspace.gif"}};
  protected transient String[][] n1Linea2 = {{"4","1","0"},{"5","1","0"},{"6","1","0"},{"Cancelar","1","0"}};
  /**
   * Aceptar has five entries, so it spans rows 3 and 4 at column 3, and each numeric bottom row
   * fills only columns 0 to 2 beside it. Its fourth entry is not read as an icon because only
   * length 4 triggers the icon.
   */
  protected transient String[][] n1Linea3 = {{"1","1","0"},{"2","1","0"},{"3","1","0"},{"Aceptar","1","0","","2"}};
  protected transient String[][] n1Linea4 = {{"ABC","1","0"},{"0","1","0"},{"Backspace","1","0","backspace.gif"}};
  protected transient String[][] n2Linea4 = {{"0","2","1"},{",","1","0"}};
  protected transient String[][] n3Linea4 = {{"0","3","1"}};
  protected transient JPanel jpEntradaDatos;
  protected JPanel[] jpLinea = new JPanel[4];
  protected transient JPanel jpTeclado = new JPanel();
  /**
   * Null constant used to clear excMenu.
   */
  protected static final Exception NULLEXC = null;
  /**
   * Shared dialog returned by getInstance; set on the first call and reused afterwards.
   */
  private static TecladoVirtual instance;
  
  
  /**
   * Instancia del Objeto Teclado Virtual
   * 
   * @param parent JFrame
   * @param modal Boolean
   * @param configuracion Sistema
   * @param literalCampo String
   * @param tipoTeclado int
   * @param campoOrigen JFormattedTextField
   * @param mascara MaskFormatter
   * @return TecladoVirtual
   */
  public static TecladoVirtual getInstance(JFrame parent,
                                           boolean modal,
                                           Sistema configuracion,
                                           String literalCampo,
                                           int tipoTeclado,
                                           JFormattedTextField campoOrigen,
                                           MaskFormatter mascara)
  {
	  try {
			VPos.logVPos.logMessage("TecladoVirtual: Entrada", TecladoVirtual.class.toString(), "Constructor", 1);
		} catch (VPosException e) {
			e.printStackTrace();
		}
	  
	  // Set before either branch, so the flag is true whether the dialog is reused or newly built.
	  isVisibleTeclado = true;
	  
	  // On reuse, only the label, the source field, the entry text and, if it changed, the layout
	  // are updated; the parent, modal, configuracion and mascara of this call are ignored.
	  if (instance != null) {
		  // Si ya fue instanciado, se modifica el mismo objeto usando las propiedades recibidas
		  instance.literalCampo = literalCampo.substring(0, literalCampo.length()-1);
		  instance.getReloadTitle();
		  instance.campoOrigen = campoOrigen;
		  instance.campoDestino.setText(campoOrigen.getText().trim());
		  // Rebuilds only when the requested type differs from the current one; for example, a 123
		  // key press left type 2 and this call asks for type 1.
		  if (tipoTeclado != instance.tipoTeclado) {
			  instance.tipoTeclado = tipoTeclado;
			  instance.mostrarTeclado(tipoTeclado);
			  instance.end();
			  instance.setResizable(false);
			  instance.pack();
		  }
		  try {
				VPos.logVPos.logMessage("TecladoVirtual: Antes de mostrar (Ya existe obj)", TecladoVirtual.class.toString(), "Constructor", 1);
			} catch (VPosException e) {
				e.printStackTrace();
			}
		  // se repinta ya visible: al mostrarse de nuevo conservaba la imagen del teclado anterior
		  SwingUtilities.invokeLater(new Runnable() {
			  public void run() { instance.repaint(); }
		  });
		  instance.setVisible(true);
	  } else {
		  // Si aun no ha sido instanciado, se crea el objeto con las propiedades recibidas
		  instance = new TecladoVirtual(parent, modal, configuracion, literalCampo, tipoTeclado, campoOrigen, mascara);
	  }
	  
	  try {
			VPos.logVPos.logMessage("TecladoVirtual: Salida", TecladoVirtual.class.toString(), "Constructor", 1);
		} catch (VPosException e) {
			e.printStackTrace();
		}
	  return instance;
  }
  
  
  /**
   * Constructor del Objeto Teclado Virtual. El metodo getInstance()
   * permite instanciar o referenciar un unico objeto.
   * 
   * @param parent JFrame
   * @param modal Boolean
   * @param configuracion Sistema
   * @param literalCampo String
   * @param tipoTeclado int
   * @param campoOrigen JFormattedTextField
   * @param mascara MaskFormatter
   */
  public TecladoVirtual(JFrame parent, boolean modal, Sistema configuracion, String literalCampo
		  				, int tipoTeclado, JFormattedTextField campoOrigen, MaskFormatter mascara)
  {
    super(parent, modal, configuracion);
    // A Reminder is started only when the data timeout is positive.
    if (configuracion.getTimeoutDatos() > 0)
        new Reminder(configuracion.getTimeoutDatos());

    this.literalCampo = literalCampo.substring(0, literalCampo.length()-1);
    
    // The layout Vectors must be filled before mostrarTeclado reads them.
    initTeclados();

    // These fields are assigned before mostrarTeclado, which reads the title and border setting
    // from configuracion and, through end and getCampo, the text of campoOrigen.
    this.configuracion = configuracion;
    this.parent = parent;
    this.tipoTeclado = tipoTeclado;
    this.campoOrigen = campoOrigen;
    this.mascara = mascara;
    
    // mostrarTeclado already calls end and pack; the second end replaces the components panel with
    // a fresh one that holds the same entry and keyboard panels.
    mostrarTeclado(tipoTeclado);
    end();
    
    this.setResizable(false);
    this.pack();
    
    try {
		VPos.logVPos.logMessage("TecladoVirtual: Antes de mostrar (No existe obj)", TecladoVirtual.class.toString(), "Constructor", 1);
	} catch (VPosException e) {
		e.printStackTrace();
	}
    this.setVisible(true);
  }


  /**
   * This method initializes this
   *
   */
  private void initComponents(Vector teclado)
  {
    String tecla = null;
    int indice = 0;

    setTitle(configuracion.getTitulo());
    // The close box is routed to windowAction with the same cmd.hide command the Cancelar key
    // uses.
    addWindowListener(new WindowAdapter()
    {
        public void windowClosing(WindowEvent event)
        {
          windowAction("cmd.hide");
        }
        
    });

    Border edge = BorderFactory.createRaisedBevelBorder();
    // A new keyboard panel replaces the previous one; end later swaps it into the dialog.
    jpTeclado = new JPanel(new GridBagLayout());

    // Index 0 is the ipadx padding applied to every key: 0 for the alphabetic layout and 63 for
    // the numeric ones.
    int ancho = Integer.parseInt((String)teclado.get(0));
    int longitud;
    for (int i = 0; i < 4; i++)
    {
       String[][] linea = (String[][])teclado.get(i + 1);
       int cantProd = linea.length;
       // posX advances by each key's gridwidth, so keys pack left to right; for example,
       // alphabetic row 4 puts space at column 0 spanning 8 and Aceptar at column 8 spanning 2.
       int posX = 0;
       for (int index = 0; index < cantProd; index++)
       {
       tecla = linea[index][0];
       transMap.put(tecla, tecla);
       longitud = Integer.parseInt(linea[index][1]);
       AppJButton iconButton = new AppJButton();
       if (configuracion.isBordeTeclado())
           iconButton.setBorder(edge);
       // Both ternaries test the same flag, so the width is 100 when the third entry is "1" and 50
       // otherwise; the height is always 50.
       iconButton.setPreferredSize(new Dimension(50 * (linea[index][2].equals("1") ? (linea[index][2].equals("1") ? 2 : 1) : 1), 50));
       // Any four-entry key gets the backspace icon and no text; its name still carries the label.
       if (linea[index].length == 4)
       {
           iconButton.setIcon(Sistema.iBackspace);
       }
       else
       {
           iconButton.setText(tecla); 
       }
       iconButton.setBackground(new Color(221,221,221));
       iconButton.setFont(new Font("Dialog", Font.BOLD, 14));
       iconButton.setForeground(Color.BLACK);

     	 botones.add(indice, iconButton);

     	// Five-entry keys get gridheight 2 and all others get 1. Every cell gets weight 1.0 and
     	// fills its area.
     	jpTeclado.add((AppJButton)botones.get(indice), Util.setGridContraints("gridx=" + posX + ",gridy=" + i + 
     		        ",gridwidth=" + longitud + ",gridheight=" + (linea[index].length == 5 ? "2" : "1") + ",fill=" + GridBagConstraints.BOTH +
     		        ",weightx=1.0,weighty=1.0" + ",ipadx=" + ancho + ",ipady=0",
     		        GridBagConstraints.CENTER, new Insets(0, 0, 0, 0)));

     	((AppJButton)botones.get(indice)).setName(tecla);
      ((AppJButton)botones.get(indice)).addActionListener(new ActionListener()
      {
          // Every key, including Aceptar and Cancelar, sends its name to keyPressedAction. A
          // VposUniversalException is kept in excMenu, and a RuntimeException is swallowed.
          public void actionPerformed(ActionEvent e)
          {
          try
          {
            String tecla = ((AppJButton)e.getSource()).getName();
              keyPressedAction(tecla);
          }
          catch (VposUniversalException e1)
          {
              excMenu = e1;
          }
          catch (RuntimeException e1){
            e1.getMessage();
          }
          }
      });

      // On top of the key listener, Aceptar also fires windowAction with the cmd.process command.
      if ("Aceptar".equals(tecla))
      {
      ((AppJButton)botones.get(indice)).setActionCommand("cmd.process");
      ((AppJButton)botones.get(indice)).addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent event)
          {
          windowAction(event);
          }
      });
      ((AppJButton)botones.get(indice)).setVerifyInputWhenFocusTarget(true);
      }
      // Cancelar likewise fires windowAction with cmd.hide, the same command as closing the
      // window.
      if ("Cancelar".equals(tecla))
      {
      ((AppJButton)botones.get(indice)).setActionCommand("cmd.hide");
      ((AppJButton)botones.get(indice)).addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent event)
          {
          windowAction(event);
          }
      });
      }
      indice++;
      posX += longitud;
    }
   }

    jpTeclado.setBackground(new Color(215,215,215));
  }

  protected void keyPressedAction(String keyChar) throws VposUniversalException
  {
    // Cleared first so that getExcMenu reports only a failure from the latest key.
    excMenu = NULLEXC;
    // Only labels registered by initComponents are forwarded to keyAction.
    if(transMap.containsKey(String.valueOf(keyChar)))
    {
      keyAction(keyChar);
    }
  }

  /**
   * Redefinido para copiar el valor capturado al campo de origen
   */
  protected boolean actionOK()
  {
    // Leading and trailing spaces, including any typed with the space key, are dropped when the
    // text is copied back.
    campoOrigen.setText(campoDestino.getText().trim());
    return true;
  }

  /**
   * Retorna el panel de entrada de datos
   *
   * @return JPanel
   */
  private JPanel getEntradaDatos()
  {
      // Built only once, so later title changes go through getReloadTitle and the entry field is
      // kept across layout changes.
      if (jpEntradaDatos == null)
      {
      jpEntradaDatos = new JPanel();
      jpEntradaDatos.setLayout(new GridBagLayout());
      jpEntradaDatos.setBackground(new Color(215,215,215));
      TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " " + literalCampo + " ",       
      TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
      titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 13));
      jpEntradaDatos.setBorder(titledBorder);

      jpEntradaDatos.add(getCampo(),  Util.setGridContraints("gridx=0,gridy=1", GridBagConstraints.CENTER, new Insets(3,5,3,5)));
    }
    return jpEntradaDatos;
  }
  

  /**
   * Recarga el Titulo de un objeto ya instanciado
   * 
   */
  private void getReloadTitle()
  {
	  // Relies on jpEntradaDatos already existing, which holds once the constructor has run end.
	  TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " " + literalCampo + " ",       
			  			TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
   titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 13));
   jpEntradaDatos.setBorder(titledBorder);
  }


  private JFormattedTextField getCampo()
  {
    // Reached only when getEntradaDatos first builds the entry panel, so the text is loaded from
    // campoOrigen here once; on reuse, getInstance reloads it.
    if (campoDestino == null)
	{
      campoDestino = new JFormattedTextField();
      campoDestino.setPreferredSize(new Dimension(430,27));
      campoDestino.setToolTipText("Indique el valor del campo " + literalCampo);
	}
    campoDestino.setText(campoOrigen.getText().trim());
    return campoDestino;
  }
  
  /**
   * Identifica la tecla y actua en consecuencia
   *
   * @param key String
   * @throws VposUniversalException
   */
  protected void keyAction(String key) throws VposUniversalException
  {
  	try {
	    VPos.logVPos.logMessage("Entrada", TecladoVirtual.class.toString(), "keyAction", 3);
	} catch (VPosException e) {
		e.printStackTrace();
	}
  	
    String valorCampoDestino = "";
    campoDestino.requestFocusInWindow();
    
    // All edits happen at the caret. On Backspace, "1234" with the caret at 2 becomes "134" with
    // the caret at 1; key "5" on "12" with the caret at 1 gives "152" with the caret at 2.
    int pos = campoDestino.getCaretPosition();
    valorCampoDestino = campoDestino.getText();
    
    if ("Backspace".equals(key))
    {
    	// At caret 0, Backspace leaves the text unchanged.
    	if (pos > 0) {
	      valorCampoDestino = valorCampoDestino.substring(0, pos-1) + valorCampoDestino.substring(pos);
	      campoDestino.setText(valorCampoDestino);
	      campoDestino.setCaretPosition(pos-1);
    	}
    }
    else if ("space".equals(key))
    {
      campoDestino.setText(valorCampoDestino.substring(0, pos) + " " + valorCampoDestino.substring(pos));
      campoDestino.setCaretPosition(pos+1);
    }
    else if ("123".equals(key))
    {
      // Switching layouts rebuilds the keyboard, and mostrarTeclado then moves the caret to 0, so
      // the next key inserts at the start of the text.
      tipoTeclado = 2;
      mostrarTeclado(tipoTeclado);
    }
    else if ("ABC".equals(key))
    {
      tipoTeclado = 1;
      mostrarTeclado(tipoTeclado);
    }
    else
    {
      // Aceptar and Cancelar leave the text alone; their dialog actions come from their own
      // listeners.
      if (key.equals("Cancelar") || key.equals("Aceptar") || (key.charAt(0) == ' '))
      {
        // Para detener el proceso
      }
      else
      {
        // Any other label, such as a letter, digit or comma, is inserted exactly as written.
        String tmp = valorCampoDestino.substring(pos);
        valorCampoDestino = valorCampoDestino.substring(0, pos) + key + tmp;
        campoDestino.setText(valorCampoDestino);
        campoDestino.setCaretPosition(pos+1);
      }
    }
    try {
		VPos.logVPos.logMessage("Salida", TecladoVirtual.class.toString(), "keyAction", 3);
	} catch (VPosException e) {
		e.printStackTrace();
	}
  }

  /**
   * Mouse-click counterpart of the button action listener, with the same key dispatch and
   * exception handling.
   */
  public class MyMouseListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent me)
    {
      try
      {
        String tecla = ((AppJButton)me.getComponent()).getName();
        keyPressedAction(tecla);
      }
      catch (VposUniversalException e)
      {
        excMenu = e;
      }
      catch (RuntimeException e){
        e.getMessage();
      }
    }
  }

  private void initTeclados()
  {
    // Types 2, 3 and 4 share the first three numeric rows and differ only in the bottom row: type
    // 2 has ABC, 0 and Backspace, type 3 a double-width 0 and a comma, and type 4 a triple-width
    // 0. Only type 2 offers ABC to return to letters.
    this.alfabetico.add("0");
    this.alfabetico.add(abLinea1);
    this.alfabetico.add(abLinea2);
    this.alfabetico.add(abLinea3);
    this.alfabetico.add(abLinea4);

    this.numerico1.add("63");
    this.numerico1.add(n1Linea1);
    this.numerico1.add(n1Linea2);
    this.numerico1.add(n1Linea3);
    this.numerico1.add(n1Linea4);

    this.numerico2.add("63");
    this.numerico2.add(n1Linea1);
    this.numerico2.add(n1Linea2);
    this.numerico2.add(n1Linea3);
    this.numerico2.add(n2Linea4);

    this.numerico3.add("63");
    this.numerico3.add(n1Linea1);
    this.numerico3.add(n1Linea2);
    this.numerico3.add(n1Linea3);
    this.numerico3.add(n3Linea4);
  }

  private void mostrarTeclado(int tipo)
  {
	  // Types 1 to 4 map to the alphabetic layout and the three numeric ones; any other value
	  // leaves jpTeclado as it was but still refreshes the panel and size.
	  switch(tipo)
	  {
	  case 1://Teclado alfabetico;
	    initComponents(this.alfabetico);
	    break;

	  case 2://Teclado numerico1
	    initComponents(this.numerico1);
	    break;

	  case 3://Teclado numerico2
	    initComponents(this.numerico2);
	    break;

	  case 4://Teclado numerico3
	    initComponents(this.numerico3);
	    break;

	  default:
	    break;
	  }
	  
	  // end and pack put the new keyboard on screen and resize the dialog to fit it.
	  end();
	  pack();
	  // Para corregir el posicionamiento del cursor en el campo de entrada de datos
	  campoDestino.setCaretPosition(0);
  }

  /**
   * Agrega el panel del teclado al panel de componentes
   */
  private void setLineas()
  {
    // Row 1, under the entry panel that end places at row 0.
    componentes.add(jpTeclado, Util.setGridContraints("gridx=0,gridy=1,fill=" + GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0,0,0,0)));
  }

  private void end()
  {
    // The old panel is removed first, so the content pane holds one components panel. The entry
    // panel is the same object every time and moves into the new panel.
    getContentPane().remove(componentes);
    
    componentes = new JPanel(new GridBagLayout());
    componentes.setBackground(new Color(215,215,215));
    componentes.add(getEntradaDatos(), Util.setGridContraints("gridx=0,gridy=0,fill=" + GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(5, 0, 5, 0)));
    setLineas();

    getContentPane().add(componentes);
    // validate lays out the replaced content.
    validate();
  }
  
  /**
   * Null unless the last key press raised a VposUniversalException.
   */
  public Exception getExcMenu()
  { return excMenu; }
}
