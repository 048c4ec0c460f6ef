package com.ibm.wbm.install.util.db;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for creating a JDBCexception out of a SQLException for DB2 database.
 * It recognizes messages of the JCC driver ([jcc][t2|t4][code][code]) and of the
 * CLI driver ([IBM][CLI Driver]) and otherwise falls back to SQL state and error code.
 */
public class Db2ExceptionHandler
{

	public static final String COPYRIGHT = "Copyright Example Vendor 2008.";
	
	/**
	 * Parse a SQLExeception for any DB2 exception<BR>
	 * and return the appropriate JDBCException
	 * 
	 *  @param ex SQLException
	 *  @return JDBCExeception
	 */
	public static JDBCException parse(SQLException ex)
	{
		// Checked in this order: JCC message codes, then the CLI driver prefix, then SQL state
		// with error code. Anything unmatched becomes CONNECT_FAILED. UNKNOWN_DATABASE_NAME
		// matters most, since DBValidator treats it as success when the database is to be created.
		String methodName = "parse";
		logger.entering(CN, methodName);
		
		Matcher m = pJCC.matcher(ex.getMessage());
		
		// handler DB2UB errors
		if (m.find())
		{
			return  processJCCMessage(ex, m);
		}
		
		// handler DB2UDB errors
		m = pCLI.matcher(ex.getMessage());
	
		if (m.find())
		{
			return processCLIMessage(ex,ex.getMessage());
		}
			
	
        String state = ex.getSQLState();
        // Without a SQL state, the error code alone is not used.
        if (state == null)
        {
            logger.exiting(CN, methodName);
        
            // if nothing else
            return  new JDBCException(ex.getMessage(), ex, JDBCState.CONNECT_FAILED);
        }
        
		// Trimmed so that a padded state still matches the five-character codes below.
		state = state.trim();

		int err = ex.getErrorCode();

        logger.logp(Level.FINE, CN, methodName, "errorCode="+err+", sqlState="+state);

		// check if the messgae says that a database name is unknwon, or not found
		if (err == -1031 && state.equalsIgnoreCase("58031"))
		{
			return new JDBCException(ex.getMessage(), ex, JDBCState.UNKNOWN_DATABASE_NAME);
		}
            
		// check if the message user name or password is valid
		else if ((err == -1403 || err == -1404)&& state.equalsIgnoreCase("08004"))
		{
			return new JDBCException(ex.getMessage(), ex, JDBCState.INVALID_USER_PASSWORD);
		}
      
 
		// fall back to a generic connect failure
	
        logger.exiting(CN, methodName);

        return  new JDBCException(ex.getMessage(), ex, JDBCState.CONNECT_FAILED);
		

	}
	
	  /**
     * handle exceptions coming from the DB2UB database
     * 
     * @param ex
     * @param m matcher holding the two JCC message codes
     * @return
     */
    public static JDBCException processJCCMessage(SQLException ex, Matcher m)
    {
        // m must be a matcher on which find() succeeded, or group() throws IllegalStateException.
        // Example: [jcc][t4][2057][11264] gives groups 2057 and 11264, an unknown database name.
        String methodName = "processJCCMessage";

        // invalid user name or password
        if ((m.group(1).equals("2013") && m.group(2).equals("11249") ) || 
        		(m.group(1).equals("2016") && m.group(2).equals("11252"))     )					
        	return new JDBCException(ex.getMessage(), ex, JDBCState.INVALID_USER_PASSWORD);
        else if (m.group(1).equals("2057") && m.group(2).equals("11264") )	
        	return new JDBCException(ex.getMessage(), ex, JDBCState.UNKNOWN_DATABASE_NAME);
        else
            return new JDBCException(ex.getMessage(), ex, JDBCState.CONNECT_FAILED);
    }
    
    /**
     * handle DB2UDB exceptions
     * @param ex
     * @param message
     * @return
     */
    public static JDBCException processCLIMessage(SQLException ex, String message)
    {
        String methodName = "processCLIMessage";
 
        // lastIndexOf >= 0 is only a containment test; the message number decides the state.
        if ( (message.lastIndexOf("SQL1013N") >=0) || (message.lastIndexOf("SQL1031N") >=0))
        {
        	return new JDBCException(ex.getMessage(), ex, JDBCState.UNKNOWN_DATABASE_NAME);   
        }
        else if (message.lastIndexOf("SQL30082N") >=0)
        {
        	return new JDBCException(ex.getMessage(), ex, JDBCState.INVALID_USER_PASSWORD);
        }
        else
        {
            return new JDBCException(ex.getMessage(), ex, JDBCState.CONNECT_FAILED);
        }
        
    }
    
    private static String CN = "Db2ExceptionHandler";
    private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db." + CN);
   
    private static final String CLI_MESG = "\\[IBM\\]\\[CLI Driver\\]";
    private static final String JCC_MESG = "\\[jcc\\]\\[t[2|4]\\]\\[(\\d+)\\]\\[(\\d+)\\]";
    private static Pattern pCLI = Pattern.compile(CLI_MESG, Pattern.CASE_INSENSITIVE);
    /**
     * Case-insensitive, so [JCC][T4] also matches.
     */
    private static Pattern pJCC = Pattern.compile(JCC_MESG, Pattern.CASE_INSENSITIVE);
}
