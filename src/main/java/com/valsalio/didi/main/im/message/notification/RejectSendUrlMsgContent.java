/*
 * Holds an operator and a type code for a group notice about the link-sending restriction, and
 * formats them as localised text. The fields are set through the two-argument constructor or read
 * back from a Parcel after the parent's state, operator before type. The type value alone chooses
 * between the two format strings.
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

@ContentTag(type = MessageContentType.ContentType_Message_REJECT_URL, flag = PersistFlag.Persist)
public class RejectSendUrlMsgContent extends GroupNotificationMessageContent {
    private String operator;
    private int type;

    public RejectSendUrlMsgContent() {
    }

    /**
     * The given uid is stored as operator, and type is kept without validation.
     */
    public RejectSendUrlMsgContent(String uid, int type) {
        this.operator = uid;
        this.type = type;
    }

    @Override
    public String formatNotification(Message message) {
        StringBuilder sb = new StringBuilder();
        // A type of 0 gives the turn-on link string and any other value gives turn-off, so a
        // negative type also reads as turn-off. operator is the format argument.
        if (type == 0) {
            sb.append(MainApp.getContext().getString(R.string.sb_turn_on_forbidden_send_url, operator));
        } else {
            sb.append(MainApp.getContext().getString(R.string.sb_turn_off_forbidden_send_url, operator));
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
     * The reads follow the write order exactly, so a field added to writeToParcel must be read
     * back at the same position here.
     */
    public RejectSendUrlMsgContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.type = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static creator Android uses to recreate instances from a Parcel; it delegates to the
     * constructor above.
     */
    public static final Parcelable.Creator<RejectSendUrlMsgContent> CREATOR = new Parcelable.Creator<RejectSendUrlMsgContent>() {
        @Override
        public RejectSendUrlMsgContent createFromParcel(Parcel source) {
            return new RejectSendUrlMsgContent(source);
        }

        @Override
        public RejectSendUrlMsgContent[] newArray(int size) {
            return new RejectSendUrlMsgContent[size];
        }
    };
}
