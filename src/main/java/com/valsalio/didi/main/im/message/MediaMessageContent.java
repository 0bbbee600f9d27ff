package com.valsalio.didi.main.im.message;

import android.os.Parcel;

import com.valsalio.didi.model.MessageContent;

/**
 * Base of the contents that carry a file (image, voice, video, file, expression): the local path,
 * the remote URL, the thumbnail and original URLs, and the media kind.
 */
public abstract class MediaMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;
    public String thumbUrl;
    public String originUrl;
    public MessageContentMediaType mediaType;

    public MediaMessageContent() {
    }

    /**
     * Written after the superclass fields in the order localPath, remoteUrl, thumbUrl, originUrl,
     * mediaType (ordinal, -1 for none); subclasses append after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.localPath);
        dest.writeString(this.remoteUrl);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.originUrl);
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
    }

    protected MediaMessageContent(Parcel in) {
        super(in);
        this.localPath = in.readString();
        this.remoteUrl = in.readString();
        this.thumbUrl = in.readString();
        this.originUrl = in.readString();
        int tmpMediaType = in.readInt();
        this.mediaType = tmpMediaType == -1 ? null : MessageContentMediaType.values()[tmpMediaType];
    }
}
