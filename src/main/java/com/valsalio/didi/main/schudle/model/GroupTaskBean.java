/*
 * Splits MyTaskBean tasks into two lists, the Other list and the Yourself list, each with a plain
 * getter and setter. Both lists start null, and nothing here stops a task from being in both.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class GroupTaskBean {
    private List<MyTaskBean> handleTaskOtherList;
    private List<MyTaskBean> handleTaskYourselfList;

    public List<MyTaskBean> getHandleTaskOtherList() {
        return handleTaskOtherList;
    }

    public void setHandleTaskOtherList(List<MyTaskBean> handleTaskOtherList) {
        this.handleTaskOtherList = handleTaskOtherList;
    }

    public List<MyTaskBean> getHandleTaskYourselfList() {
        return handleTaskYourselfList;
    }

    public void setHandleTaskYourselfList(List<MyTaskBean> handleTaskYourselfList) {
        this.handleTaskYourselfList = handleTaskYourselfList;
    }
}
