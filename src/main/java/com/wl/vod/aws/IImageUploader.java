/*
 * Chainable image-upload contract: context, bucket, media id, callback and key/value tags each
 * return an IImageUploader, then Upload or Upload_Cipher starts with a publish parameter, and
 * Pause and Resume control it.
 */
package com.wl.vod.aws;

import android.content.Context;

import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.IAction;

import java.io.IOException;

public interface IImageUploader {
    IImageUploader context(Context context);
    IImageUploader bucket(String bucket);
    IImageUploader mediaId(String mediaId);
    IImageUploader callback(IAction<ImageUploader.CallbackParam> action);
    IImageUploader tag(String key, String val);
    void Upload(UGCPublishTypeDef.ImagePublishParam publishParam) throws IOException;
    void Upload_Cipher(UGCPublishTypeDef.ImagePublishParam publishParam) throws IOException;
    void Pause();
    void Resume();
}
