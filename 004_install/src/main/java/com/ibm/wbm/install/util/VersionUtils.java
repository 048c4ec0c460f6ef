package com.ibm.wbm.install.util;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {
	/**
	 * Tests if a given version is in the specified versions. <br>
	 * Example 1: returns true if version = "1.2.3.4", and versions =
	 * ">1.2.3.3;<1.3.3.4" <br>
	 * Example 2: returns false if version = "1.2.3.4", and versions =
	 * "=1.2.3.3;>=1.3"
	 * 
	 * @param version
	 *            - a full version number
	 * @param versions
	 *            - multiple version specifiers to compare with version
	 * @return true if version is in versions; false otherwise.
	 * @throws NumberFormatException
	 *             if version is not a valid version number.
	 */
	public static boolean isVersionAcceptableToTheseVersionParams(
			String version, String versions) throws NumberFormatException {

		// Every specifier must hold, so the checks combine as a logical AND. An empty string or
		// one holding only semicolons yields no tokens and returns true without checking version
		// at all.
		StringTokenizer st = new StringTokenizer(versions, S_SEMICOLON);
		while (st.hasMoreTokens()) {
			final String versionSpecifier = st.nextToken();
			if (!isThisVersionAcceptableToThisVersionParam(version,
					versionSpecifier))
				return false;
		}
		return true;
	}

	/**
	 * Compares version1 with version2. <br>
	 * Returns 0 if version1 is the same as version2. Returns 1 if version1 is
	 * greater than version2. Returns -1 if version1 is less than version2.
	 * 
	 * @param version1
	 *            - a version number.
	 * @param version2
	 *            - a version number.
	 * @return 0 if version1 is equal to version2; 1 if version1 is greater
	 *         than version2; -1 if version1 is less than version2.
	 * @throws NumberFormatException
	 *             if invalid parameters are passed.
	 */
	public static int compareVersions(String version1, String version2)
			throws NumberFormatException {
		// The pattern allows only digit groups separated by single dots, so "", "1.", "1..2" and
		// "v1" are rejected. A group too large for an int still fails later in Integer.parseInt,
		// with the same exception type.
		if (!PATTERN_VERSION.matcher(version1).matches())
			throw new NumberFormatException(version1 + S_INVALID_VERSION_NUMBER);
		if (!PATTERN_VERSION.matcher(version2).matches())
			throw new NumberFormatException(version2 + S_INVALID_VERSION_NUMBER);

		StringTokenizer st1 = new StringTokenizer(version1, S_DOT);
		StringTokenizer st2 = new StringTokenizer(version2, S_DOT);

		// The loop runs until both versions run out, and the shorter one is padded with "0". So
		// "7" equals "7.0.0", and "1.10" is greater than "1.9" because groups compare as numbers,
		// not text.
		while (st1.hasMoreTokens() || st2.hasMoreTokens()) {
			// To compare two version numbers, e.g. "7.0.0.1" and "7", the
			// counterpart missing digit of the second value is same as they are
			// both
			// present, and treated as "0". Hence, in above example, "0" is
			// added
			// as the fourth digit of "7".
			String s1 = getNextTokenOrZeroIfNoNextToken(st1);
			String s2 = getNextTokenOrZeroIfNoNextToken(st2);

			int i1 = Integer.parseInt(s1);
			int i2 = Integer.parseInt(s2);
			if (i1 == i2)
				continue;
			else if (i1 > i2)
				return 1;
			else if (i1 < i2)
				return -1;
		}
		return 0;
	}

	/**
	 * Returns true if specified version meet the constraint expression
	 * 
	 * @param version
	 * @param versionSpecifier
	 * @return true if specified version meet the constraint expression
	 * @throws NumberFormatException
	 *             if version is not a valid version number.
	 */
	private static boolean isThisVersionAcceptableToThisVersionParam(
			String version, String versionSpecifier)
			throws NumberFormatException {
		// A specifier that does not match, such as one without an operator or with spaces, makes
		// the whole check false rather than throwing. The operator group accepts any run of <, >
		// and =, but only the five listed operators can return true.
		Matcher m = PATTERN_VERSION_PARAM.matcher(versionSpecifier);
		if (!m.matches()) {
			return false;
		}
		String operator = m.group(N_OPERATOR_GROUP);
		String versionInSpecifier = m.group(N_VERSION_NUMBER_GROUP);
		// This is where version is validated, so an invalid version throws only when at least one
		// specifier matches the pattern.
		int comparisonResult = compareVersions(version, versionInSpecifier);

		// return false if version compare result don't meet constraint
		if (operator.equals(S_EQUALS) && comparisonResult == 0)
			return true;
		if (operator.equals(S_GREATER_THAN) && comparisonResult > 0)
			return true;
		if (operator.equals(S_LESS_THAN) && comparisonResult < 0)
			return true;
		if (operator.equals(S_GREATER_THAN_OR_EQUAL_TO)
				&& (comparisonResult > 0 || comparisonResult == 0))
			return true;
		if (operator.equals(S_LESS_THAN_OR_EQUAL_TO)
				&& (comparisonResult < 0 || comparisonResult == 0))
			return true;
		return false;
	}

	/**
	 * Returns current token in next from specified StringTokenizer, or 0 if no
	 * more version number in next
	 * 
	 * @param next
	 * @return the next token, or "0" if there is none
	 */
	private static String getNextTokenOrZeroIfNoNextToken(StringTokenizer next) {
		// Running out of tokens is signalled by the exception, which becomes the "0" padding used
		// by compareVersions.
		try {
			return next.nextToken();
		} catch (NoSuchElementException e) {
		}
		return S_ZERO;
	}

	/**
	 * Regular expression pattern used for reference to a version number range.
	 * The degree of specificity of a version specifier is up to the user
	 */
	private final static Pattern PATTERN_VERSION_PARAM = Pattern
			.compile("^([\\<\\>=]+)(\\d+(?:\\.\\d+)*)$");

	/**
	 * Regular expression pattern used to generate a proper version number.
	 */
	private final static Pattern PATTERN_VERSION = Pattern
			.compile("^(\\d+)(?:\\.\\d+)*$");

	private final static int N_OPERATOR_GROUP = 1;
	private final static int N_VERSION_NUMBER_GROUP = 2;
	private final static String S_EQUALS = "=";
	private final static String S_GREATER_THAN = ">";
	private final static String S_LESS_THAN = "<";
	private final static String S_GREATER_THAN_OR_EQUAL_TO = ">=";
	private final static String S_LESS_THAN_OR_EQUAL_TO = "<=";
	private final static String S_SEMICOLON = ";";
	private final static String S_DOT = ".";
	private final static String S_ZERO = "0";
	private final static String S_INVALID_VERSION_NUMBER = " is not a valid version number.";
	public static final String COPYRIGHT = "Copyright Example Vendor 2008.";
}
