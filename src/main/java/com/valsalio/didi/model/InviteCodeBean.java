package com.valsalio.didi.model;

/**
 * The user's invite code and the referrer ("0" when none is bound).
 */
public class InviteCodeBean {

    private String inviteCode;
    private String referrerId;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }
}
