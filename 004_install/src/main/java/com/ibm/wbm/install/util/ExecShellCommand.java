package com.ibm.wbm.install.util;

import java.util.Vector;

/**
 * <p>Interface through which we execute external processes</p>
 * 
 */
public interface ExecShellCommand {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2008." ;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes and well within int range. ExecEngine
     * applies this value on every run and ignores the nTimeout argument of both execute methods.
     */
    public static final int N_DEFAULT_PROCESS_TIME_OUT_TIME = 1000 * 60 * 30 ;      // timeout after 30 mins

    /**
     * <p>Execute the given commans</p>
     * @param nArgs String array of tokens to run. First index holds the name of the process to launch.
     * @param nTimeout The number of ms to wait for process timeout.
     * @return -1 on failure
     */
    public int execute( String[] nArgs, int nTimeout ) ;

    /**
     * <p>Execute the given commans</p>
     * @param v Vector of command arguments. First index holds the name of the process to launch.
     * @param nTimeout The number of ms to wait for process timeout.
     * @return -1 on failure
     */
    public int execute( Vector v, int nTimeout ) ;

    /**
     * <p>Get last process standard out. You should dump this string to the log.</p>
     * @return null if no process has been run.
     */
    public String getProcessStdOut() ;

    /**
     * <p>Get last process standard error. You should probably do something when > 0</p>
     * @return null if no process has been run.
     */
    public String getProcessStdErr();

    /**
     * <p>Get the process return code.</p>
     * @return -1 if the process failed to launch.
     */
    public int getProcessReturnCode();

}
