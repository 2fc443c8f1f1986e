package ve.com.megasoft.universal.bean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;

import ve.com.megasoft.error.VPosException;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.util.IniFile;

/**
 * Contiene informacion del sistema contenida en el archivo vposuniversal.ini
 * y, en modo ampliado, en el archivo vposampliado.ini
 * 
 */
public class Sistema {

	/**
	 * Rango de valores permitidos para la frecuencia del test
	 */
	private static final String RANGO_TEST_FRECUENCIA = "30,90";

	/**
	 * Rango de valores permitidos para la timeout del test
	 */
	private static final String RANGO_TEST_TIMEOUT = "3,7";

	/**
	 * Rango de valores permitidos para la timeout de la entrada de datos
	 */
	private static final String RANGO_ENT_DATOS = "30,90";

	/**
	 * Base folder for both ini files. It is joined directly to the file name, so it must end with
	 * a path separator, e.g. "conf/" gives "conf/vposuniversal.ini".
	 */
	private final transient String rutaConf;

	/**
	 * This is static, so it is shared by every instance. Each new Sistema replaces it, and the
	 * static getImageIcon reads whichever file was loaded last.
	 */
	private static IniFile vposUniversal;

	/**
	 * This stays null unless a constructor ran with modoAmpliado=1 in vposuniversal.ini.
	 */
	private static IniFile vposAmpliado;

	private transient Vector listaTransacciones = new Vector();

	private transient String listaImagenes;

	private transient String listaTeclas;

	private transient int activo;

	private transient int opcion;

	private transient String imagen;

	private transient String codigoSudeban;

	private transient Vector bines = new Vector();

	private final transient String titulo;

	private final transient int maxCol;

	private final transient int factor;

	private transient boolean tecladoVirtual;

	private transient boolean modoAmpliado;
	
	private transient boolean bordeTeclado;

	private final transient boolean menuActivo;

	/**
	 * Set to 0 for credit or 1 for debit as a side effect of getTipoTarjeta.
	 */
	private int idTxn = 0;

	private String nombreImpresora;

	private boolean impresoraActiva;

	private boolean conexionLocal;

	private String puertoImpresoraFiscal;
	
	private String impresorasExtras;
	
	private String impresorasExtrasValores;

	private String impresorasExtrasLibraries;

	private boolean impresoraFiscal;

	private int top;

	private int left;

	private final transient String emulador;

	private final transient String id;

	private final transient String emuladorLector;

	private final transient String idLector;

	private String username;

	private String password;

	private int puerto;

	private int timeoutDatos;
	
	private int header;
	private int buffer;
	private int retryNumber;
	private int waitTime;
	private int timeOutSocket;
	
	private int frecuencia;

	private int timeout;

	private final transient boolean gui4690;

	private final transient int delay;

	private boolean fechaVencimiento;

	private int[] rangoTestFrecuencia = new int[2];

	private int[] rangoTestTimeout = new int[2];

	private int[] rangoEntDatosTimeout = new int[2];

	private String procesando;

	public static ImageIcon iDeslice;

	public static ImageIcon iChip;
	
	public static ImageIcon iDesliceChip;
	
	public static ImageIcon iProcesando;

	public static ImageIcon iDesliceCheque;

	public static ImageIcon iSolicitarFirma;

	public static ImageIcon iSolicitarPin;

	public static ImageIcon iEditar;

	public static ImageIcon iGuardar;

	public static ImageIcon iDirectorioActivo;

	public static ImageIcon iDirectorioInactivo;

	public static ImageIcon iSolicitudFirma;

	public static ImageIcon iInsertar;

	public static ImageIcon iIngreseDatos;

	public static ImageIcon iImagenBoton;

	public static ImageIcon iBackspace;

	public static Map hmImagenes;

	private int eventHandlerGapTime;

	private boolean optimizer;

	/* Sección para el campo editable */

	/**
	 * Indicador general para saber si el campo es editable
	 */
	private boolean campoEditable;

	/**
	 * Nombre de la sección de campos especiales.
	 */
	private String SECCION_CAMPOS_ESPECIALES = "camposEspeciales";

	/**
	 * Cantidad de campos especiales.
	 */
	private int caCampos = 0;

	/**
	 * Lista de campos especiales visibles, donde la llave es el campo y el
	 * valor es un boolean que indica si esta seleccionado o no.
	 */
	private LinkedHashMap campoEspecialVisible = new LinkedHashMap();

	/**
	 * Lista de campos especiales que deben ser validados, donde la llave es el
	 * campo y el valor es un boolean que indica si esta seleccionado o no.
	 */
	private LinkedHashMap campoEspecialValidar = new LinkedHashMap();

	/**
	 * Lista de campos especiales que deben ser editables, donde la llave es el
	 * campo y el valor es un boolean que indica si esta seleccionado o no.
	 */
	private LinkedHashMap campoEspecialEditar = new LinkedHashMap();

	/**
	 * Section holding binN entries, read only when cantBines is not 0.
	 */
	private String SECCION_SIZE_CODIGO_SEGURIDAD = "sizeCodigoSeguridad";

