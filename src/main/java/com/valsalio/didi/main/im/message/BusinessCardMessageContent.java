/*
 * Business card message content. It holds the card's id, name, type, code and head image URL, and
 * stores a JSON msgBody built with Gson. Every constructor except the empty one fills those five
 * fields and builds msgBody. The longer constructors add vipType, inviteCodeType, userRank,
 * operatingPost, companyName and departmentName only to the JSON, never to fields. Parceling
 * carries the parent's state plus the five fields, so those extras survive only where the parent
 * keeps msgBody. digest returns the same bracketed card label for every card.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered under the card content type with Persist_And_Count, unlike the No_Persist read
 * notice.
 */
@ContentTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.ContentType_POST_CARD) //名片
public class BusinessCardMessageContent extends MessageContent {
    private String cardId;
    private String name;
    private String cardType;
    private String code;
    private String headUrl;
    public BusinessCardMessageContent() {
    }
    /**
     * The whole bean is serialized, so msgBody holds whatever fields Gson finds on it, not just
     * the five copied here. headUrl comes from getMsgUrl.
     */
    public BusinessCardMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {

        this.cardId = msgBodyBean.getId();
        this.name = msgBodyBean.getName();
        this.cardType = msgBodyBean.getType();
        this.code = msgBodyBean.getCode();
        this.headUrl = msgBodyBean.getMsgUrl();
        this.msgBody = new Gson().toJson(msgBodyBean);

    }
    public BusinessCardMessageContent(String cardId, String name, String cardType, String code, String headUrl) {
        this.cardId = cardId;
        this.name = name;
        this.cardType = cardType;
        this.code = code;
        this.headUrl = headUrl;
        // The keys id, name, type, code and msgUrl form the JSON body. HashMap gives no key order,
        // so readers must look values up by key.
        Map<String, String> data = new HashMap<>();
        data.put("id", cardId);
        data.put("name", name);
        data.put("type", cardType);
        data.put("code",code);
        data.put("msgUrl", headUrl);
        this.msgBody = new Gson().toJson(data);
    }
    /**
     * Same as the five-argument form plus three more JSON keys; vipType, inviteCodeType and
     * userRank are not kept as fields.
     */
    public BusinessCardMessageContent(String cardId, String name, String cardType, String code, String headUrl,String vipType,String inviteCodeType,String userRank) {
        this.cardId = cardId;
        this.name = name;
        this.cardType = cardType;
        this.code = code;
        this.headUrl = headUrl;
        Map<String, String> data = new HashMap<>();
        data.put("id", cardId);
        data.put("name", name);
        data.put("type", cardType);
        data.put("code",code);
        data.put("msgUrl", headUrl);
        data.put("vipType", vipType);
        data.put("inviteCodeType", inviteCodeType);
        data.put("userRank", userRank);
        this.msgBody = new Gson().toJson(data);
    }
    /**
     * Adds operatingPost and companyName to the JSON only.
     */
    public BusinessCardMessageContent(String cardId, String name, String cardType, String code, String headUrl,String vipType,String inviteCodeType,String userRank,String operatingPost,String companyName) {
        this.cardId = cardId;
        this.name = name;
        this.cardType = cardType;
        this.code = code;
        this.headUrl = headUrl;
        Map<String, String> data = new HashMap<>();
        data.put("id", cardId);
        data.put("name", name);
        data.put("type", cardType);
        data.put("code",code);
        data.put("msgUrl", headUrl);
        data.put("vipType", vipType);
        data.put("inviteCodeType", inviteCodeType);
        data.put("userRank", userRank);
        data.put("operatingPost", operatingPost);
        data.put("companyName", companyName);
        this.msgBody = new Gson().toJson(data);
    }
    /**
     * The widest form writes eleven JSON keys, and only the first five are also kept as fields.
     */
    public BusinessCardMessageContent(String cardId, String name, String cardType, String code, String headUrl,String vipType,String inviteCodeType,String userRank,String operatingPost,String companyName,String departmentName) {
        this.cardId = cardId;
        this.name = name;
        this.cardType = cardType;
        this.code = code;
        this.headUrl = headUrl;
        Map<String, String> data = new HashMap<>();
        data.put("id", cardId);
        data.put("name", name);
        data.put("type", cardType);
        data.put("code",code);
        data.put("msgUrl", headUrl);
        data.put("vipType", vipType);
        data.put("inviteCodeType", inviteCodeType);
        data.put("userRank", userRank);
        data.put("operatingPost", operatingPost);
        data.put("companyName", companyName);
        data.put("departmentName", departmentName);
        this.msgBody = new Gson().toJson(data);
    }



    @Override
    public String digest(Message message) {
        // The string is looked up from the app context on each call, so the label follows the
        // current resources. The message argument is ignored.
        return "[" + MainApp.getContext().getString(R.string.card) + "]";
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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
        // Parent state first, then the five strings in the order the Parcel constructor reads
        // them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.cardId);
        dest.writeString(this.name);
        dest.writeString(this.cardType);
        dest.writeString(this.code);
        dest.writeString(this.headUrl);
    }

    /**
     * Must read in exactly the order writeToParcel wrote: parent state, then cardId, name,
     * cardType, code, headUrl.
     */
    protected BusinessCardMessageContent(Parcel in) {
        super(in);
        this.cardId = in.readString();
        this.name = in.readString();
        this.cardType = in.readString();
        this.code = in.readString();
        this.headUrl = in.readString();
    }

    public static final Creator<BusinessCardMessageContent> CREATOR = new Creator<BusinessCardMessageContent>() {
        @Override
        public BusinessCardMessageContent createFromParcel(Parcel source) {
            return new BusinessCardMessageContent(source);
        }

        @Override
        public BusinessCardMessageContent[] newArray(int size) {
            return new BusinessCardMessageContent[size];
        }
    };
}
