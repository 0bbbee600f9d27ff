/*
 * Holds a red packet status reply for one user as five strings (user id, packet id, status, user
 * name and image) and moves them through Android Parcels.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包状态返回参数
 */
public class RedPacketStatus implements Parcelable {

    private String userId;
    private String redPacketId;
    private String redPacketStatus;
    private String userName;
    private String userImg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(String redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in declaration order. The Parcel constructor must read them
        // back in the same order, or values land in the wrong fields.
        dest.writeString(this.userId);
        dest.writeString(this.redPacketId);
        dest.writeString(this.redPacketStatus);
        dest.writeString(this.userName);
        dest.writeString(this.userImg);
    }

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public RedPacketStatus() {
    }

    /**
     * A null string written by writeString reads back as null here, so unset fields survive a
     * round trip.
     */
    protected RedPacketStatus(Parcel in) {
        this.userId = in.readString();
        this.redPacketId = in.readString();
        this.redPacketStatus = in.readString();
        this.userName = in.readString();
        this.userImg = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild the object, or to build arrays
     * through newArray.
     */
    public static final Parcelable.Creator<RedPacketStatus> CREATOR = new Parcelable.Creator<RedPacketStatus>() {
        @Override
        public RedPacketStatus createFromParcel(Parcel source) {
            return new RedPacketStatus(source);
        }

        @Override
        public RedPacketStatus[] newArray(int size) {
            return new RedPacketStatus[size];
        }
    };
}
