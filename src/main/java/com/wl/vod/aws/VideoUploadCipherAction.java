/*
 * Keeps the arguments of a cipher video upload until a step that yields an OSS client reports
 * back. onDo then passes the task id, name, path, status item, token, url, key, server and
 * duration, with that client and the message, to the broker's cipher upload continuation.
 */
package com.wl.vod.aws;

import com.alibaba.sdk.android.oss.OSS;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;
import com.wl.vod.common.PublishStatus.StatusItem;

import org.json.JSONException;

public final class VideoUploadCipherAction implements IAction {
    public final UGCPublishBroker broker;
    public final String taskId;
    public final String name;
    public final String path;
    public final StatusItem item;
    public final String token;
    public final String url;
    public final String key;
    public final BackendServer server;
    public final long duration;

    public VideoUploadCipherAction(UGCPublishBroker broker, String taskId, String name, String path, StatusItem item, String token, String url, String key, BackendServer server, long duration) {
        this.broker = broker;
        this.taskId = taskId;
        this.name = name;
        this.path = path;
        this.item = item;
        this.token = token;
        this.url = url;
        this.key = key;
        this.server = server;
        this.duration = duration;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // Unlike the publish actions, this one casts the callback value to OSS and not Boolean. A
        // different type throws ClassCastException, while null is passed on.
        this.broker._lambda$VideoUploadFn_Cipher$4$UGCPublishBroker(this.taskId, this.name, this.path, this.item, this.token, this.url, this.key, this.server, this.duration, (OSS) value, message);
    }
}
