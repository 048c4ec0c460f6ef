/*
 * A shell-based MySQL connector whose checks return fixed answers without running anything:
 * finding the product and both connection attempts report true, and the user lookup reports false.
 * The constructors only set the database type and, in the three-argument form, also store the
 * shell executor and platform attributes in inherited fields.
 */
package com.ibm.wbm.install.util.db;

import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.PlatformAttributes;

import java.util.logging.Logger;

public class MysqlShellConnector extends AbstractShellConnector implements ShellConnector 
{	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; 	
	
	public MysqlShellConnector() {
		final String mName = "MysqlShellConnector";
		logger.entering(CN, mName);
		
		logger.exiting(CN, mName);
	}
	
	/**
	 * Replaces the MYSQL default set by the field initializer.
	 */
	public MysqlShellConnector(DatabaseType dbType) {
		final String mName = "MysqlShellConnector";
		logger.entering(CN, mName);
		this.dbType = dbType;
		logger.exiting(CN, mName);
	}
	
	/**
	 * Stores the executor and platform attributes for use by the inherited shell connector code.
	 */
	public MysqlShellConnector(DatabaseType dbType,ExecShellCommand execShellCmd, PlatformAttributes pa) {
		final String mName = "MysqlShellConnector";
		logger.entering(CN, mName);
		this.dbType = dbType;
		_execShellCmd=execShellCmd;
		_pa=pa;
		
		logger.exiting(CN, mName);
	}

	@Override
	public boolean findProduct(String userName) {
		// Returns true without looking at userName.
		return true;
	}

	@Override
	public boolean connectToDatabase(String dbName, String user, String pwd)
			throws JDBCException {
		return true;
	}

	@Override
	public boolean connectToDatabase(String serverName, int portNumber,
			String dbName, String user, String pwd) throws JDBCException {
		return true;
	}

	@Override
	public boolean userExists(String serverName, int portNumber, String dbName,
			String adminUser, String pwd, String userToFind)
			throws JDBCException {
		// Returns false for every input and never throws.
		return false;
	}

	
		/**
		 * Defaults to MYSQL so the no-argument constructor still leaves a type set.
		 */
		private DatabaseType dbType = DatabaseType.MYSQL;
	

		//Logger
		private static String CN = "MysqlShellConnector"; 
		private static Logger logger = Logger.getLogger("com.ibm.wbm.install.util.db.MysqlShellConnector");
	
	
	
}
