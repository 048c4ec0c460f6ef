package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for connecting to a DB2Connector database type and perform different operations
 * on that database
 * @see SQLConnector
 */

public class Db2Connector extends AbstractSQLConnector implements SQLConnector
{

    /**
     * create a DB2Connector database connector
     * @param type database type DB2 or DB2 Z/OS
     */
    public Db2Connector(DatabaseType type)
    {
        // Starts as a remote connector with the JCC driver class, so getJDBCDriver and URL
        // building work before createJDBCLibs is called.
        String methodName = "Db2Connector";
        logger.entering(CN, methodName);

        this.dbType 	= type;
    	this.connType	= ConnectType.REMOTE;
    	this.jdbcDriver = DB2U_DRIVER_CLASS;

        jdbcURLPrefix = JDBC_URL_PREFIX;

        logger.exiting(CN, methodName);
    }

    /**
     * 
     * @return default port number
     */
    @Override
    public int getDefaultPort()
    {
        return DEFAULT_PORT;
    }


    /**
     * 
     * @return a URL connection string in the following format
     * jdbc:db2://<server>:<port>/<databaseName>
     */
    @Override
    public String getURLString(String server, int port, String databaseName)
    {
        String methodName = "getURLString";
        logger.entering(CN, methodName);

        logger.exiting(CN, methodName);
        return jdbcURLPrefix + "//" + server + ":" + port + "/" + databaseName;
    }

    /**
     * 
     * @return a URL connection string in the following format
     * jdbc:db2:<databaseName>
     */
    @Override
    public String getURLString(String databaseName)
    {

        String methodName = "getURLString";
        logger.entering(CN, methodName);

        logger.exiting(CN, methodName);
        // No host or port. Example: SAMPLE gives jdbc:db2:SAMPLE.
        return jdbcURLPrefix + databaseName;
    }

        
    /**  
     *  Builds the list of JDBC driver libraries and selects the driver class
     *  for the given connect type.
     *  @param libPath, the path that contains JDBC driver 
     *  @param type, local, or remote connection
     *  @return String[], array that contains JDBC driver location
     *  @throws IOException
     */
    @Override
    public String[] createJDBCLibs(String libPath, ConnectType type) throws IOException 
    {

    	// Besides returning the library list, this sets jdbcDriver, connType and jdbcURLPrefix, so
    	// getJDBCDriver reports the class chosen by the last call.
    	String methodName = "createJDBCLibs";
    	logger.entering(CN, methodName);
    	logger.logp(Level.FINE, CN, methodName, "libPath: " + libPath + ", connect type: " + type.toString() );

    	switch(type)
    	{
    	// LOCAL uses the older app driver class with a single archive.
    	case LOCAL:
    		// Default location.
        
    		jdbcLib = new String[1];
    		jdbcLib[0] = libPath + File.separator + DRIVER_LIB_NAME;
    		jdbcDriver = DRIVER_CLASS; 
    		break;
    	case LOCAL_DB2U:
    	case REMOTE:
    		// DB2 gets the driver jar plus one license entry; every other type gets a third
    		// license entry.
    		if (dbType == DatabaseType.DB2)
        	{
        		jdbcLib = new String[2];
        		jdbcLib[0] = libPath + File.separator + DB2U_DRIVER_LIB_NAME;
        		jdbcLib[1] = libPath + File.separator + DB2U_LIC_CISUZ_LIB_NAME;       		
        	}
        	else
        	{
        		jdbcLib = new String[3];
        		jdbcLib[0] = libPath + File.separator + DB2U_DRIVER_LIB_NAME;
        		jdbcLib[1] = libPath + File.separator + DB2U_LIC_CISUZ_LIB_NAME;
        		jdbcLib[2] = libPath + File.separator + DB2U_LIC_CU_LIB_NAME;
        	}

    		jdbcDriver = DB2U_DRIVER_CLASS;
    		break;
    		
    	// An unknown connect type surfaces as IOException, which DBValidator reports as a driver
    	// load failure.
    	default:
    		throw new IOException("Unknown ConnectType: " + type);
    	}

    	connType		= type;
    	jdbcURLPrefix 	= JDBC_URL_PREFIX;

    	logger.logp(Level.FINE, CN, methodName, "JDBC Lib: " + LogUtils.getArrayAsALoggableString(jdbcLib));

    	logger.exiting(CN, methodName);
    	return jdbcLib;


    }

