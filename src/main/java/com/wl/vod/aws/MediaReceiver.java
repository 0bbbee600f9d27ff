/*
 * Implements IMediaReceiver by keeping the app server URL and a process-wide AmazonS3 client
 * obtained through BackendServer. The cached client is dropped and fetched again once it is older
 * than mCredentialExpireTime, 3,000,000 ms or 50 minutes. Both URL lookups return null.
 */
package com.wl.vod.aws;

import com.amazonaws.services.s3.AmazonS3;
import com.wl.vod.IMediaReceiver;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.ClientException;
import com.wl.vod.common.IAction;

import java.util.Date;

import org.json.JSONException;

public class MediaReceiver implements IMediaReceiver {

    private String mUrl;

    private static Date s3CreateTime;
    private static AmazonS3 s3Client;
    private static int mCredentialExpireTime = 3000 * 1000;
    private static final int DefaultCredentialExpireTime = 3000 * 1000;

    @Override
    public void setAppServerUrl(String url) {
        this.mUrl = url;
    }

    private void setS3(AmazonS3 s3){
        MediaReceiver.s3CreateTime = new Date();
        MediaReceiver.s3Client = s3;
    }

    private void CreateS3Async(String mUrl, final IAction<AmazonS3> action)
            throws JSONException {

        // Age is measured from setS3; a client stored at time t and requested at t plus 3,000,001
        // ms is cleared and fetched again.
        if(MediaReceiver.s3Client != null && new Date().getTime() - MediaReceiver.s3CreateTime.getTime() > mCredentialExpireTime){
            MediaReceiver.s3Client = null;
        }
        if(MediaReceiver.s3Client == null)
            BackendServer.newBuilder().withUrl(mUrl).build().CreateS3(
                    (s3, errmsg) -> {
                        // Only the first reply stores a client; the action gets the cached client,
                        // which can differ from s3 when another fetch stored one first.
                        if(MediaReceiver.s3Client == null)
                            setS3(s3);
                        action.onDo(MediaReceiver.s3Client, null);
                    }
            );
        else
            action.onDo(MediaReceiver.s3Client, null);
    }
    @Override
    public String getImageUrlById(String imageId) throws ClientException {
        return null;
    }

    @Override
    public String getVideoUrlById(String videoId) throws ClientException {
        return null;
    }
}
