package com.valsalio.didi.main.schudle.model;

import java.util.ArrayList;
import java.util.List;

/** A page of tasks (getTaskListPage): the records and the total count. */
public class TaskMyBean {
    private List<MyTaskBean> records = new ArrayList<>();
    private int total;

    public List<MyTaskBean> getRecords() {
        return records;
    }

    public void setRecords(List<MyTaskBean> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
