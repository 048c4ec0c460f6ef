package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * 
 * Selector that accepts the context only when WBM 7.5 is being updated.
 */
public class UpgradePathSelector implements ISelectionExpression {
	/**
	 * Copyright statement.
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; //$NON-NLS-1$
	
	private static final String WBMv75_ID = "com.ibm.ws.WBM75"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.bpm.feature.selector.new"; //$NON-NLS-1$

	/**
	 * Evaluate selector on input context.
	 * 
	 * @param context
	 *            the context
	 * @return OK if a WBM 7.5 update job is present, otherwise a warning
	 */
	public IStatus evaluate(EvaluationContext context) {
		// Asks the context for all agent jobs; a null or empty array falls through to the warning.
		IAgentJob[] jobs = (IAgentJob[])((IAdaptable)context).getAdapter(IAgentJob[].class);
		
		if (jobs != null && jobs.length > 0) {
			for (int i = 0; i < jobs.length; i++ ) {
				// Only an update job for the exact WBM 7.5 offering id matches; install jobs and
				// jobs without an offering are skipped.
				if (jobs[i].getOffering() != null && jobs[i].isUpdate() 
						&& jobs[i].getOffering().getIdentity().getId().equals(WBMv75_ID)) {
					return Status.OK_STATUS;
				}
			}
		}
		
		// A warning rather than an error, with code -1 and no message or exception.
		return new Status(IStatus.WARNING, PLUGIN_ID, -1, null, null);
	}
}
