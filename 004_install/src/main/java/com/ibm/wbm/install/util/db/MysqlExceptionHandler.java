package com.ibm.wbm.install.util.db;

import java.sql.SQLException;

/**
 * Class for handling MySQL exceptions
 *
 */
public class MysqlExceptionHandler {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; 	
	
	/**
	 * Maps the SQLState: 42000 to unknown database, 28000 to bad user or password, anything else,
	 * no SQLState included, to CONNECT_FAILED.
	 */
	public static JDBCException parse(SQLException ex) {
			String sqlstate = ex.getSQLState();
			JDBCState state = JDBCState.CONNECT_FAILED;

			if("42000".equals(sqlstate)) { //$NON-NLS-1$
				state = JDBCState.UNKNOWN_DATABASE_NAME;
			}
			else if("28000".equals(sqlstate)) { //$NON-NLS-1$
				state = JDBCState.INVALID_USER_PASSWORD;
			}

			JDBCException jdbcEx = new JDBCException(ex.getMessage(), ex, state);

			return jdbcEx;
	}

}
