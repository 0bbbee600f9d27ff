/*
 * Chainable video-upload contract: part size, bucket, media id, object key, privacy flag, video
 * and cover md5, upload id and callback each return an IVideoUploader. Upload or Upload_Cipher
 * then starts with a video file and a cover file, and Pause and Resume control the transfer.
 */
package com.wl.vod.aws;

import com.wl.vod.common.IAction;

import java.io.FileNotFoundException;

import org.json.JSONException;

public interface IVideoUploader {
    IVideoUploader partSize(int partSize);
    IVideoUploader bucket(String bucket);
    IVideoUploader mediaId(String mediaId);
    IVideoUploader objectkey(String objectKey);
    IVideoUploader isprivate(boolean isprivate);
    IVideoUploader md5(String md5);
    IVideoUploader covermd5(String covermd5);
    IVideoUploader callback(IAction<VideoUploader.CallbackParam> action);
    IVideoUploader uploadId(String uploadId);

    String getFilePath();
    String getBucket();

    /**
     * Also chainable, set apart from the setters above.
     */
    IVideoUploader isFileUpload(boolean isFileUpload);

    void Pause();
    void Resume();

    void Upload(String videofile, String coverfile) throws FileNotFoundException;
    void Upload_Cipher(String videofile, String coverfile) throws FileNotFoundException, JSONException;
}
