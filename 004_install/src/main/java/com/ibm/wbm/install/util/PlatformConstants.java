package com.ibm.wbm.install.util;

import com.ibm.wbm.install.util.logging.LogUtils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Platform-dependent names, commands and encodings, chosen from the os.name system property.
 * Detection happens once and is cached in a static field, so every instance sees the same
 * platform.
 */
public class PlatformConstants implements PlatformAttributes {

    /**
     * 
     * Return the file system separator of the current platform; for e.g.: 
     * UNIX returns: /
     * Windows returns: \
     * 
     * @return The file system separator.
     */
    public String getFileSystemPathSeparator()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getFileSystemPathSeparator");        
        LOGGER.exiting(PlatformConstants.class.getName(), "getFileSystemPathSeparator");

        // Taken from the running JVM rather than from getCurrentPlatform, so it holds even on an
        // unrecognized platform.
        return File.separator;

    }

    /**
     * 
     * Return the platform specific commands needed to delegate the running of a String as a command
     * to a shell. For example:
     * UNIX is: {"sh", "-c"}
     * Windows is: {"cmd.exe", "/c"}
     * 
     * @return A platform specific execute in shell prefix.
     */
    public String[] getShellExecPrefixForCurrentPlatform()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getShellExecPrefixForCurrentPlatform");        
        // Each check calls getCurrentPlatform, which is cached after the first call. The shared
        // static arrays are returned as they are, so callers must not modify them.
        if (isCurrentPlatformUNIX()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getShellExecPrefixForCurrentPlatform", "Platform is UNIX, returning " + LogUtils.getArrayAsALoggableString(PlatformConstants.AS_SHELL_EXEC_UNIX) + " as shell exec prefix");
            LOGGER.exiting(PlatformConstants.class.getName(), "getShellExecPrefixForCurrentPlatform");
            return PlatformConstants.AS_SHELL_EXEC_UNIX;
        }
        else if (isCurrentPlatformWindows()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getShellExecPrefixForCurrentPlatform", "Platform is Windows, returning " + LogUtils.getArrayAsALoggableString(PlatformConstants.AS_SHELL_EXEC_WIN) + " as shell exec prefix");
            LOGGER.exiting(PlatformConstants.class.getName(), "getShellExecPrefixForCurrentPlatform");
            return PlatformConstants.AS_SHELL_EXEC_WIN;
        }
        else if (isCurrentPlatformOS400()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getShellExecPrefixForCurrentPlatform", "Platform is OS/400, returning " + LogUtils.getArrayAsALoggableString(PlatformConstants.AS_SHELL_EXEC_OS400) + " as shell exec prefix");
            LOGGER.exiting(PlatformConstants.class.getName(), "getShellExecPrefixForCurrentPlatform");
            return PlatformConstants.AS_SHELL_EXEC_OS400;
        }
        else {
            LOGGER.logp(Level.WARNING, S_CLASS_NAME, "getShellExecPrefixForCurrentPlatform", "Platform not known (neither UNIX nor Windows) returning an empty string for shell exec prefix");
            LOGGER.exiting(PlatformConstants.class.getName(), "getShellExecPrefixForCurrentPlatform");
            // A zero-length array, so a caller that puts it in front of a command leaves the
            // command as it is.
            return AS_EMPTY;
        }

    }

    /**
     *  
     *  Check if we are currently running on a UNIX system.
     * 
     * @return true if we are running on a UNIX system, false otherwise.
     */
    public boolean isCurrentPlatformUNIX()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "isCurrentPlatformUNIX");        
        int nCurrentPlatform = getCurrentPlatform();
        // z/OS counts as UNIX here. OS/400 does not, although elsewhere it gets the same shell
        // prefix and the same ${} variable form. An unknown platform gives false.
        if (nCurrentPlatform == PLATFORM_AIX || nCurrentPlatform == PLATFORM_HPUX || nCurrentPlatform == PLATFORM_SOLARIS || nCurrentPlatform == PLATFORM_LINUX || nCurrentPlatform == PLATFORM_ZOS) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "isCurrentPlatformUNIX", "Current platform was detected as a UNIX system");
            LOGGER.exiting(PlatformConstants.class.getName(), "isCurrentPlatformUNIX");
            return true;
        }
        else {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "isCurrentPlatformUNIX", "Current platform was not detected as a UNIX system");
            LOGGER.exiting(PlatformConstants.class.getName(), "isCurrentPlatformUNIX");
            return false;
        }

    }

    /**
     * 
     *  Check if we are currently running on a Windows system.
     * 
     * @return true if we are running on a Windows system, false otherwise.
     */
    public boolean isCurrentPlatformWindows()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "isCurrentPlatformWindows");        
        int nCurrentPlatform = getCurrentPlatform();
        if (nCurrentPlatform == PLATFORM_WINDOWS) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "isCurrentPlatformWindows", "Current platform was detected as a Windows system");
            LOGGER.exiting(PlatformConstants.class.getName(), "isCurrentPlatformWindows");
            return true;
        }
        else {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "isCurrentPlatformWindows", "Current platform was not detected as a Windows system");
            LOGGER.exiting(PlatformConstants.class.getName(), "isCurrentPlatformWindows");
            return false;
        }

    }

    /**
     * 
     *  Check if we are currently running on a AS/400 system.
     * 
     * @return true if we are running on a AS/400 system, false otherwise.
     */
    public boolean isCurrentPlatformOS400()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "isCurrentPlatformOS400");        
        int nCurrentPlatform = getCurrentPlatform();
        if (nCurrentPlatform == PLATFORM_OS400) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "isCurrentPlatformOS400", "Current platform was detected as a OS/400 system");
            LOGGER.exiting(PlatformConstants.class.getName(), "isCurrentPlatformOS400");
            return true;
        }
        else {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "isCurrentPlatformOS400", "Current platform was not detected as a OS/400 system");
            LOGGER.exiting(PlatformConstants.class.getName(), "isCurrentPlatformOS400");
            return false;
        }

    }


    /**
     * 
     * Get the name of the WS admin runner script for the current platform 
     * 
     * @return the name of the WS admin runner script for the current platform.
     *         wsadmin.sh is returned for UNIX variants, wsadmin for OS/400 and wsadmin.bat otherwise.
     */
    public String getWSAdminInterpretorName()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getWSAdminInterpretorName");
        
        // Anything that is neither UNIX nor OS/400, including an unknown platform, falls through
        // to the Windows script name.
        if (isCurrentPlatformUNIX()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getWSAdminInterpretorName", "Assuming the wsadmin interperetor to be " + S_WSADMIN_UNIX + " as the current platform was detected to be UNIX");
            LOGGER.exiting(PlatformConstants.class.getName(), "getWSAdminInterpretorName");
            return S_WSADMIN_UNIX;
        }
        else if (isCurrentPlatformOS400()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getWSAdminInterpretorName", "Assuming the wsadmin interperetor to be " + PlatformConstants.S_WSADMIN_OS400 + " as the current platform was detected to be OS/400");
            LOGGER.exiting(PlatformConstants.class.getName(), "getWSAdminInterpretorName");
            return PlatformConstants.S_WSADMIN_OS400;
        }
        else {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getWSAdminInterpretorName", "Assuming the wsadmin interperetor to be " + S_WSADMIN_WINDOWS + " as the current platform was detected to be Windows");
            LOGGER.exiting(PlatformConstants.class.getName(), "getWSAdminInterpretorName");
            return S_WSADMIN_WINDOWS;
        }

    }

    /**
     * 
     * Get the name of the ANT script for the current platform 
     * 
     * @return the name of the ANT script for the current platform.
     *         ant is returned for UNIX variants and OS/400, ant.bat is returned otherwise.
     */
    public String getANTInterpretorName()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getANTInterpretorName");
        
        // Same order as getWSAdminInterpretorName, so an unknown platform gets ant.bat.
        if (isCurrentPlatformUNIX()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getANTInterpretorName", "Assuming the ANT interperetor to be " + S_ANT_UNIX + " as the current platform was detected to be UNIX");
            LOGGER.exiting(PlatformConstants.class.getName(), "getANTInterpretorName");
            return S_ANT_UNIX;
        }
        else if (isCurrentPlatformOS400()) {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getANTInterpretorName", "Assuming the ANT interperetor to be " + PlatformConstants.S_ANT_OS400 + " as the current platform was detected to be OS/400");
            LOGGER.exiting(PlatformConstants.class.getName(), "getANTInterpretorName");
            return PlatformConstants.S_ANT_OS400;
        }
        else {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "getANTInterpretorName", "Assuming the ANT interperetor to be " + S_ANT_WINDOWS + " as the current platform was detected to be Windows");
            LOGGER.exiting(PlatformConstants.class.getName(), "getANTInterpretorName");
            return S_ANT_WINDOWS;
        }

    }

    /**
     * 
     * Determines the platform under which we are being run under. The following are 
     * possible platform number returns:
     * PLATFORM_UNKOWN = 0
     * PLATFORM_AIX = 1
     * PLATFORM_HPUX = 2
     * PLATFORM_SOLARIS = 3
     * PLATFORM_LINUX = 4
     * PLATFORM_WINDOWS = 5
     * PLATFORM_ZOS = 6
     * PLATFORM_OS400 = 7
     * 
     * @return A platform number.
     */
    public int getCurrentPlatform()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getCurrentPlatform");        
        // After the first call the result is cached in the static nPlatformNumber. N_UNDEFINED
        // (-1) marks "not yet detected", so an unknown platform (0) is cached like any other and
        // os.name is not read again on later calls.
        if (nPlatformNumber != PlatformConstants.N_UNDEFINED) {
            return nPlatformNumber;
        }
        else {
            // os.name is lowercased because every pattern is lowercase. Pattern.matches must match
            // the whole string, so the ^.* and .*$ wrappers turn each pattern into a "contains"
            // test. The first match wins: "Windows XP" becomes "windows xp" and yields
            // PLATFORM_WINDOWS, while "Mac OS X" matches nothing and yields PLATFORM_UNKOWN.
            String sJavaOSVersion = System.getProperty(PlatformConstants.S_JAVA_OS_PROPERTY).toLowerCase();
            if (Pattern.matches(S_AIX_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as AIX");
                nPlatformNumber = PLATFORM_AIX;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_AIX;
            }
            else if (Pattern.matches(S_HPUX_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as HP-UX");
                nPlatformNumber = PLATFORM_HPUX;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_HPUX;
            }
            else if (Pattern.matches(S_SOLARIS_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as Solaris");
                nPlatformNumber = PLATFORM_SOLARIS;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_SOLARIS;
            }
            else if (Pattern.matches(S_LINUX_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as Linux");
                nPlatformNumber = PLATFORM_LINUX;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_LINUX;
            }
            else if (Pattern.matches(S_WINDOWS_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as Windows");
                nPlatformNumber = PLATFORM_WINDOWS;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_WINDOWS;
            }
            else if (Pattern.matches(S_Z_OS_PATTERN, sJavaOSVersion) || Pattern.matches(S_OS390_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as zOS");
                nPlatformNumber = PLATFORM_ZOS;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_ZOS;
            }
            else if (Pattern.matches(S_OS400_PATTERN, sJavaOSVersion)) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatform", "Current platform was detected as OS/400");
                nPlatformNumber = PLATFORM_OS400;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_OS400;
            }
            else {
                LOGGER.logp(Level.WARNING, S_CLASS_NAME, "getCurrentPlatform", "Current platform could not be detected as any known platform");
                // Cached like a known result, so later calls return PLATFORM_UNKOWN without
                // re-reading os.name.
                nPlatformNumber = PLATFORM_UNKOWN;
                LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatform");
                return PLATFORM_UNKOWN;
            }
        }

    }

    /**
     * Get the current platform name.
     * 
     * @return the name of the current platform: aix, hpux, solaris, linux, zos, os400 or windows.
     *         If the current platform is not recognized a "" is returned.
     */
    public String getCurrentPlatformName() {
        LOGGER.entering(PlatformConstants.class.getName(), "getCurrentPlatformName");        
        String sName = null;
        // Any value other than the seven known platform numbers yields "", never null.
        switch(this.getCurrentPlatform()) {
            case PlatformConstants.PLATFORM_AIX:
                sName = "aix";
                break;
            case PlatformConstants.PLATFORM_HPUX:
                sName = "hpux";
                break;
            case PlatformConstants.PLATFORM_SOLARIS:
                sName = "solaris";
                break;
            case PlatformConstants.PLATFORM_LINUX:
                sName = "linux";
                break;
            case PlatformConstants.PLATFORM_WINDOWS:
                sName = "windows";
                break;
            case PlatformConstants.PLATFORM_ZOS:
                sName = "zos";
                break;
            case PlatformConstants.PLATFORM_OS400:
                sName = "os400";
                break;
            case PlatformConstants.PLATFORM_UNKOWN:
            default:
                sName = "";
                break;
        }
        LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentPlatformName", "The current platform was determined to be: " + sName);
        LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentPlatformName");
        return sName;
    }
    
    /**
     * 
     * converts an incoming string to a shell variable for the current platform; 
     * for UNIX it is bracketed with $, {, } and for Windows it is bracketed
     * by %.
     * 
     * @param sVariable The variable to be converted.
     * @return A platform specific shell variable.
     */
    public String convertToShellVariable(String sVariable)
    {

        LOGGER.entering(PlatformConstants.class.getName(), "convertToShellVariable");
        
        // OS/400 uses the UNIX form. "JAVA_HOME" becomes "${JAVA_HOME}" there and "%JAVA_HOME%" on
        // Windows; on an unknown platform the name is returned unchanged.
        if (isCurrentPlatformUNIX() || isCurrentPlatformOS400()) {
            LOGGER.exiting(PlatformConstants.class.getName(), "convertToShellVariable");
            return S_DOLLAR + S_UNIX_SHELL_VARIABLE_BRACKET_START + sVariable + S_UNIX_SHELL_VARIABLE_BRACKET_STOP;
        }
        else if (isCurrentPlatformWindows()) {
            LOGGER.exiting(PlatformConstants.class.getName(), "convertToShellVariable");
            return S_PERCENTAGE + sVariable + S_PERCENTAGE;
        }
        else {
            LOGGER.exiting(PlatformConstants.class.getName(), "convertToShellVariable");
            return sVariable;
        }

    }
    
    /**
     * 
     * Converts an incoming string to a shell parameter; 
     * a parameter containing whitespace that is not already quoted
     * e.g: C:\program files\IBM 
     * will be bracketed with double quotes.
     * 
     * @param sParam The parameter to be converted.
     * @return A shell parameter.
     */
    public String convertToShellParam(String sParam)
    {

        LOGGER.entering(PlatformConstants.class.getName(), "convertToShellParam");
        
        // sParam must not be null. Any whitespace character triggers the quote check, but isQuoted
        // looks only at plain spaces. A value with no whitespace, including "", is returned
        // unchanged, as is one already quoted such as "C:\Program Files" in double quotes.
        if (sParam.matches(S_PATTERN_CHECK_IF_STRING_HAS_ANY_SPACES) && !isQuoted(sParam)) {
            String sQuoted = S_QUOTE + sParam + S_QUOTE;
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "convertToShellParam", "Incoming shell parameter was: " + sParam + ", converted is: " + sQuoted);
            LOGGER.exiting(PlatformConstants.class.getName(), "convertToShellParam");
            return  sQuoted;
        }
        else {
            LOGGER.logp(Level.FINE, S_CLASS_NAME, "convertToShellParam", "Incoming shell parameter was: " + sParam + ", converted is: " + sParam);
            LOGGER.exiting(PlatformConstants.class.getName(), "convertToShellParam");
            return sParam;
        }

    }

    /**
     * 
     * @return The path representation of the current working directory; 
     *         note this path may not have a trailing "/" or "\" depending on the current platform.
     */
    public String getCurrentWorkingDirectory()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getCurrentWorkingDirectory");
        
        // File drops the trailing separator of "./", and getAbsolutePath resolves "." against
        // user.dir, so the result ends with the dot segment, e.g. /home/u/. on UNIX.
        String sCWD = (new File(S_DOT + getFileSystemPathSeparator())).getAbsolutePath();
        LOGGER.logp(Level.FINE, S_CLASS_NAME, "getCurrentWorkingDirectory", "Current working directory is: " + sCWD);
        LOGGER.exiting(PlatformConstants.class.getName(), "getCurrentWorkingDirectory");
        return sCWD;

    }

    /**
     * 
     * @return The path representation of the system temp directory; 
     *         note this path may not have a trailing "/" or "\" depending on the current platform.
     */
    public String getSystemTempDirectory()
    {

        LOGGER.entering(PlatformConstants.class.getName(), "getSystemTempDirectory");
        
        String sTempDir = System.getProperty("java.io.tmpdir");
        LOGGER.logp(Level.FINE, S_CLASS_NAME, "getSystemTempDirectory", "System temp directory is: " + sTempDir);
        LOGGER.exiting(PlatformConstants.class.getName(), "getSystemTempDirectory");
        return sTempDir;

    }

    /**
     * 
     * This is a special method for Windows. 
     * Depending on how the current platform is setup the corresponding encoding needs to be used for the shell 
     * scripts which are created (e.g. ant and wsadmin shell scripts) to be encoded correctly with any localized 
     * locations. 
     * 
     * For UNIX the current one is used. 
     * For zOS the EBCDIC code page is used. 
     * For Windows the proper corresponding code page is looked up.
     *  
     * @return the name of the java encoding stream to be used for the shell scripts which will be produced.
     */
    public String getProperEncodingForCurrentOSShellScripts() {
        // Defaults to file.encoding. z/OS is tested by its platform number because
        // isCurrentPlatformUNIX is also true there. Every other non-Windows platform, including
        // OS/400 and an unknown one, keeps file.encoding.
        String sEncoding = System.getProperty(S_JAVA_FILE_ENCODING_PROPERTY);
        if (isCurrentPlatformWindows()) {
            sEncoding = lookupEncoding(System.getProperty(S_JAVA_FILE_ENCODING_PROPERTY));
        }
        else if (getCurrentPlatform() == PlatformConstants.PLATFORM_ZOS) {
            sEncoding = S_CP1047;
        }
        return sEncoding;
    }
    
    /**
     * Maps a Windows ANSI code page to the OEM code page used by cmd.exe consoles, e.g. Cp1252
     * becomes Cp850. Names compare ignoring case, so "CP1252" matches too. Any encoding not
     * listed, such as UTF-8, is returned unchanged.
     */
    private String lookupEncoding(String sEncoding) {
        if (sEncoding.equalsIgnoreCase(S_CP1252)) { // Latin languages: English, Spanish, etc.
            sEncoding = S_CP850;
        } 
        else if (sEncoding.equalsIgnoreCase(S_CP1251)) {
            // Cp1251 serves several Cyrillic languages. Only a user.language of "sr" selects
            // Cp855; all others get Cp866.
            if (isSerbianCyrillic()) {
                sEncoding = S_CP855;
            }
            else {
                sEncoding = S_CP866;
            } 
        }
        else if (sEncoding.equalsIgnoreCase(S_CP1250)) {
            sEncoding = S_CP852;
        }
        else if (sEncoding.equalsIgnoreCase(S_CP1253)) {
            sEncoding = S_CP737;
        }
        else if (sEncoding.equalsIgnoreCase(S_CP1254)) {
            sEncoding = S_CP857;
        }
        else if (sEncoding.equalsIgnoreCase(S_CP1255)) {
            sEncoding = S_CP862;
        }
        else if (sEncoding.equalsIgnoreCase(S_CP1256)) {
            sEncoding = S_CP720;
        }
        else if (sEncoding.equalsIgnoreCase(S_CP1257)) {
            sEncoding = S_CP775;
        }
        return sEncoding;
    }
    
    private static boolean isSerbianCyrillic() {
        // Only the language code is compared, ignoring case; country and script are not consulted.
        if (System.getProperty(S_JAVA_USER_LANGUAGE_PROPERTY).equalsIgnoreCase(S_SERBIAN_CYRILLIC_USER_LANGUAGE_KEY)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Replaces each element in place with its convertToShellParam form, so the caller's array is
     * changed. Elements must not be null.
     */
    private void quoteStringsWithSpacesInTheArray(String[] asStrings) {
        
        LOGGER.entering(PlatformConstants.class.getName(), "quoteStringsWithSpacesInTheArray");        
        LOGGER.logp(Level.FINE, S_CLASS_NAME, "quoteStringsWithSpacesInTheArray", "Incoming string array is: " + LogUtils.getArrayAsALoggableString(asStrings));
        
        for (int nIndex = 0; nIndex < asStrings.length; nIndex++) {
            asStrings[nIndex] = this.convertToShellParam(asStrings[nIndex]);
        }
       
        LOGGER.logp(Level.FINE, S_CLASS_NAME, "quoteStringsWithSpacesInTheArray", "Converted string array is: " + LogUtils.getArrayAsALoggableString(asStrings));
        LOGGER.exiting(PlatformConstants.class.getName(), "quoteStringsWithSpacesInTheArray");
        
    }
    
    /**
     * Walks the string, flipping an in-quotes flag at each double quote, and returns false at the
     * first space outside quotes. Strings without spaces, including "", count as quoted. For
     * example, a b gives false at index 1, while x"a b" gives true.
     */
    private boolean isQuoted(String sString) {
        
        LOGGER.entering(PlatformConstants.class.getName(), "isQuoted");
        
        boolean fQuoted = false;
        
        for (int nIndex = 0; nIndex < sString.length(); nIndex++) {
            if (sString.charAt(nIndex) == C_QUOTE) {
                fQuoted = !fQuoted;
            }
            // Only the plain space is tested; tabs and other whitespace never make the string
            // count as unquoted.
            if (sString.charAt(nIndex) == C_SPACE && !fQuoted) {
                LOGGER.logp(Level.FINE, S_CLASS_NAME, "isQuoted", "Incoming string " + sString + " was not properly quoted");
                LOGGER.exiting(PlatformConstants.class.getName(), "isQuoted");
                return false;
            }
        }
        
        LOGGER.logp(Level.FINE, S_CLASS_NAME, "isQuoted", "Incoming string " + sString + " was properly quoted");
        LOGGER.exiting(PlatformConstants.class.getName(), "isQuoted");
        return true;
        
    }
    
    // Private constants.
    private static final String S_JAVA_OS_PROPERTY = "os.name";
    /**
     * Must differ from every PLATFORM_* number (0 to 7) so that it can mark the cache as empty.
     */
    private static final int N_UNDEFINED = -1;

    /**
     * The platform numbers under the names this class uses; they are the N_ codes of
     * PlatformAttributes.
     */
    private static final int PLATFORM_UNKOWN = N_UNKNOWN;
    private static final int PLATFORM_AIX = N_AIX;
    private static final int PLATFORM_HPUX = N_HPUX;
    private static final int PLATFORM_SOLARIS = N_SOLARIS;
    private static final int PLATFORM_LINUX = N_LINUX;
    private static final int PLATFORM_WINDOWS = N_WINDOWS;
    private static final int PLATFORM_ZOS = N_Z_OS;
    private static final int PLATFORM_OS400 = N_OS400;
    
    /**
     * These are matched against the lowercased os.name and must stay lowercase.
     */
    private static final String S_AIX_PATTERN = "^.*aix.*$";
    private static final String S_HPUX_PATTERN = "^.*hp-ux.*$";
    private static final String S_SOLARIS_PATTERN = "^.*sunos.*$";
    private static final String S_LINUX_PATTERN = "^.*linux.*$";
    private static final String S_WINDOWS_PATTERN = "^.*windows.*$";
    private static final String S_Z_OS_PATTERN = "^.*z/os.*$";
	private static final String S_OS390_PATTERN = "^.*os/390.*$";
	private static final String S_OS400_PATTERN = "^.*os/400.*$";

    private static final String[] AS_NETSCAPE = {"netscape"};
    
    private static final String[] AS_MOZILLA = {"mozilla"};
    
    private static final String[] AS_IEXPLORE = {"cmd.exe", "/c", "\"start iexplore\""};
    
    private static final String[] AS_NONE = {""};
    
    private static final String[] AS_SHELL_EXEC_WIN = {"cmd.exe", "/c"};
    
    private static final String[] AS_SHELL_EXEC_UNIX = {"sh", "-c"};
    
    private static final String[] AS_SHELL_EXEC_OS400 = {"sh", "-c"};
    
    private static final String[] AS_EMPTY = {};
  
    private static final String S_WSADMIN_UNIX = "wsadmin.sh";

    private static final String S_WSADMIN_WINDOWS = "wsadmin.bat";

    private static final String S_WSADMIN_OS400 = "wsadmin";

    private static final String S_ANT_UNIX = "ant";
    
    private static final String S_ANT_WINDOWS = "ant.bat";
    
    private static final String S_ANT_OS400 = "ant";
    
    private static final String S_SPACE = " ";
    
    private static final String S_QUOTE = "\"";
    
    private static final String S_DOLLAR = "$";
    
    private static final String S_PERCENTAGE = "%";
    
    private static final String S_UNIX_SHELL_VARIABLE_BRACKET_START = "{";
    
    private static final String S_UNIX_SHELL_VARIABLE_BRACKET_STOP = "}";
    
    private static final String S_DOT = ".";

    /**
     * Whole-string match that succeeds when the value holds at least one whitespace character.
     */
    private static final String S_PATTERN_CHECK_IF_STRING_HAS_ANY_SPACES = "^.*\\s.*$";

    private static final char C_QUOTE = '\"';

    private static final char C_SPACE = ' ';

    private static final String S_CP1250 = "Cp1250";

    private static final String S_CP1251 = "Cp1251";

    private static final String S_CP1252 = "Cp1252";

    private static final String S_CP1253 = "Cp1253";

    private static final String S_CP1254 = "Cp1254";

    private static final String S_CP1255 = "Cp1255";

    private static final String S_CP1256 = "Cp1256";

    private static final String S_CP1257 = "Cp1257";

    private static final String S_CP852 = "Cp852";

    private static final String S_CP855 = "Cp855";

    private static final String S_CP866 = "Cp866";

    private static final String S_CP850 = "Cp850";
    
    private static final String S_CP737 = "Cp737";
    
    private static final String S_CP857 = "Cp857";
    
    private static final String S_CP862 = "Cp862";
    
    private static final String S_CP720 = "Cp720";
    
    private static final String S_CP775 = "Cp775";
    
    private static final String S_CP1047 = "Cp1047";

    private static final String S_JAVA_FILE_ENCODING_PROPERTY = "file.encoding";

    private static final String S_JAVA_USER_LANGUAGE_PROPERTY = "user.language";

    private static final String S_SERBIAN_CYRILLIC_USER_LANGUAGE_KEY = "sr";

    // Cached platform number, detected on first use.
    private static int nPlatformNumber = PlatformConstants.N_UNDEFINED;
   
    // Logger object and its corresponding information.
    private static final Logger LOGGER = Logger.getLogger("com.ibm.wbm.install.util.PlatformContans"); 
    private static final String S_CLASS_NAME = PlatformConstants.class.getName();
    
    public static final String COPYRIGHT = "Copyright IBM Corporation 2008.";

}
