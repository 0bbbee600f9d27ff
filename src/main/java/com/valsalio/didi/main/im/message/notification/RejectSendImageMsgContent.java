/*
 * Holds an operator and a type code for a group notice about the image-sending restriction, and
 * renders them as localised text. The values arrive through the two-argument constructor or are
 * restored from a Parcel. In the Parcel they sit after the parent's state in the order operator,
 * type. formatNotification reads only these two fields and ignores the message.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;

/**
 * IM images are prohibited
 */
@ContentTag(type = MessageContentType.ContentType_Message_REJECT_IMG, flag = PersistFlag.Persist)
public class RejectSendImageMsgContent extends GroupNotificationMessageContent {
    private String operator;
    private int type;

    public RejectSendImageMsgContent() {
    }

    /**
     * The caller's uid becomes operator; type is stored unchecked, and its value only matters as
     * zero or non-zero.
     */
    public RejectSendImageMsgContent(String uid, int type) {
        this.operator = uid;
        this.type = type;
    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // Zero selects the turn-on photo string and any non-zero value selects turn-off; for
        // example, type 1 yields the turn-off text with operator inserted.
        if (type == 0) {
            sb.append(MainApp.getContext().getString(R.string.sb_turn_on_forbidden_send_photo, operator));
        } else {
            sb.append(MainApp.getContext().getString(R.string.sb_turn_off_forbidden_send_photo, operator));
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        dest.writeInt(this.type);
    }

    /**
     * Field order here must stay identical to writeToParcel, or operator and type would be read
     * from each other's slots.
     */
    public RejectSendImageMsgContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.type = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static creator to rebuild instances; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<RejectSendImageMsgContent> CREATOR = new Parcelable.Creator<RejectSendImageMsgContent>() {
        @Override
        public RejectSendImageMsgContent createFromParcel(Parcel source) {
            return new RejectSendImageMsgContent(source);
        }

        @Override
        public RejectSendImageMsgContent[] newArray(int size) {
            return new RejectSendImageMsgContent[size];
        }
    };
}
