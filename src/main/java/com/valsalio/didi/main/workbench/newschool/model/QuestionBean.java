/*
 * Holds one question in a paper together with one user's answer to it: question id, type, name,
 * score value, answer-card order, and the answer's text, score and correctness. The choices and
 * the user's answer are stored as JSON strings, questionOption and examResultBatchDetailsOption,
 * and getQs and getQsRes turn them into QuestionOption objects on each call. All fields are
 * Strings, ints or a Long, so Java serialization covers them; Gson writes the raw JSON strings,
 * not parsed objects.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 试卷实体
 */
public class QuestionBean implements Serializable {
    private String examResultBatchDetailsSocre;// 学员成绩（客户端有效）
    /**
     * The type codes are text, so a check must compare against "1" and the like rather than an
     * int.
     */
    private String questionType;// 考题类型(判断=1, 填空=2), 单选等于 3，多选等于4 图片等于 5
    /**
     * soft defaults to 0 when unset, so entries never given an order all share position 0.
     */
    private int soft;// 答题卡顺序
    /**
     * The answer is kept in the same JSON shape as questionOption and read back through getQsRes.
     */
    private String examResultBatchDetailsOption;// 学员答案
    private String questionSocre;// 分值 得分
    /**
     * Correctness is the text TRUE or FALSE per the comment, not a boolean; any other text is
     * stored too.
     */
    private String examResultBatchDetailsStatus;// 是否正确:TRUE FALSE
    private String questionName;// 题目名称




    /**
     * 获取 题目分值
     * */
    public String getQuestionSocre() {
        return questionSocre;
    }
    /**
     * 设置 题目分值
     * */
    public void setQuestionSocre(String questionSocre) {
        this.questionSocre = questionSocre;
    }
    /**
     * 获取 选项 orj 题目答案
     * */
    public String getQuestionOption() {
        return questionOption;
    }
    /**
     * 设置 选项 orj 题目答案
     * */
    public void setQuestionOption(String questionOption) {
        this.questionOption = questionOption;
    }

    /**
     * Parses questionOption with a new Gson each call and returns a new object each time. Changes
     * made to it, such as Option.setSelect, are not written back to the string, so a second call
     * gives fresh options with isSelect false. Null gives an empty QuestionOption whose two lists
     * are empty; malformed JSON makes Gson throw. Example: {"option":[{"o":"A","t":"x"}]} yields
     * one Option with getO() "A" and an empty result list.
     */
    public QuestionOption getQs() {
        if(null != questionOption){
            return new Gson().fromJson(questionOption,QuestionOption.class);
        }else{
            return new QuestionOption();
        }
    }

    /**
     * Works as getQs but on the stored answer, examResultBatchDetailsOption, so the same rules
     * hold: a fresh object per call, empty on null, an exception on malformed JSON.
     */
    public QuestionOption getQsRes() {
        if(null != examResultBatchDetailsOption){
            return new Gson().fromJson(examResultBatchDetailsOption,QuestionOption.class);
        }else{
            return new QuestionOption();
        }
    }

    /**
     * 获取 更新时间戳
     */
    public Long getUpdateTimeLong() {
        // updateTimeLong is a Long that reads null until set, unlike the String field of the same
        // name in ExamResultBatch.
        return updateTimeLong;
    }
    /**
     * 设置 更新时间戳
     */
    public void setUpdateTimeLong(Long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }
    /**
     * 设置 租户id
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    /**
     * 租户id
     */
    public String getTenantId() {
        return tenantId;
    }

    /**
     * 设置 公司id
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    /**
     * 公司id
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     * 设置 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * 备注
     */
    public String getRemark() {
        return remark;
    }
    /**
     * 设置 id
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置 所属方案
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
     * 设置 所属考试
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
     * 设置 答题企业员工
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
     * 设置 批次id
     */
    public void setExamResultBatchId(String examResultBatchId) {
        this.examResultBatchId = examResultBatchId;
    }
    /**
     * 批次id
     */
    public String getExamResultBatchId() {
        return examResultBatchId;
    }
    /**
     * 设置 题目id
     */
    public void setQuestionDataId(String questionDataId) {
        this.questionDataId = questionDataId;
    }
    /**
     * 题目id
     */
    public String getQuestionDataId() {
        return questionDataId;
    }
    /**
     * 设置 判断题选择是否正确（TRUE FALSE）
     */
    public void setExamResultBatchDetailsStatus(String examResultBatchDetailsStatus) {
        this.examResultBatchDetailsStatus = examResultBatchDetailsStatus;
    }
    /**
     * 判断题选择是否正确（TRUE FALSE）
     */
    public String getExamResultBatchDetailsStatus() {
        return examResultBatchDetailsStatus;
    }
    /**
     * 设置 答题记录
     */
    public void setExamResultBatchDetailsOption(String examResultBatchDetailsOption) {
        this.examResultBatchDetailsOption = examResultBatchDetailsOption;
    }
    /**
     * 答题记录
     */
    public String getExamResultBatchDetailsOption() {
        return examResultBatchDetailsOption;
    }
    /**
     * 设置 成绩
     */
    public void setExamResultBatchDetailsSocre(String examResultBatchDetailsSocre) {
        this.examResultBatchDetailsSocre = examResultBatchDetailsSocre;
    }
    /**
     * 成绩
     */
    public String getExamResultBatchDetailsSocre() {
        return examResultBatchDetailsSocre;
    }
    /**
     * 设置 题目
     */
    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }
    /**
     * 题目
     */
    public String getQuestionName() {
        return questionName;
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
    /**
     * 设置 答题卡顺序
     */
    public void setSoft(int soft) {
        this.soft = soft;
    }
    /**
     * 答题卡顺序
     */
    public int getSoft() {
        return soft;
    }

    /**
     * 设置 考题类型
     */
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
    /**
     * 考题类型(判断=1, 填空=2)
     */
    public String getQuestionType() {
        return questionType;
    }

    private String updateId;
    private String createId;
    private Long updateTimeLong;// 更新时间戳

    private String tenantId;// 租户id
    private String companyId;// 公司id
    private String remark;// 备注
    private String id;// id

    private String dossierDataId;// 所属方案
    private String examDataId;// 所属考试
    private String examResultUserId;// 答题企业员工
    private String examResultBatchId;// 批次id

    private String questionDataId;// 题目id

    /**
     * questionOption must be JSON that Gson can read as a QuestionOption for getQs to succeed.
     */
    private String questionOption;// 选项orj题目答案

    private int examResultBatchDetailsSocreDouble;

    /**
     * examResultBatchDetailsSocreDouble is an int set on its own; nothing here derives it from the
     * String score examResultBatchDetailsSocre, so the two may differ.
     */
    public void setExamResultBatchDetailsSocreDouble(int examResultBatchDetailsSocreDouble) {
        this.examResultBatchDetailsSocreDouble = examResultBatchDetailsSocreDouble;
    }

    public int getExamResultBatchDetailsSocreDouble() {
        return examResultBatchDetailsSocreDouble;
    }
}
