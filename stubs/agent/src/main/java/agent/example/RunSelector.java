/*
 * Example that does the installer agent's part for one selector of a plug-in: it creates the
 * selector class, evaluates it on the described install session (see Session) and prints the
 * status: severity, code, message and each child.
 *
 *   java -cp <plug-in jar>:stubs/agent/target/agent.jar:stubs/agent/target/lib/* \
 *        agent.example.RunSelector <selector class> [session argument ...]
 */
package agent.example;

import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;

public class RunSelector {

    private static final String[] SEVERITIES = {"OK", "INFO", "WARNING", "", "ERROR", "", "", "", "CANCEL"};

    public static void main(String[] args) throws ReflectiveOperationException {
        if (args.length == 0) {
            System.err.println("usage: RunSelector <selector class> [installed=|install=|update=|modify=|fix=<offering id>[@<version>][:<feature id>,...]] [location=<dir>] [checking-prerequisites]");
            System.exit(1);
        }
        Session session;
        try {
            session = Session.parse(java.util.Arrays.copyOfRange(args, 1, args.length));
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        ISelectionExpression selector = (ISelectionExpression) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        IStatus status;
        try {
            status = selector.evaluate(session);
        } catch (RuntimeException e) {
            System.err.println("the selector failed on this session: " + e);
            System.exit(2);
            return;
        }
        System.out.println("severity: " + SEVERITIES[status.getSeverity()]);
        System.out.println("code: " + status.getCode());
        System.out.println("message: " + status.getMessage());
        for (IStatus child : status.getChildren()) {
            System.out.println("child: " + SEVERITIES[child.getSeverity()] + " " + child.getCode() + " " + child.getMessage());
        }
    }
}
