/*
 * Wraps a PushManager and a PushMessage2 in a Runnable that, on whatever thread runs it, passes
 * both to PushManager.access$6200.
 */
package com.xiaomi.push.task;

import com.xiaomi.push.model.PushMessage2;

class MessageTask implements Runnable {
    final PushManager manager;
    final PushMessage2 message;

    MessageTask(PushManager manager, PushMessage2 message) {

        super();
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        PushManager.access$6200(this.manager, this.message);
    }
}
