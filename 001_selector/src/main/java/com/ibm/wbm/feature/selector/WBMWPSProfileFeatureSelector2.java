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
 * Allows wbm.wps.profile.feature only when com.ibm.ws.WPS with wps.server.feature is installed in
 * the profile or selected in this session. Otherwise it returns an ERROR status with code 1. WESB
 * alone does not qualify.
 */
public class WBMWPSProfileFeatureSelector2 implements ISelectionExpression {

	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
	
	private static final String PLUGIN_ID = "com.ibm.wbm.feature.selector"; //$NON-NLS-1$
	private static final String WPS_ID = "com.ibm.ws.WPS"; //$NON-NLS-1$
	private static final String WPS_SERVER_FEATURE = "wps.server.feature"; //$NON-NLS-1$
	private static final String WBMWPS_PROFILE_FEATURE = "wbm.wps.profile.feature"; //$NON-NLS-1$
	
	public WBMWPSProfileFeatureSelector2 () {
		super();
	}

	
	public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
    	Logger.getGlobalLogger().info(this.getClass().getName() + " - evaluate()"); //$NON-NLS-1$
		IAdaptable adaptable = (IAdaptable)ctx;
		IAgentJob job = (IAgentJob)adaptable.getAdapter(IAgentJob.class);
		IAgent agent = (IAgent)adaptable.getAdapter(IAgent.class);
		
		// This is null when the group tree has no wbm.wps.profile.feature. It is bound into the
		// error message as is.
		String featureName = getFeatureName(job.getOffering().getFeatureGroup());
		
		IAgentJob[] jobs = (IAgentJob[]) adaptable.getAdapter(IAgentJob[].class);
		// The installed offerings are checked first. The session's jobs are consulted only when
		// nothing qualifying is installed.
		if (isPrereqProductInstalled(ctx, agent) || isPrereqProductSelectedForInstallation(jobs)) {
			return Status.OK_STATUS;
		}
		
		return new Status(IStatus.ERROR, PLUGIN_ID, 1, NLS.bind(Messages.block_add_wbmwps_feature_message, featureName), null);
		
	}
	
	/**
	 * A WPS job counts only if wps.server.feature is among its selected features. The offering id
	 * alone is not enough. No jobs, or a job without offering, count for nothing.
	 */
	private boolean isPrereqProductSelectedForInstallation(IAgentJob[] jobs) {
		for (int i=0; jobs != null && i<jobs.length; i++) {

			if (jobs[i].getOffering() == null) {
				continue;
			} else if (jobs[i].getOffering().getIdentity().getId().equals(WPS_ID)) {
				// we found a WPS offering selected to install, now look for WPS server feature
				IFeature[] features = jobs[i].getFeaturesArray();
				for (int j=0; j<features.length; j++) {
					if (features[j].getIdentity().getId().equals(WPS_SERVER_FEATURE)) {
						return true; // we found WPS offering and wps feature selected to install
					}
				}
			}	
		}
		return false;
	}
	
	/**
	 * Installed features come from the agent for the adapted profile. No profile or a null
	 * offerings array returns false.
	 */
	private boolean isPrereqProductInstalled(
			ISelectionExpression.EvaluationContext ctx, IAgent agent) {
		IProfile profile = getProfile(ctx);
		IOffering[] offerings = profile == null ? null : profile.getInstalledOfferings();
		
		if (offerings != null) {
			for (int i=0; i<offerings.length; i++) {
				if (offerings[i].getIdentity().getId().equals(WPS_ID)) {
					// we found a WPS offering installed in product location, now look for wps server feature
					IFeature[] features = agent.getInstalledFeatures(profile, offerings[i]);
					for (int j=0; j<features.length; j++) {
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
	 * Depth-first search: direct features come before subgroups, and the first match wins. Returns
	 * null if fg is null or nothing matches.
	 */
	private String getFeatureName (IFeatureGroup fg) {
		if (fg != null) {
			Iterator<IFeature> iter = fg.getFeatures().iterator();
			while (iter.hasNext()) {
				IFeature feature = iter.next();
				if (feature.getIdentity().getId().equals(WBMWPS_PROFILE_FEATURE)) {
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
	 * Returns null unless the context is adaptable and yields an IProfile.
	 */
	private IProfile getProfile(ISelectionExpression.EvaluationContext ctx)
	{
		 if(!(ctx instanceof IAdaptable))
			 return null;
		 Object ob = ((IAdaptable)ctx).getAdapter(IProfile.class);
		 if(!(ob instanceof IProfile))
			 return null;
		 return(IProfile)ob;
	}
}
