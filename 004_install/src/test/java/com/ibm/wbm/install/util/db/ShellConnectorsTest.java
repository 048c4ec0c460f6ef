/*
 * Drives Db2ShellConnector and OracleShellConnector with a FakeShell, whose answer calls pair a
 * command fragment with a return code, stdout and stderr and whose commands and lastArgs record
 * what was run, and with platform, a PlatformAttributes that is UNIX unless named windows. The
 * tests fix how the current user is found, how the DB2 version and install location come from
 * db2level or db2ls, how the port comes from the dbm cfg and the services file, how connect
 * commands are quoted per platform, and how sqlplus output maps to a version, to whether a user
 * exists and to JDBC states.
 */
package com.ibm.wbm.install.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.FakeShell;
import com.ibm.wbm.install.util.PlatformAttributes;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The parsing rules of the shell connectors, on the output of commands given by a FakeShell.
 */
class ShellConnectorsTest {

    /** A platform of the given name; Windows when the name is windows. */
    static PlatformAttributes platform(String name) {
        // OS400 is never reported, and getCurrentPlatform gives only the inherited N_WINDOWS or
        // N_LINUX, so solaris reports the Linux number and only its name sets it apart.
        return new PlatformAttributes() {
            public boolean isCurrentPlatformUNIX() {
                return !name.equals("windows");
            }
            public boolean isCurrentPlatformWindows() {
                return name.equals("windows");
            }
            public boolean isCurrentPlatformOS400() {
                return false;
            }
            public int getCurrentPlatform() {
                return name.equals("windows") ? N_WINDOWS : N_LINUX;
            }
            public String getCurrentPlatformName() {
                return name;
            }
        };
    }

    /**
     * The release code and the quoted install path in this output feed getVersion and
     * getInstalledLocation; SQL09074 turns into 9.7.4.
     */
    private static final String DB2LEVEL = "DB21085I Instance \"db2inst1\" uses 64 bits and code release \"SQL09074\".\n"
            + "Product is installed at \"/opt/ibm/db2/V9.7\".\n";

    @Test
    void currentUserFromWhoamiOrSolarisId() {
        // The output is trimmed, so the leading space and the trailing newline vanish.
        assertEquals("db2inst1", new Db2ShellConnector(DatabaseType.DB2,
                new FakeShell().answer("whoami", 0, " db2inst1\n", ""), platform("linux")).getCurrentUserName());
        // On solaris the user is the name in parentheses after uid= in the id output.
        assertEquals("db2inst1", new Db2ShellConnector(DatabaseType.DB2,
                new FakeShell().answer("id", 0, "uid=100(db2inst1) gid=1(staff)\n", ""), platform("solaris")).getCurrentUserName());
        // On Windows the user comes from %USERNAME%, with the CRLF trimmed.
        FakeShell windows = new FakeShell().answer("%USERNAME%", 0, "Admin\r\n", "");
        assertEquals("Admin", new Db2ShellConnector(DatabaseType.DB2, windows, platform("windows")).getCurrentUserName());
    }

    @Test
    void db2levelGivesVersionAndLocationRunAsTheInstanceUserForRoot() throws JDBCException {
        // whoami answers root, so findProduct must run db2level through su - as the instance user
        // it is given.
        FakeShell shell = new FakeShell().answer("whoami", 0, "root\n", "").answer("db2level", 0, DB2LEVEL, "");
        Db2ShellConnector connector = new Db2ShellConnector(DatabaseType.DB2, shell, platform("linux"));
        assertTrue(connector.findProduct("db2inst1"));
        assertEquals("su - db2inst1 -c db2level", shell.commands.lastElement());
        assertEquals("9.7.4", connector.getVersion());
        assertEquals("/opt/ibm/db2/V9.7", connector.getInstalledLocation());

        // On Windows db2level runs directly without su; SQL10050 gives 10.5.0 and the location is
        // the quoted path.
        shell = new FakeShell().answer("whoami", 0, "db2inst1\n", "").answer("db2level", 0, "Code release \"SQL10050\" at \"C:\\SQLLIB\"", "");
        connector = new Db2ShellConnector(DatabaseType.DB2, shell, platform("windows"));
        connector.findProduct("ignored");
        assertEquals("db2level", shell.commands.lastElement());
        assertEquals("10.5.0", connector.getVersion());
        assertEquals("C:\\SQLLIB", connector.getInstalledLocation());

        // Output without a release code makes findProduct throw GET_VERSION_FAILED instead of
        // returning false.
        FakeShell noVersion = new FakeShell().answer("whoami", 0, "db2inst1\n", "").answer("db2level", 0, "no release here", "");
        JDBCException e = assertThrows(JDBCException.class,
                () -> new Db2ShellConnector(DatabaseType.DB2, noVersion, platform("linux")).findProduct("x"));
        assertEquals(JDBCState.GET_VERSION_FAILED, e.getJDBCState());

        // With db2level unanswered, the description names the current user and the additional
        // message lays out the command, return code 127 and the STDOUT and STDERR blocks, stderr
        // holding not found.
        FakeShell missing = new FakeShell().answer("whoami", 0, "db2inst1\n", "");
        e = assertThrows(JDBCException.class, () -> new Db2ShellConnector(DatabaseType.DB2, missing, platform("linux")).findProduct("x"));
        assertEquals("The database product was not found for the user db2inst1.", e.getJDBCState().getDescription());
        assertEquals("db2level\nReturn code: 127\nSTDOUT:\n\nSTDERR:\nnot found\n", e.getAdditionalMessage());
    }

