/*
 * Checks how the three exception handlers turn a SQLException into a JDBCException whose JDBCState
 * is INVALID_USER_PASSWORD, UNKNOWN_DATABASE_NAME or CONNECT_FAILED, the last being the fallback
 * in each. The db2 and oracle helpers build the SQLException from message, SQLState and vendor
 * code and return only the state.
 */
package com.ibm.wbm.install.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ExceptionHandlersTest {

    private static JDBCState db2(String message, String state, int code) {
        return Db2ExceptionHandler.parse(new SQLException(message, state, code)).getJDBCState();
    }

    private static JDBCState oracle(String message, int code) {
        return OracleExceptionHandler.parse(new SQLException(message, null, code)).getJDBCState();
    }

    @Test
    void db2MapsJccAndCliMessagesThenStateAndCode() {
        // Messages with bracketed driver codes map on their own, in either letter case and even
        // with a null SQLState.
        assertEquals(JDBCState.INVALID_USER_PASSWORD, db2("[jcc][t4][2013][11249] denied", "28000", 0));
        assertEquals(JDBCState.INVALID_USER_PASSWORD, db2("[JCC][T2][2016][11252] denied", null, 0));
        assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, db2("[jcc][t4][2057][11264] no db", "42000", 0));
        assertEquals(JDBCState.CONNECT_FAILED, db2("[jcc][t4][2043][11550] refused", "08001", -1031));
        // CLI driver messages map by their SQL...N number: 1013N and 1031N to unknown database,
        // 30082N to a bad logon, 30081N to a failed connection.
        assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, db2("[IBM][CLI Driver] SQL1013N not found", null, 0));
        assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, db2("[IBM][CLI Driver] SQL1031N not found", null, 0));
        assertEquals(JDBCState.INVALID_USER_PASSWORD, db2("[IBM][CLI Driver] SQL30082N refused", null, 0));
        assertEquals(JDBCState.CONNECT_FAILED, db2("[IBM][CLI Driver] SQL30081N failed", null, 0));
        // Otherwise the SQLState, trimmed of spaces, pairs with the vendor code: 58031 with -1031
        // means unknown database, 08004 with -1403 or -1404 a bad logon; other codes and a null
        // state fall back to CONNECT_FAILED.
        assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, db2("no db", " 58031 ", -1031));
        assertEquals(JDBCState.INVALID_USER_PASSWORD, db2("denied", "08004", -1403));
        assertEquals(JDBCState.INVALID_USER_PASSWORD, db2("denied", "08004", -1404));
        assertEquals(JDBCState.CONNECT_FAILED, db2("denied", "08004", -1));
        assertEquals(JDBCState.CONNECT_FAILED, db2("no state", null, -1031));
    }

    @Test
    void oracleMapsTheErrorCodeThenTheFirstOraCode() {
        // Vendor code 1017 decides regardless of the message; otherwise the first ORA- code in the
        // text decides, and it must be written with five digits, so ORA-1017 does not match
        // ORA-01017.
        assertEquals(JDBCState.INVALID_USER_PASSWORD, oracle("any", 1017));
        assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, oracle("ORA-12505: sid", 0));
        assertEquals(JDBCState.INVALID_USER_PASSWORD, oracle("ORA-01017: denied", 0));
        assertEquals(JDBCState.CONNECT_FAILED, oracle("ORA-1017: denied", 0));
        // The one-argument SQLException has no state and vendor code 0; for ORA-12514 a hint is
        // appended to the message while the state stays CONNECT_FAILED.
        JDBCException e = OracleExceptionHandler.parse(new SQLException("ORA-12514: x"));
        assertEquals("ORA-12514: x Possible reasone: wrong database name", e.getMessage());
        assertEquals(JDBCState.CONNECT_FAILED, e.getJDBCState());
    }

    @Test
    void mysqlMapsTheSqlState() {
        // MySQL maps on SQLState alone; 08S01 and a missing state both give CONNECT_FAILED.
        assertEquals(JDBCState.UNKNOWN_DATABASE_NAME, MysqlExceptionHandler.parse(new SQLException("x", "42000")).getJDBCState());
        assertEquals(JDBCState.INVALID_USER_PASSWORD, MysqlExceptionHandler.parse(new SQLException("x", "28000")).getJDBCState());
        assertEquals(JDBCState.CONNECT_FAILED, MysqlExceptionHandler.parse(new SQLException("x", "08S01")).getJDBCState());
        assertEquals(JDBCState.CONNECT_FAILED, MysqlExceptionHandler.parse(new SQLException("x")).getJDBCState());
    }
}
