/*
 * Holds localized message strings. When the class loads, the static block fills each public static
 * String field from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.ibm.wbm.feature.selector;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Eclipse externalizing string class
 * 
 *
 */

public class Messages extends NLS {
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; 
	
	private static final String BUNDLE_NAME = "com.ibm.wbm.feature.selector.messages"; //$NON-NLS-1$

	/**
	 * Error templates for the WBM WPS and ESB profile selectors, which bind the feature's display
	 * name into them.
	 */
	public static String block_add_wbmwps_feature_message;
	public static String block_add_wbmesb_feature_message;

	
	public static String BPMPCv75_desc;	
	public static String BPMPSv75_desc;
	public static String BPMStdv75_desc;
	public static String BPMEntv75_desc;
	public static String ESBv75_desc;
	public static String WBMv75_desc;
	public static String WBMv7_desc;
	public static String additional_msg;
	
	/**
	 * Takes one argument, which BPMCheckUtils binds to the blocked offering's description.
	 */
	public static String locationcheck_error;	
	
	static {		
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
