/*
 * Checks whether a database target is acceptable before an install, using one of two routes picked
 * by the create flag. validate copies its arguments into fields. It then either asks a shell
 * connector to find the installed product, check its version and confirm that the database or
 * Oracle user does not exist yet, or loads a JDBC driver, connects and reads the server version.
 * Both routes compare the version they find with the minimum in compareVersion. When a route fails
 * it stores a JDBCException describing why, and callers read that, along with the product version,
 * location and connection, through the getters. main runs the same flow from command-line options.
 */
package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ExecEngine;
import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.PlatformAttributes;
import com.ibm.wbm.install.util.PlatformConstants;
import com.ibm.wbm.install.util.VersionUtils;
import com.ibm.wbm.install.util.logging.LogHandlerManager;
import com.ibm.wbm.install.util.logging.LogUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * This class is responsible for validating a database before the installation
 * of an application starts. Validation includes checking if this is a valid
 * database type and if it is a supported database version (min version).
 * Depending on the create flag it either uses shell commands or a JDBC
 * connection.
 */
public class DBValidator 
{
    
    /**
     * Returns true when the chosen route passes. The settings are copied into fields because both
     * validation routes and compareVersion read them from there rather than from parameters.
     */
    public  boolean validate( boolean createDB, 
            						   String dbType, 
             						  String minVersion, 
            						  String jdbcLibPath,
             						  String serverName,
            						  int port,
            						  String dbName,
            						  String schemaName,
             						  String userName,String password )
    {
        String methodName = "validate";

        logger.entering(CN, methodName);
        
        // While the flag is set (it defaults to true), the root console handler stays off for the
        // whole validation and is turned back on at the end.
        if (_disableConsoleHandler)
            LogHandlerManager.disableRootConsoleHandler();

        // assigns all the settings to local variables
        _createDB = createDB;
        _dbType = dbType;
        _minVersion = minVersion;
        _jdbcLibPath = jdbcLibPath;  
        _serverName = serverName;
        _port = port;
        _dbName = dbName;
        _schemaName = schemaName;
        _userName = userName;
        _password = password;

        boolean isValidated = true;

       	// With the create flag set, success means the database must not exist yet, and this is
       	// checked with shell commands. Without it, the database must already be reachable over
       	// JDBC.
       	if (_createDB)
           	isValidated = validateDatabaseShellCommand();  
       	else										 
          	isValidated = validateDatabaseJDBC();
        
        
        if (_disableConsoleHandler)
        	LogHandlerManager.enableRootConsoleHandler();
        
        logger.exiting(CN, methodName);

        return isValidated;
    }

    /**
     * 
     * @return The product location
     */
    public  String getProductLocation()
    {
        return _productLocation;
    } 
    
    /**
     * 
     * @return The product version
     */
    public  String getProductVersion()
    {
        // Set by either route before the version check, so it holds the found version even when
        // that version is below the minimum. It is null until validate runs.
        return _productVersion;
    }
    
    /**
     * 
     * @return The JDBCConnection
     */
    public  Connection getConnection()
    {
        // Only the JDBC route assigns this; the shell route never touches it.
        return _connection;
    }
    
    /**
     * 
     * @return The JDBCException
     */
    public JDBCException getJDBCException()
    {
        // Every path that makes validate return false stores an exception here first, and main
        // relies on that when it prints failure details.
        return _jdbcException;
    }

    public void setDisableConsoleHanlerFlag (boolean disable)
    {
    	// Only main calls this. Passing false leaves the root console handler untouched during
    	// validate.
    	_disableConsoleHandler = disable;
    }
    
