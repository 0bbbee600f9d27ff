/*
 * Keeps the arguments of a private video publish until a pending step reports back. onDo then
 * forwards the task id, name, file, url, server, token, publish parameters and duration, followed
 * by the reported flag and message, to the broker's private video continuation.
 */
package com.wl.vod.aws;

import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;

import org.json.JSONException;

public final class PublishVideoPrivateAction implements IAction {
    public final UGCPublishBroker broker;
    public final String taskId;
    public final String name;
    public final File file;
    public final String url;
    public final BackendServer server;
    public final String token;
    public final UGCPublishTypeDef.VideoPublishParam param;
    public final long duration;

    public PublishVideoPrivateAction(UGCPublishBroker broker, String taskId, String name, File file, String url, BackendServer server, String token, UGCPublishTypeDef.VideoPublishParam param, long duration) {
        this.broker = broker;
        this.taskId = taskId;
        this.name = name;
        this.file = file;
        this.url = url;
        this.server = server;
        this.token = token;
        this.param = param;
        this.duration = duration;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // value must be a Boolean or null, because any other type throws ClassCastException before
        // the broker is reached.
        this.broker._lambda$publishVideo_private$32$UGCPublishBroker(this.taskId, this.name, this.file, this.url, this.server, this.token, this.param, this.duration, (Boolean) value, message);
    }
}
