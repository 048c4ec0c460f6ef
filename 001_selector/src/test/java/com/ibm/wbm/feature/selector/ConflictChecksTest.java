/*
 * Checks two conflict rules on sessions parsed from key=value strings. The location check compares
 * the offering being installed with offerings already installed. The offering check compares it
 * with other offerings in the same session. Each helper builds a new check and a new session on
 * every call, so assertions share no state.
 */
package com.ibm.wbm.feature.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agent.example.Session;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

class ConflictChecksTest {

    /**
     * Offering ids that the location check's child message must list, each on its own line and
     * followed by 7.5. The loop below checks every id, not only the one that is installed.
     */
    private static final String[] CONFLICTING = {"com.ibm.ws.WPS75", "com.ibm.ws.WBPMPS", "com.ibm.ws.WBPMSTD",
            "com.ibm.ws.WBPMEXP", "com.ibm.ws.WESB75", "com.ibm.ws.WBM75"};

    private static IStatus location(String... session) {
        return new BPMLocationCheck().evaluate(Session.parse(session));
    }

    private static IStatus offering(String... session) {
        return new BPMOfferingCheck().evaluate(Session.parse(session));
    }

    @Test
    void locationCheckFailsWhereAConflictingOfferingIsInstalled() {
        // One conflicting installed offering is enough for an error. The top message names the
        // offering being installed with 7.0, and the first child carries the list of conflicts.
        IStatus status = location("install=com.ibm.ws.WBM", "installed=com.ibm.ws.WPS75");
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertTrue(status.getMessage().startsWith("com.ibm.ws.WBM 7.0 cannot be installed"), status.getMessage());
        IStatus child = status.getChildren()[0];
        assertEquals(IStatus.ERROR, child.getSeverity());
        for (String id : CONFLICTING) {
            assertTrue(child.getMessage().contains("\n" + id + " 7.5"), child.getMessage());
        }
        // A non-conflicting installed offering passes. The checking-prerequisites entry turns the
        // same conflict as above into OK.
        assertTrue(location("install=com.ibm.ws.WBM", "installed=com.ibm.ws.WAS").isOK());
        assertTrue(location("install=com.ibm.ws.WBM", "installed=com.ibm.ws.WPS75", "checking-prerequisites").isOK());
    }

    @Test
    void offeringCheckFailsWithAConflictingOfferingInTheSession() {
        IStatus status = offering("install=com.ibm.ws.WBM", "install=com.ibm.ws.WESB75");
        assertEquals(IStatus.ERROR, status.getSeverity());
        // A single conflicting offering in the session gives exactly one child status.
        assertEquals(1, status.getChildren().length);
        // An offering alone in the session has nothing to conflict with.
        assertTrue(offering("install=com.ibm.ws.WBM").isOK());
    }

    @Test
    void conflictRules() {
        // only the offering com.ibm.ws.WBM has conflicts, fix jobs are skipped, and only an install counts
        assertTrue(location("install=com.ibm.ws.WESB75", "installed=com.ibm.ws.WBM").isOK());
        assertTrue(offering("install=com.ibm.ws.WESB75", "install=com.ibm.ws.WBM").isOK());
        assertTrue(location("fix=com.ibm.ws.WBM", "installed=com.ibm.ws.WPS75").isOK());
        assertTrue(offering("install=com.ibm.ws.WBM", "fix=com.ibm.ws.WESB75").isOK());
        // Installing WESB next to WBM, with WBM75 installed, still errors: the extra install entry
        // does not hide the conflict of WBM with the installed offering.
        assertEquals(IStatus.ERROR, location("install=com.ibm.ws.WESB", "install=com.ibm.ws.WBM", "installed=com.ibm.ws.WBM75").getSeverity());
        // An update job is skipped in the same way as a fix job, for both checks.
        assertTrue(location("update=com.ibm.ws.WBM", "installed=com.ibm.ws.WPS75").isOK());
        assertTrue(offering("update=com.ibm.ws.WBM", "install=com.ibm.ws.WESB75").isOK());
    }
}
