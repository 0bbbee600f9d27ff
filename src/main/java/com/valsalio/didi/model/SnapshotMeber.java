/*
 * Carries five String fields and can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a message's read-status snapshot (who has or has not read a group message).
 */
public class SnapshotMeber implements Parcelable {
    private String userId;
    private String fromName;
    private String fromIcon;
    private String nickName;
    private String pinyinName;

    public SnapshotMeber() {
    }

    /**
     * Reads in the order writeToParcel writes: userId, fromName, fromIcon, nickName, pinyinName.
     * Adding or moving a field means changing both methods the same way, or values shift into the
     * wrong fields.
     */
    protected SnapshotMeber(Parcel in) {
        userId = in.readString();
        fromName = in.readString();
        fromIcon = in.readString();
        nickName = in.readString();
        pinyinName = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when it rebuilds objects from a Parcel, so
     * it must stay public static final.
     */
    public static final Creator<SnapshotMeber> CREATOR = new Creator<SnapshotMeber>() {
        @Override
        public SnapshotMeber createFromParcel(Parcel in) {
            return new SnapshotMeber(in);
        }

        @Override
        public SnapshotMeber[] newArray(int size) {
            return new SnapshotMeber[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(fromName);
        dest.writeString(fromIcon);
        dest.writeString(nickName);
        dest.writeString(pinyinName);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }
}
