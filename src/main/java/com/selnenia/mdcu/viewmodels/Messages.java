package com.selnenia.mdcu.viewmodels;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Handles translations from one language to the other language.
 * 
 */
public class Messages {
	/**
	 * The location of the resources that we will be using for translations.
	 */
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.viewmodels.messages"; //$NON-NLS-1$
	/**
	 * What should be used in order to display the strings in en_US or the current default language.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, new UTF8Control());
	
	/**
	 * Prevents instantiation of this class since it only exposes statics.
	 */
	private Messages() {
	}

	/**
	 * Returns the translated value of the key.
	 * 
	 * @param key
	 *            Index value to be used for retrieving the translation for this value.
	 * @return Will return the translated value of key.
	 */
	public static String getString(String key) {
		// A null key is not caught here; ResourceBundle throws NullPointerException.
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in '!', e.g. "title" becomes "!title!", so
			// untranslated text shows on screen instead of throwing.
			return '!' + key + '!';
		}
	}
}
