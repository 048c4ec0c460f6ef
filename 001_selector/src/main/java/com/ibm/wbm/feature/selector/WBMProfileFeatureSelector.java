package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.ProfileFeatureSelector;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

/**
 * Binds the base profile selector to profile qmwas and feature wbm.profile.feature. Both are set
 * on each call, before delegating.
 */
public class WBMProfileFeatureSelector extends ProfileFeatureSelector {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

    public WBMProfileFeatureSelector() {
    }

    @Override
    public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
        // Let the base selector evaluate the WAS profile for the WBM profile feature.
		super.setProfileName("qmwas"); //$NON-NLS-1$
		super.setFeatureID("wbm.profile.feature"); //$NON-NLS-1$
    	return super.evaluate(ctx);

    }
}
