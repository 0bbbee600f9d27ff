/*
 * Pairs a boolean flag with a list of nested OtcTraderBean entries, each holding two strings, and
 * lets both levels travel through an Android Parcel. The outer writeToParcel writes the flag as a
 * byte and then the list through writeTypedList, which calls each element's own writeToParcel. The
 * outer Parcel constructor reads them back in the same order and hands OtcTraderBean.CREATOR to
 * createTypedArrayList to rebuild each element.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OtcIsFinisesBean implements Parcelable {
    /**
     * Stored on its own rather than worked out from list, so nothing here keeps the flag in step
     * with the list's contents.
     */
    private boolean empty;
    private List<OtcTraderBean> list;

    public OtcIsFinisesBean() {
    }

    protected OtcIsFinisesBean(Parcel in) {
        empty = in.readByte() != 0;
        // A null list, written as -1, is read back as null; an empty list comes back as an empty
        // ArrayList.
        list = in.createTypedArrayList(OtcTraderBean.CREATOR);
    }

    public static final Creator<OtcIsFinisesBean> CREATOR = new Creator<OtcIsFinisesBean>() {
        @Override
        public OtcIsFinisesBean createFromParcel(Parcel in) {
            return new OtcIsFinisesBean(in);
        }

        @Override
        public OtcIsFinisesBean[] newArray(int size) {
            return new OtcIsFinisesBean[size];
        }
    };

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public List<OtcTraderBean> getList() {
        return list;
    }

    public void setList(List<OtcTraderBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag must go first and the list second, because the Parcel constructor reads them in
        // that order.
        dest.writeByte((byte) (empty ? 1 : 0));
        dest.writeTypedList(list);
    }

    public static class OtcTraderBean implements Parcelable{
        private String nickName;
        private String headImages;

        public OtcTraderBean() {
        }

        /**
         * Reads nickName before headImages, the same order writeToParcel writes them.
         */
        protected OtcTraderBean(Parcel in) {
            nickName = in.readString();
            headImages = in.readString();
        }

        public static final Creator<OtcTraderBean> CREATOR = new Creator<OtcTraderBean>() {
            @Override
            public OtcTraderBean createFromParcel(Parcel in) {
                return new OtcTraderBean(in);
            }

            @Override
            public OtcTraderBean[] newArray(int size) {
                return new OtcTraderBean[size];
            }
        };

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImages() {
            return headImages;
        }

        public void setHeadImages(String headImages) {
            this.headImages = headImages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickName);
            dest.writeString(headImages);
        }
    }
}
