package com.ibm.wbm.install.util;

import com.ibm.wbm.install.util.logging.LogUtils;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>The execution engine for IVT</p>
 * 
 */
public class ExecEngine implements ExecShellCommand {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2008." ;

    public ExecEngine() {
        m_pa = new PlatformConstants() ;
    }

    /**
     * <p>Constructor taking the host PLATFORM's constants</p>
     * @param pa PlatformAttributes to use (most likey contains info about the operating system on which we're running).
     */
    public ExecEngine( PlatformAttributes pa ) {
        m_pa = pa ;
    }

    /**
     * <p>Run the command contained in nArgs</p>
     * @param nArgs The commqnd tokens to run
     * @param nTimeout not used; the default process timeout applies.
     * @return -1 on error
     * @see com.ibm.wbm.install.util.ExecShellCommand#execute(java.lang.String[], int)
     */
    public int execute( String[] nArgs, int nTimeout ) {
        final String S_METHOD_NAME = "execute( String[], int )" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;
        
        
        LOGGER.exiting( CN, S_METHOD_NAME ) ;
        // nTimeout is ignored, and the wait always uses N_DEFAULT_PROCESS_TIME_OUT_TIME. Exit is
        // logged before the process runs.
        return spawnProcess( nArgs ) ;
    }
    
    public int execute( Vector vecCommand, int nTimeout ) {
        
        final String S_METHOD_NAME = "executeIncomingArguments( Vector, int )" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;
       
        
        // Every element must be a String; any other type throws ClassCastException here, before
        // anything is launched.
        String[] nArgs = new String[vecCommand.size()] ;
        for (int i = 0; i < vecCommand.size(); i++) {
            nArgs[i] = (String) vecCommand.elementAt(i) ;
        }

        LOGGER.exiting( CN, S_METHOD_NAME ) ;
        return spawnProcess( nArgs ) ;
    }

    /**
     * <p>Get process standard out results.</p>
     * @return null if no process has been run
     * @see com.ibm.wbm.install.util.ExecShellCommand#getProcessStdOut()
     */
    public String getProcessStdOut() {
        final String S_METHOD_NAME = "getProcessStdOut" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;

        if ( m_sOut != null ) {
            LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "The process' standard out follows\n" + m_sOut ) ;
        }

