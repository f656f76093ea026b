/*
 * Looks up localized strings for this package in a resource bundle loaded once, when the class
 * initializes, through UTF8Control. A missing key returns the key wrapped in exclamation marks
 * (key title gives !title!) instead of throwing.
 */
package com.selnenia.mdcu.datamodel;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.datamodel.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, new UTF8Control());

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
