/*
 * Renders the notice that an operator changed the group into a discussion group, using one string
 * resource with the operator's name as its argument. The operator is the only field. It travels
 * through a Parcel after the superclass data and is read back by the protected constructor that
 * CREATOR calls.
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
 * Content type 373: the operator turned the group into a discussion group.
 */
@ContentTag(type = MessageContentType.DISCUSSUON_GROUP_UPGRADE, flag = PersistFlag.Persist)
public class DiscussionGroupNotificationContent extends GroupNotificationMessageContent {
    public String operator;

    public DiscussionGroupNotificationContent() {
    }

    public DiscussionGroupNotificationContent(String operator) {
        this.operator = operator;
    }

    @Override
    public String formatNotification(Message message) {
        // Only the operator field feeds the text; the Message argument is ignored.
        return MainApp.getContext().getString(R.string.sb_set_discussion_group, operator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after super.writeToParcel so the superclass data comes first; the Parcel
        // constructor reads in the same order.
        dest.writeString(this.operator);
    }

    protected DiscussionGroupNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR required by Parcelable; it builds each instance through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DiscussionGroupNotificationContent> CREATOR = new Parcelable.Creator<DiscussionGroupNotificationContent>() {
        @Override
        public DiscussionGroupNotificationContent createFromParcel(Parcel source) {
            return new DiscussionGroupNotificationContent(source);
        }

        @Override
        public DiscussionGroupNotificationContent[] newArray(int size) {
            return new DiscussionGroupNotificationContent[size];
        }
    };
}
