package ve.com.megasoft.universal.service.message;

import ve.com.megasoft.universal.error.VposUniversalException;

/**
 * Esta interfaz debe ser implementada para que los OutputStream's de envio y el
 * adaptador a Bytes este desacoplado de la transformacion, ya que si se necesita
 * hacer otro tipo de transformacion, solamente se debe cambiar el adaptador y usar
 * el mismo Servicio. Eso quiere decir, que esta clase debe darle un Stream al servicio
 * a traves de un metodo toOutputStream() que dado un String lo transforme rapidamente.
 */
public interface MessageHandler {
	/**
	 * Implementations hold either input to read or an object to write. Each method works from what
	 * the constructor stored and fails when that input is missing.
	 */
	public Object toObject() throws VposUniversalException;
	public String toStream()throws VposUniversalException;
	public void toOutputStream() throws VposUniversalException;
}
