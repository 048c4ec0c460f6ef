/*
 * Reads a string value from the Windows registry by running reg query through an ExecShellCommand
 * and parsing its standard output. A non-zero exit, or output that doesn't match, becomes a
 * ServiceException. Its additional message, from collectExecutionLog, records the command, return
 * code, stdout and stderr of that same run.
 */
package com.ibm.wbm.install.util.platforms.windows;

import com.ibm.wbm.install.util.ExecEngine;
import com.ibm.wbm.install.util.ExecShellCommand;
import com.ibm.wbm.install.util.logging.LogUtils;
import com.ibm.wbm.install.util.platforms.ServiceException;
import com.ibm.wbm.install.util.platforms.ServiceState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowsRegistryService {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; //$NON-NLS-1$

	public WindowsRegistryService() {
		_execShellCmd = new ExecEngine();
	}

	public WindowsRegistryService(ExecShellCommand execShellCommand) {
		_execShellCmd = execShellCommand;
	}

	public String getStringValue(String regkey, String valueName, boolean isLocal) throws ServiceException {
		String value = "";
		final String[] cmd = { "reg", "query", regkey, "/v", valueName }; //$NON-NLS-1$ //$NON-NLS-2$
		int retVal = _execShellCmd.execute(cmd, ExecShellCommand.N_DEFAULT_PROCESS_TIME_OUT_TIME);

		if (retVal != 0) {
			String pErr = _execShellCmd.getProcessStdErr();

			// Only this stderr text marks a missing key or value. Any other failure falls through
			// to the generic command error.
			if (pErr.indexOf("unable to find the specified registry key or value") >= 0) { //$NON-NLS-1$
				String[] args = new String[] { regkey, valueName };
				throw ServiceException.newInstance(ServiceState.WIN_REGISTRY_KEY_VALUE_NOT_FOUND, args,
						collectExecutionLog(cmd));
			}

			ServiceState sstate = ServiceState.EXEC_COMMAND_ERROR;
			throw new ServiceException(sstate.getErrorCode(), "Command execution error", "", collectExecutionLog(cmd)); //$NON-NLS-1$

		}

		String pOut = _execShellCmd.getProcessStdOut();

		// Parse output and retrieve specific value
		final String _tmpPattern = "\\s+" + Pattern.quote(valueName) + "\\s+[^\\s]+[\\s]+(.+)"; //$NON-NLS-1$ //$NON-NLS-2$

		// Matches a line such as "    InstallDir    REG_SZ    C:\Tools\X". The leading whitespace
		// stops a name like Dir from matching inside InstallDir, and the type token is skipped.
		// Group 1 takes the rest of the line, since "." does not cross line ends. Quoting makes
		// names that contain "." or "$" match literally.
		final Matcher _m = Pattern.compile(_tmpPattern).matcher(pOut);

		if (_m.find()) {
			value = _m.group(1);
			return value;
		}

		// The whole stdout becomes the message argument, so the unrecognised output shows in the
		// resolved message.
		String args[] = new String[] { pOut };
		throw ServiceException.newInstance(ServiceState.WIN_REGISTRY_KEY_VALUE_UNKNOWN_PATTERN, args,
				collectExecutionLog(cmd));
	}

	/**
	 * Reads the state of the last execute call, so it is only meaningful after the command has
	 * run.
	 */
	private String collectExecutionLog(String[] cmd) {
		String pOut = _execShellCmd.getProcessStdOut();
		String pErr = _execShellCmd.getProcessStdErr();
		int retCode = _execShellCmd.getProcessReturnCode();

		return new StringBuilder().append(LogUtils.getArrayAsString(cmd)).append("\n") //$NON-NLS-1$
				.append("Return code: ").append(retCode).append("\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("STDOUT:\n").append(pOut).append("\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("STDERR:\n").append(pErr).append("\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private ExecShellCommand _execShellCmd = null;
}
