/*
 * Gates a feature's selection: evaluate scans the agent jobs adapted from the evaluation context
 * and returns OK only for a job updating the offering with id WBMv80_ID, otherwise a warning.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class UpgradePathSelector implements ISelectionExpression {

	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; //$NON-NLS-1$
	private static final String WBMv80_ID = "com.ibm.websphere.MON.v85";
	private static final String PLUGIN_ID = "com.ibm.bpm.feature.selector"; //$NON-NLS-1$

	@Override
	public IStatus evaluate(EvaluationContext state) {

		// Allow the feature only when the WBM offering is selected for update;
		// otherwise return a warning status
		IAgentJob[] jobs = (IAgentJob[]) ((IAdaptable) state).getAdapter(IAgentJob[].class);
		if (jobs != null && jobs.length > 0) {
			for (int i = 0; i < jobs.length; i++) {
				// Jobs without an offering are skipped, so getIdentity is never called on null.
				if (jobs[i].getOffering() != null) {
					if (jobs[i].isUpdate() && jobs[i].getOffering().getIdentity().getId().equals(WBMv80_ID)) {
						return Status.OK_STATUS;
					}
				}
			}
		}
		
		// Also reached when the context yields no jobs or an empty array; the code is -1 and no
		// message is given.
		return new Status(IStatus.WARNING, PLUGIN_ID, -1, null, null);
	}

}
