package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.PlatformAttributes;
import com.ibm.wbm.install.util.WindowsUtils;
import com.ibm.wbm.install.util.logging.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the Oracle sqlplus client through the shell to find the product, test a logon, or check
 * whether a user exists, using temporary script files written to java.io.tmpdir.
 */
public class OracleShellConnector extends AbstractShellConnector implements ShellConnector {
	
	public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

	public OracleShellConnector() {
		super();
		final String methodName = "OracleShellConnector"; //$NON-NLS-1$
		logger.entering(CN, methodName);
		logger.exiting(CN, methodName);
	}

	public OracleShellConnector(DatabaseType databaseType) {
		super();
		final String methodName = "OracleShellConnector"; //$NON-NLS-1$
		logger.entering(CN, methodName);
		this.dbType = databaseType;
		logger.exiting(CN, methodName);
	}
	/**
	 * Every command run and every platform check goes through the injected execShellCommand and
	 * pa.
	 */
	public OracleShellConnector(DatabaseType databaseType, ExecShellCommand execShellCommand, PlatformAttributes pa) {
		super();
		final String methodName = "OracleShellConnector"; //$NON-NLS-1$
		logger.entering(CN, methodName);
		this.dbType = databaseType;
		this._execShellCmd = execShellCommand;
		this._pa = pa;
		logger.exiting(CN, methodName);
	}


