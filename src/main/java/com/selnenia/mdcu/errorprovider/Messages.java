/*
 * Looks up strings for this package from a resource bundle loaded once through UTF8Control.
 */
package com.selnenia.mdcu.errorprovider;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.errorprovider.messages"; //$NON-NLS-1$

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
			// A missing key yields the key wrapped in exclamation marks, such as "!Error.0!",
			// instead of throwing.
			return '!' + key + '!';
		}
	}
}
