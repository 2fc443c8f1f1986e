/*
 * Runs an end-to-end check on one machine by starting the action server in this process and then
 * acting as its client. It builds a request that calls tarjeta on VPosUniversal, with an amount
 * and an ID number as method parameters and a configuration path as the constructor argument. The
 * request is serialized to XML and sent over a local socket behind a length header. The client
 * then polls until reply bytes arrive and parses them as a ResponseAccion. System.exit ends the
 * JVM, which stops the server thread as well.
 */
package ve.com.megasoft.universal.service.test;

import b2b.util.BcdLib;
import b2b.util.MyString;

import java.net.Socket;

import ve.com.megasoft.universal.service.ThreadAction;
import ve.com.megasoft.universal.service.bean.ParamAction;
import ve.com.megasoft.universal.service.bean.RequestAction;
import ve.com.megasoft.universal.service.bean.ResponseAccion;
import ve.com.megasoft.universal.service.message.XmlBuilder;
import ve.com.megasoft.universal.util.Util;

public class Test{
	
	public static void main(String[] args){
		Socket cliente = null;
		try{
			ThreadAction server = new ThreadAction("./conf/");
			
			server.start();
			
			// Pauses before connecting, because the socket below needs the server to be listening
			// already.
			for (int i = 0; i < 10; i++) {
				System.out.println("TIEMPO DE ESPERA PARA LA PRUEBA");
				Util.sleep(500);
			}
			
			
			ParamAction[] params = new ParamAction[2];
			params[0] = new ParamAction("monto",String.class.getName(),"5,00");
			params[1] = new ParamAction("cedula",String.class.getName(),"10000001");
			
			ParamAction[] constructor = new ParamAction[1];
			constructor[0] = new ParamAction("rutaConf",String.class.getName(),"./conf/");
			
			RequestAction rq = new RequestAction("ve.com.megasoft.universal.VPosUniversal","tarjeta",params, 
					constructor,RequestAction.UNIVERSAL_CALL);
			String aux = "<RequestAction><className>ve.com.megasoft.universal.VPosUniversal</className><method>tarjeta</method><params><ve.com.megasoft.universal.service.bean.ParamAction><name>monto</name><classNameType>java.lang.String</classNameType><value>100,00</value></ve.com.megasoft.universal.service.bean.ParamAction><ve.com.megasoft.universal.service.bean.ParamAction><name>cedula</name><classNameType>java.lang.String</classNameType><value>12121212</value></ve.com.megasoft.universal.service.bean.ParamAction></params><constructorParams><ve.com.megasoft.universal.service.bean.ParamAction><name>rutaConf</name><classNameType>java.lang.String</classNameType><value>./conf/</value></ve.com.megasoft.universal.service.bean.ParamAction></constructorParams><actionType>0</actionType></RequestAction>";
			
			cliente = new Socket("localhost", 22100);
			// A timeout of zero means reads never time out, so reading the response blocks until
			// data or end of stream.
			cliente.setSoTimeout(0);
			
			XmlBuilder xml = new XmlBuilder(rq);			
			// The RequestAction alias makes that the root element, matching the alias
			// XmlBuilder.toObject registers.
			String send = xml.toStringTest(RequestAction.class, "RequestAction");
			System.out.println("DATA A ENVIAR: "+send);
			
			cliente.getOutputStream().write(addHeader(send.getBytes()));
			cliente.getOutputStream().flush();

			// available() counts only bytes already buffered, so this loop polls until the first
			// part of the reply has arrived.
			while(cliente.getInputStream().available()<1){
				System.out.println("TIEMPO DE ESPERA PARA LA RESPUESTA");
				Util.sleep(500);
			}
			
			xml = new XmlBuilder(cliente.getInputStream());
			// Parses straight from the socket stream, and toObjectTest limits XStream to types
			// under ve.com.megasoft.universal.
			ResponseAccion rp = (ResponseAccion)xml.toObjectTest(ResponseAccion.class, "ResponseAccion");
			System.out.println(rp.toString());
			
			System.out.println("CERRANDO PRUEBA.");
			cliente.close();
			
			System.exit(0);
			
		}catch(Throwable e){
			e.printStackTrace();
			try{
				if(cliente != null){
					cliente.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}		
	}
	
	/**
	 * Antepone al contenido su largo en dos bytes BCD (4 digitos hexadecimales).
	 */
	private static byte[] addHeader(byte[] content){
		// For example, a 300-byte body gives Integer.toHexString value "12c" before ajustaNum
		// widens it to four digits.
		String strHeader = MyString.ajustaNum(Integer.toHexString(content.length), 4);
		byte[] head = BcdLib.hexStr_bytes(strHeader);
		int largo = head.length;
		byte[] buffer = new byte[largo+content.length];
		System.arraycopy(head, 0 , buffer, 0, largo);
		System.arraycopy(content, 0, buffer, largo, content.length);
		return buffer;
	}
}
