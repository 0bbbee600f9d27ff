// Stand-in for MiPush's internal PushMessage2 (the MiPush service is not served and cannot run on the JVM): a message
// for the push service with its content.
package com.xiaomi.push.model;

public class PushMessage2 {
    public final String content;

    public PushMessage2(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PushMessage2(" + content + ")";
    }
}
