package com.valsalio.didi.main.schudle.model;

import java.util.ArrayList;
import java.util.List;

/** The calendars I follow (subscribeList/getList): subscribeLists, and manageList, the people whose calendars I manage. */
public class SubscribeBean {
    private List<SubscribeList> subscribeLists = new ArrayList<>();
    private List<SubscribeList> manageList = new ArrayList<>();

    public List<SubscribeList> getSubscribeLists() {
        return subscribeLists;
    }

    public List<SubscribeList> getManageList() {
        return manageList;
    }
}
