/*
 * Pairs a currency with a red envelope minimum volume, both kept as strings, and moves them
 * through Android Parcels with a fixed write and read order.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedStackMinBean implements Parcelable {
    private String currency;
    private String redEnvelopeMinVol;

    /**
     * Sets both fields at once. The no-argument constructor leaves both fields null.
     */
    public RedStackMinBean(String currency, String redEnvelopeMinVol) {
        this.currency = currency;
        this.redEnvelopeMinVol = redEnvelopeMinVol;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRedEnvelopeMinVol() {
        return redEnvelopeMinVol;
    }

    public void setRedEnvelopeMinVol(String redEnvelopeMinVol) {
        this.redEnvelopeMinVol = redEnvelopeMinVol;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The currency is written first and the minimum second. The Parcel constructor below reads
        // them in that order.
        dest.writeString(this.currency);
        dest.writeString(this.redEnvelopeMinVol);
    }

    public RedStackMinBean() {
    }

    protected RedStackMinBean(Parcel in) {
        this.currency = in.readString();
        this.redEnvelopeMinVol = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this through its exact public static name when it unparcels single beans or
     * arrays of them.
     */
    public static final Creator<RedStackMinBean> CREATOR = new Creator<RedStackMinBean>() {
        @Override
        public RedStackMinBean createFromParcel(Parcel source) {
            return new RedStackMinBean(source);
        }

        @Override
        public RedStackMinBean[] newArray(int size) {
            return new RedStackMinBean[size];
        }
    };
}
