/*
 * Checks the 7.5 job against the profile-directory, prerequisite, upgrade-path, DB2, Cognos and
 * already-installed profile selectors. Each call parses a new session. Only the temporary
 * directory persists between steps.
 */
package com.ibm.wbm.feature.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agent.example.Session;

import com.ibm.cic.common.core.model.ISelectionExpression;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class V75SelectorsTest {

    /**
     * Selects both profile features in one job.
     */
    private static final String JOB = "install=com.ibm.ws.WBM75:wbm.esb.profile.feature,wbm.wps.profile.feature";

    private static IStatus eval(ISelectionExpression selector, String... session) {
        return selector.evaluate(Session.parse(session));
    }

    @Test
    void wpsProfileFeatureIsBoundToTheQmbpmapsProfile(@TempDir Path location) throws Exception {
        String install = "install=com.ibm.ws.WBM75:wbm.wps.profile.feature";
        assertTrue(eval(new WBMWPSProfileFeatureSelector(), install, "location=" + location).isOK());
        // For this offering the wps feature is bound to the qmbpmaps directory rather than qmwps.
        Files.createDirectories(location.resolve("profiles/qmbpmaps"));
        assertEquals(IStatus.ERROR, eval(new WBMWPSProfileFeatureSelector(), install, "location=" + location).getSeverity());
    }

    @Test
    void esbAndWpsProfileFeaturesNeedTheir75PrerequisiteAndSkipFixJobs() {
        ISelectionExpression esb = new WBMESBProfileFeatureSelector2();
        ISelectionExpression wps = new WBMWPSProfileFeatureSelector2();
        // Fix jobs on the prerequisite offerings do not count, so the check still fails. The
        // plugin id is the one of this build.
        IStatus status = eval(esb, JOB, "fix=com.ibm.ws.WESB75", "fix=com.ibm.ws.WPS75");
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(1, status.getCode());
        assertEquals("com.ibm.wbm.feature.selector.new", status.getPlugin());
        assertTrue(status.getMessage().startsWith("The feature wbm.esb.profile.feature "), status.getMessage());
        assertEquals(IStatus.ERROR, eval(wps, JOB, "fix=com.ibm.ws.WPS75").getSeverity());

        // WESB75, installed or being installed, satisfies the esb feature only.
        assertTrue(eval(esb, JOB, "install=com.ibm.ws.WESB75").isOK());
        assertTrue(eval(esb, JOB, "installed=com.ibm.ws.WESB75").isOK());
        assertEquals(IStatus.ERROR, eval(wps, JOB, "installed=com.ibm.ws.WESB75", "install=com.ibm.ws.WESB75").getSeverity());
        for (ISelectionExpression selector : new ISelectionExpression[] {esb, wps}) {
            // WPS75 satisfies both features when installed or updated. WBPMPS satisfies both only
            // with wps.server.feature.
            assertTrue(eval(selector, JOB, "installed=com.ibm.ws.WPS75").isOK());
            assertTrue(eval(selector, JOB, "update=com.ibm.ws.WPS75").isOK());
            assertTrue(eval(selector, JOB, "installed=com.ibm.ws.WBPMPS:wps.server.feature").isOK());
            assertTrue(eval(selector, JOB, "install=com.ibm.ws.WBPMPS:wps.server.feature").isOK());
            assertEquals(IStatus.ERROR, eval(selector, JOB, "installed=com.ibm.ws.WBPMPS", "install=com.ibm.ws.WBPMPS").getSeverity());
        }
    }

    @Test
    void upgradePathAllowsOnlyAnUpdateOf75() {
        // An update of WBM75 passes. Installing it, even beside an update of MON.v85, gives a
        // WARNING with code -1.
        assertTrue(eval(new UpgradePathSelector(), "update=com.ibm.ws.WBM75").isOK());
        IStatus status = eval(new UpgradePathSelector(), "install=com.ibm.ws.WBM75", "update=com.ibm.websphere.MON.v85");
        assertEquals(IStatus.WARNING, status.getSeverity());
        assertEquals(-1, status.getCode());
    }

    @Test
    void db2AndCognosChecksNeedTheirOffering() {
        // Triples of checker, the feature that triggers it, and an offering id that satisfies it.
        Object[][] checks = {{new WBMDB2CheckSelector(), "wbm.profile.feature", "com.ibm.ws.Db2.v97"},
                {new WBMESBDB2CheckSelector(), "wbm.esb.profile.feature", "com.ibm.DB2EXPRESS"},
                {new WBMWPSDB2CheckSelector(), "wbm.wps.profile.feature", "db2"},
                {new WBMProfileCognosCheckSelector(), "wbm.profile.feature", "com.ibm.Cognos.BI"},
                {new WBMESBProfileCognosCheckSelector(), "wbm.esb.profile.feature", "COGNOS"},
                {new WBMWPSProfileCognosCheckSelector(), "wbm.wps.profile.feature", "com.ibm.cognos"}};
        for (Object[] check : checks) {
            ISelectionExpression selector = (ISelectionExpression) check[0];
            String install = "install=com.ibm.ws.WBM75:" + check[1];
            // With only an unrelated offering installed, selecting the feature errors, and the
            // message names that feature.
            IStatus status = eval(selector, install, "installed=com.ibm.ws.WAS");
            assertEquals(IStatus.ERROR, status.getSeverity(), selector.getClass().getName());
            assertTrue(status.getMessage().contains((String) check[1]));
            // The satisfying id works both when installed and when being installed.
            assertTrue(eval(selector, install, "installed=" + check[2]).isOK());
            assertTrue(eval(selector, install, "install=" + check[2]).isOK());
            // A job without the triggering feature passes with no offering present.
            assertTrue(eval(selector, "install=com.ibm.ws.WBM75:other.feature").isOK());
        }
    }

    @Test
    void profilesMustAlreadyBeInstalled(@TempDir Path location) throws Exception {
        // Pairs of selector and the profile directory it requires. The rule is the reverse of the
        // profile feature selectors: a modify job fails until the directory exists.
        Object[][] selectors = {{new WBMProfileFeatureSelectorAlreadyInstalled(), "qmwas"},
                {new WBMESBProfileFeatureSelectorAlreadyInstalled(), "qmesb"},
                {new WBMWPSProfileFeatureSelectorAlreadyInstalled(), "qmbpmaps"}};
        for (Object[] s : selectors) {
            ISelectionExpression selector = (ISelectionExpression) s[0];
            assertEquals(IStatus.ERROR, eval(selector, "modify=com.ibm.ws.WBM75", "location=" + location).getSeverity());
            Files.createDirectories(location.resolve("profiles").resolve((String) s[1]));
            assertTrue(eval(selector, "modify=com.ibm.ws.WBM75", "location=" + location).isOK());
        }
    }
}
