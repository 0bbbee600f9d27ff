/*
 * Pairs one ExamResultBatch with a list of QuestionBean entries; both are null until set, and
 * setDatas keeps the caller's list reference rather than a copy.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.List;

public class StartExamBean {

    private ExamResultBatch examResultBatch;

    public void setExamResultBatch(ExamResultBatch examResultBatch) {
        this.examResultBatch = examResultBatch;
    }

    public ExamResultBatch getExamResultBatch() {
        return examResultBatch;
    }

    private List<QuestionBean> datas;
    public void setDatas(List<QuestionBean> datas) {
        this.datas = datas;
    }
    public List<QuestionBean> getDatas() {
        return datas;
    }

}
