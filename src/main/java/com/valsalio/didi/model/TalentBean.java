package com.valsalio.didi.model;

import java.util.List;

/** The talent ranking of one region and period, with the seconds left in the period (countDown). */
public class TalentBean {
    public String countDown;
    public List<TalentListBean> talentList;

    public static class TalentListBean {
        public int rank;
        public String headImg;
    }
}
