/*
 * Pins down VersionUtils: compareVersions compares dot-separated numeric groups and answers -1, 0
 * or 1, and isVersionAcceptableToTheseVersionParams accepts a version only if it passes every
 * semicolon-separated operator constraint.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionUtilsTest {

    @Test
    void comparesGroupsAsNumbersPaddingTheShorterWithZeros() {
        assertEquals(0, VersionUtils.compareVersions("7", "7.0.0"));
        assertEquals(1, VersionUtils.compareVersions("7.0.0.1", "7"));
        assertEquals(1, VersionUtils.compareVersions("1.10", "1.9"));
        assertEquals(-1, VersionUtils.compareVersions("9.7.4", "10.1"));
        // An empty group, including the empty string and a trailing dot, or any non-digit text
        // must raise NumberFormatException on either side rather than compare.
        for (String bad : new String[] {"", "1.", "1..2", "v1", "unknown version"}) {
            assertThrows(NumberFormatException.class, () -> VersionUtils.compareVersions(bad, "1"));
            assertThrows(NumberFormatException.class, () -> VersionUtils.compareVersions("1", bad));
        }
    }

    @Test
    void checksAVersionAgainstEverySpecifier() {
        // One failing constraint is enough to reject, as the second case shows with =1.2.3.3.
        assertTrue(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2.3.4", ">1.2.3.3;<1.3.3.4"));
        assertFalse(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2.3.4", "=1.2.3.3;>=1.3"));
        // Zero padding applies inside constraints too, so 1.2 satisfies =1.2.0.
        assertTrue(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2", "=1.2.0;>=1.2;<=1.2"));
        assertFalse(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2", ">1.2"));
        assertFalse(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2", "<1.2"));
        // A constraint without a leading operator, or with => in place of >=, rejects the version
        // rather than being read as equality.
        assertFalse(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2", "1.2"));
        assertFalse(VersionUtils.isVersionAcceptableToTheseVersionParams("1.2", "=>1.2"));
        // Empty entries between semicolons are skipped, and with no real constraint the version is
        // not parsed, so even non-numeric text passes.
        assertTrue(VersionUtils.isVersionAcceptableToTheseVersionParams("not checked", ";;"));
        // With a real constraint, a non-numeric version throws instead of yielding false.
        assertThrows(NumberFormatException.class, () -> VersionUtils.isVersionAcceptableToTheseVersionParams("x", ">1"));
    }
}
