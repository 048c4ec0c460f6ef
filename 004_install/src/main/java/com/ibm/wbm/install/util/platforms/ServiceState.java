/*
 * Pairs each service failure with the numeric code and resource-bundle message key that
 * ServiceException.newInstance reads through getErrorCode and getKey.
 */
package com.ibm.wbm.install.util.platforms;

public enum ServiceState {

	EXEC_COMMAND_ERROR(1, "exec.command.error"), //$NON-NLS-1$
	/**
	 * Registry failures take codes 10000 and 10001, apart from the generic command error.
	 */
	WIN_REGISTRY_KEY_VALUE_NOT_FOUND(10000, "win.registry.key.value.not.found"), //$NON-NLS-1$
	WIN_REGISTRY_KEY_VALUE_UNKNOWN_PATTERN(10001, "win.registry.key.value.unknown.pattern");

	ServiceState(int errorCode, String errorMessageKey) {
		_errorCode = errorCode;
		_errorMessageKey = errorMessageKey;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	public String getKey() {
		return _errorMessageKey;
	}

	private final int _errorCode;
	private final String _errorMessageKey;
}
