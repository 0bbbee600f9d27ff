/*
 * Carries one preview item between screens as a Parcelable. The type, the four path strings and
 * the chat message are written in a fixed order and read back in that same order by the Parcel
 * constructor, so any new field must go in at the same point in both. The thumbnail bitmap is not
 * written, so an entry rebuilt from a parcel, like those MMPreviewActivity reads from its intent,
 * has a null thumbnail.
 */
package com.valsalio.didi.main.im.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.model.Message;

/**
 * One image or video shown in the media preview: type 0 is an image, 1 a video. Carries the
 * remote, thumbnail and local paths and, when it comes from a chat, the message it belongs to.
 */
public class MediaEntry implements Parcelable {
    private int type;
    private String mediaUrl;
    private String mediaLocalPath;
    private String thumbnailUrl;
    private String localOriginalPath;
    private Message message;
    /** The video's first frame when the chat already holds it (not parcelled). */
    private transient android.graphics.Bitmap thumbnail;

    public android.graphics.Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(android.graphics.Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Used when building an entry with setters: the fields start null and the type starts at 0,
     * which the preview shows as an image.
     */
    public MediaEntry() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalOriginalPath() {
        return localOriginalPath;
    }

    public void setLocalOriginalPath(String localOriginalPath) {
        this.localOriginalPath = localOriginalPath;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.mediaLocalPath);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.localOriginalPath);
        // writeParcelable writes the message's class name ahead of its fields; a null message goes
        // in as null and comes back as null.
        dest.writeParcelable(this.message, flags);
    }

    protected MediaEntry(Parcel in) {
        this.type = in.readInt();
        this.mediaUrl = in.readString();
        this.mediaLocalPath = in.readString();
        this.thumbnailUrl = in.readString();
        this.localOriginalPath = in.readString();
        // The Message class loader lets readParcelable find the message's class when the default
        // loader cannot.
        this.message = in.readParcelable(Message.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild entries, for example when an intent's
     * parcelable list extra is read.
     */
    public static final Creator<MediaEntry> CREATOR = new Creator<MediaEntry>() {
        @Override
        public MediaEntry createFromParcel(Parcel source) {
            return new MediaEntry(source);
        }

        @Override
        public MediaEntry[] newArray(int size) {
            return new MediaEntry[size];
        }
    };
}
