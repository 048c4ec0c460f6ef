/*
 * Fills the static message fields from the messages resource bundle through Eclipse NLS when the
 * class is first loaded.
 */
package com.ibm.wbm.feature.selector;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
	private static final String BUNDLE_NAME = "com.ibm.wbm.feature.selector.messages"; //$NON-NLS-1$

	public static String block_add_wbmwps_feature_message;
	public static String block_add_wbmesb_feature_message;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
