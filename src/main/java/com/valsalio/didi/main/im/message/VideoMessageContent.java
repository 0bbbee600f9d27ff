/*
 * Describes a video message on top of MediaMessageContent, with mediaType VIDEO. From a local path
 * it makes a thumbnail bitmap directly from the file. From a MediaMsgBean (setting localPath) or a
 * received MsgBodyBean (setting remoteUrl) it takes a thumbnail URL from the first-frame data and
 * stores the bean as Gson JSON in msgBody. getThumbnail prefers thumbnailBytes, decoding them into
 * thumbnail, and both the bitmap and the bytes cross a Parcel after the superclass state.
 */
package com.valsalio.didi.main.im.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.MediaMsgBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

import java.io.File;

@ContentTag(type = MessageContentType.ContentType_Video, flag = PersistFlag.Persist_And_Count)
public class VideoMessageContent extends MediaMessageContent {
    private Bitmap thumbnail;
    /**
     * In this class it is set only when reading from a Parcel. When present, it takes precedence
     * over the thumbnail field in getThumbnail.
     */
    private byte[] thumbnailBytes;

    public VideoMessageContent() {
    }

    public VideoMessageContent(String videoPath) {
        this.localPath = videoPath;

        // createVideoThumbnail may return null if no frame can be read. MICRO_KIND yields a small
        // frame, which extractThumbnail fits to 320 by 240 and frees the intermediate bitmap
        // through OPTIONS_RECYCLE_INPUT.
        this.thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        this.thumbnail = ThumbnailUtils.extractThumbnail(this.thumbnail, 320, 240, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        mediaType = MessageContentMediaType.VIDEO;
    }

    public VideoMessageContent(MediaMsgBean mediaMsgBean) {
        this.localPath = mediaMsgBean.getLocalUrl();
        MediaMsgBean.FirstFrameBean firstFrame = mediaMsgBean.getFirstFrame();
        // The condensed id is preferred as thumbUrl and the plain media id is the fallback; with
        // no first frame, thumbUrl stays unset.
        if (firstFrame != null && !TextUtils.isEmpty(firstFrame.getMediaCondenseId()))
            this.thumbUrl = firstFrame.getMediaCondenseId();
        else {
            if (firstFrame != null)
                this.thumbUrl = firstFrame.getMediaId();
        }
        this.msgBody = new Gson().toJson(mediaMsgBean);
        String str = this.localPath != null ? this.localPath : mediaMsgBean.getFileId();
        mediaType = MessageContentMediaType.VIDEO;
    }

    public VideoMessageContent(MessageResponse.MsgBodyBean msgBodyBean, Boolean isCanSend) {
        this.remoteUrl = msgBodyBean.getFileId();
        MessageResponse.MsgBodyBean.FirstFrameBean firstFrame = msgBodyBean.getFirstFrame();
        if (firstFrame != null && !TextUtils.isEmpty(firstFrame.getMediaCondenseId()))
            this.thumbUrl = firstFrame.getMediaCondenseId();
        else {
            if (firstFrame != null)
                this.thumbUrl = firstFrame.getMediaId();
        }
        try {
            // A null local URL makes new File throw, and the empty catch absorbs it.
            File file = new File(msgBodyBean.getLocalUrl());
            if (file.exists() && !TextUtils.isEmpty(msgBodyBean.getLocalUrl()))
                isCanSend = true;
        } catch (Exception e) {
        }
        mediaType = MessageContentMediaType.VIDEO;
        // msgBody keeps the whole received bean, including its local URL and first-frame data.
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    public Bitmap getThumbnail() {
        if (thumbnailBytes != null) {
            // Decodes again on every call while bytes are present, so each call pays for a full
            // decode and replaces the cached bitmap.
            thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
        }
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        return "[" + MainApp.getContext().getString(R.string.video) + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The bitmap is parcelled whole, then the byte array. The reader takes them in that order,
        // and createByteArray returns null when a null array was written.
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeByteArray(this.thumbnailBytes);
    }

    protected VideoMessageContent(Parcel in) {
        super(in);
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        this.thumbnailBytes = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoMessageContent> CREATOR = new Parcelable.Creator<VideoMessageContent>() {
        @Override
        public VideoMessageContent createFromParcel(Parcel source) {
            return new VideoMessageContent(source);
        }

        @Override
        public VideoMessageContent[] newArray(int size) {
            return new VideoMessageContent[size];
        }
    };
}
