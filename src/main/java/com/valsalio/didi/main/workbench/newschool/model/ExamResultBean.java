/*
 * Pairs one ExamResultBatch with a list of CheckResultBean entries; both are null until set, and
 * setDatas keeps the caller's list reference rather than a copy.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.List;

public class ExamResultBean {


    private ExamResultBatch examResultBatch;

    public void setExamResultBatch(ExamResultBatch examResultBatch) {
        this.examResultBatch = examResultBatch;
    }

    public ExamResultBatch getExamResultBatch() {
        return examResultBatch;
    }

    private List<CheckResultBean> datas;

    public void setDatas(List<CheckResultBean> datas) {
        this.datas = datas;
    }

    public List<CheckResultBean> getDatas() {
        return datas;
    }

}
