/*
 * A LitePal model with one row per account, group and member, holding that member's flags as ints
 * and levels as strings. Rows are found by matching userId, groupId and memberId together. The
 * flags mean only what callers store in them, and a new instance starts with all of them at 0.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * Cached group settings of one member (memberId) in one group, for the owning account userId:
 * mute, sticky (top) and forbidden-words flags and the member level.
 */
public class GroupMemberPermissionDB extends LitePalSupport {
    private String userId;
    private String groupId;
    private String memberId;
    /**
     * memberLevel and userLevel are text, so comparing levels numerically needs parsing first.
     */
    private String memberLevel;
    private String userLevel;
    /**
     * All flag fields default to 0. On update LitePal does not write a field set back to 0 unless
     * setToDefault names it, so clearing a flag such as stickyStatus on a saved row needs that
     * call.
     */
    private int mutedStatus;
    private int additionalStatus;
    private int muteNotifications;
    private int forbiddenWordsStatus;
    private int stickyStatus;
    private int t;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public int getMutedStatus() {
        return mutedStatus;
    }

    public void setMutedStatus(int mutedStatus) {
        this.mutedStatus = mutedStatus;
    }

    public int getAdditionalStatus() {
        return additionalStatus;
    }

    public void setAdditionalStatus(int additionalStatus) {
        this.additionalStatus = additionalStatus;
    }

    public int getMuteNotifications() {
        return muteNotifications;
    }

    public void setMuteNotifications(int muteNotifications) {
        this.muteNotifications = muteNotifications;
    }

    public int getForbiddenWordsStatus() {
        return forbiddenWordsStatus;
    }

    public void setForbiddenWordsStatus(int forbiddenWordsStatus) {
        this.forbiddenWordsStatus = forbiddenWordsStatus;
    }

    public int getStickyStatus() {
        return stickyStatus;
    }

    public void setStickyStatus(int stickyStatus) {
        this.stickyStatus = stickyStatus;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
