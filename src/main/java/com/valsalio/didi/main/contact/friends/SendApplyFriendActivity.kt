/*
 * Shows the signed-in user's stored profile with a prefilled greeting, and sends a friend request
 * to the user carried in the QueryFriendBean extra. initView fills the views and wires the send
 * button to addFriends. addFriends posts friendId, content and friendNotes on an IO thread and
 * handles the reply on the main thread. After a sent request, or when the reply code says the two
 * are already friends, it finishes any open ApplyFriendActivity, the SearchFriendActivity and
 * itself. In the already-friends case it also opens FriendDetailActivity for the target.
 */
package com.valsalio.didi.main.contact.friends

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.SearchFriendActivity
import com.valsalio.didi.model.QueryFriendBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ClearEditText
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 发送申请好友界面
 *
 */
class SendApplyFriendActivity : BaseActivity() {
    override fun initView() {
        initToolbar(
            false, R.string.string_apply_friend1,
            backIconRes()
        )
        // Stays null when the launching intent has no QueryFriendBean extra, which is why the
        // click handler reads it through a safe call.
        var queryFriendBean: QueryFriendBean? = null
        val bundle = intent
        if (bundle.hasExtra("QueryFriendBean")) {
            queryFriendBean = intent.getSerializableExtra("QueryFriendBean") as QueryFriendBean
        }
        // The card fields come from the locally stored UserBean of the current user, not from
        // queryFriendBean.
        val bean: UserBean = SpUtil.readUserBean()
        (findViewById<View>(R.id.tv_name) as TextView).setText(
            bean.nickName
        )
        (findViewById<View>(R.id.tv_id) as TextView).setText(
            "ID:" + bean.inviteCode
        )
        (findViewById<View>(R.id.tv_company) as TextView).setText(
            bean.companyName
        )
        (findViewById<View>(R.id.tv_gan_gwei) as TextView).setText(
            bean.operatingPost
        )
        (findViewById<View>(R.id.tv_bu_men) as TextView).setText(
            bean.departmentName
        )
        // A gender of 1 selects icon_nan; any other value falls back to icon_nv.
        if (bean.gender == 1) {
            (findViewById<View>(R.id.iv_xb) as ImageView).setBackgroundResource(R.mipmap.icon_nan)
        } else {
            (findViewById<View>(R.id.iv_xb) as ImageView).setBackgroundResource(R.mipmap.icon_nv)
        }
        GlideUtils.loadHeader(
            (findViewById<View>(R.id.ci_user_header) as CircleImageView),
            bean.headImg
        )
        (findViewById<View>(R.id.send_msg) as ClearEditText).setText(
            getString(R.string.s_send_msg, bean.companyName + bean.nickName)
        )
        // On tap, the current text of send_msg is sent as the request content, and isDoubleClick
        // drops repeated taps so they do not fire duplicate requests.
        findViewById<QMUIButton>(R.id.send_apply_msg).setOnClickListener {
            if (MyAppUtil.isDoubleClick()) {
                return@setOnClickListener
            }
            addFriends(queryFriendBean?.userId.toString() + "",
                (findViewById<ClearEditText>(R.id.send_msg)).text.toString(), "")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_send_apply_friends
    }

    //添加朋友
    private fun addFriends(friendId: String, content: String, remark: String) {
        // The loading dialog opened here is dismissed in onError, in onSuccess, and in onNext only
        // when the code is isv.is_friend.
        showLoadingDialog()
        // friendNotes receives the remark argument, which the one caller in this class passes as
        // an empty string.
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["friendId"] = friendId
        paramsMap["content"] = content
        paramsMap["friendNotes"] = remark
        val rb = ApiService::class.java
        val service = RetrofitClient.get().retrofit.create(rb)
        service.addFriend(paramsMap).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onNext(response: BaseResponse<Any>) {
                    super.onNext(response)
                    // This reply code means the two users are already friends, so instead of
                    // confirming a request the flow jumps to the friend's detail screen.
                    if (response.code == "isv.is_friend") {
                        dismissLoadingDialog()
                        val searchFriendActivity = ActivityUtil.getInstance()
                            .getActivity(SearchFriendActivity::class.java)
                        val applyFriendActivity =
                            ActivityUtil.getInstance().getActivity(ApplyFriendActivity::class.java)
                        // ApplyFriendActivity is not always in the stack, so it is finished only
                        // when found.
                        if (applyFriendActivity != null) {
                            ActivityUtil.getInstance()
                                .finishActivity(applyFriendActivity)
                        }
                        ActivityUtil.getInstance().finishActivity(searchFriendActivity)
                        // This screen finishes before FriendDetailActivity starts, so the detail
                        // page takes the place of this screen and the closed search screens.
                        finish()
                        FriendDetailActivity.start(mContext, friendId)
                    }
                }

                // A sent request shows a confirmation toast and unwinds the same screens as the
                // already-friends path, without opening the detail page.
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    MyToast.showToast(
                        mContext.resources
                            .getString(R.string.add_friend_send_message_success)
                    )
                    val searchFriendActivity = ActivityUtil.getInstance()
                        .getActivity(SearchFriendActivity::class.java)
                    val applyFriendActivity =
                        ActivityUtil.getInstance().getActivity(ApplyFriendActivity::class.java)
                    if (applyFriendActivity != null) {
                        ActivityUtil.getInstance().finishActivity(applyFriendActivity)
                    }
                    ActivityUtil.getInstance().finishActivity(searchFriendActivity)
                    finish()
                }

                // After the base handling, only the loading dialog is closed, so the user stays on
                // this screen and can send again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                    Log.d("onError1312312", "313131")
                }
            })
    }
}
