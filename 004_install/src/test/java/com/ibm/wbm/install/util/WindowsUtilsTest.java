/*
 * Checks getShortFilePath: segments with spaces lose them and long ones become six characters plus
 * ~1 (Program Files to Progra~1, a b to ab); slashes turn into backslashes and empty segments, a
 * leading one included, vanish.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WindowsUtilsTest {

    @Test
    void shortensSegmentsWithSpaces() {
        assertEquals("C:\\Progra~1\\IBM\\SQLLIB", WindowsUtils.getShortFilePath("C:\\Program Files\\IBM\\SQLLIB"));
        assertEquals("tmp\\ab\\Documents", WindowsUtils.getShortFilePath("/tmp//a b/Documents"));
    }
}
