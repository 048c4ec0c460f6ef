/*
 * Stand-in for the installer agent's API, which is the host that loads the selector plug-ins and
 * can't be had here: only the members that the plug-ins and the other stand-ins call.
 */
package com.ibm.cic.common.core.utils;

import org.eclipse.core.runtime.IStatus;

/**
 * A status with the given message that holds the child and takes its severity.
 */
public class MultiStatus extends org.eclipse.core.runtime.MultiStatus {

    public MultiStatus(String message, IStatus child) {
        super(child.getPlugin(), child.getCode(), new IStatus[] {child}, message, null);
    }
}
