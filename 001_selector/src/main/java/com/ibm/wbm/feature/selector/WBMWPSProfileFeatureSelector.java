package com.ibm.wbm.feature.selector;

import com.ibm.bpm.feature.selector.ProfileFeatureSelector;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

/**
 * Binds the base profile selector to profile qmwps and feature wbm.wps.profile.feature. Both are
 * set on each call, before delegating.
 */
public class WBMWPSProfileFeatureSelector extends ProfileFeatureSelector {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

    public WBMWPSProfileFeatureSelector() {
    }

    @Override
    public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
        // Let the base selector evaluate the WPS profile for the WBM WPS profile feature.
    	super.setProfileName("qmwps"); //$NON-NLS-1$
    	super.setFeatureID("wbm.wps.profile.feature"); //$NON-NLS-1$
    	return super.evaluate(ctx);
    }
}
