/*
 * Shows and edits the settings of a one-to-one chat: pin, do-not-disturb, message expiry, clearing
 * history, reporting and starting a group from it. initView reads friendId from the intent, wires
 * the click handlers and starts two requests: getSetting fills the toggles and the expiry choice,
 * and getFriendsInfo fills the header. Toggle changes and expiry choices are sent to the server
 * through RetrofitClient, and only a successful reply updates ChatManager or SpUtil locally. The
 * callbacks share activity fields such as topFlag, noNoticeFlag, time, id and saveTimeList, so the
 * toggle listeners are attached only after the settings have arrived.
 */
package com.valsalio.didi.main.im

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.SaveTimeBean
import com.valsalio.didi.model.SingleChatSettingBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.utils.showAreaDialog as showBottomDialog
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ConfirmDialog
import com.luck.picture.lib.rxbus2.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_chat_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

/**
 * 单聊会话设置界面
 */
class SingleConversationSettingActivity : BaseActivity() {
    /**
     * Created in initView; clearMessages(friendId) clears the local history and reports the
     * outcome through getClearMsgStatus.
     */
    private lateinit var messageSettingViewModel: MessageSettingViewModel

    var topFlag =0 //是否置顶 0未置顶 1已置顶
    var noNoticeFlag =0 //是否免打扰   0不免打扰 1免打扰
    /**
     * Expiry in hours, kept as a string that matches one of the saveTimeList values. It starts at
     * the first entry and is replaced by the server value in getSetting or by chooseTime.
     */
    var time ="525600"
    var friendId=""
    /**
     * Settings row id from getSetting. It stays empty until then, or when the server sends none,
     * and is used both in the expiry request and as groupId when a group is started.
     */
    var id=""
    var friendName=""
    var userHeadImg=""
    /**
     * Set by getFriendsInfo, so a header tap before that response arrives passes an empty string.
     */
    var inviteCode=""
    var operatingPost = ""//岗位

