/*
 * Financed credit purchase that can be prefilled from a query file on disk. When directory plus
 * file exists at construction, the dialog is skipped, the transaction is accepted and datos[4]
 * gets transcode. accion then asks for confirmation, reads the file's last non-empty record into
 * ten tagged fields and lets the user pick a plan from the tenth field. It copies card and query
 * data into datos and the VPos before handing over to Credito's accion. The file is deleted before
 * that hand-over and on each cancellation; if no file existed, accion only deletes and delegates.
 */
package ve.com.megasoft.universal.txn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ve.com.megasoft.VPos;
import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.bean.Sistema;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.forma.OwnOptionPane;
import ve.com.megasoft.util.Util;

/**
 * 
 * Clase que gestiona las compras financiadas. Esta hereda de Credito.
 */
public class CompraFinanciamiento extends Credito {

    // Esta constante debe ser modificada cada vez que la compra en cuotas incluya
    // o elimine un parametro adicional
    private final int TAGS = 10;

    /**
     * True only when the query file existed at construction; it switches accion into the
     * confirmation and plan-selection flow.
     */
    private boolean flag = false;

    /**
     * Directory and file are joined by plain concatenation, so directory must already end with a
     * separator.
     */
    private StringBuffer directory;

    private StringBuffer file;

    /**
     * @param parent
     * @param vpos
     * @param configuracion
     * @param monto
     * @param cedula
     * @param resource
     * @param transcode
     * @param directory
     * @param file
     * @throws VposUniversalException
     */
    public CompraFinanciamiento(JFrame parent, VPos vpos,
            Sistema configuracion, String monto, String cedula,
            String resource, String transcode, StringBuffer directory,
            StringBuffer file) throws VposUniversalException {
        super(parent, vpos, configuracion, monto, cedula, resource);
        this.directory = directory;
        this.file = file;
        if (Util.existeArchivo(this.directory.toString()
                + this.file.toString())) {
            this.mostrarDialogo = false;
            this.flag = true;
            this.aceptar = true;
            datos[4] = transcode;
            // Mode is forced to 0 for the prefilled flow, overriding whatever Credito set.
            this.modo = 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ve.com.megasoft.universal.txn.AbstractTransaccion#accion()
     */
    @Override
    protected void accion() throws VposUniversalException {
        if (this.flag) {
            Object[] nomOpciones = { "Si", "No" };
            OwnOptionPane seleccion = new OwnOptionPane(
                    "¿Desea realizar la Compra Financiada?",
                    3, null, nomOpciones);
            JDialog ventana = seleccion.createDialog(parent,
                    "Credito Financiamiento");
            setOnTop(ventana, true);
            ventana.setModal(true);
            ventana.setVisible(true);
            ventana.dispose();
            // Index 0 is "Si"; any other result deletes the file and throws the "AO" error text.
            if (seleccion.getOpcion() == 0) {
                BufferedReader in = null;
                String registro;
                String[] campos = new String[TAGS];
                try {
                    in = new BufferedReader(new FileReader(directory.toString()
                            + file.toString()));
                    // campos is overwritten for every non-empty line, so only the last non-empty
                    // record survives; tag "1" goes to campos[0] through tag "10" to campos[9].
                    while ((registro = in.readLine()) != null) {
                        if (registro != null && !registro.equals("")) {
                            for (int i = 0; i < TAGS; i++) {
                                campos[i] = ve.com.megasoft.util.Util.tagMessage(registro,
                                        (new Integer(i+1)).toString());
                            }
                        }
                    }
                } catch (IOException e) {
                    try {
                        VPos.logVPos
                                .logMessage(
                                        "Error en lectura de la Consulta Financiada",
                                        this.getClass().getName(), "accion",
                                        1);
                    } catch (Exception e1) {
                        e.printStackTrace();
                    }
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        try {
                            VPos.logVPos
                                    .logMessage(
                                            "Error cerrando lectura de la Consulta Financiada",
                                            this.getClass().getName(),
                                            "accion", 1);
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }
                }
                // Plans are the tenth tag split on File.pathSeparator (":" on Unix-like systems,
                // ";" on Windows), with the first plan preselected; "03A:06B" gives the options
                // "03A" and "06B".
                OwnOptionPane frame = new OwnOptionPane(
                        "Seleccione el plan de Compra a realizar:",
                        3, 0,
                        null, campos[9].split(File.pathSeparator), campos[9]
                                .split(File.pathSeparator)[0]);
                JDialog dialogoOpciones = frame.createDialog(parent, "Opciones de Compra");
                setOnTop(dialogoOpciones, true);
                dialogoOpciones.setModal(true);
                dialogoOpciones.setVisible(true);
                dialogoOpciones.dispose();
                // -1 means no plan was chosen; the file is deleted and the "AO" error text is
                // thrown.
                if (frame.getOpcion() == -1) {
                    delete();
                    throw new VposUniversalException(vpos.getSistConfiguracion()
                            .getTextError("AO"));
                }
                parametrosAdicionales = new String[1];
                enviarAdicionales = true;
                // Only the first two characters of the chosen plan are sent as the single
                // additional parameter, so "06B" sends "06".
                parametrosAdicionales[0] = campos[9].split(File.pathSeparator)[frame
                        .getOpcion()].substring(0, 2);

                // Obteniendo los datos de la consulta
                datos[0] = ve.com.megasoft.util.Util.decode(campos[2]).trim();
                // The campos index is the tag number minus one, so datos[1] takes tag 8 and
                // datos[2] takes tag 5, while datos[0] and datos[3] are decoded tags 3 and 4.
                datos[1] = campos[7];
                datos[2] = campos[4];
                datos[3] = ve.com.megasoft.util.Util.decode(campos[3]).trim();

                try {
                    this.vpos.setTarjeta(campos);
                } catch (VPosException e) {
                    e.printStackTrace();
                    throw new VposUniversalException(e.getMessage());
                }

                // In activated mode, datos[8] takes tag 2 as the VTID; otherwise it is emptied.
                if (vpos.getSistConfiguracion().isActivada()) {
                    datos[8] = campos[1];
                } else {
                    datos[8] = "";
                }
            } else {
                delete();
                throw new VposUniversalException(vpos.getSistConfiguracion()
                        .getTextError("AO"));
            }
        }
        // Reached when no file existed and after a successful plan choice; the file is removed
        // before Credito's accion runs.
        delete();
        super.accion();
    }

    // metodo auxiliar para acceder a setAlwaysOnTop
    private void setOnTop(JDialog ventana, boolean booleanValue) {
        // On runtimes whose version starts with "1.4" nothing happens; otherwise setAlwaysOnTop is
        // found and invoked by reflection, and any reflection failure is only printed.
        String version = System.getProperty("java.version");
        if (!version.startsWith("1.4")) {
            try {
                Method method = ventana.getClass().getMethod(
                        "setAlwaysOnTop", new Class[] { boolean.class });
                method.invoke(ventana, new Boolean[] { new Boolean(booleanValue) });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    // Elimina el archivo de consulta financiada
    private void delete() {
        // A failed deletion is only logged; if logging itself fails, the deletion error's trace is
        // printed instead.
        try {
            Util.eliminarArchivos(directory.toString(), file.toString());
        } catch (VPosException e1) {
            try {
                VPos.logVPos.logMessage("Error eliminando el archivo "
                        + file.toString(), this.getClass().getName(), "accion",
                        1);
            } catch (Exception e2) {
                e1.printStackTrace();
            }
        }
    }
}
