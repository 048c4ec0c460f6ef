/*
 * Loads one resource bundle once, at class initialization, and looks up plain string messages from
 * it by key.
 */
package com.ibm.wbm.install.util.db;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Simple MessageResolver implemetation 
 * 
 */
public class MessageResolver {
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2008.";
	private static Locale locale =Locale.getDefault();
	 
	private static final String ResourceBundleFileName = "com.ibm.wbm.install.util.db.DBResourceBundle";
	
	private static ResourceBundle rb;
	
	static {
		System.out.println("country: " + locale.getCountry());
		System.out.println("language: " + locale.getLanguage());
		
		// default en_US
		if( (locale.getCountry().equals("US")) &&
			(locale.getLanguage().equals("en")) ) {
			System.out.println("try to load default rb ");
			rb = ResourceBundle.getBundle(ResourceBundleFileName);
		} else {
			// A missing bundle makes getBundle throw here, which fails class initialization.
			rb = ResourceBundle.getBundle(ResourceBundleFileName, locale);
		}
	}
	
	public static String getMessage(String key) {
		System.out.println("rs getMessage key=" + key);
		try {
			return rb.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key or any other lookup error yields an empty string after the stack trace is
		// printed, rather than an exception.
		return "";
	}
}
