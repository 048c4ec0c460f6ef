/*
 * Runs the inherited CheckBspaceIFixPrereqSelector check for offering com.ibm.ws.WBM at one fixed
 * version.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.CheckBspaceIFixPrereqSelector;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

public class WBMCheckBspaceIFixPrereqSelector extends CheckBspaceIFixPrereqSelector {
	
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2010."; 
	
	public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
		// Both setters run before super.evaluate on every call.
		super.setOfferingID("com.ibm.ws.WBM");
		super.setOfferingVersion("7.0.0.20091129_1736");
		return super.evaluate(ctx);	
	}
}
