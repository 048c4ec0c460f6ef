package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.ProfileFeatureSelector;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

/**
 * Binds the base profile selector to profile qmesb and feature wbm.esb.profile.feature. Both are
 * set on each call, before delegating.
 */
public class WBMESBProfileFeatureSelector extends ProfileFeatureSelector {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

    public WBMESBProfileFeatureSelector() {
    }

    @Override
    public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
        // Let the base selector evaluate the ESB profile for the WBM ESB profile feature.
    	super.setProfileName("qmesb"); //$NON-NLS-1$
    	super.setFeatureID("wbm.esb.profile.feature"); //$NON-NLS-1$
    	return super.evaluate(ctx);     	
    }
}
