/*
 * Holds a plain text message plus an optional translation of it. The one-argument constructor
 * stores the text and builds msgBody as Gson's JSON of a TextMsgBean wrapping that text. The
 * translation flag and translated text are set separately and appear only in the fields and the
 * Parcel, never in msgBody. digest returns the raw text as the preview. Parceling writes the
 * superclass state, the text, the flag as a byte, and the translation, and the Parcel constructor
 * reads them in that order.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.TextMsgBean;
import com.google.gson.Gson;

/**
 * Type 1, a plain text message. msgBody is the text wrapped in a TextMsgBean as JSON; a
 * translation can be attached and shown under the text.
 */
@ContentTag(type = MessageContentType.ContentType_Text, flag = PersistFlag.Persist_And_Count)
public class TextMessageContent extends MessageContent {
    private String content;

    // 是否翻译
    private boolean isTranslation;
    // 翻译文本
    private String traslationText;

    public TextMessageContent() {
    }

    public TextMessageContent(String content) {
        this.content = content;
        // Wrapping the text in a TextMsgBean makes msgBody a JSON object rather than a bare JSON
        // string.
        this.msgBody = new Gson().toJson(new TextMsgBean(content));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTranslation() {
        return isTranslation;
    }

    /**
     * Sets only the flag; traslationText has its own setter, so a caller wanting both must call
     * both.
     */
    public void setTranslation(boolean translation) {
        isTranslation = translation;
    }

    public String getTraslationText() {
        return traslationText;
    }

    public void setTraslationText(String traslationText) {
        this.traslationText = traslationText;
    }

    @Override
    public String digest(Message message) {
        // Unlike the other contents, no bracketed tag is added, and a null content gives a null
        // preview.
        return content;
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        // Parcel has no boolean write here, so the flag travels as one byte. 1 means true, and the
        // read side treats any nonzero byte as true.
        dest.writeByte(this.isTranslation ? (byte) 1 : (byte) 0);
        // Read third by the Parcel constructor, after the text and the flag byte.
        dest.writeString(this.traslationText);
    }

    protected TextMessageContent(Parcel in) {
        super(in);
        this.content = in.readString();
        this.isTranslation = in.readByte() != 0;
        this.traslationText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TextMessageContent> CREATOR = new Parcelable.Creator<TextMessageContent>() {
        @Override
        public TextMessageContent createFromParcel(Parcel source) {
            return new TextMessageContent(source);
        }

        @Override
        public TextMessageContent[] newArray(int size) {
            return new TextMessageContent[size];
        }
    };
}