    /**
     * main method
     * @param args
     */
    public static void main( String[] args)
    {

    	// These defaults match the field initialisers except the JDBC library path, which is empty
    	// here rather than ".".
    	boolean createDB = true;				    
    	String dbType = DatabaseType.DB2.getName() ;
        String minVersion = "8.1.8" ;
        String jdbcLibPath = "" ;
        String serverName = "localhost" ;
        int port = 50000 ;
        String dbName = "" ;
        String schemaName = "";
        String userName = "" ;
    	String password = "" ;
    	boolean disableConsoleHandler = true;
        // Each option takes the next argument as its value. Any unrecognised argument, or one
        // without a value after it, prints the usage text and returns without validating.
        for(int i=0;i<args.length;i++)
        {
        	if (i == args.length - 1)
        	{
        		System.out.print(usage);
        		return;
        	}
        	if (args[i].equals("-c"))
        	{
        		i++;
        		// Any value other than true, in any letter case, turns creation off; for example
        		// "yes" gives false.
        		if (args[i].equalsIgnoreCase("true") )
        			createDB = true;
        		else
        			createDB = false;
        	}
        	else if (args[i].equals("-t"))
        	{
        		i++;
        		dbType = args[i];
        	}
        	else if (args[i].equals("-v"))
        	{
        		i++;
        		minVersion = args[i];       		
        	}
        	else if (args[i].equals("-l"))
        	{
        		i++;
        		jdbcLibPath = args[i];
        	}
        	else if (args[i].equals("-S"))
        	{
        		i++;
        		serverName = args[i];        		
        	}
        	else if (args[i].equals("-P"))
        	{
        		i++;
        		port = Integer.parseInt(args[i]);        		
        	}
        	else if (args[i].equals("-d"))
        	{
        		i++;
        		dbName = args[i];        		
        	}
        	else if (args[i].equals("-s"))
        	{
        		i++;
        		schemaName = args[i];        		
        	}
        	else if (args[i].equals("-u"))
        	{
        		i++;
        		userName = args[i];        		
        	}
        	else if (args[i].equals("-p"))
        	{
        		i++;
        		password = args[i];        		
        	}
        	else if (args[i].equals("-C"))
        	{
        		i++;
        		if ( args[i].equalsIgnoreCase("true"))
        			disableConsoleHandler = true;
        		else
        			disableConsoleHandler = false;
        	}
        	else
        	{
        		System.out.print(usage);
        		return;
        	}
        }
        
        System.out.println("");
        System.out.println("Test Settings:");
        System.out.println("-------------------------------");
        System.out.println("Create database: " + createDB);
        System.out.println("Database type  : " + dbType);
        System.out.println("Min version    : " + minVersion);
        System.out.println("JDBC lib path  : " + jdbcLibPath);
        System.out.println("Server         : " + serverName);
        System.out.println("Port           : " + port);
        System.out.println("Database name  : " + dbName);
        System.out.println("Schema name    : " + schemaName);
        System.out.println("User name      : " + userName);
        // Any non-empty password prints as eight asterisks, so its length is not shown; an empty
        // one prints as blank.
        System.out.println("password       : " + (password.length() == 0 ? "" : "********"));
        System.out.println("");

        // create a DBValidator object
        DBValidator validator = new DBValidator();
        // The validator's flag already defaults to true, so only the false case needs the setter.
        if (disableConsoleHandler == false)
        	validator.setDisableConsoleHanlerFlag(false);

        // start the test
        boolean result = validator.validate(createDB, dbType, minVersion, jdbcLibPath,
                                    serverName, port, dbName, schemaName, userName, password);
        
        System.out.println("Result: " + result);
        System.out.println("-------------------------------");
        
        // print out log
        if (result) {
            System.out.println("Successful !!!! ");
            System.out.println("Product version: " + validator.getProductVersion());
        }
        else {
            // Read only on the failure branch, where validate has always stored an exception.
            JDBCException exception = validator.getJDBCException();
            System.out.println("JDBCState    : " + exception.getJDBCState());
            System.out.println("Description    : " + exception.getJDBCState().getDescription());
            // Exceptions built inside this class pass null for the SQLException, so they take the
            // additional-message branch instead.
            if (exception.getSQLException() != null) {
                System.out.println("Error Message: " + exception.getSQLException().getMessage());
                System.out.println("SQL State    : " + exception.getSQLException().getSQLState());
                System.out.println("Error Code   : " + exception.getSQLException().getErrorCode());
            }
            else
            	System.out.println("Additional Message: " + exception.getAdditionalMessage());

        }
        System.out.println("");
    }
    
