/*
 * Starts a one-to-one audio or video call through TUICallKit. Before calling, it refuses when
 * MainApp.phoneing is already set or when the target is one fixed id. When the call succeeds, it
 * sets MainApp.phoneing and sends a Message9700Content to a single conversation with the callee
 * through MessageViewModel. Call errors become toasts in showMsg.
 */
package com.valsalio.didi.utils.helper

import android.content.Context

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.main.im.message.Message9700Content
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.ToastUtil
import com.tencent.qcloud.tuikit.TUICommonDefine
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloud.tuikit.tuicallkit.data.OfflinePushInfoConfig

object CallHelper {
    fun callPhone(context: Context, callId: String, type: Int) {
        if (MainApp.phoneing) {
            ToastUtil.showToast("你正在音视频通话中")
            return
        }
        // This one callId is always refused before any call is attempted.
        if (callId == "270792") {
            ToastUtil.showToast("不可向当前用户发起音视频通话")
            return
        }
        val inviteData: TUICallDefine.CallParams = TUICallDefine.CallParams()
        inviteData.offlinePushInfo = OfflinePushInfoConfig.createOfflinePushInfo(context)
        // Sets the CallParams timeout field to 30; the same params object is used for both media
        // types.
        inviteData.timeout = 30
        // 0 selects an audio call; every other value of type places a video call.
        if (type == 0) {
            TUICallKit.createInstance(context)
                .call("$callId", TUICallDefine.MediaType.Audio, inviteData,
                    object : TUICommonDefine.Callback {
                        override fun onSuccess() {
                            // Once set, later callPhone calls stop at the first check; nothing in
                            // this object clears the flag.
                            MainApp.phoneing = true
                            sendMsg(callId)
                        }

                        override fun onError(code: Int, msg: String) {
                            showMsg(code)
                        }
                    })
        } else {
            TUICallKit.createInstance(context)
                .call("$callId", TUICallDefine.MediaType.Video, inviteData,
                    object : TUICommonDefine.Callback {
                        override fun onSuccess() {
                            MainApp.phoneing = true
                            sendMsg(callId)
                        }

                        override fun onError(code: Int, msg: String) {
                            showMsg(code)
                        }
                    })
        }
    }

    fun sendMsg(callId: String) {
        val conversation = Conversation()
        // callId must parse as a long, otherwise parseLong throws NumberFormatException.
        conversation.targetId = java.lang.Long.parseLong(callId)
        conversation.type = Conversation.ConversationType.Single
        val messageViewModel = MessageViewModel()
        val message9700Content = Message9700Content()
        messageViewModel.send9700Msg(conversation, message9700Content)
    }

    fun showMsg(po: Int) {
        // Error code 6017 gets a message saying the peer's version is too old to call; any other
        // code gets a generic connection-failed toast.
        if (po == 6017) {
            ToastUtil.showToast("对方版本过低，无法发起语音通话")
        } else {
            ToastUtil.showToast("连接失败")
        }
    }
}
