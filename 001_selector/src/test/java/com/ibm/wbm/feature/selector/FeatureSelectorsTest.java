/*
 * Checks the selectors that guard features of one offering: removal blockers, a version-exact fix
 * prerequisite, profile-directory checks and prerequisite-offering checks. Each evaluation parses
 * a new session, so only the temporary directory carries state between steps of a test. Feature
 * names reach the selectors through the offering's groups, which may be nested.
 */
package com.ibm.wbm.feature.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agent.example.Session;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FeatureSelectorsTest {

    private static IStatus eval(ISelectionExpression selector, String... session) {
        return selector.evaluate(Session.parse(session));
    }

    @Test
    void removalOfTheFourFeaturesIsBlocked() {
        // Pairs of a blocker and the feature whose removal it refuses.
        Object[][] blockers = {{new BlockWBMServerRemovalSelector(), "wbm.server.feature"},
                {new BlockWBMProfileRemovalSelector(), "wbm.profile.feature"},
                {new BlockWBMESBProfileRemovalSelector(), "wbm.esb.profile.feature"},
                {new BlockWBMWPSProfileRemovalSelector(), "wbm.wps.profile.feature"}};
        for (Object[] blocker : blockers) {
            ISelectionExpression selector = (ISelectionExpression) blocker[0];
            // The installed offering has the guarded feature plus another one, so the modify jobs
            // below either keep or drop the guarded feature.
            String installed = "installed=com.ibm.ws.WBM:other.feature," + blocker[1];
            // Keeping only other.feature drops the guarded feature, which is an error. Keeping the
            // guarded feature is OK.
            assertEquals(IStatus.ERROR, eval(selector, "modify=com.ibm.ws.WBM:other.feature", installed).getSeverity());
            assertTrue(eval(selector, "modify=com.ibm.ws.WBM:" + blocker[1], installed).isOK());
            // When the guarded feature was never installed, there is nothing to block.
            assertTrue(eval(selector, "modify=com.ibm.ws.WBM", "installed=com.ibm.ws.WBM:other.feature").isOK());
        }
    }

    @Test
    void bspaceIFixNeedsTheExactOfferingVersion() {
        ISelectionExpression selector = new WBMCheckBspaceIFixPrereqSelector();
        // The installed offering must carry exactly this version. An offering being installed in
        // the same session with that version also satisfies the check.
        assertTrue(eval(selector, "install=x", "installed=com.ibm.ws.WBM@7.0.0.20091129_1736").isOK());
        assertTrue(eval(selector, "install=com.ibm.ws.WBM@7.0.0.20091129_1736").isOK());
        // A version that differs only in its last digit fails, and the message names the required
        // version.
        IStatus status = eval(selector, "install=x", "installed=com.ibm.ws.WBM@7.0.0.20091129_1737");
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertTrue(status.getMessage().contains("com.ibm.ws.WBM 7.0.0.20091129_1736"));
    }

    @Test
    void profileFeaturesAreBoundToTheirProfiles(@TempDir Path location) throws Exception {
        // Triples of selector, profile directory name under location/profiles, and the feature
        // bound to it.
        Object[][] selectors = {{new WBMProfileFeatureSelector(), "qmwas", "wbm.profile.feature"},
                {new WBMESBProfileFeatureSelector(), "qmesb", "wbm.esb.profile.feature"},
                {new WBMWPSProfileFeatureSelector(), "qmwps", "wbm.wps.profile.feature"}};
        for (Object[] s : selectors) {
            ISelectionExpression selector = (ISelectionExpression) s[0];
            String install = "install=com.ibm.ws.WBM:" + s[2];
            // Before the directory exists the feature may be selected. Directories made in earlier
            // loop rounds belong to other profiles and do not affect this selector.
            assertTrue(eval(selector, install, "location=" + location).isOK());
            // Once its profile directory exists, selecting the feature is an error. Another
            // feature stays OK.
            Files.createDirectories(location.resolve("profiles").resolve((String) s[1]));
            assertEquals(IStatus.ERROR, eval(selector, install, "location=" + location).getSeverity());
            assertTrue(eval(selector, "install=com.ibm.ws.WBM:other.feature", "location=" + location).isOK());
        }
    }

    @Test
    void esbAndWpsProfileFeaturesNeedTheirPrerequisite() {
        ISelectionExpression esb = new WBMESBProfileFeatureSelector2();
        ISelectionExpression wps = new WBMWPSProfileFeatureSelector2();
        // One job that selects both profile features, so each selector finds its own feature in
        // it.
        String job = "install=com.ibm.ws.WBM:wbm.esb.profile.feature,wbm.wps.profile.feature";
        // With no prerequisite offering in the session, the check fails with code 1, this plugin
        // id and the feature named in the message.
        IStatus status = eval(esb, job);
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(1, status.getCode());
        assertEquals("The feature wbm.esb.profile.feature can be selected only when one of its prerequisite offerings is installed or selected.", status.getMessage());
        assertEquals("com.ibm.wbm.feature.selector", status.getPlugin());
        assertTrue(eval(wps, job).getMessage().startsWith("The feature wbm.wps.profile.feature "));

        // WESB, installed or being installed, satisfies only the esb feature, not the wps feature.
        assertTrue(eval(esb, job, "installed=com.ibm.ws.WESB").isOK());
        assertTrue(eval(esb, job, "install=com.ibm.ws.WESB").isOK());
        assertEquals(IStatus.ERROR, eval(wps, job, "installed=com.ibm.ws.WESB", "install=com.ibm.ws.WESB").getSeverity());
        for (ISelectionExpression selector : new ISelectionExpression[] {esb, wps}) {
            // WPS counts for both features only with wps.server.feature. A WPS install with no
            // feature, or with another feature, fails.
            assertTrue(eval(selector, job, "installed=com.ibm.ws.WPS:wps.server.feature").isOK());
            assertTrue(eval(selector, job, "install=com.ibm.ws.WPS:wps.server.feature").isOK());
            assertEquals(IStatus.ERROR, eval(selector, job, "installed=com.ibm.ws.WPS:wps.other.feature").getSeverity());
            assertEquals(IStatus.ERROR, eval(selector, job, "install=com.ibm.ws.WPS").getSeverity());
        }
    }

    @Test
    void theFeatureNameIsFoundInNestedGroups() {
        Session session = Session.parse("install=com.ibm.ws.WBM");
        Session.Group group = new Session.Group();
        Session.Group nested = new Session.Group();
        nested.getFeatures().add(new Session.Feature("wbm.esb.profile.feature"));
        group.getGroups().add(nested);
        // Before the group is added the feature name is not found, and the message shows null in
        // its place. After it is added, the name is found two group levels down.
        assertTrue(new WBMESBProfileFeatureSelector2().evaluate(session).getMessage().startsWith("The feature null "));
        ((Session.Offering) session.getAdapter(IAgentJob.class).getOffering()).getGroups().add(group);
        assertTrue(new WBMESBProfileFeatureSelector2().evaluate(session).getMessage().startsWith("The feature wbm.esb.profile.feature "));
    }
}
