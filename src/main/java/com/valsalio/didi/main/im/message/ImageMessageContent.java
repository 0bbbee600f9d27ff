/*
 * Fills the media fields of MediaMessageContent for an image from three sources: a locally picked
 * path, an upload result, or a received body. Each source also serialises a body object to JSON
 * into msgBody and sets mediaType to IMAGE. The setMsgBody overloads later swap in the server's
 * URLs once they are known. Width, height and the original's local path are parcelled after the
 * MediaMessageContent fields, in the order the Parcel constructor reads them back.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.MediaMsgBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UploadMedia;
import com.google.gson.Gson;

/**
 * Type 2, an image message. thumbUrl is the condensed image, originUrl the full-size one, and
 * localOriginalPath the picked file when the original was sent.
 */
@ContentTag(type = MessageContentType.ContentType_Image, flag = PersistFlag.Persist_And_Count)
public class ImageMessageContent extends MediaMessageContent {
    /**
     * Set only by the path constructor; the upload and body constructors leave it null.
     */
    public String localOriginalPath;
    /**
     * Stays 0 with the path constructor, which has no size to read.
     */
    public int imageWidth;
    public int imageHeight;

    public ImageMessageContent() {
    }

    /**
     * A locally picked image: msgBody carries only the local URL, and thumbUrl points at the same
     * path until the upload replaces it.
     */
    public ImageMessageContent(String path) {
        // localPath, localOriginalPath and thumbUrl start as the same path, so the row can show
        // the picked file before any URL exists; originUrl stays null until setMsgBody.
        this.localPath = path;
        this.localOriginalPath = path;
        this.thumbUrl = path;
        MediaMsgBean mediaMsgBean = new MediaMsgBean();
        mediaMsgBean.setLocalUrl(path);
        this.msgBody = new Gson().toJson(mediaMsgBean);
        this.mediaType = MessageContentMediaType.IMAGE;
    }

    /**
     * An uploaded image: the thumbnail URL is sent as mediaCondenseId and the file URL as mediaId.
     */
    public ImageMessageContent(UploadMedia media) {
        this.localPath = media.getLocalUrl();
        this.thumbUrl = media.getThumbUrl();
        this.originUrl = media.getFileUrl();
        this.imageWidth = media.getFileWidth();
        this.imageHeight = media.getFileHeight();
        MediaMsgBean mediaMsgBean = new MediaMsgBean();
        // The condensed id is the thumbnail URL just stored in thumbUrl, while mediaId comes from
        // media.getMediaId(), not from the file URL kept in originUrl.
        mediaMsgBean.setMediaCondenseId(thumbUrl);
        mediaMsgBean.setMediaId(media.getMediaId());
        mediaMsgBean.setMediaminId(media.getMediaminId());
        mediaMsgBean.setWidth(media.getFileWidth());
        mediaMsgBean.setHeight(media.getFileHeight());
        mediaMsgBean.setFsize(media.getFileSize());
        mediaMsgBean.setFormat(media.getContentType());
        mediaMsgBean.setLocalUrl(media.getLocalUrl());
        this.msgBody = new Gson().toJson(mediaMsgBean);
        this.mediaType = MessageContentMediaType.IMAGE;
    }

    /**
     * A received body: the condensed id is the thumbnail and the media id the original.
     */
    public ImageMessageContent(MessageResponse.MsgBodyBean body) {
        this.thumbUrl = body.getMediaCondenseId();
        this.originUrl = body.getMediaId();
        this.imageWidth = body.getWidth();
        this.imageHeight = body.getHeight();
        this.localPath = body.getLocalImagePath();
        this.msgBody = new Gson().toJson(body);
        this.mediaType = MessageContentMediaType.IMAGE;
    }

    /**
     * Both overloads replace only thumbUrl, originUrl and msgBody.
     */
    public void setMsgBody(MessageResponse.MsgBodyBean msgBody) {
        // A null argument throws NullPointerException here, before any field has changed.
        this.thumbUrl = msgBody.getMediaCondenseId();
        this.originUrl = msgBody.getMediaId();
        this.msgBody = new Gson().toJson(msgBody);
    }

    public void setMsgBody(MediaMsgBean msgBody) {
        this.thumbUrl = msgBody.getMediaCondenseId();
        this.originUrl = msgBody.getMediaId();
        this.msgBody = new Gson().toJson(msgBody);
    }

    @Override
    public String digest(Message message) {
        // The label comes from string resources through the application context, so it follows the
        // app's language; the Message argument is not used.
        return "[" + MainApp.getContext().getString(R.string.picture) + "]";
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These three values follow MediaMessageContent's five; the Parcel constructor reads them
        // in the same order, so the two must change together.
        dest.writeString(this.localOriginalPath);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
    }

    protected ImageMessageContent(Parcel in) {
        super(in);
        this.localOriginalPath = in.readString();
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the content through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ImageMessageContent> CREATOR = new Parcelable.Creator<ImageMessageContent>() {
        @Override
        public ImageMessageContent createFromParcel(Parcel source) {
            return new ImageMessageContent(source);
        }

        @Override
        public ImageMessageContent[] newArray(int size) {
            return new ImageMessageContent[size];
        }
    };
}
