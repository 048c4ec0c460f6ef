/*
 * Runs DBValidator and TestConnector end to end against a live server on localhost port 3306.
 * validator calls DBValidator.main with create mode off and returns the printed report, while
 * failure calls validate directly, asserts it returns false and hands back the JDBCException the
 * validator kept. Checks match fixed report phrases, so any change to the wording DBValidator or
 * TestConnector prints breaks them.
 */
package com.ibm.wbm.install.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.Printed;

import org.junit.jupiter.api.Test;

/**
 * DBValidator in JDBC mode and TestConnector against the local MariaDB server, which also stands
 * behind the DB2 driver stand-in; the drivers come from the JDBC lib folder of the build. The
 * database and accounts are those that .ci/setup creates.
 */
class JdbcJobsTest {

    /**
     * Read once at class load and passed as the lib folder to every run that loads drivers.
     */
    private static final String LIB = System.getProperty("jdbc.lib");

    private static String validator(String type, String version, String db, String user, String password) throws Exception {
        // -c false matches the false create flag that failure passes to validate; the port goes in
        // as text.
        return Printed.by(() -> DBValidator.main(new String[] {"-c", "false", "-t", type, "-v", version, "-l", LIB,
                "-S", "localhost", "-P", "3306", "-d", db, "-u", user, "-p", password}));
    }

    private static JDBCException failure(String type, String version, String lib, String db, String user, String password) {
        DBValidator validator = new DBValidator();
        // Arguments run create flag, type, version, lib folder, host, port, database, schema,
        // user, password; the schema stays empty.
        assertFalse(validator.validate(false, type, version, lib, "localhost", 3306, db, "", user, password));
        return validator.getJDBCException();
    }

    @Test
    void mysqlValidates() throws Exception {
        String printed = validator("MYSQL", "5.0", "wbmdb", "wbmuser", "wbmpass");
        // Report lines must end in a bare newline, so these checks hold only where println writes
        // \n.
        assertTrue(printed.contains("Result: true\n") && printed.contains("Successful !!!!"), printed);
        // (?s) lets .* cross lines, so the version line may sit anywhere but must be exactly three
        // numeric groups.
        assertTrue(printed.matches("(?s).*Product version: \\d+\\.\\d+\\.\\d+\n.*"), printed);
    }

    @Test
    void db2ValidatesWithTheVersionFromSqlvvrrm() throws Exception {
        // The expected two-digit first group matches what retrieveServerVersion makes of a code
        // such as SQL101119.
        String printed = validator("DB2_Universal", "10.0", "wbmdb", "db2inst1", "db2pass");
        assertTrue(printed.contains("Result: true\n"), printed);
        assertTrue(printed.matches("(?s).*Product version: 1\\d\\.\\d+\\.\\d+\n.*"), printed);
    }

    @Test
    void oracleEndsInConnectFailedFromTheDriver() throws Exception {
        String printed = validator("Oracle", "10.0", "ORCL", "system", "manager");
        // State and description must sit on consecutive lines, followed somewhere by the driver's
        // own ORA- message.
        assertTrue(printed.contains("JDBCState    : CONNECT_FAILED\nDescription    : The connection to the database failed."), printed);
        assertTrue(printed.contains("Error Message: ORA-"), printed);
    }

    @Test
    void failuresOfEachDatabaseTypeGiveTheirState() {
        // Each type is tried with a wrong password and with an unknown database on the same
        // server.
        for (String[] account : new String[][] {{"MYSQL", "wbmuser", "wbmpass"}, {"DB2_Universal", "db2inst1", "db2pass"}}) {
            String type = account[0];
            assertEquals(JDBCState.INVALID_USER_PASSWORD, failure(type, "5.0", LIB, "wbmdb", account[1], "wrong").getJDBCState());
            assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, failure(type, "5.0", LIB, "nosuchdb", account[1], account[2]).getJDBCState());
        }
        // A required 999.0 lies above any version the server reports, so validation ends in
        // WRONG_PRODUCT_VERSION.
        assertEquals(JDBCState.WRONG_PRODUCT_VERSION, failure("MYSQL", "999.0", LIB, "wbmdb", "wbmuser", "wbmpass").getJDBCState());
        // A lib folder that does not exist makes driver loading fail, and the description names
        // the MySQL driver class.
        JDBCException e = failure("MYSQL", "5.0", "/no/such/lib", "wbmdb", "wbmuser", "wbmpass");
        assertEquals(JDBCState.LOAD_JDBC_LIB_FAILED, e.getJDBCState());
        assertEquals("The JDBC driver com.mysql.jdbc.Driver could not be loaded.", e.getJDBCState().getDescription());
        // An unsupported type still comes back as a JDBCException whose description names the
        // type.
        e = failure("Sybase", "5.0", LIB, "wbmdb", "wbmuser", "wbmpass");
        assertEquals("The database type Sybase is not supported.", e.getJDBCState().getDescription());
    }

    @Test
    void testConnectorPrintsProductAndDriverVersions() throws Exception {
        for (String[] account : new String[][] {{"MySQL", "wbmuser", "wbmpass"}, {"DB2", "db2inst1", "db2pass"}}) {
            // TestConnector takes positional arguments (type, lib, host, port, database, user,
            // password), and its type names are spelled differently from DBValidator's.
            String printed = Printed.by(() -> TestConnector.main(new String[] {account[0], LIB, "localhost", "3306", "wbmdb", account[1], account[2]}));
            assertTrue(printed.contains("JDBC Driver works !!!\nproduct version: "), printed);
            assertTrue(printed.contains("JDBC Driver name: ") && printed.contains("JDBC Driver version: "), printed);
        }
        // Printed.by would throw if main did, so a wrong password must be reported as a printed
        // state line, not an exception.
        String printed = Printed.by(() -> TestConnector.main(new String[] {"DB2", LIB, "localhost", "3306", "wbmdb", "db2inst1", "wrong"}));
        assertTrue(printed.contains("JDBCState: INVALID_USER_PASSWORD"), printed);
    }
}
