package ve.com.megasoft.universal.service.workflow;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ve.com.megasoft.VPos;
import ve.com.megasoft.universal.VPosUniversal;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.service.bean.ParamAction;
import ve.com.megasoft.universal.service.bean.RequestAction;
import ve.com.megasoft.universal.service.bean.ResponseAccion;
import ve.com.megasoft.universal.util.Util;

/**
 * Runs a RequestAction by reflection. It builds the target from its constructor params, invokes
 * the named method, then builds a typed ResponseAccion from the instance's getters.
 */
public class VposActionBuilder {

	private RequestAction request;
	private ResponseAccion response;
	/**
	 * Kept so the response builders can read the instance's state after the call.
	 */
	private Object instance;
	
	/**
	 * Este constructor se encarga de crear el objeto parametrizado por el request.
	 * 
	 * @param request Objeto request con los parametros para iniciar el servicio.
	 */
	public VposActionBuilder(RequestAction request){
		this.request = request;
	}
	
	/**
	 * Este metodo con Reflection se encarga de crear el objeto que se quiere
	 * utilizar y ejecutar alguno de sus metodos.
	 * 
	 * @return ResponseAccion con los datos creados segun el objeto que se este
	 * definiendo.
	 * @throws VposUniversalException Trabaja todas las excepciones
	 * con Reflection.
	 */
	public ResponseAccion startService() throws VposUniversalException{
		try{
			// The name is resolved before the check below, so an unknown name and a disallowed one
			// both end up reported as "not found".
			Class action = Class.forName(request.getClassName());
			// solo se atienden las clases de la respuesta tipada: VPos (core) y VPosUniversal
			if(action != (request.getActionType() == RequestAction.CORE_CALL ? VPos.class : VPosUniversal.class)){
				throw new ClassNotFoundException(request.getClassName());
			}
			// Only public constructors and methods match, and the parameter types must equal the
			// declared ones exactly. For example, an int parameter must be sent as "int", not
			// "java.lang.Integer".
			Constructor constructor = action.getConstructor(createParamTypes(request.getConstructorParams()));
			instance = constructor.newInstance(createParams(request.getConstructorParams()));
			Method method = action.getMethod(request.getMethod(), createParamTypes(request.getParams()));
			
			// The value returned by the invoked method is passed on, but the universal and core
			// builders ignore it and read only the instance's getters.
			createResponse(method.invoke(instance, createParams(request.getParams())));
			
			return response;
			
		}catch(ClassNotFoundException e){
			Util.utilLogError(this, "La clase invocada " + request.getClassName() + 
					", no encontrada dentro del Vpos Server ", 
					"startService", 1, e);
			throw new VposUniversalException("La clase invocada " + request.getClassName() + 
					", no encontrada dentro del Vpos Server ", e);
		}catch(NoSuchMethodException e){
			Util.utilLogError(this, "La clase invocada " + request.getClassName() + 
					", no posee el constructor solicitado ", 
					"startService", 1, e);
			throw new VposUniversalException("La clase invocada " + request.getClassName() + 
					", no encontrada dentro del Vpos Server ", e);
		}catch(InvocationTargetException e){
			Util.utilLogError(this, "La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", 
					"startService", 1, e);
			throw new VposUniversalException("La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", e);
		}catch(IllegalStateException e){
			Util.utilLogError(this, "La clase invocada " + request.getClassName() + 
					", fallo por estar en un estado o estatus errado ", 
					"startService", 1, e);
			throw new VposUniversalException("La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", e);
		}catch(IllegalAccessException e){
			Util.utilLogError(this, "La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", 
					"startService", 1, e);
			throw new VposUniversalException("La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", e);
		}catch(InstantiationException e){
			Util.utilLogError(this, "La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", 
					"startService", 1, e);
			throw new VposUniversalException("La clase invocada " + request.getClassName() + 
					", produjo un falla en su creacion ", e);
		}
	}
	
