package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One voter of a vote option, as a vote message lists them under the option. userId "-1" marks the "more" entry
 * the vote adapters add themselves.
 */
public class VoteOptionUserBean implements Parcelable {
    private String userId;

    public VoteOptionUserBean() {
    }

    protected VoteOptionUserBean(Parcel in) {
        userId = in.readString();
    }

    public static final Creator<VoteOptionUserBean> CREATOR = new Creator<VoteOptionUserBean>() {
        @Override
        public VoteOptionUserBean createFromParcel(Parcel in) {
            return new VoteOptionUserBean(in);
        }

        @Override
        public VoteOptionUserBean[] newArray(int size) {
            return new VoteOptionUserBean[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }
}
