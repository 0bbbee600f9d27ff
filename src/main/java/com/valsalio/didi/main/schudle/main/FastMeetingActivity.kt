/*
 * Creates a quick online meeting for a group chat. The title is prefilled from the user's
 * nickname, a duration comes from a fixed option list through ChooseTypeListDialog, and a switch
 * can add every group member to the meeting. The sharing row is hidden for groups of 50 or more
 * people. Fields carry the choices from the click handlers to saveSchedule, which posts
 * fastMeeting and on success opens the returned join URL through HttpHelper.getSSORedirectUrl.
 */
package com.valsalio.didi.main.schudle.main

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.model.OnlineMeetingInfo
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.view.ChooseTypeListDialog
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.helper.HttpHelper
import com.valsalio.didi.view.ClearEditText
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FastMeetingActivity : BaseActivity() {
    var group: GroupChatDB? = null
    /**
     * 0 or 1, flipped by iv_share; when 1, saveSchedule sends all group members as otherJoin.
     */
    var shareable = 0
    var qxs = ArrayList<RoomTypeBean>()
    /**
     * The defaults 4 and 60 match the "1小时" entry built in initType, so the saved duration matches
     * the option id before the user picks anything.
     */
    var startTimeId = 4
    var duration = 60L
    var groupType = ""
    var groupId = ""
    override fun initView() {
        initToolbar(
            displayShowActionBarTitle = false,
            title = "快速会议",
            icResId = backIconRes()
        )

        groupId = intent.getStringExtra("groupId") ?:""
        groupType = intent.getStringExtra("groupType") ?:""
        group =
            MessageDBDao().loadGroupInfo(groupId)

        findViewById<ClearEditText>(R.id.tv_create_name).setText("${SpUtil.readUserBean().nickName}的快速会议")
        // A group that is not in the database, or has no people value, counts as 0, so the row
        // stays visible; a count of 50 hides it.
        if ((group?.people?.toInt() ?: 0) >= 50){
            findViewById<RelativeLayout>(R.id.ll_share).visibility = View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.ll_share).visibility = View.VISIBLE
        }
        initType()
        findViewById<LinearLayout>(R.id.ll_huiyisc).setOnClickListener {
            // Ignores rapid repeat taps so that two dialogs cannot open.
            if (ViewUtil.fastDoubleClick()){
                return@setOnClickListener
            }
            showDialog()
        }
        findViewById<QMUIButton>(R.id.save_schedule).setOnClickListener {
            saveSchedule()
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {

            // The background drawable follows the flag, so the icon always shows the state that
            // will be sent.
            if (shareable == 0){
                shareable = 1
                findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_on)
            }else{
                shareable = 0
                findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }
        }
    }
    /**
     * Rebuilds the six choices. Ids run 1 to 5 and then 7, so an id is not a list position. For
     * example, picking "3小时" at position 5 sets startTimeId to 7 and duration to 180.
     */
    fun initType(){
        qxs.clear()

        var message = RoomTypeBean()
        message.id = 1
        message.label = "15分钟"
        message.duration = 15L
        qxs.add(message)
        var message2 = RoomTypeBean()
        message2.id = 2
        message2.label = "30分钟"
        message2.duration = 30L
        qxs.add(message2)
        var message3 = RoomTypeBean()
        message3.id = 3
        message3.label = "45分钟"
        message3.duration = 45L
        qxs.add(message3)
        var message4 = RoomTypeBean()
        message4.id = 4
        message4.label = "1小时"
        message4.duration = 60L
        qxs.add(message4)
        var message5 = RoomTypeBean()
        message5.id = 5
        message5.label = "2小时"
        message5.duration = 120L
        qxs.add(message5)
        var message6 = RoomTypeBean()
        message6.id = 7
        message6.label = "3小时"
        message6.duration = 180L
        qxs.add(message6)
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_fast_meeting
    }
    fun showDialog(){
        // The current startTimeId is passed as text along with the options and title; a pick
        // updates the id, the label in tc_des and the duration together.
        ChooseTypeListDialog(mContext,qxs,"$startTimeId","时长",object :ChooseTypeListDialog.OnItemClick{
            override fun setOnItemClick(position: Int) {

                startTimeId = qxs[position].id
                findViewById<TextView>(R.id.tc_des).text = qxs[position].label
                duration = qxs[position].duration

            }

            override fun setOnRemoveClick(id: String, label: String) {

            }

        }).show()
    }
    private fun saveSchedule() {
        val etName = findViewById<ClearEditText>(R.id.tv_create_name)
        val activeName = etName.text?.trim().toString()

        if (StringUtil.isEmptyOrNull(activeName)) {
            ToastUtil.showToast("请输入主题")
            return
        }

        // Only otherJoin depends on the sharing switch. The duration, name, groupId and groupType
        // keys are always sent.
        val params: MutableMap<String, Any> = mutableMapOf()
        // 是否会议共享到(0 不共享， 1 同步到聊天群)

        val contactses = ArrayList<UserList>()
        if (shareable == 1){
             // Int.MAX_VALUE as the limit asks for every stored member; a null list sends an empty
             // otherJoin.
             val list = MessageDBDao().getGroupMebers(groupId, Int.MAX_VALUE)
                list?.let {
                    it.forEach { bean->
                        val user = UserList()
                        user.userId = bean.id.toString()
                        contactses.add(user)
                    }
                }

            params["otherJoin"] = contactses
        }

        // Minutes, taken from the chosen option, for example 15 for "15分钟".
        params["duration"] = duration
        params["name"] = activeName
        params["groupId"] = groupId
        params["groupType"] = groupType
        // The loading dialog is dismissed in both onSuccess and onError, so it never stays up
        // after the request ends.
        showLoadingDialog()
        // The request runs on the io scheduler, and the callbacks come back on the main thread,
        // where they show toasts and dialogs.
        RetrofitClient1.get().retrofit.create(ApiService::class.java).fastMeeting(params).
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<OnlineMeetingInfo>() {

            override fun onSuccess(data: OnlineMeetingInfo?) {
                dismissLoadingDialog()
                ToastUtil.showToast("创建成功")

                var user = SpUtil.readUserBean()

                // Joins the new meeting by passing its joinUrl with the current user id and
                // nickname.
                HttpHelper.getSSORedirectUrl(this@FastMeetingActivity, data!!.joinUrl,SpUtil.getUserId(), user.nickName)
            }

            override fun onError(e: Throwable) {
                // The base observer's error handling runs before the dialog is dismissed.
                super.onError(e)
                dismissLoadingDialog()
            }

        })
    }
}
