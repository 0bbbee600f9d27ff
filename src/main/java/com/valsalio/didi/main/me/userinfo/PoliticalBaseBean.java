/*
 * Holds three lists of PoliticalBean options, under politicalStatus, maritalStatus and
 * giveBirtStatus, with plain accessors; each list is null until set.
 */
package com.valsalio.didi.main.me.userinfo;

import java.util.List;

public class PoliticalBaseBean {

    private List<PoliticalBean> politicalStatus;
    private List<PoliticalBean> maritalStatus;
    private List<PoliticalBean> giveBirtStatus;

    public void setPoliticalStatus(List<PoliticalBean> politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change made through it also
     * changes this bean.
     */
    public List<PoliticalBean> getPoliticalStatus() {
        return politicalStatus;
    }

    public void setMaritalStatus(List<PoliticalBean> maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public List<PoliticalBean> getMaritalStatus() {
        return maritalStatus;
    }

    public void setGiveBirtStatus(List<PoliticalBean> giveBirtStatus) {
        this.giveBirtStatus = giveBirtStatus;
    }

    public List<PoliticalBean> getGiveBirtStatus() {
        return giveBirtStatus;
    }
}
