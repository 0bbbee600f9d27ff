/*
 * Serializable, so a list of picked photos can travel as an Intent extra. Every field is a plain
 * get/set pair with no checks, so a field reads null, 0 or false until it is set.
 */
package com.valsalio.didi.main.workbench.wealth.picker.model;

import java.io.Serializable;

/**
 * A picked image: its media id, path and size.
 */
public class PhotoInfo implements Serializable {

    private int imageId;
    private String filePath;
    /**
     * This is stored separately from filePath, and the class keeps no link between the two paths.
     */
    private String absolutePath;
    private long size;
    /**
     * Starts false, and nothing in this class reads or changes it except its setter.
     */
    private boolean choose;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
