/*
 * Holds one exam attempt record as plain mutable state: ids tying it to a scheme, an exam, an
 * answering employee and a batch, the attempt's begin and end times, its duration, score and
 * ranking as strings, and two int status codes. Each setter stores its argument as given and each
 * getter returns the stored value, with no checks, parsing or conversion between fields. Unset
 * String fields read as null and unset int or long fields read as 0.
 */
package com.valsalio.didi.main.workbench.newschool.model;

/**
 * ExamResultBean and StartExamBean each hold one of these next to their lists, so a field added
 * here travels with both.
 */
public class ExamResultBatch {

    /**
     * 用户ID（管理员id）
     */
	private String tenantId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * 企业ID
     */
    private String companyId;

    /**
     * 关键字
     */
    private String searchValue;

    /**
     * 创建人
     */
    private String createBy;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新人
     */
    private String updateBy;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * ID
     */
    private String id;

    /**
     * 所属方案
     */
    private String dossierDataId;

    /**
     * 所属考试
     */
    private String examDataId;

    /**
     * 答题企业员工
     */
    private String examResultUserId;

    /**
     * 批次号
     */
    private String examResultBatchId;

    /**
     * 开始时间
     */
    private String examResultExaminationBeginTime;

    /**
     * 结束时间
     */
    private String examResultExaminationEndTime;

    /**
     * 结束时间
     */
    private long examResultExaminationEndTimeLong;

    /**
     * Returns the end time kept as a long, 0 if never set; nothing here derives it from
     * examResultExaminationEndTime, so the two can disagree.
     */
    public long getExamResultExaminationEndTimeLong() {
        return examResultExaminationEndTimeLong;
    }

    /**
     * Changes only the long form; a caller that updates the end time must also call
     * setExamResultExaminationEndTime to keep the String form in step, and the same holds the
     * other way round.
     */
    public void setExamResultExaminationEndTimeLong(long examResultExaminationEndTimeLong) {
        this.examResultExaminationEndTimeLong = examResultExaminationEndTimeLong;
    }

    /**
     * 答题时长 s
     */
    private String examResultExaminationDuration;

    /**
     * 总分
     */
    private String examResultExaminationSocre;

    /**
     * 排名
     */
    private String examResultExaminationRanking;

    /**
     * 答题状态  0->未完成  1->已完成  2->超时完成
     */
    private int examResultStatus;

    /**
     * 成绩有效状态 0->有效 1->作废
     */
    private int examResultValidStatus;

    /**
     * 设备标识
     */
    private String equipment;

    /**
     * 考试结果表id
     */
    private String examResultId;

    /**
     * 更新时间戳
     */
    private String updateTimeLong;

    /**
     * Held as one String; nothing here splits or parses it.
     */
    private String ids;



    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateBy() {
        return createBy;
    }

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

    /**
     * The batch id is separate from id and from examResultId; each has its own setter and none is
     * filled from another.
     */
    public void setExamResultBatchId(String examResultBatchId) {
        this.examResultBatchId = examResultBatchId;
    }

    public String getExamResultBatchId() {
        return examResultBatchId;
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

    /**
     * Duration is text in seconds, per the field comment, so arithmetic on it needs a parse first,
     * and that parse fails on null or non-numeric text.
     */
    public void setExamResultExaminationDuration(String examResultExaminationDuration) {
        this.examResultExaminationDuration = examResultExaminationDuration;
    }

    public String getExamResultExaminationDuration() {
        return examResultExaminationDuration;
    }

    /**
     * The score is stored as text, so sorting or adding scores needs parsing; compared as text,
     * "10" comes before "9".
     */
    public void setExamResultExaminationSocre(String examResultExaminationSocre) {
        this.examResultExaminationSocre = examResultExaminationSocre;
    }

    public String getExamResultExaminationSocre() {
        return examResultExaminationSocre;
    }

    public void setExamResultExaminationRanking(String examResultExaminationRanking) {
        this.examResultExaminationRanking = examResultExaminationRanking;
    }

    public String getExamResultExaminationRanking() {
        return examResultExaminationRanking;
    }

    /**
     * Per the field comment 0, 1 and 2 are the codes, yet any int is accepted; a batch never given
     * a status reads 0, the unfinished code.
     */
    public void setExamResultStatus(int examResultStatus) {
        this.examResultStatus = examResultStatus;
    }

    public int getExamResultStatus() {
        return examResultStatus;
    }

    /**
     * Any int is stored here too; an unset value reads 0, which the field comment marks as valid,
     * so a missing value cannot be told apart from an explicit valid one.
     */
    public void setExamResultValidStatus(int examResultValidStatus) {
        this.examResultValidStatus = examResultValidStatus;
    }

    public int getExamResultValidStatus() {
        return examResultValidStatus;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setExamResultId(String examResultId) {
        this.examResultId = examResultId;
    }

    public String getExamResultId() {
        return examResultId;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    /**
     * Despite its name this timestamp is a String; QuestionBean keeps a field of the same name as
     * a Long, so copying between them needs a conversion.
     */
    public void setUpdateTimeLong(String updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public String getUpdateTimeLong() {
        return updateTimeLong;
    }
}