    /**
     * This method tries to validate the database and user using shell commands
     * 
     * 
     */
    protected boolean validateDatabaseShellCommand() 
    {
        
        String methodName = "validateDatabaesShellCommand";
        logger.entering(CN, methodName);
        
       	// create a connector
        ShellConnector connector = ShellConnectorFactory.createConnector(_dbType,_execShellCmd,_pAttr);    
        
        // The factory gives null for a type it does not handle. That is reported as
        // UNKNOWN_DATABASE_TYPE with the type name as the message argument.
        if (connector == null)
        {
        	handleWrongDatabaseType();
        	return false;
        }
        
        boolean ret = true;

        try {

        	// get product location and version
            connector.findProduct(_userName);
            
            // get product version found by the connector
            _productVersion = connector.getVersion();     
            // Read after findProduct, so it reflects the product located for the given user.
            _productLocation = connector.getInstalledLocation();
            
            // make sure product version meet requirement
            if (!compareVersion())
            {
            	// version doesn't match
            	return false;
            }
            
            // owner names what is reported as already existing: the database name, or the schema
            // name for Oracle.
            String owner = _dbName;
            ret = connector.connectToDatabase(_serverName, _port,_dbName, _userName, _password);
            // For Oracle, the result of userExists replaces the result of connectToDatabase, so
            // whether the schema user exists decides the outcome. "Oracle" equals
            // DatabaseType.ORACLE.getName().
            if (_dbType.equals("Oracle"))
            {
            	ret = connector.userExists(_serverName, _port,_dbName, _userName, _password, _schemaName);
            	owner = _schemaName;
            }
          	// The logic is inverted: a successful connection or an existing user means the target
          	// already exists, so validation fails with FACET_ALREADY_EXIST. For example, a
          	// reachable DB2 database SAMPLE gives false with owner SAMPLE.
          	if (ret)
    		{
    			// a connection to database already exist
    			// if an exception was to be thrown for other connection errors
    			// ret = false and exception was thrown
    			ret = false;
    			JDBCState state = JDBCState.FACET_ALREADY_EXIST;
    			state.setArguments(new Object[] {owner});
    			_jdbcException = new JDBCException("", null, state);
    		}
    		else 
    		{
    			// an exception was not thrown, database does not exist
    			ret = true;
    		}
        }
        catch (JDBCException e) {
        	
        	
        	// if this exception is UnknownDatabaseNameException 
        	// return true, since database does not exist
        	if (e.getJDBCState() == JDBCState.UNKNOWN_DATABASE_NAME)
        		ret = true;
        	else
        	{
        		// Any other state, such as INVALID_USER_PASSWORD from the connector, is logged and
        		// kept for the caller.
        		LogUtils.logException(logger, e);        	
	        	_jdbcException = e;
	            ret = false;
        	}
        }

        logger.exiting(CN, methodName);

        return ret;
    }
    
    /**
     * This method tries to validate the database and user using JDBC
     * 
     * 
     */
    protected boolean validateDatabaseJDBC() 
    {

    	
        String methodName = "validateDatabaesJDBC";

        logger.entering(CN, methodName); 
        
        // get connector
        SQLConnector connector = SQLConnectorFactory.createConnector(_dbType);
    
        if (connector == null)
        {
        	// Same handling as the shell route: an unhandled type name becomes
        	// UNKNOWN_DATABASE_TYPE.
        	handleWrongDatabaseType();
        	return false;
        }
        
        // try to connector to database using JDBC 
        boolean ret = false;
        try {
            // The driver is loaded from the library path as a remote connection before any connect
            // attempt. An IOException or ClassNotFoundException here becomes LOAD_JDBC_LIB_FAILED
            // naming the connector's driver class.
            connector.loadJDBCDriver(_jdbcLibPath, ConnectType.REMOTE);

            // The stored connection stays available through getConnection after this method
            // returns.
            _connection = connector.getConnection( _serverName, _port, _dbName, _userName, _password, N_CONNECTION_TIMEOUT);

            // retrieve server version
            _productVersion = connector.retrieveServerVersion(_connection.getMetaData().getDatabaseProductVersion()); 

            // The connector first reduces the metadata version string to dotted form. For DB2,
            // SQL09075 splits into 09, 07 and 5, giving 9.7.5, which is then checked against the
            // minimum.
            ret = compareVersion();
                       

        } catch (JDBCException e) {
            LogUtils.logException(logger, e);        	
        	_jdbcException = e;
            ret = false;
        } catch (IOException e) {
            LogUtils.logException(logger, e);        	
            handleJDBCDriverLoadException(connector);
            ret = false;
        } catch (ClassNotFoundException e) {
            LogUtils.logException(logger, e);        	
            handleJDBCDriverLoadException(connector);
            ret = false;
        } catch (SQLException e)
        {
            LogUtils.logException(logger, e);        	
        	// Any SQLException caught here is reported as WRONG_PRODUCT_VERSION with no
        	// SQLException attached, so main prints the additional message for it.
        	JDBCState state = JDBCState.WRONG_PRODUCT_VERSION;
           _jdbcException = new JDBCException("", null, state);
        	ret = false;
        }
        
        logger.exiting(CN, methodName);

        return ret;

    }
    
