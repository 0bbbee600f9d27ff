package com.wl.vod.aws;

import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;

import org.json.JSONException;

/**
 * Holds one media-ext publish request: the file, url, byte size, token, key and duration. All of
 * them are final and set once.
 */
public final class PublishMediaExtAction implements IAction {
    public final UGCPublishBroker broker;
    public final String taskId;
    public final String name;
    public final File file;
    public final String url;
    public final long size;
    public final BackendServer server;
    public final String token;
    public final String key;
    public final long duration;

    public PublishMediaExtAction(UGCPublishBroker broker, String taskId, String name, File file, String url, long size, BackendServer server, String token, String key, long duration) {
        this.broker = broker;
        this.taskId = taskId;
        this.name = name;
        this.file = file;
        this.url = url;
        this.size = size;
        this.server = server;
        this.token = token;
        this.key = key;
        this.duration = duration;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // The callback value is cast to Boolean, and a wrong type throws ClassCastException. The
        // adjacent long arguments, size and duration, and the String arguments must keep the
        // broker's declared order.
        this.broker.publishMedia_ext_afterSettings(this.taskId, this.name, this.file, this.url, this.size, this.server, this.token, this.key, this.duration, (Boolean) value, message);
    }
}
