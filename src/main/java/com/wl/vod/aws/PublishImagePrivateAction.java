/*
 * Holds the arguments of a private image publish so the broker can carry on once a settings step
 * reports back. The constructor stores them unchanged, and onDo passes them, followed by the
 * reported flag and message, to the broker's private after-settings method.
 */
package com.wl.vod.aws;

import android.util.Size;

import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;

import org.json.JSONException;

public final class PublishImagePrivateAction implements IAction {
    public final UGCPublishBroker broker;
    public final UGCPublishTypeDef.ImagePublishParam param;
    /**
     * The array is kept by reference and not copied, so the caller's later changes to it are seen
     * when onDo runs.
     */
    public final Size[] sizes;
    public final String md5;
    public final String objectDir;
    public final File file;
    public final String extName;
    public final BackendServer server;
    public final String token;

    public PublishImagePrivateAction(UGCPublishBroker broker, UGCPublishTypeDef.ImagePublishParam param, Size[] sizes, String md5, String objectDir, File file, String extName, BackendServer server, String token) {
        this.broker = broker;
        this.param = param;
        this.sizes = sizes;
        this.md5 = md5;
        this.objectDir = objectDir;
        this.file = file;
        this.extName = extName;
        this.server = server;
        this.token = token;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // The callback value is cast to Boolean, so any other type throws ClassCastException,
        // while null is passed on.
        this.broker.publishImage_private_afterSettings(this.param, this.sizes, this.md5, this.objectDir, this.file, this.extName, this.server, this.token, (Boolean) value, message);
    }
}
