/*
 * Runs real shell commands through the exec engine. It checks the return code and the captured
 * stdout and stderr. It also checks behaviour when a command cannot start, and that large outputs
 * on both streams finish without blocking.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ExecEngineTest {

    @Test
    void givesStdoutStderrAndReturnCode() {
        ExecEngine engine = new ExecEngine();
        // execute returns the process exit code, which is also kept for getProcessReturnCode.
        assertEquals(3, engine.execute(new String[] {"sh", "-c", "echo out; echo err >&2; exit 3"}, 0));
        assertEquals("out\n", engine.getProcessStdOut());
        assertEquals("err\n", engine.getProcessStdErr());
        assertEquals(3, engine.getProcessReturnCode());
    }

    @Test
    void aCommandThatCannotStartGivesMinusOneAndKeepsTheLastReturnCode() {
        ExecEngine engine = new ExecEngine();
        engine.execute(new Vector<>(java.util.List.of("sh", "-c", "exit 4")), 0);
        // A command that cannot start returns -1. Stdout gets the joined command followed by catch
        // Exception, stderr gets the exception text, and the return code of the previous run, 4,
        // is kept.
        assertEquals(-1, engine.execute(new String[] {"no-such-command-here", "x"}, 0));
        assertTrue(engine.getProcessStdOut().startsWith("no-such-command-here x catch Exception\n"), engine.getProcessStdOut());
        assertTrue(engine.getProcessStdErr().contains("java.io.IOException"));
        assertEquals(4, engine.getProcessReturnCode());
    }

    @Test
    @Timeout(60)
    void drainsLargeStdoutAndStderrTogether() {
        ExecEngine engine = new ExecEngine();
        // Writes 3,000,000 bytes to stdout and 2,000,000 to stderr at once. If either stream were
        // read only after the other, the process could stall on a full pipe, and the 60 s timeout
        // would fail the test.
        String script = "head -c 3000000 /dev/zero | tr '\\0' o & head -c 2000000 /dev/zero | tr '\\0' e >&2; wait";
        assertEquals(0, engine.execute(new String[] {"sh", "-c", script}, 0));
        assertEquals(3000000, engine.getProcessStdOut().length());
        assertEquals(2000000, engine.getProcessStdErr().length());
        assertTrue(engine.getProcessStdErr().matches("e+"));
    }
}
