/*
 * Reads a cheque through VPos in a single attempt, with no retry prompt. An error that VPos
 * reports through its message, formatted as the code plus its configured text, is rethrown as
 * VposUniversalException.
 */
package ve.com.megasoft.universal.clase;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * controla la lectura de un cheque
 */
public class LecturaCheque extends AbstractClaseGenerica {

    /**
     * constructor principal
     * @param vpos
     */
	public LecturaCheque(VPos vpos) {
        super(vpos);
    }

    @Override
	public void activar() throws VposUniversalException {
        Exception exc = null;
        try {
            vpos.lecturaCheque("");
                // A non-empty getMensajeError() counts as failure even when lecturaCheque returns
                // normally.
                if (!vpos.getMensajeError().equals("")) throw new VPosException(vpos.getMensajeError() + ": " + vpos.getSistConfiguracion().getTextError(vpos.getMensajeError()));
            } catch (VPosException e) {
                exc = e;
        }
        if (exc != null) {
            throw new VposUniversalException(exc.getMessage());
        }
    }
}
