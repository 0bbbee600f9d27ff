/*
 * Binds a group conversation row in the conversation list. It hides the per-user badges that the
 * base ConversationViewHolder layout carries and sizes the avatar area to 66 by 66. It then sets
 * the group's name and chooses between an image avatar and a text avatar.
 */
package com.valsalio.didi.main.im.viewholder

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.main.im.annotation.ConversationInfoType
import com.valsalio.didi.main.im.annotation.EnableContextMenu
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ConversationInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.utils.ViewUtil

@ConversationInfoType(line = 0, type = Conversation.ConversationType.Group)
@EnableContextMenu
class GroupConversationViewHolder(
    fragment: Fragment,
    adapter: RecyclerView.Adapter<*>?,
    itemView: View
) : ConversationViewHolder(fragment, adapter, itemView) {
    override fun onBindConversationInfo(conversationInfo: ConversationInfo) {
        // These views are hidden and the avatar area is sized before the null check, so they stay
        // this way even when the row has no conversation.
        tv_personal_pass_l.visibility = View.GONE
        touxikuang.visibility = View.GONE
        tv_lv.visibility = View.GONE
        vip_logo.visibility = View.GONE
        UserInfoSetUtil.setLayoutParams(fragment.requireContext(), rl_user,66,66)
        val conversation = conversationInfo.conversation ?: return
        conversation.targetId.toString()

        nameTextView.text = conversation?.target
        // An empty or null icon shows a text avatar built by ViewUtil.getDisGroupName1 from the
        // group name instead of the image. Each branch sets the visibility of both views, because
        // a recycled row may have shown either one.
        if (StringUtil.isEmptyOrNull(conversation?.targetIcon)) {
            iv_avater_distv.visibility = View.VISIBLE
            iv_avater_distv.text = ViewUtil.getDisGroupName1(conversation.target)
            portraitImageView.visibility = View.GONE
        } else {
            iv_avater_distv.visibility = View.GONE
            portraitImageView.visibility = View.VISIBLE
            GlideUtils.load(portraitImageView, conversation?.targetIcon)
        }
    }
}
