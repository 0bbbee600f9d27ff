/*
 * Holds a card's id and three on/off settings, and moves them between Android components as a
 * Parcelable. The public no-argument constructor leaves cardId null and all three flags false,
 * ready for filling through the setters. Parcel order is cardId, then enableForward, enableUpdate
 * and wideScreenMode.
 */
package com.valsalio.didi.model.cardmsg;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigBean implements Parcelable {

    private String  cardId;
    private boolean enableForward;
    private boolean enableUpdate;
    private boolean wideScreenMode;


    public ConfigBean() {

    }

    protected ConfigBean(Parcel in) {
        cardId = in.readString();
        // Each flag is stored as a whole int. Only the value 1 reads as true, so any other int,
        // such as 2, reads as false.
        enableForward = in.readInt() == 1;
        enableUpdate = in.readInt() == 1;
        wideScreenMode = in.readInt() == 1;

    }

    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel in) {
            return new ConfigBean(in);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        // Writes 1 for true and 0 for false, so a round trip keeps each flag unchanged.
        dest.writeInt(enableForward?1:0);
        dest.writeInt(enableUpdate?1:0);
        dest.writeInt(wideScreenMode?1:0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isEnableForward() {
        return enableForward;
    }

    public void setEnableForward(boolean enableForward) {
        this.enableForward = enableForward;
    }

    public boolean isEnableUpdate() {
        return enableUpdate;
    }

    public void setEnableUpdate(boolean enableUpdate) {
        this.enableUpdate = enableUpdate;
    }

    public boolean isWideScreenMode() {
        return wideScreenMode;
    }

    public void setWideScreenMode(boolean wideScreenMode) {
        this.wideScreenMode = wideScreenMode;
    }
}
