/*
 * Holds the settings, limits, fees and balances of a single currency in a user's assets list, and
 * lets them travel between Android components as a Parcelable. Each of the 36 fields has a plain
 * getter and setter. Amounts and caps are strings, while running totals, the scale and the two
 * newer flags are ints. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order. CREATOR is the entry point Android uses to rebuild instances from that stream.
 */
package com.valsalio.didi.main.me.assets;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only constructor takes a Parcel, so the class has no no-argument constructor. Any code that
 * builds instances another way must be able to reach that protected constructor or go through
 * CREATOR.
 */
public class AssetsListBean implements Parcelable {
    /**
     * Declared first but written near the end of the parcel, after currencyName. Field declaration
     * order therefore says nothing about wire order.
     */
    private String otcExchangeFeeRate;
    private String currency;
    private String code;
    /**
     * Volume, fee and balance values are kept as strings and are never parsed in this class. Any
     * comparison or arithmetic on them has to convert them first.
     */
    private String minOutVol;
    private String maxOutVol;
    private String outFee;
    private String maxOutFee;
    private String outFeeCoin;
    /**
     * Each boolean goes into the parcel as one byte, 1 for true and 0 for false, and is read back
     * as true for any non-zero byte.
     */
    private boolean hasLabelAddress;
    private boolean hasAddressValid;
    private String minInVol;
    private String maxInVol;
    private boolean enabledRecharge;
    private boolean enabledWithdraw;
    private int scale;
    private String maxWithdraw24Hour;
    private String feeCurrency;
    /**
     * Running totals such as this one are ints, while the matching caps like maxMonthVol are
     * strings. Checking a total against its cap means converting between the two types.
     */
    private int totalDateVol;
    private int totalMonthVol;
    private String maxMonthVol;
    private String maxTransferVol;
    private String minTransferVol;
    private String feeTransferVol;
    private int totalDateTransferVol;
    private String maxDateTransferVol;
    private int totalMonthTransferVol;
    private String maxMonthTransferVol;
    private String feeVol;
    private String symbol;
    private String balance;
    private String freeze;
    private String transferLock;
    private String currencyName;
    /**
     * Round-trips through writeStringList and createStringArrayList. A null list comes back as
     * null, and a non-null list comes back as a new ArrayList with the same elements in the same
     * order.
     */
    private List<String> chainName;


    // 是否支持标签地址：  1-是，0-否
    private int supportLabelAddress;
    // 币的精度（小数点后保留的位数据）
    private int currencyCoinDecimal;


    /**
     * Returns the raw int flag (1 or 0 per the field comment), not a boolean. It is stored and
     * parcelled separately from hasLabelAddress, so nothing here keeps the two in agreement.
     */
    public int getSupportLabelAddress() {
        return supportLabelAddress;
    }

    public void setSupportLabelAddress(int supportLabelAddress) {
        this.supportLabelAddress = supportLabelAddress;
    }

    /**
     * Separate from scale. Both ints are parcelled independently and neither is derived from the
     * other.
     */
    public int getCurrencyCoinDecimal() {
        return currencyCoinDecimal;
    }

    public void setCurrencyCoinDecimal(int currencyCoinDecimal) {
        this.currencyCoinDecimal = currencyCoinDecimal;
    }



    public String getOtcExchangeFeeRate() {
        return otcExchangeFeeRate;
    }

