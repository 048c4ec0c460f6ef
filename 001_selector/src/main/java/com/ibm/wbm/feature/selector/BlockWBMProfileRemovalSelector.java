/*
 * Names wbm.profile.feature to the BlockFeatureRemovalSelector base and answers false from
 * canRemove for it.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.BlockFeatureRemovalSelector;

public class BlockWBMProfileRemovalSelector extends BlockFeatureRemovalSelector {

	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
	
	@Override
	public String getFeatureId() {
		return "wbm.profile.feature"; //$NON-NLS-1$
	}

	@Override
	public boolean canRemove() {
		return false;
	}
}
