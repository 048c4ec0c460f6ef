package com.ibm.wbm.feature.selector;

import com.ibm.bpm.db2.check.CognosCheckSelector;

/**
 * Cognos check selector for the WBM ESB profile feature.
 *
 */
public class WBMESBProfileCognosCheckSelector extends CognosCheckSelector{
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2011.";

	public WBMESBProfileCognosCheckSelector() {
		super();
	}

	/**
	 * The Cognos check applies to this feature id, the same one the ESB DB2 check uses.
	 */
	public String getFeatureID() {
		return "wbm.esb.profile.feature";  
	}
}
