package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.PlatformAttributes;
import com.ibm.wbm.install.util.platforms.ServiceException;
import com.ibm.wbm.install.util.platforms.windows.WindowsRegistryService;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An implementation of the ShellConnector interface for DB2.
 * 
 * <p>The Db2ShellConnector captures the knowledge required to connect 
 * to a DB2 server and to perform typical actions for DB2, such as finding out the
 * database server version, port, hosting machine(local or remote), etc.
 *   
 *
 */
public class Db2ShellConnector extends AbstractShellConnector implements ShellConnector {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2008.";
	
	/**
	 * Default constructor.
	 */
	public Db2ShellConnector() {
		final String METHODNAME = "Db2ShellConnector";
		logger.entering(CN, METHODNAME);
		
		logger.exiting(CN, METHODNAME);
	}

	/**
	 * Constructor connect to a DB2.
	 * @param dbType DB2
	 */
	public Db2ShellConnector(DatabaseType dbType ) {
		final String METHODNAME = "Db2ShellConnector";
		logger.entering(CN, METHODNAME);

		this.dbType = dbType;

		logger.exiting(CN, METHODNAME);
	}
	
	/**
	 * Constructor connect to a DB2.
	 * @param dbType DB2
	 * @param execShellCmd 
	 * @param pa PlatformAttributes
	 */
	public Db2ShellConnector(DatabaseType dbType, ExecShellCommand execShellCmd, PlatformAttributes pa) {
		final String METHODNAME = "Db2ShellConnector";
		logger.entering(CN, METHODNAME);

		this.dbType = dbType;
		this._execShellCmd = execShellCmd;
		this._pa = pa;

		logger.exiting(CN, METHODNAME);
	}
	
