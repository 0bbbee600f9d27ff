package com.wl.vod.aws;

import android.util.Size;

import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;

import org.json.JSONException;

/**
 * Holds one private image publish request. The sizes array is stored as given, not copied, so
 * later changes the caller makes to it are visible when onDo runs.
 */
public final class PublishImagePrivateAction implements IAction {
    public final UGCPublishBroker broker;
    public final UGCPublishTypeDef.ImagePublishParam param;
    public final Size[] sizes;
    public final String taskId;
    public final String name;
    public final File file;
    public final String token;
    public final BackendServer server;
    public final String key;

    public PublishImagePrivateAction(UGCPublishBroker broker, UGCPublishTypeDef.ImagePublishParam param, Size[] sizes, String taskId, String name, File file, String token, BackendServer server, String key) {
        this.broker = broker;
        this.param = param;
        this.sizes = sizes;
        this.taskId = taskId;
        this.name = name;
        this.file = file;
        this.token = token;
        this.server = server;
        this.key = key;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // The param and sizes arguments go first here, unlike in the video actions. A non-Boolean
        // value throws ClassCastException, and null passes as a null Boolean.
        this.broker.publishImage_private_afterSettings(this.param, this.sizes, this.taskId, this.name, this.file, this.token, this.server, this.key, (Boolean) value, message);
    }
}