	/**
	 * Este metodo genera los parametros utilizados por el reflection
	 * para cargar el metodo a ejecutar o la clase utilizada.
	 * 
	 * @param parametros Parametros utilizados para definir los 
	 * objetos o clases que se necestien.
	 * @return Parametros del Reflection de java para definir los 
	 * objetos o clases del los parametros del sistema.
	 * @throws VposUniversalException Para definir cualquier error en
	 * la creacion de las definiciones de los parametros.
	 */
	private Class[] createParamTypes(ParamAction[] parametros) throws VposUniversalException{
		// Declared outside the try so the catch can name the parameter that failed. A null array
		// throws NullPointerException, which startService does not catch.
		int i = 0;
		try{
			Class[] paramTypes = new Class[parametros.length];
			
			for( ; i < paramTypes.length; i++ ){
				// Class.forName cannot load primitive names, so "int" is mapped by hand. Any other
				// primitive name fails as class-not-found.
				paramTypes[i] = int.class.getName().equals(parametros[i].getClassNameType()) ? int.class
						: Class.forName(parametros[i].getClassNameType());
			}
			return paramTypes;
		}catch(ClassNotFoundException e){
			Util.utilLogError(this, "Clase " + parametros[i].getClassNameType() + " no encontrada", 
					"createParamTypes", 3, e);
			throw new VposUniversalException("Clase " + parametros[i].getClassNameType() + " no encontrada", e);
		}
	}
	
	/**
	 * Este metodo genera los valores de los parametros utilizados por el
	 * reflection para crear la clase o ejecutar el metodo.
	 * 
	 * @param parametros Parametros utilizados para definir los 
	 * objetos o clases que se necestien.
	 * @return Valores de los parametros convertidos a su tipo.
	 * @throws VposUniversalException Si el tipo de dato de algun
	 * parametro no es manejado.
	 */
	private Object[] createParams(ParamAction[] parametros) throws VposUniversalException{
		// This must cover the same types, in the same order, as createParamTypes. An int value is
		// boxed as Integer and unboxed by reflection on invoke.
		Object[] valores = new Object[parametros.length];
		
		for( int i =0; i < parametros.length; i++){
			if(parametros[i].getClassNameType().equals(String.class.getName())){
				valores[i] = new String(parametros[i].getValue());				
			}else if(parametros[i].getClassNameType().equals(Integer.class.getName())){
				// A value that does not parse as a number throws NumberFormatException, which
				// startService does not catch. For example, "5,00" only works as a String
				// parameter.
				valores[i] = new Integer(parametros[i].getValue());				
			}else if(parametros[i].getClassNameType().equals(int.class.getName())){
				valores[i] = new Integer(parametros[i].getValue());				
			}else if(parametros[i].getClassNameType().equals(Double.class.getName())){
				valores[i] = new Double(parametros[i].getValue());				
			}else if(parametros[i].getClassNameType().equals(Float.class.getName())){
				valores[i] = new Float(parametros[i].getValue());				
			}else{
				throw new VposUniversalException("El tipo de dato " + parametros[i].getClassNameType() 
						+ " no es manejado actualmente.");
				
			}	
		}		
		
		return valores;
	}
	
	/**
	 * Crea la respuesta segun la respuesta de la ejecucion del
	 * metodo a causa del reflection realizado en el objeto. Se
	 * debe determinar el tipo de request con el cual se va a 
	 * generar la respuesta. Ya que las respuestas son tipadas.
	 * 
	 * @param result Objeto retornado por la ejecucion el metodo
	 * invocado.
	 */
	private void createResponse(Object result)throws VposUniversalException {
		// Response always starts empty. An action type not listed below, or SPECIAL_CALL, returns
		// it with no attributes.
		response = new ResponseAccion();
		switch(request.getActionType()){
		case RequestAction.UNIVERSAL_CALL:
			createUniversalResponse(result);
			break;
		case RequestAction.CORE_CALL:
			createCoreResponse(result);
			break;
		case RequestAction.SPECIAL_CALL:
			createSpecialResponse(result);
			break;	
		}
	}
	
