/*
 * Holds one question's exam result, mostly as string fields mapped from JSON, plus three numeric
 * fields pos, m1 and m2 that default to zero. Three helpers turn the JSON-formatted string fields
 * into QuestionOption objects with Gson: getQs parses questionOption, getQsRes parses
 * examResultBatchDetailsOption and getQsResZq parses questionResult. All three choose between
 * parsing and returning an empty QuestionOption by testing questionOption alone for null. A new
 * Gson instance is made on each call, so nothing is cached and every call parses the string again.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import com.google.gson.Gson;

public class CheckResultBean {


    /**
     * Explicit zero defaults for pos, m1 and m2 match what Java would assign anyway.
     */
    private int pos = 0;
    private int m1 = 0;
    private double m2 = 0;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getM1() {
        return m1;
    }

    public void setM1(int m1) {
        this.m1 = m1;
    }

    public double getM2() {
        return m2;
    }

    public void setM2(double m2) {
        this.m2 = m2;
    }

    /**
     * createBy :
     * createTime :
     * updateBy :
     * updateTime :
     * remark :
     * id : 112312313
     * dossierDataId : 场景题
     * examDataId : 流水号
     * examResultUserId : 流水号
     * examResultBatchId : 流水号
     * questionDataId : 练习题
     * examResultBatchDetailsStatus : 是否正确 0 错误 1 在确
     * examResultBatchDetailsOption : 你选的答案 {"option":"D"}
     * examResultBatchDetailsSocre : 分数
     * questionName : 题
     * questionOption : 选项 规定格式 {"option":[{“value”:"A",“text”:"选项A"},{“value”:"B",“text”:"选项B"},{“value”:"C",“text”:"选项C"},{“value”:"D",“text”:"选项D"}]}
     * questionResult : 题目的答案 {"option":"D"}
     * questionSocre : 分数 或者不是整数
     * updateId :
     * createId :
     * soft : 0
     * questionType : 题目类型名称（如：单选题）
     * userId : 会话回掉需要
     * updateTimeLong : 时间戳
     * examResultBatchDetailsSocreDouble : 解析
     */

    private String createBy;
    /**
     * The remaining fields are all Strings except soft; none is parsed or checked when set, and
     * each getter returns exactly what was stored.
     */
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String remark;
    private String id;
    private String dossierDataId;
    private String examDataId;
    private String examResultUserId;
    private String examResultBatchId;
    private String questionDataId;
    private String examResultBatchDetailsStatus;
    private String examResultBatchDetailsOption;
    /**
     * Kept as a String, so a decimal score passes through unchanged; converting it to a number is
     * left to callers.
     */
    private String examResultBatchDetailsSocre;
    private String questionName;
    private String questionOption;
    private String questionResult;
    /**
     * Also a String, for the same reason: a non-integer score survives as text.
     */
    private String questionSocre;
    private String updateId;
    private String createId;
    /**
     * The only int among the mapped fields; it reads 0 until set.
     */
    private int soft;
    private String questionType;
    private String userId;
    /**
     * Held as a String despite its name; no conversion to a number happens here.
     */
    private String updateTimeLong;
    private String examResultBatchDetailsSocreDouble;
    /**
     * Plain text field, stored and returned as given.
     */
    private String questionAnalysis;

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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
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

    public void setExamResultBatchId(String examResultBatchId) {
        this.examResultBatchId = examResultBatchId;
    }

    public String getExamResultBatchId() {
        return examResultBatchId;
    }

    public void setQuestionDataId(String questionDataId) {
        this.questionDataId = questionDataId;
    }

    public String getQuestionDataId() {
        return questionDataId;
    }

    public void setExamResultBatchDetailsStatus(String examResultBatchDetailsStatus) {
        this.examResultBatchDetailsStatus = examResultBatchDetailsStatus;
    }

    public String getExamResultBatchDetailsStatus() {
        return examResultBatchDetailsStatus;
    }

    public void setExamResultBatchDetailsOption(String examResultBatchDetailsOption) {
        this.examResultBatchDetailsOption = examResultBatchDetailsOption;
    }

    public String getExamResultBatchDetailsOption() {
        return examResultBatchDetailsOption;
    }

    public void setExamResultBatchDetailsSocre(String examResultBatchDetailsSocre) {
        this.examResultBatchDetailsSocre = examResultBatchDetailsSocre;
    }

    public String getExamResultBatchDetailsSocre() {
        return examResultBatchDetailsSocre;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionOption(String questionOption) {
        this.questionOption = questionOption;
    }

    public String getQuestionOption() {
        return questionOption;
    }


    /**
     * Parses questionOption into a QuestionOption, mapping JSON keys onto its fields by name; with
     * questionOption null it returns a fresh empty QuestionOption instead.
     */
    public QuestionOption getQs() {
        if (questionOption != null) {
            // Malformed JSON in questionOption makes fromJson throw JsonSyntaxException rather
            // than fall back to the empty object.
            Gson gson = new Gson();
            return gson.fromJson(questionOption, QuestionOption.class);
        } else {
            // A fresh object on each call, so callers always get a non-null result when
            // questionOption is null.
            return new QuestionOption();
        }
    }

    /**
     * Parses examResultBatchDetailsOption, the chosen answer, but only when questionOption is
     * non-null; otherwise it returns an empty QuestionOption.
     */
    public QuestionOption getQsRes() {
        if (questionOption != null) {
            Gson gson = new Gson();
            // If examResultBatchDetailsOption is null while questionOption is set, Gson returns
            // null for a null string, so this method can return null.
            return gson.fromJson(examResultBatchDetailsOption, QuestionOption.class);
        } else {
            return new QuestionOption();
        }
    }

    /**
     * Parses questionResult, the correct answer, when questionOption is non-null; otherwise it
     * returns an empty QuestionOption.
     */
    public QuestionOption getQsResZq() {
        if (questionOption != null) {
            Gson gson = new Gson();
            // A null questionResult with questionOption set makes Gson return null here, and
            // malformed text throws JsonSyntaxException.
            return gson.fromJson(questionResult, QuestionOption.class);
        } else {
            return new QuestionOption();
        }
    }


    public void setQuestionResult(String questionResult) {
        this.questionResult = questionResult;
    }

    public String getQuestionResult() {
        return questionResult;
    }

    public void setQuestionSocre(String questionSocre) {
        this.questionSocre = questionSocre;
    }

    public String getQuestionSocre() {
        return questionSocre;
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

    public void setSoft(int soft) {
        this.soft = soft;
    }

    public int getSoft() {
        return soft;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUpdateTimeLong(String updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public String getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setExamResultBatchDetailsSocreDouble(String examResultBatchDetailsSocreDouble) {
        this.examResultBatchDetailsSocreDouble = examResultBatchDetailsSocreDouble;
    }

    public String getExamResultBatchDetailsSocreDouble() {
        return examResultBatchDetailsSocreDouble;
    }

    public void setQuestionAnalysis(String questionAnalysis) {
        this.questionAnalysis = questionAnalysis;
    }

    public String getQuestionAnalysis() {
        return questionAnalysis;
    }

}
