/*
 * Mutable holder for one picture picked for a post, with its local file, its upload progress and
 * the addresses the upload returned. Every field is a String, int or boolean, so Java
 * serialization needs nothing beyond implementing Serializable, and a field never set reads as
 * null, 0 or false.
 */
package com.valsalio.didi.model;

import java.io.Serializable;

/**
 * 发帖/发文章时选中的一张图片: 本地路径, 上传状态 (0 上传中, 1 已上传, 2 失败) 和上传后的地址.
 */
public class BlogPostPicBean implements Serializable {

    private String name;
    private String path;
    /**
     * An int defaults to 0, which in the scheme above is the uploading state, so a new bean reads
     * as uploading until a setter says otherwise.
     */
    private int uploadType;
    private boolean upload;
    private String uploadUrl;
    private String uploadShortUrl;
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadShortUrl() {
        return uploadShortUrl;
    }

    public void setUploadShortUrl(String uploadShortUrl) {
        this.uploadShortUrl = uploadShortUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
