/*
 * Shows the signed-in user's profile from the locally stored user record, then asks the server for
 * that same user's info to refresh the email and phone. The email field is shared state. It is set
 * from the stored record, may be overwritten when the server reply arrives, and is read when the
 * export dialog is shown and confirmed.
 */
package com.valsalio.didi.main.me.info

import android.annotation.SuppressLint
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_info.*

class MyInfoActivity: BaseActivity() {
    // Holds the address shown in the export dialog and sent with the export request; it stays
    // empty until initView fills it.
    var email = ""
    override fun getLayoutResId(): Int = R.layout.activity_my_info

    override fun initView() {
        initToolbar(false, "个人信息", backIconRes())

        val userBean = SpUtil.readUserBean()

        // Requests the current user's own info with an empty group id; the reply arrives
        // asynchronously and may overwrite the email and phone set just below.
        getFriendsInfo(userBean.userId, "")

        tv_login_user_name.text = userBean.nickName
        tv_login_email.text = userBean.email
        tv_login_pho.text = userBean.mobile
        tv_login_bm.text = userBean.departmentName
        tv_login_zw.text = userBean.operatingPost
        tv_login_gs.text = userBean.companyName
        tv_my_personal_pass.text = userBean.userName
        // A null stored email becomes an empty string, so the dialog text never shows the word
        // null.
        email = userBean.email ?: ""

        if (StringUtil.isNotEmptyOrNull(userBean.personalSign)){
            tv_personal_signature.text = userBean.personalSign
        }else{
            // An empty or null signature shows a placeholder instead.
            tv_personal_signature.text = "暂无"
        }

        // Any gender value other than 1, including an unset one, shows the second label.
        if (userBean.gender == 1) {
            tv_sex.text = "男"
        } else {
            tv_sex.text = "女"
        }

        GlideUtils.loadCircle(ci_head,userBean.headImg,R.mipmap.ic_avatar_eror)

        tv_dcgrxx.setOnClickListener {
            SpUtil.readUserBean()
            // The message is built at click time, so it uses the server email if that reply has
            // already arrived; the callback flag is true only when the user confirms.
            ConfirmDialog.showConfirmDialog1(this,"是否导出个人信息","个人信息将在24小时内以文本的形式发送到你"+email +"的邮箱",true) {
                if (it) {
                    toEmail(email)
                }
            }
        }
    }

    /**
     * 查询好友个人信息
     */
    @SuppressLint("CheckResult")
    private fun getFriendsInfo(friendId: String,groupId: String){
        // Builds a new service proxy on each call; the request runs on the io scheduler and the
        // result comes back on the main thread, so onSuccess can update views.
        val service = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.getFriendInfo(friendId,groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                override fun onSuccess(data: FriendInfoBean?) {
                    // A null reply keeps the values taken from the stored record.
                    data ?: return
                    tv_login_email.text = data.email
                    email =data.email
                    // The phone is replaced only when the server value is non-empty, while the
                    // email is replaced unconditionally.
                    if (StringUtil.isNotEmptyOrNull(data.mobile)){
                        tv_login_pho.text = data.mobile
                    }
                }
            })
    }

    /**
     * 用户信息导出
     */
    @SuppressLint("CheckResult")
    private fun toEmail(toUserId: String) {

        val service = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.toEmail(toUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // The success toast appears only when the response body is non-null.
                    data ?: return
                    ToastUtil.showToast("发送成功")
                }
            })
    }
}
