/*
 * Command-line check of a JDBC setup. It picks a connector from the product argument and loads the
 * driver from the given library path. It then prints the connection URL and tries to connect,
 * reporting driver and server details on success. Failures are reported per exception type, with
 * JDBC state, SQL state and error code printed for JDBCException.
 */
package com.ibm.wbm.install.util.db;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class TestConnector {

    public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

    /**
     * Expects seven arguments in the order product, library path, server, port, database, user,
     * password; fewer throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
     * NumberFormatException.
     */
    public static void main(String[] args) {
        final String product = args[0];
        final String libPath = args[1];
        final String server = args[2];
        final int port = Integer.parseInt(args[3]);
        final String databaseName = args[4];
        final String user = args[5];
        final String password = args[6];

        // Passed unchanged as the last argument of getConnection.
        final int timeout = 5;

        Connection connection = null;
        DatabaseType type = null;
        // Case-insensitive match on "DB2" or "Oracle"; any other product text, including a typo,
        // falls through to MYSQL.
        if(product.equalsIgnoreCase("DB2")) {
            type = DatabaseType.DB2;
        } else if(product.equalsIgnoreCase("Oracle")) {
            type = DatabaseType.ORACLE;
        } else
            type = DatabaseType.MYSQL;

        SQLConnector conn = SQLConnectorFactory.createConnector(type);
        
        System.out.println("");
        System.out.println("Test Database Connection ...");
        System.out.println("-----SETTINGS---------------");
        System.out.println("DABASE Product: " + product);
        System.out.println("Lib Path: " + libPath);
        System.out.println("Server: " + server);
        System.out.println("port: " + port);
        System.out.println("Database Name: " + databaseName);
        System.out.println("user: " + user);
        System.out.println("password: ********");

        System.out.println("-----RESULT-----------------");
        try {
            // The driver must be loaded before the URL and connection calls, which rely on the
            // connector having it; a bad path surfaces as IOException, a missing class as
            // ClassNotFoundException.
            conn.loadJDBCDriver(libPath, ConnectType.REMOTE);
            System.out.println("URL: "
                    + conn.getURLString(server, port, databaseName));
            connection = conn.getConnection(server, port, databaseName, user,
                    password, timeout);

            // A null connection without an exception is reported as a driver failure.
            if(connection != null) {
                System.out.println("JDBC Driver works !!!");

                DatabaseMetaData dbmd = connection.getMetaData();
                System.out.println("product version: "
                        + dbmd.getDatabaseProductVersion());
                System.out.println("JDBC Driver name: " + dbmd.getDriverName());
                System.out.println("JDBC Driver version: "
                        + dbmd.getDriverVersion());
            } else
                System.out.println("JDBC Driver fails !!!");
        } catch(JDBCException jdbcEx) {
            if(connection != null) {
                System.out.println("connection object is not null");
            }
            
            // JDBCException wraps an SQLException, whose message, SQL state and vendor error code
            // are printed beside the connector's own state.
            System.out.println("JDBCState: " + jdbcEx.getJDBCState());
            System.out.println("Error Message: " + jdbcEx.getSQLException().getMessage());
            System.out.println("SQL State: " + jdbcEx.getSQLException().getSQLState());
            System.out.println("Error Code: " + jdbcEx.getSQLException().getErrorCode());
            
            if(jdbcEx.getJDBCState() == JDBCState.INVALID_USER_PASSWORD) {
            }
        }  catch(IOException ioe) {
            System.out.println("Wrong JDBC Library path");
            ioe.printStackTrace();
        } catch(ClassNotFoundException e) {
            System.out.println("Can't find JDBC Driver Class");
            e.printStackTrace();
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println("");
    }
}
