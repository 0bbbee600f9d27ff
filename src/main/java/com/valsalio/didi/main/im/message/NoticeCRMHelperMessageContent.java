/*
 * Message content for content type 55 whose payload lives only in the inherited refMsgBody, which
 * the bean constructor fills by serializing a MessageResponse.RefMsgBodyBean with Gson. digest
 * reads title and subtitle back from the received message's response, not from this object.
 * Parcelling adds nothing beyond the base class, so a parcelled copy carries only inherited state.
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

@ContentTag(flag = PersistFlag.Persist_And_Count,
        type = 55)
public class NoticeCRMHelperMessageContent extends MessageContent {

    public NoticeCRMHelperMessageContent() {
    }

    public NoticeCRMHelperMessageContent(MessageResponse.RefMsgBodyBean refMsgBodyBean) {
        refMsgBody = new Gson().toJson(refMsgBodyBean);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        try {
            // Builds the preview as the bracketed title followed by the subtitle, e.g. title
            // "Visit" and subtitle "due today" give "[Visit]due today". A null response or body
            // throws and is caught, giving an empty string.
            return "[" + message.response.getRefMsgBody().getTitle() + "]" + message.response.getRefMsgBody().getSubTitle();
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    protected NoticeCRMHelperMessageContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NoticeCRMHelperMessageContent> CREATOR = new Parcelable.Creator<NoticeCRMHelperMessageContent>() {
        @Override
        public NoticeCRMHelperMessageContent createFromParcel(Parcel source) {
            return new NoticeCRMHelperMessageContent(source);
        }

        @Override
        public NoticeCRMHelperMessageContent[] newArray(int size) {
            return new NoticeCRMHelperMessageContent[size];
        }
    };

}
