/*
 * Holds one exam result record as plain mutable fields with matching getters and setters. Each
 * setter stores its argument as is, and each getter returns the stored value, with no validation
 * or conversion. Times, scores, the duration and the ranking are all strings, so nothing here
 * computes, compares or orders them. The two int fields default to 0 and the rest to null until
 * set. Display fields such as userName and deptName sit beside the id fields, and the class never
 * checks that they match.
 */
package com.valsalio.didi.main.workbench.newschool.model;

/**
 * Description :考试结果
 */
public class ExamResult {

    /**
     * createTime and updateTime are kept as caller-formatted strings; no date parsing happens
     * here.
     */
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String id;
    private String dossierDataId;
    /**
     * The id fields are unrelated strings as far as this class is concerned: none is required and
     * no link between them is enforced.
     */
    private String examDataId;
    private String examResultUserId;
    /**
     * The begin time, end time and duration are stored separately, so a duration that does not
     * match the gap between the two times is still accepted.
     */
    private String examResultExaminationBeginTime;
    private String examResultExaminationEndTime;
    private String examResultExaminationDuration;
    /**
     * The score, maximum and related values are strings, so "80" and "80.0" are stored as
     * different text and no check keeps the score at or below the maximum.
     */
    private String examResultExaminationSocre;
    private String examResultExaminationSocreMax;
    private String examResultExaminationSocreOne;
    private String examResultExaminationRanking;
    /**
     * Primitive int that reads 0 when never set, so 0 cannot be told apart from a missing status.
     */
    private int examResultStatus;
    private String typeClassifyTreeId;
    private String examDataBatchId;
    private String updateId;
    private String createId;
    /**
     * Row bounds are strings with no numeric or ordering check.
     */
    private String startRow;
    private String endRow;
    /**
     * These name fields are stored as given and are not derived from examResultUserId or any other
     * id.
     */
    private String userName;
    private String nickName;
    private String companyName;
    private String deptName;
    private String ids;
    /**
     * An int, unlike the String examResultExaminationSocreMax. Setting one never changes the
     * other, and this one defaults to 0 while the string defaults to null.
     */
    private int examResultExaminationSocreMaxDouble;
    /**
     * Independent of updateTime; this class does not keep the two in step.
     */
    private String updateTimeLong;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDossierDataId(String dossierDataId) {
        this.dossierDataId = dossierDataId;
    }

    public String getDossierDataId() {
        return dossierDataId;
    }

    public void setExamDataId(String examDataId) {
        this.examDataId = examDataId;
    }

    public String getExamDataId() {
        return examDataId;
    }

    public void setExamResultUserId(String examResultUserId) {
        this.examResultUserId = examResultUserId;
    }

    public String getExamResultUserId() {
        return examResultUserId;
    }

    public void setExamResultExaminationBeginTime(String examResultExaminationBeginTime) {
        this.examResultExaminationBeginTime = examResultExaminationBeginTime;
    }

    public String getExamResultExaminationBeginTime() {
        return examResultExaminationBeginTime;
    }

    public void setExamResultExaminationEndTime(String examResultExaminationEndTime) {
        this.examResultExaminationEndTime = examResultExaminationEndTime;
    }

    public String getExamResultExaminationEndTime() {
        return examResultExaminationEndTime;
    }

    public void setExamResultExaminationDuration(String examResultExaminationDuration) {
        this.examResultExaminationDuration = examResultExaminationDuration;
    }

    public String getExamResultExaminationDuration() {
        return examResultExaminationDuration;
    }

    public void setExamResultExaminationSocre(String examResultExaminationSocre) {
        this.examResultExaminationSocre = examResultExaminationSocre;
    }

    public String getExamResultExaminationSocre() {
        return examResultExaminationSocre;
    }

    public void setExamResultExaminationSocreMax(String examResultExaminationSocreMax) {
        this.examResultExaminationSocreMax = examResultExaminationSocreMax;
    }

    public String getExamResultExaminationSocreMax() {
        return examResultExaminationSocreMax;
    }

    public void setExamResultExaminationSocreOne(String examResultExaminationSocreOne) {
        this.examResultExaminationSocreOne = examResultExaminationSocreOne;
    }

    public String getExamResultExaminationSocreOne() {
        return examResultExaminationSocreOne;
    }

    public void setExamResultExaminationRanking(String examResultExaminationRanking) {
        this.examResultExaminationRanking = examResultExaminationRanking;
    }

    public String getExamResultExaminationRanking() {
        return examResultExaminationRanking;
    }

    public void setExamResultStatus(int examResultStatus) {
        this.examResultStatus = examResultStatus;
    }

    public int getExamResultStatus() {
        return examResultStatus;
    }

    public void setTypeClassifyTreeId(String typeClassifyTreeId) {
        this.typeClassifyTreeId = typeClassifyTreeId;
    }

    public String getTypeClassifyTreeId() {
        return typeClassifyTreeId;
    }

    public void setExamDataBatchId(String examDataBatchId) {
        this.examDataBatchId = examDataBatchId;
    }

    public String getExamDataBatchId() {
        return examDataBatchId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateId() {
        return createId;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setEndRow(String endRow) {
        this.endRow = endRow;
    }

    public String getEndRow() {
        return endRow;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    /**
     * Stores any int unchanged, including negative values.
     */
    public void setExamResultExaminationSocreMaxDouble(int examResultExaminationSocreMaxDouble){
        this.examResultExaminationSocreMaxDouble=examResultExaminationSocreMaxDouble;
    }
    public int getExamResultExaminationSocreMaxDouble(){
        return examResultExaminationSocreMaxDouble;
    }
    /**
     * Stores the string as given, without parsing it or comparing it with updateTime.
     */
    public void setUpdateTimeLong(String updateTimeLong){
        this.updateTimeLong=updateTimeLong;
    }
    public String getUpdateTimeLong(){
        return updateTimeLong;
    }
}
