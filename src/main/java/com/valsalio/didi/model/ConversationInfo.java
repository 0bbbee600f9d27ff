/*
 * Wraps a Conversation with the state shown in a conversation list: last message, timestamps,
 * draft, unread count, flags and two String lists. It is Parcelable, with writeToParcel and the
 * Parcel constructor handling every field in one shared order. equals and hashCode reuse
 * Conversation's static null-safe helpers over the same eight fields. compareTo puts pinned items
 * first, then orders by the later of message time and draft time.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo implements Parcelable, Comparable {

    public Conversation conversation;
    public Message lastMessage;
    public long timestamp;
    public String draft;
    /**
     * Starts non-null, but the Parcel constructor replaces it with whatever was written, which may
     * be null.
     */
    public UnreadCount unreadCount = new UnreadCount();
    public boolean isTop;
    public boolean isSilent;
    public boolean isDelete;
    public boolean isUsedContract;
    public int appoint;
    public List<String> aitList = new ArrayList<>();
    public String uniqueCode;
    public long read;
    public int isSubscribe;
    public long draftTime;
    public String draftText;
    public int isAtAll;
    public List<String> draftAits = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    protected ConversationInfo(Parcel in) {
        this.conversation = in.readParcelable(Conversation.class.getClassLoader());
        this.lastMessage = in.readParcelable(Message.class.getClassLoader());
        this.timestamp = in.readLong();
        this.draft = in.readString();
        this.unreadCount = in.readParcelable(UnreadCount.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        this.isTop = in.readByte() != 0;
        this.isSilent = in.readByte() != 0;
        this.isDelete = in.readByte() != 0;
        this.isUsedContract = in.readByte() != 0;
        this.appoint = in.readInt();
        this.uniqueCode = in.readString();
        this.read = in.readLong();
        this.isSubscribe = in.readInt();
        this.draftTime = in.readLong();
        this.draftText = in.readString();
        // readList appends to the list it is given, so a fresh list is created first; items come
        // back in the order written.
        this.aitList = new ArrayList<>();
        in.readList(this.aitList, String.class.getClassLoader());
        this.isAtAll = in.readInt();
        this.draftAits = new ArrayList<>();
        in.readList(this.draftAits, String.class.getClassLoader());
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel source) {
            return new ConversationInfo(source);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };

    public ConversationInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.conversation, flags);
        dest.writeParcelable(this.lastMessage, flags);
        dest.writeLong(this.timestamp);
        dest.writeString(this.draft);
        dest.writeParcelable(this.unreadCount, flags);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSilent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUsedContract ? (byte) 1 : (byte) 0);
        dest.writeInt(this.appoint);
        dest.writeString(this.uniqueCode);
        dest.writeLong(this.read);
        dest.writeInt(this.isSubscribe);
        dest.writeLong(this.draftTime);
        dest.writeString(this.draftText);
        dest.writeList(this.aitList);
        dest.writeInt(this.isAtAll);
        dest.writeList(this.draftAits);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationInfo that = (ConversationInfo) o;
        // isDelete, appoint, uniqueCode, read, the draft time and text, and both String lists are
        // not compared, and conversation is compared through its own equals, that is by line and
        // targetId.
        return timestamp == that.timestamp
                && isTop == that.isTop
                && isSilent == that.isSilent
                && isUsedContract == that.isUsedContract
                && Conversation.equals(conversation, that.conversation)
                && Conversation.equals(lastMessage, that.lastMessage)
                && Conversation.equals(draft, that.draft)
                && Conversation.equals(unreadCount, that.unreadCount);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, with primitives boxed, so equal objects hash
        // alike.
        return Conversation.hashCode(conversation, lastMessage, timestamp, draft, unreadCount, isTop, isSilent, isUsedContract);
    }

    // Pinned conversations first; otherwise the newer of message and draft time comes first.
    @Override
    public int compareTo(Object o) {
        if (!(o instanceof ConversationInfo)) {
            // Any other type of argument sorts this object first.
            return -1;
        }

        ConversationInfo info = (ConversationInfo) o;
        try {
            // Both sides pinned, or both unpinned: fall through to comparing effective times.
            if (this.isTop && info.isTop
                    ||
                    (!this.isTop && !info.isTop)
                    ) {

                Long iMsgTime = info.timestamp;
                // A draft newer than the last message becomes the effective time: timestamp 100
                // with draftTime 150 gives 150, while draftTime 0 keeps 100.
                long infoTime = info.draftTime - info.timestamp;
                if (infoTime > 0) {
                    iMsgTime = info.draftTime;
                }
                Long myMsgTime = this.timestamp;
                long meTime = this.draftTime - this.timestamp;
                if (meTime > 0) {
                    myMsgTime = this.draftTime;
                }

                // With this at 150 and the other at 120 the difference is 30, so this sorts before
                // the other.
                long calculatingTime = myMsgTime - iMsgTime;
                // The larger effective time sorts first. Equal times give 0.
                return calculatingTime > 0 ? -1 : (calculatingTime < 0 ? 1 : 0);
            } else if (this.isTop) {
                return -1;

            } else {
                return 1;
            }
        } catch (Exception e) {

            // Logs the timestamp difference under an empty tag, then falls through to the final
            // return.
            Log.e("", "compare: " + (this.timestamp - info.timestamp), e);
        }

        // Reached only after an exception, in which case this object sorts after the other.
        return 1;

    }


}
