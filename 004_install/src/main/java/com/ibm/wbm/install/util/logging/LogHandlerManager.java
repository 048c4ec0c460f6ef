package com.ibm.wbm.install.util.logging;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Moves ConsoleHandler instances between the root logger and a static cache, so console output can
 * be switched off and later restored with the same handler objects.
 */
public class LogHandlerManager {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2008."; //$NON-NLS-1$

	/**
	 * Disables root logger console handlers. The method removes all console handlers from the root logger and keeps them so that
	 * they can be enabled again.
	 */
	public synchronized static void disableRootConsoleHandler() {

		final String S_METHOD_NAME = "disableRootConsoleHandler"; //$NON-NLS-1$

		logger.entering(CN, S_METHOD_NAME);

		try {
			String logConfigClass = System.getProperty(S_CONFIG_CLASS);
			String logConfigFile = System.getProperty(S_CONFIG_FILE);
			if (logConfigClass == null && logConfigFile != null) {
			}
		} catch (SecurityException se) {
			logger.logp(Level.WARNING, CN, S_METHOD_NAME,
					"Security manager doesn't allow to retrieve properties: java.util.logging.config.class and java.util.logging.config.file"); //$NON-NLS-1$
			// If reading the logging properties is refused, the method returns before any handler
			// is touched.
			return;

		} catch (Exception e) {
			LogUtils.logException(logger, e);
		}
		lock.lock();

		// The empty name selects the root logger.
		Logger rootLogger = Logger.getLogger(""); //$NON-NLS-1$

		Handler[] handlers = rootLogger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			if (handlers[i] instanceof ConsoleHandler) {
				logger.logp(Level.FINEST, CN, S_METHOD_NAME, "remove console handler: " //$NON-NLS-1$
						+ handlers[i].toString());
				// Flush before removal so output the handler has already buffered still reaches
				// the console.
				handlers[i].flush();
				rootLogger.removeHandler(handlers[i]);
				// Cached rather than discarded so that enableRootConsoleHandler can add these
				// exact instances back.
				rootLoggerHandlers.add(handlers[i]);
			}
		}

		lock.unlock();
		logger.exiting(CN, S_METHOD_NAME);

	}

	/**
	 * Enables root logger console handlers. The method adds all previously disabled console handlers back to the root logger.
	 */
	public synchronized static void enableRootConsoleHandler() {

		final String S_METHOD_NAME = "enableRootConsoleHandler"; //$NON-NLS-1$

		logger.entering(CN, S_METHOD_NAME);

		lock.lock();

		Logger rootLogger = Logger.getLogger(""); //$NON-NLS-1$
		Iterator<Handler> iter = rootLoggerHandlers.iterator();
		Vector<Handler> handlersToRemove = new Vector<Handler>();
		while (iter.hasNext()) {
			Handler h = iter.next();
			if (h instanceof ConsoleHandler) {
				logger.logp(Level.FINEST, CN, S_METHOD_NAME, "add console handler " //$NON-NLS-1$
						+ h.toString());
				// Handlers are collected here and removed after the loop, because removing from
				// the Vector while its iterator is in use would throw
				// ConcurrentModificationException.
				handlersToRemove.add(h);
				rootLogger.addHandler(h);
			}
		}

		iter = handlersToRemove.iterator();
		while (iter.hasNext()) {
			rootLoggerHandlers.remove(iter.next());
		}
		handlersToRemove = null;

		lock.unlock();
		logger.exiting(CN, S_METHOD_NAME);

	}

	// internal vector to cache removed root logger handlers
	private static Vector<Handler> rootLoggerHandlers = new Vector<Handler>();

	private final static String CN = LogHandlerManager.class.getName();
	private final static Logger logger = Logger.getLogger(CN);
	private final static String S_CONFIG_CLASS = "java.util.logging.config.class"; //$NON-NLS-1$
	private final static String S_CONFIG_FILE = "java.util.logging.config.file"; //$NON-NLS-1$
	private static Lock lock = new ReentrantLock();
}
