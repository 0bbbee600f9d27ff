/*
 * One answer choice with fields o and t, both serialized. isSelect is transient: Gson skips it,
 * and after Java deserialization it is null rather than false, since the field initializer does
 * not run.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;

/**
 * 题目选项
 */
public class Option implements Serializable {
    private String o;// 选项 ABCD
    private String t;// 选项值
    private transient Boolean isSelect = false;// 是否被选择

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getO() {
        return o;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getT() {
        return t;
    }

}
