/*
 * Example that does the installer agent's part for the selector plug-ins (the agent itself can't
 * be had here): an install session described by arguments, and the evaluation context that the
 * agent hands to a selector. The context adapts to IAgent, to IAgentJob (the first job, the one
 * evaluated), to IAgentJob[] (all jobs of the session) and to IProfile (the target profile).
 *
 * Arguments:
 *   installed=<offering id>[@<version>][:<feature id>,...]  offering installed in the profile
 *   install=..., update=..., modify=...                     a job of the session with its features
 *   fix=<offering id>[@<version>]                           a job whose offering is a fix
 *   location=<dir>                                          the profile's installation directory
 *   checking-prerequisites                                  the agent is checking prerequisites
 */
package agent.example;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IInformation;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;

public class Session implements ISelectionExpression.EvaluationContext, IAdaptable, IAgent, IProfile {

    private final List<IOffering> installed = new ArrayList<>();
    private final Map<IOffering, IFeature[]> installedFeatures = new HashMap<>();
    private final List<IAgentJob> jobs = new ArrayList<>();
    private String location = "";
    private boolean checkingPrerequisites;

    /**
     * @throws IllegalArgumentException for an argument that describes nothing
     */
    public static Session parse(String... args) {
        Session session = new Session();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String kind = eq < 0 ? arg : arg.substring(0, eq);
            String value = eq < 0 ? "" : arg.substring(eq + 1);
            if (kind.equals("checking-prerequisites") && eq < 0) {
                session.checkingPrerequisites = true;
            } else if (kind.equals("location") && !value.isEmpty()) {
                session.location = value;
            } else if (kind.equals("installed") && !value.isEmpty()) {
                Offering offering = Offering.parse(value, false);
                session.installed.add(offering);
                session.installedFeatures.put(offering, offering.getFeatures().toArray(new IFeature[0]));
            } else if (kind.matches("install|update|modify|fix") && !value.isEmpty()) {
                session.jobs.add(new Job(kind, Offering.parse(value, kind.equals("fix")), session));
            } else {
                throw new IllegalArgumentException("not a part of a session: " + arg);
            }
        }
        return session;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IAgent.class || adapter == IProfile.class) {
            return adapter.cast(this);
        } else if (adapter == IAgentJob.class) {
            return jobs.isEmpty() ? null : adapter.cast(jobs.get(0));
        } else if (adapter == IAgentJob[].class) {
            return adapter.cast(jobs.toArray(new IAgentJob[0]));
        }
        return null;
    }

    public boolean isCheckingPrerequisites() {
        return checkingPrerequisites;
    }

    public IFeature[] getInstalledFeatures(IProfile profile, IOffering offering) {
        for (IOffering each : installed) {
            if (each.getIdentity().getId().equals(offering.getIdentity().getId())) {
                return installedFeatures.get(each);
            }
        }
        return new IFeature[0];
    }

    public IOffering[] getInstalledOfferings() {
        return installed.toArray(new IOffering[0]);
    }

    public String getInstallLocation() {
        return location;
    }

    /** A feature group with its features and nested groups. */
    public static class Group implements IFeatureGroup {
        private final List<IFeature> features = new ArrayList<>();
        private final List<IFeatureGroup> groups = new ArrayList<>();

        public List<IFeature> getFeatures() {
            return features;
        }

        public List<IFeatureGroup> getGroups() {
            return groups;
        }
    }

    /** A feature; its name is its id. */
    public static class Feature implements IFeature, IIdentity, IInformation {
        private final String id;

        public Feature(String id) {
            this.id = id;
        }

        public IIdentity getIdentity() {
            return this;
        }

        public IInformation getInformation() {
            return this;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return id;
        }
    }

    /** An offering whose feature group holds its listed features; its name is its id. */
    public static class Offering extends Group implements IOffering, IIdentity {
        private final String id;
        private final String version;

        Offering(String id, String version) {
            this.id = id;
            this.version = version;
        }

        /** Reads <id>[@<version>][:<feature id>,...]. */
        static Offering parse(String spec, boolean fix) {
            String[] idAndFeatures = spec.split(":", 2);
            String[] idAndVersion = idAndFeatures[0].split("@", 2);
            String version = idAndVersion.length > 1 ? idAndVersion[1] : "";
            Offering offering = fix ? new Fix(idAndVersion[0], version) : new Offering(idAndVersion[0], version);
            if (idAndFeatures.length > 1) {
                for (String feature : idAndFeatures[1].split(",")) {
                    offering.getFeatures().add(new Feature(feature));
                }
            }
            return offering;
        }

        public IIdentity getIdentity() {
            return this;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public IFeatureGroup getFeatureGroup() {
            return this;
        }
    }

    static class Fix extends Offering implements IFix {
        Fix(String id, String version) {
            super(id, version);
        }
    }

    /** A job of the session; it selects the features listed with its offering. */
    static class Job implements IAgentJob {
        private final String kind;
        private final IOffering offering;
        private final IProfile profile;

        Job(String kind, IOffering offering, IProfile profile) {
            this.kind = kind;
            this.offering = offering;
            this.profile = profile;
        }

        public IOffering getOffering() {
            return offering;
        }

        public boolean isInstall() {
            return kind.equals("install") || kind.equals("fix");
        }

        public boolean isUpdate() {
            return kind.equals("update");
        }

        public IProfile getAssociatedProfile() {
            return profile;
        }

        public IFeature[] getFeaturesArray() {
            return offering.getFeatureGroup().getFeatures().toArray(new IFeature[0]);
        }
    }
}
