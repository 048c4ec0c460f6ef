package com.ibm.wbm.install.util.db;

/**
 * This enum defines the different Database types supported in this utility.
 * The getName() method should be used to return the database type name
 */
public enum DatabaseType {
	DB2, DB2ZOS, ORACLE, MYSQL;

	/**
	 * DBValidator matches "Oracle" literally, so keep these names in step with it.
	 */
	public String getName() {
		switch (this) {
		case DB2:
			return "DB2_Universal";
		case DB2ZOS:
			return "DB2UDBOS390";
		case ORACLE:
			return "Oracle";
		case MYSQL:
			return "MYSQL";
		


		}

		// Unreachable for the declared constants, but Java requires a return after the switch
		// statement.
		return "";

	}

}
