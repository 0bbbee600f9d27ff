package com.wl.vod.aws;

import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;

import org.json.JSONException;

/**
 * Holds one private media-ext request. It also carries the byte size and key that the video
 * actions do not have. All values are fixed when the action is built.
 */
public final class PublishMediaExtPrivateAction implements IAction {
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

    public PublishMediaExtPrivateAction(UGCPublishBroker broker, String taskId, String name, File file, String url, long size, BackendServer server, String token, String key, long duration) {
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
        // The Boolean cast fails with ClassCastException on any other type, but null is let
        // through. The size and duration longs sit next to each other in the call, so keep them in
        // declared order.
        this.broker.publishMedia_ext_private_afterSettings(this.taskId, this.name, this.file, this.url, this.size, this.server, this.token, this.key, this.duration, (Boolean) value, message);
    }
}
