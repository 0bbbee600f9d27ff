/*
 * Nothing here ties total to rows.size(), and rows stays null until set.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.List;

/**
 * A page of the user's study courses.
 */
public class MyCourseBean {

    private int total;
    private List<StudyCourseBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StudyCourseBean> getRows() {
        return rows;
    }

    public void setRows(List<StudyCourseBean> rows) {
        this.rows = rows;
    }
}
