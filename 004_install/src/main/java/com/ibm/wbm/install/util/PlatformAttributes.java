package com.ibm.wbm.install.util;

/**
 * <p>Platform constants that are used in the installer</p>
 * 
 */
public interface PlatformAttributes {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2008." ;

    // Unknown platform
    public static final int N_UNKNOWN = 0 ;
    public static final String S_UNKNOWN = "" ;

    // Aix platform
    public static final int N_AIX = 1 ;
    /**
     * Every N_ code is paired with the S_ name declared right after it. getCurrentPlatform returns
     * the N_ value, and getCurrentPlatformName returns the matching S_ name.
     */
    public static final String S_AIX = "aix" ;

    // HP platform
    public static final int N_HPUX = 2 ;
    public static final String S_HPUX = "hpux" ;

    // Solaris platform
    public static final int N_SOLARIS = 3 ;
    public static final String S_SOLARIS = "solaris" ;

    // Linux platform
    public static final int N_LINUX = 4 ;
    public static final String S_LINUX = "linux" ;

    // Windows platform
    public static final int N_WINDOWS = 5 ;
    public static final String S_WINDOWS = "windows" ;

    // z/OS platform
    public static final int N_Z_OS = 6 ;
    public static final String S_Z_OS = "zos" ;
    
    //os400 platform (iSeries)
    public static final int N_OS400 = 7 ;
    /**
     * The codes run from 0 to 7 with no gaps, and N_UNKNOWN = 0 is used when no platform matches.
     * A new platform needs both a new N_ code and a new S_ name.
     */
    public static final String S_OS400 = "os400" ;
    
    
    /**
     * <p>Run platform test to determine whether we are running on UNIX.</p>
     * <p>A return of true means that we should assume that the system running the installer
     * uses UNIX like paths and command line semantics.</p>
     * @return true if platform is UNIX; false otherwise
     */
    public boolean isCurrentPlatformUNIX() ;

    /**
     * <p>Run platform test to determine whether the system is Windows</p>
     * @return true if the current platform is Windows; false otherwise.
     */
    public boolean isCurrentPlatformWindows() ;
    
    /**
     * <p>Run platform test to determine whether the system is OS/400</p>
     * @return true if the current platform is OS/400; false otherwise.
     */
    public boolean isCurrentPlatformOS400();
    
    /**
     * <p>This should return an integer constant indicating the current installation platform</p>
     * @return one of the above N_ prefixed variables holding platform info
     */
    public int getCurrentPlatform() ;


    /**
     * <p>This should return a mnemonic of the integer constant indicating the current installation platform</p>
     * @return one of the S_ prefixed variables that represent the current platform.
     */
    public String getCurrentPlatformName() ;

}
