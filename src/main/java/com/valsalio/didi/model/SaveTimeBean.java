package com.valsalio.didi.model;

/**
 * 底部选择框的一项: 值 (时长或年份) 和是否选中
 */
public class SaveTimeBean {
    private String time;
    private boolean select;

    public SaveTimeBean(String time, boolean select) {
        this.time = time;
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    /** The same as isSelect, for Kotlin callers that read it as the property select. */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
