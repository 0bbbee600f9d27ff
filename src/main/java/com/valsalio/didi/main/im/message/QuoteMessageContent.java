/*
 * Holds a quote message: the text the user added, plus a list of quoted message bodies kept in
 * msgIds, with a translation flag and translated text. The MsgBodyBean constructor copies the text
 * and the quoted list into fields and serializes the bean as msgBody. encodeContent later rebuilds
 * msgBody from a replacement text while keeping the same quoted list. content, the translation
 * state and msgIds cross a Parcel in a fixed order, and digest returns the plain content.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

import java.util.List;

@ContentTag(type = MessageContentType.ContentType_Quote, flag = PersistFlag.Persist_And_Count)
public class QuoteMessageContent extends MessageContent {
    public QuoteMessageContent() {
    }

    public QuoteMessageContent(MessageResponse.MsgBodyBean msgBodyBean) {
        // A null bean leaves content and msgIds null and msgBody unset.
        if (msgBodyBean != null) {
            this.content = msgBodyBean.getText();
            this.msgIds = msgBodyBean.getMsgs();
            // Writes the same values back into the bean before it is serialized, so the JSON
            // matches the fields.
            msgBodyBean.setText(content);
            msgBodyBean.setMsgs(msgIds);
            this.msgBody = new Gson().toJson(msgBodyBean);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTranslation() {
        return isTranslation;
    }

    public void setTranslation(boolean translation) {
        isTranslation = translation;
    }

    public String getTraslationText() {
        return traslationText;
    }

    public void setTraslationText(String traslationText) {
        this.traslationText = traslationText;
    }


    /**
     * 添加的消息正文
     */
    private String content;
    /**
     * 是否开启翻译
     */
    private boolean isTranslation;
    /**
     * 翻译的内容
     */
    private String traslationText;

    /**
     * 加密消息
     */
    public void encodeContent(String encode){
        // Builds a fresh bean, so msgBody ends up holding only text and msgs. content is left
        // unchanged, so digest still shows the original text while msgBody carries the encoded
        // one.
        MessageResponse.MsgBodyBean msgBodyBean = new MessageResponse.MsgBodyBean();
        msgBodyBean.setText(encode);
        msgBodyBean.setMsgs(this.msgIds);
        this.msgBody = new Gson().toJson(msgBodyBean);
    }

    /**
     * 引用消息的id
     */
    private List<MessageResponse.MsgBodyBean> msgIds;

    public List<MessageResponse.MsgBodyBean> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<MessageResponse.MsgBodyBean> msgIds) {
        this.msgIds = msgIds;
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String digest(Message message) {
        // Returns content as it stands, so the preview is null when the constructor received a
        // null bean.
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        // The boolean is written as one byte, 1 or 0, and any non-zero byte is read back as true.
        dest.writeByte(this.isTranslation ? (byte) 1 : (byte) 0);
        dest.writeString(this.traslationText);
        // The list goes last; the reader rebuilds it with MsgBodyBean.CREATOR only after the two
        // strings and the byte.
        dest.writeTypedList(this.msgIds);
    }

    protected QuoteMessageContent(Parcel in) {
        super(in);
        this.content = in.readString();
        this.isTranslation = in.readByte() != 0;
        this.traslationText = in.readString();
        this.msgIds = in.createTypedArrayList(MessageResponse.MsgBodyBean.CREATOR);
    }

    public static final Parcelable.Creator<QuoteMessageContent> CREATOR = new Parcelable.Creator<QuoteMessageContent>() {
        @Override
        public QuoteMessageContent createFromParcel(Parcel source) {
            return new QuoteMessageContent(source);
        }

        @Override
        public QuoteMessageContent[] newArray(int size) {
            return new QuoteMessageContent[size];
        }
    };
}
