/*
 * Announces that a user took over a group role by appending a fixed suffix to the stored name.
 * Unlike the removal notification, it reads the group type from the message's referenced body
 * rather than from the conversation.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;

@ContentTag(type = MessageContentType.TRANFER_GROUP, flag = PersistFlag.Persist)
public class TransGroupAuthNotificationContent extends GroupNotificationMessageContent {

    public TransGroupAuthNotificationContent() {
    }

    /**
     * Java runs the empty-string initializer for invitor after super(in) and before this
     * assignment, so the parcel value always replaces the default.
     */
    protected TransGroupAuthNotificationContent(Parcel in) {
        super(in);
        invitor = in.readString();
    }

    public static final Parcelable.Creator<TransGroupAuthNotificationContent> CREATOR = new Parcelable.Creator<TransGroupAuthNotificationContent>() {
        @Override
        public TransGroupAuthNotificationContent createFromParcel(Parcel in) {
            return new TransGroupAuthNotificationContent(in);
        }

        @Override
        public TransGroupAuthNotificationContent[] newArray(int size) {
            return new TransGroupAuthNotificationContent[size];
        }
    };

    public String invitor = "";

    public TransGroupAuthNotificationContent(String invitor) {
        this.invitor = invitor;
    }

    @Override
    public String formatNotification(Message message) {
        // Requires message.response and its referenced body to be non-null. A group type of 1
        // selects the first suffix, and any other value selects the second.
        if(message.response.getRefMsgBody().getGroupType()==1){
            return invitor+" 成为新的群主";
        }else{
            return invitor+" 成为新的管理员";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Adds only invitor after the superclass data, and it is the single field the Parcel
        // constructor reads back.
        dest.writeString(invitor);
    }


}
