/*
 * Checked exception that carries a JDBCState code, the underlying SQLException and an optional
 * extra message, so callers can pick a localized description and tell user errors from internal
 * ones.
 */
package com.ibm.wbm.install.util.db;

import java.sql.SQLException;

/**
 * JDBC exception.
 *
 */
public class JDBCException extends Exception{

 public final static String COPYRIGHT = "Copyright IBM Corporation 2008."; 
 private JDBCState state = JDBCState.CONNECT_FAILED;
 /**
  * Stays empty when the three-argument constructor is used.
  */
 private String additionalMessage= "";
 private SQLException sqlException = null;
	
 public JDBCException(String msg, SQLException sqlEx,JDBCState state)
  {
	 super(msg);	
	 this.state = state;	
	 this.sqlException = sqlEx;
  }
 
 public JDBCException(String msg, SQLException sqlEx,JDBCState state,String additionalMessage)
 {
	 super(msg);	
	 this.state = state;	
	 this.additionalMessage = additionalMessage;
	 this.sqlException = sqlEx;
 }
 
 
 
 /**
  * get original exception
  * @return
  */
 public SQLException getSQLException()
  {
	 // Returns null when the exception was built with a null SQL cause.
	 return sqlException;
  }
  
 /**
  * Get JDBCState of the exception
  * @return
  */
 
 public JDBCState getJDBCState()
  {
	return state;	  
  }

 public String getAdditionalMessage()
  {
	return additionalMessage;	  
  }
}
