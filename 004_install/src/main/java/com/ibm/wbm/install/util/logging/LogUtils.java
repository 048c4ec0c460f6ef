package com.ibm.wbm.install.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Contain static method to log an exception and its stack trace.
 * 
 */
public class LogUtils {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2008.";
	
	/**
	 * This method creates an log record that contains information about an exception that was thrown.
	 * The language of the message is English, no matter where the JVM is running.
	 * The following items of information about the exception are collected:</br>
	 *       (a) the exception's type</br>
	 *       (b) the exception's English message</br>
	 *       (c) the exception's message in the current running environment's locale</br>
	 *       (d) the exception's stack trace in a <code>String</code> form</br>
	 * The record is logged at <code>WARNING</code> level.</br>
	 * PRECONDITION:</br> 
	 *       (1) the set of handlers associated with the logger are configured to use an English locale</br>
	 *       (2) (if output to a file) the file's encoding is proper for an English locale.</br>
	 * 
	 * @param logger the logger to be used for logging the exception. The logger value must not be null. 
	 *                  This method doesn't check for it and will throw a <code>NullPointerException</code>
	 *                  if this value is null.
	 * @param throwable the exception to be logged. The throwable value must not be null. This method
	 *                  doesn't check for it and will throw a <code>NullPointerException</code> if this
	 *                  value is null.
	 */
	public synchronized static void logException(Logger logger, Throwable throwable){
		
		// Same as the three-argument form, at WARNING level.
		logException(logger, throwable, Level.WARNING);
	}
	
	
	/**
	 * This method creates an log record that contains information about an exception that was thrown.
	 * The language of the message is English, no matter where the JVM is running.
	 * The following items of information about the exception are collected:</br>
	 *       (a) the exception's type</br>
	 *       (b) the exception's English message</br>
	 *       (c) the exception's message in the current running environment's locale</br>
	 *       (d) the exception's stack trace in a <code>String</code> form</br>
	 * The record is logged at the given level.</br>
	 * PRECONDITION:</br> 
	 *       (1) the set of handlers associated with the logger are configured to use an English locale</br>
	 *       (2) (if output to a file) the file's encoding is proper for an English locale.</br>
	 * 
	 * @param logger the logger to be used for logging the exception. The logger value must not be null. 
	 *                  This method doesn't check for it and will throw a <code>NullPointerException</code>
	 *                  if this value is null.
	 * @param throwable the exception to be logged. The throwable value must not be null. This method
	 *                  doesn't check for it and will throw a <code>NullPointerException</code> if this
	 *                  value is null.
	 * @param level the logging level
	 */
	public synchronized static void logException(Logger logger, Throwable throwable, Level level){
		
		// Five separate records are written. Because the method is synchronized, two calls through
		// LogUtils do not mix their records.
		logger.logp(level, S_CLASS_NAME, "logException", S_EXCEPTION_MESSAGE_TYPE + throwable.getClass()); //$NON-NLS-1$
		logger.logp(level, S_CLASS_NAME, "logException", S_EXCEPTION_MESSAGE_ENGLISH + throwable.getMessage()); //$NON-NLS-1$
		logger.logp(level, S_CLASS_NAME, "logException", S_EXCEPTION_MESSAGE_TRANSLATED + throwable.getLocalizedMessage()); //$NON-NLS-1$
		logger.logp(level, S_CLASS_NAME, "logException", S_EXCEPTION_MESSAGE_STACK_TRACE); //$NON-NLS-1$
		// The whole trace goes into one record, including any causes that printStackTrace prints.
		logger.logp(level, S_CLASS_NAME, "logException", getExceptionStackTraceAsString(throwable)); //$NON-NLS-1$
	}
	
	
	/**
	 * To convert the contents of an input <code>Object[]</code> into a loggable string representation.
	 * Guarantees that each element in the array is converted to a string that is within matching quotes,
	 * that each of the array's elements are logically seperated within curly brackets. For example,
	 * an <code>Object[]</code> with three elements (a, b, c) will become:
	 *       { "a" ,"b" ,"c" }
	 * @param objects the <code>Object[]</code> to be converted
	 * @return the input <code>Object[]</code>'s contents in a loggable form
	 */
	public synchronized static String getArrayAsALoggableString(Object[] objects){
		
		// A null array gives "{ }" and an empty array gives "{  }". A null element is written as
		// "null" in quotes, the same as the string "null".
		String result = "";
		
		//check for null
		if (objects == null){
			return result + S_BRACKET_OPEN + S_SPACE + S_BRACKET_CLOSE;
		} //else
		
		
		//convert the list to a logable string pattern
		result = result + S_BRACKET_OPEN + S_SPACE;
		for ( int i = 0 ; i<objects.length ; i++ ) {
			// The separator is a space and then a comma after every element except the last, which
			// gives { "a" ,"b" ,"c" }.
			if (i != objects.length-1){
				if (objects[i] == null){
					result = result + S_QUOTE + "null" + S_QUOTE + S_SPACE + S_COMMA; //$NON-NLS-1$
				}
				else{
					result = result + S_QUOTE + objects[i].toString() + S_QUOTE + S_SPACE + S_COMMA;
				}
			}
			else{
				if (objects[i] == null){
					result = result + S_QUOTE + "null" + S_QUOTE; //$NON-NLS-1$
				}
				else{
					result = result + S_QUOTE + objects[i].toString() + S_QUOTE;
				}
			}
		}
		result = result + S_SPACE + S_BRACKET_CLOSE;
		
		return result;
	}
	
	
	/**
	 * To convert the contents of an input <code>Object[]</code> into a loggable string representation.
	 * @param objects the <code>Object[]</code> to be converted
	 * @return the input <code>Object[]</code>'s contents separated by spaces
	 */
	public synchronized static String getArrayAsString(Object[] objects){
		
		// A null array gives an empty string. Elements must not be null, because toString() is
		// called on each of them. For example { "sqlplus", "-L", "****" } gives "sqlplus -L ****".
		String result = "";
		
		//check for null
		if (objects == null){
			return result;
		} //else
		
		//convert the list to a logable string pattern
		for ( int i = 0 ; i<objects.length ; i++ ) {
			result = result + objects[i].toString() + " ";			
		}
		// trim() drops the trailing separator, and also any leading or trailing spaces of the
		// first and last elements.
		return result.trim();
	}
	
	
	/**
	 * Get a <code>Throwbale</code>'s stack trace in a <code>String</code> form.
	 * 
	 * @param throwable the throwable, whose stack trace is to be gotten. The throwable value
	 *                  must not be a <code>null</code> value. This method doesn't check for
	 *                  it and will throw a <code>NullPointerException</code> if this value
	 *                  is null.
	 * @return the <code>String</code> form of the input <code>Throwable</code>'s stack trace.
	 */
	public static String getExceptionStackTraceAsString(Throwable throwable) {
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		return stringWriter.toString();
	}
	
	
	//constants
	private static final String S_CLASS_NAME = LogUtils.class.getName();
	private static final String S_EXCEPTION_MESSAGE_TYPE = "Exception was thrown, type of exception is: ";
	private static final String S_EXCEPTION_MESSAGE_ENGLISH = "The exception message is: ";
	private static final String S_EXCEPTION_MESSAGE_TRANSLATED = "The translated exception message is: ";
	private static final String S_EXCEPTION_MESSAGE_STACK_TRACE = "The stack trace follows";
	//constants
	private static final String S_BRACKET_OPEN = "{";
	private static final String S_BRACKET_CLOSE = "}";
	private static final String S_SPACE = " ";
	private static final String S_QUOTE = "\"";
	private static final String S_COMMA = ",";
}
