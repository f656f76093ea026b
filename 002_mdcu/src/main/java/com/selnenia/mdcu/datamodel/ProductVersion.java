package com.selnenia.mdcu.datamodel;

/**
 * Version components held as strings: major, minor, revision, build number.
 */
public class ProductVersion {
	//  Class variables -------------------------------------------------------
	public static final String MAJOR = "2";
	public static final String MINOR = "1";
	public static final String REVISION = "0";
	public static final String BUILDNUMBER = "47";
	
}
