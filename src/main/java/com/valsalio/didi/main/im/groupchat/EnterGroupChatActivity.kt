/*
 * Lets the user look up a group chat by an invite code typed into the search field. The button
 * checks that the field is not empty and calls queryGroupByCode. That method asks the server for
 * the group and, when the reply carries a group id, opens GroupChatDetailActivity with that id and
 * the returned group code.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.text.TextUtils

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.GroupByCodeBean
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_enter_group_code.*

class EnterGroupChatActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_enter_group_code
    }

    override fun initView() {
        //获取资源ID
        val ic_back = backIconRes()
        initToolbar(false, R.string.enter_group_chat_by_invite, ic_back)

        tv_add_group.setOnClickListener {
            // The code is taken as typed, without trimming. Only a completely empty field shows
            // the tip toast.
            val groupId = et_msg_search.text.toString()
            if (!TextUtils.isEmpty(groupId)) {
                queryGroupByCode(groupId)
            } else {
                ToastUtil.showToast(mContext.resources.getString(R.string.enter_group_chat_tips))
            }

        }
    }

    /**
     * 根据邀请码查询群信息
     */
    private fun queryGroupByCode(code: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .queryGroupByCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<GroupByCodeBean>() {
                    override fun onSuccess(bean: GroupByCodeBean?) {
                        // A null response and a response with an empty id both show the same tip.
                        // Only a non-empty id opens the detail screen, and this screen stays in
                        // the back stack behind it.
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.id)) {
                                val intent = Intent(mContext, GroupChatDetailActivity::class.java)
                                intent.putExtra("groupId", bean.id)
                                intent.putExtra("groupCode", bean.groupCode)
                                startActivity(intent)
                            } else {
                                ToastUtil.showToast(mContext.resources.getString(R.string.enter_group_chat_tips))
                            }
                        } else {
                            ToastUtil.showToast(mContext.resources.getString(R.string.enter_group_chat_tips))
                        }
                    }
                })
    }
}
