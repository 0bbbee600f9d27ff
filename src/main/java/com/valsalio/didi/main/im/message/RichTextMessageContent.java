/*
 * Holds a link card as five strings given to the constructor (title, link type, image URL, target
 * URL, source) plus cardType, which only its setter or a Parcel fills. The constructor mirrors the
 * five values into a MessageResponse.MsgBodyBean and stores Gson's JSON of it in msgBody. cardType
 * never reaches that JSON, so after a Parcel round trip it survives, but it is absent from
 * msgBody. digest previews the title. writeToParcel and the Parcel constructor move the superclass
 * state and then all six strings in one fixed order.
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

/**
 * Type 14, a link card (article, post or web page): title, link type, image, URL and source.
 */
@ContentTag(type = MessageContentType.ContentType_ARTICLE, flag = PersistFlag.Persist_And_Count)
public class RichTextMessageContent extends MessageContent {
    private String title;
    /**
     * Set only by the constructor or the Parcel constructor, since it has no setter; read through
     * getLinkType.
     */
    private String type;
    private String imgUrl;
    private String url;
    private String source;
    /** "1" when the link is a shared post (opened in the post's page), else a web link. */
    private String cardType;

    public RichTextMessageContent() {
    }

    public RichTextMessageContent(String title, String type, String imgUrl, String url, String source) {
        this.title = title;
        this.type = type;
        this.imgUrl = imgUrl;
        this.url = url;
        this.source = source;
        // cardType is not copied into the bean, so msgBody built here never carries it, even if
        // setCardType is called later.
        MessageResponse.MsgBodyBean body = new MessageResponse.MsgBodyBean();
        body.setTitle(title);
        body.setType(type);
        body.setImgUrl(imgUrl);
        body.setUrl(url);
        body.setSource(source);
        this.msgBody = new Gson().toJson(body);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like the other setters here, this changes the field alone and leaves msgBody as built.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Named getLinkType because getType() is the content type of every message.
     */
    public String getLinkType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String digest(Message message) {
        // A null title gives just the bracketed tag; the URL and source are not part of the
        // preview.
        return "[链接]" + (title == null ? "" : title);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Six strings follow the superclass data. The Parcel constructor reads them in this same
        // order, so a new field must be appended at the same position in both.
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.imgUrl);
        dest.writeString(this.url);
        dest.writeString(this.source);
        // cardType goes last, and is the only value that reaches another process solely through
        // the Parcel and not through msgBody.
        dest.writeString(this.cardType);
    }

    protected RichTextMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
        this.type = in.readString();
        this.imgUrl = in.readString();
        this.url = in.readString();
        this.source = in.readString();
        this.cardType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RichTextMessageContent> CREATOR = new Parcelable.Creator<RichTextMessageContent>() {
        @Override
        public RichTextMessageContent createFromParcel(Parcel source) {
            return new RichTextMessageContent(source);
        }

        @Override
        public RichTextMessageContent[] newArray(int size) {
            return new RichTextMessageContent[size];
        }
    };
}
