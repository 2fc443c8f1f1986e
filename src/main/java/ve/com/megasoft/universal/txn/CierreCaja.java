/*
 * Runs one of three cash-closing operations, chosen by the tipo code: a full closing through the
 * inherited procesar, a pre-closing voucher for the VTID held in datos[8], or a reprint of the
 * latest closing summary. The constructor hides the dialog and marks the transaction accepted.
 * Only when the terminal configuration is activated does it call dialogo during construction.
 * Reprinting stores the found file name in the inherited archivoUltimoCierre, and the inner
 * ImpresionReporte reads that field when ImagenAccion activates it.
 */
package ve.com.megasoft.universal.txn;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.clase.AbstractClaseGenerica;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.ImagenAccion;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.util.Util;

public class CierreCaja extends AbstractTransaccion {

    private final transient int tipo;

    public static final String CLOSING_ROOT = "cierres";
    
    public CierreCaja(JFrame parent, VPos vpos, Sistema configuracion,
            String resource, int tipo) throws VposUniversalException {
        // No amount is passed to the base transaction, and its last argument is also empty.
        super(parent, vpos, configuracion, resource, "","");
        this.tipo = tipo;
        this.mostrarDialogo = false;
        this.aceptar = true;
        // In activated mode, accion and ultimoCierre use datos[8] as the VTID, so dialogo runs
        // here during construction; in the other mode it is not called at all.
        if(vpos.getSistConfiguracion().isActivada()){
            dialogo();
        }
    }
    
    @Override
    protected void accion() throws VposUniversalException {
        Exception exc = null;
        try {
            // tipo 0 is a full closing, 1 prints a pre-closing voucher and 2 reprints the last
            // closing; any other value does nothing and accion returns normally.
            switch (tipo) {
            case 0:
                datos[4] = "";
                this.procesar();
                break;

            case 1:
                vpos.voucherPrecierre(datos[8]);
                break;
            // Imprime el ultimo cierre de caja realizado
            case 2:
                this.ultimoCierre();
                break;
            default:
            }
        } catch (VPosException e) {
            exc = e;
        } catch (VposUniversalException e) {
            exc = e;
        }
        // Both exception kinds become one VposUniversalException that carries only the message, so
        // callers handle a single type but lose the original stack trace.
        if (exc != null) {
            throw new VposUniversalException(exc.getMessage());
        }
    }

    /**
     * Imprime el voucher del ultimo cierre de caja, si existe.
     * 
     * @throws VposUniversalException
     */
    protected void ultimoCierre() throws VposUniversalException {
        StringBuffer fileBase = new StringBuffer();
        fileBase.append(vpos.getSistConfiguracion().getPath());
        String vtid="";
        // Example: with path "/data/" and activated VTID "123", the folder searched is
        // "/data/123/cierres/" with prefix "Cierre_Caja_123" (on a system whose separator is "/");
        // without activation, the configured VTID is used and no VTID folder is added.
        if (vpos.getSistConfiguracion().isActivada()){
            vtid = datos[8];
            fileBase.append(vtid);
            fileBase.append(File.separator);
        } else {
            vtid = vpos.getSistConfiguracion().getVtId();
        }
        fileBase.append(CLOSING_ROOT + File.separator);
        archivoUltimoCierre = Util.buscarNombreArchivo(fileBase.toString(), "Cierre_Caja_"+vtid, "resumen");
        // Printing starts only when the name search returned a non-empty name; otherwise an
        // information message says there is no voucher to print.
        if (!"".equals(fileBase.toString()) && !"".equals(archivoUltimoCierre)) {
            new ImagenAccion(parent, "Imprimiendo", imagenEspera,
                    new ImpresionReporte(vpos), configuracion.getTop(),
                    configuracion.getLeft());
        } else {
            OwnOptionPane.showMessageDialog(null,
                    "No existe voucher de cierre a imprimir", "Vpos", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Non-static inner class, so activar reads the outer archivoUltimoCierre and configuracion
     * when it runs, not when it is built.
     */
    class ImpresionReporte extends AbstractClaseGenerica {

        public ImpresionReporte(VPos vpos) throws VposUniversalException {
            super(vpos);
        }

        @Override
        public void activar() throws VposUniversalException {
            ve.com.megasoft.universal.util.Util.printVoucher(archivoUltimoCierre, configuracion, vpos, false, false);
        }
    }
}
