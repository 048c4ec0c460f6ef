package com.ibm.wbm.feature.selector;

import com.ibm.bpm.db2.check.CognosCheckSelector;

/**
 * Cognos check selector for the WBM WPS profile feature.
 *
 */
public class WBMWPSProfileCognosCheckSelector extends CognosCheckSelector{
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; //$NON-NLS-1$

	public WBMWPSProfileCognosCheckSelector() {
		super();
	}

	/**
	 * The Cognos check applies to this feature id, the same one the WPS DB2 check uses.
	 */
	public String getFeatureID() {
		return "wbm.wps.profile.feature";   
	}
}
