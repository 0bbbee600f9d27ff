/*
 * Binds organisation entries to a list row with two layouts. Type 1 shows a department block with
 * only the name, and any other type shows a person block with name, post and a round avatar. The
 * avatar URL comes from ChatManager's in-memory friend list, which OrganDetilActivity loads from
 * the database in the background. Rows bound before that load finishes get the placeholder.
 */
package com.valsalio.didi.main.organizational

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.utils.GlideUtils

class OrganAdapter(list:List<OrganInfo>): BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.organ_childrens_item,list) {
    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {

        // BaseQuickAdapter hands over nullable arguments, and nothing is bound when either one is
        // null.
        if(helper!=null&&item!=null){


            if(item.type==1){
                helper.setText(R.id.tv_child,item.name)
                // The flag passed to setGone means visible, so this shows the department block and
                // hides the person block.
                helper.setGone(R.id.ll_depate,true)
                helper.setGone(R.id.rl_renyuan,false)
            }else{
                helper.setGone(R.id.ll_depate,false)
                helper.setGone(R.id.rl_renyuan,true)
                helper.setText(R.id.tv_name,item.name)
                helper.setText(R.id.tv_zhiwei,item.operatingPost)
                //根据id查找本地好友列表 若是存在则设置头像
                val contactFriends = ChatManager.Instance().contactFriends
                val list = contactFriends.filter {
                    // The Int id is compared as text. For example, id 42 matches friendId "42" but
                    // not "042".
                    it.friendId==item.id.toString()
                }
                // Only the first match is used. With no match the placeholder is shown.
                if(list.isNotEmpty()){
                    //加载头像
                    GlideUtils.loadCircle(helper.getView(R.id.iv_person_img),list[0].friendHeadImg,R.mipmap.icon_image_placeholder)
                }else{
                    // Rows are recycled, so this branch still issues a load. Otherwise the image
                    // view could keep another person's avatar.
                    GlideUtils.loadCircle(helper.getView(R.id.iv_person_img),"",R.mipmap.icon_image_placeholder)
                }
            }



        }
    }
}
