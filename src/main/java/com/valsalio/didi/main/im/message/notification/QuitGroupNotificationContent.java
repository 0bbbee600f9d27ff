/*
 * Turns the operator value of a group-quit event into a localised notice. formatNotification picks
 * one of two format strings by the conversation's group type and inserts operator into it. The
 * operator string is added to the parcel after the parent's state and read back last.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;

@ContentTag(type = MessageContentType.ContentType_QUIT_GROUP, flag = PersistFlag.Persist)
public class QuitGroupNotificationContent extends GroupNotificationMessageContent {

    public String operator;

    public QuitGroupNotificationContent() {
    }

    /**
     * operator is the only value inserted into the text; the message is used only to reach its
     * conversation.
     */
    public QuitGroupNotificationContent(String operator) {
        this.operator = operator;
    }

    @Override
    public String formatNotification(Message message) {

        Log.d("退群同通知：","operator："+operator);

        Log.d("退群同通知："," message.sender："+message.sender);
        StringBuilder sb = new StringBuilder();
        // groupType 1 selects sb_quit_group. Any other value, 0 for example, selects
        // sb_quit_group1, and both use operator as their single format argument.
        if(message.conversation.groupType == 1){
            sb.append(MainApp.getContext().getString(R.string.sb_quit_group,operator));
        }else {
            sb.append(MainApp.getContext().getString(R.string.sb_quit_group1,operator));
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's state, so the Parcel constructor has to read it last to keep
        // the positions aligned.
        dest.writeString(this.operator);
    }

    protected QuitGroupNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
    }

    public static final Parcelable.Creator<QuitGroupNotificationContent> CREATOR = new Parcelable.Creator<QuitGroupNotificationContent>() {
        @Override
        public QuitGroupNotificationContent createFromParcel(Parcel source) {
            return new QuitGroupNotificationContent(source);
        }

        @Override
        public QuitGroupNotificationContent[] newArray(int size) {
            return new QuitGroupNotificationContent[size];
        }
    };
}