	/**
	 * Returns true or throws. The user argument is not read; currentUser comes from
	 * getCurrentUserName().
	 */
	public boolean findProduct(String user)
			throws JDBCException {
		final String methodName = "findProduct()"; //$NON-NLS-1$
		logger.entering(CN, methodName);
		currentUser = getCurrentUserName();

		final int ret = _execShellCmd.execute(S_ORACLE_VERSION_CMD, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		final String stdout = _execShellCmd.getProcessStdOut();

		// A nonzero exit code or empty output both count as the product not being installed.
		if (ret != 0 || stdout == null || stdout.length() == 0) {
			JDBCState state = JDBCState.PRODUCT_NOT_FOUND;
			state.setArguments(new Object[] { currentUser });
			throw createJDBCExceptionOnShellCommandFailed(S_ORACLE_VERSION_CMD
					, _execShellCmd
					, state
				);
		} else {
			// parse product version, for Wrong_Product_Version
			Matcher oraMatcher = oraVerionPattern.matcher(stdout);
			// find() rather than matches(), so the version line can sit anywhere in the output.
			// For example "SQL*Plus: Release 11.2.0.1.0 Production" gives 11.2.0.1.0, while a
			// four-part version gives WRONG_PRODUCT_VERSION.
			if (oraMatcher.find()) {
				this.version = oraMatcher.group(1);
			} else {
				throw createJDBCExceptionOnShellCommandFailed(S_ORACLE_VERSION_CMD
						, _execShellCmd
						, JDBCState.WRONG_PRODUCT_VERSION
						);
			}
			// find the ORACLE_HOME
			if (_pa.isCurrentPlatformWindows()) {
				_execShellCmd.execute(OracleShellConnector.S_ORACLE_HOME_CMD_WIN, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
			} else {
				_execShellCmd.execute(OracleShellConnector.S_ORACLE_HOME_CMD_UNIX, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
			}
			//returns the installation path of Oracle
			this.installedLocation = _execShellCmd.getProcessStdOut();
			logger.exiting(CN, methodName);
			return true;
		}
	}
	
	public boolean connectToDatabase(String dbName, String userName, String password)
			throws JDBCException {
		
	    // Builds a connect string such as u/p@ORCL.
	    String connectString = userName + "/" + password + "@" + dbName;
	    // Placeholder only. It must stay the last element because doConnectToDatabase overwrites
	    // it.
	    String ddlFile = "@<ddl file>"; //$NON-NLS-1$
	    // -L makes sqlplus try the logon once and fail rather than prompt again.
	    String[] shellCommand={"sqlplus", "-L", connectString, ddlFile}; //$NON-NLS-1$
		
		return doConnectToDatabase(userName, shellCommand);
	}

	/**
	 * To connect to a oracle database without creating a service name
	 */
	public boolean connectToDatabase(String hostname, int port, String dbSid,
			String userName, String password) throws JDBCException {

	    // Uses the //host:port/sid form, e.g. u/p@//dbhost:1521/ORCL, so no service name needs to
	    // be defined.
	    String connectString = userName + "/" + password + "@//" + hostname + ":" + port + "/" + dbSid;
	    String ddlFile = "@<ddl file>"; //$NON-NLS-1$
	    String[] shellCommand={"sqlplus", "-L", connectString, ddlFile}; //$NON-NLS-1$
	    
	    return doConnectToDatabase(userName, shellCommand);
	}

	/**
	 * Element 2 of shellCommand must be the connect string; it is written into the script and
	 * replaced in place with /nolog, and the last element is replaced with the script argument.
	 */
	private boolean doConnectToDatabase(String userName, String[] shellCommand)
			throws JDBCException {
		final String methodName = "doconnectToDatabase"; //$NON-NLS-1$
		logger.entering(CN, methodName);

		// verify that the Oracle product is installed
		if (! findProduct(userName)) {
			return false;
		}
		
		String ddlFile = createQuitDDLFile(shellCommand[2]) ;
		if (ddlFile == null) {
			//throw exception
			JDBCState state =  JDBCState.CREATE_DDL_FAILED;
			state.setArguments(new Object[]{tmpFileName});
			throw new JDBCException("", null, state);
		} 
		
		// The script only logs on and quits, so the exit code reflects whether the logon worked.
		// The connect string holds the password, so it is in the script, not on the command line.
		shellCommand[2] = S_NOLOG;
		shellCommand[shellCommand.length -1] = "@" + ddlFile;
		logger.logp(Level.FINE, CN, methodName, LogUtils.getArrayAsString(shellCommand));	    
		int ret = _execShellCmd.execute(shellCommand, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		new File(tmpFileName).delete();
		if (ret == 0) {
			logger.exiting(CN, methodName);
			return true;
		} else {
			final String errMsg = _execShellCmd.getProcessStdOut();
			logger.logp(Level.FINE, CN, methodName, "throw JDBCException: " + errMsg);
			throw OracleExceptionHandler.parse(new SQLException(errMsg));
		}
	}
	
	public boolean userExists(String hostname, int port, String dbSid,
			String connectToUser, String connectToPassword, String userName)
			throws JDBCException {
		final String methodName = "userExists()";//$NON-NLS-1$
		logger.entering(CN, methodName);
	    String connectString = connectToUser + "/" + connectToPassword + "@//" + hostname + ":" + port + "/" + dbSid;
	    String ddlFile = createCheckUserDDLFile(connectString) ;
		if (ddlFile == null) {
			//throw exception
			JDBCState state =  JDBCState.CREATE_DDL_FAILED;
			state.setArguments(new Object[]{tmpFileName});
			throw new JDBCException("", null, state);
		} 
	    // Errors from the script or logon come back in stdout and are passed to
	    // OracleExceptionHandler.
	    ddlFile = "@" + ddlFile;
	    // the user name is substituted into a quoted SQL literal, so quotes are doubled
	    String quotedUserName = userName == null ? null : userName.replace("'", "''");
	    String[] shellCommand={"sqlplus", "-L", S_NOLOG, ddlFile, quotedUserName}; //$NON-NLS-1$
	    logger.logp(Level.FINE, CN, methodName, "select username from dba_users ");
		int ret = _execShellCmd.execute(shellCommand, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		new File(tmpFileName).delete();
		String stdout = _execShellCmd.getProcessStdOut();
		if (ret != 0) {
			logger.logp(Level.FINE, CN, methodName, "throw JDBCException: " + stdout);
			throw OracleExceptionHandler.parse(new SQLException(stdout));
		}

		logger.exiting(CN, methodName);                    
		// An error in the script, the select's included, ends sqlplus with exit code 1. After a
		// zero exit code, any output without "no rows selected" counts as the user existing.
		int pos = stdout.indexOf(S_NO_ROWS_SELECTED);
		if (pos == -1) {
			//user exists
			return true;
		} else {
		    //user does not exist
			return false;
		}
	}
	
	/**
	 * This is to create ddl file to log on to and quit database
	 *
	 * @param connectString the logon, e.g. u/p@ORCL
	 * @return DDL file name
	 */
	private String createQuitDDLFile(String connectString) {

		PrintWriter buff = null;
		String tmpDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		if (_pa.isCurrentPlatformWindows()) {
			tmpDir = WindowsUtils.getShortFilePath(tmpDir);
		}
		// Set before the write so CREATE_DDL_FAILED can name the path even when the write fails.
		// Each call writes a new file of its own name, which only this user can read.
		this.tmpFileName = tmpDir + File.separator + S_QUIT_DDL + S_DDL ; 
		try {
			this.tmpFileName = Files.createTempFile(Paths.get(tmpDir), S_QUIT_DDL, S_DDL).toString();
			buff = new PrintWriter(new FileWriter(tmpFileName));
			// Any error, the logon's included, ends sqlplus with exit code 1. & in the connect
			// string is no substitution variable.
			buff.println("WHENEVER SQLERROR EXIT FAILURE") ;//$NON-NLS-1$
			buff.println("SET DEFINE OFF") ;//$NON-NLS-1$
			buff.println("CONNECT " + connectString) ;//$NON-NLS-1$
			buff.println("QUIT") ;//$NON-NLS-1$

		} catch (IOException e) {
			LogUtils.logException(logger, e);
			return null;
		} finally {
			if (buff != null) {
				buff.close();
			}
		}
		return tmpFileName;
	}


	/**
	 * This is to create ddl file to log on and check whether a user exists in the database
	 *
	 * @param connectString the logon, e.g. u/p@//dbhost:1521/ORCL
	 * @return DDL file name
	 */
	private String createCheckUserDDLFile(String connectString) {

		PrintWriter buff = null;
		String tmpDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		if (_pa.isCurrentPlatformWindows()) {
			tmpDir = WindowsUtils.getShortFilePath(tmpDir);
		}
		this.tmpFileName = tmpDir + File.separator + S_CHECK_USER_DDL + S_DDL ; 
		try {
			this.tmpFileName = Files.createTempFile(Paths.get(tmpDir), S_CHECK_USER_DDL, S_DDL).toString();
			buff = new PrintWriter(new FileWriter(tmpFileName));
			buff.println("WHENEVER SQLERROR EXIT FAILURE") ;//$NON-NLS-1$
			buff.println("SET DEFINE OFF") ;//$NON-NLS-1$
			buff.println("CONNECT " + connectString) ;//$NON-NLS-1$
			buff.println("SET DEFINE ON") ;//$NON-NLS-1$
			// &1 is the first argument after the script in the sqlplus command line.
			buff.println("SELECT USERNAME FROM DBA_USERS WHERE USERNAME='&1';") ;//$NON-NLS-1$
			buff.println("QUIT;") ;//$NON-NLS-1$
		} catch (IOException e) {
			LogUtils.logException(logger, e);
			return null;
		} finally {
			if (buff != null) {
				buff.close();
			}
		}
		return tmpFileName;
	}

	@SuppressWarnings("unused")
	private DatabaseType dbType = DatabaseType.ORACLE;
	private static final String[] S_ORACLE_HOME_CMD_UNIX  = new String[]{"sh", "dbhome"};  //$NON-NLS-1$  //$NON-NLS-2$  
	private static final String[] S_ORACLE_HOME_CMD_WIN  = new String[]{"dbhome"};  //$NON-NLS-1$
	private static final String[] S_ORACLE_VERSION_CMD = { "sqlplus", "-V" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String S_ORACLE_VERSION_PATTERN = "SQL\\*PLUS: [^ ]+ (\\d+\\.\\d+\\.\\d+\\.\\d+\\.\\d+)"; //$NON-NLS-1$
	private static final Pattern oraVerionPattern = Pattern.compile(
			S_ORACLE_VERSION_PATTERN, Pattern.CASE_INSENSITIVE);
	private static final String S_CHECK_USER_DDL="checkUserOracle";
	private static final String S_QUIT_DDL="quitOracle";
	private static final String S_DDL=".ddl";
	private static final String S_NOLOG="/nolog";
	private static final String S_NO_ROWS_SELECTED="no rows selected";
	
	private static String CN = "OracleShellConnector"; //$NON-NLS-1$
	private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db.OracleShellConnector"); //$NON-NLS-1$
	/**
	 * Shared by both script creators, so it holds the path of whichever script was written last.
	 */
	private String tmpFileName = "";

}
