/*
 * Holds a red packet message as three strings: the packet id, the remark shown with it, and the
 * delay time, itself kept as a string. The three-argument constructor copies them into fields and
 * also into a MessageResponse.MsgBodyBean, which Gson serializes into msgBody. The setters
 * afterwards touch only the fields. digest builds the list preview from the remark, and the Parcel
 * path writes and reads the superclass state followed by moneyId, remark and delayTime in that
 * order.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * Types 7 and 8, a red packet: its id, the greeting shown on it and the delay before it opens.
 */
@ContentTag(type = MessageContentType.ContentType_MONEY, flag = PersistFlag.Persist_And_Count)
public class RedPacketMessageContent extends MessageContent {
    private String moneyId;
    private String remark;
    private String delayTime;

    public RedPacketMessageContent() {
    }

    public RedPacketMessageContent(String moneyId, String remark, String delayTime) {
        this.moneyId = moneyId;
        this.remark = remark;
        this.delayTime = delayTime;
        // Only three setters are called on the shared body bean. Under Gson's default settings,
        // any of its fields left null, including any of these three, are not written to msgBody.
        MessageResponse.MsgBodyBean body = new MessageResponse.MsgBodyBean();
        body.setMoneyId(moneyId);
        body.setRemark(remark);
        body.setDelayTime(delayTime);
        this.msgBody = new Gson().toJson(body);
    }

    public String getMoneyId() {
        return moneyId;
    }

    /**
     * Changes only the field; msgBody is not rebuilt, so it keeps the id given to the constructor.
     */
    public void setMoneyId(String moneyId) {
        this.moneyId = moneyId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public String digest(Message message) {
        // The preview uses the remark, not the id or delay. A null remark leaves only the
        // bracketed tag.
        return "[红包]" + (remark == null ? "" : remark);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Read back in exactly this order by the Parcel constructor; adding a field means
        // appending it on both sides.
        dest.writeString(this.moneyId);
        dest.writeString(this.remark);
        dest.writeString(this.delayTime);
    }

    protected RedPacketMessageContent(Parcel in) {
        super(in);
        this.moneyId = in.readString();
        this.remark = in.readString();
        this.delayTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RedPacketMessageContent> CREATOR = new Parcelable.Creator<RedPacketMessageContent>() {
        @Override
        public RedPacketMessageContent createFromParcel(Parcel source) {
            return new RedPacketMessageContent(source);
        }

        @Override
        public RedPacketMessageContent[] newArray(int size) {
            return new RedPacketMessageContent[size];
        }
    };
}
