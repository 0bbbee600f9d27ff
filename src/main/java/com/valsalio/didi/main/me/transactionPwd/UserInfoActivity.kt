/*
 * Shows a profile screen whose rows each open UserInfo1Activity with extras "name", "md", "cj" and
 * "name1". The extras carry a fixed Chinese label and text plus the current value. Most values
 * come from the user bean saved in SpUtil, read once when the view is set up. Phone and email
 * instead come from a friend-info request started in initView, which fills the email and phone
 * fields once it returns. onDestroy disposes that request.
 */
package com.valsalio.didi.main.me.transactionPwd

import android.content.Intent
import android.widget.RelativeLayout
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserInfoActivity : BaseActivity() {
    /**
     * Stays empty until getFriendsInfo succeeds, so a row clicked before the response arrives
     * passes an empty string.
     */
    var email = ""
    var phone = ""
    /**
     * Set through doOnSubscribe when the request starts, so onDestroy can cancel a request that is
     * still running.
     */
    private var friendInfoDisposable: Disposable? = null
    override fun getLayoutResId(): Int = R.layout.activity_user_info
    override fun initView() {
        initToolbar(
            false, "",
            backIconRes()
        )

        // A snapshot taken once: the row listeners below pass values from this object, so later
        // edits to the stored bean are not seen until the activity is created again.
        val user = SpUtil.readUserBean()

        // Passes an empty groupId, so the request is keyed only by the user's own id.
        getFriendsInfo(user.userId, "")
        findViewById<RelativeLayout>(R.id.rl_about_1).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "头像").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料").putExtra("name1", user.headImg)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_2).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "名字").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料").putExtra("name1", user.nickName)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_3).setOnClickListener {
            // Reads the phone field when clicked, not when set up, so it passes whatever the
            // request has written by then.
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "手机号").putExtra("md", "注册账号和登录账号").putExtra("cj", "用户注册账号、账号登录、身份验证")
                    .putExtra("name1", phone)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_4).setOnClickListener {
            // The string template turns gender into a String extra whatever its declared type.
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "性别").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料")
                    .putExtra("name1", "${user.gender}")
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_5).setOnClickListener {
            // Like the phone row, this reads the email field at click time.
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "办公邮箱地址").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料")
                    .putExtra("name1", email)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_6).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "公司").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料")
                    .putExtra("name1", user.companyName)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_7).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "部门").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料")
                    .putExtra("name1", user.departmentName)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_8).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "职位").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料")
                    .putExtra("name1", user.operatingPost)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_9).setOnClickListener {
            startActivity(
                Intent(this, UserInfo1Activity::class.java)
                    .putExtra("name", "个人签名").putExtra("md", "完善网络身份标识").putExtra("cj", "编辑资料")
                    .putExtra("name1", user.personalSign)
            )
        }
        // This row and the next pass fixed explanatory text as "name1" rather than any user data.
        findViewById<RelativeLayout>(R.id.rl_about_10).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "位置").putExtra("md", "提供与位置相关的服务")
                    .putExtra("cj", "您授权访问位置权限并使用相关功能时")
                    .putExtra("name1", "在获取你的授权后，在你使用考勤打卡功能时获取位置信息时，星途收集你的位置信息作为信息的一部分")
            )
        }
        findViewById<RelativeLayout>(R.id.rl_about_11).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    UserInfo1Activity::class.java
                ).putExtra("name", "图片和视频").putExtra("md", "提供与图片和视频相关的服务")
                    .putExtra("cj", "您授权访问相机、媒体和文件权限并使用相关功能时")
                    .putExtra("name1", "在获取你的授权后，在你拍摄、发送或保存照片和视频时，星途收集你选择的图片和视频作为信息的一部分")
            )
        }
    }

    private fun getFriendsInfo(userId: String, groupId: String) {
        // Runs the call on the io scheduler and delivers the result on the main thread. The email
        // and phone writes therefore happen on the same thread as the click listeners that read
        // them.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .getFriendInfo(userId, groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { friendInfoDisposable = it }
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                // A null body leaves email and phone unchanged.
                override fun onSuccess(data: FriendInfoBean?) {
                    data?.let {
                        // Null fields are stored as empty strings, so the extras are never null.
                        email = it.email ?: ""
                        phone = it.mobile ?: ""
                    }
                }
            })
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so a late response cannot write to an activity that is being
        // torn down. Nothing happens if the request never subscribed.
        friendInfoDisposable?.dispose()
        super.onDestroy()
    }

}
