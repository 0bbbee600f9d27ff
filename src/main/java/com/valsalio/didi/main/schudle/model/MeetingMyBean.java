/*
 * Wraps a records list of MeetingOfMyBean. It has the same shape as MeetingHisBean but a different
 * element type.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class MeetingMyBean {

    private List<MeetingOfMyBean> records;

    public List<MeetingOfMyBean> getRecords() {
        return records;
    }

    public void setRecords(List<MeetingOfMyBean> records) {
        this.records = records;
    }

}
