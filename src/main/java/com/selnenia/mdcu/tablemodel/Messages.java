/*
 * Looks up this package's UI strings from one resource bundle, loaded once at class initialisation
 * through UTF8Control.
 */
package com.selnenia.mdcu.tablemodel;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.tablemodel.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME,new UTF8Control());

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
			// A missing key is shown wrapped in exclamation marks, so "Foo" appears as "!Foo!" in
			// the UI instead of raising an exception.
			return '!' + key + '!';
		}
	}
}
