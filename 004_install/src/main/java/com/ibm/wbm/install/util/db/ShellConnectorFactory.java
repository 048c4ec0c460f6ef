/*
 * Turns a database type, or a type name, into the matching shell connector, and returns null when
 * nothing matches. The overloads differ in two ways. The ones taking an ExecShellCommand and
 * PlatformAttributes pass both unchanged to the new connector. The two-argument-free versions use
 * the connector's one-argument constructor. Name lookup uses exact equality in one overload and a
 * prefix match in the other. Each call logs the requested type or name at FINE before choosing.
 */
package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.PlatformAttributes;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ShellConnectorFactory {

    public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

    private static Logger logger = Logger
    .getLogger("com.ibm.wbm.install.util.db.ShellConnectorFactory");

    private final static String CN = "ShellConectorFactory";

    /**
     * Creates the shell connector for the given database type.
     * 
     * @param type
     * @return the connector, or null for an unsupported type
     */
    public static ShellConnector createConnector(DatabaseType type) {
        // type must not be null, because getName is called for this log line before the switch
        // runs.
        logger.logp(Level.FINE, CN, "createConnector", "DatabaseType name: "
                + type.getName());

        // DB2ZOS has no case in this switch, so it reaches the final return and yields null, while
        // the overload below maps it to Db2ShellConnector.
        switch (type) {
            case DB2:
                return new Db2ShellConnector(type);
            case ORACLE:
                return new OracleShellConnector(type);
            case MYSQL:
                return new MysqlShellConnector(type);
        }

        return null;
    }

    /**
     * Same mapping as the switch above, but DB2 and DB2ZOS both go to Db2ShellConnector, and the
     * shell command runner and platform are passed to the connector.
     */
    public static ShellConnector createConnector(DatabaseType type, ExecShellCommand shellCmd, PlatformAttributes platform) {
        logger.logp(Level.FINE, CN, "createConnector", "DatabaseType name: "
                + type.getName());

        switch (type) {
        case DB2:
        case DB2ZOS:
            return new Db2ShellConnector(type, shellCmd, platform);
        case ORACLE:
            return new OracleShellConnector(type, shellCmd, platform);
        case MYSQL:
            return new MysqlShellConnector(type, shellCmd, platform);
        }

        return null;
    }

    /**
     * Creates the shell connector whose database type name equals the given name.
     * 
     * @param name
     * @return the connector, or null for an unsupported name
     */
    public static ShellConnector createConnector(String name) {
        logger.logp(Level.FINE, CN, "createConnector", "Databaseype name: "
                + name);

        // Matching uses equals, so the name must equal a type's getName exactly, including case;
        // any extra text gives null.
        if(name.equals(DatabaseType.DB2.getName())) {
            return new Db2ShellConnector(DatabaseType.DB2);
        } else if(name.equals(DatabaseType.DB2ZOS.getName())) {
            return new Db2ShellConnector(DatabaseType.DB2ZOS);
        } else if(name.equals(DatabaseType.ORACLE.getName())) {
            return new OracleShellConnector(DatabaseType.ORACLE);
        } else if(name.equals(DatabaseType.MYSQL.getName())) {
            return new MysqlShellConnector(DatabaseType.MYSQL);
        }
        return null;
    }

    public static ShellConnector createConnector(String name, ExecShellCommand shellCmd, PlatformAttributes platform) {
        logger.logp(Level.FINE, CN, "createConnector", "Databaseype name: "
                + name);

        // Prefix match, checked in this order, so the first type whose name starts the given
        // string wins; a name starting with both the DB2 and DB2ZOS names gets DB2.
        if(name.startsWith(DatabaseType.DB2.getName())) {
            return new Db2ShellConnector(DatabaseType.DB2, shellCmd, platform);
        } else if(name.startsWith(DatabaseType.DB2ZOS.getName())) {
            return new Db2ShellConnector(DatabaseType.DB2ZOS, shellCmd, platform);
        } else if(name.startsWith(DatabaseType.ORACLE.getName())) {
            return new OracleShellConnector(DatabaseType.ORACLE, shellCmd, platform);
        } else if(name.startsWith(DatabaseType.MYSQL.getName())) {
            return new MysqlShellConnector(DatabaseType.MYSQL, shellCmd, platform);
        }
        return null;
    }
}
