/*
 * Holds an operator and a type code for a group notice about the send-copy restriction, and
 * formats them into localised text. The two fields come from the two-argument constructor or from
 * a Parcel, where they follow the parent's state as operator then type. Only type decides which of
 * two format strings is used.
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

@ContentTag(type = MessageContentType.ContentType_Message_REJECT_COPY, flag = PersistFlag.Persist)
public class RejectSendCopyMsgContent extends GroupNotificationMessageContent {
    private String operator;
    private int type;

    public RejectSendCopyMsgContent() {
    }

    /**
     * uid is stored as operator, and type is kept as given with no range check.
     */
    public RejectSendCopyMsgContent(String uid, int type) {
        this.operator = uid;
        this.type = type;

    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // Type 0 picks the turn-on string and every other value picks turn-off, so type 2 also
        // reads as turn-off. operator fills the string's argument.
        if (type ==0) {
            sb.append(MainApp.getContext().getString(R.string.sb_turn_on_forbidden_send_copy, operator));
        } else {
            sb.append(MainApp.getContext().getString(R.string.sb_turn_off_forbidden_send_copy, operator));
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
     * The reads mirror writeToParcel, operator first and then type; reversing them would read the
     * int's bytes as a string.
     */
    public RejectSendCopyMsgContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.type = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so instances can be recreated from a Parcel through the constructor
     * above.
     */
    public static final Parcelable.Creator<RejectSendCopyMsgContent> CREATOR = new Parcelable.Creator<RejectSendCopyMsgContent>() {
        @Override
        public RejectSendCopyMsgContent createFromParcel(Parcel source) {
            return new RejectSendCopyMsgContent(source);
        }

        @Override
        public RejectSendCopyMsgContent[] newArray(int size) {
            return new RejectSendCopyMsgContent[size];
        }
    };
}
