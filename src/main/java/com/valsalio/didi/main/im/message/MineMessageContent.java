/*
 * Holds one mine-type chat message content in two forms: typed fields, and a JSON msgBody built by
 * the four-argument constructor. digest turns the name into a one-line preview. writeToParcel and
 * the Parcel constructor carry the fields between processes by writing and reading them in the
 * same order.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * A "dig treasure together" invitation card: the mine (cardId) its name, the inviter's nick name
 * (shown as the explanation) and the group code. Forwarded as type 16 (ToForwardDialogUtils).
 */
@ContentTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.ContentType_MINE)
public class MineMessageContent extends MessageContent {
    private String cardId;
    private String name;
    private String explain;
    private String code;
    private String headUrl;

    /**
     * The no-argument form leaves every field of this class null and does not set msgBody.
     */
    public MineMessageContent() {
    }

    public MineMessageContent(String cardId, String name, String nickName, String code) {
        this.cardId = cardId;
        this.name = name;
        this.explain = nickName;
        this.code = code;
        // In the JSON, key "id" holds cardId and "explain" holds nickName. headUrl is not put in
        // the JSON and stays null on this path; only the Parcel constructor fills it.
        Map<String, String> data = new HashMap<>();
        data.put("id", cardId);
        data.put("name", name);
        data.put("explain", nickName);
        data.put("code", code);
        this.msgBody = new Gson().toJson(data);
    }

    @Override
    public String digest(Message message) {
        // A null name gives just the bracketed resource text, so name "Gold" gives "[" + that text
        // + "]Gold".
        return "[" + MainApp.getContext().getString(R.string.mineral_deposit) + "]" + (name == null ? "" : name);
    }

    public String getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getExplain() {
        return explain;
    }

    public String getCode() {
        return code;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, so the Parcel constructor must call super(in) before it
        // reads these five strings in exactly this order; any mismatch shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.cardId);
        dest.writeString(this.name);
        dest.writeString(this.explain);
        dest.writeString(this.code);
        dest.writeString(this.headUrl);
    }

    protected MineMessageContent(Parcel in) {
        super(in);
        this.cardId = in.readString();
        this.name = in.readString();
        this.explain = in.readString();
        this.code = in.readString();
        this.headUrl = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR. It rebuilds an instance through the protected Parcel
     * constructor.
     */
    public static final Creator<MineMessageContent> CREATOR = new Creator<MineMessageContent>() {
        @Override
        public MineMessageContent createFromParcel(Parcel source) {
            return new MineMessageContent(source);
        }

        @Override
        public MineMessageContent[] newArray(int size) {
            return new MineMessageContent[size];
        }
    };
}
