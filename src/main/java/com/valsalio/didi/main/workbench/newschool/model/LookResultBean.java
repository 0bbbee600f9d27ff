/*
 * Carries one exam result record for viewing a paper, with the same result fields as
 * ExamResultBatch plus examIsShowExam, and without that class's tenant, company, search, creator
 * and long end-time fields. Every accessor only stores or returns its field, so no code here
 * copies values across from an ExamResultBatch; whatever fills one from the other must map each
 * field by hand. Times, duration, score and ranking are Strings and the two status codes are ints.
 */
package com.valsalio.didi.main.workbench.newschool.model;

public class LookResultBean {

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * examIsShowExam is a String with no fixed set of values here; MyExamBean has a field of the
     * same name and type.
     */
    private String examIsShowExam;

    public String getExamIsShowExam() {
        return examIsShowExam;
    }

    /**
     * Stored as passed; no code here reads it to decide whether a paper is shown.
     */
    public void setExamIsShowExam(String examIsShowExam) {
        this.examIsShowExam = examIsShowExam;
    }

    /**
     * 创建时间
     */
    public void setCreateTime(String createTime) {
        // createTime is kept as text with no format check.
        this.createTime = createTime;
    }

    /**
     * 创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 修改人
     */
    private String updateBy;

    /**
     * 修改人
     */
    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    /**
     * 修改人
     */
    public String getUpdateBy() {
        return updateBy;
    }

    /**
     * 修改时间
     */
    private String updateTime;

    /**
     * 修改时间
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 修改时间
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * ID
     */
    private String id;

    /**
     * ID
     */
    public void setId(String id) {
        // id is distinct from examResultBatchId and examResultId; each is set on its own.
        this.id = id;
    }

    /**
     * ID
     */
    public String getId() {
        return id;
    }

    /**
     * 所属方案
     */
    private String dossierDataId;

    /**
     * 所属方案
     */
    public void setDossierDataId(String dossierDataId) {
        this.dossierDataId = dossierDataId;
    }

    /**
     * 所属方案
     */
    public String getDossierDataId() {
        return dossierDataId;
    }

    /**
     * 所属考试
     */
    private String examDataId;

    /**
     * 所属考试
     */
    public void setExamDataId(String examDataId) {
        this.examDataId = examDataId;
    }

    /**
     * 所属考试
     */
    public String getExamDataId() {
        return examDataId;
    }

    /**
     * 答题企业员工
     */
    private String examResultUserId;

    /**
     * 答题企业员工
     */
    public void setExamResultUserId(String examResultUserId) {
        this.examResultUserId = examResultUserId;
    }

    /**
     * 答题企业员工
     */
    public String getExamResultUserId() {
        return examResultUserId;
    }

    /**
     * 批次号
     */
    private String examResultBatchId;

    /**
     * 批次号
     */
    public void setExamResultBatchId(String examResultBatchId) {
        this.examResultBatchId = examResultBatchId;
    }

    /**
     * 批次号
     */
    public String getExamResultBatchId() {
        return examResultBatchId;
    }

    /**
     * 开始时间
     */
    private String examResultExaminationBeginTime;

    /**
     * 开始时间
     */
    public void setExamResultExaminationBeginTime(String examResultExaminationBeginTime) {
        this.examResultExaminationBeginTime = examResultExaminationBeginTime;
    }

    /**
     * 开始时间
     */
    public String getExamResultExaminationBeginTime() {
        return examResultExaminationBeginTime;
    }

    /**
     * 结束时间
     */
    private String examResultExaminationEndTime;

    /**
     * 结束时间
     */
    public void setExamResultExaminationEndTime(String examResultExaminationEndTime) {
        // Only a String form of the end time exists here, unlike ExamResultBatch, which also keeps
        // a long; a caller needing to compare end times must parse this text.
        this.examResultExaminationEndTime = examResultExaminationEndTime;
    }

    /**
     * 结束时间
     */
    public String getExamResultExaminationEndTime() {
        return examResultExaminationEndTime;
    }

    /**
     * 答题时长 s
     */
    private String examResultExaminationDuration;

    /**
     * 答题时长 s
     */
    public void setExamResultExaminationDuration(String examResultExaminationDuration) {
        // Seconds as text; a null or non-numeric value makes any later numeric parse fail.
        this.examResultExaminationDuration = examResultExaminationDuration;
    }

    /**
     * 答题时长 s
     */
    public String getExamResultExaminationDuration() {
        return examResultExaminationDuration;
    }

    /**
     * 总分
     */
    private String examResultExaminationSocre;

    /**
     * 总分
     */
    public void setExamResultExaminationSocre(String examResultExaminationSocre) {
        // Scores are text, so numeric order needs parsing; compared as strings, "100" sorts before
        // "95".
        this.examResultExaminationSocre = examResultExaminationSocre;
    }

    /**
     * 总分
     */
    public String getExamResultExaminationSocre() {
        return examResultExaminationSocre;
    }

    /**
     * 排名
     */
    private String examResultExaminationRanking;

    /**
     * 排名
     */
    public void setExamResultExaminationRanking(String examResultExaminationRanking) {
        // Ranking is also text and is not computed from the score here.
        this.examResultExaminationRanking = examResultExaminationRanking;
    }

    /**
     * 排名
     */
    public String getExamResultExaminationRanking() {
        return examResultExaminationRanking;
    }

    /**
     * 答题状态  0->未完成  1->已完成  2->超时完成
     */
    private int examResultStatus;

    /**
     * 答题状态  0->未完成  1->已完成  2->超时完成
     */
    public void setExamResultStatus(int examResultStatus) {
        // Any int is accepted even outside 0 to 2; a record never given a status reads 0.
        this.examResultStatus = examResultStatus;
    }

    /**
     * 答题状态  0->未完成  1->已完成  2->超时完成
     */
    public int getExamResultStatus() {
        return examResultStatus;
    }

    /**
     * 成绩有效状态 0->有效 1->作废
     */
    private int examResultValidStatus;

    /**
     * 成绩有效状态 0->有效 1->作废
     */
    public void setExamResultValidStatus(int examResultValidStatus) {
        // An unset value reads 0, the valid code, so a missing value cannot be told from an
        // explicit valid one.
        this.examResultValidStatus = examResultValidStatus;
    }

    /**
     * 成绩有效状态 0->有效 1->作废
     */
    public int getExamResultValidStatus() {
        return examResultValidStatus;
    }

    /**
     * 设备标识
     */
    private String equipment;

    /**
     * 设备标识
     */
    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    /**
     * 设备标识
     */
    public String getEquipment() {
        return equipment;
    }

    /**
     * 考试结果表id
     */
    private String examResultId;

    /**
     * 考试结果表id
     */
    public void setExamResultId(String examResultId) {
        this.examResultId = examResultId;
    }

    /**
     * 考试结果表id
     */
    public String getExamResultId() {
        return examResultId;
    }

    /**
     * ids is a single String that nothing here splits or parses.
     */
    private String ids;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    /**
     * 更新时间戳
     */
    private String updateTimeLong;

    /**
     * 更新时间戳
     */
    public void setUpdateTimeLong(String updateTimeLong) {
        // The timestamp is a String here but a Long in QuestionBean, so moving it between the two
        // needs a conversion.
        this.updateTimeLong = updateTimeLong;
    }

    /**
     * 更新时间戳
     */
    public String getUpdateTimeLong() {
        return updateTimeLong;
    }

}
