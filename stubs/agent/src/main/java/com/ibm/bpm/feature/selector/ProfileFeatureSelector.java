/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.feature.selector;

import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * ERROR when the job selects the feature and a profile of the name already exists.
 */
public class ProfileFeatureSelector implements ISelectionExpression {

    private String profileName;
    private String featureID;

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setFeatureID(String featureID) {
        this.featureID = featureID;
    }

    public IStatus evaluate(EvaluationContext ctx) {
        if (SelectorContext.selects(ctx, featureID) && SelectorContext.profileExists(ctx, profileName)) {
            return new Status(IStatus.ERROR, BlockFeatureRemovalSelector.PLUGIN_ID,
                    "The feature " + featureID + " can't be added: the profile " + profileName + " already exists.");
        }
        return Status.OK_STATUS;
    }
}
