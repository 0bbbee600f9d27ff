/*
 * Plain bean with a getter and setter per field and no checks. Apart from duration, every field is
 * a String, including credit and progress, so any arithmetic needs parsing by the caller. Fields
 * stay null, or 0 for duration, until set.
 */
package com.valsalio.didi.main.workbench.newschool.model;

/**
 * A course in the user's study list with its progress (studyPercent), credit and flags: compulsory "0" is 必修, newTag "0" is new, courseStatus "1" is finished.
 */
public class StudyCourseBean {

    private String id;
    private String title;
    private String cover;
    private String mainLecturer;
    private String credit;
    /**
     * The only numeric field; 0 when never set.
     */
    private int duration;
    /**
     * Text, not a number: a caller must parse it and handle null or non-numeric values.
     */
    private String studyPercent;
    /**
     * These flags are compared as strings, and a null value equals none of the codes in the class
     * comment.
     */
    private String compulsory;
    private String newTag;
    private String courseStatus;
    /**
     * Times are kept as the text received and are never parsed here.
     */
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getStudyPercent() {
        return studyPercent;
    }

    public void setStudyPercent(String studyPercent) {
        this.studyPercent = studyPercent;
    }

    public String getCompulsory() {
        return compulsory;
    }

    public void setCompulsory(String compulsory) {
        this.compulsory = compulsory;
    }

    public String getNewTag() {
        return newTag;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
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
