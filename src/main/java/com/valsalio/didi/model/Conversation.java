/*
 * Identifies a chat conversation by type, target, line and target id, with display and origin data
 * attached, and passes between Android components as a Parcelable. equals and hashCode use only
 * line and targetId. The static null-safe equals and varargs hashCode helpers also serve
 * ConversationInfo. In the Parcel the type travels as its ordinal, with -1 for null, while from is
 * not parceled and comes back as "-1".
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {

    public enum ConversationType {
        Single(1),
        Group(2),
        ChatRoom(3),
        Channel(4),
        System(5);

        /**
         * These values start at 1 and differ from the ordinal used in the Parcel: Single is 1 here
         * but 0 in the Parcel.
         */
        private int value;
        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps only 2 to Group; every other value, including 1, 3, 4 and 5, gives Single.
         */
        static public ConversationType type(int value) {
            switch (value) {
                case 2:
                    return Group;
                default:
                    return Single;
            }
        }
    }

    public ConversationType type;
    /**
     * The defaults below apply under every constructor, including the Parcel one, before the
     * constructor body overwrites parceled fields.
     */
    public String target = "";
    public int line;
    public long targetId;
    public String targetIcon = "";
    public long fromId;
    public String people = "0";
    public int groupType = 1;
    public int userType = 0;
    /**
     * Not written to the Parcel, so a parceled copy has "-1" here.
     */
    public String from = "-1";

    protected Conversation(Parcel in) {
        int tmpType = in.readInt();
        // Looks the type up by ordinal, so a stored value outside 0 to 4 would throw
        // ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : ConversationType.values()[tmpType];
        this.target = in.readString();
        this.line = in.readInt();
        this.targetId = in.readLong();
        this.targetIcon = in.readString();
        this.fromId = in.readLong();
        this.people = in.readString();
        this.groupType = in.readInt();
        this.userType = in.readInt();
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public Conversation() {

    }

    public Conversation(ConversationType type, String target) {
        this.type = type;
        this.target = target;
        this.line = 0;
    }

    public Conversation(ConversationType type, String target, long targetId, long fromId, String targetIcon, String people) {
        this.type = type;
        this.target = target;
        this.line = 0;
        this.targetId = targetId;
        this.targetIcon = targetIcon;
        this.fromId = fromId;
        this.people = people;
    }

    public Conversation(ConversationType type, String target, long targetId, String targetIcon) {
        this.type = type;
        this.target = target;
        this.line = 0;
        this.targetId = targetId;
        this.targetIcon = targetIcon;
    }

    public Conversation(ConversationType type, String target, long targetId, String targetIcon, int groupType) {
        this.type = type;
        this.target = target;
        this.line = 0;
        this.targetId = targetId;
        this.targetIcon = targetIcon;
        this.groupType = groupType;
    }

    public Conversation(ConversationType type, String target, long targetId, String targetIcon, String from) {
        this.type = type;
        this.target = target;
        this.line = 0;
        this.targetId = targetId;
        this.targetIcon = targetIcon;
        this.from = from;
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when both are the same object or both null, false when only a is null, and otherwise
     * the result of a.equals(b).
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashCode(Object... objects) {
        if (objects == null) {
            return 0;
        }
        int result = 1;
        for (Object element : objects) {
            int elementHash = (element == null ? 0 : element.hashCode());
            result = 31 * result + elementHash;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.target);
        dest.writeInt(this.line);
        dest.writeLong(this.targetId);
        dest.writeString(this.targetIcon);
        dest.writeLong(this.fromId);
        dest.writeString(this.people);
        dest.writeInt(this.groupType);
        dest.writeInt(this.userType);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Conversation) {
            Conversation other = (Conversation) o;
            // Type, target and the other fields are ignored, so conversations with the same line
            // and targetId are equal even when their types differ.
            return this.line == other.line && this.targetId == other.targetId;
        }
        // For a null or non-Conversation argument this falls back to Object identity, which yields
        // false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, boxed to Integer and Long, so equal objects get
        // equal hashes.
        return hashCode(this.line, this.targetId);
    }
}
