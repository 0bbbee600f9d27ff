/*
 * Declares the contract for publishing media, video and images into a folder, downloading stored
 * objects, decrypting a downloaded file and pausing, resuming, stopping or deleting transfers by
 * media id. Progress and completion come back through the listener types from UGCPublishTypeDef,
 * each set with its own setListener overload. The static log hook hands its listener straight to
 * UGCPublishBroker, the class the factory returns for the aws provider.
 */
package com.wl.vod;

import android.os.Bundle;

import com.wl.vod.UGCPublishTypeDef.IFileDownLoadListener;
import com.wl.vod.UGCPublishTypeDef.IImagePublishListener;
import com.wl.vod.UGCPublishTypeDef.ILogInfoListener;
import com.wl.vod.UGCPublishTypeDef.IMediaPublishListener;
import com.wl.vod.UGCPublishTypeDef.IStreamDownLoadListener;
import com.wl.vod.UGCPublishTypeDef.IVideoPublishListener;
import com.wl.vod.UGCPublishTypeDef.ImagePublishParam;
import com.wl.vod.UGCPublishTypeDef.MediaPublishParam;
import com.wl.vod.UGCPublishTypeDef.VideoPublishParam;
import com.wl.vod.aws.UGCPublishBroker;

import java.io.File;

import org.json.JSONException;

public interface IUGCPublish {

    /**
     * Static, so a log listener can be installed through UGCPublishBroker's static setter before
     * any publisher instance exists.
     */
    static void setLogListenerInit(ILogInfoListener listener){
        UGCPublishBroker.setListener(listener);
    }

    /**
     * There is one overload per listener type; the compile-time type of the argument decides which
     * listener is set.
     */
    void setListener(IImagePublishListener listener);
    void setListener(IMediaPublishListener listener);
    void setListener(IVideoPublishListener listener);
    void setListener(IStreamDownLoadListener listener);
    void setListener(IFileDownLoadListener listener);

    /**
     * Each publish family has three overloads: folder only, folder plus a public flag, or folder
     * plus a collection id; each returns an int code.
     */
    int publishMedia(MediaPublishParam param, String folder) throws JSONException;
    int publishMedia(MediaPublishParam param, String folder, boolean isPublic) throws JSONException;
    int publishMedia(MediaPublishParam param, String folder, int collectionId) throws JSONException;

    int publishVideo(VideoPublishParam param,String folder) throws JSONException;
    int publishVideo(VideoPublishParam param,String folder, boolean isPublic) throws JSONException;
    int publishVideo(VideoPublishParam param,String folder, int collectionId) throws JSONException;

    int publishImage(ImagePublishParam param, String folder);
    int publishImage(ImagePublishParam param, String folder, boolean isPublic);
    int publishImage(ImagePublishParam param, String folder, int collectionId);

    int OssFileDownLoad(String key, String localUrl, String customKey);
    int OssFileDownLoad(String key, String localUrl);

    /**
     * Takes the encrypted file path, the key and IV bytes, the expected plain length and the
     * output path, and returns a File.
     */
    File Cipher_DecryptFile(String EncriptFile, byte[] key, byte[] iv, long PlainFileLen, String DecriptFile);

    String GetUrlInfo(String url, String customKey);

    void Pause(String mediaid);

    void Resume(String mediaid);

    void downLoadStop(String mediaid);

    void delete(String mediaId);

    Bundle getStatusInfo();

    void setAppServerUrl(String AppServerUrl);

}
