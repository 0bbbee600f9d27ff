/*
 * Describes one exam in a user's exam list: its id, name, source, start and end times, scores,
 * attempt counts and a set of flag and status fields. Apart from examRepeatSetUpFrequency,
 * examResultStatus and status, which are ints, every field is a String, so flags and counts are
 * kept as text and checked by callers; default Java serialization writes all of them. Each
 * accessor only stores or returns its field, and nothing here derives one field from another.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;

/**
 * 我的 考试实体类
 */
public class MyExamBean implements Serializable {
    /**
     * examRepeatSetCheck, examIsMajor, isAlready, examRepeatSetUp and examSource are free text
     * with no allowed values fixed here, and their setters check nothing.
     */
    public String getExamRepeatSetCheck() {
        return examRepeatSetCheck;
    }

    public void setExamRepeatSetCheck(String examRepeatSetCheck) {
        this.examRepeatSetCheck = examRepeatSetCheck;
    }

    private String examRepeatSetCheck;

    public String getExamIsMajor() {
        return examIsMajor;
    }

    public void setExamIsMajor(String examIsMajor) {
        this.examIsMajor = examIsMajor;
    }

    private String examIsMajor;

    public void setIsAlready(String isAlready) {
        this.isAlready = isAlready;
    }

    public String getIsAlready() {
        return isAlready;
    }

    private String isAlready;


    public void setExamRepeatSetUp(String examRepeatSetUp) {
        this.examRepeatSetUp = examRepeatSetUp;
    }

    public String getExamRepeatSetUp() {
        return examRepeatSetUp;
    }

    private String examRepeatSetUp;


    public void setExamSource(String examSource) {
        this.examSource = examSource;
    }

    public String getExamSource() {
        return examSource;
    }

    private String examSource;
    /**
     * 考试名
     */
    private String examName;


    /**
     * 设置 考试名
     */
    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * 获取 考试名
     */
    public String getExamName() {
        return examName;
    }

    /**
     * 状态
     */
    private String examStatus;

    /**
     * 设置 状态
     */
    public void setExamStatus(String examStatus) {
        // examStatus is a String and status further down is an int; neither is set from the other,
        // so they may differ.
        this.examStatus = examStatus;
    }

    /**
     * 考试总分
     */
    private String examResultExaminationSocreMax;
    /**
     * 设置 考试总分
     */
    public void setExamResultExaminationSocreMax(String examResultExaminationSocreMax) {
        // The maximum score is held as text; comparing it with examSumScore needs both parsed.
        this.examResultExaminationSocreMax = examResultExaminationSocreMax;
    }
    /**
     *  考试总分
     */
    public String getExamResultExaminationSocreMax() {
        return examResultExaminationSocreMax;
    }

    /**
     * 已考次数
     */
    private String alreadyCount;
    /**
     * 设置 已考次数
     */
    public void setAlreadyCount(String alreadyCount) {
        // alreadyCount is a String while examRepeatSetUpFrequency is an int, so comparing the two
        // needs alreadyCount parsed first, which fails on null or non-numeric text.
        this.alreadyCount = alreadyCount;
    }
    /**
     *  已考次数
     */
    public String getAlreadyCount() {
        return alreadyCount;
    }


    /**
     *  状态
     */
    public String getExamStatus() {
        return examStatus;
    }

    private int examRepeatSetUpFrequency;

    /**
     * An unset frequency reads 0.
     */
    public void setExamRepeatSetUpFrequency(int examRepeatSetUpFrequency) {
        this.examRepeatSetUpFrequency = examRepeatSetUpFrequency;
    }

    public int getExamRepeatSetUpFrequency() {
        return examRepeatSetUpFrequency;
    }

    private String examIsShowExam;
    public void setExamIsShowExam(String examIsShowExam) {
        this.examIsShowExam = examIsShowExam;
    }
    public String getExamIsShowExam() {
        return examIsShowExam;
    }

    /**
     * 考试结果状态
     */
    private int examResultStatus;
    /**
     * 设置 考试结果状态
     */
    public void setExamResultStatus(int examResultStatus) {
        // Unset, examResultStatus reads 0; any int is stored as given.
        this.examResultStatus = examResultStatus;
    }
    /**
     * 考试结果状态
     */
    public int getExamResultStatus() {
        return examResultStatus;
    }
    /**
     * 状态
     */
    private int status;
    /**
     * 设置 状态
     */
    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * 状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * Set up
     */
    private String examSetTime;
    /**
     * 设置 Set up
     */
    public void setExamSetTime(String examSetTime) {
        this.examSetTime = examSetTime;
    }
    /**
     * 获取 Set up
     */
    public String getExamSetTime() {
        return examSetTime;
    }

    /**
     * 执行状态
     */
    private String examExecStatus;
    /**
     * 设置 执行状态
     */
    public void setExamExecStatus(String examExecStatus) {
        this.examExecStatus = examExecStatus;
    }
    /**
     * 获取 执行状态
     */
    public String getExamExecStatus() {
        return examExecStatus;
    }

    /**
     * 设置
     */
    private String examSetUp;
    /**
     * 设置 设置
     */
    public void setExamSetUp(String examSetUp) {
        // examSetUp, examSetTime, examExecStatus and examIsShowCheck are each free text with no
        // allowed values fixed here.
        this.examSetUp = examSetUp;
    }
    /**
     * 获取 设置
     */
    public String getExamSetUp() {
        return examSetUp;
    }

    /**
     * 是否展示
     */
    private String examIsShowCheck;
    /**
     * 设置 是否展示
     */
    public void setExamIsShowCheck(String examIsShowCheck) {
        this.examIsShowCheck = examIsShowCheck;
    }
    /**
     * 获取 是否展示
     */
    public String getExamIsShowCheck() {
        return examIsShowCheck;
    }

    /**
     * 考试开始时间 yyyy-MM-dd HH:mm:ss
     */
    private String startTime;
    /**
     * 设置 考试开始时间 yyyy-MM-dd HH:mm:ss
     */
    public void setStartTime(String startTime) {
        // The setter does not check the yyyy-MM-dd HH:mm:ss format; a date parser using that
        // pattern rejects text that does not match, such as a value holding only the date.
        this.startTime = startTime;
    }
    /**
     * 获取 考试开始时间 yyyy-MM-dd HH:mm:ss
     */
    public String getStartTime() {
        return startTime;
    }


    /**
     * 总分数
     */
    private String examSumScore;
    /**
     * 设置 总分数
     */
    public void setExamSumScore(String examSumScore) {
        this.examSumScore = examSumScore;
    }
    /**
     * 获取 总分数
     */
    public String getExamSumScore() {
        return examSumScore;
    }
    /**
     * id
     */
    private String id;
    /**
     * 设置 id
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * 获取 id
     */
    public String getId() {
        return id;
    }


    /**
     * 考试结束时间 yyyy-MM-dd HH:mm:ss
     */
    private String endTime;
    /**
     * 设置 考试结束时间 yyyy-MM-dd HH:mm:ss
     */
    public void setEndTime(String endTime) {
        // As with startTime, any text is stored; nothing here checks that endTime falls after
        // startTime.
        this.endTime = endTime;
    }
    /**
     * 获取 考试结束时间 yyyy-MM-dd HH:mm:ss
     */
    public String getEndTime() {
        return endTime;
    }



}
