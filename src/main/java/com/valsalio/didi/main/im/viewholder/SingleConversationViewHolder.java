package com.valsalio.didi.main.im.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.ConversationInfoType;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.utils.UserInfoSetUtil;

/**
 * <p>
 * 单聊会话列表项
 *
 */
@ConversationInfoType(line = 0, type = Conversation.ConversationType.Single)
@EnableContextMenu
public class SingleConversationViewHolder extends ConversationViewHolder {

    public SingleConversationViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBindConversationInfo(ConversationInfo conversationInfo) {
        // Without info or a conversation the method returns early, so a recycled holder keeps
        // whatever the previous row left in its views.
        if (conversationInfo==null||conversationInfo.conversation==null){
            return;
        }
        Conversation conversation = conversationInfo.conversation;
        String targetId = String.valueOf(conversation.targetId);
        // Removes any background left from an earlier bind before the avatar is set.
        portraitImageView.setBackground(null);
        // The rl_user container is always sized 66 by 66 through the util, whichever branch runs
        // below.
        UserInfoSetUtil.INSTANCE.setLayoutParams(fragment.getContext(),rl_user,66,66);
        // With an icon, the portrait is set to 50 by 50 inside the 66 by 66 container and the
        // photo is loaded with touxikuang passed along. Without one, a bundled fallback image is
        // shown.
        if (!TextUtils.isEmpty(conversation.targetIcon)){
            nameTextView.setText(conversation.target);
            UserInfoSetUtil.INSTANCE.setLayoutParams(fragment.getContext(),portraitImageView,50,50);
            UserInfoSetUtil.INSTANCE.setUserPhoto(fragment.getContext(),portraitImageView,touxikuang,conversation.targetIcon,0);
            lightingview.setVisibility(View.GONE);
            tv_personal_pass.setVisibility(View.GONE);
            tv_personal_pass_l.setVisibility(View.GONE);
        }else{
            // This branch hides a different set of views from the icon branch: lightingview and
            // tv_personal_pass keep the visibility they already had.
            tv_personal_pass_l.setVisibility(View.GONE);
            touxikuang.setVisibility(View.GONE);
            tv_lv.setVisibility(View.GONE);
            vip_logo.setVisibility(View.GONE);
            nameTextView.setText(conversation.target);
            portraitImageView.setImageResource(R.mipmap.ic_avatar_eror);
        }
    }
}
