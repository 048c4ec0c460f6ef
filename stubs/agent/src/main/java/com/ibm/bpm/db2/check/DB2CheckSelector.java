/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.db2.check;

import com.ibm.bpm.feature.selector.SelectorContext;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * When DB2 is required and the job selects the feature, OK only if an offering whose id holds
 * DB2 is installed or in the session.
 */
public abstract class DB2CheckSelector implements ISelectionExpression {

    public abstract boolean getIsDB2Required();

    public abstract String getFeatureID();

    public IStatus evaluate(EvaluationContext ctx) {
        if (!getIsDB2Required()) {
            return Status.OK_STATUS;
        }
        return SelectorContext.requireOffering(ctx, getFeatureID(), "DB2", PLUGIN_ID);
    }

    static final String PLUGIN_ID = "com.ibm.bpm.db2.check";
}
