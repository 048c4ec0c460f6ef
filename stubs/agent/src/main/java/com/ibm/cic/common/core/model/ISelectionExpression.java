/*
 * Stand-in for the installer agent's API, which is the host that loads the selector plug-ins and
 * can't be had here: only the members that the plug-ins and the other stand-ins call.
 */
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression {

    /**
     * What the agent hands to a selector; the agent's context adapts to the agent, the jobs
     * and the profile.
     */
    interface EvaluationContext {
    }

    IStatus evaluate(EvaluationContext context);
}
