/*
 * Pairs one Task with its list of FollowList entries as plain mutable state; each setter keeps the
 * reference given and each getter returns it, null until set.
 */
package com.valsalio.didi.main.transfer.bean;

import java.util.List;

public class Tasks {
    private List<FollowList> followList;
    private Task task;

    public void setFollowList(List<FollowList> followList) {
        this.followList = followList;
    }

    public List<FollowList> getFollowList() {
        return followList;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }
}
