package com.selnenia.mdcu.datamodel;

/**
 * 
 * Product Information
 * 
 */
public class ProductVersion {
    /**
     * Major version number.
     */
    public static final String MAJOR        = "2";//$NON-NLS-1$
    /**
     * Minor version number.
     */
    public static final String MINOR        = "1";//$NON-NLS-1$
    /**
     * Revision.
     */
    public static final String REVISION     = "0";//$NON-NLS-1$
    /**
     * Build number.
     */
    public static final String BUILDNUMBER  = "50";//$NON-NLS-1$
}
