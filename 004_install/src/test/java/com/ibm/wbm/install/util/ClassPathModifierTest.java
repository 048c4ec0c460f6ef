/*
 * Checks that a folder added at run time becomes visible through the system class loader's
 * resource lookup. Two entry points are covered; the second refuses paths that do not exist.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.db.UpdateClassPath;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs with the URL application class loader stand-in as the system class loader (see the pom).
 */
class ClassPathModifierTest {

    @Test
    void addsAFolderToTheRunningClassPath(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("added-by-modifier.txt"), "x");
        // The resource must be absent first, or the check after the call would prove nothing.
        assertNull(ClassLoader.getSystemResource("added-by-modifier.txt"));
        ClassPathModifier.addFileToClassPath(dir.toString());
        assertNotNull(ClassLoader.getSystemResource("added-by-modifier.txt"));
    }

    @Test
    void updateClassPathAddsExistingPathsAndRefusesMissingOnes(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("added-by-update.txt"), "x");
        // Takes an array of paths, each added as an entry.
        UpdateClassPath.addURLToClassPath(new String[] {dir.toString()});
        assertNotNull(ClassLoader.getSystemResource("added-by-update.txt"));
        // A missing path throws an IOException whose message starts with Cannot find.
        IOException e = assertThrows(IOException.class,
                () -> UpdateClassPath.addURLToClassPath(new String[] {dir.resolve("missing.jar").toString()}));
        assertTrue(e.getMessage().startsWith("Cannot find "));
    }
}
