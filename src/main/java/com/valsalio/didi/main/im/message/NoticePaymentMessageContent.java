/*
 * Message content for content type 41 holding wd, amt, ct, rv and sbl. The five-argument
 * constructor serializes these values into the inherited msgBody, not refMsgBody. Parcelling
 * writes the base state, then the four strings and the long ct, in a fixed order that the parcel
 * constructor mirrors. The preview ignores these fields and picks a localized label from the app's
 * string resources according to the received message's fromType.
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
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@ContentTag(flag = PersistFlag.Persist_And_Count,
        type = 41)
public class NoticePaymentMessageContent extends MessageContent {

    /**
     * wd : 中国银行北京天坛支行
     * amt : 150元
     * ct : 1524154425000
     * rv : 150.00
     * sbl : 29110.00
     */
    private long ct;
    private String wd;
    private String amt;
    private String rv;
    private String sbl;

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public String getSbl() {
        return sbl;
    }

    public void setSbl(String sbl) {
        this.sbl = sbl;
    }

    public NoticePaymentMessageContent() {
    }

    /**
     * ct is a long and is boxed to Long in the map, so Gson writes it as a JSON number while the
     * other four values are written as strings.
     */
    public NoticePaymentMessageContent(String wd, String amt, long ct, String rv, String sbl) {
        this.wd = wd;
        this.amt = amt;
        this.ct = ct;
        this.rv = rv;
        this.sbl = sbl;

        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("wd", wd);
        responseBody.put("amt", amt);
        responseBody.put("ct", ct);
        responseBody.put("rv", rv);
        responseBody.put("sbl", sbl);

        Gson gson = new Gson();
        msgBody = gson.toJson(responseBody);
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        String res = "";
        // Cases 227 and 228 share the receive_notice label, 225 and 226 share payment_voucher, and
        // 224 maps to refund_arrival_notice. For example, fromType 226 returns the payment voucher
        // string, while any other value, such as 230, leaves res empty. The lookup goes through
        // MainApp's context, which must be available when this runs.
        switch (message.response.getFromType()) {
            case 227:
            case 228:
                res = MainApp.getContext().getString(R.string.receive_notice);
                break;
            case 225:
            case 226:
                res = MainApp.getContext().getString(R.string.payment_voucher);
                break;
            case 224:
                res = MainApp.getContext().getString(R.string.refund_arrival_notice);
                break;
            default:
                break;
        }

        return res;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(wd);
        dest.writeString(amt);
        // ct uses writeLong and readLong, so its slot must stay third in both methods; moving it
        // relative to the strings would misread every value that follows.
        dest.writeLong(ct);
        dest.writeString(rv);
        dest.writeString(sbl);
    }

    protected NoticePaymentMessageContent(Parcel in) {
        super(in);
        this.wd = in.readString();
        this.amt = in.readString();
        this.ct = in.readLong();
        this.rv = in.readString();
        this.sbl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NoticePaymentMessageContent> CREATOR = new Parcelable.Creator<NoticePaymentMessageContent>() {
        @Override
        public NoticePaymentMessageContent createFromParcel(Parcel source) {
            return new NoticePaymentMessageContent(source);
        }

        @Override
        public NoticePaymentMessageContent[] newArray(int size) {
            return new NoticePaymentMessageContent[size];
        }
    };

}
