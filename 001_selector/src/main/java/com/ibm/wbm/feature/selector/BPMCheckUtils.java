/*
 * Decides whether an offering may be installed next to a set of other offerings: performChecks
 * blocks the WBMv7_ID offering when any id in WBMv7Check is among the others. BPMLocationCheck
 * passes it already installed offerings, and BPMOfferingCheck passes offerings selected in the
 * same session. PLUGIN_ID and the Messages strings are shared with those callers.
 */
package com.ibm.wbm.feature.selector;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.utils.MultiStatus;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class BPMCheckUtils {
	private static final char NEWLINE = '\n';
	private static final char SPACE = ' ';
	private static final String EMPTY = "";
	private static final String WBMv7_ID = "com.ibm.ws.WBM";
	private static final String BPMPCv75_ID = "com.ibm.ws.WPS75";
	private static final String BPMPSv75_ID = "com.ibm.ws.WBPMPS";
	private static final String BPMStdv75_ID = "com.ibm.ws.WBPMSTD";
	private static final String BPMEntv75_ID = "com.ibm.ws.WBPMEXP";
	private static final String ESBv75_ID = "com.ibm.ws.WESB75";
	private static final String WBMv75_ID = "com.ibm.ws.WBM75";
	/**
	 * One match from this list is enough to block WBMv7_ID, and the order only decides which match
	 * ends the loop; the message is the same whichever one matched.
	 */
	private static final String[] WBMv7Check = { BPMPCv75_ID, BPMPSv75_ID, BPMStdv75_ID, BPMEntv75_ID, ESBv75_ID, WBMv75_ID };
	
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2011."; 
	/** This is the plug-in id for feature.selector plugin*/
	public static final String PLUGIN_ID = "com.ibm.wbm.feature.selector";
	
	/**
	 * Scans the jobs in order and returns the display name of the first non-fix offering whose id
	 * equals name; with no match or an empty array, the result is EMPTY.
	 */
	private static String getOtherOfferingName (String name, IAgentJob[] jobs) {
		String retVal = EMPTY;
		for (int i=0; i<jobs.length; i++) {
			if (jobs[i].getOffering() != null &&
					!(jobs[i].getOffering() instanceof IFix) &&
					jobs[i].getOffering().getIdentity().getId().equals(name)) {
				retVal = jobs[i].getOffering().getName();
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Any name other than WBMv7_ID passes at once. Example: name WBMv7_ID with others holding
	 * ESBv75_ID matches at i=4 and returns the error right there.
	 */
	public static IStatus performChecks (String name,  Vector<String> others) {
		StringBuffer buff = new StringBuffer();
		if (name.equals(WBMv7_ID)) {
			for (int i=0; i<WBMv7Check.length; i++) {
				if (others.contains(WBMv7Check[i])) {
					buff.append(Messages.WBMv7_desc);
					buff.append(SPACE);
					buff.append(Messages.additional_msg);
					buff.append(NEWLINE);
					// All six descriptions are listed whichever id matched, each on its own line,
					// in an order that differs from WBMv7Check.
					buff.append(Messages.BPMPCv75_desc);
					buff.append(NEWLINE);
					buff.append(Messages.BPMPSv75_desc);
					buff.append(NEWLINE);
					buff.append(Messages.ESBv75_desc);
					buff.append(NEWLINE);
					buff.append(Messages.WBMv75_desc);
					buff.append(NEWLINE);
					buff.append(Messages.BPMEntv75_desc);
					buff.append(NEWLINE);
					buff.append(Messages.BPMStdv75_desc);
					String errMsg = NLS.bind(Messages.locationcheck_error, Messages.WBMv7_desc);
					// The parent message names the blocked offering through locationcheck_error,
					// while the child error status carries the conflict list.
					MultiStatus multiStat = new MultiStatus(errMsg, new Status(IStatus.ERROR,  PLUGIN_ID, buff.toString()));
					return multiStat;
				}
			}
		}
		// OK status with a null message.
		return new Status(IStatus.OK, PLUGIN_ID, null);
	}

}