    @Test
    void db2lsAndDbmCfgGiveLocationVersionAndPort() throws JDBCException {
        // The no-argument findProduct reads db2ls, skipping the header and dashed lines and taking
        // path and level from the first data row. The port lookup runs db2 get dbm cfg as the
        // instance user, takes the value after the equals sign of the SVCENAME line and, since it
        // is a service name, greps /etc/services for its port.
        FakeShell shell = new FakeShell().answer("whoami", 0, "root\n", "")
                .answer("db2ls", 0, "Install Path   Level\n--------------------\n/opt/ibm/db2/V9.7   9.7.0.4   4\n", "")
                .answer("dbm cfg", 0, " TCP/IP Service name   (SVCENAME) = db2c_db2inst1\n", "")
                .answer("grep", 0, "db2c_db2inst1   50000/tcp\n", "");
        Db2ShellConnector connector = new Db2ShellConnector(DatabaseType.DB2, shell, platform("linux"));
        assertTrue(connector.findProduct());
        assertEquals("/opt/ibm/db2/V9.7", connector.getInstalledLocation());
        assertEquals("9.7.0.4", connector.getVersion());
        assertEquals(50000, connector.findPort("db2inst1", "SVCENAME"));
        assertTrue(shell.commands.contains("su - db2inst1 -c db2 get dbm cfg"));
        assertTrue(shell.commands.contains("grep db2c_db2inst1 /etc/services"));
        // A key missing from the dbm cfg output gives UNEXPECTED_RESULT.
        assertEquals(JDBCState.UNEXPECTED_RESULT,
                assertThrows(JDBCException.class, () -> connector.getDBMCfgValue("db2inst1", "NOKEY")).getJDBCState());
        // This shell answers no grep, so the numeric SVCENAME must be used as the port with no
        // services lookup.
        FakeShell numeric = new FakeShell().answer("whoami", 0, "root\n", "")
                .answer("dbm cfg", 0, " TCP/IP Service name   (SVCENAME) = 50001\n", "");
        assertEquals(50001, new Db2ShellConnector(DatabaseType.DB2, numeric, platform("linux")).findPort("db2inst1", "SVCENAME"));

        // db2ls with only a header row means nothing is installed, giving PRODUCT_NOT_FOUND.
        FakeShell none = new FakeShell().answer("whoami", 0, "root\n", "").answer("db2ls", 0, "Install Path   Level\n", "");
        assertEquals(JDBCState.PRODUCT_NOT_FOUND, assertThrows(JDBCException.class,
                () -> new Db2ShellConnector(DatabaseType.DB2, none, platform("linux")).findProduct()).getJDBCState());
    }

