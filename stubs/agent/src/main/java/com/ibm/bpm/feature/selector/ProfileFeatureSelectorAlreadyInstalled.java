/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.feature.selector;

import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * OK when a profile of the name exists.
 */
public class ProfileFeatureSelectorAlreadyInstalled implements ISelectionExpression {

    private String profileName;

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public IStatus evaluate(EvaluationContext ctx) {
        if (SelectorContext.profileExists(ctx, profileName)) {
            return Status.OK_STATUS;
        }
        return new Status(IStatus.ERROR, BlockFeatureRemovalSelector.PLUGIN_ID, "The profile " + profileName + " does not exist.");
    }
}
