package com.wl.vod.aws;

/**
 * Result of looking up an image object: key is its size, or a negative error code.
 */
public interface IimageDownload {
    void DownLoad(int key, String bucket, String objectKey);
}
