/*
 * Holds twelve public String and long fields that callers read and assign directly, and lets the
 * whole object travel through an Android Parcel. writeToParcel and the protected Parcel
 * constructor handle the fields in one fixed order, which CREATOR relies on when it rebuilds an
 * instance.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewScrollMsgBean implements Parcelable {

    public String dateTime;
    public String headImg;
    public String nickName;
    public String type;
    public String content;
    /**
     * A long that defaults to 0 and is parceled with writeLong and readLong.
     */
    public long timestamp;
    public String currencyAmount;//币种数量
    public String currency;//币种英文
    public String groupId;
    public String groupCode;
    public String userLevel;
    public long userId;

    /**
     * Reads five strings, a long, five more strings and a final long, matching writeToParcel; code
     * outside this package and its subclasses cannot call this constructor directly, so there an
     * instance comes only from CREATOR.
     */
    protected NewScrollMsgBean(Parcel in) {
        dateTime = in.readString();
        headImg = in.readString();
        nickName = in.readString();
        type = in.readString();
        content = in.readString();
        timestamp = in.readLong();
        currencyAmount = in.readString();
        currency = in.readString();
        groupId = in.readString();
        groupCode = in.readString();
        userLevel = in.readString();
        userId = in.readLong();
    }

    public static final Creator<NewScrollMsgBean> CREATOR = new Creator<NewScrollMsgBean>() {
        @Override
        public NewScrollMsgBean createFromParcel(Parcel in) {
            return new NewScrollMsgBean(in);
        }

        @Override
        public NewScrollMsgBean[] newArray(int size) {
            return new NewScrollMsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateTime);
        dest.writeString(headImg);
        dest.writeString(nickName);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeLong(timestamp);
        dest.writeString(currencyAmount);
        dest.writeString(currency);
        dest.writeString(groupId);
        dest.writeString(groupCode);
        dest.writeString(userLevel);
        dest.writeLong(userId);
    }

}
