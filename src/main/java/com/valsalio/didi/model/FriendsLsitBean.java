/*
 * Holds one page of the friend list: paging numbers and rows of friends. Each row is a mutable,
 * Serializable record whose setPinYin also derives firstLetter. Its compareTo orders rows by that
 * letter, with "#" after A to Z, and then by pinYin, so rows need setPinYin before a sort or they
 * all fall into the "#" group. Only the rows are Serializable; the outer page class is not.
 */
package com.valsalio.didi.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A page of the friend (contact) list as the server returns it.
 */
public class FriendsLsitBean {

    private int pageNo;
    private int pageSize;
    /**
     * total counts friends across all pages, while pageNo and pageSize describe this page only;
     * nothing here checks that rows.size() stays within pageSize.
     */
    private int total;
    private List<RowsBean> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so sorting it with Collections.sort reorders this page in
     * place using RowsBean.compareTo.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One friend. pinYin and firstLetter are set locally for the A-Z index and sorting; select is
     * the row's checked state in pickers.
     */
    public static class RowsBean implements Serializable, Comparable<RowsBean> {

        private String id;
        private String userId;
        private String friendId;
        private String friendNickName;
        private String friendHeadImg;
        private String friendNotes;
        private int friendType;
        private int userType;
        private String userHeadImg;
        private String userUserName;
        private String companyName;
        private String departmentName;
        private String operatingPost;
        private String personalSign;
        private int isColleague;
        /**
         * vipType, inviteCodeType, userRank and their friend variants are Strings here, unlike the
         * int fields with similar names in CommentList.RowsBean, so they must be compared as text,
         * not as numbers.
         */
        private String vipType;
        private String vipExpireTime;
        private String inviteCode;
        private String inviteCodeType;
        private String userRank;
        private String friendVipType;
        private String friendInviteCodeType;
        private String friendUserRank;
        private int t;
        /**
         * inGroup defaults to false and changes only through its setter; nothing in the bean
         * computes it.
         */
        private boolean inGroup;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public String getFriendNickName() {
            return friendNickName;
        }

        public void setFriendNickName(String friendNickName) {
            this.friendNickName = friendNickName;
        }

        public String getFriendHeadImg() {
            return friendHeadImg;
        }

        public void setFriendHeadImg(String friendHeadImg) {
            this.friendHeadImg = friendHeadImg;
        }

        public String getFriendNotes() {
            return friendNotes;
        }

        public void setFriendNotes(String friendNotes) {
            this.friendNotes = friendNotes;
        }

        public int getFriendType() {
            return friendType;
        }

        public void setFriendType(int friendType) {
            this.friendType = friendType;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getUserUserName() {
            return userUserName;
        }

        public void setUserUserName(String userUserName) {
            this.userUserName = userUserName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getOperatingPost() {
            return operatingPost;
        }

        public void setOperatingPost(String operatingPost) {
            this.operatingPost = operatingPost;
        }

        public String getPersonalSign() {
            return personalSign;
        }

        public void setPersonalSign(String personalSign) {
            this.personalSign = personalSign;
        }

        public int getIsColleague() {
            return isColleague;
        }

        public void setIsColleague(int isColleague) {
            this.isColleague = isColleague;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        public void setVipExpireTime(String vipExpireTime) {
            this.vipExpireTime = vipExpireTime;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInviteCodeType() {
            return inviteCodeType;
        }

        public void setInviteCodeType(String inviteCodeType) {
            this.inviteCodeType = inviteCodeType;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }

        public String getFriendVipType() {
            return friendVipType;
        }

        public void setFriendVipType(String friendVipType) {
            this.friendVipType = friendVipType;
        }

        public String getFriendInviteCodeType() {
            return friendInviteCodeType;
        }

        public void setFriendInviteCodeType(String friendInviteCodeType) {
            this.friendInviteCodeType = friendInviteCodeType;
        }

        public String getFriendUserRank() {
            return friendUserRank;
        }

        public void setFriendUserRank(String friendUserRank) {
            this.friendUserRank = friendUserRank;
        }

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public boolean isInGroup() {
            return inGroup;
        }

        public void setInGroup(boolean inGroup) {
            this.inGroup = inGroup;
        }

        /** The friendship's state; with t == 4, 0 means the conversation no longer exists. */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * select, pinYin and firstLetter are not transient, so Java serialization of a row carries
         * the checked state and the index letter along with the server fields.
         */
        private boolean select;
        private String pinYin;
        private String firstLetter;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getPinYin() {
            return pinYin;
        }

        /**
         * Keeps the display name as pinYin; its first character, upper-cased, is the index letter
         * when it is A-Z, otherwise "#".
         */
        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
            // A null or empty pinYin yields an empty string, which fails the A-Z test below.
            // Locale.ROOT keeps the upper-casing the same on every device, so "i" becomes "I" even
            // under a Turkish locale. substring takes one UTF-16 unit, so a name that starts with
            // a surrogate pair yields half a character and also becomes "#".
            String first = TextUtils.isEmpty(pinYin) ? "" : pinYin.substring(0, 1).toUpperCase(Locale.ROOT);
            // matches tests the whole string against a single ASCII letter: "zhang" gives "Z",
            // while "3abc", "é..." and a name starting with a Han character all give "#".
            this.firstLetter = first.matches("[A-Z]") ? first : "#";
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        /**
         * Stores the value unchecked, so it can hold something other than A-Z or "#", which
         * compareTo then orders by plain String comparison; a later setPinYin overwrites it.
         */
        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        /**
         * A-Z by index letter with "#" last, then by pinYin.
         */
        @Override
        public int compareTo(RowsBean o) {
            // A null letter, as on a row never given a pinYin, counts as "#" and so sorts to the
            // end.
            String a = firstLetter == null ? "#" : firstLetter;
            String b = o.firstLetter == null ? "#" : o.firstLetter;
            if (!a.equals(b)) {
                // Whichever side holds "#" sorts after the other; when both hold it, the equal
                // branch below decides.
                if ("#".equals(a)) return 1;
                if ("#".equals(b)) return -1;
                // Two different A-Z letters compare by char code, e.g. "B" against "D" returns -2,
                // putting B first.
                return a.compareTo(b);
            }
            // Rows with the same letter fall back to pinYin, with null counting as "" and so
            // coming first. The comparison is case-sensitive, so "Zhao" sorts before "zhang"
            // because 'Z' (90) is below 'z' (122).
            String pa = pinYin == null ? "" : pinYin;
            String pb = o.pinYin == null ? "" : o.pinYin;
            // Returns 0 when both the letter and pinYin match, and since List.sort is stable such
            // rows keep their input order.
            return pa.compareTo(pb);
        }
    }
}
