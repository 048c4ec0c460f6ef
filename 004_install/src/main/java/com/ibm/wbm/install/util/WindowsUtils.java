package com.ibm.wbm.install.util;

public class WindowsUtils {

	/**
	 * Provide the short form of the given path: every segment containing
	 * spaces has them removed and, if longer than six characters, is cut to
	 * six characters followed by "~1".
	 * 
	 * @param filePath
	 * @return the shortened path, with segments joined by backslashes
	 */
	public static String getShortFilePath(String filePath) {
		// Splits on both separators and drops empty segments, so the result never has a leading
		// separator. For example, "C:\Program Files\App" becomes "C:\Progra~1\App".
		String[] segements = filePath.split("\\\\|/");
		String solution = "";
		for (int i = 0; i < segements.length; i++) {
			if (segements[i].length() != 0) {
				if (solution.length() > 0)
					solution = solution + "\\";

				// Only segments containing spaces are changed; "Documents" stays as it is.
				if (segements[i].indexOf(" ") >= 0) {
					segements[i] = segements[i].replaceAll(" ", "");
					if (segements[i].length() > 6) {
						segements[i] = segements[i].substring(0, 6) + "~1";
					}
				}
				solution = solution + segements[i];
			}
		}
		return solution;
	}
	public static final String COPYRIGHT = "Copyright Example Vendor 2008.";
}
