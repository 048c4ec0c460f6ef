/*
 * Declares what a shell-level database connector offers: a database type that can be read and
 * changed, product lookup, version and install location queries, two ways to connect, a user check
 * and the current user's name.
 */
package com.ibm.wbm.install.util.db;

public interface ShellConnector {
    public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

    /**
     * -------------------------------------------
     * Common methods implemented in sub classes *
     * -------------------------------------------
     */
    public DatabaseType getDBType();

    public void setDBType(DatabaseType dbType);

    public String getVersion();

    public String getInstalledLocation();

    public boolean findProduct(String dbNameString) throws JDBCException;
    
    /**
     * Connects with admin credentials and a version only, without the server, port and database
     * name that the next overload takes.
     */
    public boolean connectToDatabase(String adminID, String adminPW, String version) throws JDBCException;
    
    public boolean connectToDatabase(String server, int port, String dbName,
            String adminID, String adminPW) throws JDBCException;
    
    public boolean userExists(String server, int port, String dbName,
            String adminID, String adminPW, String user) throws JDBCException;

    public String getCurrentUserName();

}
