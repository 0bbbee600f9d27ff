/*
 * Mutable holder for one already uploaded picture: its id, its address and its pixel size, all of
 * serializable types.
 */
package com.valsalio.didi.model;

import java.io.Serializable;

/**
 * 发帖请求里的一张已上传图片 (imgList / imgListShort 的 JSON 元素): picId, url, width, height.
 */
public class BlogPostPicUrlBean implements Serializable {

    private String picId;
    private String url;
    /**
     * Nothing here copies width and height from BlogPostPicBean; they stay 0 unless a caller sets
     * them.
     */
    private int width;
    private int height;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
