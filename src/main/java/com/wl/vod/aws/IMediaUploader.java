/*
 * Chainable upload contract: bucket, region, md5, part size, upload id and callback each return an
 * IMediaUploader, with getters for file path and bucket, Pause and Resume, and Upload_Cipher to
 * start.
 */
package com.wl.vod.aws;

import com.wl.vod.common.IAction;

import java.io.FileNotFoundException;

import org.json.JSONException;

public interface IMediaUploader {
    IMediaUploader bucket(String bucket);
    IMediaUploader region(String region);
    IMediaUploader md5(String md5);
    IMediaUploader callback(IAction<MediaUploader.CallbackParam> action);
    IMediaUploader partSize(int partSize);
    IMediaUploader uploadId(String uploadId);

    String getFilePath();
    String getBucket();

    void Pause();
    void Resume();

    void Upload_Cipher(String filePath) throws FileNotFoundException, JSONException;
}