    public void setOtcExchangeFeeRate(String otcExchangeFeeRate) {
        this.otcExchangeFeeRate = otcExchangeFeeRate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMinOutVol() {
        return minOutVol;
    }

    public void setMinOutVol(String minOutVol) {
        this.minOutVol = minOutVol;
    }

    public String getMaxOutVol() {
        return maxOutVol;
    }

    public void setMaxOutVol(String maxOutVol) {
        this.maxOutVol = maxOutVol;
    }

    public String getOutFee() {
        return outFee;
    }

    public void setOutFee(String outFee) {
        this.outFee = outFee;
    }

    public String getMaxOutFee() {
        return maxOutFee;
    }

    public void setMaxOutFee(String maxOutFee) {
        this.maxOutFee = maxOutFee;
    }

    public String getOutFeeCoin() {
        return outFeeCoin;
    }

    public void setOutFeeCoin(String outFeeCoin) {
        this.outFeeCoin = outFeeCoin;
    }

    public boolean isHasLabelAddress() {
        return hasLabelAddress;
    }

    public void setHasLabelAddress(boolean hasLabelAddress) {
        this.hasLabelAddress = hasLabelAddress;
    }

    public boolean isHasAddressValid() {
        return hasAddressValid;
    }

    public void setHasAddressValid(boolean hasAddressValid) {
        this.hasAddressValid = hasAddressValid;
    }

    public String getMinInVol() {
        return minInVol;
    }

    public void setMinInVol(String minInVol) {
        this.minInVol = minInVol;
    }

    public String getMaxInVol() {
        return maxInVol;
    }

    public void setMaxInVol(String maxInVol) {
        this.maxInVol = maxInVol;
    }

    public boolean isEnabledRecharge() {
        return enabledRecharge;
    }

    public void setEnabledRecharge(boolean enabledRecharge) {
        this.enabledRecharge = enabledRecharge;
    }

    public boolean isEnabledWithdraw() {
        return enabledWithdraw;
    }

    public void setEnabledWithdraw(boolean enabledWithdraw) {
        this.enabledWithdraw = enabledWithdraw;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getMaxWithdraw24Hour() {
        return maxWithdraw24Hour;
    }

    public void setMaxWithdraw24Hour(String maxWithdraw24Hour) {
        this.maxWithdraw24Hour = maxWithdraw24Hour;
    }

    public String getFeeCurrency() {
        return feeCurrency;
    }

    public void setFeeCurrency(String feeCurrency) {
        this.feeCurrency = feeCurrency;
    }

    public int getTotalDateVol() {
        return totalDateVol;
    }

    public void setTotalDateVol(int totalDateVol) {
        this.totalDateVol = totalDateVol;
    }

    public int getTotalMonthVol() {
        return totalMonthVol;
    }

    public void setTotalMonthVol(int totalMonthVol) {
        this.totalMonthVol = totalMonthVol;
    }

    public String getMaxMonthVol() {
        return maxMonthVol;
    }

    public void setMaxMonthVol(String maxMonthVol) {
        this.maxMonthVol = maxMonthVol;
    }

    public String getMaxTransferVol() {
        return maxTransferVol;
    }

    public void setMaxTransferVol(String maxTransferVol) {
        this.maxTransferVol = maxTransferVol;
    }

    public String getMinTransferVol() {
        return minTransferVol;
    }

    public void setMinTransferVol(String minTransferVol) {
        this.minTransferVol = minTransferVol;
    }

    public String getFeeTransferVol() {
        return feeTransferVol;
    }

    public void setFeeTransferVol(String feeTransferVol) {
        this.feeTransferVol = feeTransferVol;
    }

    public int getTotalDateTransferVol() {
        return totalDateTransferVol;
    }

    public void setTotalDateTransferVol(int totalDateTransferVol) {
        this.totalDateTransferVol = totalDateTransferVol;
    }

    public String getMaxDateTransferVol() {
        return maxDateTransferVol;
    }

    public void setMaxDateTransferVol(String maxDateTransferVol) {
        this.maxDateTransferVol = maxDateTransferVol;
    }

    public int getTotalMonthTransferVol() {
        return totalMonthTransferVol;
    }

    public void setTotalMonthTransferVol(int totalMonthTransferVol) {
        this.totalMonthTransferVol = totalMonthTransferVol;
    }

    public String getMaxMonthTransferVol() {
        return maxMonthTransferVol;
    }

    public void setMaxMonthTransferVol(String maxMonthTransferVol) {
        this.maxMonthTransferVol = maxMonthTransferVol;
    }

    public String getFeeVol() {
        return feeVol;
    }

    public void setFeeVol(String feeVol) {
        this.feeVol = feeVol;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getTransferLock() {
        return transferLock;
    }

    public void setTransferLock(String transferLock) {
        this.transferLock = transferLock;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes the list also changes
     * this bean's contents.
     */
    public List<String> getChainName() {
        return chainName;
    }

    /**
     * Stores the given reference without copying it, and null is accepted.
     */
    public void setChainName(List<String> chainName) {
        this.chainName = chainName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    /**
     * Writes every field in one fixed sequence that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later value.
     * For example, a String would be read where an int was written. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // code comes first in the stream, so it is also the first value the constructor reads.
        parcel.writeString(this.code);
        parcel.writeString(this.minOutVol);
        parcel.writeString(this.maxOutVol);
        parcel.writeString(this.outFee);
        parcel.writeString(this.maxOutFee);
        parcel.writeString(this.outFeeCoin);
        // A boolean true becomes byte 1 here, and readByte() != 0 turns it back into true on the
        // other side.
        parcel.writeByte((byte) (this.hasLabelAddress ? 1 : 0));
        parcel.writeByte((byte) (this.hasAddressValid ? 1 : 0));
        parcel.writeString(this.minInVol);
        parcel.writeString(this.maxInVol);
        parcel.writeByte((byte) (this.enabledRecharge ? 1 : 0));
        parcel.writeByte((byte) (this.enabledWithdraw ? 1 : 0));
        parcel.writeInt(this.scale);
        parcel.writeString(this.maxWithdraw24Hour);
        parcel.writeString(this.feeCurrency);
        parcel.writeInt(this.totalDateVol);
        parcel.writeInt(this.totalMonthVol);
        parcel.writeString(this.maxMonthVol);
        parcel.writeString(this.maxTransferVol);
        parcel.writeString(this.minTransferVol);
        parcel.writeString(this.feeTransferVol);
        parcel.writeInt(this.totalDateTransferVol);
        parcel.writeString(this.maxDateTransferVol);
        parcel.writeInt(this.totalMonthTransferVol);
        parcel.writeString(this.maxMonthTransferVol);
        parcel.writeString(this.feeVol);
        // currency is written here, after feeVol, even though it is the second field declared. The
        // constructor reads it at the same point in the stream.
        parcel.writeString(this.currency);
        parcel.writeString(this.symbol);
        parcel.writeString(this.balance);
        parcel.writeString(this.freeze);
        parcel.writeString(this.transferLock);
        parcel.writeString(this.currencyName);
        parcel.writeString(this.otcExchangeFeeRate);
        // The last three values are, in order, the support flag int, the chain list and the
        // decimal int. They must stay in this order to match the end of the constructor.
        parcel.writeInt(this.supportLabelAddress);
        // writeStringList writes a length and then each string. For a null list it writes a marker
        // that createStringArrayList turns back into null.
        parcel.writeStringList(this.chainName);
        parcel.writeInt(this.currencyCoinDecimal);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a bean by reading values in exactly the order writeToParcel wrote them. A field
     * whose read is skipped keeps its Java default, null, false or 0, and shifts every read after
     * it.
     */
    protected AssetsListBean(Parcel in) {
        this.code = in.readString();
        this.minOutVol = in.readString();
        this.maxOutVol = in.readString();
        this.outFee = in.readString();
        this.maxOutFee = in.readString();
        this.outFeeCoin = in.readString();
        // Any non-zero byte counts as true, so a stream written as 1/0 decodes back to the same
        // booleans.
        this.hasLabelAddress = in.readByte() != 0;
        this.hasAddressValid = in.readByte() != 0;
        this.minInVol = in.readString();
        this.maxInVol = in.readString();
        this.enabledRecharge = in.readByte() != 0;
        this.enabledWithdraw = in.readByte() != 0;
        this.scale = in.readInt();
        this.maxWithdraw24Hour = in.readString();
        this.feeCurrency = in.readString();
        this.totalDateVol = in.readInt();
        this.totalMonthVol = in.readInt();
        this.maxMonthVol = in.readString();
        this.maxTransferVol = in.readString();
        this.minTransferVol = in.readString();
        this.feeTransferVol = in.readString();
        this.totalDateTransferVol = in.readInt();
        this.maxDateTransferVol = in.readString();
        this.totalMonthTransferVol = in.readInt();
        this.maxMonthTransferVol = in.readString();
        this.feeVol = in.readString();
        this.currency = in.readString();
        this.symbol = in.readString();
        this.balance = in.readString();
        this.freeze = in.readString();
        this.transferLock = in.readString();
        this.currencyName = in.readString();
        this.otcExchangeFeeRate = in.readString();
        this.supportLabelAddress = in.readInt();
        // createStringArrayList always allocates a fresh list rather than reusing one, and it
        // yields null when a null list was written.
        this.chainName = in.createStringArrayList();
        // Read last because it was written last. A new value appended to writeToParcel needs a
        // matching read appended after this line.
        this.currencyCoinDecimal = in.readInt();
    }

    /**
     * Android locates this public static final field by name to unparcel AssetsListBean values,
     * including ones carried inside lists and arrays.
     */
    public static final Creator<AssetsListBean> CREATOR = new Creator<AssetsListBean>() {
        @Override
        public AssetsListBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order defined there is the only
            // decoding logic.
            return new AssetsListBean(source);
        }

        @Override
        public AssetsListBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null. Android fills the slots
            // when it reads an array of beans.
            return new AssetsListBean[size];
        }
    };
}
