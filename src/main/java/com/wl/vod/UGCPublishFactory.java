/*
 * Builds an IUGCPublish for a chosen cloud provider and keeps per-factory settings: the region,
 * the upload-progress flag, the app id, bucket and S3 region, along with the Context and custom
 * key given at construction. Only create produces a publisher, and it passes on just the Context,
 * so the other settings are read only through this object's own getters.
 */
package com.wl.vod;

import android.content.Context;

import com.wl.vod.aws.UGCPublishBroker;

import java.util.Date;

public class UGCPublishFactory {
    public enum CSP {
        aliyun,tencent,aws
    }
    /**
     * Holds cn-shanghai until setVodRegion replaces it.
     */
    private String mVodRegion = "cn-shanghai";
    private boolean mVodRecordUploadProgressEnable = true; // default true
    private static Date mUpdateTime;
    private static String mReceiveProxy;
    private Context mContext;
    private String mCustomKey;

    private String mAppId;
    private String mBucket;
    private String mS3Region;

    public UGCPublishFactory(Context context, String customKey)
    {
        mContext = context;
        mCustomKey = customKey;
    }
    /**
     * Only aws yields a publisher, a new UGCPublishBroker for the stored Context; tencent and
     * aliyun return null, so callers must check the result. A null server matches no branch and
     * throws IllegalArgumentException.
     */
    public IUGCPublish create(CSP server)
    {
        if ( server == CSP.tencent) {
            return null;
        } else if( server == CSP.aliyun) {
            return null;
        } else if (server == CSP.aws) {
            return new UGCPublishBroker(mContext);
        } else {
            throw new IllegalArgumentException("serverName");
        }
    }
    public String getVodRegion() {
        return mVodRegion;
    }

    public void setVodRegion(String mVodRegion) {
        this.mVodRegion = mVodRegion;
    }

    public boolean isVodRecordUploadProgressEnable() {
        return mVodRecordUploadProgressEnable;
    }

    public void setVodRecordUploadProgressEnable(boolean mVodRecordUploadProgressEnable) {
        this.mVodRecordUploadProgressEnable = mVodRecordUploadProgressEnable;
    }


    private void getSDKSettings()
    {
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setBucket(String mBucket) {
        this.mBucket = mBucket;
    }

    public void setS3Region(String s3Region) {
        mS3Region = s3Region;
    }
}
