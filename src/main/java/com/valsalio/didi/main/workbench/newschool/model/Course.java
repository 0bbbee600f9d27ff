/*
 * Plain bean with a getter and setter per field and no checks. Being Serializable, a whole Course
 * can be put into a Bundle or Intent extra. Fields stay null until set, and equality is by
 * identity since equals is not overridden.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;

/**
 * A course of the online school, filed under a classification tree node (typeId).
 */
public class Course implements Serializable {

    private String id;
    private String typeId;
    private String title;
    private String cover;
    private String mainLecturer;
    /**
     * Start and end times are kept as the text received and are never parsed here.
     */
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMainLecturer() {
        return mainLecturer;
    }

    public void setMainLecturer(String mainLecturer) {
        this.mainLecturer = mainLecturer;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
