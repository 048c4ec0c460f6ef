/*
 * Checks the current job's offering against the other non-fix offerings selected in the same
 * session, using BPMCheckUtils.performChecks. A missing current job, an empty job list or a
 * non-install job passes.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BPMOfferingCheck implements ISelectionExpression {
	
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; 
	
	public IStatus evaluate(ISelectionExpression.EvaluationContext ctx) {
		IAdaptable adaptable = (IAdaptable)ctx;
		IAgentJob cJob = (IAgentJob)adaptable.getAdapter(IAgentJob.class);
		IAgentJob[] jobs = (IAgentJob[]) adaptable.getAdapter(IAgentJob[].class);
		if( jobs != null && jobs.length > 0){
			if(cJob != null){
				String targetOffering = cJob.getOffering().getIdentity().getId();
				if(cJob.isInstall()){
					Vector<String> others = new Vector<String>();
					for(int i=0; i < jobs.length; i++){
						if(jobs[i].getOffering() != null && !(jobs[i].getOffering() instanceof IFix))
						{
							// The target's own id is left out, so an offering never conflicts with
							// itself. Repeated ids may be added twice, which contains() tolerates.
							if (!jobs[i].getOffering().getIdentity().getId().equals(targetOffering)) {
								others.add(jobs[i].getOffering().getIdentity().getId());
							}
						}
					}		
					// The result, OK or error, is returned unchanged.
					return BPMCheckUtils.performChecks(targetOffering, others);
				}
			}
		}
		return new Status(IStatus.OK, BPMCheckUtils.PLUGIN_ID, null);
	}
}
