package com.selnenia.mdcu.ui;

import com.selnenia.mdcu.utils.UTF8Control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    static private final String BUNDLE_NAME = "com.selnenia.mdcu.ui.messages"; //$NON-NLS-1$
    /**
     * Loaded once at class initialization through UTF8Control. If the bundle cannot be found,
     * getBundle throws and the class fails to initialize.
     */
    static private final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, new UTF8Control());
    
    private Messages() { }
    
    /**
     * 
     * @param key the string key to use to fetch the locale-specific value for.
     * @return  the message based on the messages.properties file that is
     *          specific for the given Locale that is relevant to specified key.
     *          If the key is not found (for whatever reason), it returns the
     *          String "!" concatenated with the specified key concatenated with "!".
     * @see     java.util.ResourceBundle#getString
     */
    public static String getString(String key) {
        try {            
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // The char '!' joined with a String yields a String: key "Foo.bar" gives "!Foo.bar!".
            // A missing entry therefore shows on screen instead of failing.
            return '!' + key + '!';
        }
    }
}
