/*
 * Records who renamed a group and, when known, the new name, and renders the notice from one of
 * two string resources. formatNotification chooses the form by looking at the name field. The
 * parcel methods add operator and then name after the superclass data, and the Parcel constructor
 * must read them back in that same order.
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
 * Content type 316: the operator renamed the group. Without a new name only the operator is named.
 */
@ContentTag(type = MessageContentType.ContentType_CHANGE_GROUP_NAME, flag = PersistFlag.Persist)
public class ChangeGroupNameNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    public String name;

    public ChangeGroupNameNotificationContent() {
    }

    /**
     * Leaves name null, so formatNotification falls back to the operator-only text.
     */
    public ChangeGroupNameNotificationContent(String operator) {
        this.operator = operator;
    }

    public ChangeGroupNameNotificationContent(String operator, String name) {
        this.operator = operator;
        this.name = name;
    }

    @Override
    public String formatNotification(Message message) {
        // A null or empty name, for example from the one-argument constructor, gives the text that
        // names only the operator. Any other name, even one made of blanks, goes into the longer
        // text as the second argument.
        if (name == null || name.isEmpty()) {
            return MainApp.getContext().getString(R.string.sb_change_group_name, operator);
        }
        return MainApp.getContext().getString(R.string.sb_change_group_name_to, operator, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        // Order matters: operator first, then name, matching the two reads in the Parcel
        // constructor.
        dest.writeString(this.name);
    }

    protected ChangeGroupNameNotificationContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds instances from a Parcel through the protected constructor, as Parcelable
     * requires.
     */
    public static final Parcelable.Creator<ChangeGroupNameNotificationContent> CREATOR = new Parcelable.Creator<ChangeGroupNameNotificationContent>() {
        @Override
        public ChangeGroupNameNotificationContent createFromParcel(Parcel source) {
            return new ChangeGroupNameNotificationContent(source);
        }

        @Override
        public ChangeGroupNameNotificationContent[] newArray(int size) {
            return new ChangeGroupNameNotificationContent[size];
        }
    };
}