    /**
     * Replaces the platform attributes that the shell route passes to ShellConnectorFactory. The
     * default is a PlatformConstants instance.
     */
    protected void setPlatformAttributes(PlatformAttributes pAttr)
    {
    	this._pAttr = pAttr;
    }
    
    /**
     * Replaces the shell executor that the shell route passes to ShellConnectorFactory. The
     * default is an ExecEngine instance.
     */
    protected void setExecShellCommand(ExecShellCommand execShellCmd)
    {
    	this._execShellCmd = execShellCmd;
    }

    /**
     * Make sure server version is not lower than the minimum 
     *
     */
    protected boolean compareVersion()
    {
    	// version doesn't match
    	if(VersionUtils.compareVersions(_productVersion, _minVersion) < 0)
    	{
    		// Only a negative comparison fails. An equal version, such as 8.1.8 against the
    		// default minimum 8.1.8, gives zero and passes.
    		JDBCState state = JDBCState.WRONG_PRODUCT_VERSION;
    		_jdbcException =  new JDBCException("", null, state);
    		return false;
    	}
    	else
    		return true;
    }
    
    protected void handleJDBCDriverLoadException(SQLConnector connector)
    {
        JDBCState state = JDBCState.LOAD_JDBC_LIB_FAILED;
        // The connector's driver class name becomes the argument of the load-failure message.
        state.setArguments(new Object[]{connector.getJDBCDriver()});
        _jdbcException = new JDBCException("", null, state);

    } 
    
    protected void handleWrongDatabaseType()
    {
        JDBCState state = JDBCState.UNKNOWN_DATABASE_TYPE;
        // The rejected type name becomes the argument of the message.
        state.setArguments(new Object[]{_dbType});
        _jdbcException = new JDBCException("", null, state);

    }
    
    

    public static final String COPYRIGHT = "Copyright Example Vendor 2008.";

    private boolean _createDB			= true;
    private String _dbType                = DatabaseType.DB2.getName();
    private String _minVersion            = "8.1.8";
    private String _jdbcLibPath            = ".";
    private String _serverName            = "localhost";
    private int _port            		  = 50000;
    private String _dbName                = "";
    private String _schemaName            = "";
    private String _userName            = "";
    private String _password            = "";
    private String _productLocation        = null;
    private String _productVersion        = null;
    private Connection _connection        = null;
    /**
     * 30 * 1000 = 30000, passed as the timeout argument to getConnection on the JDBC route.
     */
    private int N_CONNECTION_TIMEOUT        = 30 * 1000;

    private JDBCException  _jdbcException    = null;
    /**
     * Both defaults can be replaced through the protected setters before validate is called.
     */
    private PlatformAttributes _pAttr       = new PlatformConstants();
    private ExecShellCommand       _execShellCmd  = new ExecEngine();
    private static String CN = "DBValidator";
    /**
     * Shared by all instances; entering and exiting records use CN as the source class name.
     */
    public static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db."+CN);
    private boolean _disableConsoleHandler = true;

    /**
     * Printed by main when an option is not recognised or is the last argument with no value after
     * it.
     */
    private static final String usage = "DBValidator usage: \n" +
    					  "java -classpath <wbminstall_util.jar path> com.ibm.wbm.install.util.db.Validator\n" +
    			          "    -c <true/false> -t <databaes type> -v <min version> -l <jdbc lib dir>\n" +
    			          "   -S <server> -P <port> -d <database name> -s <schema name> -u <user> -p <password> \n" +
    			          "   -C <true/false>\n\n" +
    			          "   where:\n" +
    			          "      -c create database or not: true/false. Default is true\n" +
    			          "      -t database type, DB2_Universal, Oracle, DB2UB)S390. Default is DB2_Universal\n" +
    			          "      -v minimum database version\n" +
    			          "      -l jdbc library directory. Default current directory\n" +
    			          "      -S database server host name or ip. Default is localhost\n" +
    			          "      -P database server port. Default is 50000\n" +
    			          "      -d database name\n" +
    			          "      -s schema name\n" +
    			          "      -u database user name\n" +
    			          "      -p user password\n" + 
    			          "      -C true: disable console. false not disable console. Default is true\n" +
    			          "\n";


}
