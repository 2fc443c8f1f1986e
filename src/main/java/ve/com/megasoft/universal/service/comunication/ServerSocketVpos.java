/*
 * TCP server implementation of ComunicationHandler that serves one client at a time. listen blocks
 * until a connection arrives and stores it in the socket field, which read, write, the stream
 * getters and closeSocket all use, so listen must come first for each client. Messages carry a
 * fixed-size length header: read waits with growing pauses, decodes the header as a hexadecimal
 * length and reads exactly that many bytes in chunks, while write prefixes the same kind of
 * header.
 */
package ve.com.megasoft.universal.service.comunication;

import b2b.util.BcdLib;
import b2b.util.MyString;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.util.Util;

public class ServerSocketVpos implements ComunicationHandler{

	private ServerSocket serverSocket;
	private Socket socket;
	private int port;
	private int bufferSize;
	private int timeOut;
	private int headerSize;
	private int reintentosLectura;
	private int waitTime;
	
	
	
	/**
	 * Binds the port at once; a failure such as the port being in use is wrapped with its cause
	 * kept.
	 */
	public ServerSocketVpos(int puerto, int timeOut,int header,int buffer,int reintentos, int tiempoEspera)throws VposUniversalException{
		try{
			this.port=puerto;
			this.bufferSize = buffer;
			this.timeOut = timeOut;
			this.headerSize = header;
			this.reintentosLectura = reintentos;	
			this.serverSocket = new ServerSocket(port);
			this.waitTime = tiempoEspera;
			
			
		}catch(Throwable e){
			throw new VposUniversalException("Fallo en el creacion del SocketServer ",e);
		}
		
	}
	
	
	
	/**
	 * Closing the listening socket means later listen calls fail; the client socket is closed only
	 * if one was accepted.
	 */
	public void close(String message) throws VposUniversalException {
		try{
			Util.utilLogMessage(this, "Inicio "+message, "close", 3);
			if (serverSocket != null) {
				serverSocket.close();
			}
			if (socket != null) {
				socket.close();
			}
			Util.utilLogMessage(this, "Fin "+message, "close", 3);
		}catch(Throwable e){
			throw new VposUniversalException("Fallo en el cierre del SocketServer ",e);
		}
		
	}

	/**
	 * Leaves the listening socket open so the next listen can accept another client.
	 */
	public void closeSocket(String message) throws VposUniversalException {
		try{
			Util.utilLogMessage(this, "Inicio "+message, "close", 3);
			if (socket != null) {
				socket.close();
			}
			Util.utilLogMessage(this, "Fin "+message, "close", 3);
		}catch(Throwable e){
			throw new VposUniversalException("Fallo en el cierre del Socket Cliente ",e);
		}
		
	}
	
	
	

	/**
	 * Blocks until a client connects and replaces the stored socket, so the previous client should
	 * already be closed, as ThreadAction does via closeSocket.
	 */
	public void listen(String message)throws VposUniversalException {
		try {
			this.socket = serverSocket.accept();
			Util.utilLogMessage(this, "Peticion entrante "+message, "listen", 3);
		} catch (Throwable e) {
			throw new VposUniversalException("Falla en el servicio de recepci\u00f3n de Peticiones del SocketServer ",e);
		} 
		
	}

	public void open(String message)throws VposUniversalException {
		
		
	}

