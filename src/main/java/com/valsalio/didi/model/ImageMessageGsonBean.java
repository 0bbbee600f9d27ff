package com.valsalio.didi.model;

import com.valsalio.didi.utils.StringUtil;

/**
 * Describes an image attached to a message plus its local state. Media identifiers, format, pixel
 * size, file size and duration describe the image itself. The local path and two boolean flags
 * track what has happened to it on the device.
 */
public class ImageMessageGsonBean {

    private String mediaId;
    private String format;
    private String mediaminId;
    private int width;
    private int height;
    private int fsize;
    private int dur;
    private String localImagePath;
    private String mediaCondenseId;
    /**
     * Not read by isNeedDownload, so marking a download as in progress does not stop that method
     * from returning true.
     */
    private boolean isDownloading;

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public boolean isGifDownload() {
        return isGifDownload;
    }

    private boolean isGifDownload;//gif图片是否已下载

    // 大于10k且未下载的gif图片需要下载
    public boolean isNeedDownload() {
        // Traced: mediaId "a.gif" with fsize 20000 and no download yet gives true. fsize exactly
        // 10240 gives false because the test is strictly greater. "a.GIF" gives false because
        // endsWith is case-sensitive.
        return StringUtil.parseString(mediaId).endsWith(".gif") && !isGifDownload && fsize>10*1024;
    }

    public void setGifDownload(boolean gifDownload) {
        isGifDownload = gifDownload;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getFsize() {
        return fsize;
    }

    public void setFsize(int fsize) {
        this.fsize = fsize;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMediaCondenseId() {
        return mediaCondenseId;
    }

    public void setMediaCondenseId(String mediaCondenseId) {
        this.mediaCondenseId = mediaCondenseId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getMediaminId() {
        return mediaminId;
    }

    public void setMediaminId(String mediaminId) {
        this.mediaminId = mediaminId;
    }
}
