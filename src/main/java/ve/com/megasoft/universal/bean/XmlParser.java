/*
 * Converts GenericVPOSRequest and GenericVPOSResponse objects to and from XML with XStream, using
 * the short class names as root element aliases. Each call builds a fresh XStream; the two reading
 * methods first restrict which classes the XML may instantiate, while the two writing methods
 * throw on a null object.
 */
package ve.com.megasoft.universal.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class XmlParser {
	public static GenericVPOSRequest getBeanRequest(String xml)
			throws Exception {
		XStream xstream = new XStream(new DomDriver());
		restrictTypes(xstream);
		xstream.alias("GenericVPOSRequest", GenericVPOSRequest.class);
		return (GenericVPOSRequest) xstream.fromXML(xml);
	}
	
	public static String getXMLResponse(GenericVPOSResponse response)
			throws Exception {
		if (response == null)
			throw new Exception("No se puede convertir un objeto null");
		XStream xstream = new XStream(new DomDriver());
		xstream.alias("GenericVPOSResponse", GenericVPOSResponse.class);
		return xstream.toXML(response);
	}
	public static String getXMLRequest(GenericVPOSRequest request)
			throws Exception {
		if (request == null)
			throw new Exception("No se puede convertir un objeto null");
		XStream xstream = new XStream(new DomDriver());
		xstream.alias("GenericVPOSRequest", GenericVPOSRequest.class);
		return xstream.toXML(request);
	}
	public static GenericVPOSResponse getBeanResponse(String xml)
			throws Exception {
		XStream xstream = new XStream(new DomDriver());
		restrictTypes(xstream);
		xstream.alias("GenericVPOSResponse", GenericVPOSResponse.class);
		return (GenericVPOSResponse) xstream.fromXML(xml);
	}

	/**
	 * Applies XStream's default permission setup, then allows the two bean classes and any class
	 * under ve.com.megasoft.universal and its subpackages.
	 */
	private static void restrictTypes(XStream xstream) {
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypes(new Class[] { GenericVPOSRequest.class, GenericVPOSResponse.class });
		xstream.allowTypesByWildcard(new String[] { "ve.com.megasoft.universal.**" });
	}

}
