/*
 * Points the inherited DB2 check at the WBM ESB profile feature ID and always reports DB2 as
 * required.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.bpm.db2.check.DB2CheckSelector;

public class WBMESBDB2CheckSelector extends DB2CheckSelector{
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2010.";

	public WBMESBDB2CheckSelector() {
		super();
	}
	
	public boolean getIsDB2Required() {
		return true;
	}
	public String getFeatureID() {
		return "wbm.esb.profile.feature";
	}
}
