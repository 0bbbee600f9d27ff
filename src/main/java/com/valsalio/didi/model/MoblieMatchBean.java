package com.valsalio.didi.model;

import android.text.TextUtils;

/**
 * A user of the app matched to a number of the phone's address book (queryAddressBook). The list sorts by
 * pinYin (the nickname), case-insensitively, names without a Latin initial last under "#".
 */
public class MoblieMatchBean implements Comparable<MoblieMatchBean> {

    private String id;
    private String mobile;
    private String userNickName;
    private String userHeadImg;
    private String inviteCode;
    private boolean isFriend;
    private String pinYin;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public boolean isIsFriend() {
        return isFriend;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    /** The upper-case Latin initial of pinYin, else "#". */
    public String getFirstLetter() {
        if (TextUtils.isEmpty(pinYin)) {
            return "#";
        }
        char c = Character.toUpperCase(pinYin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public int compareTo(MoblieMatchBean o) {
        String a = getFirstLetter();
        String b = o.getFirstLetter();
        if (!a.equals(b)) {
            return "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b);
        }
        return String.valueOf(pinYin).compareToIgnoreCase(String.valueOf(o.pinYin));
    }
}
