package com.ibm.wbm.install.util.db;

import java.io.IOException;
import java.sql.Connection;

public interface SQLConnector {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; 
	
	
	/**
	 * Retrieve the JDBC libraries information based on the input specified.<br>
	 * As different platforms have implementations of the libraries in different ways, 
	 * this method allows the platform specific implementation to decide how to load the 
	 * 		correct JDBC libraries.
	 * 
	 * @param libPath The directory where the appropriate library is located
	 * @param connType The connect type which can be local or remote connect
	 * @param dbName The additional name used to build the library list
	 * @return The array of JDBC library file names with absolute file paths.
	 * @throws IOException if the libraries cannot be created.
	 */
	public abstract String[] createJDBCLibs(String libPath, ConnectType connType, String dbName) throws IOException;
	
	/**
	 * Retrieve the JDBC libraries information based on the input specified.<br>
	 * As different platforms have implementations of the libraries in different ways, 
	 * this method allows the platform specific implementation to decide how to load the 
	 * 		correct JDBC libraries.
	 * 
	 * @param libPath The directory where the appropriate library is located
	 * @param connType The connect type which can be local or remote connect
	 * @return The array of JDBC library file names with absolute file paths.
	 * @throws IOException if the libraries cannot be created.
	 */
	public abstract String[] createJDBCLibs(String libPath, ConnectType connType) throws IOException;

	
	/**
	 * Load the JDBC library from the path where the library is located and 
	 * 		also the connection type and any other required information.
	 * 
	 * @param libPath The directory where the appropriate library is located
	 * @param connType The connect type which can be local or remote connect
	 * @param libName The name of the library to be loaded
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public abstract void loadJDBCDriver(String libPath, ConnectType connType, String libName)
		throws IOException, ClassNotFoundException;
	
	/**
	 * Load the JDBC library from the path where the library is located and 
	 * 		also the connection type.
	 * 
	 * @param libPath The directory where the appropriate library is located
	 * @param connType The connect type which can be local or remote connect
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public abstract void loadJDBCDriver(String libPath, ConnectType connType)
		throws IOException, ClassNotFoundException;

	/**
	 * Return full driver name to access specific JDBC Library
	 *
	 * @return the wanted driver
	 */
	public String getJDBCDriver();
	
	/**
	 * Return JDBC protocol prefix
	 *
	 * @return the protocol prefix (i.e. "jdbc:oracle:thin:@")
	 */
	public String getJDBCPrefix();
	
	/**
	 * Get the default port for accessing the server specified on TCP/IP.
	 * @return The default server port
	 */
	public int getDefaultPort();
	
	/**
	 * Build the JDBC URL string for a database on a given server and port.
	 * 
	 * @param server the host name of the database server
	 * @param port the port to connect to on the database server
	 * @param databaseName the name of the database
	 * @return the JDBC URL string
	 */
	public String getURLString(String server, int port, String databaseName);
	
	/**
	 * Build the JDBC URL string for a database on the local host.
	 * 
	 * @param databaseName the name of the database
	 * @return the JDBC URL string
	 */
	public String getURLString(String databaseName);
	
	/**
	 * Synchronously perform a standard JDBC connection to a DB instance.
	 * 
	 * @param aliasName the alias name of the database.
	 * @param username the user id for the connection
	 * @param password the password corresponding to the user id.
	 * @param timeout the timeout limit for the connection synchronous call.
	 * @return the Connection object indicating a successful connection.
	 * @throw JDBCException the exception describing the error condition during the connection.
	 */
	public Connection getConnection(String aliasName, String username, String password, int timeout) throws JDBCException;
	
	/**
	 * Synchronously perform a standard JDBC connection to a DB instance.
	 * 
	 * @param server the host name of the database server
	 * @param port the port to connect to on the database server
	 * @param db the name of the database
	 * @param username the user id for the connection
	 * @param password the password corresponding to the user id.
	 * @param timeout the timeout limit for the connection synchronous call.
	 * @return the Connection object indicating a successful connection.
	 * @throw JDBCException the exception describing the error condition during the connection.
	 */
	public Connection getConnection(String server, int port, String db, String username, String password, int timeout) throws JDBCException;
	
	/**
	 * Return the current database type supported by this connector.
	 * @return the current database type
	 */
	public DatabaseType getDatabaseType();

	/**
	 * Return the current connection type supported by this connector.
	 * @return the current connection type
	 */
	public ConnectType getConnectType();
	
    /**
     * Given console output containing the database product version, find out
     * the DB product version using a regular expression matcher.
     * 
     * @param output the console output
     * @return the version found, or the unknown version value
     */
	public String retrieveServerVersion(String output);
}
