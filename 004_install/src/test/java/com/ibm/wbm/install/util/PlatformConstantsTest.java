/*
 * Checks what PlatformConstants answers on a Linux host: platform ids, shell prefix, tool names,
 * variable syntax and path separator. It also checks when shell parameters get quoted.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlatformConstantsTest {

    private final PlatformConstants pc = new PlatformConstants();

    @Test
    void answersForThisLinux() {
        assertEquals(PlatformAttributes.N_LINUX, pc.getCurrentPlatform());
        assertEquals(PlatformAttributes.S_LINUX, pc.getCurrentPlatformName());
        assertTrue(pc.isCurrentPlatformUNIX());
        assertFalse(pc.isCurrentPlatformWindows());
        assertFalse(pc.isCurrentPlatformOS400());
        // Commands run as sh -c followed by the command line.
        assertArrayEquals(new String[] {"sh", "-c"}, pc.getShellExecPrefixForCurrentPlatform());
        assertEquals("wsadmin.sh", pc.getWSAdminInterpretorName());
        assertEquals("ant", pc.getANTInterpretorName());
        assertEquals("${JAVA_HOME}", pc.convertToShellVariable("JAVA_HOME"));
        assertEquals("/", pc.getFileSystemPathSeparator());
    }

    @Test
    void quotesOnlyParametersWithUnquotedSpaces() {
        // A parameter with an unquoted space is wrapped in double quotes. One already quoted, or
        // with its space inside quotes, stays as it is.
        assertEquals("\"/opt/my dir\"", pc.convertToShellParam("/opt/my dir"));
        assertEquals("\"/opt/my dir\"", pc.convertToShellParam("\"/opt/my dir\""));
        assertEquals("x\"a b\"", pc.convertToShellParam("x\"a b\""));
        // With no space, the parameter is unchanged. A tab does not count as a space.
        assertEquals("/opt/dir", pc.convertToShellParam("/opt/dir"));
        assertEquals("a\tb", pc.convertToShellParam("a\tb"));
    }
}
