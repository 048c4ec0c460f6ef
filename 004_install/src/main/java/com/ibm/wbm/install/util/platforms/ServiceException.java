/*
 * Carries a numeric error code plus up to three texts for a failed platform service call.
 * newInstance builds one from a ServiceState by resolving the state's key against an English
 * (Locale.US) resource bundle, set up once in the static block. The resolved text becomes the
 * standard exception message, and the additional message holds the caller's diagnostic output.
 */
package com.ibm.wbm.install.util.platforms;

import com.ibm.wbm.install.util.MessageResolver;

import java.util.Locale;

public class ServiceException extends Exception {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; //$NON-NLS-1$

	public ServiceException(int errorCode, String message, String localizedMessage) {
		super(message);
		this.errorCode = errorCode;
		this.localizedMessage = localizedMessage;
	}

	public ServiceException(int errorCode, String message, String localizedMessage, String additionalMessage) {
		super(message);
		this.errorCode = errorCode;
		this.localizedMessage = localizedMessage;
		this.additionalMessage = additionalMessage;
	}

	public static ServiceException newInstance(ServiceState serviceState, Object[] args, String additionalMessage) {
		String localizedMesage = "";

		if (args == null) {
			localizedMesage = enMesgResolver.getMessage(serviceState.getKey());
		} else {
			localizedMesage = enMesgResolver.getMessage(serviceState.getKey(), args);
		}

		// The resolved English text goes to getMessage(), so getLocalizedMessage() on an instance
		// built here returns the empty string.
		return new ServiceException(serviceState.getErrorCode(), localizedMesage, "", additionalMessage);
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getLocalizedMessage() {
		return localizedMessage;
	}

	public String getAdditionalMessage() {
		return additionalMessage;
	}

	private int errorCode = 0;
	private String message = "";
	private String localizedMessage = "";
	private String additionalMessage = "";
	private static MessageResolver enMesgResolver = null;

	static {
		// S_RESOURCE_NAME is a compile-time constant, so it can be used here even though it is
		// declared further down.
		enMesgResolver = new MessageResolver();
		enMesgResolver.setResourceBundleName(ServiceException.S_RESOURCE_NAME, Locale.US);
	}

	private static final String S_RESOURCE_NAME = "com.ibm.wbm.install.util.platforms.i18n.ServiceResourceBundle"; //$NON-NLS-1$
}
