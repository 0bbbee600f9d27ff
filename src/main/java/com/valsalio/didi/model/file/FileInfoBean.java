package com.valsalio.didi.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A file the user picks in the chat's file picker: where it is, its name (without the 36-character file code a
 * downloaded chat file carries in front), that code, its size in bytes, when it was changed and whether it is
 * ticked in the list.
 */
public class FileInfoBean implements Parcelable, Serializable {
    private String filePath;
    private String fileName;
    private String fileNo;
    private int size;
    private long time;
    private boolean selected;

    public FileInfoBean() {
    }

    protected FileInfoBean(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        fileNo = in.readString();
        size = in.readInt();
        time = in.readLong();
        selected = in.readByte() != 0;
    }

    public static final Creator<FileInfoBean> CREATOR = new Creator<FileInfoBean>() {
        @Override
        public FileInfoBean createFromParcel(Parcel in) {
            return new FileInfoBean(in);
        }

        @Override
        public FileInfoBean[] newArray(int size) {
            return new FileInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(fileNo);
        dest.writeInt(size);
        dest.writeLong(time);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
