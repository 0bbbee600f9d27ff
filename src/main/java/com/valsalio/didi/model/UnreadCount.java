/*
 * Carries one int count that passes between Android components as a Parcelable, written and read
 * as a single int.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unread message count of a conversation.
 */
public class UnreadCount implements Parcelable {
    /**
     * This field is public and mutable with no bounds check, and it is 0 on a new object.
     */
    public int unread;

    public UnreadCount() {
    }

    /**
     * Must read exactly what writeToParcel writes, one int, or a rebuilt object gets the wrong
     * count.
     */
    protected UnreadCount(Parcel in) {
        this.unread = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unread);
    }

    public static final Creator<UnreadCount> CREATOR = new Creator<UnreadCount>() {
        @Override
        public UnreadCount createFromParcel(Parcel source) {
            return new UnreadCount(source);
        }

        @Override
        public UnreadCount[] newArray(int size) {
            return new UnreadCount[size];
        }
    };
}
