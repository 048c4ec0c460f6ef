/*
 * Checks each offering being installed against the offerings already installed in the target
 * profile, using BPMCheckUtils.performChecks. The check passes when the agent is only checking
 * prerequisites, when there are no jobs, when the first job is not an install, or when the profile
 * or its offering array is null. The first non-OK status ends the scan and is returned.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BPMLocationCheck implements ISelectionExpression {
	
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; 
	
	@Override
	public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
		IAdaptable adaptable = (IAdaptable)ctx;
		IAgent agent = (IAgent)adaptable.getAdapter(IAgent.class);
		
		// During a prerequisite check nothing is compared and OK is returned.
		if (!agent.isCheckingPrerequisites()) {
			IAgentJob[] jobs = (IAgentJob[]) adaptable.getAdapter(IAgentJob[].class);
			if( jobs != null && jobs.length > 0){
				// Only jobs[0] decides whether this is an install and which profile is read; every
				// job is checked against that one profile.
				if(jobs[0].isInstall()){
					IProfile prof = jobs[0].getAssociatedProfile();
					if(prof != null){
						IOffering[] offerings = prof.getInstalledOfferings();
						if(offerings != null)
						{
							// Installed offering ids are gathered once and reused for every job.
							Vector<String> allOfferings = new Vector<String> ();
							for(int i=0; i < offerings.length; i++){
								allOfferings.addElement(offerings[i].getIdentity().getId());
							}
							for (int i=0; i<jobs.length; i++) {
								// Fix offerings and jobs without an offering are skipped.
								if (jobs[i].getOffering() != null &&
										!(jobs[i].getOffering() instanceof IFix)) {
									IStatus status = BPMCheckUtils.performChecks(jobs[i].getOffering().getIdentity().getId(),
											allOfferings);	
									if (!status.isOK())
										return status;
								}
							}
						}
					}
				}
			}
		}
		return new Status (IStatus.OK, BPMCheckUtils.PLUGIN_ID, null);
	}
}
