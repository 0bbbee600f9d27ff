/*
 * Carries a referenced message's sender name, sender icon, an empty flag and a nested header of
 * two long and two int values, and moves them through Android Parcels. Each class writes its
 * fields in one fixed order, and its Parcel constructor reads them back in that same order. A
 * static CREATOR in each class lets the Parcel machinery rebuild single instances and arrays.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OtcRefMsgBean implements Parcelable {

    private String fromName;
    private String fromIcon;
    /**
     * Stored as a boolean but parceled as one byte: 1 for true and 0 for false.
     */
    private boolean empty;
    private MsgHeaderBean msgHeader;

    public OtcRefMsgBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping any two reads would shift every
     * later value into the wrong field.
     */
    protected OtcRefMsgBean(Parcel in) {
        fromName = in.readString();
        fromIcon = in.readString();
        empty = in.readByte() != 0;
        // The class loader lets the Parcel resolve the nested class name that writeParcelable
        // stored. A header written as null reads back as null.
        msgHeader = in.readParcelable(MsgHeaderBean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by its exact name when it unparcels the bean.
     * newArray supplies the empty typed array when several beans are read.
     */
    public static final Creator<OtcRefMsgBean> CREATOR = new Creator<OtcRefMsgBean>() {
        @Override
        public OtcRefMsgBean createFromParcel(Parcel in) {
            return new OtcRefMsgBean(in);
        }

        @Override
        public OtcRefMsgBean[] newArray(int size) {
            return new OtcRefMsgBean[size];
        }
    };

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

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public MsgHeaderBean getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MsgHeaderBean msgHeader) {
        this.msgHeader = msgHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromName);
        dest.writeString(fromIcon);
        dest.writeByte((byte) (empty ? 1 : 0));
        // Writes the header's class name before its fields, which is why the reading side needs a
        // class loader. The flags are passed through unchanged.
        dest.writeParcelable(msgHeader, flags);
    }

    public static class MsgHeaderBean implements Parcelable {

        private long effectiveTimeDate;
        private long effectiveTime;
        private int msgSeqTotal;
        private int msgSeqNo;

        /**
         * Reads the two long values and then the two int values, in the same order as the header's
         * writeToParcel.
         */
        protected MsgHeaderBean(Parcel in) {
            effectiveTimeDate = in.readLong();
            effectiveTime = in.readLong();
            msgSeqTotal = in.readInt();
            msgSeqNo = in.readInt();
        }

        public static final Creator<MsgHeaderBean> CREATOR = new Creator<MsgHeaderBean>() {
            @Override
            public MsgHeaderBean createFromParcel(Parcel in) {
                return new MsgHeaderBean(in);
            }

            @Override
            public MsgHeaderBean[] newArray(int size) {
                return new MsgHeaderBean[size];
            }
        };

        public long getEffectiveTimeDate() {
            return effectiveTimeDate;
        }

        public void setEffectiveTimeDate(long effectiveTimeDate) {
            this.effectiveTimeDate = effectiveTimeDate;
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public int getMsgSeqTotal() {
            return msgSeqTotal;
        }

        public void setMsgSeqTotal(int msgSeqTotal) {
            this.msgSeqTotal = msgSeqTotal;
        }

        public int getMsgSeqNo() {
            return msgSeqNo;
        }

        public void setMsgSeqNo(int msgSeqNo) {
            this.msgSeqNo = msgSeqNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(effectiveTimeDate);
            dest.writeLong(effectiveTime);
            dest.writeInt(msgSeqTotal);
            dest.writeInt(msgSeqNo);
        }
    }
}
