/*
 * Adds a call entry to the conversation panel. A tap passes a 500 ms repeat-tap guard and a
 * network check, then opens a two-item list dialog. The chosen row starts a voice call (type 0) or
 * a video call (type 1) to the conversation's target through CallHelper. filter hides the entry
 * for group chats, for userType 7 and for one fixed target id, and otherwise defers to the base
 * class.
 */
package com.valsalio.didi.main.im.message.extension;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.NetUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.helper.CallHelper;
import com.valsalio.didi.view.MyListDialog;

public class AudioCallExt extends ConversationExt {
    private MyListDialog dialogHeadPhoto;
    private long clickTime = 0;
    /**
     * Row order matters: dialog position 0 maps to call type 0, and any other position maps to
     * type 1.
     */
    private String[] headPhotoItem = {"语音通话", "视频通话"};

    @ExtContextMenuItem(title = "语音通话")
    public void audioCall(View containerView, Conversation conversation) {

        // A tap within 500 ms of the previous one is dropped, but the timestamp still moves
        // forward, so a rapid series keeps being ignored until a 500 ms gap occurs; for taps at 0,
        // 300 and 700 ms, the one at 300 is dropped and the one at 700 is too, since 700 - 300 =
        // 400.
        if (System.currentTimeMillis() - clickTime < 500) {
            clickTime = System.currentTimeMillis();
            return;
        }
        clickTime = System.currentTimeMillis();
        if (!NetUtil.isConnected()) {
            ToastUtil.showToast(MainApp.getContext().getResources().getString(R.string.audio_call_no_net_hint));
            return;
        }
        startAudio();
    }

    private void startAudio() {
        // A new dialog is built on every tap, and its listener reads the inherited conversation
        // field rather than a parameter.
        dialogHeadPhoto = new MyListDialog(activity, headPhotoItem,  1, new MyListDialog.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                // Connectivity is checked again on selection because the dialog can stay open
                // while the network changes.
                if (!NetUtil.isConnected()) {
                    ToastUtil.showToast(MainApp.getContext().getResources().getString(R.string.audio_call_no_net_hint));
                    return;
                }
                if(position==0){
                    CallHelper.INSTANCE.callPhone(activity, "" + conversation.targetId, 0);

                }else {
                    CallHelper.INSTANCE.callPhone(activity, "" + conversation.targetId, 1);

                }
            }
        });
        dialogHeadPhoto.show();


    }



    private void toAudio(Conversation conversation) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int iconResId() {
        SpUtil.getTheme();
        return R.mipmap.xxhdpi_audio_1;
    }

    @Override
    public String title(Context context) {
        return MainApp.getContext().getString(R.string.audio_call_title2);
    }

    @Override
    public boolean filter(Conversation conversation) {
        // Returning true keeps this entry out of the list that ConversationExtManager builds for
        // the panel.
        if (conversation.type == Conversation.ConversationType.Group) {
            return true;
        }
        if (conversation.userType == 7) {
            return true;
        }
        if(conversation.targetId==270792){
            return true;
        }
        return super.filter(conversation);
    }

    @Override
    public int priority() {
        return 100;
    }
}
