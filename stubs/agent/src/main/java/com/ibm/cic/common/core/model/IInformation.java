/*
 * Stand-in for the installer agent's API, which is the host that loads the selector plug-ins and
 * can't be had here: only the members that the plug-ins and the other stand-ins call.
 */
package com.ibm.cic.common.core.model;

public interface IInformation {

    String getName();
}
