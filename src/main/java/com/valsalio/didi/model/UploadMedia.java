/*
 * Carries one chat upload from the upload reply to the message that sends it, as a mutable bean
 * with one getter and one setter per field and no other logic. Because it implements Serializable,
 * every field must stay serializable, and all of them are strings and primitives now. No
 * serialVersionUID is declared, so adding, removing or retyping a field changes the computed id,
 * and instances serialized before that change no longer read back.
 */
package com.valsalio.didi.model;

import java.io.Serializable;

/**
 * A file uploaded for a chat message: the server's reply (fileUrl, fileNo, mediaId ...) plus the
 * local file it came from.
 */
public class UploadMedia implements Serializable {

    private String fileUrl;
    private String fileNo;
    private String fileName;
    private String realFileName;
    /**
     * This is a primitive, so it reads 0 until set, and a zero here can't tell an unset size from
     * an empty file.
     */
    private long fileSize;
    private String contentType;
    private int fromDisk;
    private int duration;
    /**
     * mediaId and mediaminId are independent strings, and neither is derived from the other or
     * from fileNo.
     */
    private String mediaId;
    private String mediaminId;
    private String thumbUrl;
    /**
     * Width and height stay 0 until set, so code that computes an aspect ratio from them must
     * guard against dividing by zero.
     */
    private int fileWidth;
    private int fileHeight;
    /**
     * localUrl and filePath are separate fields with separate setters, so setting one leaves the
     * other untouched and each must be filled on its own.
     */
    private String localUrl;
    private String filePath;
    // What the stored file is: "4" the video itself, "2" a picture's thumbnail, else the picture or cover.
    private String fileType;

    /**
     * Returns the code as text, so comparisons must use string equality against "4" or "2", not
     * numbers.
     */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public void setRealFileName(String realFileName) {
        this.realFileName = realFileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getFromDisk() {
        return fromDisk;
    }

    public void setFromDisk(int fromDisk) {
        this.fromDisk = fromDisk;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaminId() {
        return mediaminId;
    }

    public void setMediaminId(String mediaminId) {
        this.mediaminId = mediaminId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    // The storage bucket (and folder) the file was published to, e.g. "<bucket>/pic" for a picture.
    private String bucketName;

    /**
     * Null until set, since nothing here builds it from the other fields.
     */
    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