	@Override
	public String[] createJDBCLibs(String libPath, ConnectType type,
			String dbName) throws IOException {
		// The database name is not needed here and is ignored.
		return createJDBCLibs( libPath, type);
	}

    /**
     *  Parses a DB2 server version string of the form SQLvvrrm or DSNvvrrm
     *  into a dotted version.
     * 
     *  @return a db2 server version string
     */
    @Override
    public  String retrieveServerVersion(String serverVersion) {

    	// The DB2 form is tried first and the DSN form second. With no match, the result is
    	// UNKNOWN_VERSION. parseInt drops leading zeros. Example: SQL08028 splits into 08, 02, 8
    	// and gives 8.2.8; DSN09015 gives 9.1.5.
    	String methodName = "retrieveServerVersion";
        
    	logger.entering(CN, methodName);
    	
    	String version = UNKNOWN_VERSION;
        Matcher m = db2uPattern.matcher(serverVersion);
        
        if (m.find())
        {
            version = Integer.parseInt(m.group(1)) + "."
                    + Integer.parseInt(m.group(2)) + "."
                    + Integer.parseInt(m.group(3));
           
        }
        else
        {
        	m = db2zPattern.matcher(serverVersion);
        	
        	if( m.find())
            {
                version = Integer.parseInt(m.group(1)) + "."
                        + Integer.parseInt(m.group(2)) + "."
                        + Integer.parseInt(m.group(3));
            }
        
        }
        
        logger.exiting(CN, methodName);
    	logger.logp(Level.FINE, CN, methodName, "DB2 database product version: " + version);

        return version;
    }


    /**
     * Maps an SQLException to a JDBCException using the DB2 exception handler
     * 
     * @param ex SQLException
     * @return JDBCException 
     */
    @Override
    protected JDBCException createJDBCException(SQLException ex)
    {
    	String methodName = "createJDBCException";
    	logger.entering(CN, methodName);
    	
    	logger.exiting(CN, methodName);
    	// Delegated so that DB2 errors map to the JDBCState values DBValidator acts on.
    	return Db2ExceptionHandler.parse(ex);
    }

	/**
	 * The last group takes one or two digits, so both SQL08028 and SQL090100 match. find() lets
	 * the code appear anywhere in the version string.
	 */
	private static String DB2U_VERSION_PATTERN = "SQL(\\d\\d)(\\d\\d)(\\d\\d?)";
	private static Pattern db2uPattern = Pattern.compile(DB2U_VERSION_PATTERN);
	private static String DB2Z_VERSION_PATTERN = "DSN(\\d\\d)(\\d\\d)(\\d\\d?)";
	private static Pattern db2zPattern = Pattern.compile(DB2Z_VERSION_PATTERN);
	
    public static final String COPYRIGHT = "Copyright Example Vendor 2008.";

    private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db." + Db2Connector.class.getSimpleName());
	private static final String JDBC_URL_PREFIX			= "jdbc:db2:";
	private static final int DEFAULT_PORT				= 50000;
	private static final String DRIVER_CLASS			= "COM.ibm.db2.jdbc.app.DB2Driver";
	private static final String DB2U_DRIVER_CLASS		= "com.ibm.db2.jcc.DB2Driver";
    private static final String DRIVER_LIB_NAME			= "db2java.zip";
    private static final String DB2U_DRIVER_LIB_NAME	= "db2jcc.jar";
    private static final String DB2U_LIC_CU_LIB_NAME		= "db2jcc_license_cisuz.jar";
    private static final String DB2U_LIC_CISUZ_LIB_NAME	= "db2jcc_license_cisuz.jar";
    private static final String CN = "Db2Connector";

}
