package com.valsalio.didi.main.schudle.model;

import java.io.Serializable;

/** A participant of a schedule entry's details (BizUserListResp): user id, login name and name. */
public class BizUserLists implements Serializable {
    private String userId;
    private String userName;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }
}
