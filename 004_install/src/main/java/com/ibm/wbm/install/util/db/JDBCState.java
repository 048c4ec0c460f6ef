/*
 * Enumerates database setup outcomes, each mapped to a message key resolved through a resource
 * bundle, with optional arguments supplied beforehand through setArguments. isForUser splits the
 * constants: the first six return true and the remaining five return false.
 */
package com.ibm.wbm.install.util.db;

public enum JDBCState {
	 UNKNOWN_DATABASE_NAME,
	 INVALID_USER_PASSWORD,
	 CONNECT_FAILED,
	 PRODUCT_NOT_FOUND,
	 WRONG_PRODUCT_VERSION,
	 GET_VERSION_FAILED,
	 FACET_ALREADY_EXIST,
	 CREATE_DDL_FAILED,
	 UNKNOWN_DATABASE_TYPE,
	 LOAD_JDBC_LIB_FAILED,
	 UNEXPECTED_RESULT;
	 
	
	 /**
	  * Get description of the status
	  * @return Description
	  */
	 public String getDescription()
	  {
		 // A resolver for the bundle is created on every call, so no lookup is cached between
		 // calls.
		 com.ibm.wbm.install.util.MessageResolver mr = new com.ibm.wbm.install.util.MessageResolver("com.ibm.wbm.install.util.db.DBResourceBundle");
	 		switch(this)
	 		 {
	 		 case UNKNOWN_DATABASE_NAME:
	 			 return mr.getMessage("unknown.database.name");
	 		 case INVALID_USER_PASSWORD:
	 			 return mr.getMessage("invalid.database.user.password");
	 		 case CONNECT_FAILED:
	 			 return mr.getMessage("connect.failed");
	 		 case PRODUCT_NOT_FOUND:
	 			 // Arguments come from the last setArguments call on this constant; null is passed
	 			 // if none was made.
	 			 return mr.getMessage("database.product.not.found",this.messageArguments);
	 		 case WRONG_PRODUCT_VERSION:
	 			 // This key takes no arguments even if some were set.
	 			 return mr.getMessage("database.version.warning");
	 		 case FACET_ALREADY_EXIST:
	 			 return mr.getMessage("database.facet.already.exist",this.messageArguments);
	 		 case CREATE_DDL_FAILED:
	 			 return mr.getMessage("fail.create.ddl.file",this.messageArguments);
	 		 case UNKNOWN_DATABASE_TYPE:
	 			 return mr.getMessage("unknown.database.type", this.messageArguments);
	 		 case LOAD_JDBC_LIB_FAILED:
	 			 return mr.getMessage("fail.load.jdbc.lib", this.messageArguments);
	 		 case GET_VERSION_FAILED:
	 			 return mr.getMessage("fail.get.database.version", this.messageArguments);
	 		 case UNEXPECTED_RESULT:
	 			 // Fixed English text, not looked up in the bundle.
	 			 return "Unexpected execution result";
	 		 default:
	 			 return "";
	 		 }
	  }
	 
	
 	 /**
 	  * Each enum constant is a single shared instance, so this array is shared by every user of
 	  * the constant and overwritten by each setArguments call.
 	  */
 	 private Object[] messageArguments = null;
 	 /**
 	  * Set message arguments for the status if available.
 	  * @param args an object array  
 	  */ 	
 	 public void setArguments(Object[] args)
 	  {
 		 this.messageArguments = args;
 	  }
	 
	 /**
	  * is it the status is for specific user
	  * @return
	  */
	 public boolean isForUser()
	  {
		 switch(this)
		 {
		 case UNKNOWN_DATABASE_NAME:
			 return true;
		 case INVALID_USER_PASSWORD:
			 return true;
		 case CONNECT_FAILED:
			 return true;
		 case PRODUCT_NOT_FOUND:
			 return true;
		 case WRONG_PRODUCT_VERSION:
			 return true;
		 case FACET_ALREADY_EXIST:
			 return true;
		 case CREATE_DDL_FAILED:
			 return false;
		 case UNKNOWN_DATABASE_TYPE:
			 return false;
		 case LOAD_JDBC_LIB_FAILED:
			 return false;
		 case GET_VERSION_FAILED:
			return false;
		 case UNEXPECTED_RESULT:
			 return false;
		 default:
			 return false;
		 }		  
	  }
  
 
}
