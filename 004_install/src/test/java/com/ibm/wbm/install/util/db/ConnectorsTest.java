/*
 * Database-free checks of the three JDBC connectors and both connector factories: how each
 * connector parses its server's version string, builds URLs and picks driver jars and driver class
 * per ConnectType, and which type names each factory accepts. createJDBCLibs also stores the
 * connect type and driver class on the connector, so getJDBCDriver and getConnectType reflect the
 * latest call.
 */
package com.ibm.wbm.install.util.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.FakeShell;
import com.ibm.wbm.install.util.PlatformConstants;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ConnectorsTest {

    @Test
    void eachConnectorParsesItsServerVersion() {
        Db2Connector db2 = new Db2Connector(DatabaseType.DB2);
        // The digits after the letter prefix split as two, two and the rest, leading zeros
        // dropped: SQL08028 gives 08, 02, 8 and so 8.2.8, SQL101119 gives 10.11.19, and the DSN
        // prefix splits the same way.
        assertEquals("8.2.8", db2.retrieveServerVersion("SQL08028"));
        assertEquals("10.11.19", db2.retrieveServerVersion("SQL101119"));
        assertEquals("9.1.5", db2.retrieveServerVersion("DSN09015"));
        // Without a letter prefix the result is the literal unknown version, which compareVersions
        // rejects with NumberFormatException.
        assertEquals("unknown version", db2.retrieveServerVersion("10.5"));
        OracleConnector oracle = new OracleConnector(DatabaseType.ORACLE);
        assertEquals("10.2.0.3", oracle.retrieveServerVersion("Oracle Database 10g Release 10.2.0.3.0 - Production"));
        assertEquals("unknown version", oracle.retrieveServerVersion("10.2.0"));
        MysqlConnector mysql = new MysqlConnector(DatabaseType.MYSQL);
        // MySQL keeps three groups and drops the dash suffix; two groups are not enough.
        assertEquals("5.0.45", mysql.retrieveServerVersion("5.0.45-community-nt"));
        assertEquals("unknown version", mysql.retrieveServerVersion("5.0"));
    }

    @Test
    void eachConnectorBuildsItsUrls() {
        // The one-argument form gives a local URL for DB2, while Oracle fills in localhost and
        // port 1521 and MySQL localhost with no port.
        assertEquals("jdbc:db2://host:50000/SAMPLE", new Db2Connector(DatabaseType.DB2).getURLString("host", 50000, "SAMPLE"));
        assertEquals("jdbc:db2:SAMPLE", new Db2Connector(DatabaseType.DB2).getURLString("SAMPLE"));
        assertEquals("jdbc:oracle:thin:@host:1521:ORCL", new OracleConnector(DatabaseType.ORACLE).getURLString("host", 1521, "ORCL"));
        assertEquals("jdbc:oracle:thin:@localhost:1521:ORCL", new OracleConnector(DatabaseType.ORACLE).getURLString("ORCL"));
        assertEquals("jdbc:mysql://host:3306/db", new MysqlConnector(DatabaseType.MYSQL).getURLString("host", 3306, "db"));
        assertEquals("jdbc:mysql://localhost/db", new MysqlConnector(DatabaseType.MYSQL).getURLString("db"));
    }

    @Test
    void createJdbcLibsPerConnectType() throws IOException {
        Db2Connector db2 = new Db2Connector(DatabaseType.DB2);
        // LOCAL picks one jar and the app driver class, REMOTE two jars and the jcc driver class;
        // the extra argument of the three-argument overload leaves the REMOTE jars unchanged.
        assertArrayEquals(new String[] {"/l/db2java.zip"}, db2.createJDBCLibs("/l", ConnectType.LOCAL));
        assertEquals("COM.ibm.db2.jdbc.app.DB2Driver", db2.getJDBCDriver());
        assertArrayEquals(new String[] {"/l/db2jcc.jar", "/l/db2jcc_license_cisuz.jar"}, db2.createJDBCLibs("/l", ConnectType.REMOTE, "ignored"));
        assertEquals("com.ibm.db2.jcc.DB2Driver", db2.getJDBCDriver());
        assertEquals(ConnectType.REMOTE, db2.getConnectType());
        // LOCAL_DB2U gives three jars for DB2ZOS but makes the MySQL and Oracle connectors throw
        // IOException.
        assertEquals(3, new Db2Connector(DatabaseType.DB2ZOS).createJDBCLibs("/l", ConnectType.LOCAL_DB2U).length);
        assertArrayEquals(new String[] {"/l/ojdbc14.jar"}, new OracleConnector(DatabaseType.ORACLE).createJDBCLibs("/l", ConnectType.LOCAL));
        MysqlConnector mysql = new MysqlConnector(DatabaseType.MYSQL);
        assertArrayEquals(new String[] {"/l/mysql-connector-java-5.0.7-bin.jar"}, mysql.createJDBCLibs("/l", ConnectType.REMOTE));
        assertThrows(IOException.class, () -> mysql.createJDBCLibs("/l", ConnectType.LOCAL_DB2U));
        assertThrows(IOException.class, () -> new OracleConnector(DatabaseType.ORACLE).createJDBCLibs("/l", ConnectType.LOCAL_DB2U));
        // A missing folder, and a null folder even with an explicit jar name, are both reported as
        // IOException.
        assertThrows(IOException.class, () -> mysql.loadJDBCDriver("/no/such/dir", ConnectType.REMOTE));
        assertThrows(IOException.class, () -> mysql.loadJDBCDriver(null, ConnectType.REMOTE, "x.jar"));
    }

    @Test
    void factoriesMatchTheTypeNames() {
        // SQLConnectorFactory accepts versioned names such as DB2_Universal_v9 and DB2UDBOS390 but
        // not a bare DB2; unknown names give null, not an exception.
        assertEquals(DatabaseType.DB2, SQLConnectorFactory.createConnector("DB2_Universal_v9").getDatabaseType());
        assertEquals(DatabaseType.DB2ZOS, SQLConnectorFactory.createConnector("DB2UDBOS390").getDatabaseType());
        assertTrue(SQLConnectorFactory.createConnector("Oracle") instanceof OracleConnector);
        assertTrue(SQLConnectorFactory.createConnector(DatabaseType.MYSQL) instanceof MysqlConnector);
        assertNull(SQLConnectorFactory.createConnector("DB2"));
        assertNull(SQLConnectorFactory.createConnector("Sybase"));

        // The one-argument ShellConnectorFactory takes DB2_Universal but returns null for
        // DB2_Universal_v9, which the overload taking a shell and PlatformConstants does accept.
        assertTrue(ShellConnectorFactory.createConnector("DB2_Universal") instanceof Db2ShellConnector);
        assertNull(ShellConnectorFactory.createConnector("DB2_Universal_v9"));
        FakeShell shell = new FakeShell();
        assertTrue(ShellConnectorFactory.createConnector("DB2_Universal_v9", shell, new PlatformConstants()) instanceof Db2ShellConnector);
        assertTrue(ShellConnectorFactory.createConnector("Oracle", shell, new PlatformConstants()) instanceof OracleShellConnector);
        assertTrue(ShellConnectorFactory.createConnector(DatabaseType.MYSQL) instanceof MysqlShellConnector);
        assertNull(ShellConnectorFactory.createConnector("Sybase", shell, new PlatformConstants()));
    }
}
