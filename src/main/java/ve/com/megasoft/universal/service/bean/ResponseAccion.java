/*
 * Result of running a RequestAction: the class and method that ran, a map of named string
 * attributes and an optional object for a result that is not a plain string. ThreadAction passes
 * it to XmlBuilder to serialize back to the client.
 */
package ve.com.megasoft.universal.service.bean;

import java.util.HashMap;
import java.util.Iterator;

import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

public class ResponseAccion {
	private String className;
	private String method;
	/**
	 * Raw map from attribute name to string value; of the methods shown, only addAtributoRespuesta
	 * writes it and only toString reads it.
	 */
	private HashMap listResult;
	private Object specialResult;
	
	
	public ResponseAccion(){
		listResult = new HashMap();
	}	
	
	public ResponseAccion(String className, String method,Object objetoComplejo){
		super();
		this.className = className;
		this.method = method;
		listResult = new HashMap();
		this.specialResult = objetoComplejo;
	}

	/**
	 * A null or empty name is rejected, but since that throw sits inside the try it is caught
	 * below, logged and rethrown wrapped, so callers see the generic message. A repeated name
	 * overwrites the earlier value, and null values are accepted.
	 */
	public void addAtributoRespuesta(String nombreAtributo, String valorAtributo)throws VposUniversalException
	{
		try{
			if(nombreAtributo !=null && nombreAtributo.length()>0){
				listResult.put(nombreAtributo,valorAtributo);
			}else{
				throw new VposUniversalException("No es permitido agregar un atributo con Key nula o vacia");
			}
			
		}catch(Throwable e){
			Util.utilLogError(this, "Error agregando atributo a la respuesta de la tarea.", "addAtributoRespuesta", 3, e);
			throw new VposUniversalException ("Error agregando atributo a la respuesta de la tarea.", e);
		}
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Object getSpecialResult() {
		return specialResult;
	}

	public void setSpecialResult(Object specialResult) {
		this.specialResult = specialResult;
	}
	
	/**
	 * Order follows the HashMap, not insertion, and key and value run together, e.g. key "a" with
	 * value "1" gives "Atributo: aValor: 1"; an empty map yields "".
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		Object clave;
		if(listResult.size()>0){
			Iterator keys =  listResult.keySet().iterator();
			while(keys.hasNext()){
				clave = keys.next();
				result.append("Atributo: "+clave);
				result.append("Valor: "+listResult.get(clave));
				result.append("\n");
			}
		}
		
		return result.toString();
	}
	
}
