/*
 * Looks up localised strings for the array panels in a resource bundle that is loaded once, with a
 * UTF8Control, when the class initialises.
 */
package com.selnenia.mdcu.views.arraypanel;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.selnenia.mdcu.views.arraypanel.messages"; //$NON-NLS-1$

	  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
	      .getBundle(BUNDLE_NAME,new UTF8Control() );

	  private Messages() {
	  }

	  public static String getString(String key) {
	    try {
	      return RESOURCE_BUNDLE.getString(key);
	    } catch (MissingResourceException e) {
	      // A missing key returns the key between exclamation marks, for example
	      // "!FBArrayPortsPanel.14!", instead of throwing.
	      return '!' + key + '!';
	    }
	  }
}
