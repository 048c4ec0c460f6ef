package com.ibm.wbm.install.util.db;

import java.sql.SQLException;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @class OracleExceptionHandler
 * 
 * Given a SQLException thrown by the JDBC driver, the static method parse parses
 * the message associated with the SQLException and returns a corresponding
 * JDBCException.
 */
public class OracleExceptionHandler {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; 	
	
	private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db.OracleExceptionHandler");
	
    /**
     * Error code 1017 is checked first. After that, the first ORA- code in the message picks the
     * state. An unlisted code, or no code, gives CONNECT_FAILED.
     */
    public static JDBCException parse(SQLException e)
    {
    	final String mName = "parse"; //$NON-NLS-1$
    	logger.entering(CN, mName);

    	// Check the error code to see if it is the case of invalid user name and password.
    	int errCode = e.getErrorCode();
    	if(errCode > 0 && errCode == 1017) {
    		JDBCException jdbcEx = new JDBCException(e.getMessage(), e, JDBCState.INVALID_USER_PASSWORD);
    		return jdbcEx;
    	}
    	
    	// Identify if the exception caused by:
    	//     - unkown database service name
    	//     - invalid user name and password
    	Matcher matcher = pErrMesg.matcher(e.getMessage());
    	if (matcher.find()) {
    		// Only 12505 and 01017 get their own state. 12514, 12541 and 12154 stay CONNECT_FAILED
    		// with a hint added to the message.
    		if(matcher.group(1).equals("12505")) { //$NON-NLS-1$
    			return new JDBCException(e.getMessage(), e, JDBCState.UNKNOWN_DATABASE_NAME);
    		}
    		else if(matcher.group(1).equals("01017")) { //$NON-NLS-1$
    			return new JDBCException(e.getMessage(), e, JDBCState.INVALID_USER_PASSWORD);
    		}
    		else if(matcher.group(1).equals("12514")) { //$NON-NLS-1$
    			return new JDBCException(e.getMessage() + " Possible reasone: wrong database name", e, JDBCState.CONNECT_FAILED); 			 //$NON-NLS-1$
    		}
    		else if(matcher.group(1).equals("12541")) { //$NON-NLS-1$
    			return new JDBCException(e.getMessage() + " Possible reasone: wrong port", e, JDBCState.CONNECT_FAILED); //$NON-NLS-1$
    		}
    		else if(matcher.group(1).equals("12154")) { //$NON-NLS-1$
    			return new JDBCException(e.getMessage() + " Possible reasone: wrong server name", e, JDBCState.CONNECT_FAILED); //$NON-NLS-1$
    		}
    	}
		logger.exiting(CN, mName);
		
    	return new JDBCException(e.getMessage(), e, JDBCState.CONNECT_FAILED);
    }
    
    /**
     * Codes are compared as text, so leading zeros matter: "ORA-01017" matches "01017" but
     * "ORA-1017" does not.
     */
    private static final String ERR_MESG = "ORA-(\\d+)"; //$NON-NLS-1$
    private static Pattern pErrMesg = Pattern.compile(ERR_MESG);

    private static final String CN = "OracleExceptionHandler"; //$NON-NLS-1$

}
