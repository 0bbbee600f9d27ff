/*
 * Bundles what is shown when a paper is viewed: a list of LookResultBean records, one ExamResult
 * and one ExamDataBean, each null until set.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.List;

/**
 *查看试卷
 */
public class LookBean {

    private List<LookResultBean> datas;

    public void setExamResult(ExamResult examResult) {
        this.examResult = examResult;
    }

    public ExamResult getExamResult() {
        return examResult;
    }

    private ExamResult examResult;
    public void setDatas(List<LookResultBean> datas) {
        this.datas = datas;
    }

    public List<LookResultBean> getDatas() {
        return datas;
    }

    private ExamDataBean examData;

    /**
     * The accessors are named examDataBean while the field is examData, so tools that map by field
     * name use examData and bean-property tools use examDataBean.
     */
    public ExamDataBean getExamDataBean() {
        return examData;
    }

    public void setExamDataBean(ExamDataBean examDataBean) {
        this.examData = examDataBean;
    }
}