    @Test
    void db2ConnectQuotesTheValuesForSuAndMapsTheCliMessage() throws JDBCException {
        // As root on UNIX the whole connect becomes a single su -c string, so each value is
        // single-quoted and an embedded quote is written as '\''; the -c db2level key catches the
        // version lookup run through su.
        FakeShell shell = new FakeShell().answer("whoami", 0, "root\n", "").answer("-c db2level", 0, DB2LEVEL, "")
                .answer("db2 connect", 0, "Database Connection Information\n", "");
        assertTrue(new Db2ShellConnector(DatabaseType.DB2, shell, platform("linux")).connectToDatabase("SAMPLE", "db2inst1", "it's"));
        assertEquals("su - db2inst1 -c db2 connect to 'SAMPLE' user 'db2inst1' using 'it'\\''s'", shell.commands.lastElement());

        // As the instance user no su is used and values stay unquoted; a non-zero return code with
        // SQL30082N in stdout gives INVALID_USER_PASSWORD, the same state the JDBC handler gives
        // for that message.
        FakeShell refused = new FakeShell().answer("whoami", 0, "db2inst1\n", "").answer("db2level", 0, DB2LEVEL, "")
                .answer("db2 connect", 4, "SQL30082N Security processing failed.\n", "");
        JDBCException e = assertThrows(JDBCException.class,
                () -> new Db2ShellConnector(DatabaseType.DB2, refused, platform("linux")).connectToDatabase("SAMPLE", "u", "p"));
        assertEquals(JDBCState.INVALID_USER_PASSWORD, e.getJDBCState());
        assertEquals("db2 connect to SAMPLE user u using p", refused.commands.lastElement());

        // On Windows the command is an argument array after db2cmd -c -w -i, so the space in the
        // password needs no quoting.
        FakeShell windows = new FakeShell().answer("%USERNAME%", 0, "Admin\r\n", "").answer("db2level", 0, DB2LEVEL, "")
                .answer("db2 connect", 0, "Database Connection Information\n", "");
        assertTrue(new Db2ShellConnector(DatabaseType.DB2, windows, platform("windows")).connectToDatabase("SAMPLE", "u", "pass word"));
        assertEquals(List.of("db2cmd", "-c", "-w", "-i", "db2", "connect", "to", "SAMPLE", "user", "u", "using", "pass word"),
                List.of(windows.lastArgs));
    }

    @Test
    void oracleChecksTheVersionAndTheUser() throws JDBCException {
        // The O''BRIEN key only matches if the schema name reaches the command with its single
        // quote doubled.
        FakeShell shell = new FakeShell().answer("whoami", 0, "oracle\n", "")
                .answer("sqlplus -V", 0, "\nSQL*Plus: Release 11.2.0.1.0 Production\n", "")
                .answer("O''BRIEN", 0, "\nno rows selected\n", "")
                .answer("SCOTT", 0, "USERNAME\n--------\nSCOTT\n", "")
                .answer("BAD", 1, "ORA-01017: invalid username/password\n", "");
        OracleShellConnector oracle = new OracleShellConnector(DatabaseType.ORACLE, shell, platform("linux"));
        assertTrue(oracle.findProduct("ignored"));
        // The version is the whole Release number from sqlplus -V, all five groups kept.
        assertEquals("11.2.0.1.0", oracle.getVersion());
        // no rows selected means the user does not exist; a USERNAME column with a row means it
        // does.
        assertFalse(oracle.userExists("h", 1521, "ORCL", "system", "pw", "O'BRIEN"));
        // the logon, password and all, is in the script, which is gone once sqlplus has run
        assertTrue(shell.commands.lastElement().matches("sqlplus -L /nolog @\\S+checkUserOracle\\d*\\.ddl O''BRIEN"));
        // The fourth argument is @ followed by the script path, so substring(1) yields the path to
        // check.
        assertFalse(new File(shell.lastArgs[3].substring(1)).exists());
        assertTrue(oracle.userExists("h", 1521, "ORCL", "system", "pw", "SCOTT"));
        // A failed sqlplus run showing ORA-01017 throws INVALID_USER_PASSWORD instead of answering
        // false.
        assertEquals(JDBCState.INVALID_USER_PASSWORD, assertThrows(JDBCException.class,
                () -> oracle.userExists("h", 1521, "ORCL", "system", "pw", "BAD")).getJDBCState());

        FakeShell old = new FakeShell().answer("whoami", 0, "oracle\n", "").answer("sqlplus -V", 0, "SQL*Plus: Release 9.2.0.1 Production", "");
        assertEquals(JDBCState.WRONG_PRODUCT_VERSION, assertThrows(JDBCException.class,
                () -> new OracleShellConnector(DatabaseType.ORACLE, old, platform("linux")).findProduct("x")).getJDBCState());
        FakeShell none = new FakeShell().answer("whoami", 0, "oracle\n", "");
        assertEquals(JDBCState.PRODUCT_NOT_FOUND, assertThrows(JDBCException.class,
                () -> new OracleShellConnector(DatabaseType.ORACLE, none, platform("linux")).findProduct("x")).getJDBCState());
    }
}
