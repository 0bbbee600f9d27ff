/*
 * Adds a "任务" panel entry that opens GroupTaskActivity for the current conversation, unless the
 * member is muted. filter returns true when the conversation's userType is 7 and defers to the
 * base class otherwise.
 */
package com.valsalio.didi.main.im.message.extension;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.schudle.main.GroupTaskActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.ToastUtil;

public class TaskExt extends ConversationExt {
    @ExtContextMenuItem(title = "任务")
    public void sendRedPacket(View containerView, Conversation conversation) {

        // A null mute value counts as not muted; only the value 1 stops the tap with a toast.
        Integer isMuteMember = messageViewModel.getMuteMember().getValue();
        if(isMuteMember != null && isMuteMember.intValue() == 1){
            ToastUtil.showToast( "群成员禁言中");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, GroupTaskActivity.class);
        // targetId goes as a string and targetType as the enum's int value. groupType goes as is,
        // sourceName as the conversation's target field, and source as the fixed value 1.
        intent.putExtra("targetId", conversation.targetId + "");
        intent.putExtra("targetType", conversation.type.getValue());
        intent.putExtra("groupType", conversation.groupType);
        intent.putExtra("sourceName", conversation.target);
        intent.putExtra("source", 1);
        startActivity(intent);
    }

    @Override
    public String title(Context context) {
        return "任务";
    }

    @Override
    public int iconResId() {
        return R.mipmap.task_icon_a;
    }


    @Override
    public int priority() {
        return 100;
    }

    @Override
    public boolean filter(Conversation conversation) {
        if(conversation.userType == 7){
            return true;
        }
        return super.filter(conversation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
