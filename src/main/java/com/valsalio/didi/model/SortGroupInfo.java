package com.valsalio.didi.model;

import com.valsalio.didi.db.GroupChatDB;

/**
 * A group found by the group search, with the text it sorts by (its name, else its id): ordered by that text,
 * case-insensitively, a missing text first.
 */
public class SortGroupInfo implements Comparable<SortGroupInfo> {

    private GroupChatDB group;
    private String pinYin;

    public GroupChatDB getGroup() {
        return group;
    }

    public void setGroup(GroupChatDB group) {
        this.group = group;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    @Override
    public int compareTo(SortGroupInfo o) {
        if (pinYin == null) {
            return o.pinYin == null ? 0 : -1;
        }
        if (o.pinYin == null) {
            return 1;
        }
        return pinYin.compareToIgnoreCase(o.pinYin);
    }
}
