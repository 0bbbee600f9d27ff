/*
 * Adds a "会议" panel entry that, after a double-click guard, opens CreateMeetingActivity carrying
 * the conversation's group type and id. filter returns true for single chats and defers to the
 * base class for all other types.
 */
package com.valsalio.didi.main.im.message.extension;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.schudle.main.CreateMeetingActivity;
import com.valsalio.didi.model.Conversation;

public class SchudleExt extends ConversationExt {
    @ExtContextMenuItem(title = "会议")
    public void sendRedPacket(View containerView, Conversation conversation) {
      if(ViewUtil.fastDoubleClick()){
          return;
      }
        Intent schudle = new Intent(activity, CreateMeetingActivity.class);
        // postion and fromType are fixed values for CreateMeetingActivity. groupType and groupId
        // are turned into strings by concatenating with an empty string.
        schudle.putExtra("postion",1);
        schudle.putExtra("fromType",4);
        schudle.putExtra("groupType",conversation.groupType+"");
        schudle.putExtra("groupId",conversation.targetId+"");

        // No result is awaited, which is why onActivityResult below is empty.
        startActivity(schudle);
    }

    @Override
    public String title(Context context) {
        return  "会议";
    }

    @Override
    public int iconResId() {
        return  R.mipmap.xhdpi_meeting;
    }


    @Override
    public int priority() {
        return 100;
    }

    @Override
    public boolean filter(Conversation conversation) {
        if(conversation.type == Conversation.ConversationType.Single){
            return true;
        }

        return super.filter(conversation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
