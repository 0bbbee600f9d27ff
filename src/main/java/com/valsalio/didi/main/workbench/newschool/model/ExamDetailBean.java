/*
 * Carries one exam's settings together with several per-kind counts as plain fields, each read and
 * written through a getter and setter that pass the value through unchanged. Because the class
 * implements Serializable and every field is a String or an int, an instance's whole state goes
 * with it under Java serialization. Unset strings read as null and unset ints as 0.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;

/**
 * Description :考试实体类
 */
public class ExamDetailBean implements Serializable {

    private String examName;
    private String examType;

    /**
     * beginTime and endTime are strings with no ordering check between them.
     */
    private String beginTime;
    private String endTime;
    private String examSumScore;
    private String examAdoptScore;
    private String examAdoptExcellentScore;
    private String examSetUp;
    /**
     * An int here, while ExamDataBean keeps a field with the same name as a String. Moving a value
     * between the two types needs an explicit conversion, and a non-numeric string has no int
     * form.
     */
    private int examSetTime;
    private String examExplain;

    private String examRepeatSetUp;
    /**
     * Defaults to 0 and can be set independently of examRepeatSetUp and examRepeatSetCheck.
     */
    private int examRepeatSetUpFrequency;
    private String examRepeatSetCheck;
    private String courseId;

    private String examExecuteType;

    /**
     * examCredit and examIsCredit are separate strings; setting one has no effect on the other.
     */
    private String examCredit;
    private String examIsCredit;

    public String getExamExecuteType() {
        return examExecuteType;
    }

    public void setExamExecuteType(String examExecuteType) {
        this.examExecuteType = examExecuteType;
    }

    public String getExamRepeatSetCheck() {
        return examRepeatSetCheck;
    }

    public void setExamRepeatSetCheck(String examRepeatSetCheck) {
        this.examRepeatSetCheck = examRepeatSetCheck;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getExamRepeatSetUp() {
        return examRepeatSetUp;
    }

    public void setExamRepeatSetUp(String examRepeatSetUp) {
        this.examRepeatSetUp = examRepeatSetUp;
    }

    public int getExamRepeatSetUpFrequency() {
        return examRepeatSetUpFrequency;
    }

    public void setExamRepeatSetUpFrequency(int examRepeatSetUpFrequency) {
        this.examRepeatSetUpFrequency = examRepeatSetUpFrequency;
    }

    /**
     * Declared among the accessors. With no field initializers in the class, where a field is
     * declared does not matter: every field starts at its default before any setter runs.
     */
    private int execCount;

    public int getExecCount() {
        return execCount;
    }

    public void setExecCount(int execCount) {
        this.execCount = execCount;
    }

    public String getExamIsCredit() {
        return examIsCredit;
    }

    public void setExamIsCredit(String examIsCredit) {
        this.examIsCredit = examIsCredit;
    }

    public String getExamCredit() {

        return examCredit;
    }

    public void setExamCredit(String examCredit) {
        this.examCredit = examCredit;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamType() {
        return examType;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setExamSumScore(String examSumScore) {
        this.examSumScore = examSumScore;
    }

    public String getExamSumScore() {
        return examSumScore;
    }

    public void setExamAdoptScore(String examAdoptScore) {
        this.examAdoptScore = examAdoptScore;
    }

    public String getExamAdoptScore() {
        return examAdoptScore;
    }

    public void setExamAdoptExcellentScore(String examAdoptExcellentScore) {
        this.examAdoptExcellentScore = examAdoptExcellentScore;
    }

    public String getExamAdoptExcellentScore() {
        return examAdoptExcellentScore;
    }

    public void setExamSetUp(String examSetUp) {
        this.examSetUp = examSetUp;
    }

    public String getExamSetUp() {
        return examSetUp;
    }

    public void setExamSetTime(int examSetTime) {
        this.examSetTime = examSetTime;
    }

    public int getExamSetTime() {
        return examSetTime;
    }

    public void setExamExplain(String examExplain) {
        this.examExplain = examExplain;
    }

    public String getExamExplain() {
        return examExplain;
    }

    /**
     * These counts default to 0, so an instance whose setters were never called reports 0 for each
     * count rather than an absent value. Negative values are stored as given.
     */
    private int singleCount;
    private int doubleCount;
    private int judgeCount;
    private int fileCount;
    private int qaaCount;
    /**
     * An int rather than a boolean, so any int can be stored here; what each value means is left
     * to the code that reads it.
     */
    private int isExecExam;

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setDoubleCount(int doubleCount) {
        this.doubleCount = doubleCount;
    }

    public int getDoubleCount() {
        return doubleCount;
    }

    public void setJudgeCount(int judgeCount) {
        this.judgeCount = judgeCount;
    }

    public int getJudgeCount() {
        return judgeCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setQaaCount(int qaaCount) {
        this.qaaCount = qaaCount;
    }

    public int getQaaCount() {
        return qaaCount;
    }

    /**
     * Stores the value unchanged, with no restriction to 0 or 1.
     */
    public void setIsExecExam(int isExecExam) {
        this.isExecExam = isExecExam;
    }

    public int getIsExecExam() {
        return isExecExam;
    }
}
