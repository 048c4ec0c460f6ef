package com.ibm.wbm.install.util;

import com.ibm.wbm.install.util.logging.LogUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class to time a process out, destroying it if it has not finished within the timeout period.
 */
public class ProcessTimeoutThread extends Thread
{

    /**
     * @param processToTimeout The process to destroy on timeout.
     * @param nTimeoutPeriod The timeout period in milliseconds.
     */
    public ProcessTimeoutThread(Process processToTimeout, int nTimeoutPeriod)
    {

        // Timing does not begin here; startTiming starts the thread. processToTimeout must not be
        // null, as its toString is logged.
        LOGGER.entering(ProcessTimeoutThread.class.getName(), "ProcessTimeoutThread");
        
        LOGGER.logp(Level.FINER, S_CLASS_NAME, "ProcessTimeoutThread", "The process to timeout is: " + processToTimeout.toString() + ", the timeout period is: " + nTimeoutPeriod);           
        
        m_processToTimeout = processToTimeout;
        m_nTimeoutPeriod = nTimeoutPeriod;
        
        LOGGER.exiting(ProcessTimeoutThread.class.getName(), "ProcessTimeoutThread");
        
    }
    
    /**
     * Wait for the timeout period and time the process out.
     */
    @Override
    public void run()
    {

        LOGGER.entering(ProcessTimeoutThread.class.getName(), "run");
        
        int nTimeWaited = 0;
        // Polls every N_DEFAULT_SLEEP (5) ms and counts sleeps rather than clock time, so a 1000
        // ms period takes 200 sleeps. A period of 0 or less skips the wait and goes straight to
        // the destroy check. An interrupted sleep is logged and not counted, so an interrupt does
        // not end the wait.
        while (!m_fStopTimingProcess && m_nTimeoutPeriod > nTimeWaited) {
            try {
                Thread.sleep(ProcessTimeoutThread.N_DEFAULT_SLEEP);
                nTimeWaited += ProcessTimeoutThread.N_DEFAULT_SLEEP;
            }
            catch (InterruptedException ie) {
                LogUtils.logException(LOGGER, ie);
            }
        }

        // Destroy the process if it has not completed. The process is read before the flag, as
        // stopTiming sets the flag before it clears the process.
        Process processToTimeout = m_processToTimeout;
        if (!m_fStopTimingProcess) {
            LOGGER.logp(Level.WARNING, S_CLASS_NAME, "run", "Process " + processToTimeout.toString() + " timed out, destroying it");
            processToTimeout.destroy();
        }
        
        LOGGER.exiting(ProcessTimeoutThread.class.getName(), "run");
        
    }   
    
    public void startTiming()
    {

        LOGGER.entering(ProcessTimeoutThread.class.getName(), "startTiming");
        // The flag must be cleared before start(), because run returns at once without destroying
        // anything while it is true. A thread starts only once, so a second call throws
        // IllegalThreadStateException.
        m_fStopTimingProcess= false;
        this.start();
        LOGGER.exiting(ProcessTimeoutThread.class.getName(), "startTiming");
        
    }

    public void stopTiming()
    {

        LOGGER.entering(ProcessTimeoutThread.class.getName(), "stopTiming");
        // run sees this at its next poll and ends without destroying the process.
        m_fStopTimingProcess = true;
        m_processToTimeout = null;
        LOGGER.exiting(ProcessTimeoutThread.class.getName(), "stopTiming");
        
    }    

    private volatile Process m_processToTimeout = null;
    private int m_nTimeoutPeriod = 0;
    /**
     * Starts true, so run, if started without startTiming, returns without destroying anything.
     */
    private volatile boolean m_fStopTimingProcess = true;
    
    private static final int N_DEFAULT_SLEEP = 5;
    
    private static final Logger LOGGER = Logger.getLogger("com.ibm.wbm.install.util.ProcessTimeoutThread"); 
    private static final String S_CLASS_NAME = ProcessTimeoutThread.class.getName();
    
   public static final String COPYRIGHT = "Copyright IBM Corporation 2008.";

}
