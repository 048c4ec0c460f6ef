/*
 * Replaces the shell in tests. execute joins the arguments with spaces, records the line, and
 * takes return code, stdout and stderr from the first registered key found in it. Without a match
 * it gives 127 and not found. The getters return what the latest execute set.
 */
package com.ibm.wbm.install.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A test's ExecShellCommand: answers each command with the output set for the first key that the
 * command line contains, and keeps the commands it was given.
 */
public class FakeShell implements ExecShellCommand {

    /**
     * Keeps insertion order, so when several keys match, the one registered first wins.
     */
    private final Map<String, Object[]> answers = new LinkedHashMap<>();
    public final Vector<String> commands = new Vector<>();
    public String[] lastArgs;
    private String out;
    private String err;
    private int rc = -1;

    /**
     * Returns this, so several answers can be chained.
     */
    public FakeShell answer(String commandPart, int returnCode, String stdout, String stderr) {
        answers.put(commandPart, new Object[] {returnCode, stdout, stderr});
        return this;
    }

    public int execute(String[] args, int timeout) {
        String command = String.join(" ", args);
        commands.add(command);
        lastArgs = args;
        // Reset on every call, so a command with no match does not keep an earlier answer.
        rc = 127;
        out = "";
        err = "not found";
        for (Map.Entry<String, Object[]> answer : answers.entrySet()) {
            if (command.contains(answer.getKey())) {
                rc = (Integer) answer.getValue()[0];
                out = (String) answer.getValue()[1];
                err = (String) answer.getValue()[2];
                break;
            }
        }
        return rc;
    }

    /**
     * The Vector form goes through the array form, so both record and match the same way.
     */
    public int execute(Vector v, int timeout) {
        return execute((String[]) v.toArray(new String[0]), timeout);
    }

    public String getProcessStdOut() {
        return out;
    }

    public String getProcessStdErr() {
        return err;
    }

    public int getProcessReturnCode() {
        return rc;
    }
}