        LOGGER.exiting( CN, S_METHOD_NAME ) ;
        return m_sOut ;
    }

    /**
     * <p>Get process standard error results.</p>
     * @return null if no process has been run
     * @see com.ibm.wbm.install.util.ExecShellCommand#getProcessStdErr()
     */
    public String getProcessStdErr() {
        final String S_METHOD_NAME = "getProcessStdErr" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;

        if ( m_sErr != null ) {
            LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "The process' standard error follows\n" + m_sErr ) ;
        }

        LOGGER.exiting( CN, S_METHOD_NAME ) ;
        return m_sErr ;
    }

    /**
     * <p>Get process return code</p>
     * @return -1 if no process has run to completion
     * @see com.ibm.wbm.install.util.ExecShellCommand#getProcessReturnCode()
     */
    public int getProcessReturnCode() {
        final String S_METHOD_NAME = "getProcessRetCode" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;

        LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "The process' return code was: " + m_nRetVal ) ;

        LOGGER.exiting( CN, S_METHOD_NAME ) ;
        return m_nRetVal ;
    }

    /**
     * <p>Wait for a process to terminate or time out after 30 mins.</p>
     * @param p the Process object to wait for termination
     * @throws InterruptedException if the wait on the process object fails
     */
    protected void doWaitForProcessToTerminateOrTimeOut( final Process p ) throws InterruptedException {
        final String S_METHOD_NAME = "doWaitForProcessToTerminateOrTimeOut" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;

        final ProcessTimeoutThread ptt = new ProcessTimeoutThread( p, N_DEFAULT_PROCESS_TIME_OUT_TIME ) ;
        LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "Starting to time the process" ) ;
        // Timing starts before the blocking waitFor, so the timeout thread is already running
        // while this thread waits.
        ptt.startTiming() ;
        
        //  Wait for the process to terminate
        p.waitFor() ;
        // Reached only if waitFor returns normally; an InterruptedException goes straight to the
        // caller without calling stopTiming.
        ptt.stopTiming() ;
        LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "Stopped timing the process (it was not timed out)" ) ;

        LOGGER.exiting( CN, S_METHOD_NAME ) ;
    }

    /**
     * <p>Spawns the given process, returns the process return code, and updates the
     * state of the m_sOut and m_sErr attributes.</p>
     * @param nArgs the command tokens to run
     * @return an integer meaning: either -1 indicating process execution failure, or the
     * process return code.
     */
    private int spawnProcess( final String[] nArgs ) {
        final String S_METHOD_NAME = "spawnProcess" ;
        LOGGER.entering( CN, S_METHOD_NAME ) ;

        // Print out the command being run
        LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "Launching this command: " + LogUtils.getArrayAsALoggableString( nArgs ) ) ;

        // initialize the return code
        int nReturn = -1 ;
        
        // Execute the process
        try {
            final Process p = Runtime.getRuntime().exec( nArgs ) ;
            LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "The launched process is: " + p.toString() ) ;

            // Collect the data from the process
            final StreamCollectionThread sctStdOut = new StreamCollectionThread( p.getInputStream(), m_pa ) ;
            final StreamCollectionThread sctStdErr = new StreamCollectionThread( p.getErrorStream(), m_pa ) ;

            // Start collecting
            sctStdOut.startCollecting() ;
            sctStdErr.startCollecting() ;

            // Wait for process termination, or timeout
            doWaitForProcessToTerminateOrTimeOut( p ) ;

            // Stop collecting
            sctStdOut.stopCollecting() ;
            // Collection stops only after the wait returns, so the toString calls below see what
            // was gathered up to that point.
            sctStdErr.stopCollecting() ;

            // Set state data
            m_sOut = sctStdOut.toString() ;
            m_sErr = sctStdErr.toString() ;
            // exitValue throws IllegalThreadStateException if the process has not exited; the
            // third catch handles that case.
            m_nRetVal = p.exitValue() ;
            nReturn = m_nRetVal ;

            // Log the return code
            LOGGER.logp( Level.FINE, CN, S_METHOD_NAME, "The process' return code was: " + m_nRetVal + ", the command was: " + LogUtils.getArrayAsALoggableString( nArgs ) ) ;

        } catch( IOException ie ) {
            
            // On any caught failure, m_sOut holds the command and the message and m_sErr holds the
            // stack trace. m_nRetVal is not reset, so getProcessReturnCode can still report an
            // earlier run's code.
            m_sOut = LogUtils.getArrayAsString( nArgs ) + " catch Exception" + "\n"+ie.getMessage();
            m_sErr = LogUtils.getExceptionStackTraceAsString( ie ) ;
            LogUtils.logException( LOGGER, ie ) ;
            nReturn = -1 ;

        } catch( InterruptedException ie ) {
            
            m_sOut = LogUtils.getArrayAsString( nArgs ) + " catch Exception" +"\n"+ie.getMessage();
            m_sErr = LogUtils.getExceptionStackTraceAsString( ie ) ;
            LogUtils.logException( LOGGER, ie ) ;
            nReturn = -1 ;
        } catch( IllegalThreadStateException ie ) {
            
                m_sOut = LogUtils.getArrayAsString( nArgs ) + " catch Exception" + "\n"+ie.getMessage();
                m_sErr = LogUtils.getExceptionStackTraceAsString( ie ) ;
                LogUtils.logException( LOGGER, ie ) ;
                nReturn = -1 ;
        }
        
        LOGGER.exiting( CN, S_METHOD_NAME ) ;
        return nReturn ;
    }


    /**
     * These fields describe only the latest spawnProcess call. Nothing is synchronized, so
     * concurrent runs on one instance overwrite each other's results.
     */
    private String m_sOut = null ;
    private String m_sErr = null ;
    private int m_nRetVal = -1 ;
    private static final Logger LOGGER = Logger.getLogger( "com.ibm.wbm.install.util.ExecEngine" ) ;
    private static final String CN = ExecEngine.class.getName() ;
    private PlatformAttributes m_pa = null ;
}
