/*
 * Checks that WASUtils.isSecurityEnabled reads the enabled attribute of
 * config/cells/<cell>/security.xml under the given root, accepting TRUE in upper case and any root
 * element name or namespace.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WASUtilsTest {

    @Test
    void readsEnabledOfTheCellsSecurityXml(@TempDir Path was) throws Exception {
        Path cell = Files.createDirectories(was.resolve("config/cells/cell01"));
        Files.writeString(cell.resolve("security.xml"), "<security:Security xmlns:security=\"http://security\" enabled=\"TRUE\"/>");
        assertTrue(WASUtils.isSecurityEnabled(was.toString(), "cell01"));
        Files.writeString(cell.resolve("security.xml"), "<security enabled=\"false\"/>");
        assertFalse(WASUtils.isSecurityEnabled(was.toString(), "cell01"));
        // A cell without the file gives false rather than an exception.
        assertFalse(WASUtils.isSecurityEnabled(was.toString(), "nocell"));
    }
}
