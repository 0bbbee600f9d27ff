/*
 * Holds the creator of a group and renders the group-created notice from a string resource, with
 * that name as its argument. The creator is the only field. It is written to the Parcel after the
 * superclass data and read back at the same position by the protected constructor that CREATOR
 * calls.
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
 * Content type 301: the creator made the group. An empty creator (no ref body) still gives the text.
 */
@ContentTag(type = MessageContentType.ContentType_CREATE_GROUP, flag = PersistFlag.Persist)
public class CreateGroupNotificationContent extends GroupNotificationMessageContent {
    public String creator;

    public CreateGroupNotificationContent() {
    }

    public CreateGroupNotificationContent(String creator) {
        this.creator = creator;
    }

    @Override
    public String formatNotification(Message message) {
        // The Message is not consulted; the text depends only on creator.
        return MainApp.getContext().getString(R.string.sb_create_group, creator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay paired with the read in the Parcel constructor; a new field has to be written
        // and read at the same point in both.
        dest.writeString(this.creator);
    }

    protected CreateGroupNotificationContent(Parcel in) {
        super(in);
        this.creator = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; each parcelled instance comes back through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CreateGroupNotificationContent> CREATOR = new Parcelable.Creator<CreateGroupNotificationContent>() {
        @Override
        public CreateGroupNotificationContent createFromParcel(Parcel source) {
            return new CreateGroupNotificationContent(source);
        }

        @Override
        public CreateGroupNotificationContent[] newArray(int size) {
            return new CreateGroupNotificationContent[size];
        }
    };
}
