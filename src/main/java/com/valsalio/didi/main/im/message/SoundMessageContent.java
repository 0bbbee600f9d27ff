/*
 * Describes a voice message on top of MediaMessageContent; each constructor with arguments sets
 * mediaType to VOICE. It can start from a local recording path alone, from an uploaded file whose
 * details are copied into a MediaMsgBean for msgBody, or from a received MsgBodyBean whose file id
 * becomes remoteUrl. duration is the one extra value sent through a Parcel, after the superclass
 * state.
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

@ContentTag(type = MessageContentType.ContentType_Voice, flag = PersistFlag.Persist_And_Count)
public class SoundMessageContent extends MediaMessageContent {
    private int duration;

    public SoundMessageContent() {
    }

    public SoundMessageContent(String audioPath) {
        // Only localPath and mediaType are set; msgBody and duration keep their defaults.
        this.localPath = audioPath;

        mediaType = MessageContentMediaType.VOICE;
    }

    public SoundMessageContent(UploadMedia uploadMedia) {
        this.localPath = uploadMedia.getLocalUrl();
        this.thumbUrl = uploadMedia.getThumbUrl();
        this.originUrl = uploadMedia.getFileUrl();

        MediaMsgBean msgBody = new MediaMsgBean();
        // The upload's file URL serves both as originUrl and as the body's file id. The duration
        // goes only into the JSON body, not into the duration field.
        msgBody.setFileId(uploadMedia.getFileUrl());
        msgBody.setFileNo(uploadMedia.getFileNo());
        msgBody.setDur(uploadMedia.getDuration());
        msgBody.setFsize(uploadMedia.getFileSize());
        msgBody.setFormat(uploadMedia.getContentType());
        msgBody.setLocalUrl(uploadMedia.getLocalUrl());
        this.msgBody = new Gson().toJson(msgBody);

        mediaType = MessageContentMediaType.VOICE;

    }

    public SoundMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        this.remoteUrl = msgBodyBean.getFileId();
        // Unlike the upload constructor, this one fills the duration field from the body's dur
        // value.
        this.setDuration(msgBodyBean.getDur());
        this.msgBody = new Gson().toJson(msgBodyBean);
        mediaType = MessageContentMediaType.VOICE;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // Fixed bracketed label from the voice string resource; the message argument is not read.
        return "[" + MainApp.getContext().getString(R.string.voice) + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state, and the Parcel constructor reads it in that same
        // position.
        dest.writeInt(this.duration);
    }

    protected SoundMessageContent(Parcel in) {
        super(in);
        this.duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SoundMessageContent> CREATOR = new Parcelable.Creator<SoundMessageContent>() {
        @Override
        public SoundMessageContent createFromParcel(Parcel source) {
            return new SoundMessageContent(source);
        }

        @Override
        public SoundMessageContent[] newArray(int size) {
            return new SoundMessageContent[size];
        }
    };
}
