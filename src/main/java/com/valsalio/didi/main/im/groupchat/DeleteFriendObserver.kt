/*
 * Handles a successful friend-deletion response. It deletes the local friend row, sends event code
 * 101 over RxBus and clears that friend's messages through the activity's view model. It then
 * reuses the activity's intent to return to MainActivity with CLEAR_TOP and closes the settings
 * screen.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.MainActivity
import com.luck.picture.lib.rxbus2.RxBus
import org.litepal.LitePal

internal class DeleteFriendObserver(private val id: String, private val activity: GroupChatPersonSettingActivity) : BaseObserver<Any>() {
    override fun onSuccess(data: Any?) {
        LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", id)
        RxBus.getDefault().send(101)
        activity.messageSettingViewModel.clearMessages(id)
        activity.intent.setClass(activity, MainActivity::class.java)
        activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(activity.intent)
        activity.finish()
    }
}
