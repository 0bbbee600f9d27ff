/*
 * Wraps a PushManager and a PushCommand in a Runnable that, on whatever thread runs it, passes
 * both to PushManager.access$6700.
 */
package com.xiaomi.push.task;

import com.xiaomi.push.model.PushCommand;

class CommandTask implements Runnable {
    final PushManager manager;
    final PushCommand command;

    CommandTask(PushManager manager, PushCommand command) {

        super();
        this.manager = manager;
        this.command = command;
    }

    @Override
    public void run() {
        PushManager.access$6700(this.manager, this.command);
    }
}
