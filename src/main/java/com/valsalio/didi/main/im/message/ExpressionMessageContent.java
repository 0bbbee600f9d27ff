/*
 * Models an expression (image sticker) chat message as media content. Each constructor fills the
 * inherited local, thumbnail and origin paths, serialises a JSON body with Gson into msgBody, and
 * marks the media type as IMAGE. The message can be built from a local file path, from an upload
 * result, or from a received message body. The setMsgBody overloads later refresh the two URLs and
 * the JSON together. Parcel support appends this class's fields after the superclass's, so the
 * Parcel constructor must read them in the order writeToParcel writes them.
 */
package com.valsalio.didi.main.im.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * @desc 表情
 */
@ContentTag(type = MessageContentType.ContentType_Expression, flag = PersistFlag.Persist_And_Count)
public class ExpressionMessageContent extends MediaMessageContent {

    /**
     * When these bytes are set, getThumbnail decodes them on every call. In the code here, only
     * the Parcel constructor fills them.
     */
    private byte[] thumbnailBytes; //叠加图二进制数据
    private Bitmap thumbnail; //叠加图
    public double imageWidth;//叠加图宽
    public double imageHeight;//叠加图高
    private String thumbPara;
    /** The picked file when a local image was sent as the expression (as ImageMessageContent keeps it). */
    public String localOriginalPath;

    public ExpressionMessageContent() {
    }

    /**
     * The one path becomes localPath, thumbUrl and localOriginalPath. The JSON body carries only
     * the local URL, so it holds no remote ids or dimensions.
     */
    public ExpressionMessageContent(String path) {
        this.localPath = path;
        MediaMsgBean mediaMsgBean = new MediaMsgBean();
        mediaMsgBean.setLocalUrl(localPath);
        this.msgBody = new Gson().toJson(mediaMsgBean);
        this.mediaType = MessageContentMediaType.IMAGE;
        thumbUrl = path;
        this.localOriginalPath = path;
    }

    /**
     * thumbUrl is also written into the JSON as the condensed media id, so the field and the body
     * agree. localOriginalPath stays null on this path.
     */
    public ExpressionMessageContent(UploadMedia media) {
        this.localPath = media.getLocalUrl();
        this.thumbUrl = media.getThumbUrl();
        this.originUrl = media.getFileUrl();
        MediaMsgBean mediaMsgBean = new MediaMsgBean();
        mediaMsgBean.setMediaCondenseId(thumbUrl);
        mediaMsgBean.setMediaId(media.getMediaId());
        mediaMsgBean.setMediaminId(media.getMediaminId());
        mediaMsgBean.setWidth(media.getFileWidth());
        mediaMsgBean.setHeight(media.getFileHeight());
        mediaMsgBean.setFsize(media.getFileSize());
        mediaMsgBean.setFormat(media.getContentType());
        this.msgBody = new Gson().toJson(mediaMsgBean);
        this.mediaType = MessageContentMediaType.IMAGE;
    }

    /**
     * The whole received body is re-serialised, so msgBody mirrors what arrived. localPath comes
     * from the body's local image path, which may be absent.
     */
    public ExpressionMessageContent(MessageResponse.MsgBodyBean body) {
        this.thumbUrl = body.getMediaCondenseId();
        this.originUrl = body.getMediaId();
        this.msgBody = new Gson().toJson(body);
        this.mediaType = MessageContentMediaType.IMAGE;
        this.localPath = body.getLocalImagePath();
    }

    /**
     * Both overloads keep thumbUrl and originUrl in step with the new JSON body. They leave
     * mediaType and localPath as they were.
     */
    public void setMsgBody(MessageResponse.MsgBodyBean msgBody) {
        this.thumbUrl = msgBody.getMediaCondenseId();
        this.originUrl = msgBody.getMediaId();
        this.msgBody = new Gson().toJson(msgBody);
    }

    public void setMsgBody(MediaMsgBean msgBody) {
        this.thumbUrl = msgBody.getMediaCondenseId();
        this.originUrl = msgBody.getMediaId();
        this.msgBody = new Gson().toJson(msgBody);
    }

    /**
     * If bytes are present, they are decoded anew and replace the cached Bitmap. decodeByteArray
     * yields null for undecodable data. Without bytes, the cached value is returned, which may be
     * null.
     */
    public Bitmap getThumbnail() {
        if (thumbnailBytes != null) {
            thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
        }
        return thumbnail;
    }

    @Override
    public String digest(Message message) {
        // Ignores the message and returns one fixed localized label for every expression.
        return MainApp.getContext().getString(R.string.animation_expression);
    }

    @Override
    public String getFileName() {
        return "";
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public String getThumbPara() {
        return thumbPara;
    }

    public void setThumbPara(String thumbPara) {
        this.thumbPara = thumbPara;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The Bitmap itself is not
     * parcelled; getThumbnail rebuilds it from the bytes.
     */
    protected ExpressionMessageContent(Parcel in) {
        super(in);
        this.thumbnailBytes = in.createByteArray();
        this.imageWidth = in.readDouble();
        this.imageHeight = in.readDouble();
        this.thumbPara = in.readString();
        this.localOriginalPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(this.thumbnailBytes);
        dest.writeDouble(this.imageWidth);
        dest.writeDouble(this.imageHeight);
        dest.writeString(this.thumbPara);
        dest.writeString(this.localOriginalPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ExpressionMessageContent> CREATOR = new Parcelable.Creator<ExpressionMessageContent>() {
        @Override
        public ExpressionMessageContent createFromParcel(Parcel source) {
            return new ExpressionMessageContent(source);
        }

        @Override
        public ExpressionMessageContent[] newArray(int size) {
            return new ExpressionMessageContent[size];
        }
    };
}
