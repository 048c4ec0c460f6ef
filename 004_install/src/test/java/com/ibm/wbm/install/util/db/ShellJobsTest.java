/*
 * Runs create mode, where validate gets true and no lib folder, and Db2ShellConnector.main end to
 * end. failure asserts that validation fails and returns the JDBCException the validator kept;
 * validates asks for version 10.0 and returns the outcome. In create mode the database, or for
 * Oracle the schema user, must not exist yet, so names that already exist are reported as such.
 */
package com.ibm.wbm.install.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.Printed;

import org.junit.jupiter.api.Test;

/**
 * DBValidator in create mode and Db2ShellConnector through ExecEngine and the command stand-ins of
 * stubs/bin on the PATH, run as root as here, with the instance user db2inst1 and the database and
 * accounts that .ci/setup creates.
 */
class ShellJobsTest {

    private static JDBCException failure(String type, String version, String db, String schema, String user, String password) {
        DBValidator validator = new DBValidator();
        assertFalse(validator.validate(true, type, version, "", "localhost", 3306, db, schema, user, password));
        return validator.getJDBCException();
    }

    private static boolean validates(String type, String db, String schema, String user, String password) {
        return new DBValidator().validate(true, type, "10.0", "", "localhost", 3306, db, schema, user, password);
    }

    @Test
    void db2CreateModeAcceptsADatabaseThatDoesNotExistYet() throws Exception {
        // Without -c and -l, main runs in create mode with no lib folder, so a database that does
        // not exist yet passes.
        String printed = Printed.by(() -> DBValidator.main(new String[] {"-t", "DB2_Universal", "-v", "10.0",
                "-S", "localhost", "-P", "3306", "-d", "newdb", "-u", "db2inst1", "-p", "db2pass"}));
        assertTrue(printed.contains("Result: true\n"), printed);
        assertTrue(printed.matches("(?s).*Product version: 1\\d\\.\\d+\\.\\d+\n.*"), printed);
    }

    @Test
    void db2CreateModeFailures() {
        // wbmdb exists, so create mode rejects it with FACET_ALREADY_EXIST, whose description
        // names the database.
        JDBCException e = failure("DB2_Universal", "10.0", "wbmdb", "", "db2inst1", "db2pass");
        assertEquals(JDBCState.FACET_ALREADY_EXIST, e.getJDBCState());
        assertEquals("wbmdb already exists.", e.getJDBCState().getDescription());
        // The version check still applies in create mode.
        assertEquals(JDBCState.WRONG_PRODUCT_VERSION, failure("DB2_Universal", "999.0", "newdb", "", "db2inst1", "db2pass").getJDBCState());
    }

    @Test
    void oracleCreateModeChecksTheSchemaUser() {
        // For Oracle the schema is the user that must be new; a new one passes whatever SID is
        // named.
        assertTrue(validates("Oracle", "wbmdb", "NEWSCHEMA", "wbmuser", "wbmpass"));
        assertTrue(validates("Oracle", "nosuchsid", "NEWSCHEMA", "wbmuser", "wbmpass"));
        // An existing account used as the schema name fails, and the description names it.
        JDBCException e = failure("Oracle", "10.0", "wbmdb", "db2inst1", "wbmuser", "wbmpass");
        assertEquals("db2inst1 already exists.", e.getJDBCState().getDescription());
        // db2inst1 logs on but may not read the accounts: that is no answer that the schema user exists
        assertEquals(JDBCState.CONNECT_FAILED, failure("Oracle", "10.0", "wbmdb", "NEWSCHEMA", "db2inst1", "db2pass").getJDBCState());
    }

    @Test
    void db2ShellConnectorPrintsVersionLocationAndPort() throws Exception {
        // -u names the instance user; the output must hold a four-group version, an absolute
        // location and port 3306 on consecutive lines ending in bare newlines.
        String printed = Printed.by(() -> Db2ShellConnector.main(new String[] {"-u", "db2inst1"}));
        assertTrue(printed.matches("(?s).*Version :\\d+\\.\\d+\\.\\d+\\.\\d+\nLocation:/\\S*\nport    :3306\n.*"), printed);
    }
}
