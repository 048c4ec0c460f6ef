/*
 * Stand-in for the DB2 JCC JDBC driver, which is the maker's and not to be had, and for the DB2
 * server, which can't run here. It accepts jdbc:db2://host:port/database and hands the connection
 * on to the MariaDB server at that host and port through MySQL Connector/J. Where the project
 * reads the driver it answers as the DB2 driver does: the product version in the SQLvvrrm form,
 * and a refused connection as an SQLException whose message starts with the JCC codes.
 */
package com.ibm.db2.jcc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB2Driver implements Driver {

    private static final String URL_PREFIX = "jdbc:db2://";
    private static final String MYSQL_URL_PREFIX = "jdbc:mysql://";
    /** The server version, after the 5.5.5- prefix that MariaDB sends to old clients. */
    private static final Pattern SERVER_VERSION = Pattern.compile("(?:5\\.5\\.5-)?(\\d+)\\.(\\d+)\\.(\\d+)");

    static {
        try {
            DriverManager.registerDriver(new DB2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final Driver mysql;

    public DB2Driver() throws SQLException {
        mysql = new com.mysql.jdbc.Driver();
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection connection;
        try {
            connection = mysql.connect(MYSQL_URL_PREFIX + url.substring(URL_PREFIX.length()), info);
        } catch (SQLException e) {
            throw new SQLException(jccCodes(e.getSQLState()) + " " + e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
        return (Connection) Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class<?>[] {Connection.class},
                (proxy, method, args) -> {
                    Object result = invoke(connection, method, args);
                    return method.getName().equals("getMetaData") ? db2MetaData((DatabaseMetaData) result) : result;
                });
    }

    /**
     * The codes of the JCC message for the server's SQL state.
     */
    static String jccCodes(String sqlState) {
        if ("42000".equals(sqlState)) {
            return "[jcc][t4][2057][11264]";
        } else if ("28000".equals(sqlState)) {
            return "[jcc][t4][2013][11249]";
        }
        return "[jcc][t4][2043][11550]";
    }

    /**
     * The server version in DB2's SQLvvrrm form, e.g. 10.11.6 gives SQL10116.
     */
    static String db2Version(String serverVersion) {
        Matcher m = SERVER_VERSION.matcher(serverVersion);
        if (!m.find()) {
            return serverVersion;
        }
        return String.format("SQL%02d%02d%d", Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)));
    }

    private static DatabaseMetaData db2MetaData(DatabaseMetaData metaData) {
        return (DatabaseMetaData) Proxy.newProxyInstance(DB2Driver.class.getClassLoader(),
                new Class<?>[] {DatabaseMetaData.class}, (proxy, method, args) -> {
                    Object result = invoke(metaData, method, args);
                    return method.getName().equals("getDatabaseProductVersion") ? db2Version((String) result) : result;
                });
    }

    private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return mysql.getMajorVersion();
    }

    public int getMinorVersion() {
        return mysql.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
