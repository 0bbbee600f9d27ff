/*
 * Message content for content type 52 with seven string fields: gwmc, nickName, requestId, dwtx,
 * ewm, szdw and url. The seven-argument constructor keeps them as fields and serializes them as a
 * Gson JSON object into the inherited refMsgBody, under keys equal to the field names. The same
 * seven strings are parcelled after the base state in declaration order. digest chooses between
 * the received message's body text and a label built from this object's own fields, depending on
 * the message's fromType.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@ContentTag(flag = PersistFlag.Persist_And_Count,
        type = 52)
public class NoticeRENSHIMessageContent extends MessageContent {

    /**
     * gwmc : 国企专员
     * nickName :
     * requestId :
     * dwtx : 发起人通信录
     * ewm : 发起人二维码
     * szdw : 收件部门
     * url :
     */

    private String gwmc;
    private String nickName;
    private String requestId;
    private String dwtx;
    private String ewm;
    private String szdw;
    private String url;

    public String getGwmc() {
        return gwmc;
    }

    public void setGwmc(String gwmc) {
        this.gwmc = gwmc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDwtx() {
        return dwtx;
    }

    public void setDwtx(String dwtx) {
        this.dwtx = dwtx;
    }

    public String getEwm() {
        return ewm;
    }

    public void setEwm(String ewm) {
        this.ewm = ewm;
    }

    public String getSzdw() {
        return szdw;
    }

    public void setSzdw(String szdw) {
        this.szdw = szdw;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NoticeRENSHIMessageContent() {
    }

    /**
     * Fields are assigned before the map is built, so the JSON and the fields hold the same
     * values. JSON key order follows HashMap iteration.
     */
    public NoticeRENSHIMessageContent(String gwmc, String nickName, String requestId, String dwtx, String ewm, String szdw, String url) {
        this.gwmc = gwmc;
        this.nickName = nickName;
        this.requestId = requestId;
        this.dwtx = dwtx;
        this.ewm = ewm;
        this.szdw = szdw;
        this.url = url;

        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("gwmc", gwmc);
        responseBody.put("nickName", nickName);
        responseBody.put("requestId", requestId);
        responseBody.put("dwtx", dwtx);
        responseBody.put("ewm", ewm);
        responseBody.put("szdw", szdw);
        responseBody.put("url", url);

        Gson gson = new Gson();
        refMsgBody = gson.toJson(responseBody);

    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {


        // OA_UnRenshi messages show the response body's message text. Every other fromType builds
        // a fixed prefix followed by nickName, gwmc and dwtx joined by slashes, e.g. "a", "b", "c"
        // give "【应聘登记】a/b/c". Fields left null are concatenated as the text null, and in the first
        // branch a null response or body throws.
        if (message.response.getFromType() == MessageContentType.OA_UnRenshi) {
            return message.response.getRefMsgBody().getMessage();
        } else {
            return "【应聘登记】" + nickName + "/" + gwmc + "/" + dwtx;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first; the seven strings follow in declaration order, which the parcel
        // constructor must read identically or every later field shifts.
        super.writeToParcel(dest, flags);

        dest.writeString(gwmc);
        dest.writeString(nickName);
        dest.writeString(requestId);
        dest.writeString(dwtx);
        dest.writeString(ewm);
        dest.writeString(szdw);
        dest.writeString(url);
    }

    protected NoticeRENSHIMessageContent(Parcel in) {
        super(in);
        this.gwmc = in.readString();
        this.nickName = in.readString();
        this.requestId = in.readString();
        this.dwtx = in.readString();
        this.ewm = in.readString();
        this.szdw = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android recreates instances through this field and finds it by the exact name CREATOR, so it
     * has to stay public and static.
     */
    public static final Parcelable.Creator<NoticeRENSHIMessageContent> CREATOR = new Parcelable.Creator<NoticeRENSHIMessageContent>() {
        @Override
        public NoticeRENSHIMessageContent createFromParcel(Parcel source) {
            return new NoticeRENSHIMessageContent(source);
        }

        @Override
        public NoticeRENSHIMessageContent[] newArray(int size) {
            return new NoticeRENSHIMessageContent[size];
        }
    };

}
