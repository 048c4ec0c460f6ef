package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ClassPathModifier;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Subclasses fill in dbType, connType, jdbcURLPrefix and jdbcDriver. The createJDBCLibs
 * implementations must assign jdbcLib, because loadJDBCDriver reads that field and not their
 * return value.
 */
public abstract class AbstractSQLConnector implements SQLConnector {
	/**
	 * Returns what type of database this connector connects to.
	 * 
	 * @return DatabaseType - the type of database to which this connector is
	 *         connected.
	 */
	public DatabaseType getDatabaseType() {
		return dbType;
	}

	/**
	 * Returns the type of this connection.
	 * 
	 * @return ConnectType - the type of this connection.
	 */
	public ConnectType getConnectType() {
		return connType;
	}

	/**
	 * Return the JDBC URL Prefix string.
	 * 
	 * @return the JDBC URL Prefix string.
	 */
	public String getJDBCPrefix() {
		return jdbcURLPrefix;
	}

	/**
	 * Return the JDBC driver.
	 * 
	 * @return the JDBC driver
	 */
	public String getJDBCDriver() {
		return jdbcDriver;
	}

	/**
	 * Returns the DB server version.
	 * 
	 * @param server
	 *            the name of the server to connect to.
	 * @return String DB server version.
	 */
	abstract public String retrieveServerVersion(String server);

	/**
	 * Returns the URL string without database name specified.
	 * 
	 * @return URL string without database name specified.
	 */
	abstract public String getURLString(String server);

	/**
	 * Get the default port for specific DB type
	 * 
	 * @return the default port
	 */
	abstract public int getDefaultPort();

	/**
	 * Creates the JDBC libs required to make JDBC driver
	 * 
	 * @param jdbcLibPath
	 *            The JDBC libs path.
	 * @param connectType
	 *            The connect type.
	 * @param jdbcLibName
	 *            The name of the jdbc lib.
	 * @return An array of string compose of the JDBC libs.
	 */
	abstract public String[] createJDBCLibs(String jdbcLibPath,
			ConnectType connectType, String jdbcLibName) throws IOException;

	/**
	 * Creates the JDBC libs required to make JDBC driver
	 * 
	 * @param jdbcLibPath
	 *            The JDBC libs path.
	 * @param connectType
	 *            The connect type.
	 * @return An array of string compose of the JDBC libs.
	 */
	abstract public String[] createJDBCLibs(String jdbcLibPath,
			ConnectType connectType) throws IOException;

	/**
	 * Loads JDBC Driver to the class loader.
	 * 
	 * @param libPath
	 *            Path to the jdbc driver.
	 * @throws IOException
	 *             If the JDBC Drivers are not found.
	 * @throws ClassNotFoundException
	 *             If JDBC Class is not found within the JDBC Drivers provided.
	 */
	public void loadJDBCDriver(String libPath, ConnectType connectType,
			String jdbcLibName) throws IOException, ClassNotFoundException {
		final String METHOD_NAME = "loadJDBCDriver";
		logger.entering(CN, METHOD_NAME);

		// A null libPath raises the same IOException, and its message then shows "null".
		if (libPath != null) {
			File dir = new File(libPath + File.separator + jdbcLibName);
			if (!dir.exists()) {
				throw new IOException("Wrong lib path or name provided : "
						+ libPath + File.separator + jdbcLibName);
			}
		} else {
			throw new IOException("Wrong lib path or name provided : "
					+ libPath + File.separator + jdbcLibName);
		}

		// The returned array is ignored and the loop reads the jdbcLib field. If an implementation
		// leaves it null, the loop throws NullPointerException.
		createJDBCLibs(libPath, connectType, jdbcLibName);
		for (int i = 0; i < jdbcLib.length; i++) {
			File libFile = new File(jdbcLib[i]);
			// The jars must be on the class path before Class.forName below runs, or the driver
			// class cannot be found. Loading the class runs its static initializer, which is where
			// JDBC drivers register with DriverManager.
			ClassPathModifier.addURLToClassPath(libFile.toURI().toURL());
		}

		// Load driver class
		Class.forName(jdbcDriver);
		logger.exiting(CN, METHOD_NAME);
	}