	/**
	 * Los objetos especiales deberan ser implementados por ustedes y 
	 * devolver el mensaje de respuesta tipado.
	 * 
	 * @param result
	 */
	private void createSpecialResponse(Object result) {//TODO implementar segun la necesidad.
		
	}

	/**
	 * En caso de utilizar los objetos de compilacion Core se debera retornar de esta
	 * manera. Ustedes pueden modificar este metodo para retornar lo que ustedes
	 * crean necesario.
	 * 
	 * @param result Objeto resultante del reflection
	 * @throws VposUniversalException Cualquier error durante la creacion de la respuesta
	 */
	private void createCoreResponse(Object result) throws VposUniversalException {
		// The check in startService guarantees this cast, since CORE_CALL only runs VPos.
		VPos vp = (VPos)instance;
		
		/* METODOS GET De la Clase Core */		
		response.addAtributoRespuesta("Amount", vp.getAmount());
		response.addAtributoRespuesta("ArchivoCierre", vp.getArchivoCierre());
		response.addAtributoRespuesta("ArchivoTest", vp.getArchivoTest());
		response.addAtributoRespuesta("CodigoAdquiriente", vp.getCodigoAdquiriente());
		response.addAtributoRespuesta("CodigoAfiliacion", vp.getCodigoAfiliacion());
		response.addAtributoRespuesta("CodRespuesta", vp.getCodRespuesta());
		response.addAtributoRespuesta("CodRespuestaAvance", vp.getCodRespuestaAvance());
		response.addAtributoRespuesta("FechaTransaccion", vp.getFechaTransaccion());
		response.addAtributoRespuesta("FechaVencimiento", vp.getFechaVencimiento());
		response.addAtributoRespuesta("HoraTransaccion", vp.getHoraTransaccion());
		response.addAtributoRespuesta("MarcaTarjeta", vp.getMarcaTarjeta());
		response.addAtributoRespuesta("MensajeError", vp.getMensajeError());
		response.addAtributoRespuesta("MensajeRespuesta", vp.getMensajeRespuesta());
		response.addAtributoRespuesta("ModoTransaccion", vp.getModoTransaccion());
		response.addAtributoRespuesta("MontoAvanceEMV", vp.getMontoAvanceEMV());
		response.addAtributoRespuesta("MontoRecibidoEMV", vp.getMontoRecibidoEMV());
		response.addAtributoRespuesta("NombreAutorizador", vp.getNombreAutorizador());
		response.addAtributoRespuesta("NombreCliente", vp.getNombreCliente());
		response.addAtributoRespuesta("NombreVoucher", vp.getNombreVoucher());
		response.addAtributoRespuesta("NumeroAutorizacion", vp.getNumeroAutorizacion());		
		response.addAtributoRespuesta("NumeroCheque", vp.getNumeroCheque());
		response.addAtributoRespuesta("NumeroCuenta", vp.getNumeroCuenta());
		response.addAtributoRespuesta("NumeroLote", vp.getNumeroLote());
		response.addAtributoRespuesta("NumeroReferencia", vp.getNumeroReferencia());
		response.addAtributoRespuesta("NumeroTarjeta", vp.getNumeroTarjeta());		
		response.addAtributoRespuesta("NumeroTerminal", vp.getNumeroTerminal());
		response.addAtributoRespuesta("Recibo", vp.getRecibo());
		response.addAtributoRespuesta("RutaConfiguracion", vp.getRutaConfiguracion());
		response.addAtributoRespuesta("Tipocuenta", vp.getTipocuenta());
		response.addAtributoRespuesta("TipoTransaccion", vp.getTipoTransaccion());
		response.addAtributoRespuesta("Vtid", vp.getVtid());
		// This value is read from a static getter, not from the instance.
		response.addAtributoRespuesta("Version", VPos.getVersion());
		// Numeric getters are appended to "" so their values go in as text.
		response.addAtributoRespuesta("Cajero", vp.getCajero()+"");
		response.addAtributoRespuesta("NumSeq", vp.getNumSeq()+"");
		response.addAtributoRespuesta("TipoTarjeta", vp.getTipoTarjeta()+"");
		
	}

