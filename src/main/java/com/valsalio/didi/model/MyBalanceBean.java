/*
 * Carries 33 values named after a currency balance, its fees, limits and running totals, and lets
 * Android pass them between components by flattening them into a Parcel. An instance is filled
 * either through the no-argument constructor and the setters, or rebuilt from a Parcel when
 * CREATOR calls the protected Parcel constructor. writeToParcel and that constructor form a strict
 * pair: a Parcel carries no field names, so both must visit the same fields in the same order with
 * the same primitive types. The accessors do no checking or conversion, so null, negative or
 * out-of-range values are stored and parceled exactly as given.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyBalanceBean implements Parcelable {
    /**
     * Amounts kept as String are never parsed or rounded in this class; any formatting or
     * arithmetic on them is up to the caller.
     */
    private String balance;
    private String code;
    private String currency;
    private String currencyFlag;
    private String currencyName;
    private String feeCurrency;
    /**
     * Double fields default to 0.0 when never set, and writeDouble stores all 64 bits, so a value
     * survives a Parcel round trip exactly.
     */
    private double feeTransferVol;
    private double feeVol;
    private double freeze;
    private boolean hasLabelAddress;
    private double maxDateTransferVol;
    private double maxMonthTransferVol;
    private double maxMonthVol;
    private double maxOutVol;
    /**
     * This limit is a String while the neighbouring limits are doubles, so its slot in
     * writeToParcel uses writeString and its read uses readString; changing the field's type means
     * changing both calls.
     */
    private String maxTransferVol;
    private double maxWithdraw24Hour;
    private double minInVol;
    private double minOutVol;
    private String minTransferVol;
    private double otcExchangeFeeRate;
    /**
     * Plain ints defaulting to 0; they are parceled with writeInt and readInt.
     */
    private int rank;
    private int scale;
    private String symbol;
    /**
     * These totals are long, so they hold whole numbers only; a fractional total would have to be
     * truncated before it is set.
     */
    private long totalDateTransferVol;
    private long totalDateVol;
    private long totalMonthTransferVol;
    private long totalMonthVol;
    private double transferLock;
    /**
     * May be null or empty, and the Parcel round trip keeps the two apart: a null list comes back
     * null, an empty list comes back as an empty list.
     */
    private List<String> chainName;
    /**
     * Written into the Parcel like the other fields, so the checked state survives being passed to
     * another component.
     */
    private boolean isChecked;
    private String currencyIcon;
    private String redEnvelopeMaxVol;
    private String redEnvelopeMinVol;

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the class;
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<MyBalanceBean> CREATOR = new Creator<MyBalanceBean>() {
        @Override
        public MyBalanceBean createFromParcel(Parcel source) {
            return new MyBalanceBean(source);
        }

        @Override
        public MyBalanceBean[] newArray(int size) {
            return new MyBalanceBean[size];
        }
    };

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyFlag() {
        return currencyFlag;
    }

    public void setCurrencyFlag(String currencyFlag) {
        this.currencyFlag = currencyFlag;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getFeeCurrency() {
        return feeCurrency;
    }

    public void setFeeCurrency(String feeCurrency) {
        this.feeCurrency = feeCurrency;
    }

    public double getFeeTransferVol() {
        return feeTransferVol;
    }

    public void setFeeTransferVol(double feeTransferVol) {
        this.feeTransferVol = feeTransferVol;
    }

    public double getFeeVol() {
        return feeVol;
    }

    public void setFeeVol(double feeVol) {
        this.feeVol = feeVol;
    }

    public double getFreeze() {
        return freeze;
    }

    public void setFreeze(double freeze) {
        this.freeze = freeze;
    }

    public boolean isHasLabelAddress() {
        return hasLabelAddress;
    }

    public void setHasLabelAddress(boolean hasLabelAddress) {
        this.hasLabelAddress = hasLabelAddress;
    }

    public double getMaxDateTransferVol() {
        return maxDateTransferVol;
    }

    public void setMaxDateTransferVol(double maxDateTransferVol) {
        this.maxDateTransferVol = maxDateTransferVol;
    }

    public double getMaxMonthTransferVol() {
        return maxMonthTransferVol;
    }

    public void setMaxMonthTransferVol(double maxMonthTransferVol) {
        this.maxMonthTransferVol = maxMonthTransferVol;
    }

    public double getMaxMonthVol() {
        return maxMonthVol;
    }

    public void setMaxMonthVol(double maxMonthVol) {
        this.maxMonthVol = maxMonthVol;
    }

    public double getMaxOutVol() {
        return maxOutVol;
    }

    public void setMaxOutVol(double maxOutVol) {
        this.maxOutVol = maxOutVol;
    }

    public String getMaxTransferVol() {
        return maxTransferVol;
    }

    public void setMaxTransferVol(String maxTransferVol) {
        this.maxTransferVol = maxTransferVol;
    }

    public double getMaxWithdraw24Hour() {
        return maxWithdraw24Hour;
    }

    public void setMaxWithdraw24Hour(double maxWithdraw24Hour) {
        this.maxWithdraw24Hour = maxWithdraw24Hour;
    }

    public double getMinInVol() {
        return minInVol;
    }

    public void setMinInVol(double minInVol) {
        this.minInVol = minInVol;
    }

    public double getMinOutVol() {
        return minOutVol;
    }

    public void setMinOutVol(double minOutVol) {
        this.minOutVol = minOutVol;
    }

    public String getMinTransferVol() {
        return minTransferVol;
    }

    public void setMinTransferVol(String minTransferVol) {
        this.minTransferVol = minTransferVol;
    }

    public double getOtcExchangeFeeRate() {
        return otcExchangeFeeRate;
    }

    public void setOtcExchangeFeeRate(double otcExchangeFeeRate) {
        this.otcExchangeFeeRate = otcExchangeFeeRate;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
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

    public long getTotalDateTransferVol() {
        return totalDateTransferVol;
    }

    public void setTotalDateTransferVol(long totalDateTransferVol) {
        this.totalDateTransferVol = totalDateTransferVol;
    }

    public long getTotalDateVol() {
        return totalDateVol;
    }

    public void setTotalDateVol(long totalDateVol) {
        this.totalDateVol = totalDateVol;
    }

    public long getTotalMonthTransferVol() {
        return totalMonthTransferVol;
    }

    public void setTotalMonthTransferVol(long totalMonthTransferVol) {
        this.totalMonthTransferVol = totalMonthTransferVol;
    }

    public long getTotalMonthVol() {
        return totalMonthVol;
    }

    public void setTotalMonthVol(long totalMonthVol) {
        this.totalMonthVol = totalMonthVol;
    }

    public double getTransferLock() {
        return transferLock;
    }

    public void setTransferLock(double transferLock) {
        this.transferLock = transferLock;
    }

    /**
     * Returns the stored list itself, so a caller that changes the returned list also changes this
     * bean and what it will parcel next.
     */
    public List<String> getChainName() {
        return chainName;
    }

    /**
     * Keeps the caller's list reference as given, with no copy.
     */
    public void setChainName(List<String> chainName) {
        this.chainName = chainName;
    }


    /**
     * Leaves every field at its Java default: null for Strings and the list, 0 for numbers, false
     * for booleans.
     */
    public MyBalanceBean() {
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so it can be assigned to the field without this.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public String getRedEnvelopeMaxVol() {
        return redEnvelopeMaxVol;
    }

    public void setRedEnvelopeMaxVol(String redEnvelopeMaxVol) {
        this.redEnvelopeMaxVol = redEnvelopeMaxVol;
    }

    public String getRedEnvelopeMinVol() {
        return redEnvelopeMinVol;
    }

    public void setRedEnvelopeMinVol(String redEnvelopeMinVol) {
        this.redEnvelopeMinVol = redEnvelopeMinVol;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes below is the whole layout of the data; adding a field means
        // writing it here and reading it at the same position in the Parcel constructor, or every
        // later value is read into the wrong field.
        dest.writeString(this.balance);
        dest.writeString(this.code);
        dest.writeString(this.currency);
        dest.writeString(this.currencyFlag);
        dest.writeString(this.currencyName);
        dest.writeString(this.feeCurrency);
        dest.writeDouble(this.feeTransferVol);
        dest.writeDouble(this.feeVol);
        dest.writeDouble(this.freeze);
        // Booleans go out as one byte, 1 for true and 0 for false; for example hasLabelAddress
        // true is written as 1, and the read side turns 1 back into true.
        dest.writeByte(this.hasLabelAddress ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.maxDateTransferVol);
        dest.writeDouble(this.maxMonthTransferVol);
        dest.writeDouble(this.maxMonthVol);
        dest.writeDouble(this.maxOutVol);
        dest.writeString(this.maxTransferVol);
        dest.writeDouble(this.maxWithdraw24Hour);
        dest.writeDouble(this.minInVol);
        dest.writeDouble(this.minOutVol);
        dest.writeString(this.minTransferVol);
        dest.writeDouble(this.otcExchangeFeeRate);
        dest.writeInt(this.rank);
        dest.writeInt(this.scale);
        dest.writeString(this.symbol);
        dest.writeLong(this.totalDateTransferVol);
        dest.writeLong(this.totalDateVol);
        dest.writeLong(this.totalMonthTransferVol);
        dest.writeLong(this.totalMonthVol);
        dest.writeDouble(this.transferLock);
        // writeStringList writes the element count and then each string, or -1 for a null list.
        dest.writeStringList(this.chainName);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.currencyIcon);
        dest.writeString(this.redEnvelopeMaxVol);
        dest.writeString(this.redEnvelopeMinVol);
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, three doubles, a byte, four
     * doubles, a string, three doubles, a string, a double, two ints, a string, four longs, a
     * double, a string list, a byte, then three strings.
     */
    protected MyBalanceBean(Parcel in) {
        this.balance = in.readString();
        this.code = in.readString();
        this.currency = in.readString();
        this.currencyFlag = in.readString();
        this.currencyName = in.readString();
        this.feeCurrency = in.readString();
        this.feeTransferVol = in.readDouble();
        this.feeVol = in.readDouble();
        this.freeze = in.readDouble();
        // Any non-zero byte reads as true, so only the 0 written for false gives false.
        this.hasLabelAddress = in.readByte() != 0;
        this.maxDateTransferVol = in.readDouble();
        this.maxMonthTransferVol = in.readDouble();
        this.maxMonthVol = in.readDouble();
        this.maxOutVol = in.readDouble();
        this.maxTransferVol = in.readString();
        this.maxWithdraw24Hour = in.readDouble();
        this.minInVol = in.readDouble();
        this.minOutVol = in.readDouble();
        this.minTransferVol = in.readString();
        this.otcExchangeFeeRate = in.readDouble();
        this.rank = in.readInt();
        this.scale = in.readInt();
        this.symbol = in.readString();
        this.totalDateTransferVol = in.readLong();
        this.totalDateVol = in.readLong();
        this.totalMonthTransferVol = in.readLong();
        this.totalMonthVol = in.readLong();
        this.transferLock = in.readDouble();
        // createStringArrayList builds a new ArrayList from the count and strings, and returns
        // null when the written count was -1.
        this.chainName = in.createStringArrayList();
        this.isChecked = in.readByte() != 0;
        this.currencyIcon = in.readString();
        this.redEnvelopeMaxVol = in.readString();
        this.redEnvelopeMinVol = in.readString();
    }

}