	public byte[] read(String message)throws VposUniversalException {
		byte [] result = null;
		byte [] buffer = new byte[bufferSize];
		int bytesLeidos=0;
		int count=0;
		int tramaLen=0;
		int index=0,i;
		
		
		try{
			// This exception, like any failure in this block, is caught below and rethrown with
			// the header-failure message and without the original cause.
			if(headerSize<1){
				Util.utilLogMessage(this, "Header size menor que 1 falla en el pase de parametros ", "readFull", 3);
				throw new VposUniversalException("Header size menor que 1 falla en el pase de parametros ");
			}
			
			byte [] header = new byte[headerSize];
			
			this.socket.setSoTimeout(this.timeOut);	
			
			// Only waits: after the last retry the header read still runs and blocks up to timeOut
			// milliseconds. Pauses grow linearly, e.g. waitTime 100 with three retries sleeps 100,
			// 200 and 300.
			for(i=0; i<reintentosLectura; i++){
				if (this.socket.getInputStream().available() >= 1){
					Util.utilLogMessage(this, "DATA DISPONIBLE EN EL BUFFER "+socket.getInputStream().available(), "readFull", 3);
					break;
				}else{
					Util.utilLogMessage(this, "NADA DISPONIBLE EN EL BUFFER "+socket.getInputStream().available(), "readFull", 3);
					Util.sleep(waitTime*(i+1));
					
				}
			}			

			bytesLeidos = this.socket.getInputStream().read(header);
			// la cabecera puede llegar en varios segmentos
			while(bytesLeidos > 0 && bytesLeidos < headerSize){
				i = this.socket.getInputStream().read(header, bytesLeidos, headerSize - bytesLeidos);
				bytesLeidos = i == -1 ? -1 : bytesLeidos + i;
			}
			if (bytesLeidos == -1){
				Util.utilLogMessage(this, "No existe data que leer, Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(), "readFull", 3);
				throw new VposUniversalException("No existe data que leer, Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString());
				
			}
			
			// The header bytes, rendered as hex text by BcdLib, are parsed in base 16 as the body
			// length, mirroring addHeader, which writes the length as hex text of headerSize*2
			// digits.
			tramaLen = Integer.parseInt(BcdLib.bytes_hexStr(header), 16);
			result = new byte[tramaLen];
		}catch(Throwable e){
			Util.utilLogError(this, "Falla Proceso de Lectura y calculo del Header, Causa: "
					+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(), "read", 3, e);
			throw new VposUniversalException("Falla Proceso de Lectura y calculo del Header, Causa: "
					+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString());
			
		}
		
		try{
			   StringBuffer tramas =  new StringBuffer();
			   
			   while(count<tramaLen){
		          // Each read asks for no more than the bytes still missing, so nothing past this
		          // message is consumed; with tramaLen 1000 and bufferSize 256, full reads request
		          // 256, 256, 256 and 232.
		          bytesLeidos = this.socket.getInputStream().read(buffer, 0, Math.min(bufferSize, tramaLen - count));
		          count+= bytesLeidos; 
		          tramas.append("\n TotalBytesLeidos = "+count+" BytesLeidos = "+bytesLeidos+" Tama\u00f1o total Trama = "+tramaLen);
		          tramas.append("\n Contenido Parcial= "+BcdLib.bytes_hexStr(buffer));
		          
           	      if(bytesLeidos != -1){
           	    	  for(i=0;i<bytesLeidos;i++,index++){
           	    		
           	    		  result[index] = buffer[i];
           	    	  }
           	    	  buffer = new byte[bufferSize];
           	      }else{
           	    	  // EOFException is an IOException, so an early close is reported through the
           	    	  // data-read branch below.
           	    	  throw new EOFException("El cliente cerro antes de completar la trama de "+tramaLen+" bytes");
           	      }
           	   }
			   Util.utilLogMessage(this, tramas.toString(), "readFull", 3);
			   Util.utilLogMessage(this, "Tama\u00f1o Trama FINAL "+result.length+" Contenido "+BcdLib.bytes_hexStr(result), "readFull", 3);
			   
		}catch(SocketException e){
			throw new VposUniversalException("Fallo en el socket, Causa: "+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(),e); 
			
		}catch(IOException e){
			throw new VposUniversalException("Fallo en la lectura de datos, Causa: "
					+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(),e);
			
		}catch(Exception e){
			throw new VposUniversalException("Fallo en la Inicializacion de Buffer, Causa: "
					+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(),e);
		}
		return result;
	}

	/**
	 * After writing header plus content and flushing, the finally block closes the socket's output
	 * stream, which in java.net also closes the socket, so one write ends the exchange.
	 */
	public void write(String message, byte[] content)throws VposUniversalException {
		try{
			Util.utilLogMessage(this, "Inicio "+message, "write", 3);
			
			
			if(this.socket.getOutputStream() != null){
				byte [] buffer = this.addHeader(content);
				this.socket.getOutputStream().write(buffer);
				this.socket.getOutputStream().flush();
			    
			}
			
		}catch(Throwable e){
			throw new VposUniversalException("Fallo en la escritura de datos, Causa: "
					+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(),e);
		}finally{
			//Cierre del Flujo de Salida
			try{
				if (this.socket.getOutputStream() != null){
					this.socket.getOutputStream().close();
				}
			}catch(Exception e){
				VposUniversalException error = new VposUniversalException("Fallo cerrando el Stream de escritura, Causa: "
						+e.getMessage()+" Puerto "+socket.getPort()+" IP "+socket.getInetAddress().toString(),e);
				// The socket reference is dropped before rethrowing, so a new listen is needed
				// before this object talks to a client again.
				this.socket=null;
				throw error;
			}
			Util.utilLogMessage(this, "Fin "+message, "write", 3);
		}
	}

	
	public InputStream getInputStream() throws VposUniversalException {
		try {
			return this.socket.getInputStream();
		} catch (Throwable e) {
			throw new VposUniversalException("Falla entregando el InputStream del Cliente de entrada.",e);
		} 
	}

	public OutputStream getOutputStream() throws VposUniversalException {
		try {
			return this.socket.getOutputStream();
		} catch (Throwable e) {
			throw new VposUniversalException("Falla entregando el OutputStream del Cliente de entrada.",e);
		} 
	}

	/**
	 * The content length becomes hex text padded by MyString.ajustaNum to headerSize*2 digits,
	 * e.g. length 300 is "12c" and with headerSize 2 is brought to four digits, then converted to
	 * bytes and copied ahead of the content.
	 */
	private byte[] addHeader(byte[] content) {
		String strHeader = MyString.ajustaNum(Integer.toHexString(content.length),headerSize*2);
		byte[] head = BcdLib.hexStr_bytes(strHeader);
		int largo = head.length; 
		byte[] buffer = new byte[largo + content.length];
		System.arraycopy(head, 0, buffer, 0, largo);   
		System.arraycopy(content, 0, buffer, largo, content.length);   
		return buffer;
	}
	
	
	
}
