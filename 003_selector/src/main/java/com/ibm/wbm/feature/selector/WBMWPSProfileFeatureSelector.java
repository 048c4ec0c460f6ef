package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.ProfileFeatureSelector;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

public class WBMWPSProfileFeatureSelector extends ProfileFeatureSelector {
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2011."; //$NON-NLS-1$
	
	public WBMWPSProfileFeatureSelector() {
		super();
	}

	@Override
	public IStatus evaluate(ISelectionExpression.EvaluationContext context) {
		// quick way to set the profile name
		super.setProfileName("qmbpmaps");
		// quick way to set the feature id
		super.setFeatureID("wbm.wps.profile.feature");  
		
		// Both values are set on every call before delegating, so each evaluation uses this
		// profile name and feature id.
		return super.evaluate(context);
	}
}
