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
 * This selection rule will block the selection and modification of the WBM WPS
 * profile feature if there no WPS profile create to add the feature to.
 */
public class WBMWPSProfileFeatureSelector2 implements ISelectionExpression {
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2009, 2011."; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.wbm.feature.selector.v85"; //$NON-NLS-1$

	private static final String WPS_ID = "com.ibm.bpm.ADV.v85"; //$NON-NLS-1$
	private static final String WBPMPS_ID = "com.ibm.bpm.PS.v85"; //$NON-NLS-1$
	private static final String WPS_SERVER_FEATURE = "wps.server.feature"; //$NON-NLS-1$
	private static final String WBMWPS_PROFILE_FEATURE = "wbm.wps.profile.feature"; //$NON-NLS-1$

	/**
	 * Installed offerings are checked first, then the jobs in this session. Either one holding a
	 * prerequisite is enough. Otherwise an ERROR with code 1 is returned, with a message naming
	 * the feature.
	 */
	public IStatus evaluate(EvaluationContext state) {
		Logger.getGlobalLogger().info(getClass().getName() + " - evaluate()"); //$NON-NLS-1$
		boolean prereq_found = false;

		IAdaptable adaptable = (IAdaptable) state;
		IAgentJob job = (IAgentJob) adaptable.getAdapter(IAgentJob.class);
		IAgent agent = (IAgent) adaptable.getAdapter(IAgent.class);
		// The name is only used in the error message. It can be null if no feature with
		// WBMWPS_PROFILE_FEATURE exists in the group tree.
		String wbm_wps_feature_name = getFeatureName(job.getOffering()
				.getFeatureGroup());

		IAgentJob[] jobs = (IAgentJob[]) ((IAdaptable) state)
				.getAdapter(IAgentJob[].class);

		prereq_found = isPrereqProductInstalled(state, agent);
		if (prereq_found) {
			return Status.OK_STATUS;
		} else {
			// check to see if WPS is being installed

			if (!prereq_found) {
				prereq_found = isPrereqProductSelectedForInstallation(jobs);
			}

			if (prereq_found) {
				return Status.OK_STATUS;
			} else {
				return new Status(
						IStatus.ERROR,
						PLUGIN_ID,
						1,
						NLS.bind(
								com.ibm.wbm.feature.selector.Messages.block_add_wbmwps_feature_message,
								wbm_wps_feature_name), null);
			}
		}
	}

	/**
	 * check to see if WPS is being installed
	 * 
	 * @param jobs
	 * @return
	 */
	private boolean isPrereqProductSelectedForInstallation(IAgentJob[] jobs) {
		for (int i = 0; i < jobs.length; i++) {

			// Only WPS_ID counts here as a whole offering. Unlike the ESB selector, a WESB
			// offering does not allow this feature.
			if (jobs[i].getOffering().getIdentity().getId().equals(WPS_ID)) {
				return true;
			} else if (jobs[i].getOffering().getIdentity().getId()
					.equals(WBPMPS_ID)) {
				// A WBPMPS_ID offering counts only if its job selects WPS_SERVER_FEATURE.
				IFeature[] features = jobs[i].getFeaturesArray();
				for (int j = 0; j < features.length; j++) {
					if (features[j].getIdentity().getId()
							.equals(WPS_SERVER_FEATURE)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * check to see if WPS are previously installed
	 * 
	 * @param state
	 * @param agent
	 * @return
	 */
	private boolean isPrereqProductInstalled(EvaluationContext state,
			IAgent agent) {
		IProfile profile = getProfile(state);
		IOffering[] offerings = profile.getInstalledOfferings();
		// A profile with no installed offerings has no prerequisite.
		if (offerings != null) {
			for (int i = 0; i < offerings.length; i++) {
				if (offerings[i].getIdentity().getId().equals(WPS_ID)) {
					return true;
				} else if (offerings[i].getIdentity().getId()
						.equals(WBPMPS_ID)) {
					// For WBPMPS_ID, the features installed in this profile decide the result, not
					// the offering alone.
					IFeature[] features = agent.getInstalledFeatures(profile,
							offerings[i]);
					for (int j = 0; j < features.length; j++) {
						if (features[j].getIdentity().getId()
								.equals(WPS_SERVER_FEATURE)) {
							return true;
						}
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Gets the internal NLS name of the feature
	 * 
	 * @param group
	 * @return
	 */
	private String getFeatureName(IFeatureGroup group) {
		// Search is depth first. Direct features are checked before subgroups, and the first match
		// wins. The result is null when the group is null or holds no match.
		if (group != null) {
			Iterator i = group.getFeatures().iterator();
			while (i.hasNext()) {
				IFeature f = (IFeature) i.next();
				if (f.getIdentity().getId().equals(WBMWPS_PROFILE_FEATURE)) {
					return f.getInformation().getName();
				}
			}
			i = group.getGroups().iterator();
			while (i.hasNext()) {
				String s = getFeatureName((IFeatureGroup) i.next());
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the profile from the evaluation context, or null if it has none.
	 */
	private IProfile getProfile(EvaluationContext state) {
		if (!(state instanceof IAdaptable))
			return null;
		Object o = ((IAdaptable) state).getAdapter(IProfile.class);
		if (!(o instanceof IProfile))
			return null;
		return (IProfile) o;
	}
}
