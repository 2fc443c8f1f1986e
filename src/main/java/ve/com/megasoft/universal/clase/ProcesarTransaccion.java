/*
 * Runs a transaction through the shared VPos, or prints the pre-close voucher when no transaction
 * is given. A VPosException from the voucher call is rethrown as VposUniversalException with the
 * same message.
 */
package ve.com.megasoft.universal.clase;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.txn.AbstractTransaccion;

/**
 * encargado de ejecutar las transacciones con el punto de venta
 */
public class ProcesarTransaccion extends AbstractClaseGenerica {

    /**
     * When null, activar prints the pre-close voucher instead of sending a transaction.
     */
    private final transient AbstractTransaccion transaccion;

    /**
     * constructor principal
     * 
     * @param vpos
     * @param transaccion
     */
    public ProcesarTransaccion(VPos vpos, AbstractTransaccion transaccion) {
        super(vpos);
        this.transaccion = transaccion;
    }

    @Override
    public void activar() throws VposUniversalException {
        Exception exc = null;
        if (transaccion == null) {
            try {
                vpos.voucherPrecierre("");
            } catch (VPosException e) {
                exc = e;
            }
            if (exc != null) {
                throw new VposUniversalException(exc.getMessage());
            }
        } else {
            // Anything thrown by enviar reaches the caller directly, without being wrapped here.
            transaccion.enviar();
        }
    }

}
