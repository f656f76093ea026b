/*
 * Looks up localized wizard strings in one resource bundle that is loaded once through
 * UTF8Control. A missing key returns the key wrapped in exclamation marks, so the gap shows on
 * screen instead of throwing.
 */
package com.selnenia.mdcu.wizard.framework;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages in the wizard framework.
 *
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.wizard.framework.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(
			BUNDLE_NAME, new UTF8Control());

	private Messages(){}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
