package com.valsalio.didi.model;

/**
 * An uploaded image: its URL path.
 */
public class UploadImageBean {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
