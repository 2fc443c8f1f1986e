package ve.com.megasoft.universal.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * almacena en cache los ResourceBundle cargados, por nombre y locale
 * <p/>
 * caches loaded resource bundles by their base name and locale
 */
public class IntelligentResourceBundle extends ResourceBundle
{
	// this bundle holds no entries of its own
	public Enumeration getKeys()
	{
		return null;
	}

	// this bundle holds no entries of its own
	protected Object handleGetObject( String key )
	{
		return null;
	}

private static Map bundles;

public static ResourceBundle getIntelligentBundle( String resourceBundleName, Locale locale ) {
	if( bundles == null ) bundles = new HashMap();
	// Key joins name and locale text, e.g. "msgs" with es_VE gives "msgs_es_VE", so each locale is
	// cached separately.
	String clave = resourceBundleName + "_" + locale;
	if( bundles.containsKey( clave ) ) {
		return( (ResourceBundle)bundles.get( clave ) );
	}

	// If no bundle is found this throws MissingResourceException and nothing is cached, so later
	// calls try again.
	ResourceBundle bundle = ResourceBundle.getBundle( resourceBundleName, locale );
		bundles.put( clave, bundle );
	return bundle;
}
}
