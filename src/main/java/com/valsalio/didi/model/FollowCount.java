package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class FollowCount {
    /** how many users this user follows */
    private String attention;
    /** how many users follow this user */
    private String beAttention;
    /** how many posts this user has published */
    private String invitationCount;
    /** 1 when the viewer follows this user */
    private int isFocus;

    public String getAttention() {
        return attention;
    }

    public String getBeAttention() {
        return beAttention;
    }

    public String getInvitationCount() {
        return invitationCount;
    }

    public int getIsFocus() {
        return isFocus;
    }
}
