package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ExecEngine;
import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.PlatformAttributes;
import com.ibm.wbm.install.util.PlatformConstants;
import com.ibm.wbm.install.util.logging.LogUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class holds the state gathered by shell-based checks. The defaults are DB2, empty strings
 * and false until a subclass sets them. _pa and _execShellCmd are protected and non-final so that
 * subclasses can replace them.
 */
public abstract class AbstractShellConnector implements ShellConnector {
	/**
	 * Returns what type of database this shell command connects to.
	 * 
	 * @return DatabaseType - the type of database to which this shell command
	 *         connected to
	 */
	public DatabaseType getDBType() {
		final String METHOD_NAME = "getDBType";
		logger.entering(CN, METHOD_NAME);
		logger.exiting(CN, METHOD_NAME);
		return dbType;
	}

	/**
	 * Set what type of database this shell command connects to.
	 * 
	 * @param dbType
	 *            -- the type of database to which this connector is connected
	 */
	public void setDBType(DatabaseType dbType) {
		final String METHOD_NAME = "setDBType";
		logger.entering(CN, METHOD_NAME);
		logger.exiting(CN, METHOD_NAME);
		this.dbType = dbType;
	}

	/**
	 * Returns the version of the local installed application.
	 * 
	 * @return the precision version of the local installed application.
	 */
	public String getVersion() {
		final String METHOD_NAME = "getVersion";
		logger.entering(CN, METHOD_NAME);
		logger.exiting(CN, METHOD_NAME);
		return version;
	}

	/**
	 * Returns the installed location of the local installed application.
	 * 
	 * @return -- the installed location of the local installed application.
	 */
	public String getInstalledLocation() {
		final String METHOD_NAME = "getInstalledLocation";
		logger.entering(CN, METHOD_NAME);
		logger.exiting(CN, METHOD_NAME);
		return installedLocation;
	}

	/**
	 * Return whether the local database application is installed.
	 * 
	 * @param appName
	 *            -- name of the working database application.
	 * @return true if the local database application is installed.
	 */
	public abstract boolean findProduct(String appName) throws JDBCException;

	/**
	 * Return whether can connect to a specified database.
	 * 
	 * @param dbName
	 *            -- name of the working database.
	 * @param dbUserName
	 *            -- name of the working database user.
	 * @param dbPassword
	 *            -- password of the working database user.
	 * @return true if can connect to the specified database.
	 * @throws JDBCException
	 */
	public abstract boolean connectToDatabase(String dbName, String dbUserName,
			String dbPassword) throws JDBCException;

	/**
	 * Returns whether connected to a specified database.
	 * 
	 * @param servername
	 *            -- name of the working server name.
	 * @param port
	 *            -- the server port
	 * @param dbUserName
	 *            -- name of the working database user.
	 * @param dbPassword
	 *            -- password of the working database user.
	 * @param dbName
	 *            -- name of the working database.
	 * @return true if can connect to the specified database.
	 * @throws JDBCException
	 */
	public abstract boolean connectToDatabase(String servername, int port,
			String dbUserName, String dbPassword, String dbName)
			throws JDBCException;

	/**
	 * Subclasses report whether userName exists, using the given server, port, credentials and
	 * database.
	 */
	public abstract boolean userExists(String servername, int port,
			String dbUserName, String dbPassword, String dbName, String userName)
			throws JDBCException;

	/**
	 * Returns the current user name
	 * 
	 * @return The user name.
	 */
	public String getCurrentUserName() {
		final String METHOD_NAME = "getCurrentUserName";
		logger.entering(CN, METHOD_NAME);

		// whoami is the default. Windows instead echoes %USERNAME% through cmd.exe, and Solaris
		// runs id, whose output is parsed below.
		String[] cmdArgs = S_WHOAMI_CMD;
		// check if is in windows or not
		if (_pa.isCurrentPlatformWindows()) {
			cmdArgs = S_ECHO_CMD;
		} else if (_pa.getCurrentPlatformName().equals("solaris")) {
			cmdArgs = S_WHOAMI_CMD_SOLARIS;
		}
		// timeout of 30 minutes
		_execShellCmd.execute(cmdArgs, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		String stdOut = _execShellCmd.getProcessStdOut();

		String user = stdOut.trim();
		// The platform name must equal "solaris" exactly, matched case-sensitively. Other
		// platforms use the trimmed output as is.
		if (_pa.getCurrentPlatformName().equals("solaris")) {
			// "id" prints e.g. "uid=100(name) gid=..."
			String[] s = stdOut.split("\\)");
			// This takes the text between the first "(" and the first ")", so "uid=100(name)
			// gid=..." gives "name". Output without "(" throws ArrayIndexOutOfBoundsException.
			user = s[0].split("\\(")[1].trim();
		}
		logger.logp(Level.FINE, CN, METHOD_NAME, "current user: " + user);
		logger.exiting(CN, METHOD_NAME);
		return user;
	}

	/**
	 * Utility method for creating JDBC Exception in the case that shell command
	 * failed. The "stdout", "stderr", and "return code" information is encoded
	 * in the exception message.
	 * 
	 * @param args
	 *            - array of command arguments used to run the process
	 * @param execShellCmd
	 *            - ExecShellCommand object used to run the process
	 * @param errorState
	 *            - JDBCState to encode in the JDBCException
	 * @return JDBCException with the JDBC "message" filled in with createing
	 *         Shell Command, stdout, stderr, return code info.
	 */
	protected JDBCException createJDBCExceptionOnShellCommandFailed(
			String[] args, ExecShellCommand execShellCmd, JDBCState errorState) {
		// On failure, stdout and stderr contain failure info
		String stdout = execShellCmd.getProcessStdOut();
		String stderr = execShellCmd.getProcessStdErr();
		int returnCode = execShellCmd.getProcessReturnCode();

		// The message lists the command line, return code, stdout and stderr, each section
		// separated by newlines.
		String fullMessage = LogUtils.getArrayAsString(args) + "\n";
		fullMessage += "Return code: " + returnCode + "\n";
		fullMessage += "STDOUT:\n" + stdout + "\n";
		fullMessage += "STDERR:\n" + stderr + "\n";

		// Create exception "message" with stdout, stderr, return code info
		return new JDBCException("", null, errorState, fullMessage);
	}

	/**
	 * The subclass sets the value.
	 */
	protected DatabaseType dbType = DatabaseType.DB2;
	protected String version = "";
	protected String installedLocation = "";
	protected String currentUser = "";
	protected boolean foundDBProduct = false;

	/**
	 * Commands used by getCurrentUserName()
	 */
	protected static final String[] S_WHOAMI_CMD = { "whoami" };
	protected static final String[] S_WHOAMI_CMD_SOLARIS = { "id" };
	protected static final String[] S_ECHO_CMD = { "cmd.exe", "/c", "echo",
			"%USERNAME%" };

	/**
	 * Utility objects
	 */
	protected PlatformAttributes _pa = new PlatformConstants();
	/**
	 * Commands run through this shared instance, so its stdout reflects the most recent execute
	 * call.
	 */
	protected ExecShellCommand _execShellCmd = new ExecEngine();

	private static final Logger logger = Logger
			.getLogger("com.ibm.wbm.install.db.AbstractShellConnector");
	private static final String CN = AbstractShellConnector.class.getName();
	public static final String COPYRIGHT = "Copyright Example Vendor 2008.";
}
