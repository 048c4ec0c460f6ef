/*
 * Checks two logging helpers: LogHandlerManager takes every ConsoleHandler off the root logger and
 * later restores the same instances without doubling them, and LogUtils writes one exception as
 * several records, at WARNING or a given level, and turns arrays into single strings.
 */
package com.ibm.wbm.install.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class LogHandlerManagerTest {

    @Test
    void takesTheRootConsoleHandlersOffAndPutsTheSameOnesBack() {
        List<Handler> consoles = consoleHandlers();
        // Without a console handler on the root logger at the start, the rest of this test would
        // prove nothing.
        assertFalse(consoles.isEmpty());
        LogHandlerManager.disableRootConsoleHandler();
        assertTrue(consoleHandlers().isEmpty());
        LogHandlerManager.enableRootConsoleHandler();
        // Handler does not override equals, so this compares the very same instances in the same
        // order.
        assertEquals(consoles, consoleHandlers());
        // nothing is kept twice: a second enable adds nothing
        LogHandlerManager.enableRootConsoleHandler();
        assertEquals(consoles, consoleHandlers());
    }

    @Test
    void logsExceptionsAndArrays() {
        Logger logger = Logger.getLogger("LogHandlerManagerTest");
        List<String> messages = new ArrayList<>();
        // Keeps the records away from the root handlers, so the capture handler below sees exactly
        // what LogUtils writes.
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                messages.add(r.getLevel() + " " + r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        LogUtils.logException(logger, new IllegalStateException("broken"));
        assertEquals(5, messages.size());
        assertEquals("WARNING Exception was thrown, type of exception is: class java.lang.IllegalStateException", messages.get(0));
        assertEquals("WARNING The exception message is: broken", messages.get(1));
        assertTrue(messages.get(4).startsWith("WARNING java.lang.IllegalStateException: broken"));
        LogUtils.logException(logger, new RuntimeException(), Level.SEVERE);
        // Index 5 is the first record of the second call, because the five records from the first
        // call stay in the list.
        assertTrue(messages.get(5).startsWith("SEVERE "));

        assertEquals("{ \"a\" ,\"null\" ,\"c\" }", LogUtils.getArrayAsALoggableString(new Object[] {"a", null, "c"}));
        assertEquals("{  }", LogUtils.getArrayAsALoggableString(new Object[0]));
        // A null element prints as "null" inside quotes, an empty array keeps both padding spaces,
        // and a null array gives just one.
        assertEquals("{ }", LogUtils.getArrayAsALoggableString(null));
        assertEquals("sqlplus -L ****", LogUtils.getArrayAsString(new Object[] {"sqlplus", "-L", "****"}));
        assertEquals("", LogUtils.getArrayAsString(null));
    }

    private static List<Handler> consoleHandlers() {
        List<Handler> found = new ArrayList<>();
        for (Handler h : Logger.getLogger("").getHandlers()) {
            if (h instanceof ConsoleHandler) {
                found.add(h);
            }
        }
        return found;
    }
}
