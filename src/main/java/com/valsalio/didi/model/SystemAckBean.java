/*
 * Carries md and its expiry time et, and implements Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order: md first,
 * then et.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemAckBean implements Parcelable {

    /**
     md	描述文件
     et	必须重新获取描述文件的过期时间
     */
    private String  md;
    private long    et;

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md);
        dest.writeLong(et);
    }
    /**
     * Empty bean for filling through the setters; md stays null and et stays 0 until set.
     */
    public SystemAckBean() {

    }

    protected SystemAckBean(Parcel in) {
        md = in.readString();
        et = in.readLong();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemAckBean> CREATOR = new Creator<SystemAckBean>() {
        @Override
        public SystemAckBean createFromParcel(Parcel source) {
            return new SystemAckBean(source);
        }

        @Override
        public SystemAckBean[] newArray(int size) {
            return new SystemAckBean[size];
        }
    };
}
