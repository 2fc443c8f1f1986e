package ve.com.megasoft.universal.service.message;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.io.OutputStream;

import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.service.bean.RequestAction;
import ve.com.megasoft.universal.service.bean.ResponseAccion;
import ve.com.megasoft.universal.util.Util;

/**
 * Converts between XStream XML and objects. Each instance does one direction, set by the
 * constructor used: contentIn/sIn for reading, contentOut/sOut for writing.
 */
public class XmlBuilder implements MessageHandler {
	
	private String contentIn;
	private InputStream sIn;
	private Object contentOut;
	private OutputStream sOut;
	
	/**
	 * El constructor recibe una cadena con el mensaje XML que se necesita
	 * transformar a la clase del request de la accion que se quiere ejecutar.
	 * 
	 * @param contenidoEntrada cadena con el XML dentro que genera la clase del
	 * request de la action a traves del metodo toObject();
	 */
	public XmlBuilder(String contenidoEntrada){		
		this.contentIn = contenidoEntrada;
	}

	/**
	 * El constructor recibe un arreglo de bytes con el XML que se necesita
	 * traducir. El arreglo se convierte a cadena para ser transformado con toObject().
	 * 
	 * @param contenidoEntrada arreglo de bytes con el XML.
	 */
	public XmlBuilder(byte[] contenidoEntrada){		
		// The bytes are decoded with the platform default charset.
		this.contentIn = new String(contenidoEntrada);
	}
	
	
	/**
	 * El Constructor recibe el Xml en una cadena y un Stream de entrada. Al
	 * transformar con toObject() se usa la cadena si existe, y si no, el Stream.
	 * 
	 * @param contenidoEntrada Xml en una cadena.
	 * @param streamEntrada Stream con el Xml.
	 */
	public XmlBuilder(String contenidoEntrada, InputStream streamEntrada){
		// When both are given, toObject() reads the string and ignores the stream.
		this.contentIn = contenidoEntrada;
		this.sIn = streamEntrada;
	}
	
	/**
	 * El constructor recibe un objeto java para convertirlo a una cadena mediante el metodo
	 * toStream(). 
	 * 
	 * @param objetoRespuesta Objeto con los datos de la respuesta preparados.
	 */
	public XmlBuilder(Object objetoRespuesta){		
		// Arguments whose static type is String, byte[] or InputStream bind to those constructors
		// instead, so a String passed here directly becomes input to read, not an object to write.
		this.contentOut = objetoRespuesta;
	}

	/**
	 * El constructor recibe un objeto java con su respuesta y un stream para colocar la respuesta
	 * en formato xml utilizando el metodo toOutputStream().
	 * @param objetoRespuesta Objeto con la respuesta preparada.
	 * @param out Stream para escribir el objeto en xml. 
	 */
	public XmlBuilder(Object objetoRespuesta, OutputStream out){		
		this.contentOut = objetoRespuesta;
		this.sOut = out;
	}
	
	/*
	 * El constructor del objeto del request a ejecutar pasado en formato Xml recibe el Stream con el mensaje
	 * para transformarlo a un objeto que el framework pueda entender.
	 * 
	 * @param streamEntrada Xml con el request en Stream.
	 */
	public XmlBuilder(InputStream streamEntrada){		
		this.sIn = streamEntrada;
	}
	
	/**
	 * Returns the parsed object as Object, so callers must cast it. Any failure, including having
	 * no input, is logged and thrown as VposUniversalException.
	 */
	public Object toObject() throws VposUniversalException {
		try{
			XStream xstream = new XStream(new DomDriver());
			// Security has to be set before fromXML. Without it, XML could name any class on the
			// classpath and XStream would instantiate it.
			permitirTipos(xstream);
			// Lets the root element be written as RequestAction instead of the full class name.
			// Nested beans still appear under their full names.
			xstream.alias("RequestAction", RequestAction.class);
			if(contentIn != null){
				return xstream.fromXML(contentIn);
			}else if(sIn != null){				
				return xstream.fromXML(sIn);
			}else{
				// This is thrown inside the try, so the catch below logs it and wraps it again.
				throw new VposUniversalException("No existen Stream's que transformar.");
			}
		}catch(Throwable e){
			Util.utilLogError(this, "Error interpretando accion enviada.", "byteArrayToObject", 
					3, e);
			throw new VposUniversalException("Error interpretando accion enviada.", e);
		}
	}

	/**
	 * Writing needs no type allow-list. Only reading through fromXML is restricted.
	 */
	public String toStream() throws VposUniversalException {
		try{
			if(contentOut == null){
				throw new VposUniversalException("No se puede convertir un objeto null");
			}else{
				XStream xstream = new XStream(new DomDriver());
				xstream.alias("ResponseAccion", ResponseAccion.class);
				return xstream.toXML(contentOut);
			}
		}catch(Throwable e){
			Util.utilLogError(this, "Error transformando respuesta de accion enviada " +
					contentOut, "byteArrayToObject", 
					3, e);
			throw new VposUniversalException("Error interpretando accion enviada " +
					contentOut, e);
		}
	}

