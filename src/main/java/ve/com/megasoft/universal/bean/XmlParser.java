package ve.com.megasoft.universal.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlParser {
	static DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();

	public static GenericVPOSRequest getBeanRequest(String xml)
			throws Exception {
		 GenericVPOSRequest request=new GenericVPOSRequest();

		XStream xstream = new XStream(new DomDriver());
		restrictTypes(xstream);
		xstream.alias("GenericVPOSRequest", GenericVPOSRequest.class);
		request = ( GenericVPOSRequest) xstream.fromXML(xml);
		
		return request;
	}
	
	public static String getXMLRespose(GenericVPOSResponse response)
			throws Exception {
		String xml=null;
		if (response == null)
			throw new Exception("No se puede convertir un objeto null");
		XStream xstream = new XStream(new DomDriver());
		xstream.alias("GenericVPOSResponse", GenericVPOSResponse.class);
		xml = xstream.toXML(response);

		return xml;
	}
	public static String getXMLRequest(GenericVPOSRequest request)
			throws Exception {
		String xml=null;
		if (request == null)
			throw new Exception("No se puede convertir un objeto null");
		XStream xstream = new XStream(new DomDriver());
		xstream.alias("GenericVPOSRequest", GenericVPOSRequest.class);
		xml = xstream.toXML(request);

		return xml;
	}
	public static GenericVPOSResponse getBeanResponse(String xml)
			throws Exception {
		XStream xstream = new XStream(new DomDriver());
		restrictTypes(xstream);
		xstream.alias("GenericVPOSResponse", GenericVPOSResponse.class);
		GenericVPOSResponse response=( GenericVPOSResponse) xstream.fromXML(xml);
		
		return response;
	}

	private static void restrictTypes(XStream xstream) {
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypes(new Class[] { GenericVPOSRequest.class, GenericVPOSResponse.class });
		xstream.allowTypesByWildcard(new String[] { "ve.com.megasoft.universal.**" });
	}

}
