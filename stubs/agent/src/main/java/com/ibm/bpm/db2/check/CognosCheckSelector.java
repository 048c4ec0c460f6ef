/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.db2.check;

import com.ibm.bpm.feature.selector.SelectorContext;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

/**
 * When the job selects the feature, OK only if an offering whose id holds cognos is installed or
 * in the session.
 */
public abstract class CognosCheckSelector implements ISelectionExpression {

    public abstract String getFeatureID();

    public IStatus evaluate(EvaluationContext ctx) {
        return SelectorContext.requireOffering(ctx, getFeatureID(), "cognos", DB2CheckSelector.PLUGIN_ID);
    }
}
