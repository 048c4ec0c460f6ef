package com.ibm.wbm.feature.selector;

import com.ibm.bpm.db2.check.CognosCheckSelector;

/**
 * Cognos check selector for the WBM profile feature.
 *
 */
public class WBMProfileCognosCheckSelector extends CognosCheckSelector{
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; //$NON-NLS-1$

	public WBMProfileCognosCheckSelector() {
		super();
	}

	public String getFeatureID() {
		// The Cognos check applies to this feature id, the same one the WBM DB2 check uses.
		return "wbm.profile.feature";
	}
}
