/*
 * Stand-in for the base selectors of another plug-in, which can't be had here: a small working
 * replacement with only the members that the selector plug-ins call, answering from the context.
 */
package com.ibm.bpm.feature.selector;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext;

import java.io.File;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * What the base selectors read from the agent's context.
 */
public class SelectorContext {

    public static <T> T adapt(EvaluationContext ctx, Class<T> type) {
        return ((IAdaptable) ctx).getAdapter(type);
    }

    /** True when one of the features has the id. */
    public static boolean contains(IFeature[] features, String featureId) {
        for (IFeature feature : features) {
            if (feature.getIdentity().getId().equals(featureId)) {
                return true;
            }
        }
        return false;
    }

    /** True when the job being evaluated selects the feature. */
    public static boolean selects(EvaluationContext ctx, String featureId) {
        IAgentJob job = adapt(ctx, IAgentJob.class);
        return job != null && contains(job.getFeaturesArray(), featureId);
    }

    /** True when an offering that passes the test is installed in the profile or is the offering of a job of the session. */
    public static boolean hasOffering(EvaluationContext ctx, Predicate<IOffering> test) {
        for (IOffering offering : adapt(ctx, IProfile.class).getInstalledOfferings()) {
            if (test.test(offering)) {
                return true;
            }
        }
        for (IAgentJob job : adapt(ctx, IAgentJob[].class)) {
            if (job.getOffering() != null && test.test(job.getOffering())) {
                return true;
            }
        }
        return false;
    }

    /** True when the folder profiles/<name> exists under the profile's installation directory. */
    public static boolean profileExists(EvaluationContext ctx, String profileName) {
        File profiles = new File(adapt(ctx, IProfile.class).getInstallLocation(), "profiles");
        return new File(profiles, profileName).isDirectory();
    }

    /** When the job selects the feature, OK only if an offering whose id holds the word (any case) is installed or in the session. */
    public static IStatus requireOffering(EvaluationContext ctx, String featureId, String word, String pluginId) {
        if (selects(ctx, featureId)
                && !hasOffering(ctx, o -> o.getIdentity().getId().toLowerCase().contains(word.toLowerCase()))) {
            return new Status(IStatus.ERROR, pluginId, "The feature " + featureId + " requires an offering " + word + ".");
        }
        return Status.OK_STATUS;
    }
}
