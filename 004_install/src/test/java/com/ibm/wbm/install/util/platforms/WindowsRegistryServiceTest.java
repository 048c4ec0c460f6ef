/*
 * Checks that WindowsRegistryService reads a string value from reg query output and reports
 * failures as ServiceException: 10000 when reg returns 1 for a missing value, 10001 when the
 * output has no line for the value, and another code otherwise. The no-argument constructor runs
 * reg from the PATH; the other takes a FakeShell with set exit codes and output.
 */
package com.ibm.wbm.install.util.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.FakeShell;
import com.ibm.wbm.install.util.platforms.windows.WindowsRegistryService;

import org.junit.jupiter.api.Test;

/**
 * Runs reg through the stand-in in stubs/bin, on the PATH, with its registry file.
 */
class WindowsRegistryServiceTest {

    private static final String KEY = "HKLM\\SOFTWARE\\IBM\\DB2\\GLOBAL_PROFILE";

    @Test
    void readsAValueThroughRegQuery() throws Exception {
        assertEquals("C:\\Program Files\\IBM\\SQLLIB", new WindowsRegistryService().getStringValue(KEY, "DB2PATH", false));
    }

    @Test
    void aMissingValueIsNotFoundWithItsMessage() {
        ServiceException e = assertThrows(ServiceException.class,
                () -> new WindowsRegistryService().getStringValue(KEY, "NoSuchValue", false));
        assertEquals(10000, e.getErrorCode());
        assertEquals("The registry key " + KEY + " has no value named NoSuchValue.", e.getMessage());
        // The additional message starts with the command line, then the return code, each ending
        // in a newline.
        assertTrue(e.getAdditionalMessage().startsWith("reg query " + KEY + " /v NoSuchValue\nReturn code: 1\n"));
    }

    @Test
    void otherOutputOrFailuresAreReportedByTheirState() {
        // The exit code is 0, but the only listed value is Other, so no line names Version and the
        // output is rejected.
        FakeShell shell = new FakeShell().answer("Version", 0, "\nKEY\n    Other    REG_SZ    9\n", "");
        ServiceException e = assertThrows(ServiceException.class,
                () -> new WindowsRegistryService(shell).getStringValue(KEY, "Version", false));
        assertEquals(10001, e.getErrorCode());
        assertTrue(e.getMessage().startsWith("The registry query output was not understood: \nKEY"), e.getMessage());

        shell.answer("Denied", 5, "", "ERROR: Access is denied.");
        e = assertThrows(ServiceException.class, () -> new WindowsRegistryService(shell).getStringValue(KEY, "Denied", false));
        // An exit code of 5 gives error code 1, not the exit code itself.
        assertEquals(1, e.getErrorCode());
    }
}
