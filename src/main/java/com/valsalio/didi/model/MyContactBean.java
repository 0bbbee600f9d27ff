package com.valsalio.didi.model;

/** A person of the phone's address book offered for an invitation (AddFriendBottomDialog): name, number, e-mail, picked or not. */
public class MyContactBean {
    public String name;
    public String phone;
    public String emails;
    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }
}
