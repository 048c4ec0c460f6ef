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
 * An implementation of the SQLConnector interface for Oracle.
 * <p>
 * The OracleConnector captures the knowledge required to connect to an Oracle server
 * and to perform typical actions for Oracle
 *
 */
public class OracleConnector extends AbstractSQLConnector implements SQLConnector {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2008.";
	 
	/**
	 * Constructor.
	 * 
	 * @param dbType Oracle
	 */
	public OracleConnector(DatabaseType dbType ) {
		final String METHODNAME = "OracleConnector";
		logger.entering(CN, METHODNAME);
		
		this.dbType = dbType;
		this.connType = ConnectType.REMOTE;
		jdbcDriver = DRIVER_CLASS;
		jdbcURLPrefix = JDBC_URL_PREFIX;
		
		logger.exiting(CN, METHODNAME);
	}
	
	
	/**
	 * Returns the default port of the Oracle listener process
	 * 
	 * @return 1521 
	 */
	public int getDefaultPort() {
		return DEFAULT_PORT;
	}
	
	/**
	 * Returns a String representing the jdbc URL used to contact Oracle at the 
	 * specified host, port, and dbName. 
	 * 
	 * @param host host where the Oracle database resides
	 * @param port port on which the Oracle listener process listens.
	 * @param dbName name of the Oracle database
	 * @return the string URL
	 */
	public String getURLString(String host, int port, String dbName) {
		final String METHODNAME = "getURLString";
		logger.entering(CN, METHODNAME);
		
		logger.entering(CN, METHODNAME);
		
		return JDBC_URL_PREFIX + host + ":" + port + ":" + dbName;
	}
	
	/**
	 * Returns a String representing the jdbc URL used to contact Oracle 
	 * This implementation assumes it is connecting to a local Oracle database.
	 * The default port of 1521 is used., and the host is localhost.
	 *  
	 * @param dbName name of the database
	 * @return  the string URL
	 */
	public String getURLString(String dbName) {
		final String METHODNAME = "getURLString";
		logger.entering(CN, METHODNAME);
		
		logger.entering(CN, METHODNAME);
		
		return JDBC_URL_PREFIX + "localhost:" + DEFAULT_PORT + ":" + dbName;
	}
	
	/**
	 * Defaults to ojdbc14.jar 
	 * @param dirName directory containing the jar
	 * @param dbType i.e. LOCAL or REMOTE
	 * @return the array of required jar names
	 * @throws IOException if the connect type is unknown
	 */
	public String[] createJDBCLibs(String dirName, ConnectType dbType)
	   throws IOException {
		final String METHODNAME = "createJDBCLibs";
		logger.entering(CN, METHODNAME);
		
		logger.entering(CN, METHODNAME);
		
		return createJDBCLibs(dirName, dbType, DRIVER_LIB_NAME);
	}
	
	/**
	 * @param dirName directory containing the jar
	 * @param connType i.e. LOCAL or REMOTE
	 * @param libName e.g. ojdbc14.jar
	 * @return the jar names for the kind of connection
	 * @throws IOException if the connect type is unknown
	 */
	public String[] createJDBCLibs(
		String dirName,
		ConnectType connType,
		String libName)
		throws IOException {
		final String METHODNAME = "createJDBCLibs(..., libName)";
		logger.entering(CN, METHODNAME);
		
		switch (connType) {
		case LOCAL:
		case REMOTE:
			jdbcLib = new String[1];
			jdbcLib[0] = dirName + File.separator + libName;
			this.connType = connType;
			jdbcURLPrefix = JDBC_URL_PREFIX;
	
			logger.logp(Level.FINE, CN,
				METHODNAME,
				"JDBC Lib: " + LogUtils.getArrayAsALoggableString(jdbcLib));
	
			logger.entering(CN, METHODNAME);
			return jdbcLib;
		default:
			throw new IOException("Unknown ConnectType: " + connType);
		}
	}
	
	/**
	 * @param optimizerVersion String 
	 * @return sample value = "10.2.0.3"
	 */
    public String retrieveServerVersion(String optimizerVersion) {
        final String S_METHOD_NAME = "retrieveServerVersion";
        logger.entering(CN, S_METHOD_NAME);
    	
    	String oracleVersion = UNKNOWN_VERSION;
    	
    	Matcher matcher = oraclePattern.matcher(optimizerVersion);
		if (matcher.find()) {
			oracleVersion = matcher.group(1);
		}
		logger.logp (Level.FINE, CN, S_METHOD_NAME,
		"Oracle database product version: " + oracleVersion);
		
        logger.exiting(CN, S_METHOD_NAME);
        return oracleVersion;
    }
	
	/**
	 * @param sqlE SQLException to process
	 * @return the more informative wbminstall code
	 */
	protected JDBCException createJDBCException(SQLException sqlE) {
		return OracleExceptionHandler.parse(sqlE);
	}
     
	private static final String 
		JDBC_URL_PREFIX = "jdbc:oracle:thin:@",
		
		DRIVER_CLASS	= "oracle.jdbc.driver.OracleDriver",
		DRIVER_LIB_NAME = "ojdbc14.jar";  // name of the Oracle JDBC driver archive.
	
	private static final int DEFAULT_PORT = 1521;
	
	private static String ORACLE_VERSION_PATTERN = "([\\d]+\\.[\\d]+\\.[\\d]+\\.[\\d]+)";
    private static Pattern oraclePattern = Pattern.compile(ORACLE_VERSION_PATTERN);
    
    private static final String CN = "OracleConnector";
	private static Logger logger =
		Logger.getLogger("com.ibm.wbm.install.util.db.OracleConnector");

}