	/**
	 * Este metodo hace la debida respuesta con los tipos necesarios para devolver el mensaje al cliente.
	 *  
	 * @param result
	 */
	private void createUniversalResponse(Object result) throws VposUniversalException{
		// Only VPosUniversal reaches this method, because startService requires it for every
		// action type except CORE_CALL.
		VPosUniversal vu = (VPosUniversal)instance;
		
		/* METODOS GET De la Clase Universal */
		response.addAtributoRespuesta("ArchivoCierre",vu.getArchivoCierre());
		response.addAtributoRespuesta("BancoEmisorCheque",vu.getBancoEmisorCheque());
		response.addAtributoRespuesta("Bin",vu.getBin());
		response.addAtributoRespuesta("CodigoAdquiriente",vu.getCodigoAdquiriente());
		response.addAtributoRespuesta("CodigoAfiliacion",vu.getCodigoAfiliacion());		
		response.addAtributoRespuesta("CodRespuesta",vu.getCodRespuesta());		
		response.addAtributoRespuesta("CodRespuestaAvance",vu.getCodRespuestaAvance());		
		response.addAtributoRespuesta("FechaExpiracion",vu.getFechaExpiracion());
		response.addAtributoRespuesta("FechaTransaccion",vu.getFechaTransaccion());
		response.addAtributoRespuesta("HoraTransaccion",vu.getHoraTransaccion());
		response.addAtributoRespuesta("MensajeRespuesta",vu.getMensajeRespuesta());
		response.addAtributoRespuesta("MontoTransaccion",vu.getMontoTransaccion());		
		response.addAtributoRespuesta("NombreAutorizador",vu.getNombreAutorizador());
		response.addAtributoRespuesta("NombreVoucher",vu.getNombreVoucher());
		response.addAtributoRespuesta("NumeroAutorizacion",vu.getNumeroAutorizacion());
		response.addAtributoRespuesta("NumeroCedula",vu.getNumeroCedula());
		response.addAtributoRespuesta("NumeroCheque",vu.getNumeroCheque());
		response.addAtributoRespuesta("NumeroCuenta",vu.getNumeroCuenta());
		response.addAtributoRespuesta("NumeroLote",vu.getNumeroLote());
		response.addAtributoRespuesta("NumeroReferencia",vu.getNumeroReferencia());
		response.addAtributoRespuesta("NumeroTarjeta",vu.getNumeroTarjeta());		
		response.addAtributoRespuesta("TerminalVirtual",vu.getTerminalVirtual());
		response.addAtributoRespuesta("TID",vu.getTID());
		response.addAtributoRespuesta("TipoCuenta",vu.getTipoCuenta());
		response.addAtributoRespuesta("TipoProducto",vu.getTipoProducto());
		response.addAtributoRespuesta("UltimaTransaccionProc",vu.getUltimaTransaccionProc());
		response.addAtributoRespuesta("UltimaTransaccion",vu.getUltimaTransaccion());
		response.addAtributoRespuesta("Version",vu.getVersion());
		response.addAtributoRespuesta("NumeroSecuenciaApp",vu.getNumeroSecuenciaApp()+"");
		response.addAtributoRespuesta("NumSeq",vu.getNumSeq()+"");
		response.addAtributoRespuesta("TipoTarjeta", vu.getTipoTarjeta()+"");
		response.addAtributoRespuesta("TipoTransaccion", vu.getTipoTransaccion()+"");
			
	}
	
}
