/*
 * Models a plain file chat message as media content, with a display name, byte size and file
 * number alongside the inherited paths. A local-path constructor reads the name and size from disk
 * but builds no JSON body. The upload and received-body constructors copy remote metadata and
 * store a Gson-serialised body in msgBody. Name, size and fileNo go through a Parcel after the
 * superclass's data, in the same order both ways.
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

import java.io.File;

/**
 * @desc 普通文件消息
 */
@ContentTag(type = MessageContentType.ContentType_File, flag = PersistFlag.Persist_And_Count)
public class FileMessageContent extends MediaMessageContent {
    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    /**
     * Only these three fields are parcelled by this class. remoteUrl and localPath rely on the
     * superclass for parcelling.
     */
    private String fileNo;
    private String name;
    private long size;

    public FileMessageContent() {
    }

    /**
     * The name is the text after the last '/'. For example, "/sdcard/docs/report.pdf" gives
     * "report.pdf". A path with no '/' makes lastIndexOf return -1, so the whole string is kept.
     * File.length() is 0 for a missing file, and msgBody is left unset.
     */
    public FileMessageContent(String localPath) {
        File file = new File(localPath);
        this.name = localPath.substring(localPath.lastIndexOf("/") + 1);
        this.size = file.length();
        this.localPath = localPath;
        this.mediaType = MessageContentMediaType.FILE;
    }

    /**
     * The file URL becomes both remoteUrl and the body's fileId. The file name is written under
     * two keys, fname and fileName, with the local path and disk-source flag also kept in the
     * body.
     */
    public FileMessageContent(UploadMedia media) {
        this.localPath = media.getLocalUrl();
        this.name = media.getFileName();
        this.size = media.getFileSize();
        this.fileNo = media.getFileNo();
        this.remoteUrl = media.getFileUrl();
        MediaMsgBean mediaMsgBean = new MediaMsgBean();
        mediaMsgBean.setFileId(media.getFileUrl()); // 文件id
        mediaMsgBean.setFname(media.getFileName()); // 文件名
        mediaMsgBean.setFileNo(media.getFileNo()); // 文件code
        mediaMsgBean.setFsize(media.getFileSize());//文件大小
        mediaMsgBean.setFormat(media.getContentType()); //文件存储类型

        mediaMsgBean.setFromDisk(media.getFromDisk()); // 文件来源
        mediaMsgBean.setFileName(media.getFileName()); // 文件名
        mediaMsgBean.setLocalUrl(media.getLocalUrl()); // 文件本地路径

        this.msgBody = new Gson().toJson(mediaMsgBean);
        this.mediaType = MessageContentMediaType.FILE;
    }

    /**
     * remoteUrl comes from the body's fileId. The full received body is re-serialised into
     * msgBody, and localPath is not set.
     */
    public FileMessageContent(MessageResponse.MsgBodyBean msgBean) {
        this.name = msgBean.getFname();
        this.size = msgBean.getFsize();
        this.fileNo = msgBean.getFileNo();
        this.remoteUrl = msgBean.getFileId();
        this.msgBody = new Gson().toJson(msgBean);
        this.mediaType = MessageContentMediaType.FILE;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String digest(Message message) {
        // The name is taken from the message's response body rather than from this object's name
        // field. message.response and its body must therefore be present.
        return "[" + MainApp.getContext().getString(R.string.file) + "]" + message.response.getMsgBody().getFileName();
    }

    @Override
    public String getFileName() {
        return getName();
    }

    /**
     * name must be read before size, and size before fileNo, as written.
     */
    protected FileMessageContent(Parcel in) {
        super(in);
        this.name = in.readString();
        this.size = in.readLong();
        this.fileNo = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, size, fileNo must match the Parcel constructor exactly.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.fileNo);
    }

    /**
     * 这里一定要是静态的
     */
    public static final Parcelable.Creator<FileMessageContent> CREATOR = new Parcelable.Creator<FileMessageContent>() {
        @Override
        public FileMessageContent createFromParcel(Parcel source) {
            return new FileMessageContent(source);
        }

        @Override
        public FileMessageContent[] newArray(int size) {
            return new FileMessageContent[size];
        }
    };
}