	/**
	 * Cantidad de bines con tamaño especial del código de seguridad.
	 */
	private int caBines = 0;

	/**
	 * Lista de bines donde la llave es el bin y el valor es el tamaño especial
	 * de código de seguridad.
	 */
	private LinkedHashMap sizeCodigoSeguridad = new LinkedHashMap();

	private boolean vposMessage;

	private boolean systemTrayActive;

	private String systemTrayIconRoot;

	/**
	 * Método constructor.
	 */
	public Sistema(String rutaConf) throws VposUniversalException {

		// The same holder is reused for the second file below. The first check throws whenever it
		// is set, so it is still null when the second load starts.
		Exception exc = null;

		this.rutaConf = rutaConf;

		try {
			vposUniversal = new IniFile(rutaConf + "vposuniversal.ini");
		} catch (VPosException e) {
			exc = e;
		}
		if (exc != null) {
			exc.printStackTrace();
			throw new VposUniversalException(exc.getMessage());
		}

		// Only the exact value 1 enables extended mode. Any other value, or a missing key, reads
		// only vposuniversal.ini.
		modoAmpliado = vposUniversal.getInt("general",
				"modoAmpliado", 0) == 1;

		// In extended mode the second file is required. If it fails to load, construction aborts
		// just as it does for the main file.
		if (modoAmpliado) {
			try {
				vposAmpliado = new IniFile(rutaConf
						+ "vposampliado.ini");
			} catch (VPosException e) {
				exc = e;
			}
			if (exc != null) {
				exc.printStackTrace();
				throw new VposUniversalException(exc.getMessage());
			}
		}

		// Constuir rutas imagenes
		procesando = vposUniversal.getString("imagenes",
				"procesando", "");

		// Icons are static and loaded only while still null. The first instance's configuration
		// and mode decide them for the whole JVM, and later instances or setModoAmpliado do not
		// reload them.
		if (iDeslice == null) {
			if (modoAmpliado) {
				iDeslice = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"deslizarTarjeta", ""));
			} else {
				iDeslice = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"deslizarTarjeta", ""));
			}
		}

		if (iDesliceChip == null) {
			if (modoAmpliado) {
				iDesliceChip = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"deslizarChipTarjeta", ""));
			} else {
				iDesliceChip = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"deslizarChipTarjeta", ""));
			}
		}

		if (iChip == null) {
			if (modoAmpliado) {
				iChip = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"chipTarjeta", ""));
			} else {
				iChip = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"chipTarjeta", ""));
			}
		}

		if (iProcesando == null) {
			if (modoAmpliado) {
				iProcesando = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"procesando", ""));
			} else {
				iProcesando = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"procesando", ""));
			}
		}

		if (iDesliceCheque == null) {
			if (modoAmpliado) {
				iDesliceCheque = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"deslizarCheque", ""));
			} else {
				iDesliceCheque = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"deslizarCheque", ""));
			}
		}

		if (iSolicitarFirma == null) {
			if (modoAmpliado) {
				iSolicitarFirma = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"solicitarFirma", ""));
			} else {
				iSolicitarFirma = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"solicitarFirma", ""));
			}
		}

		if (iSolicitarPin == null) {
			if (modoAmpliado) {
				iSolicitarPin = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"solicitarPin", ""));
			} else {
				iSolicitarPin = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"solicitarPin", ""));
			}
		}

		if (iEditar == null) {
			if (modoAmpliado) {
				iEditar = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"editar", ""));
			} else {
				iEditar = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"editar", ""));
			}
		}

		if (iGuardar == null) {
			if (modoAmpliado) {
				iGuardar = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"guardar", ""));
			} else {
				iGuardar = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"guardar", ""));
			}
		}

		if (iDirectorioActivo == null) {
			if (modoAmpliado) {
				iDirectorioActivo = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"directorioActivo", ""));
			} else {
				iDirectorioActivo = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"directorioActivo", ""));
			}
		}

		if (iDirectorioInactivo == null) {
			if (modoAmpliado) {
				iDirectorioInactivo = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"directorioInactivo", ""));
			} else {
				iDirectorioInactivo = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"directorioInactivo", ""));
			}
		}

		if (iInsertar == null) {
			if (modoAmpliado) {
				iInsertar = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"insertar", ""));
			} else {
				iInsertar = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"insertar", ""));
			}
		}

		if (iIngreseDatos == null) {
			if (modoAmpliado) {
				iIngreseDatos = new ImageIcon(vposAmpliado.getString(
						"imagenes",
						"ingresarDatos", ""));
			} else {
				iIngreseDatos = new ImageIcon(vposUniversal.getString(
						"imagenes",
						"ingresarDatos", ""));
			}
		}

		if (iBackspace == null) {
			// Comes from the classpath rather than from the ini files, so it does not depend on
			// rutaConf or on the mode.
			iBackspace = new ImageIcon(this.getClass().getClassLoader()
					.getResource("ve/com/megasoft/universal/resources/images/backspace.gif"));
		}

		// Precargar todas las imagenes
		if (hmImagenes == null) {
			// Loaded once per JVM from the main file only, even in extended mode.
			hmImagenes = Precarga.getImagenes(vposUniversal);
		}

		titulo = vposUniversal.getString("general",
				"titulo", "");

		maxCol = vposUniversal.getInt("general",
				"maxcol", 5);

		// The default differs by mode: 0 when read from vposampliado.ini, 12 from
		// vposuniversal.ini.
		if (modoAmpliado) {
			factor = vposAmpliado.getInt("general",
					"factor", 0);
		} else {
			factor = vposUniversal.getInt("general",
					"factor", 12);
		}

		tecladoVirtual = vposUniversal.getInt("general",
				"tecladoVirtual", 0) == 1;

		bordeTeclado = vposUniversal.getInt("general",
				"bordeTeclado", 0) == 1;

		// A missing key counts as active, because the default is 1.
		menuActivo = vposUniversal.getInt("MegaVpos",
				"Megavpos", 1) == 1;

		// Window position comes from the same file that setLeft/setTop must be given to persist
		// it.
		if (modoAmpliado) {
			top = vposAmpliado.getInt("posicion",
					"top", 0);
			left = vposAmpliado.getInt("posicion",
					"left", 0);
		} else {
			top = vposUniversal.getInt("posicion",
					"top", 0);
			left = vposUniversal.getInt("posicion",
					"left", 0);
		}

		emulador = vposUniversal.getString("pinpads",
				"emulador", "");

		id = vposUniversal.getString("pinpads",
				"id", "");

		emuladorLector = vposUniversal.getString("lectores",
				"emulador", "");
		
		idLector = vposUniversal.getString("lectores",
				"id", "");

		impresoraActiva = vposUniversal.getInt(
				"impresora", "activa", 0) == 1;

		conexionLocal = vposUniversal.getInt(
				"impresora", "conexion", 0) == 1;

		username = vposUniversal.getString("login",
				"username", "");

		password = vposUniversal.getString("login",
				"password", "");

		puerto = vposUniversal.getInt("server",
				"puerto", 0);

		// The ini value is in seconds and is stored in milliseconds, e.g. timeoutEntradaDatos=45
		// gives 45000. A missing key gives 0.
		timeoutDatos = vposUniversal.getInt("server",
				"timeoutEntradaDatos", 0) * 1000;
		
		header = vposUniversal.getInt("server", "header", 2);
		
		buffer = vposUniversal.getInt("server", "buffer", 1024);
		
		retryNumber = vposUniversal.getInt("server", "retryNumber", 5);
		
		waitTime = vposUniversal.getInt("server", "waitTime", 100);
		
		timeOutSocket = vposUniversal.getInt("server", "timeOutSocket", 180000);
		
		// Any non-zero value enables this. The other flags here need exactly 1.
		vposMessage = vposUniversal.getInt("server", "vposMessage", 0) != 0;

		// Seconds in the ini, milliseconds in the field, e.g. frecuencia=60 gives 60000.
		frecuencia = vposUniversal.getInt("test",
				"frecuencia", 0) * 1000;

		timeout = vposUniversal.getInt("test",
				"timeout", 0) * 1000;

		gui4690 = vposUniversal.getInt("GUI4690",
				"habilitar", 0) == 1;

		// Seconds in the ini, milliseconds in the field, e.g. delay=2 gives 2000.
		delay = vposUniversal.getInt("GUI4690",
				"delay", 0) * 1000;

		fechaVencimiento = vposUniversal.getInt("validaciones",
				"fechaVencimiento", 0) == 1;

		// Each range falls back to its constant when the key is missing or cannot be parsed as
		// "min,max".
		rangoTestFrecuencia = obtencionRango(vposUniversal.getString(
				"validaciones",
				"RangoTestFrecuencia", RANGO_TEST_FRECUENCIA),
				RANGO_TEST_FRECUENCIA);

		rangoTestTimeout = obtencionRango(vposUniversal.getString(
				"validaciones",
				"RangoTestTimeout", RANGO_TEST_TIMEOUT),
				RANGO_TEST_TIMEOUT);

		rangoEntDatosTimeout = obtencionRango(vposUniversal.getString(
				"validaciones",
				"RangoEntradaDatosTimeout", RANGO_ENT_DATOS),
				RANGO_ENT_DATOS);

		eventHandlerGapTime = vposUniversal.getInt(
				"gapTime",
				"timeValue",
				1500);

		optimizer = vposUniversal.getInt("optimizer",
				"active", 0) == 1;

		// Campos especiales
		campoEditable = vposUniversal.getInt("editField",
				"active", 0) == 1;

		caCampos = vposUniversal.getInt(SECCION_CAMPOS_ESPECIALES,
				"cantCampos", 0);

		// Reads campo1..campoN from the section. A malformed entry throws out of the constructor.
		if (caCampos != 0) {
			armarListaCamposEspeciales();
		}

		// Cargar tamaños diferentes del código de seguridad.
		caBines = vposUniversal.getInt(SECCION_SIZE_CODIGO_SEGURIDAD,
				"cantBines", 0);
		if (caBines != 0) {
			armarListaBinesSize();
		}

		systemTrayIconRoot = vposUniversal.getString(
				"SystemTray",
				"systemTrayIconRoot", "");

		systemTrayActive = vposUniversal.getInt(
				"SystemTray",
				"active", 0) == 1;

	}

	/**
	 * Parses "min,max" into {min, max}, e.g. "45,60" gives {45, 60}. Any value without a comma,
	 * starting with a comma, or with non-numeric parts yields the parsed default instead, e.g.
	 * "abc" with default "30,90" gives {30, 90}. No ordering between min and max is enforced.
	 */
	private int[] obtencionRango(String valor, String rangoDefecto) {

		String rangoTmp = valor;
		int[] rango = new int[2];
		int minimo = 0;
		int maximo = 0;

		int index = valor.indexOf(',');

		// The index keeps the position from the original value. For "abc" it stays -1, so the
		// substring below throws and the catch re-parses the default with its own comma position.
		if (index <= 0) {
			rangoTmp = rangoDefecto;
		}

		try {
			minimo = Integer.parseInt(rangoTmp.substring(0, index));
			maximo = Integer.parseInt(rangoTmp.substring(index + 1));
		} catch (Exception e) {
			// The default is parsed outside any try, so it must always be a well-formed "min,max".
			index = rangoDefecto.indexOf(',');
			minimo = Integer.parseInt(rangoDefecto.substring(0, index));
			maximo = Integer.parseInt(rangoDefecto.substring(index + 1));
		}

		rango[0] = minimo;
		rango[1] = maximo;

		return rango;
	}

	/**
	 * Retorna el atributo numerico tipo de pinpad que el sistema tiene.
	 * 
	 * @return
	 */
	public int getActivo() {
		return activo;
	}

	/**
	 * Retorna los bines que posee.
	 * 
	 * @return
	 */
	public Vector getBines() {
		return bines;
	}

	/**
	 * Retorna el codigo de sudeban que posee.
	 * 
	 * @return
	 */
	public String getCodigoSudeban() {
		return codigoSudeban;
	}

	/**
	 * Retorna imagen que posee.
	 * 
	 * @return
	 */
	public String getImagen() {
		return imagen;
	}

	/**
	 * Retorna el valor configurado para el bin en la seccion de bines.
	 * 
	 * @param binTarjeta
	 * @return
	 */
	public String getBin(String binTarjeta) {
		// An empty string means the bin has no entry in the bin section.
		String bin = vposUniversal.getString("bin",
				binTarjeta, "").trim();

		return bin;
	}

	/**
	 * Retorna la lista de posicion imagenes que posee.
	 * 
	 * @return
	 */
	public String getListaImagenes() {
		return listaImagenes;
	}

	/**
	 * Retorna la lista de teclas que posee.
	 * 
	 * @return
	 */
	public String getListaTeclas() {
		return listaTeclas;
	}

	/**
	 * Obtiene la lista de transacciones permitidas
	 * 
	 * @return listaTransaccion
	 */
	public Vector getListaTransacciones() {
		// Re-read from the file on every call. The previous Vector is replaced, not updated.
		listaTransacciones = vposUniversal
				.getSection("transaccionespermitidas");
		return listaTransacciones;
	}

	/**
	 * Retorna la ruta de la imagen de un botón.
	 * 
	 * @param seccion
	 *            nombre de la sección del archivo vposuniversal.ini.
	 * @param id
	 *            Identificador del botón
	 * @return
	 */
	public String getImage(String seccion, String id) {
		// The id is used as the full key. setImage instead prepends "imagen" to the id it
		// receives.
		String imagen = "";
		imagen = vposUniversal.getString(seccion, id, "");

		return imagen;
	}

	/**
	 * Static and dependent on vposUniversal, which is set only by the constructor. Each call
	 * replaces the shared iImagenBoton.
	 */
	public static ImageIcon getImageIcon(String seccion, String id) {
		iImagenBoton = new ImageIcon(vposUniversal.getString(seccion, id, ""));

		return iImagenBoton;
	}

	/**
	 * Changes the in-memory ini only. It reaches disk when flush() or another persisting setter
	 * runs.
	 */
	public void setImage(String seccion, String id, String imagen) {
		vposUniversal.setString(seccion, "imagen" + id, imagen);
	}

	/**
	 * Retorna el numero de producto de la seccion dada
	 * 
	 * @param seccion
	 * @return
	 */
	public int getNroProducto(String seccion) {
		int nroProducto = vposUniversal.getInt(seccion,
				"nroproducto", 0);

		return nroProducto;
	}

	/**
	 * Retorna el atributo opcion del sistema
	 * 
	 * @return
	 */
	public int getOpcion() {
		return opcion;
	}

	/**
	 * Retorna la raiz de la ruta de configuracion
	 */
	public String getRutaConf() {
		return rutaConf;
	}

	/**
	 * Obtiene una tecla de una fila en específico.
	 * 
	 * @param seccion
	 *            nombre de la sección del archivo vposuniversal.ini.
	 * @param id
	 *            Identificador del botón.
	 * @return el nombre de la tecla del archivo vposuniversal.ini
	 */
	public String getTecla(String seccion, String id) {
		String tecla = vposUniversal.getString(seccion, id, "");

		return tecla;
	}

	public IniFile getVposUniversal() {
		return vposUniversal;
	}

	/**
	 * Retorna titulo del banco
	 * 
	 * @return
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * Retorna true si el menu de vpos está activo o false en caso contrario.
	 * 
	 * @return
	 */
	public boolean isMenuActivo() {
		return menuActivo;
	}

	/**
	 * Retorna un indicador para saber si el Banco es Activo.
	 * 
	 * @param banco
	 * @return
	 */
	public boolean isBancoActivo(String banco) {
		boolean bancoActivo = vposUniversal.getInt(banco,
				"activo", 0) == 1;
		return bancoActivo;
	}

	/**
	 * Retorna un indicador para saber si la opcion es activa
	 * 
	 * @param seccion
	 * @param parametro
	 * @return
	 */
	public boolean isOpcionActiva(String seccion, int parametro) {
		// A missing key counts as active (default 1), unlike isBancoActivo, which defaults to
		// inactive.
		boolean opcionActiva = vposUniversal.getInt(seccion,
				"activo" + parametro, 1) == 1;
		return opcionActiva;
	}

	/**
	 * Setea el valos de una opcion activa
	 */
	public void setOpcionActiva(String seccion, String parametro,
			int opcionActiva) {
		// Written without flush, so the change is lost unless flush() is called later.
		vposUniversal.setInt(seccion, "activo" + parametro,
				opcionActiva);
	}
	
	/**
	 * Setea el valos de una tecla para el teclado
	 */
	public void setTecla(String seccion, String parametro,
			String tecla) {
		vposUniversal.setString(seccion, "tecla" + parametro, tecla);
	}

	/**
	 * Retorna el tipo de transaccion
	 * 
	 * @param seccion
	 * @param id
	 * @return
	 */
	public String getTipoTxn(String seccion, String id) {
		String tipoTxn = vposUniversal.getString(seccion, id, "");

		return tipoTxn;
	}

	/**
	 * Retorna el tipo de tarjeta
	 * 
	 * @param id
	 * @return
	 */
	public String getTipoTarjeta(char id) {
		// An id outside these seven letters returns "" and leaves idTxn unchanged from the
		// previous call.
		String tipo = "";

		switch (id) {
		case 'C':
		case 'P':
		case 'V':
			tipo = "Credito";
			idTxn = 0;
			break;
		case 'D':
		case 'M':
		case 'S':
		case 'T':
			tipo = "Debito";
			idTxn = 1;
			break;
		}

		return tipo;

	}

	public int getIdTxn() {
		return idTxn;
	}

	public void setIdTxn(int idTxn) {
		this.idTxn = idTxn;
	}

	public String getProcesando() {
		return procesando;
	}

	/**
	 * Retorna el puerto de la impresora fiscal
	 * 
	 * @return
	 */
	public String getPuertoImpresoraFiscal() {
		// Read from the file on each call rather than cached, so values stored by setters or other
		// instances are seen.
		puertoImpresoraFiscal = vposUniversal.getString(
				"impresora", "puerto", "");
		return puertoImpresoraFiscal;
	}

	/**
	 * Retorna el nombre de la impresora
	 * 
	 * @return
	 */
	public String getNombreImpresora() {
		nombreImpresora = vposUniversal.getString(
				"impresora", "nombre", "");
		return nombreImpresora;
	}
	
	/**
	 * Retorna el nombre de las impresoras extras
	 * 
	 * @return
	 */
	public String getImpresorasExtras() {
		impresorasExtras = vposUniversal.getString(
				"impresora", "impresorasExtras", "");
		return impresorasExtras;
	}

	/**
	 * Retorna el nombre de los valores de la tabla impresoras extras
	 * 
	 * @return
	 */
	public String getImpresorasExtrasValores() {
		impresorasExtrasValores = vposUniversal.getString(
				"impresora", "impresorasExtrasValores", "");
		return impresorasExtrasValores;
	}
	
	/**
	 * Retorna las librerias de las impresoras extras
	 * 
	 * @return
	 */
	public String getImpresorasExtrasLibraries() {
		impresorasExtrasLibraries = vposUniversal.getString(
				"impresora", "impresorasExtrasLibraries", "");
		return impresorasExtrasLibraries;
	}

	/**
	 * Retorna true si la impresora es fiscal o false en caso contrario
	 * 
	 * @return
	 */
	public boolean isImpresoraFiscal() {
		// Re-read on each call. Only the exact value 1 counts as fiscal.
		impresoraFiscal = vposUniversal.getInt(
				"impresora", "impresoraFiscal",
				0) == 1;
		return impresoraFiscal;
	}

	/**
	 * Retorna true si la impresora está activa o false en caso contrario
	 * 
	 * @return
	 */
	public boolean isImpresoraActiva() {
		return impresoraActiva;
	}

	/**
	 * The field is updated before writing. If the flush fails, memory holds the new value while
	 * the file may still hold the old one.
	 */
	public void setImpresoraActiva(boolean impresoraActiva)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.impresoraActiva = impresoraActiva;
			vposUniversal.setInt("impresora",
					"activa", impresoraActiva ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public void setNombreImpresora(String nombreImpresora)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.nombreImpresora = nombreImpresora;
			vposUniversal.setString("impresora",
					"nombre", nombreImpresora);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public void setPuertoImpresoraFiscal(String puertoImpresoraFiscal)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.puertoImpresoraFiscal = puertoImpresoraFiscal;
			vposUniversal.setString("impresora",
					"puerto", puertoImpresoraFiscal);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}	
	
	public void setImpresorasExtras(String impresorasExtras)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.impresorasExtras = impresorasExtras;
			vposUniversal.setString("impresora",
					"impresorasExtras", impresorasExtras);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}
	
	public void setImpresorasExtrasValores(String impresorasExtrasValores)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.impresorasExtrasValores = impresorasExtrasValores;
			vposUniversal.setString("impresora",
					"impresorasExtrasValores", impresorasExtrasValores);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}	

	public void setImpresorasExtrasLibraries(String impresorasExtrasLibraries)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.impresorasExtrasLibraries = impresorasExtrasLibraries;
			vposUniversal.setString("impresora",
					"impresorasExtrasLibraries", impresorasExtrasLibraries);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}	
	
	public void setImpresoraFiscal(boolean impresoraFiscal)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.impresoraFiscal = impresoraFiscal;
			vposUniversal.setInt("impresora",
					"impresoraFiscal", impresoraFiscal ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public int getLeft() {
		return left;
	}

	/**
	 * The caller picks the file, because position is read from vposampliado.ini in extended mode
	 * and from vposuniversal.ini otherwise.
	 */
	public void setLeft(IniFile vposBase, int left) throws VposUniversalException {

		Exception exc = null;

		try {
			this.left = left;
			vposBase.setInt("posicion",
					"left", left);
			vposBase.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public int getTop() {
		return top;
	}

	public void setTop(IniFile vposBase, int top) throws VposUniversalException {

		Exception exc = null;

		try {
			this.top = top;
			vposBase.setInt("posicion", "top",
					top);
			vposBase.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public String getId() {
		return id;
	}

	public String getEmulador() {
		return emulador;
	}
	
	public String getIdLector() {
		return idLector;
	}

	public String getEmuladorLector() {
		return emuladorLector;
	}

	public void flush() throws VposUniversalException {

		Exception exc = null;

		try {
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws VposUniversalException {

		Exception exc = null;

		try {
			this.password = password;
			vposUniversal.setString("login",
					"password", password);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) throws VposUniversalException {

		Exception exc = null;

		try {
			this.username = username;
			vposUniversal.setString("login",
					"username", username);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public int getPuerto() {
		return puerto;
	}

	public int getTimeoutDatos() {
		return timeoutDatos;
	}

	public int getFrecuencia() {
		return frecuencia;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isConexionLocal() {
		return conexionLocal;
	}

	public void setConexionLocal(boolean conexionLocal)
			throws VposUniversalException {

		Exception exc = null;

		try {
			this.conexionLocal = conexionLocal;
			vposUniversal.setInt("impresora",
					"conexion", conexionLocal ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public int getMaxCol() {
		return maxCol;
	}

	public int getFactor() {
		return factor;
	}

	public boolean isTecladoVirtual() {
		return tecladoVirtual;
	}

	public void setTecladoVirtual(boolean tecladoVirtual)
			throws VposUniversalException {
		Exception exc = null;

		try {
			this.tecladoVirtual = tecladoVirtual;
			vposUniversal.setInt("general",
					"tecladoVirtual", tecladoVirtual ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}
	
	public boolean isBordeTeclado() {
		return bordeTeclado;
	}

	public void setBordeTeclado(boolean bordeTeclado)
			throws VposUniversalException {
		Exception exc = null;

		try {
			this.bordeTeclado = bordeTeclado;
			vposUniversal.setInt("general",
					"bordeTeclado", bordeTeclado ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}
	public boolean isModoAmpliado() {
		return modoAmpliado;
	}

	/**
	 * This persists only the flag. The extended file and the static icons are loaded at
	 * construction, so the change applies to the next instance and not to the icons already
	 * cached.
	 */
	public void setModoAmpliado(boolean modoAmpliado)
			throws VposUniversalException {
		Exception exc = null;

		try {
			this.modoAmpliado = modoAmpliado;
			vposUniversal.setInt("general",
					"modoAmpliado", modoAmpliado ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}

	public boolean isGui4690() {
		return gui4690;
	}

	public int getDelay() {
		return delay;
	}

	public boolean isFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(boolean fechaVencimiento)
			throws VposUniversalException {
		Exception exc = null;

		try {
			this.fechaVencimiento = fechaVencimiento;
			vposUniversal.setInt("validaciones",
					"fechaVencimiento", fechaVencimiento ? 1 : 0);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}

	/**
	 * Takes seconds. The file keeps seconds while the field keeps milliseconds, matching the
	 * constructor. Values above 2147483 seconds overflow the int.
	 */
	public void setFrecuencia(int frecuencia) throws VposUniversalException {
		Exception exc = null;

		try {
			this.frecuencia = frecuencia * 1000;
			vposUniversal.setInt("test",
					"frecuencia", frecuencia);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}

	public void setTimeout(int timeout) throws VposUniversalException {
		Exception exc = null;

		try {
			this.timeout = (timeout * 1000);
			vposUniversal.setInt("test",
					"timeout", timeout);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	public void setTimeoutDatos(int timeoutDatos) throws VposUniversalException {
		Exception exc = null;

		try {
			this.timeoutDatos = (timeoutDatos * 1000);
			vposUniversal.setInt("server",
					"timeoutEntradaDatos", timeoutDatos);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}

	public void setPuerto(int puerto) throws VposUniversalException {
		Exception exc = null;

		try {
			this.puerto = puerto;
			vposUniversal.setInt("server",
					"puerto", puerto);
			vposUniversal.flush();
		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}
	}

	/**
	 * The array itself is returned, so changes made by the caller alter the stored range.
	 */
	public int[] getRangoTestFrecuencia() {
		return rangoTestFrecuencia;
	}

	public int[] getRangoTestTimeout() {
		return rangoTestTimeout;
	}

	public int[] getRangoEntDatosTimeout() {
		return rangoEntDatosTimeout;
	}

	/**
	 * Obtiene el tiempo de espera entre un lectura y otra
	 * 
	 * @return
	 */
	public int getGapTime() {
		return eventHandlerGapTime;
	}

	/**
	 * Obtiene el indicador para saber si la funcion optimizar esta activa
	 * 
	 * @return
	 */
	public boolean isOptimizer() {
		return optimizer;
	}

	/**
	 * Identifica si el campo es editable o no.
	 * 
	 * @return
	 */
	public boolean isCampoEditable() {
		return campoEditable;
	}

	/**
	 * In memory only. The editField key in the file is not changed.
	 */
	public void setCampoEditable(boolean flag) {
		campoEditable = flag;
	}

	/**
	 * Obtiene la cantidad de campos especiales.
	 * 
	 * @return
	 */
	public int getCaCampos() {
		return caCampos;
	}

	/**
	 * Obtiene la lista de campos especiales visibles.
	 */
	public LinkedHashMap getCampoEspecialVisible() {
		return campoEspecialVisible;
	}

	/**
	 * Obtiene la lista de campos especiales que deben ser validados.
	 */
	public LinkedHashMap getCampoEspecialValidar() {
		return campoEspecialValidar;
	}

	/**
	 * Obtiene la lista de campos especiales que deben ser editables.
	 */
	public LinkedHashMap getCampoEspecialEditar() {
		return campoEspecialEditar;
	}

	/**
	 * Arma la lista de campos especiales a partir de la información que se
	 * encuentra en el archivo de inicialización.
	 */
	private void armarListaCamposEspeciales() {
		// Each value has the form "name,visible,validate,edit", e.g. "cedula,1,0,1" gives
		// visible=true, validate=false, edit=true.
		String valor = "";
		String campo = null;
		int indicador = 0;

		for (int i = 0; i < caCampos; i++) {

			valor = vposUniversal.getString(SECCION_CAMPOS_ESPECIALES,
					"campo" + (i + 1), "");

			// Fewer than four tokens, or a non-numeric flag, throws an unchecked exception out of
			// the constructor. An empty value gives one token.
			String[] tokens = valor.split(",");

			campo = tokens[0];

			indicador = Integer.parseInt(tokens[1]);
			// A repeated name overwrites the earlier flags but keeps the first insertion position
			// in the LinkedHashMap.
			campoEspecialVisible.put(campo, new Boolean(indicador == 1));

			indicador = Integer.parseInt(tokens[2]);
			campoEspecialValidar.put(campo, new Boolean(indicador == 1));

			indicador = Integer.parseInt(tokens[3]);
			campoEspecialEditar.put(campo, new Boolean(indicador == 1));

		}
	}

	/**
	 * Guarda la lista de campos especiales en el archivo de inicialización.
	 * 
	 * @param campoEspecialVisible
	 *            Identifica si el campo es visible o no.
	 * @param campoEspecialValidar
	 *            Identifica si el campo se va a validar o no.
	 * @param campoEspecialEditar
	 *            Identifica si el campo se va a editar o no.
	 */
	public void guardarListaCamposEspeciales(LinkedHashMap campoEspecialVisible,
			LinkedHashMap campoEspecialValidar, LinkedHashMap campoEspecialEditar)
			throws VposUniversalException {
		// After this call the received maps become this object's lists. Later changes made by the
		// caller to them are shared.
		Exception exc = null;

		// Limpiamos las listas anteriores (si no son las recibidas) y las volvemos a llenar
		if (this.campoEspecialVisible != campoEspecialVisible) {
			this.campoEspecialVisible.clear();
		}
		if (this.campoEspecialValidar != campoEspecialValidar) {
			this.campoEspecialValidar.clear();
		}
		if (this.campoEspecialEditar != campoEspecialEditar) {
			this.campoEspecialEditar.clear();
		}

		this.campoEspecialVisible = campoEspecialVisible;
		this.campoEspecialValidar = campoEspecialValidar;
		this.campoEspecialEditar = campoEspecialEditar;

		// The visible map drives the order and the set of saved fields. The validate and edit maps
		// must hold a Boolean for every such key, or unboxing throws NullPointerException.
		Set setKeyCampoEspecial = this.campoEspecialVisible.keySet();
		Iterator itKeyCampoEspecial = setKeyCampoEspecial.iterator();

		// Información del campo especial
		String campo = "";
		boolean[] indicador = new boolean[3];
		String valor = "";
		int index = 0;

		try {
			while (itKeyCampoEspecial.hasNext()) {

				campo = (String) itKeyCampoEspecial.next();

				Boolean boAux = (Boolean) this.campoEspecialVisible.get(campo);
				indicador[0] = boAux.booleanValue();

				boAux = (Boolean) this.campoEspecialValidar.get(campo);
				indicador[1] = boAux.booleanValue();

				boAux = (Boolean) this.campoEspecialEditar.get(campo);
				indicador[2] = boAux.booleanValue();

				// Se monta el formato a guardar
				valor = campo + "," + (indicador[0] ? 1 : 0) + ","
						+ (indicador[1] ? 1 : 0) + "," + (indicador[2] ? 1 : 0);

				// Entries are numbered from campo1 in iteration order. Only these keys are
				// written, and cantCampos keeps its stored value.
				vposUniversal.setString(SECCION_CAMPOS_ESPECIALES,
						"campo" + (index + 1), valor);

				index++;
			}

			vposUniversal.flush();

		} catch (VPosException e) {
			exc = e;
		}

		if (exc != null) {
			throw new VposUniversalException(exc.getMessage());
		}

	}

	/**
	 * Arma la lista de bines con un tamaño especial para el código de seguridad
	 * a partir de la información que se encuentra en el archivo de
	 * inicialización.
	 */
	private void armarListaBinesSize() {
		// Each value is split on commas. The second token is the bin and the third the code size,
		// e.g. "x,123456,4" maps 123456 to 4. The first token is not used.
		String valor = "";
		Integer bin = null;
		Integer size = null;

		for (int i = 0; i < caBines; i++) {

			valor = vposUniversal.getString(SECCION_SIZE_CODIGO_SEGURIDAD,
					"bin" + (i + 1), "");

			String[] tokens = valor.split(",");

			// Fewer than three tokens, or non-numeric ones, throws an unchecked exception out of
			// the constructor.
			bin = new Integer(tokens[1]);
			size = new Integer(tokens[2]);
			// Keys are Integer, so lookups must use an Integer bin, not a String. A repeated bin
			// keeps the last size.
			sizeCodigoSeguridad.put(bin, size);
		}
	}

	/**
	 * Obtiene el objeto IniFile del vposampliado.
	 */
	public static IniFile getVposAmpliado() {
		return vposAmpliado;
	}

	/**
	 * Obtiene la lista de bines con tamaño especial para el código de
	 * seguridad.
	 */
	public LinkedHashMap getSizeCodigoSeguridad() {
		return sizeCodigoSeguridad;
	}

	public int getHeader() {
		return header;
	}

	/**
	 * This and the following setters change memory only. Nothing is written to the ini file.
	 */
	public void setHeader(int header) {
		this.header = header;
	}
	
	public int getBuffer() {
		return buffer;
	}
	
	public void setBuffer(int buffer) {
		this.buffer = buffer;
	}
	
	public int getRetryNumber() {
		return retryNumber;
	}
	
	public void setRetryNumber(int retryNumber) {
		this.retryNumber = retryNumber;
	}
	
	public int getWaitTime() {
		return waitTime;
	}
	
	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
	
	public int getTimeOutSocket() {
		return timeOutSocket;
	}
	
	public void setTimeOutSocket(int timeOutSocket) {
		this.timeOutSocket = timeOutSocket;
	}

	public boolean isVposMessage() {
		return vposMessage;
	}
	
	public boolean isSystemTrayActive() {
		return systemTrayActive;
	}

	public void setSystemTrayActive(boolean systemTrayActive) {
		this.systemTrayActive = systemTrayActive;
	}

	public String getSystemTrayIconRoot() {
		return systemTrayIconRoot;
	}

	public void setSystemTrayIconRoot(String systemTrayIconRoot) {
		this.systemTrayIconRoot = systemTrayIconRoot;
	}

}
