/*
 * Runs the inherited already-installed check with the profile name set to qmwas before each
 * evaluation.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.ProfileFeatureSelectorAlreadyInstalled;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

public class WBMProfileFeatureSelectorAlreadyInstalled extends
		ProfileFeatureSelectorAlreadyInstalled {
	public final static String COPYRIGHT = "Copyright IBM Corporation 2009,2011.";
	
	@Override
	public IStatus evaluate(ISelectionExpression.EvaluationContext context) {
		// Set on every call, before delegating, so the inherited evaluate always sees this name.
		super.setProfileName("qmwas");
		return super.evaluate(context);
	}
}
