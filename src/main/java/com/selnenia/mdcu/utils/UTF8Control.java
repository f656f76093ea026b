/*
 * A ResourceBundle.Control that reads properties bundles through a UTF-8 reader. The rest of the
 * lookup, such as candidate locales, fallback and caching, stays with the base class.
 */
package com.selnenia.mdcu.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads .properties resource bundles as UTF-8 text instead of ISO-8859-1.
 */
public class UTF8Control extends ResourceBundle.Control
{
	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException
	{
		// Example: base name "messages" with locale de gives "messages_de.properties".
		String resourceName = toResourceName(toBundleName(baseName, locale), "properties"); //$NON-NLS-1$
		InputStream stream = null;
		if (reload)
		{
			URL url = loader.getResource(resourceName);
			if (url != null)
			{
				URLConnection connection = url.openConnection();
				// On reload, URL caching is bypassed so that an edited file is read fresh.
				connection.setUseCaches(false);
				stream = connection.getInputStream();
			}
		}
		else
		{
			stream = loader.getResourceAsStream(resourceName);
		}
		if (stream == null)
		{
			// Returning null tells ResourceBundle that this candidate does not exist, so it goes
			// on to the next locale.
			return null;
		}
		try
		{
			return new PropertyResourceBundle(new InputStreamReader(stream, "UTF-8")); //$NON-NLS-1$
		}
		finally
		{
			stream.close();
		}
	}
}
