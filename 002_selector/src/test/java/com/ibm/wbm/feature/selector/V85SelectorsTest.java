/*
 * Checks the same prerequisite selectors against a job for the v85 offering, where other offering
 * ids satisfy them and the plugin id differs. It also checks the upgrade-path selector. Each call
 * parses a new session.
 */
package com.ibm.wbm.feature.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agent.example.Session;

import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

class V85SelectorsTest {

    /**
     * Selects both profile features, as in the other builds' tests.
     */
    private static final String JOB = "install=com.ibm.websphere.MON.v85:wbm.esb.profile.feature,wbm.wps.profile.feature";

    private static IStatus eval(ISelectionExpression selector, String... session) {
        return selector.evaluate(Session.parse(session));
    }

    @Test
    void esbAndWpsProfileFeaturesNeedTheirV85Prerequisite() {
        ISelectionExpression esb = new WBMESBProfileFeatureSelector2();
        ISelectionExpression wps = new WBMWPSProfileFeatureSelector2();
        // Here an installed com.ibm.ws.WESB no longer counts as a prerequisite.
        IStatus status = eval(esb, JOB, "installed=com.ibm.ws.WESB");
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(1, status.getCode());
        assertEquals("com.ibm.wbm.feature.selector.v85", status.getPlugin());
        assertEquals("The feature wbm.esb.profile.feature can be selected only when one of its prerequisite offerings is installed or selected.", status.getMessage());
        assertTrue(eval(wps, JOB).getMessage().startsWith("The feature wbm.wps.profile.feature "));

        // ESB.V80 satisfies the esb feature whether it is installed or updated, but it never
        // satisfies the wps feature.
        assertTrue(eval(esb, JOB, "installed=com.ibm.websphere.ESB.V80").isOK());
        assertTrue(eval(esb, JOB, "update=com.ibm.websphere.ESB.V80").isOK());
        assertEquals(IStatus.ERROR, eval(wps, JOB, "installed=com.ibm.websphere.ESB.V80", "install=com.ibm.websphere.ESB.V80").getSeverity());
        for (ISelectionExpression selector : new ISelectionExpression[] {esb, wps}) {
            // ADV.v85 satisfies both features with no feature list. PS.v85 needs
            // wps.server.feature, whether installed or being installed.
            assertTrue(eval(selector, JOB, "installed=com.ibm.bpm.ADV.v85").isOK());
            assertTrue(eval(selector, JOB, "install=com.ibm.bpm.ADV.v85").isOK());
            assertTrue(eval(selector, JOB, "installed=com.ibm.bpm.PS.v85:wps.server.feature").isOK());
            assertTrue(eval(selector, JOB, "install=com.ibm.bpm.PS.v85:wps.server.feature").isOK());
            assertEquals(IStatus.ERROR, eval(selector, JOB, "installed=com.ibm.bpm.PS.v85", "install=com.ibm.bpm.PS.v85").getSeverity());
        }
    }

    @Test
    void upgradePathAllowsOnlyAnUpdateOfTheV85Offering() {
        ISelectionExpression upgrade = new UpgradePathSelector();
        // Only an update of MON.v85 passes. An install of it, an update of another offering, or an
        // empty session gives a WARNING with code -1 and an empty message.
        assertTrue(eval(upgrade, "install=com.ibm.bpm.ADV.v85", "update=com.ibm.websphere.MON.v85").isOK());
        for (String[] session : new String[][] {{"install=com.ibm.websphere.MON.v85"}, {"update=com.ibm.ws.WBM75"}, {}}) {
            IStatus status = eval(upgrade, session);
            assertEquals(IStatus.WARNING, status.getSeverity());
            assertEquals(-1, status.getCode());
            assertEquals("", status.getMessage());
        }
    }
}
