package com.ibm.wbm.install.util.db;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SQLConnectorFactory {

    public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

    private static Logger logger = Logger
            .getLogger("com.ibm.wbm.install.util.db.SQLConnectorFactory");

    private final static String CN = "SQLConnectorFactory";

    /**
     * Creates the SQL connector for the given database type.
     * 
     * @param type
     * @return the connector, or null for an unsupported type
     */
    public static SQLConnector createConnector(DatabaseType type) {
        logger.logp(Level.FINE, CN, "createConnector", "DatabaseType name: "
                + type.getName());

        switch (type) {
            case DB2:
            case DB2ZOS:
                return new Db2Connector(type);
            case ORACLE:
                return new OracleConnector(type);
            case MYSQL:
                return new MysqlConnector(type);
        }

        return null;
    }

    /**
     * Creates the SQL connector whose database type name prefixes the given name.
     * 
     * @param name
     * @return the connector, or null for an unsupported name
     */
    public static SQLConnector createConnector(String name) {
        logger.logp(Level.FINE, CN, "createConnector", "Databaseype name: "
                + name);

        if(name.startsWith(DatabaseType.DB2.getName())) {
            return new Db2Connector(DatabaseType.DB2);
        } else if(name.startsWith(DatabaseType.DB2ZOS.getName())) {
            return new Db2Connector(DatabaseType.DB2ZOS);
        } else if(name.startsWith(DatabaseType.ORACLE.getName())) {
            return new OracleConnector(DatabaseType.ORACLE);
        } else if(name.startsWith(DatabaseType.MYSQL.getName())) {
            return new MysqlConnector(DatabaseType.MYSQL);
        }
        return null;
    }
}