    /**
     * Choices for the bottom dialog. Their order must match the index mapping in chooseTime and
     * the index that setSingleChatSettingExpireTime marks as selected.
     */
    val saveTimeList = ArrayList<SaveTimeBean>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_chat_setting
    }

    override fun initView() {
        // greenrobot EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Resolves the back icon from the current theme's ic_back_white attribute and falls back
        // to R.drawable.ic_back; the TypedArray must be recycled once it has been read.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val resId = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        initToolbar(false, R.string.chat_setting2, resId)
        // A missing extra becomes an empty friendId, which is then used in both requests below.
        friendId = intent.getStringExtra("friendId") ?:""
        getSetting(friendId)
        getFriendsInfo(friendId)
        // Index 0 "525600", 1 "168", 2 "24", 3 "1"; all start unselected until getSetting marks
        // the stored one.
        saveTimeList.add(SaveTimeBean("525600",false))//永久
        saveTimeList.add(SaveTimeBean("168",false))//一周
        saveTimeList.add(SaveTimeBean("24",false))//一天

        saveTimeList.add(SaveTimeBean("1",false))//一小时
        ci_user_header.setOnClickListener {
            GetQRtypeUtils.queryFriends(inviteCode,this)

        }
        ll_chat_person_report.setOnClickListener {
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
            intent.putExtra("type", "1") //0 群举报 1个人举报
            intent.putExtra("othersId", "$friendId")
            startActivity(intent)
        }
        // Opens the friend search with this friend already in the member list, so the new group
        // starts with them.
        iv_dgroup_add.setOnClickListener {

            //跳转搜索 已加一个人
            val groupMembers = ArrayList<GroupMembersBean>()
            val member = GroupMembersBean()
            member.id=friendId
            member.nickName = friendName
            member.userHeadImg = userHeadImg
            member.operatingPost = operatingPost
            groupMembers.add(member)
            val intent1 =  Intent(mContext, com.valsalio.didi.main.contact.GroupChatAddFriendsSearchListActivity::class.java)
            intent1.putExtra("groupId", id)
            intent1.putExtra("authStatus",1)
            intent1.putExtra("groupType",0) //0普通群 1群助手群
            intent1.putExtra("isAdd",1) //0创建群 1添加好友
            intent1.putExtra("addnum",2)
            intent1.putExtra("groupMembers",groupMembers)
            startActivity(intent1)
        }


        messageSettingViewModel = ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        // Bound to this activity's lifecycle, so the toast only appears while the screen is
        // active; false results are ignored.
        messageSettingViewModel.getClearMsgStatus().observe(this, Observer<Boolean>{
            if (it == true) {
                MyToast.showToast(mContext.resources.getString(R.string.delete_successful))
            }
        })
        ll_clear_msg?.setOnClickListener {
            ConfirmDialog.showConfirmDialog(this,"",mContext.resources.getString(R.string.group_chat_clean),true){
                if (it){
                    // The toast is shown by the observer above once the clear succeeds.
                    messageSettingViewModel.clearMessages(friendId)
                }
            }
        }



        //记录定时删除
        ll_chat_setting_save.setOnClickListener {
            // The dialog returns the index of the tapped saveTimeList entry.
            showBottomDialog.showBottomDialog(mContext,saveTimeList){
                chooseTime(it)
            }
        }
        // Rows are hidden or shown by the cached friend's userType. Any exception from the cache
        // lookup or the view updates is swallowed, and the layout keeps its default visibility.
        try {
            val fInfo = ChatManager.Instance().getFriendCache(friendId)
            if (fInfo.userType!=0){
                findViewById<LinearLayout>(R.id.ll_per).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_chat_setting_save).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_chat_setting_find).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_per).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_chat_setting_save).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_chat_setting_find).visibility = View.VISIBLE
            }
            // For friendId "14" rl_mdr is hidden and the record search row is forced visible, even
            // if the userType branch hid it.
            if (friendId=="14"){
                rl_mdr.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_chat_setting_find).visibility = View.VISIBLE

            }else{
                rl_mdr.visibility = View.VISIBLE
            }
        }catch (r:Exception){

        }
        //我的记录
        findViewById<LinearLayout>(R.id.ll_chat_setting_find).setOnClickListener {
            val  intent = Intent(mContext, com.valsalio.didi.main.im.record.FindRecordMainActivity::class.java)
            intent.putExtra("type",2)
            intent.putExtra("targetId",friendId)
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
    //选择定时消息
    private fun chooseTime(it: Int) {
        // For example, index 2 sets time to "24". An index outside 0..3 leaves the previous value
        // in time, which is still sent.
        when(it){
            0 ->{time = "525600"}
            1 ->{time = "168"}
            2 ->{time = "24"}
            3 ->{time = "1"}
        }
        setSingleChatSettingExpireTime(id,friendId,time,it)
    }

    private fun getSetting(friendId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val userId = SpUtil.getUserId()
        // Only rows[0] of the response is used. A null or empty reply leaves both toggles
        // unchecked and without listeners, so tapping them sends nothing.
        apiService.singleChatSetting(userId, friendId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SingleChatSettingBean>(), CompoundButton.OnCheckedChangeListener{
                override fun onSuccess(response: SingleChatSettingBean?) {
                    if (response!=null&&response.rows.size!=0){
                        val bean = response.rows[0]
                        // The checked state is set before the listeners are attached, so showing
                        // the stored values does not send update requests back.
                        findViewById<ToggleButton>(R.id.tb_group_chat_setting_top).isChecked = bean?.topFlag == 1
                        findViewById<ToggleButton>(R.id.tb_group_chat_setting_disturb).isChecked = bean?.noNoticeFlag == 1
                        // Marks the entry whose hours equal the stored expiry. With no match
                        // nothing is selected, and saveTime leaves the label unchanged.
                        for (del in saveTimeList){
                            if (del.time==bean.msgExpireTime){
                                del.select=true
                            }
                        }
                        saveTime(bean.msgExpireTime,findViewById(R.id.tv_chat_setting_save_time))//消息回话时间

                        topFlag = bean.topFlag
                        noNoticeFlag = bean.noNoticeFlag
                        time = bean.msgExpireTime
                        // An empty server id is normalised to "", which is what later requests
                        // receive.
                        id = if(TextUtils.isEmpty(bean.id))"" else bean.id
                        // This object is both the response observer and the toggle listener, so
                        // onCheckedChanged below can write the activity fields it shares.
                        findViewById<ToggleButton>(R.id.tb_group_chat_setting_top).setOnCheckedChangeListener(this)
                        findViewById<ToggleButton>(R.id.tb_group_chat_setting_disturb).setOnCheckedChangeListener(this)

                    }
                }

                // Dispatches on the toggle's view id. Each branch turns isChecked into 1 or 0 and
                // sends it.
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    when (buttonView?.id) {
                         R.id.tb_group_chat_setting_top->{//置顶
                             // With no network the toggle is set back to the current topFlag and
                             // nothing is sent.
                             if (!NetUtil.isConnected()) {
                                 ToastUtil.showToast("网络连接不可用")
                                 // Without detaching, setting isChecked here would re-enter this
                                 // method.
                                 buttonView?.setOnCheckedChangeListener(null)
                                 buttonView?.isChecked = topFlag == 1
                                 buttonView?.setOnCheckedChangeListener(this)
                                 return
                             }
                             // topFlag is updated before the request is sent, so it holds the
                             // requested state even if the call later fails.
                             topFlag = if (isChecked){1}else{0}
                             setSingleChatSettingtopFlag(id,friendId,topFlag.toString())


                         }
                         R.id.tb_group_chat_setting_disturb->{//免打扰
                             if (!NetUtil.isConnected()) {
                                 ToastUtil.showToast("网络连接不可用")
                                 buttonView?.setOnCheckedChangeListener(null)
                                 buttonView?.isChecked = noNoticeFlag == 1
                                 buttonView?.setOnCheckedChangeListener(this)
                                 return
                             }
                             // Updated before sending, in the same way as topFlag above.
                             noNoticeFlag = if (isChecked){1}else{0}
                             setSingleChatSettingNoticeFlag(id,friendId,noNoticeFlag.toString())
                         }
                    }
                }

            })
    }
    private fun getFriendsInfo(friendID:String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        disposableObserver = (
            apiService.getFriendInfo(friendID,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                    override fun onSuccess(response: FriendInfoBean?) {
                    if (response != null) {
                        GlideUtils.loadHeader(findViewById<CircleImageView>(R.id.ci_user_header), response.userHeadImg)
                        // Name shown by precedence: friend notes, then nickname, then the raw id.
                        // For example, empty notes and nickname "Ann" show "Ann".
                        findViewById<TextView>(R.id.tv_name).text =
                            if (!TextUtils.isEmpty(response.friendNotes)) response.friendNotes else if(!TextUtils.isEmpty(response.userNickName)) response.userNickName else response.id
                        // These values feed the header click and the pre-filled member used when
                        // starting a group.
                        friendName = response.userNickName
                        userHeadImg = response.userHeadImg
                        operatingPost = response.operatingPost
                        inviteCode = response.inviteCode
                        UserInfoSetUtil.setPhotoBorder(mContext,
                            findViewById<ImageView>(R.id.touxikuang),response.userRank)

                        UserInfoSetUtil.setVip(mContext,findViewById<ImageView>(R.id.iv_vip_logo),response.vipType)
                        UserInfoSetUtil.setLayoutParams(mContext,findViewById<CircleImageView>(R.id.ci_user_header),44,44)
                        UserInfoSetUtil.setLayoutParams(mContext,   findViewById<ImageView>(R.id.touxikuang),44,44)
                        UserInfoSetUtil.setLayoutParams(mContext,   findViewById<ImageView>(R.id.iv_vip_logo),12,24)

                    }
                    }

                })
        )
    }

    /**
     * 修改好友备注
     */
    @Subscribe(code = 120)
    fun modifyFriendAlias() {
        // Re-reads the display name from ChatManager so an alias change shows without reloading.
        findViewById<TextView>(R.id.tv_name)?.setText(ChatManager.Instance()
            .getUserDisplayName(friendId))
    }

    /*****
     * 置顶
     */
    private fun setSingleChatSettingtopFlag(id:String,friendId:String,topFlag:String){
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val userId = SpUtil.getUserId()
        // The id parameter is not part of this request; only userId, friendId and the flag are
        // sent.
        apiService.setSingleChatSettingtopFlagNew(userId, friendId,topFlag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(response: Any?) {

                    // On success the conversation is rebuilt as a Single conversation keyed by
                    // friendId. friendId.toLong() needs a numeric id here.
                    val conversation = Conversation(
                        Conversation.ConversationType.Single,
                        friendId,
                        friendId.toLong(),
                        friendId
                    )
                    // Applies the pin flag that the server accepted, 1 or 0, to the local
                    // conversation.
                    ChatManager.Instance().setTagStatus(conversation, topFlag.toInt())

                }

            })
    }
    /****
     * 免打扰
     */
    private fun setSingleChatSettingNoticeFlag(id:String,friendId:String,topFlag:String){
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val userId = SpUtil.getUserId()
        // The parameter named topFlag carries the do-not-disturb value here.
        apiService.setSingleChatSettingNoticeFlag(userId, friendId,topFlag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(response: Any?) {

                    val conversation = Conversation(
                        Conversation.ConversationType.Single,
                        friendId,
                        friendId.toLong(),
                        friendId
                    )
                    // Applies the accepted do-not-disturb flag to the local conversation.
                    ChatManager.Instance().setDisturbType(conversation, topFlag.toInt())

                }

            })
    }
    /****
     * 消息回话时间
     */
    private fun setSingleChatSettingExpireTime(id:String, friendId:String, topFlag:String,it:Int){
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val userId = SpUtil.getUserId()
        // Unlike the pin and notice calls, this request also sends the settings row id.
        apiService.setSingleChatSettingExpireTime(id,userId, friendId,topFlag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(response: Any?) {

                    // Stores an absolute deadline, now plus the chosen hours, keyed by friendId,
                    // rather than the hour count.
                    SpUtil.setConversationMsgTimeout(friendId, parseTime(topFlag))
                    for (select in saveTimeList) {
                        select.select=false
                    }
                    // Exactly one entry stays selected, and the dialog is refreshed to show it.
                    saveTimeList[it].select = true
                    showBottomDialog.setNotifyData(saveTimeList)
                    // Same hours-to-label mapping as saveTime; "168" shows 7 days.
                    if (topFlag=="1"){
                        findViewById<TextView>(R.id.tv_chat_setting_save_time).text = String.format(mContext.resources.getString(R.string.people_hour),"1")
                    }else if (topFlag=="24"){
                        findViewById<TextView>(R.id.tv_chat_setting_save_time).text = String.format(mContext.resources.getString(R.string.people_day),"1")
                    } else if (topFlag=="168"){
                        findViewById<TextView>(R.id.tv_chat_setting_save_time).text = String.format(mContext.resources.getString(R.string.people_day),"7")
                    }else if (topFlag=="525600"){
                        findViewById<TextView>(R.id.tv_chat_setting_save_time).text = "永久"
                    }

                }
                // Only delegates, so the selection and the label keep their old values while time
                // already holds the new choice.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                }
            })
    }

    /**
     * Maps the stored hour count to the label. Any other value leaves the label's current text.
     */
    private fun saveTime(msgExpireTime: String, view: TextView) {
        when(msgExpireTime){
            "1" ->{
                view.text = String.format(mContext.resources.getString(R.string.people_hour),"1")

            }
            "24" ->{
                view.text = String.format(mContext.resources.getString(R.string.people_day),"1")

            }
            "168" ->{
                view.text = String.format(mContext.resources.getString(R.string.people_day),"7")

            }
            "525600" ->{
                view.text = "永久"

            }
        }
    }

    /**
     * Returns epoch milliseconds of now plus the given hours. For example, "24" at 10:00 gives
     * 10:00 on the next day.
     */
    fun parseTime(time: String): Long {
        var calendar = Calendar.getInstance()
        when(time){
            "1" ->{
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                Log.d("11", DateTimeUtils.dateToString(calendar.time,"yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            "168" ->{
                calendar.add(Calendar.HOUR_OF_DAY, 168)
                Log.d("11", DateTimeUtils.dateToString(calendar.time,"yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            "24" ->{
                calendar.add(Calendar.HOUR_OF_DAY, 24)
                Log.d("11", DateTimeUtils.dateToString(calendar.time,"yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            "525600" ->{
                // 525600 hours is 21900 days added to the current time.
                calendar.add(Calendar.HOUR_OF_DAY, 525600)
                Log.d("11", DateTimeUtils.dateToString(calendar.time,"yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
        }

        // Any other input returns the current time unchanged.
        return calendar.timeInMillis

    }
    //监听
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Closes this screen when an event with either code refers to this friend; other codes are
        // ignored.
        if(message.code==807){
            // The parsed target id is turned into a string so it can be compared with friendId.
            if ("" + SpUtil.parseTargetId(message.mValue.uniqueCode) == friendId){
                finish()
            }

        }else if (message.code==998){
            val mValue = message.mValue
            // Here the comparison is numeric, so friendId must parse as a Long.
            if(friendId.toLong()==mValue.targetId){
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the screen. On first start it sets the cached name before
        // getFriendsInfo's response may replace it.
        findViewById<TextView>(R.id.tv_name)?.setText(ChatManager.Instance()
            .getUserDisplayName(friendId))

    }
}
