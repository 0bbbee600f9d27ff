/*
 * Binds chat rows that record an audio or video call, using one layout for received records and
 * another for sent ones. onBind hides the send-status views, picks the audio or video icon from
 * the message type and, in single chats, writes a hint from the call's action type and from
 * whether the current user sent the record. Tapping the row starts a new call to the other party,
 * with the same mode as the record, once a short repeat-click guard and a network check are
 * passed. contextMenuItemFilter sets which long-press menu entries apply to call records.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.AudioCallMessageContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.CallTimeUtils;
import com.valsalio.didi.utils.NetUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.helper.CallHelper;

/**
 * The annotations tie this holder to AudioCallMessageContent and name the two row layouts.
 */
@MessageContentType(AudioCallMessageContent.class)
@EnableContextMenu
@ReceiveLayoutRes(resId = R.layout.conversation_item_audiocall_receive)
@SendLayoutRes(resId = R.layout.conversation_item_audiocall_send)
public class AudioCallMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {


    @BindView(R.id.contentLl)
    LinearLayout contentLl;
    @BindView(com.vonechain.zhiyun.R.id.audioImageView)
    ImageView ivAudio;
    @BindView(R.id.hintTextView)
    TextView hintTextView;
    /**
     * Read once, when the holder is built. It is compared as a string with senderId to tell sent
     * records from received ones.
     */
    private String currentUserId = "";
    /**
     * Time of the last tap in milliseconds, used by onClickTest to ignore repeats.
     */
    private long clickTime = 0l;

    public AudioCallMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        currentUserId = SpUtil.getUserId();
    }

    @Override
    public void onBind(UiMessage message) {
        AudioCallMessageContent content = (AudioCallMessageContent) message.message.content;
        MessageResponse.MsgBodyBean msgBody = message.message.response.getMsgBody();
        // These views come from the parent holder. Call records never show send progress or
        // errors.
        ivSendStatus.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLinearLayout.setVisibility(View.GONE);
        // Type 11 gets the audio icon and any other type gets the video icon. audioCall uses the
        // same test to choose call mode 0 or 1.
        if(message.message.response.getMsgType()==11){
            ivAudio.setBackgroundResource(R.mipmap.audiocall_message_icon);
        }else{
            ivAudio.setBackgroundResource(R.mipmap.videocall_message_icon);
        }
        // Only single conversations set the hint. Other conversation types leave hintTextView as
        // it is.
        if (message.message.conversation.type== Conversation.ConversationType.Single){
            int fromType=msgBody.getActionType();
            Log.d("content.getFromType():",""+fromType);
            // Values outside 1 to 6 match no case and leave the text unchanged.
            switch (fromType) {
                case 1:
                    // getTime must hold a decimal number of the kind Long.parseLong accepts.
                    // CallTimeUtils then formats it for display after the duration label.
                    hintTextView.setText(MainApp.getContext().getString(R.string.audio_call_time_noti)+" "+CallTimeUtils.INSTANCE.formatTime(Long.parseLong(msgBody.getTime())));
                    break;
                case 2:
                    // For cases 2 to 5, the sender of the record and the other party see different
                    // texts for the same call outcome.
                    if(currentUserId.equals(message.message.senderId+"")){
                        hintTextView.setText("对方忙线中");
                    }else{
                        hintTextView.setText("忙线未接听");
                    }

                    break;

                case 3:
                    if(currentUserId.equals(message.message.senderId+"")){
                        hintTextView.setText("已取消");
                    }else{
                        hintTextView.setText("对方已取消");
                    }

                    break;
                case 4:
                    if(currentUserId.equals(message.message.senderId+"")){
                        hintTextView.setText("对方已拒绝");
                    }else{
                        hintTextView.setText("已拒绝");
                    }
                    break;
                case 5:
                    if(currentUserId.equals(message.message.senderId+"")){
                        hintTextView.setText(MainApp.getContext().getString(R.string.audio_call_receive_noti));
                    }else{
                        hintTextView.setText(MainApp.getContext().getString(R.string.audio_call_send_noti));
                    }
                    break;
                case 6:
                    hintTextView.setText(MainApp.getContext().getString(R.string.call_error));
                    break;
            }
        }

    }

    @OnClick(R.id.contentLl)
    public void onClickTest(View view) {
        // A tap less than 500 ms after the previous one is ignored, but it still resets clickTime.
        // For example, taps at 0, 300 and 700 ms: 300 is ignored, and 700 is ignored too, because
        // 700−300=400.
        if(System.currentTimeMillis()-clickTime<500){
            clickTime = System.currentTimeMillis();
            return;
        }
        clickTime = System.currentTimeMillis();
        // With no connection, the user gets a toast and no call is started.
        if(!NetUtil.isConnected()){
            ToastUtil.showToast(MainApp.getContext().getResources().getString(R.string.audio_call_no_net_hint));
            return;
        }
        audioCall();
    }

    private void audioCall() {
        // The target id is parsed from the record's uniqueCode. Mode 0 is used for type 11 and
        // mode 1 for the rest.
        if(message.message.response.getMsgType()==11){
            CallHelper.INSTANCE.callPhone(fragment.getContext(),SpUtil.parseTargetId(message.message.response.getUniqueCode())+"",0);
        }else{
            CallHelper.INSTANCE.callPhone(fragment.getContext(),SpUtil.parseTargetId(message.message.response.getUniqueCode())+"",1);
        }

    }

    /**
     * Returns false for delete and true for forward, quote, multiCheck and recall. Any other tag
     * falls through to the parent's rule.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        Message message = uiMessage.message;
        if (TextUtils.equals(tag, "delete")) {
            return false;
        } else if (TextUtils.equals(tag, "forward")) {
            return true;
        } else if (TextUtils.equals(tag, "quote")) {
            return true;
        } else if (TextUtils.equals(tag,"multiCheck")){
            return true;
        } else if (TextUtils.equals(tag,"recall")){
            return true;
        }
        return super.contextMenuItemFilter(uiMessage, tag);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
