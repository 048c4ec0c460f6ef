package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.internal.NLS;
import com.ibm.cic.common.logging.Logger;

import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Allows wbm.esb.profile.feature only when the profile has, or this session selects, either
 * com.ibm.ws.WESB or com.ibm.ws.WPS with wps.server.feature. Otherwise it returns an ERROR status
 * with code 1.
 */
public class WBMESBProfileFeatureSelector2 implements ISelectionExpression {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$

    private static final String PLUGIN_ID = "com.ibm.wbm.feature.selector"; //$NON-NLS-1$
    private static final String WESB_ID = "com.ibm.ws.WESB"; //$NON-NLS-1$
    private static final String WPS_ID = "com.ibm.ws.WPS"; //$NON-NLS-1$
    private static final String WBMESB_PROFILE_FEATURE = "wbm.esb.profile.feature"; //$NON-NLS-1$
    private static final String WPS_SERVER_FEATURE = "wps.server.feature"; //$NON-NLS-1$

    public WBMESBProfileFeatureSelector2() {
        super();
    }

    @Override
    public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
    	Logger.getGlobalLogger().info(this.getClass().getName() + " - evaluate()"); //$NON-NLS-1$
        IAdaptable adaptable = (IAdaptable) ctx;
        IAgentJob job = (IAgentJob) adaptable.getAdapter(IAgentJob.class);
        IAgent agent = (IAgent) adaptable.getAdapter(IAgent.class);

        // The name is looked up in the current job's feature group. It is null when the feature is
        // not found, and it is bound into the message as is.
        String featureName = getFeatureName(job.getOffering().getFeatureGroup());

        IAgentJob[] jobs = (IAgentJob[]) adaptable.getAdapter(IAgentJob[].class);
        // The installed offerings are checked first. The jobs in this session are checked only
        // when nothing qualifying is installed.
        if (isPrereqProductInstalled(ctx, agent) || isPrereqProductSelectedForInstallation(jobs)) {
            return Status.OK_STATUS;
        }

        return new Status(IStatus.ERROR, PLUGIN_ID, 1, NLS.bind(Messages.block_add_wbmesb_feature_message, featureName), null);

    }

    /**
     * True on the first WESB job. A WPS job counts only if its selected features include
     * wps.server.feature. No jobs, or a job without offering, count for nothing.
     */
    private boolean isPrereqProductSelectedForInstallation(IAgentJob[] jobs) {
        for (int i = 0; jobs != null && i < jobs.length; i++) {

            if (jobs[i].getOffering() == null) {
                continue;
            } else if (jobs[i].getOffering().getIdentity().getId().equals(WESB_ID)) {
                return true; // we found WESB offering selected to install
            } else if (jobs[i].getOffering().getIdentity().getId().equals(WPS_ID)) {
                // we found a WPS offering selected to install, now look for WPS server feature
                IFeature[] features = jobs[i].getFeaturesArray();
                for (int j = 0; j < features.length; j++) {
                    if (features[j].getIdentity().getId().equals(WPS_SERVER_FEATURE)) {
                        return true; // we found THE WPS server feature selected to install
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the profile adapted from the context. No profile or a null installed-offerings array
     * means no prerequisite, so it returns false.
     */
    private boolean isPrereqProductInstalled(ISelectionExpression.EvaluationContext ctx, IAgent agent) {
        IProfile profile = getProfile(ctx);
        IOffering[] offerings = profile == null ? null : profile.getInstalledOfferings();

        if (offerings != null) {
            for (int i = 0; i < offerings.length; i++) {
                if (offerings[i].getIdentity().getId().equals(WESB_ID)) {
                    return true; // we found WESB offering installed in the product location
                } else if (offerings[i].getIdentity().getId().equals(WPS_ID)) {
                    // we found a WPS offering installed in the product location, now look for WPS server feature
                    IFeature[] features = agent.getInstalledFeatures(profile, offerings[i]);
                    for (int j = 0; j < features.length; j++) {
                        if (features[j].getIdentity().getId().equals(WPS_SERVER_FEATURE)) {
                            return true; // we found THE WPS server feature installed
                        }
                    }
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Depth-first search: a group's own features are checked before its subgroups, and the first
     * match wins. Returns null when fg is null or nothing matches.
     */
    private String getFeatureName(IFeatureGroup fg) {
        if (fg != null) {
            Iterator<IFeature> iter = fg.getFeatures().iterator();
            while (iter.hasNext()) {
                IFeature feature = iter.next();
                if (feature.getIdentity().getId().equals(WBMESB_PROFILE_FEATURE)) {
                    return feature.getInformation().getName();
                }
            }

            Iterator<IFeatureGroup> subgroups = fg.getGroups().iterator();
            while (subgroups.hasNext()) {
                String str = getFeatureName(subgroups.next());
                if (str != null) {
                    return str;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the context is not adaptable or its adapter is not an IProfile.
     */
    private IProfile getProfile(ISelectionExpression.EvaluationContext ctx) {
        if (!(ctx instanceof IAdaptable)) {
            return null;
        }
        Object ob = ((IAdaptable) ctx).getAdapter(IProfile.class);
        if (!(ob instanceof IProfile)) {
            return null;
        }
        return (IProfile) ob;
    }
}
