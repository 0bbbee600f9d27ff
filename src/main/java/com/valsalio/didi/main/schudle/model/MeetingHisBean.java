/*
 * Wraps a records list of Meetings. The list is null until set and is returned as stored.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class MeetingHisBean {

    private List<Meetings> records;

    public List<Meetings> getRecords() {
        return records;
    }

    public void setRecords(List<Meetings> records) {
        this.records = records;
    }

}
