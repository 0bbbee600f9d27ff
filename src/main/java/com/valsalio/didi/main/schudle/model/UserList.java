package com.valsalio.didi.main.schudle.model;

import java.io.Serializable;

/** A participant sent with a schedule entry or meeting (bizUserLists): the user's id, and their name where known. */
public class UserList implements Serializable {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
