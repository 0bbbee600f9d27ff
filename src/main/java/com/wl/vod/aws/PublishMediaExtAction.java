package com.wl.vod.aws;

import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;

import org.json.JSONException;

/**
 * Holds one media-ext publish request: the MD5, object directory, file, extension, duration,
 * token, file path and byte size. All of them are final and set once.
 */
public final class PublishMediaExtAction implements IAction {
    public final UGCPublishBroker broker;
    public final String md5;
    public final String objectDir;
    public final File file;
    public final String extName;
    public final long duration;
    public final BackendServer server;
    public final String token;
    public final String filePath;
    public final long fileSize;

    public PublishMediaExtAction(UGCPublishBroker broker, String md5, String objectDir, File file, String extName, long duration, BackendServer server, String token, String filePath, long fileSize) {
        this.broker = broker;
        this.md5 = md5;
        this.objectDir = objectDir;
        this.file = file;
        this.extName = extName;
        this.duration = duration;
        this.server = server;
        this.token = token;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // The callback value is cast to Boolean, and a wrong type throws ClassCastException. The
        // long arguments, duration and fileSize, and the String arguments must keep the broker's
        // declared order.
        this.broker.publishMedia_ext_afterSettings(this.md5, this.objectDir, this.file, this.extName, this.duration, this.server, this.token, this.filePath, this.fileSize, (Boolean) value, message);
    }
}
