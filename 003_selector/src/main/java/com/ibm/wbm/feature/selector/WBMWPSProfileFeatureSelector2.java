/*
 * Blocks the WPS profile feature with an error status unless a prerequisite exists, either
 * installed in the profile or selected in the current jobs. An offering qualifies if its ID is the
 * WPS one, or if it is a WBPMPS offering that has the WPS server feature. evaluate adapts the
 * context to the current job, the agent and the job array. It then looks up the feature's display
 * name in the job's feature group tree and checks installed offerings before jobs. The name fills
 * the block message only when both checks fail.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.internal.NLS;
import com.ibm.cic.common.logging.Logger;

import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WBMWPSProfileFeatureSelector2 implements ISelectionExpression {
	//Copyright statement.
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2011."; //$NON-NLS-1$
	
	private static final String PLUGIN_ID = "com.ibm.wbm.feature.selector.new"; //$NON-NLS-1$
	
	private static final String WPS_ID =           "com.ibm.ws.WPS75"; //$NON-NLS-1$
	private static final String WBPMPS_ID =        "com.ibm.ws.WBPMPS"; //$NON-NLS-1$

	private static final String WPS_SERVER_FEATURE  =       "wps.server.feature"; //$NON-NLS-1$
	private static final String WBMWPS_PROFILE_FEATURE =    "wbm.wps.profile.feature"; //$NON-NLS-1$
 
	/**
	 * Evaluate selector on input context. If context is acceptable, then this
	 * method will be invoked.
	 * 
	 * @param context
	 *            the context
	 * @return an IStatus
	 */
	public IStatus evaluate(EvaluationContext context) {
		Logger.getGlobalLogger().info(this.getClass().getName() + " - evaluate()"); //$NON-NLS-1$
		
		IAdaptable adaptable = (IAdaptable)context;
		IAgentJob job = (IAgentJob)adaptable.getAdapter(IAgentJob.class);
		IAgent agent = (IAgent) adaptable.getAdapter(IAgent.class);
		
		// Resolved first for the error message; stays null when no feature in the group tree has
		// the WPS profile feature ID.
		String featureName=getFeatureName(job.getOffering().getFeatureGroup());
		
		IAgentJob[] jobs = (IAgentJob[])((IAdaptable)context).getAdapter(IAgentJob[].class);
		
		// The && short-circuits, so the job array is read only when nothing qualifying is
		// installed; for example, an installed WBPMPS offering with the WPS server feature returns
		// OK at once.
		if (!isPrereqProductInstalled(context, agent) && !isPrereqProductSelectedForInstallation(jobs)) {
			IStatus rc=new Status(IStatus.ERROR, PLUGIN_ID, 1,NLS.bind(Messages.block_add_wbmwps_feature_message, featureName), null);
			
			return rc;
		}
		
		return Status.OK_STATUS;
	}
	
	private boolean isPrereqProductSelectedForInstallation(IAgentJob[] jobs) {
		IAgentJob job;
		for (int i = 0; i < jobs.length; i++) {
			job = jobs[i];
			
			// Fix offerings are skipped, so a fix job for the WPS offering does not count as
			// selecting the prerequisite.
			if (job.getOffering() != null && !(job.getOffering() instanceof IFix)) {
				if (job.getOffering().getIdentity().getId().equals(WPS_ID)) {
					return true;
				} 
				else if (job.getOffering().getIdentity().getId().equals(WBPMPS_ID)) {
					// A WBPMPS job counts only when its feature array includes the WPS server
					// feature; otherwise the scan continues.
					IFeature[] features = job.getFeaturesArray();
					for (int j = 0; j < features.length; j++) {
						if (features[j].getIdentity().getId().equals(WPS_SERVER_FEATURE))
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same test as the job scan, but the agent reports which features of an installed WBPMPS
	 * offering are present; fixes are not excluded here.
	 */
	private boolean isPrereqProductInstalled(EvaluationContext context, IAgent agent) {		
		IProfile profile = getProfile(context);
		
		IOffering[] offerings = profile.getInstalledOfferings();
		
		if (offerings != null) {
			for (int i = 0; i < offerings.length; i++) {
				if (offerings[i].getIdentity().getId().equals(WPS_ID)) {
					return true;
				} 
				else  if (offerings[i].getIdentity().getId().equals(WBPMPS_ID)) {
					IFeature[] features = agent.getInstalledFeatures(profile, offerings[i]);
					for (int j = 0; j < features.length; j++) {
						if (features[j].getIdentity().getId().equals(WPS_SERVER_FEATURE))
							return true;
					}
				}
			}
		} else {
			return false;
		}

		return false;
	}
	
	//This method return the Name for the WBM WPS Profile feature
	private String getFeatureName(IFeatureGroup featureGroup)
	{
		// Depth-first: direct features are checked before subgroups in iteration order, and the
		// first match is returned.
		if( featureGroup==null )
			return null;
		
		for(Iterator features = featureGroup.getFeatures().iterator(); features.hasNext();)
		{
			IFeature feature = (IFeature) features.next();
			if(feature.getIdentity().getId().equals(WBMWPS_PROFILE_FEATURE))
				return feature.getInformation().getName();
		}
		
		for (Iterator groups = featureGroup.getGroups().iterator(); groups.hasNext();) {
			String featureName = getFeatureName((IFeatureGroup) groups.next());
			if(featureName!=null)
				return featureName;
		}
		
		return null;
	}
	
	/**
	 * Yields null unless the context is adaptable and its IProfile adapter really is an IProfile.
	 */
	private IProfile getProfile(EvaluationContext context) {
		if (!(context instanceof IAdaptable))
			return null;
		Object profile = ((IAdaptable) context).getAdapter(IProfile.class);
		if (!(profile instanceof IProfile))
			return null;
		return (IProfile) profile;
	}
}
