/*
 * Looks up localized UI text for this package from one resource bundle, loaded once at class
 * initialization through UTF8Control.
 */
package com.selnenia.mdcu.ui.tablearrays;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.ui.tablearrays.messages"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, new UTF8Control());

	private Messages()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key does not throw; it comes back marked, e.g. "Foo" gives "!Foo!".
			return '!' + key + '!';
		}
	}
}
