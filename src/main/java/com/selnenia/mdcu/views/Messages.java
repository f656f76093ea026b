/*
 * Looks up UI strings in a single resource bundle, loaded once when the class is first used. A
 * missing key does not throw; it comes back wrapped in '!', so "Foo.title" becomes "!Foo.title!".
 */
package com.selnenia.mdcu.views;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.views.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, new UTF8Control());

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
