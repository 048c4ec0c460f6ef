/*
 * Runs the inherited already-installed check with the profile name set to qmbpmaps before each
 * evaluation.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.ProfileFeatureSelectorAlreadyInstalled;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

public class WBMWPSProfileFeatureSelectorAlreadyInstalled extends
		ProfileFeatureSelectorAlreadyInstalled {
	public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2011.";
	
	@Override
	public IStatus evaluate(ISelectionExpression.EvaluationContext context) {
		// The name must be set before delegating, because the inherited evaluate runs with
		// whatever name is set at that moment.
		super.setProfileName("qmbpmaps");
		return super.evaluate(context);
	}
}
