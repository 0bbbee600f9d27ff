/*
 * Holds the state of one cipher video publish so the broker can resume it when an earlier step
 * reports back. The constructor stores twelve values for the broker, among them the task id, start
 * time, name, size, endpoint, bucket and object key. onDo then forwards them, with the reported
 * flag and message, to the broker's cipher publish continuation.
 */
package com.wl.vod.aws;

import android.content.ContentValues;

import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.IAction;

import org.json.JSONException;

public final class PublishVideoCipherAction implements IAction {
    public final UGCPublishBroker broker;
    public final String taskId;
    public final long startTime;
    public final UGCPublishTypeDef.VideoPublishParam param;
    /**
     * The ContentValues instance is kept by reference, so changes made to it before onDo runs
     * reach the broker.
     */
    public final ContentValues values;
    public final String name;
    public final String token;
    public final long size;
    public final String url;
    public final String key;
    public final String endpoint;
    public final String bucket;
    public final String objectKey;

    public PublishVideoCipherAction(UGCPublishBroker broker, String taskId, long startTime, UGCPublishTypeDef.VideoPublishParam param, ContentValues values, String name, String token, long size, String url, String key, String endpoint, String bucket, String objectKey) {
        this.broker = broker;
        this.taskId = taskId;
        this.startTime = startTime;
        this.param = param;
        this.values = values;
        this.name = name;
        this.token = token;
        this.size = size;
        this.url = url;
        this.key = key;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    @Override // com.wl.vod.common.IAction
    public final void onDo(Object value, String message) throws JSONException {
        // Casting value to Boolean throws ClassCastException for any other type, while null is
        // forwarded.
        this.broker._lambda$publishVideo_Cipher$2$UGCPublishBroker(this.taskId, this.startTime, this.param, this.values, this.name, this.token, this.size, this.url, this.key, this.endpoint, this.bucket, this.objectKey, (Boolean) value, message);
    }
}
