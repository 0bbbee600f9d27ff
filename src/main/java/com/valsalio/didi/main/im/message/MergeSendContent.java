/*
 * Models a merged chat-record message that appears in the list as a fixed bracketed label. Its
 * only own state is titleName, which starts empty and is carried through a Parcel after the
 * superclass's data.
 */
package com.valsalio.didi.main.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.google.gson.Gson;

/**
 * @desc 聊天记录
 */
@ContentTag(type = MessageContentType.CONTENT_TYPE_MERGE_SEND_MESSAGE, flag = PersistFlag.Persist_And_Count)
public class MergeSendContent extends MessageContent {

    /**
     * Starts empty for new instances. After unparcelling, it holds whatever was written, which can
     * be null.
     */
    String titleName = "";

    public MergeSendContent() {
    }

    protected MergeSendContent(Parcel in) {
        super(in);
        titleName = in.readString();
    }

    /**
     * Only logs the response as JSON. It copies no fields, so titleName stays empty and nothing
     * from the response is kept.
     */
    public MergeSendContent(Message message, MessageResponse messageResponse) {
        Log.d("合并转发类型4", "messageResponse:" + new Gson().toJson(messageResponse));
    }


    @Override
    public String digest(Message message) {
        // The label is fixed and ignores the message.
        return "[" + MainApp.getContext().getString(R.string.chat_record) + "]";
    }


    // 序列化过程：写入顺序必须与读取顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(titleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFileName() {
        return "";
    }


    // 反序列化的过程：必须实现Parcelable.Creator接口，并且对象名必须为CREATOR
    // 读取Parcel里面数据时必须按照封装的顺序进行读取
    public static final Parcelable.Creator<MergeSendContent> CREATOR = new Parcelable.Creator<MergeSendContent>() {
        public MergeSendContent createFromParcel(Parcel in) {
            return new MergeSendContent(in);
        }

        public MergeSendContent[] newArray(int size) {
            return new MergeSendContent[size];
        }
    };
}
