/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.feature.selector;

import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * OK when the offering with the id at exactly the version is installed in the profile or is the
 * offering of a job of the session.
 */
public class CheckBspaceIFixPrereqSelector implements ISelectionExpression {

    private String offeringID;
    private String offeringVersion;

    public void setOfferingID(String offeringID) {
        this.offeringID = offeringID;
    }

    public void setOfferingVersion(String offeringVersion) {
        this.offeringVersion = offeringVersion;
    }

    public IStatus evaluate(EvaluationContext ctx) {
        if (SelectorContext.hasOffering(ctx, o -> o.getIdentity().getId().equals(offeringID)
                && offeringVersion.equals(o.getVersion()))) {
            return Status.OK_STATUS;
        }
        return new Status(IStatus.ERROR, BlockFeatureRemovalSelector.PLUGIN_ID,
                "The offering " + offeringID + " " + offeringVersion + " is required.");
    }
}
