/*
 * Opens the configuration assistant: a dialog whose tabbed pane holds eight panels. Seven of them
 * share the same universal and core configuration objects, and the special-fields tab gets only
 * the universal one. The constructor builds the tabs, sizes the dialog to their preferred size and
 * shows it immediately.
 */
package ve.com.megasoft.universal.configuracion;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.forma.AbstractDialogoBase;

public class WizardConf extends AbstractDialogoBase
{

    private static final long serialVersionUID = 1L;

    public WizardConf(final JFrame parent, final boolean modal, final Sistema configuracion, final ve.com.megasoft.bean.Sistema confVpos, final String ruta)
    {
        super(parent, modal, configuracion);

        setTitle("Vpos Universal: Asistente de Configuración");

        // The tab order here is the order the user sees.
        final JTabbedPane tabbedPane = new JTabbedPane();
        final JPanel general = new PanelGeneral(configuracion, confVpos);
        final JPanel transacciones = new PanelTransacciones(configuracion, confVpos);
        final JPanel dispositivos = new PanelDispositivos(configuracion, confVpos);
        final JPanel firma = new PanelFirma(configuracion, confVpos);
        final JPanel vouchers = new PanelVouchers(configuracion, confVpos);
        final JPanel imagenes = new PanelOpciones(configuracion, confVpos);
        final JPanel multiempresa = new PanelMultiempresa(configuracion, confVpos);
        final JPanel camposEspeciales = new PanelCamposEspeciales(configuracion);

        tabbedPane.setBounds(new Rectangle(0, 0, 550, 345));
        tabbedPane.addTab("General", general);
        tabbedPane.addTab("Transacciones", transacciones);
        tabbedPane.addTab("Dispositivos", dispositivos);
        tabbedPane.addTab("Captura de Firma", firma);
        tabbedPane.addTab("Vouchers", vouchers);
        tabbedPane.addTab("Opciones", imagenes);
        tabbedPane.addTab("Multiempresa", multiempresa);
        tabbedPane.addTab("Campos Especiales", camposEspeciales);
        
        tabbedPane.setFont(new Font("Dialog", Font.BOLD, 13));
        
        // Placed in the center of the content pane so it takes the available space.
        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // pack must run before setVisible so the dialog is shown at its computed size.
        this.pack();
        this.setVisible(true);
    }

    /**
     * Always returns false, whatever the panels hold.
     */
    @Override
    protected boolean actionOK()
    {
        return false;
    }
}
