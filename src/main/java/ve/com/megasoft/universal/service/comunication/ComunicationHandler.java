/*
 * Contract for a connection handler: wait for a client, read and write byte messages, expose the
 * client's raw streams, then close the client or the whole endpoint. Each message argument is text
 * for logging, and failures are declared as VposUniversalException.
 */
package ve.com.megasoft.universal.service.comunication;

import java.io.InputStream;
import java.io.OutputStream;

import ve.com.megasoft.universal.error.VposUniversalException;

public interface ComunicationHandler  {

	public static final String FINISH_MESSAGE="\n\r";

	public void listen(String message)throws VposUniversalException;
	
	public void open(String message)throws VposUniversalException;
		
	public void close(String message)throws VposUniversalException;
	
	public void closeSocket(String message)throws VposUniversalException;
		
	public byte[] read(String message)throws VposUniversalException;
	
	public void write(String message,byte[] content)throws VposUniversalException;
	
	public InputStream getInputStream()throws VposUniversalException;
	
	public OutputStream getOutputStream()throws VposUniversalException;
}
