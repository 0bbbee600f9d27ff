/*
 * Renders a merged-forward message bubble. onBind sets the title from the body's title plus a
 * suffix string, or a group fallback string when the title is empty. It then builds a preview of
 * up to four inner messages, one "sender：summary" line each, and runs the text through emoji
 * recognition. A click collapses the input panel and keyboard, then posts a task with a 200 ms
 * delay through the chat manager's handler. That task stores the clicked message in a global
 * holder and opens the merged record list with the conversation type.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MergeSendContent;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.Global;
import com.valsalio.didi.utils.MessageDataUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.google.gson.Gson;
import com.lqr.emoji.MoonUtils;

import java.util.List;

@EnableContextMenu
@MessageContentType({MergeSendContent.class})
@ReceiveLayoutRes(resId = R.layout.conversation_item_mergesend_receive)
@SendLayoutRes(resId = R.layout.conversation_item_mergesend_send)
public class MergeSendMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {

    @BindView(R.id.messageTitle_tv)
    TextView messageTitle_tv;

    @BindView(R.id.messageItem_tv)
    TextView messageItem_tv;

    @BindView(R.id.content_layout)
    BubbleLinearLayout content_layout;

    public MergeSendMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        // The message, its response, its body and the body's msgs list are read without null
        // checks, so each must be present.
        MessageResponse.MsgBodyBean messageContent = message.message.response.getMsgBody();
        Log.d("合并转发类型4", "content:" + new Gson().toJson(message));
        if (!TextUtils.isEmpty(messageContent.getTitle())) {
            messageTitle_tv.setText(messageContent.getTitle() + fragment.getString(R.string.mergesend_title_str));
        } else {
            messageTitle_tv.setText(fragment.getString(R.string.mergesend_title_group));
        }
        List<MessageResponse.MsgBodyBean> msgs = messageContent.getMsgs();
        // preview shows at most the first four merged messages
        int msgCount = Math.min(msgs.size(), 4);
        String str = "";
        String contentStr = "";
        if (msgCount > 0) {
            for (int i = 0; i < msgCount; i++) {
                MessageResponse.MsgBodyBean msgsBean = msgs.get(i);
                // Types 1 and 25 show the inner body's text, and a missing body gives an empty
                // summary.
                if (msgsBean.getMsgType() == 1 || msgsBean.getMsgType() == 25) {
                    if(msgsBean.getMsgBody()!=null) {
                        contentStr = msgsBean.getMsgBody().getText();
                    }else{
                        contentStr = "";
                    }
                } else if (msgsBean.getMsgType() == 15) {
                    // For type 15, body type "2" gives the group card label and any other
                    // non-empty type gives the person card label. An empty or missing type falls
                    // back to the generic label for 15.
                    if (msgsBean.getMsgBody() != null && !TextUtils.isEmpty(msgsBean.getMsgBody().getType())) {
                        if ("2".equals(msgsBean.getMsgBody().getType()))
                            contentStr = "[" + fragment.getContext().getString(R.string.group_card) + "]";
                        else
                            contentStr = "[" + fragment.getContext().getString(R.string.person_card) + "]";
                    } else {
                        contentStr = MessageDataUtil.getMessageTypeStr(msgsBean.getMsgType());
                    }
                } else {
                    // Other types use the generic type label. For 205 and 206 with a body present,
                    // the biz name or task name is appended directly after that label.
                    contentStr = MessageDataUtil.getMessageTypeStr(msgsBean.getMsgType());
                    if (msgsBean.getMsgType() == 205 && msgsBean.getMsgBody() != null)
                        contentStr = MessageDataUtil.getMessageTypeStr(msgsBean.getMsgType()) + msgsBean.getMsgBody().getBizName();
                    if (msgsBean.getMsgType() == 206 && msgsBean.getMsgBody() != null)
                        contentStr = MessageDataUtil.getMessageTypeStr(msgsBean.getMsgType()) + msgsBean.getMsgBody().getTaskName();

                }

                if (i != msgCount - 1) {
                    str = str + msgsBean.getFromName() + "：" + contentStr + "\n";
                } else {
                    str = str + msgsBean.getFromName() + "：" + contentStr;
                }
            }
        }
        messageItem_tv.setText(str);
        // The same string set on the view is passed for emoji recognition, so both see identical
        // text.
        MoonUtils.identifyFaceExpression(fragment.getContext(), messageItem_tv, str, 0);
        content_layout.setWhiteBg(true);
    }

    // Returns false for the delete, multiCheck, forward and quote tags and leaves every other tag
    // to the parent.
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        Message message = uiMessage.message;
        if ("delete".equals(tag)) {
            return false;
        }
        if ("multiCheck".equals(tag)) {
            return false;
        }
        if ("forward".equals(tag)) {
            return false;
        }
        if ("quote".equals(tag)) {
            return false;
        }
        if ("multiCheck".equals(tag)) {
            return true;
        }
        return super.contextMenuItemFilter(uiMessage, tag);
    }

    // Message fields are read when the click happens, from the holder's inherited message field.
    // The 200 ms delay places the activity launch after the collapse calls that run first.
    @OnClick(R.id.content_layout)
    public void onClick(View view) {
        fragment.onInputPanelCollapsed();
        fragment.onKeyboardHidden();
        Message clickedMessage = message.message;
        MessageResponse messageResponse = clickedMessage.response;
        MessageResponse.MsgBodyBean messageContent = messageResponse.getMsgBody();
        ChatManager.Instance().getWorkHandler5().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = fragment.getActivity();
                // Nothing happens if the fragment has no activity when the task runs. The message
                // is handed over through the global holder, so the intent carries only the
                // conversation type, and the target activity is named by a class-name string.
                if (context != null && messageResponse != null && messageContent != null) {
                    Global.getInstance().setMergeMessage(clickedMessage);
                    int conversationType = clickedMessage.conversation.type.getValue();
                    Intent intent = new Intent().setClassName(context, "com.valsalio.didi.main.im.mergesend.MergeRecordListActivity");
                    intent.putExtra("conversationType", conversationType);
                    context.startActivity(intent);
                }
            }
        }, 200);
    }

    // These IView callbacks are empty because this holder shows no loading state.
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
