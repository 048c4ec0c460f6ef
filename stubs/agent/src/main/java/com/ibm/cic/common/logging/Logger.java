/*
 * Stand-in for the installer agent's API, which is the host that loads the selector plug-ins and
 * can't be had here: only the members that the plug-ins and the other stand-ins call.
 */
package com.ibm.cic.common.logging;

public class Logger {

    private static final Logger GLOBAL = new Logger(java.util.logging.Logger.getGlobal());

    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public static Logger getGlobalLogger() {
        return GLOBAL;
    }

    public void info(String message) {
        logger.info(message);
    }
}
