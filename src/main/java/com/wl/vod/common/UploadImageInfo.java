package com.wl.vod.common;

import com.wl.vod.UGCPublishTypeDef;

/**
 * One image (one resolution) waiting to be uploaded: its bytes, size, and the publish info that is
 * reported back once it is stored.
 */
public class UploadImageInfo {
    public byte[] data;
    public long fileSize;
    public int width;
    public int height;
    public boolean isDone;
    public String objectKey;
    public UGCPublishTypeDef.ImagePublishInfo pinfo;
}
