/*
 * Groups question entries under a name and question type, with a total score and total count kept
 * as Strings. Two lists sit side by side, QuestionBean entries in datas and CheckResultBean
 * entries in datas1; each starts empty and its setter replaces the reference.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.ArrayList;

/**
 * 查看 考试试卷 包含自定义属性
 */
public class ExamsitemBean {

    /**
     * name
     */
    private String name;
    /**
     * 类型
     */
    private String questionType;
    /**
     * 总分
     */
    private String totleScore;
    /**
     * 总量
     */
    private String totleSum;

    /**
     * Nothing here derives totleSum or totleScore from the lists, so a caller that changes datas
     * must update these totals itself.
     */
    public String getTotleSum() {
        return totleSum;
    }

    public void setTotleSum(String totleSum) {
        this.totleSum = totleSum;
    }

    public String getTotleScore() {
        return totleScore;
    }

    public void setTotleScore(String totleScore) {
        this.totleScore = totleScore;
    }

    /**
     * 获取 类型
     */
    public String getQuestionType() {
        return questionType;
    }

    /**
     * 设置 类型
     */
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
    /**
     * 获取
     */
    public String getName() {
        return name;
    }

    /**
     * 设置
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 数据列表
     */
    private ArrayList<QuestionBean> datas = new ArrayList<>();
    public void setDatas(ArrayList<QuestionBean> datas) {
        this.datas = datas;
    }
    public ArrayList<QuestionBean> getDatas() {
        return datas;
    }


    /**
     * 数据列表
     */
    private ArrayList<CheckResultBean> datas1 = new ArrayList<>();
    public void setDatas1(ArrayList<CheckResultBean> datas1) {
        this.datas1 = datas1;
    }
    public ArrayList<CheckResultBean> getDatas1() {
        return datas1;
    }

}
