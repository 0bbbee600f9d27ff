/*
 * Carries an OTC exchange chat message. The public constructor keeps the OtcMsgBean, its reference
 * bean, a reply body bean and the sender and target ids, and stores only the OtcMsgBean as Gson
 * JSON in msgBody. The fields travel through a Parcel: writeToParcel and the Parcel constructor
 * must handle them in the same order, after the superclass part. digest returns a fixed bracketed
 * label from the otc_exchange string resource.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.OtcMsgBean;
import com.valsalio.didi.model.OtcRefMsgBean;
import com.google.gson.Gson;

@ContentTag(type = MessageContentType.CONTENTTYPE_OTC, flag = PersistFlag.Persist_And_Count)
public class OtcMessageContent extends MessageContent {
    public OtcMessageContent() {
    }

    public long getmTargetId() {
        return mTargetId;
    }

    public void setmTargetId(long mTargetId) {
        this.mTargetId = mTargetId;
    }

    private long  mFromId;

    public long getmFromId() {
        return mFromId;
    }

    public void setmFromId(long mFromId) {
        this.mFromId = mFromId;
    }

    private long  mTargetId;
    public OtcRefMsgBean getOtcRefMsg() {
        return otcRefMsg;
    }

    public void setOtcRefMsg(OtcRefMsgBean otcRefMsg) {
        this.otcRefMsg = otcRefMsg;
    }

    private OtcRefMsgBean otcRefMsg;
    private OtcMsgBean otcMsg;
    private  MessageResponse.RefMsgBodyBean refMsgBean;

    public OtcMsgBean getOtcMsg() {
        return otcMsg;
    }

    public void setOtcMsg(OtcMsgBean otcMsg) {
        this.otcMsg = otcMsg;
    }

    /**
     * Only otcMsg goes into msgBody. otcRefMsg, refMsgBean and the two ids live in fields only, so
     * they survive a Parcel round trip but are not part of the JSON body.
     */
    public OtcMessageContent(OtcMsgBean otcMsg,OtcRefMsgBean otcRefMsg,long fromId,long  targetId, MessageResponse.RefMsgBodyBean refMsgBean) {
        this.otcMsg = otcMsg;
        this.otcRefMsg = otcRefMsg;
        mFromId = fromId;
        mTargetId = targetId;
        this.refMsgBean = refMsgBean;
        this.msgBody = new Gson().toJson(otcMsg);
    }

    public MessageResponse.RefMsgBodyBean getRefMsgBean() {
        return refMsgBean;
    }

    public void setRefMsgBean(MessageResponse.RefMsgBodyBean refMsgBean) {
        this.refMsgBean = refMsgBean;
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // Ignores the message argument and reads the label through MainApp's context, so that
        // context must be available whenever a preview is built.
        return "[" + MainApp.getContext().getString(R.string.otc_exchange) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first, so super(in) in the Parcel constructor reads it back
        // before this class's values.
        super.writeToParcel(dest, flags);
        // writeParcelable records the object's class and also accepts null, so a missing bean
        // comes back as null rather than failing.
        dest.writeParcelable(this.otcMsg, flags);
        dest.writeParcelable(this.otcRefMsg, flags);
        dest.writeParcelable(this.refMsgBean, flags);
        dest.writeLong(this.mFromId);
        dest.writeLong(this.mTargetId);
    }

    protected OtcMessageContent(Parcel in) {
        super(in);
        // Reads must follow the write order exactly: otcMsg, otcRefMsg, refMsgBean, then fromId
        // and targetId. Any mismatch shifts every later value.
        this.otcMsg = in.readParcelable(OtcMsgBean.class.getClassLoader());
        this.otcRefMsg = in.readParcelable(OtcRefMsgBean.class.getClassLoader());
        this.refMsgBean = in.readParcelable(MessageResponse.RefMsgBodyBean.class.getClassLoader());
        this.mFromId = in.readLong();
        this.mTargetId = in.readLong();
    }

    /**
     * Android rebuilds instances through this static CREATOR, which hands the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<OtcMessageContent> CREATOR = new Parcelable.Creator<OtcMessageContent>() {
        @Override
        public OtcMessageContent createFromParcel(Parcel source) {
            return new OtcMessageContent(source);
        }

        @Override
        public OtcMessageContent[] newArray(int size) {
            return new OtcMessageContent[size];
        }
    };
}
