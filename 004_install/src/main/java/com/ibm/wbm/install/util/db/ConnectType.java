package com.ibm.wbm.install.util.db;

public enum ConnectType {

	// LOCAL - local connection (connect to database installed on this machine).
	LOCAL,

	// LOCAL_DB2U - local connection (connect to database installed on this
	// machine)
	// with the support of user input for selecting which instance should this
	// machine
	// connect to.
	LOCAL_DB2U,

	// REMOTE - remote connection to a given hostname.
	REMOTE;

	@Override
	public String toString() {
		// Each constant returns its own name, the same text as name(), so values round-trip
		// through valueOf.
		switch (this) {
		case LOCAL:
			return "LOCAL";
		case LOCAL_DB2U:
			return "LOCAL_DB2U";
		case REMOTE:
			return "REMOTE";
		default:
			return "";
		}
	}
}
