/*
 * Holds one red packet record and its list of currency entries as plain mutable fields, and lets
 * both be passed between Android components as a Parcel. Values are filled either through the
 * setters, starting from the no-argument constructor, or by reading a Parcel through CREATOR,
 * which calls the protected constructor. writeToParcel and that constructor walk the fields in the
 * same fixed order. The outer record nests its currencies by writing them as a typed list that is
 * read back with CurrenciesBean.CREATOR, so the inner class must stay Parcelable for the outer one
 * to round-trip.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FullSiteRedPacketBean implements Parcelable {

    private String accountType;
    private int delayTime;
    private String greetings;
    private String language;
    private String password;
    private String redPacketType;
    private int redpacketId;
    private int sendCount;
    private String sendType;
    private int sendUserId;
    private String sendUserImg;
    private String sendUserName;
    /**
     * May be null; writeTypedList writes a null marker for it and createTypedArrayList reads that
     * back as null, so an absent list stays absent rather than turning into an empty one.
     */
    private List<CurrenciesBean> currencies;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(int redpacketId) {
        this.redpacketId = redpacketId;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserImg() {
        return sendUserImg;
    }

    public void setSendUserImg(String sendUserImg) {
        this.sendUserImg = sendUserImg;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this bean.
     */
    public List<CurrenciesBean> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<CurrenciesBean> currencies) {
        this.currencies = currencies;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data carries no file descriptors, which holds because only
        // strings, ints, a double and nested beans are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountType);
        dest.writeInt(this.delayTime);
        dest.writeString(this.greetings);
        dest.writeString(this.language);
        dest.writeString(this.password);
        dest.writeString(this.redPacketType);
        dest.writeInt(this.redpacketId);
        dest.writeInt(this.sendCount);
        dest.writeString(this.sendType);
        dest.writeInt(this.sendUserId);
        dest.writeString(this.sendUserImg);
        dest.writeString(this.sendUserName);
        // Writes the element count and then each element through CurrenciesBean.writeToParcel, so
        // the reading side must use CurrenciesBean.CREATOR for this slot.
        dest.writeTypedList(this.currencies);
    }

    /**
     * Leaves every field at its default, with null strings, zero ints and a null currencies list,
     * until the setters are called.
     */
    public FullSiteRedPacketBean() {
    }

    /**
     * Reads the same thirteen values in the same order and types as writeToParcel;
     * CREATOR.createFromParcel calls it.
     */
    protected FullSiteRedPacketBean(Parcel in) {
        this.accountType = in.readString();
        this.delayTime = in.readInt();
        this.greetings = in.readString();
        this.language = in.readString();
        this.password = in.readString();
        this.redPacketType = in.readString();
        this.redpacketId = in.readInt();
        this.sendCount = in.readInt();
        this.sendType = in.readString();
        this.sendUserId = in.readInt();
        this.sendUserImg = in.readString();
        this.sendUserName = in.readString();
        this.currencies = in.createTypedArrayList(CurrenciesBean.CREATOR);
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<FullSiteRedPacketBean> CREATOR = new Parcelable.Creator<FullSiteRedPacketBean>() {
        @Override
        public FullSiteRedPacketBean createFromParcel(Parcel source) {
            return new FullSiteRedPacketBean(source);
        }

        @Override
        public FullSiteRedPacketBean[] newArray(int size) {
            // Returns an array of the given size holding only nulls.
            return new FullSiteRedPacketBean[size];
        }
    };

    /**
     * One currency entry of the outer record. The two amount bounds are kept as strings while
     * receiveAmount is a double, and nothing here converts between them; the parcel carries each
     * with its own type.
     */
    public static class CurrenciesBean implements Parcelable {
        private String currencyName;
        private String currencyType;
        private String maxAmount;
        private String minAmount;
        private double receiveAmount;
        private int scale;
        private String symbol;

        public String getCurrencyName() {
            return currencyName;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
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

        public double getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(double receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public CurrenciesBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.currencyName);
            dest.writeString(this.currencyType);
            dest.writeString(this.maxAmount);
            dest.writeString(this.minAmount);
            dest.writeDouble(this.receiveAmount);
            dest.writeInt(this.scale);
            dest.writeString(this.symbol);
        }

        protected CurrenciesBean(Parcel in) {
            this.currencyName = in.readString();
            this.currencyType = in.readString();
            this.maxAmount = in.readString();
            this.minAmount = in.readString();
            this.receiveAmount = in.readDouble();
            this.scale = in.readInt();
            this.symbol = in.readString();
        }

        public static final Parcelable.Creator<CurrenciesBean> CREATOR = new Parcelable.Creator<CurrenciesBean>() {
            @Override
            public CurrenciesBean createFromParcel(Parcel source) {
                return new CurrenciesBean(source);
            }

            @Override
            public CurrenciesBean[] newArray(int size) {
                return new CurrenciesBean[size];
            }
        };
    }
}
