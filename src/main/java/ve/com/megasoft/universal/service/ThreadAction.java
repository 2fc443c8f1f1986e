/*
 * Runs a request server on one thread that never stops looping. Each pass accepts one client and
 * reads an XML request, either as a length-framed message or straight from the stream. It turns
 * the request into a RequestAction, runs it through VposActionBuilder, writes the XML response to
 * the client's output stream and closes that client's socket. The socket, the framing choice and
 * the retry count are all taken at construction from a VPosUniversal built from the given path.
 */
package ve.com.megasoft.universal.service;

import ve.com.megasoft.universal.VPosUniversal;
import ve.com.megasoft.universal.error.VposUniversalException;
import ve.com.megasoft.universal.service.bean.RequestAction;
import ve.com.megasoft.universal.service.bean.ResponseAccion;
import ve.com.megasoft.universal.service.comunication.ComunicationHandler;
import ve.com.megasoft.universal.service.comunication.ServerSocketVpos;
import ve.com.megasoft.universal.service.message.MessageHandler;
import ve.com.megasoft.universal.service.message.XmlBuilder;
import ve.com.megasoft.universal.service.workflow.VposActionBuilder;
import ve.com.megasoft.universal.util.Util;

public class ThreadAction extends  Thread {
	private RequestAction request;	
	private ResponseAccion response;
	private ComunicationHandler server;
	private boolean vposComunication;
	private int reintentos;
	
	/**
	 * The listening port is bound here, so it is taken when the object is created, before start();
	 * a bind failure reaches the caller as VposUniversalException.
	 */
	public ThreadAction(String ruta)throws VposUniversalException{
		VPosUniversal v = new VPosUniversal(ruta);
		this.server = new ServerSocketVpos(v.getSistConfiguracion().getPuerto(),
				   v.getSistConfiguracion().getTimeOutSocket(),
				   v.getSistConfiguracion().getHeader(),
				   v.getSistConfiguracion().getBuffer(),
				   v.getSistConfiguracion().getRetryNumber(),
				   v.getSistConfiguracion().getWaitTime()
		);
		this.vposComunication = v.getSistConfiguracion().isVposMessage();
		this.reintentos = v.getSistConfiguracion().getRetryNumber();
		
	}
	
	private void execute(){
		while(true){
			try {
				server.listen("Waiting for request");
				MessageHandler xml = null;

				//Espero a que exista Data Disponible (si el cliente cierra sin enviar, la lectura lo detecta)
				for(int i = 0; server.getInputStream().available()<1 && i < reintentos; i++){
					Util.sleep(500);
				}
								
				if(vposComunication){
					xml = new XmlBuilder(server.read("reading the request"));
				}else{					
					xml = new XmlBuilder(server.getInputStream());
				}				
				request = (RequestAction)xml.toObject();		
				VposActionBuilder builder = new VposActionBuilder(request);
				response = builder.startService();						
				xml = new XmlBuilder(response,server.getOutputStream());
				xml.toOutputStream();					
			    server.closeSocket("Success Finish Action");	 
				
			} catch (Throwable e) {
				e.printStackTrace();
				try{
					Util.utilLogError(this, "Error en procesamiento del servicio "+e.getMessage(), "execute", 1, e);
					server.closeSocket("Error Finish Action");
				}catch(VposUniversalException ve){
					ve.printStackTrace();
				}
				
			}
		}
		
	}
	
	public void run() {
		execute();
	}
}