	/**
	 * Loads JDBC Driver to the class loader.
	 * 
	 * @param libPath
	 *            Path to the jdbc driver.
	 * @throws IOException
	 *             If the JDBC Drivers are not found.
	 * @throws ClassNotFoundException
	 *             If JDBC Class is not found within the JDBC Drivers provided.
	 */
	public void loadJDBCDriver(String libPath, ConnectType connectType)
			throws IOException, ClassNotFoundException {
		final String METHOD_NAME = "loadJDBCDriver";
		logger.entering(CN, METHOD_NAME);

		if (libPath != null) {
			// Unlike the other overload, only the directory is checked here; which jars it holds
			// is left to createJDBCLibs.
			File dir = new File(libPath);
			if (!dir.exists()) {
				throw new IOException("Wrong lib path provided: " + libPath);
			}
		} else {
			throw new IOException("Wrong lib path provided: " + libPath);
		}

		createJDBCLibs(libPath, connectType);
		for (int i = 0; i < jdbcLib.length; i++) {
			File libFile = new File(jdbcLib[i]);
			ClassPathModifier.addURLToClassPath(libFile.toURI().toURL());
		}

		// Load driver class
		Class.forName(jdbcDriver);
		logger.exiting(CN, METHOD_NAME);
	}

	/**
	 * Returns a database connection given the connection string, the user name,
	 * and the password.
	 * 
	 * @param urlPart2
	 *            the JDBC URL of the database.
	 * @param user
	 *            the user name used to connect.
	 * @param password
	 *            the password used to connect.
	 * @param timeout
	 *            timeout value in seconds.
	 * @return Connection the connection to the database.
	 * @exception JDBCException
	 *                if the connection cannot be established.
	 */
	public Connection getConnection(String urlPart2, String user,
			String password, int timeout) throws JDBCException {
		final String METHOD_NAME = "getConnection";
		logger.entering(CN, METHOD_NAME);

		Connection con = null;

		try {
			// The login timeout is a static DriverManager setting. It stays in force for every
			// later connection made in this JVM, and 0 means no limit.
			DriverManager.setLoginTimeout(timeout);
			con = DriverManager.getConnection(urlPart2, user, password);
		} catch (SQLException e) {
			// The subclass maps the driver's SQLException. On this path the exit is not logged.
			throw createJDBCException(e);
		}

		logger.exiting(CN, METHOD_NAME);

		return con;
	}

	/**
	 * Returns a database connection given the connection string, the user name,
	 * and the password.
	 * 
	 * @param server
	 *            the server name.
	 * @param port
	 *            the server port
	 * @param database
	 *            the database name.
	 * @param user
	 *            the user name used to connect.
	 * @param password
	 *            the password used to connect.
	 * @param timeout
	 *            timeout value in seconds.
	 * @return Connection the connection to the database.
	 */
	public Connection getConnection(String server, int port, String database,
			String user, String password, int timeout) throws JDBCException {
		// The URL is built by the subclass from server, port and database.
		return getConnection(getURLString(server, port, database), user,
				password, timeout);
	}

	/**
	 * Returns a fully qualified name for the given values that conforms to the
	 * jdbc URL standard.
	 * 
	 * @param server
	 *            - the name of the server to the database, given without a
	 *            preceding '//'.
	 * @param port
	 *            - the server port.
	 * @param database
	 *            - the name of the database.
	 */
	public abstract String getURLString(String server, int port, String database);

	/**
	 * Each subclass turns its driver's SQLException into a JDBCException.
	 */
	abstract protected JDBCException createJDBCException(SQLException e);

	/**
	 * DatabaseType the type of database this driver connects to.
	 */
	protected DatabaseType dbType = null;

	/**
	 * ConnectType, the connection type.
	 */
	protected ConnectType connType = null;

	/**
	 * JDBC URL Prefix for this specific subclass.
	 */
	protected String jdbcURLPrefix = null;

	/**
	 * JDBC Driver for this specific subclass.
	 */
	protected String jdbcDriver = null;

	/**
	 * Absolute path to the JDBC libs for this specific subclass.
	 */
	protected String[] jdbcLib = null;

	/**
	 * Constant for "unknown version" string;
	 */
	protected String UNKNOWN_VERSION = "unknown version";

	private static final Logger logger = Logger
			.getLogger("com.ibm.wbm.install.db.AbstractSQLConnector");
	private static final String CN = AbstractSQLConnector.class.getName();
	public static final String COPYRIGHT = "Copyright Example Vendor 2008.";
}
