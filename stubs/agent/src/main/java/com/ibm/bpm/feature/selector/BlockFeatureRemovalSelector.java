/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.feature.selector;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * ERROR when the feature may not be removed and the job would remove it: it is installed for the
 * job's offering but is not among the job's features.
 */
public abstract class BlockFeatureRemovalSelector implements ISelectionExpression {

    public abstract String getFeatureId();

    public abstract boolean canRemove();

    public IStatus evaluate(EvaluationContext ctx) {
        IAgentJob job = SelectorContext.adapt(ctx, IAgentJob.class);
        if (!canRemove() && job != null && job.getOffering() != null
                && SelectorContext.contains(SelectorContext.adapt(ctx, IAgent.class)
                        .getInstalledFeatures(job.getAssociatedProfile(), job.getOffering()), getFeatureId())
                && !SelectorContext.selects(ctx, getFeatureId())) {
            return new Status(IStatus.ERROR, PLUGIN_ID, "The feature " + getFeatureId() + " cannot be removed.");
        }
        return Status.OK_STATUS;
    }

    static final String PLUGIN_ID = "com.ibm.bpm.feature.selector";
}
