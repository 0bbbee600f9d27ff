/*
 * Describes one red packet and its records: sender details, currency, greeting, type and status,
 * string amounts, counts, paging values, a receiver list, a currency list, and rank and invitation
 * fields. The outer class and both nested classes implement Parcelable. Each writes its fields in
 * a fixed order that its Parcel constructor reads back in the same order. The outer parcel embeds
 * both lists through the nested classes' CREATOR fields, so changing a nested layout also changes
 * the outer stream. Outside parceling, objects start empty and are filled by setters.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RedPacketRecord implements Parcelable {

    private String id;
    /**
     * redPacketId and id are separate strings, and both are parceled. Nothing in this class links
     * them.
     */
    private String redPacketId;
    private String userId;
    private String sendUserId;
    private String sendUserName;
    private String sendUserImg;
    private String currencyType;
    private String greetings;
    private String redPacketType;
    private String redPacketStatus;
    /**
     * Amounts are kept as strings, so this class does no rounding. Any arithmetic must parse them
     * first.
     */
    private String amount;
    private String receiveAmount;
    private String symbol;
    /**
     * Counts and paging values default to 0 when never set, and that 0 is what gets parceled.
     */
    private int sendCount;
    private int receivceCount;
    private int pageNumber;
    private int pageSize;
    /**
     * Stored and parceled as an int alongside the string amounts. This class never applies it to
     * them.
     */
    private int scale;
    /**
     * Either list may be null. A null list is parceled as a size of -1 and reads back as null, not
     * as an empty list.
     */
    private List<ReceivceBOsBean> receivceBOs;
    private List<CurrencyBOBean> currencyBOList;

    /**
     * These three fields come after the two lists in the parcel layout, both when writing and when
     * reading. Any reordering must be made in both methods together.
     */
    private String vipType;
    private String inviteCodeType;
    private String userRank;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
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

    public List<CurrencyBOBean> getCurrencyBOList() {
        return currencyBOList;
    }

    public void setCurrencyBOList(List<CurrencyBOBean> currencyBOList) {
        this.currencyBOList = currencyBOList;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserImg() {
        return sendUserImg;
    }

    public void setSendUserImg(String sendUserImg) {
        this.sendUserImg = sendUserImg;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public String getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(String redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public int getReceivceCount() {
        return receivceCount;
    }

    public void setReceivceCount(int receivceCount) {
        this.receivceCount = receivceCount;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the stored list itself, so a caller who changes it changes this record.
     */
    public List<ReceivceBOsBean> getReceivceBOs() {
        return receivceBOs;
    }

    public void setReceivceBOs(List<ReceivceBOsBean> receivceBOs) {
        this.receivceBOs = receivceBOs;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    /**
     * Leaves strings and lists null and numbers 0. Setters fill the object afterwards.
     */
    public RedPacketRecord() {
    }

    /**
     * One receiver entry: who received, how much as a string, in which currency and when, plus an
     * int isLuck value and a scale. It parcels eight strings and then two ints.
     */
    public static class ReceivceBOsBean implements Parcelable {
        private String id;
        private String receiveUserId;
        private String receiveUserName;
        private String receiveUserImg;
        private String receiveAmount;
        private String currencyType;
        private String receiveTime;
        private String currencySymbol;
        /**
         * Kept as an int and parceled with writeInt, so any int value survives a round trip
         * unchanged.
         */
        private int isLuck;
        private int scale;

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getReceiveUserName() {
            return receiveUserName;
        }

        public void setReceiveUserName(String receiveUserName) {
            this.receiveUserName = receiveUserName;
        }

        public String getReceiveUserImg() {
            return receiveUserImg;
        }

        public void setReceiveUserImg(String receiveUserImg) {
            this.receiveUserImg = receiveUserImg;
        }

        public String getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(String receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public int getIsLuck() {
            return isLuck;
        }

        public void setIsLuck(int isLuck) {
            this.isLuck = isLuck;
        }

        public ReceivceBOsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fields in declaration order, eight strings and then isLuck and scale. The
            // Parcel constructor below reads them in this same sequence.
            dest.writeString(this.id);
            dest.writeString(this.receiveUserId);
            dest.writeString(this.receiveUserName);
            dest.writeString(this.receiveUserImg);
            dest.writeString(this.receiveAmount);
            dest.writeString(this.currencyType);
            dest.writeString(this.receiveTime);
            dest.writeString(this.currencySymbol);
            dest.writeInt(this.isLuck);
            dest.writeInt(this.scale);
        }

        /**
         * Reads must match the write order one for one. Dropping one read would shift each later
         * value into the wrong field.
         */
        protected ReceivceBOsBean(Parcel in) {
            this.id = in.readString();
            this.receiveUserId = in.readString();
            this.receiveUserName = in.readString();
            this.receiveUserImg = in.readString();
            this.receiveAmount = in.readString();
            this.currencyType = in.readString();
            this.receiveTime = in.readString();
            this.currencySymbol = in.readString();
            this.isLuck = in.readInt();
            this.scale = in.readInt();
        }

        /**
         * The outer record's createTypedArrayList uses this to rebuild each receiver entry.
         * Android also uses it for single entries and arrays.
         */
        public static final Parcelable.Creator<ReceivceBOsBean> CREATOR = new Parcelable.Creator<ReceivceBOsBean>() {
            @Override
            public ReceivceBOsBean createFromParcel(Parcel source) {
                return new ReceivceBOsBean(source);
            }

            @Override
            public ReceivceBOsBean[] newArray(int size) {
                return new ReceivceBOsBean[size];
            }
        };
    }

    /**
     * Returns 0 because no field holds a file descriptor. The nested classes do the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes thirteen strings, then five ints, then the two lists, then three more strings.
        // The Parcel constructor reads the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.redPacketId);
        dest.writeString(this.userId);
        dest.writeString(this.sendUserId);
        dest.writeString(this.sendUserName);
        dest.writeString(this.sendUserImg);
        dest.writeString(this.currencyType);
        dest.writeString(this.greetings);
        dest.writeString(this.redPacketType);
        dest.writeString(this.redPacketStatus);
        dest.writeString(this.amount);
        dest.writeString(this.receiveAmount);
        dest.writeString(this.symbol);
        dest.writeInt(this.sendCount);
        dest.writeInt(this.receivceCount);
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.scale);
        // writeTypedList writes the list size and then each element through its own writeToParcel.
        // A list of two receivers writes 2 followed by two receiver layouts, and a null list
        // writes -1.
        dest.writeTypedList(this.receivceBOs);
        dest.writeTypedList(this.currencyBOList);
        dest.writeString(this.vipType);
        dest.writeString(this.inviteCodeType);
        dest.writeString(this.userRank);
    }

    /**
     * Mirrors writeToParcel field for field. A mismatch anywhere corrupts every value read after
     * it.
     */
    protected RedPacketRecord(Parcel in) {
        this.id = in.readString();
        this.redPacketId = in.readString();
        this.userId = in.readString();
        this.sendUserId = in.readString();
        this.sendUserName = in.readString();
        this.sendUserImg = in.readString();
        this.currencyType = in.readString();
        this.greetings = in.readString();
        this.redPacketType = in.readString();
        this.redPacketStatus = in.readString();
        this.amount = in.readString();
        this.receiveAmount = in.readString();
        this.symbol = in.readString();
        this.sendCount = in.readInt();
        this.receivceCount = in.readInt();
        this.pageNumber = in.readInt();
        this.pageSize = in.readInt();
        this.scale = in.readInt();
        // createTypedArrayList reads the size written earlier and rebuilds each element with the
        // given CREATOR, returning a new ArrayList. It returns null when the size is -1, and an
        // empty list comes back as an empty ArrayList.
        this.receivceBOs = in.createTypedArrayList(ReceivceBOsBean.CREATOR);
        this.currencyBOList = in.createTypedArrayList(CurrencyBOBean.CREATOR);
        // Read after both lists, matching their place at the end of writeToParcel.
        this.vipType = in.readString();
        this.inviteCodeType = in.readString();
        this.userRank = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild a record from a Parcel or to
     * create a typed array through newArray.
     */
    public static final Parcelable.Creator<RedPacketRecord> CREATOR = new Parcelable.Creator<RedPacketRecord>() {
        @Override
        public RedPacketRecord createFromParcel(Parcel source) {
            return new RedPacketRecord(source);
        }

        @Override
        public RedPacketRecord[] newArray(int size) {
            return new RedPacketRecord[size];
        }
    };

    /**
     * One currency option with its type, name, symbol, minimum, maximum and remaining amount as
     * strings, plus a scale int. It parcels six strings and then the int.
     */
    public static class CurrencyBOBean implements Parcelable {

        private String currencyType;//币种类型
        private String currencyName;//币种描述
        private String symbol;//币种符号
        private String maxAmount;//最大金额
        private String minAmount;//最小金额
        private String receiveAmount;//剩余领取金额
        private int scale;//币种小数点位数

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public String getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(String receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        /**
         * Leaves all strings null and scale 0.
         */
        public CurrencyBOBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in declaration order. The Parcel constructor below must read the same six
            // strings and one int in the same sequence.
            dest.writeString(this.currencyType);
            dest.writeString(this.currencyName);
            dest.writeString(this.symbol);
            dest.writeString(this.maxAmount);
            dest.writeString(this.minAmount);
            dest.writeString(this.receiveAmount);
            dest.writeInt(this.scale);
        }

        /**
         * Rebuilds the entry in write order. The outer record reaches it through CREATOR when it
         * reads currencyBOList.
         */
        protected CurrencyBOBean(Parcel in) {
            this.currencyType = in.readString();
            this.currencyName = in.readString();
            this.symbol = in.readString();
            this.maxAmount = in.readString();
            this.minAmount = in.readString();
            this.receiveAmount = in.readString();
            this.scale = in.readInt();
        }

        /**
         * Passed to createTypedArrayList by the outer record's Parcel constructor, so renaming or
         * removing it breaks reading the currency list.
         */
        public static final Parcelable.Creator<CurrencyBOBean> CREATOR = new Parcelable.Creator<CurrencyBOBean>() {
            @Override
            public CurrencyBOBean createFromParcel(Parcel source) {
                return new CurrencyBOBean(source);
            }

            @Override
            public CurrencyBOBean[] newArray(int size) {
                return new CurrencyBOBean[size];
            }
        };
    }
}