	/**
	 * Determines if DB2 is installed or not, and returns the version and 
	 * installed location of the DB2 server that has been found.  
	 * 
	 * <p>This object uses <br> a) sets version of the returned product. <br>b) sets location 
	 *  of the installed location.</p> <br>
	 *  
	 * c) registry query for windows:  HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\DB2\\GLOBAL_PROFILE
	 * <br>
	 *d) registry query for windows to retrieve DB2 product version: <br>
	 *  HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\DB2\\DB2 Enterprise Server Edition\\CurrentVersion
	 * <br>
	 * A JDBCException is thrown if the DB2 server could not be found.
	 * @return <code>true</code> if the DB2 server was found.
	 * @throws JDBCException if any DB errors are encountered.
	 */
	public boolean findProduct() 
		throws JDBCException {
		
		final String METHODNAME = "findProduct";
		logger.entering(CN, METHODNAME);
	
		currentUser = getCurrentUserName();
		foundDBProduct = false;
		
		if (_pa.isCurrentPlatformWindows()) {
			// Windows
			WindowsRegistryService registryHelper = new WindowsRegistryService(_execShellCmd);
			try {
				installedLocation = registryHelper.getStringValue(WIN_REGISTRY_DB2_GLOBAL_PROFILE, "DB2PATH", false);
				String version = registryHelper.getStringValue(WIN_REGISTRY_DB2_ESE_VERSION, "Version", false);
				String release = registryHelper.getStringValue(WIN_REGISTRY_DB2_ESE_VERSION, "Release", false);
				String modification = registryHelper.getStringValue(WIN_REGISTRY_DB2_ESE_VERSION, "Modification", false);
				this.version = version + "." + release + "." + modification;
				foundDBProduct = true;
			} catch (ServiceException e) {
				JDBCState jdbcState = JDBCState.PRODUCT_NOT_FOUND;
				throw new JDBCException(e.getMessage(), null, jdbcState, e.getAdditionalMessage());
			}
		} else {
			// UNIX or Linux
			_execShellCmd.execute(S_DB2LS_CMD, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
			String outString = _execShellCmd.getProcessStdOut();
			
			Matcher matcher = db2lsPattern.matcher(outString);
			if (!matcher.find()) {
				JDBCState jdbcState = JDBCState.PRODUCT_NOT_FOUND;
				jdbcState.setArguments(new Object[] {currentUser});
				throw (createJDBCExceptionOnShellCommandFailed(S_DB2LS_CMD, _execShellCmd, jdbcState));
			}
	
			installedLocation 	= matcher.group(1);
			version 			= matcher.group(2);
			foundDBProduct = true;
		}
		
		logger.exiting(CN, METHODNAME);
		return foundDBProduct;
	}
	
	/**
	 * Determines if DB2 is installed or not, and returns the version and 
	 * installed location of the DB2 server that has been found.  
	 * 
	 * <p>This object uses <br> a) sets version of the returned product. <br>b) sets location 
	 * of the installed location.
	 * 
	 * A JDBCException is thrown if the DB2 server could not be found.
	 * @param user The instance user name which is run the DB2 server
	 * @return <code>true</code> if the DB2 server was found.
	 * @throws JDBCException if any DB errors are encountered.
	 */
	public boolean findProduct(String user) 
		throws JDBCException {
		
		final String METHODNAME = "findProduct";
		logger.entering(CN, METHODNAME);
		this.currentUser = getCurrentUserName();
		String userInfo  = currentUser;
		
		String[] execShellCmd = S_DB2LEVEL_CMD;
		if (!_pa.isCurrentPlatformWindows() 
				&& this.currentUser.equals("root")) {
			userInfo = user;
			execShellCmd	= new String[] {"su", "-", user, "-c", "db2level"};
		}
		
		int exitCode = _execShellCmd.execute(execShellCmd, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		String outString = _execShellCmd.getProcessStdOut();

		if (exitCode != 0 || outString == null || outString.length() == 0) {
			// DB2 is not installed
			JDBCState jdbcState = JDBCState.PRODUCT_NOT_FOUND;
			jdbcState.setArguments(new Object[] {userInfo});
			throw (createJDBCExceptionOnShellCommandFailed(execShellCmd, _execShellCmd, jdbcState));
		}
		
		logger.logp(Level.FINE, CN, METHODNAME, "DB2 product information: " + outString);
		
		// Get version from Win and Linux
		Matcher matcher = db2uPattern.matcher(outString);
		if (matcher.find()) {
			version = Integer.parseInt(matcher.group(1)) + "." + 
						Integer.parseInt(matcher.group(2)) + "." + 
						Integer.parseInt(matcher.group(3));
			foundDBProduct = true;
			
			logger.logp(Level.FINE, CN, METHODNAME, "DB2 version: " + version);
		} else {
			throw (createJDBCExceptionOnShellCommandFailed(execShellCmd, _execShellCmd, JDBCState.GET_VERSION_FAILED));
		}
		
		// Get installed location			
		if (_pa.isCurrentPlatformWindows()) {
			matcher = db2uLocationPatternWin.matcher(outString);
		} else {
			matcher = db2uLocationPatternUnix.matcher(outString);
		}
		if (matcher.find()) {
			installedLocation = matcher.group(1);
			
			logger.logp(Level.FINE, CN, METHODNAME, "DB2 insatalled location: " + installedLocation);
		}
		
		logger.exiting(CN, METHODNAME);
		return true;
	}
	
	/** 
	 * Retrieves the value of the given key from the DB2 database manager
	 * configuration ("db2 get dbm cfg").
	 * @param user on unix, the instance user to run the command as when the current user is root
	 * @param key the configuration key, e.g. SVCENAME
	 * @return the configuration value
	 * @throws JDBCException if the command fails or the key is not found
	 */
	public String getDBMCfgValue(String user, String key) throws JDBCException {
		final String METHODNAME = "getDBMCfgValue";
		logger.entering(CN, METHODNAME);
		
		this.currentUser = getCurrentUserName();
		String userInfo  = currentUser;
		
		String[] execShellCmd = {"db2", "get", "dbm", "cfg"};
		if (!_pa.isCurrentPlatformWindows()) {
			if (this.currentUser.equals("root")) {
				userInfo = user;
				execShellCmd	= new String[] {"su", "-", user, "-c", "db2 get dbm cfg"};
			}
		} else {
			execShellCmd	= new String[]{"db2cmd", "-c", "-w", "-i", "db2 get dbm cfg"};
		}
		
		int exitCode = _execShellCmd.execute(execShellCmd, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		if (exitCode == 0) {
			String outString = _execShellCmd.getProcessStdOut();
				
			Matcher matcher = Pattern.compile("\\(" + key + "\\)\\s*=\\s*([^\\s]+)\\s*").matcher(outString);
			if (matcher.find()) {
				logger.logp(Level.FINE, CN, METHODNAME, "DBM: key=" + key +
						", value=" + matcher.group(1));				
				logger.exiting(CN, METHODNAME);
				return matcher.group(1);
			}
		}
		
		JDBCState jdbcState = JDBCState.UNEXPECTED_RESULT;
		throw (createJDBCExceptionOnShellCommandFailed(execShellCmd, _execShellCmd, jdbcState));
	} 
	
	/** 
	 * Returns the port of the service named by the given database manager
	 * configuration key, looked up in the services file, or the port itself when
	 * the key holds a port number.
	 * @param user the user who runs db2 instance on unix
	 * @param serviceKey the database manager configuration key holding the service name or port
	 * @return the service port
	 * e.g., services file will contain a line which looks like
	 * <pre>DB2_db2inst1   60000/tcp</pre>
	 * where db2inst1 is the user with DB instance under
	 * @throws JDBCException if any SQL errors are encountered
	 */
	public int findPort(String user, String serviceKey) 
		throws JDBCException {
		final String METHODNAME = "findPort";
		logger.entering(CN, METHODNAME);
		
		String servicePort = getDBMCfgValue(user, serviceKey);
			
		logger.exiting(CN, METHODNAME);
		
		if (servicePort.matches("\\d+")) {
			return Integer.parseInt(servicePort);
		}
		return findPort(servicePort);
	}
	
	/** 
	 * Returns the port of the named service from the services file
	 * @param serviceName the service port key to retrieve its port.
	 * @return the service port
	 * e.g., services file will contain a line which looks like
	 * <pre>DB2_db2inst1   60000/tcp</pre>
	 * where db2inst1 is the user with DB instance under
	 * @throws JDBCException if any SQL errors are encountered
	 */
	public int findPort(String serviceName) 
		throws JDBCException {
		final String METHODNAME = "findPort";
		logger.entering(CN, METHODNAME);
		
		String[] execShellCmd = {"grep", serviceName, "/etc/services"};
		if (_pa.isCurrentPlatformWindows()) {
			// get %systemRoot%
			String[] systemRootCmd 	= {"cmd.exe", "/c", "echo", "%systemRoot%"};
			_execShellCmd.execute(systemRootCmd, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
			
			String systemRoot = _execShellCmd.getProcessStdOut().trim();
			// e.g., C:\\WINNT\\system32\\drivers\\etc\\services
			String servicesFile = systemRoot + "\\system32\\drivers\\etc\\services";
			execShellCmd = new String[] {"find", "/i", "\"" + serviceName + "\"", servicesFile};
		}
			
		int exitCode = _execShellCmd.execute(execShellCmd, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		if (exitCode == 0) {
			String outString = _execShellCmd.getProcessStdOut();
						
			Matcher matcher = Pattern.compile(serviceName + "\\s+(\\d+)\\/", Pattern.CASE_INSENSITIVE).matcher(outString);
			if (matcher.find()) {
				logger.logp(Level.FINE, CN, METHODNAME, "ServiceName=" + serviceName +
						", port=" + matcher.group(1));
				
				logger.exiting(CN, METHODNAME);
				return Integer.parseInt(matcher.group(1));
			}
		}
		
		JDBCState jdbcState = JDBCState.UNEXPECTED_RESULT;
		throw (createJDBCExceptionOnShellCommandFailed(execShellCmd, _execShellCmd, jdbcState));
	} 
	
	/*	Return a value of true if a connection to DB2 was established.
	 *  This method connects to the named database using db2 shell commands. 
	 *  @param host ignored
	 *	@param port ignored
	 *	@param dbName	the name of the DB2 database
	 *	@param user		the name of the user connecting to the database
	 *	@param password	the password of the user connecting to the database
	 *	@return <code>true</code> indicates it is okay to connect to the database
	 *	@throws JDBCException if the connection fails.
	 */
	public boolean connectToDatabase(String host, int port, String dbName, String user, String password) 
		throws JDBCException {
		return connectToDatabase(dbName, user, password);
	}
	
	/*	Return a value of true if a connection to DB2 was established.
	 *  This method connects to the named database using db2 shell commands. 
	 *	@param dbName	the name of the DB2 database
	 *	@param user		the name of the user connecting to the database
	 *	@param password	the password of the user connecting to the database
	 *	@return <code>true</code> indicates it is okay to connect to the database
	 *	@throws JDBCException if the connection fails.
	 */
	public boolean connectToDatabase(String dbName, String user, String password) 
			throws JDBCException {	
		final String METHODNAME = "connectToDatabase";
		logger.entering(CN, METHODNAME);
		
		// init members
		foundDBProduct = findProduct(user);

		String[] execShellCmd = new String[]{};
		if (_pa.isCurrentPlatformWindows()) {
			// Example call: db2cmd -c -w -i db2 connect to PRODDB user dbuser using passw0rd
			execShellCmd = new String[] {"db2cmd", "-c", "-w", "-i", "db2", "connect", "to", dbName, "user", user, "using", password};
		} else {
			if (currentUser.equals("root")) {
				// i.e., su - db2inst1 -c "db2 connect to 'PRODDB' user 'dbuser' using '******'"
				execShellCmd = new String[]{"su", "-", user, "-c", "db2 connect to " + shellQuote(dbName) + " user " + shellQuote(user) + " using " + shellQuote(password)};
			}
			else {
				// Example call: db2 connect to PRODDB user dbuser using passw0rd
				execShellCmd = new String[] {"db2", "connect", "to", dbName, "user", user, "using", password};
			}
		}
		
		int exitCode = _execShellCmd.execute(execShellCmd, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);
		if (exitCode != 0) {
			// get out the std output to create a meaningful JDBCException
			String db2DeveloperMessage = _execShellCmd.getProcessStdOut();
			String db2ReasonMessage = "[IBM][CLI Driver] " + db2DeveloperMessage; 
			logger.logp(Level.FINE, CN, METHODNAME, "throw JDBCException: " + db2ReasonMessage);
			
			throw Db2ExceptionHandler.parse(new SQLException(db2ReasonMessage));
		}
		
		return true;
	}
	
	/**
	 * Quotes a value as a single shell word so that it is passed literally to "su -c".
	 * @param value the value to quote
	 * @return the quoted value
	 */
	private static String shellQuote(String value) {
		String text = String.valueOf(value);
		return "'" + text.replace("'", "'\\''") + "'";
	}
	
	/*	Check whether or not the specific user exists in the database.
	 *  @param hostname ignored
	 *	@param port ignored
	 *	@param dbName ignored
	 *	@param user		ignored
	 *	@param password	ignored
	 *  @param userToCheck ignored
	 *	@return always true
	 *	@throws JDBCException never thrown by this implementation
	 */
	public boolean  userExists (String hostname, int port, String dbName, String user, String password, String userToCheck)
		throws JDBCException {
		final String METHODNAME = "userExists";
		logger.entering(CN, METHODNAME);

		// validating user, return true for now
		logger.exiting(CN, METHODNAME);
		return true;
	}	
	
	private DatabaseType dbType = DatabaseType.DB2;
	
	// for version check regexp pattern
	private static final String 
		S_DB2LEVEL_CMD[]		= {"db2level"};
	
	private static String
		DB2U_VERSION_PATTERN = "SQL(\\d\\d)(\\d\\d)(\\d\\d?)";    //SQL08026 -> 8.2.6
    private static Pattern
	    db2uPattern = Pattern.compile(DB2U_VERSION_PATTERN);
    
    private static String
    	DB2U_LOCATION_PATTERN_UNIX = "\\\"(\\/[^\\\"]+)\\\"",
    	DB2U_LOCATION_PATTERN_WIN = "\\\"([a-zA-Z]:\\\\[^\\\"]+)\\\"";
    private static Pattern
    	db2uLocationPatternUnix = Pattern.compile(DB2U_LOCATION_PATTERN_UNIX),
    	db2uLocationPatternWin = Pattern.compile(DB2U_LOCATION_PATTERN_WIN);
	
	private static final String 
		S_DB2LS_CMD[]			= {"db2ls"};
	
	private static String
		DB2LS_PATTERN = "------------\\s+([^\\s]+)\\s+([\\d]+\\.[\\d]+\\.[\\d]+\\.[\\d]+)";
	private static Pattern 
		db2lsPattern = Pattern.compile(DB2LS_PATTERN);
	
	private static String 
		WIN_REGISTRY_DB2_GLOBAL_PROFILE = "HKLM\\SOFTWARE\\IBM\\DB2\\GLOBAL_PROFILE",
		WIN_REGISTRY_DB2_ESE_VERSION = "HKLM\\SOFTWARE\\IBM\\DB2\\DB2 Enterprise Server Edition\\CurrentVersion";
	
	private static String[] S_GET_DBM_CFG_WIN = new String[]{};
	
	private static String[] S_GET_DBM_CFG_UNIX = new String[]{};
	
	private static String CN = "Db2ShellConnector";
	private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db.Db2ShellConnector");
	
	private static final String usage = "Db2ShellConnector usage: \n" +
			"java -classpath <wbminstall_util.jar path> com.ibm.wbm.install.util.db.Db2ShellConnector\n" +
			"         -s <service name> <user name>\n\n" +
			"  where:\n" +
			"      -s service name for port in services file\n" +
			"      -u user name which can run db2 command\n\n";
			
	
	/**
     * o include your database manager configuration key for the service name
     *        using -s argument instead of the default one, SVCENAME
     * o include your db2 user name using -u argument instead of the default 
     *        one, db2inst1
	 * @param args
	 */
	public static void main(String[] args) {
		String user = "db2inst1";
		String serviceKey = "SVCENAME";
		for (int i = 0; i < args.length; i++) {
			if (i == args.length - 1) {
				System.out.print(usage);
				return;
			} else if (args[i].equals("-s")) {
				i ++;
				serviceKey = args[i];
			} else if (args[i].equals("-u")) {
				i ++;
				user = args[i];
			} else {
				System.out.print(usage);
				return;
			}
		}
		
		System.out.println("");
		System.out.println("Test Settings:");
		System.out.println("-------------------------------");
		System.out.println("service key: " + serviceKey);
		System.out.println("user       : " + user);
		
		Db2ShellConnector theShellConnector = new Db2ShellConnector();
		try {
			boolean ret = theShellConnector.findProduct();
			
			if (ret) {
				System.out.println("\n\n----Result--------------");
				System.out.println("Product Information:");
				System.out.println("Version :" + theShellConnector.getVersion());
				System.out.println("Location:" + theShellConnector.getInstalledLocation());
				
				System.out.println("port    :" + theShellConnector.findPort(user, serviceKey));
			} 
			
		} catch (JDBCException e) {
			System.out.println("JDBCState    : " + e.getJDBCState());
			System.out.println("Description    : " + e.getJDBCState().getDescription());
			if (e.getSQLException() != null) {
				System.out.println("Error Message: " + e.getSQLException().getMessage());
				System.out.println("SQL State    : " + e.getSQLException().getSQLState());
				System.out.println("Error Code   : " + e.getSQLException().getErrorCode());
			} else {
				System.out.println("Additional Message: " + e.getAdditionalMessage());
			}
		}
	}

	
}