	/**
	 * Writes to the stream given to the constructor. This method neither flushes nor closes that
	 * stream.
	 */
	public void toOutputStream() throws VposUniversalException {
		try{
			if(contentOut == null){
				throw new VposUniversalException("No se puede convertir un objeto null");
			}else{
				XStream xstream = new XStream(new DomDriver());
				xstream.alias("ResponseAccion", ResponseAccion.class);
				xstream.toXML(contentOut, sOut);
			}
		}catch(Throwable e){
			Util.utilLogError(this, "Error transformando respuesta de accion enviada " +
					contentOut, "byteArrayToObject", 
					3, e);
			throw new VposUniversalException("Error interpretando accion enviada " +
					contentOut, e);
		}
	}
	
	/**
	 * Null unless the (Object, OutputStream) constructor was used.
	 */
	public OutputStream getOutputStream(){
		return sOut;
	}
	
	/*************************************************************************************
	*************************************************************************************
	****************    M E T O D O S  P A R A   P R U E B A S   ******************
	**************************************************************************************
	*************************************************************************************/

	/**
	 * Para poder utilizar este builder en el conector con un objeto diferente, se necesita
	 * ademas de pasar el objeto, el nombre de la clase y el alias con el cual sera identificado
	 * al momento de transformarlo.
	 * 
	 * @param classObj Clase que se va a cargar.
	 * @param alias Nombre de la clase Xml a trabajar.
	 * @return Datos en formato Xml.
	 * @throws VposUniversalException Cualquier error en las acciones internas del builder.
	 */
	public String toStringTest(Class classObj, String alias) throws VposUniversalException {
		try{
			if(contentOut == null){
				throw new VposUniversalException("No se puede convertir un objeto null");
			}else{
				XStream xstream = new XStream(new DomDriver());
				xstream.alias(alias, classObj);
				return xstream.toXML(contentOut);
			}			
		}catch(Throwable e){
			Util.utilLogError(this, "Error transformando respuesta de accion enviada " +
					contentOut, "byteArrayToObject", 
					3, e);
			throw new VposUniversalException("Error interpretando accion enviada " +
					contentOut, e);
		}
	}

	/**
	 * Mismo metodo toStringTest pero que invoca al toOutputStream()
	 * 
	 * @param classObj Clase que se va a cargar.
	 * @param alias Nombre de la clase Xml a trabajar.
	 * @throws VposUniversalException Cualquier error en las acciones internas del builder.
	 */
	public void toOutputStreamTest(Class classObj, String alias) throws VposUniversalException {
		try{
			if(contentOut == null){
				throw new VposUniversalException("No se puede convertir un objeto null");
			}else{
				XStream xstream = new XStream(new DomDriver());
				xstream.alias(alias, classObj);
				xstream.toXML(contentOut, sOut);
			}
		}catch(Throwable e){
			Util.utilLogError(this, "Error transformando respuesta de accion enviada " +
					contentOut, "byteArrayToObject", 
					3, e);
			throw new VposUniversalException("Error interpretando accion enviada " +
					contentOut, e);
		}
	}

	/**
	 * Mismo metodo toStringTest pero que invoca al toObject()
	 * 
	 * @param classObj Clase que se va a cargar.
	 * @param alias Nombre de la clase Xml a trabajar.
	 * @throws VposUniversalException Cualquier error en las acciones internas del builder.
	 */
	public Object toObjectTest(Class classObj, String alias) throws VposUniversalException {
		// The allow-list still applies here, so classObj must sit under ve.com.megasoft.universal
		// to be read back. The alias alone does not permit a type.
		try{
			XStream xstream = new XStream(new DomDriver());
			permitirTipos(xstream);
			xstream.alias(alias, classObj);
			if(contentIn != null){
				return xstream.fromXML(contentIn);
			}else if(sIn != null ){				
				return xstream.fromXML(sIn);
			}else{
				throw new VposUniversalException("No existen Stream's que transformar.");
			}
		}catch(Throwable e){
			Util.utilLogError(this, "Error interpretando accion enviada.", "byteArrayToObject", 
					3, e);
			throw new VposUniversalException("Error interpretando accion enviada.", e);
		}
	}
	

	/**
	 * Permite leer solo los tipos de VPos Universal (seguridad de XStream).
	 */
	private static void permitirTipos(XStream xstream) {
		// The default setup denies all types except the basic ones XStream allows. The wildcard
		// then adds this package and, through "**", all its subpackages.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "ve.com.megasoft.universal.**" });
	}
}
