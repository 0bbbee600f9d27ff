/*
 * Serializable holder for one sub-exam entry: a name, a display flag, a batch id and a time, each
 * set and read through its own plain accessor pair.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;

public class SubExamData  implements Serializable {
    private String examDataName;
    /**
     * Starts false until setIsShow runs; its accessors are setIsShow and getIsShow, not isShow.
     */
    private boolean isShow;
    /**
     * Defaults to 0 when never set.
     */
    private int examResultBatchId;
    /**
     * Kept as an unparsed string; no format is checked on set.
     */
    private String subTime;

    public void setExamDataName(String examDataName) {
        this.examDataName = examDataName;
    }
    public String getExamDataName() {
        return examDataName;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
    public boolean getIsShow() {
        return isShow;
    }

    public void setExamResultBatchId(int examResultBatchId) {
        this.examResultBatchId = examResultBatchId;
    }
    public int getExamResultBatchId() {
        return examResultBatchId;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }
    public String getSubTime() {
        return subTime;
    }
}
