/*
 * Holds a card message made of an app id, a config, a header and a list of elements. It is built
 * either from a server body bean or from a Parcel. The bean constructor copies the four parts and
 * keeps the whole bean as JSON in msgBody. Parcelling writes the parts as Gson JSON strings, and
 * the Parcel constructor reads them back in the same order. digest turns the header title into the
 * preview text for the conversation list.
 */
package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.cardmsg.ConfigBean;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.model.cardmsg.HeaderBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@ContentTag(type = MessageContentType.ContentType_CARD, flag = PersistFlag.Persist_And_Count)
public class NoticeCardMessageContent extends MessageContent {

    private String appId;
    private ConfigBean config;
    private HeaderBean header;
    private List<ElementsBean> elements;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<ElementsBean> getElements() {
        return elements;
    }

    public void setElements(List<ElementsBean> elements) {
        this.elements = elements;
    }

    public NoticeCardMessageContent() {
    }

    /**
     * Besides copying the four parts, it serialises the whole bean into msgBody, so the stored
     * body is the bean's complete JSON form rather than a rebuild from these fields.
     */
    public NoticeCardMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        this.appId = msgBodyBean.getAppId();
        this.config = msgBodyBean.getConfig();
        this.header = msgBodyBean.getHeader();
        this.elements = msgBodyBean.getElements();
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    /**
     * When a header exists, its title content is returned as is; for example, a header titled
     * "Payment due" gives the preview "Payment due".
     */
    @Override
    public String digest(Message message) {
        // Without a header the fixed card placeholder is shown.
        if (header != null) {
            return header.getTitle().getContent();
        } else {
            return "[卡片消息]";
        }
    }

    @Override
    public String getFileName() {
        // Every instance returns an empty name.
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state is written first, then appId and the card parts as JSON.
        super.writeToParcel(dest, flags);
        // Gson writes a null part as the text "null", and fromJson reads that back as null, so
        // missing parts survive the round trip.
        Gson gson = new Gson();
        dest.writeString(appId);
        dest.writeString(gson.toJson(config));
        dest.writeString(gson.toJson(header));
        dest.writeString(gson.toJson(elements));
    }

    /**
     * The reads must match writeToParcel exactly: superclass state, appId, config, header, then
     * elements. Swapping any two reads would hand one part's JSON to the wrong type.
     */
    protected NoticeCardMessageContent(Parcel in) {
        super(in);
        Gson gson = new Gson();
        this.appId = in.readString();
        this.config = gson.fromJson(in.readString(), ConfigBean.class);
        this.header = gson.fromJson(in.readString(), HeaderBean.class);
        // The anonymous TypeToken subclass keeps the generic element type at runtime. With a plain
        // List class, Gson would fill the list with maps instead of ElementsBean objects.
        this.elements = gson.fromJson(in.readString(), new TypeToken<List<ElementsBean>>() {
        }.getType());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances, and createFromParcel sends the
     * Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<NoticeCardMessageContent> CREATOR = new Parcelable.Creator<NoticeCardMessageContent>() {
        @Override
        public NoticeCardMessageContent createFromParcel(Parcel source) {
            return new NoticeCardMessageContent(source);
        }

        @Override
        public NoticeCardMessageContent[] newArray(int size) {
            return new NoticeCardMessageContent[size];
        }
    };
}
