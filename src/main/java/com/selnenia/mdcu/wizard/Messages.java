package com.selnenia.mdcu.wizard;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up wizard strings from the wizard messages bundle, read through UTF8Control.
 */
public class Messages 
{
	/**
	 * Bundle name
	 */
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.wizard.messages"; //$NON-NLS-1$

	/**
	 * Resource bundle
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = 
			ResourceBundle.getBundle(BUNDLE_NAME, new UTF8Control());

	/**
	 * Constructor
	 */
	private Messages() {}

	/**
	 * Get the string associated with the key
	 * 
	 * @param key
	 * @return String
	 */
	public static String getString(String key)
	{
		try 
		{
			return RESOURCE_BUNDLE.getString(key);
		} 
		catch (MissingResourceException e) 
		{
			// A missing key is returned wrapped in '!' instead of throwing. For example, "Foo"
			// becomes "!Foo!", so the gap shows in the UI.
			return '!' + key + '!';
		}
	}
}
