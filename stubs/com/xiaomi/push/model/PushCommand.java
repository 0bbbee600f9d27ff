// Stand-in for MiPush's internal PushCommand (the MiPush service is not served and cannot run on the JVM): a command
// for the push service, named by its action.
package com.xiaomi.push.model;

public class PushCommand {
    public final String action;

    public PushCommand(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "PushCommand(" + action + ")";
    }
}
