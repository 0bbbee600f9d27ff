/*
 * Records a screenshot-related group event by an operator and renders it as one of three localized
 * lines, chosen by an int code. The operator and the code are appended to the parcel after the
 * superclass fields and read back in the same order.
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

@ContentTag(type = MessageContentType.ContentType_Screen_SHOTING, flag = PersistFlag.Persist)
public class ScreenShotMessageContent extends GroupNotificationMessageContent {
    protected String operator;
    private int type; //1开，0关，2终端截屏

    /**
     * Leaves type at 0 and operator null, so formatNotification falls through to the turn-off
     * text.
     */
    public ScreenShotMessageContent() {
    }

    public ScreenShotMessageContent( String operator, int type) {
        this.operator = operator;
        this.type = type;
    }

    @Override
    public String formatNotification(Message message) {

        // Only the codes 2 and 1 have their own resources. 0 and any other value, such as 5, fall
        // through to the turn-off text.
        if (type == 2) {
            return MainApp.getContext().getString(R.string.sb_screenshot_current_screen, operator);
        } else if (type == 1) {
            return MainApp.getContext().getString(R.string.sb_turn_on_screenshot, operator);
        } else {
            return MainApp.getContext().getString(R.string.sb_turn_off_screenshot, operator);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.operator);
        // Written as a plain int, so the Parcel constructor must read it with readInt directly
        // after operator.
        dest.writeInt(this.type);
    }

    /**
     * Reads mirror writeToParcel: superclass fields first, then operator, then type.
     */
    protected ScreenShotMessageContent(Parcel in) {
        super(in);
        this.operator = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ScreenShotMessageContent> CREATOR = new Parcelable.Creator<ScreenShotMessageContent>() {
        @Override
        public ScreenShotMessageContent createFromParcel(Parcel source) {
            return new ScreenShotMessageContent(source);
        }

        @Override
        public ScreenShotMessageContent[] newArray(int size) {
            return new ScreenShotMessageContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
