/*
 * Supplies the MySQL-specific values and behaviour that the shared SQL connector base relies on:
 * driver class, URL prefix, default port 3306, URL building, driver jar path, server version
 * parsing and error mapping. The constructor fills inherited fields, and createJDBCLibs later
 * overwrites the connect type and prefix for the chosen mode. Failed SQL calls are turned into
 * JDBCException states through MysqlExceptionHandler.parse.
 */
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
 * Implementation of SQLConnector for Mysql.
 */
public class MysqlConnector extends AbstractSQLConnector implements
		SQLConnector {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; 	
	private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db.MysqlConnector");
	
	private static final String JDBC_URL_PREFIX = "jdbc:mysql:"; //$NON-NLS-1$
	private static final String DRIVER_CLASS = "com.mysql.jdbc.Driver"; //$NON-NLS-1$
	private static final String DRIVER_LIB_NAME = "mysql-connector-java-5.0.7-bin.jar"; //$NON-NLS-1$
	
	/** The default mysql server port */
	private static final int DEFAULT_PORT = 3306;
	
	/**
	 * Always starts in REMOTE mode whatever the caller wants; createJDBCLibs may replace this
	 * later.
	 */
	public MysqlConnector(DatabaseType dbType) {
		super();
		this.dbType = dbType;
		this.connType = ConnectType.REMOTE;
		this.jdbcDriver = DRIVER_CLASS;
		this.jdbcURLPrefix = JDBC_URL_PREFIX;
	}

	@Override
	public int getDefaultPort() {
		return DEFAULT_PORT;
	}
	
    @Override
    public String getURLString(String host, int port, String dbName) {
		String urlStr = JDBC_URL_PREFIX+"//" + host + ":" + port + "/" + dbName;
		return urlStr;
    }
    

    @Override
    public String getURLString(String dbName) {
		// No port is written, so the URL relies on the driver's default port.
		String urlStr = JDBC_URL_PREFIX+"//localhost/" + dbName;
		return urlStr;
    }
    

	@Override
	public String[] createJDBCLibs(String libPath, ConnectType connType) throws IOException {
		// Uses the bundled jar name, so callers need only the directory.
		return createJDBCLibs(libPath, connType, DRIVER_LIB_NAME);
	}
	
	@Override
	public String[] createJDBCLibs(String libPath, ConnectType connType, String libName) throws IOException {
		final String mName = "createJDBCLibs"; //$NON-NLS-1$
		logger.entering(CN, mName);
		logger.logp(Level.FINE, CN, mName, "libPath: " + libPath + ", connect type: " + connType.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		
		// LOCAL and REMOTE give the same single jar path, e.g. "/opt/lib" on Unix gives
		// "/opt/lib/mysql-connector-java-5.0.7-bin.jar"; any other mode raises IOException.
		switch (connType) {
		case LOCAL:
		case REMOTE:
			jdbcLib = new String[1];
			jdbcLib[0] = libPath+File.separator+libName;
			this.connType = connType;
			this.jdbcURLPrefix = JDBC_URL_PREFIX;
			
            logger.logp(Level.FINE, CN, mName, "JDBC Lib: "+LogUtils.getArrayAsALoggableString(jdbcLib));
			logger.exiting(CN, mName);
			return jdbcLib;

		default:
			throw new IOException("Unknown ConnectType: "+connType);
		}
	}

	@Override
	public String retrieveServerVersion(String output) {
		
		String version = UNKNOWN_VERSION;
		// find() takes the first three-part number anywhere in the output: "Ver 14.12 Distrib
		// 5.0.45" skips the two-part "14.12" and yields "5.0.45"; with no match UNKNOWN_VERSION is
		// returned.
		Matcher m = mysqlPattern.matcher(output);
		if(m.find()) {
			version = m.group(1);
		}
		
		return version;
	}

	@Override
	protected JDBCException createJDBCException(SQLException ex) {
		return MysqlExceptionHandler.parse(ex);
	}
	
	
	/**
	 * Three dot-separated numbers, e.g. "5.0.45-community" yields "5.0.45".
	 */
	private static String VERSION_PATTERN = "([\\d]+\\.[\\d]+\\.[\\d]+)";  //$NON-NLS-1$
	/**
	 * Static fields initialise in textual order, so VERSION_PATTERN must stay above this line or
	 * compile would receive null.
	 */
	private static Pattern mysqlPattern = Pattern.compile(VERSION_PATTERN);
	
	//logger
	private static final String CN = "MysqlConnector"; //$NON-NLS-1$

}
