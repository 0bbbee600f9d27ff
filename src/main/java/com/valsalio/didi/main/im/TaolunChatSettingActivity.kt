/*
 * Settings screen for a one-to-one chat that can share the contact's invitation, report them,
 * delete them as a friend, or leave a group. initView reads the contact and group details from the
 * launching intent into fields, and the click handlers later read those fields. Both network
 * actions run on the io scheduler and handle their results on the main thread through
 * BaseObserver. After a successful call, each action notifies other screens through an event bus,
 * opens the next screen and finishes this one.
 */
package com.valsalio.didi.main.im

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.luck.picture.lib.rxbus2.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

@Suppress("DEPRECATION")
class TaolunChatSettingActivity : BaseActivity() {
    var isFriend: Boolean=false
    lateinit var messageSettingViewModel: MessageSettingViewModel
    var setManger = 0
    var silentType=0
    private var vipType: Int = 0
    var groupId: String = ""
    var userId: String = ""
    var inviteCode: String = ""
    var inviteCodeType =0
    var nickName: String = ""
    var avatar: String = ""
    var personAuthStatus = 3
    var authStatus = 3
    var userRank=1

    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    public override fun initView() {

        // Reads the theme's white back icon and falls back to R.drawable.ic_back if the attribute
        // is not set; the TypedArray is recycled only after its value has been read.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backIcon = backAttrs.getResourceId(0, R.drawable.ic_back)
        backAttrs.recycle()
        initToolbar(false, R.string.set,  // 标题
                backIcon
        )
        messageSettingViewModel = ViewModelProvider(this)[MessageSettingViewModel::class.java]
        // The "type" extra fills authStatus and defaults to 1 when absent, unlike the field's
        // initial value of 3.
        authStatus = intent.getIntExtra("type", 1)
        inviteCode =intent.getStringExtra("inviteCode") ?: ""
        inviteCodeType =intent.getIntExtra("inviteCodeType",0)
        userRank =intent.getIntExtra("userRank",1)
        vipType=intent.getIntExtra("vipType",0)
        userId=intent.getStringExtra("userId") ?:""
        // The hasExtra guards keep the field's initial value when an extra is missing, so a screen
        // opened without "groupId" sends an empty group id to quitPersonGroup.
        if(intent.hasExtra("groupId")) groupId=intent.getStringExtra("groupId") ?:""
        if(intent.hasExtra("nickName")) nickName=intent.getStringExtra("nickName") ?:""
        if(intent.hasExtra("isFriend"))isFriend=intent.getBooleanExtra("isFriend",false)
        if(intent.hasExtra("avatar")) avatar=intent.getStringExtra("avatar") ?:""
        val url =
            "/#/invite/personal?inviteCode=" + inviteCode + "&userId=" + userId + "&language=" + AppLanguageUtils.getHttpHeardLanguage() + "&category=fgg"

        // Forwards the contact's profile and invite fields, all taken from the launching intent,
        // to the invitation screen by class name.
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
            intent.putExtra("nickName",nickName)
            intent.putExtra("userId",userId)
            intent.putExtra("inviteCode",inviteCode)
            intent.putExtra("avatar",avatar)
            intent.putExtra("inviteCodeType",inviteCodeType)
            intent.putExtra("userRank",userRank)
            intent.putExtra("vipType",vipType)
            startActivity(intent)

        }
        // Opens the report screen with type "1" and the contact's id as the report target.
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
            intent.putExtra("type","1")
            intent.putExtra("othersId",userId)
            startActivity(intent)

        }
        // Visibility is set once here from the intent's isFriend flag and does not change while
        // the screen is open.
        if(isFriend){
            findViewById<TextView>(R.id.tv_delete_friend).visibility=View.VISIBLE

        }else{
            findViewById<TextView>(R.id.tv_delete_friend).visibility=View.GONE

        }

        findViewById<TextView>(R.id.tv_delete_friend).setOnClickListener {
            // The click only shows the confirmation dialog for a friend, and deleteFriend runs
            // only when the positive button is pressed.
            if(isFriend){
                MaterialDialog.Builder(mContext)
                    .content(mContext.resources.getString(R.string.contact_delete_tips, nickName))
                    .negativeText(mContext.resources.getString(R.string.cancel))
                    .positiveText(mContext.resources.getString(R.string.make_contact_delete))
                    .onPositive { _, _ ->
                        deleteFriend(userId)
                    }
                    .build().show()

            }

        }

        findViewById<TextView>(R.id.tv_set_out).setOnClickListener {

            quitPersonGroup(groupId,userId)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Sends the quit request for the given group and user. On success it posts EventBusBean(100),
     * shows a toast, opens the group chat settings screen for the same group id and finishes this
     * screen.
     */
    private fun quitPersonGroup(groupid: String,uersid:String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.quitPersonGroup(groupid, uersid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {

                @SuppressLint("CheckResult")
                public override fun onSuccess(data: Any?) {
                    // A null response body counts as no result, so in that case the screen stays
                    // open and no event is posted.
                    if (data != null) {
                        EventBus.getDefault().post(EventBusBean(100))
                        ToastUtil.showToast(mContext.resources.getString(R.string.discussion_group_set_out_ok))
                        val intent = Intent()
                        intent.putExtra("groupId","" + groupid)
                        intent.setClassName(this@TaolunChatSettingActivity, "com.valsalio.didi.main.im.groupchat.GroupChatSettingActivity")
                        startActivity(intent)
                        finish()



                    }
                }


            })

    }
    /**
     * The local parameter userId comes from SpUtil and hides the contact's userId field, so the
     * request pairs the friend's id with the id stored in SpUtil.
     */
    private fun deleteFriend(friendId: String) {
            val userId = SpUtil.getUserId()
            val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
            apiService.deleteFriend(friendId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {

                    @SuppressLint("CheckResult")
                    public override fun onSuccess(data: Any?) {
                        // Runs after a successful response and removes every local
                        // ContactFriendsDB row for this friend before sending 101 on RxBus, so
                        // listeners reading the table see the friend already gone.
                        LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", friendId)
                        RxBus.getDefault().send(101)

                        // Clears the stored conversation with this friend through the view model.
                        messageSettingViewModel.clearMessages(friendId)

                                // Reuses the intent that started this screen, extras included, and
                                // retargets it to MainActivity.
                                intent.setClass(this@TaolunChatSettingActivity,MainActivity::class.java)
                                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                                // MainActivity instead of starting a second one on top of this
                                // chat.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent)
                                finish()
                    }


                })


    }


    override fun getLayoutResId(): Int {

        // Supplies the layout that BaseActivity inflates, which must contain tv_share, tv_report,
        // tv_delete_friend and tv_set_out for the findViewById calls in initView.
        return R.layout.activity_taolun_chat__setting
    }


}
