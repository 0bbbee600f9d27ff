/*
 * Shows seven permission switches for one group chat and sends every change to the server.
 * initView reads the group id from the intent, fills the switches from the locally stored group
 * record, and only then registers the activity as the listener for all seven switches.
 * onCheckedChanged turns the new switch state into 0 or 1, stores it in the matching Int field,
 * and passes it as a string to one of seven setter methods. Each setter sends one Rx request on
 * the io scheduler and handles the result on the main thread. When a request fails, its switch is
 * forced back to unchecked.
 */
package com.valsalio.didi.main.im.groupchat

import android.widget.CompoundButton

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.GroupDataBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_group_chat_permission.*

class GroupChatPermissionActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    // Created lazily, on its first use in initView, and then reused for the life of the activity.
    private val messageDBDao by lazy {
        MessageDBDao()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_permission
    }

    // These hold the last known value of each permission. They start at 0 for screenshot and
    // single chat and 1 for the rest, are overwritten by loadDataOnView when it gets non-null
    // data, and are set to 0 or 1 on every toggle.
    var screenType = 0
    var singleType = 0
    var groupId = ""
    var silentType = 1
    var otherType = 1
    var linkType = 1
    var copyType = 1
    var redPacketType = 1

    override fun initView() {
        initToolbar(false, R.string.group_to_permission, backIconRes())
        // A missing extra becomes "", and that empty id is then used for both the database lookup
        // and every request.
        groupId = intent.getStringExtra("groupId") ?: ""
        // Runs before any listener is attached, so setting isChecked here does not call
        // onCheckedChanged and sends no requests.
        loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
        // From here on, every change to these switches calls onCheckedChanged, whether it comes
        // from the user or from code.
        tb_screen_shot.setOnCheckedChangeListener(this)
        tb_silent.setOnCheckedChangeListener(this)
        tb_single_chat.setOnCheckedChangeListener(this)
        tb_send_other.setOnCheckedChangeListener(this)
        tb_send_link.setOnCheckedChangeListener(this)
        tb_copy.setOnCheckedChangeListener(this)
        tb_send_red_packet.setOnCheckedChangeListener(this)

    }

    // Builds the service from the shared Retrofit client and fetches the group on an io thread.
    // The result is observed on the main thread because loadDataOnView writes to views.
    private fun queryPersonalDataGroup(groupId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.queryGroupByGroupId(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                        BaseObserver<GroupDataBean>() {
                    public override fun onSuccess(result: GroupDataBean?) {
                        loadDataOnView(result)
                    }
                })
    }

    // A null bean changes neither the switches nor the fields.
    private fun loadDataOnView(dataBean: GroupDataBean?) {
        if (dataBean != null) {
            // Any nonzero status counts as on. For example, a status of 2 checks the switch, while
            // the field below keeps the raw 2.
            tb_screen_shot.isChecked = dataBean.screenshotsReminderStatus != 0
            tb_silent.isChecked = dataBean.forbiddenWordsStatus != 0
            tb_single_chat.isChecked = dataBean.memberSingleChatStatus != 0
            tb_send_other.isChecked = dataBean.sendPicturesStatus != 0
            tb_send_link.isChecked = dataBean.sendConnectionStatus != 0
            tb_copy.isChecked = dataBean.copyMessagesStauts != 0
            tb_send_red_packet.isChecked = dataBean.sendRedpacketStatus != 0

            screenType = dataBean.screenshotsReminderStatus
            silentType = dataBean.forbiddenWordsStatus
            singleType = dataBean.memberSingleChatStatus
            otherType = dataBean.sendPicturesStatus
            linkType = dataBean.sendConnectionStatus
            copyType = dataBean.copyMessagesStauts
            redPacketType = dataBean.sendRedpacketStatus
        }
    }

    // A null view matches no branch, so nothing is sent. Each branch maps true to 1 and false to
    // 0.
    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        when (view?.id) {
            com.vonechain.zhiyun.R.id.tb_screen_shot -> {
                // Unlike the other branches, this one sends the request before it updates the
                // field. The value sent is the same either way: "1" when checked and "0" when not.
                setGroupPermissionScreenshot(groupId, (if (isChecked) 1 else 0).toString())
                screenType = if (isChecked) 1 else 0
            }
            com.vonechain.zhiyun.R.id.tb_silent -> {
                silentType = if (isChecked) 1 else 0
                setGroupPermissionForbiddenWords(groupId, silentType.toString())
            }
            com.vonechain.zhiyun.R.id.tb_single_chat -> {
                singleType = if (isChecked) 1 else 0
                setGroupPermissionMemberSingleChat(groupId, singleType.toString())
            }
            com.vonechain.zhiyun.R.id.tb_send_other -> {
                otherType = if (isChecked) 1 else 0
                setGroupPermissionSendPictures(groupId, otherType.toString())
            }
            com.vonechain.zhiyun.R.id.tb_send_link -> {
                linkType = if (isChecked) 1 else 0
                setGroupPermissionSendConnection(groupId, linkType.toString())
            }
            com.vonechain.zhiyun.R.id.tb_copy -> {
                copyType = if (isChecked) 1 else 0
                setGroupPermissionCopyMessages(groupId, copyType.toString())
            }
            com.vonechain.zhiyun.R.id.tb_send_red_packet -> {
                redPacketType = if (isChecked) 1 else 0
                setRedPacketPermission(groupId, redPacketType.toString())
            }
        }
    }

    // The request sends the group id and "0" or "1". Any success result is ignored.
    private fun setGroupPermissionScreenshot(groupId: String, type: String) {
        val apiService = RetrofitClient.get().retrofit.create<ApiService>(ApiService::class.java)
        apiService.setGroupPermissionScreenshot(groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    // The switch is unchecked whatever state was requested. Because the listener
                    // is attached, this call re-enters onCheckedChanged if it actually flips the
                    // switch.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        tb_screen_shot.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {
                    }
                })
    }

    // Sends the mute state set from tb_silent and has no success handling.
    private fun setGroupPermissionForbiddenWords(groupId: String, type: String) {
        val apiService = RetrofitClient.get().retrofit.create<ApiService>(ApiService::class.java)
        apiService.setGroupPermissionForbiddenWords(groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the request fails, the mute switch is set to unchecked.
                        tb_silent.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {
                    }
                })
    }


    // Sends whether members may chat one to one, using the same io and main-thread scheduling as
    // the other setters.
    private fun setGroupPermissionMemberSingleChat(groupId: String, type: String) {
        val apiService = RetrofitClient.get().retrofit.create<ApiService>(ApiService::class.java)
        apiService.setGroupPermissionMemberSingleChat(groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the request fails, the single chat switch is set to unchecked.
                        tb_single_chat.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {
                    }
                })
    }

    // Sends the state of tb_send_other through the send-pictures endpoint.
    private fun setGroupPermissionSendPictures(groupId: String, type: String) {
        val apiService = RetrofitClient.get().retrofit.create<ApiService>(ApiService::class.java)
        apiService.setGroupPermissionSendPictures(groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the request fails, the send-other switch is set to unchecked.
                        tb_send_other.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {
                    }
                })
    }

    // Sends whether links may be posted. The server result is not read.
    private fun setGroupPermissionSendConnection(groupId: String, type: String) {
        val apiService = RetrofitClient.get().retrofit.create<ApiService>(ApiService::class.java)
        apiService.setGroupPermissionSendConnection(groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the request fails, the link switch is set to unchecked.
                        tb_send_link.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {
                    }
                })
    }

    // Sends whether messages may be copied, as "0" or "1".
    private fun setGroupPermissionCopyMessages(groupId: String, type: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.setGroupPermissionCopyMessages(groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the request fails, the copy switch is set to unchecked.
                        tb_copy.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {
                    }
                })
    }

    // Sends the red packet setting. The string is redPacketType, which onCheckedChanged has
    // already updated.
    private fun setRedPacketPermission(groupId: String, redPacketStatus: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.setRedPacketPermission(groupId, redPacketStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the request fails, the red packet switch is set to unchecked. The
                        // redPacketType field keeps the value set in onCheckedChanged unless the
                        // re-entered listener overwrites it.
                        tb_send_red_packet.isChecked = false
                    }
                    override fun onSuccess(result: Any?) {

                    }
                })
    }
}
