/*
 * Handles a video upload for a new or resent chat message. Progress becomes a percent, which is
 * posted with EventBus code 816 on a UiMessage copy; below 100 the message is kept in Sending. On
 * completion the message's ossClients entry is removed. On retCode 0 a MediaMsgBean is then built
 * from the returned video URL, size, duration and cover frame, and is sent as VideoMessageContent
 * through sendMsg2 with true. On other codes, or when a required field is null, the message is
 * marked Send_Failure, its row is updated and sendMsg2 is called with false.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import android.util.Log
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.ToastUtil
import com.wl.vod.UGCPublishTypeDef
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * 重发/新发（消息列表的）视频消息的回调
 */
class AnewUploadVideoListener(private val message: Message, private val pathStr: Ref.ObjectRef<String>, private val viewModel: MessageViewModel, private val iView: Activity) : UGCPublishTypeDef.IVideoPublishListener {
    override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
        // The percent uses integer arithmetic, multiplying first; for example, 3 of 4 units gives
        // 300/4 = 75.
        var responseResult = (uploadBytes * 100 / totalBytes).toInt()
        Log.d("消息重发-新发视频：", "mediaURL-：$responseResult")
        val uiMessage = UiMessage(message!!)
        uiMessage!!.progress = responseResult
        // At 100 the status is left alone, so completion sets the final state.
        if (uiMessage.progress != 100) {
            message.status = MessageStatus.Sending
        }
        uiMessage.progress = responseResult
        EventBus.getDefault().post(EventBusBean(816, uiMessage))
    }

    override fun onPublishComplete(videoResult: UGCPublishTypeDef.PublishResult?) {
        Log.d("消息重发-视频：", "retCode-：${videoResult?.retCode}")
        // The entry is removed before the result is checked, so both success and failure drop it.
        ChatManager.Instance().ossClients.remove(message.msgUuid)
        if (null != videoResult && videoResult.retCode == 0) {
            Log.d("消息重发-视频：", "coverURL-：${pathStr.element}---:---${videoResult?.coverURL}")
            try {
                var mediaMsgBean = MediaMsgBean()
                // The caller's local path is kept both as localUrl and as mediaId, while fileId
                // holds the uploaded video URL.
                mediaMsgBean.localUrl = pathStr.element
                mediaMsgBean.mediaId = pathStr.element
                mediaMsgBean.fileId = videoResult?.videoURL
                // A null size, duration, width or height throws at its !! and is caught below,
                // which fails the send.
                mediaMsgBean.fsize = videoResult!!.fileSize!!
                // Integer division drops the remainder; for example, 65400 becomes 65.
                mediaMsgBean.dur = videoResult.duration!! / 1000
                mediaMsgBean.format = "video/*"
                // The first frame is described as a JPEG cover whose URL serves as both
                // mediaCondenseId and mediaId.
                var mediaMsgBeanFirstFrameBean = MediaMsgBean.FirstFrameBean()
                mediaMsgBeanFirstFrameBean!!.format = "image/jpeg"
                mediaMsgBeanFirstFrameBean.mediaCondenseId = videoResult?.coverURL
                mediaMsgBeanFirstFrameBean!!.mediaId = videoResult?.coverURL
                mediaMsgBeanFirstFrameBean!!.width = videoResult?.width!!
                mediaMsgBeanFirstFrameBean!!.height = videoResult?.height!!
                mediaMsgBean.firstFrame = mediaMsgBeanFirstFrameBean
                val content = VideoMessageContent(mediaMsgBean)
                message.content = content
                viewModel.sendMsg2(message, true, true)

            } catch (e: Exception) {
                message.status = MessageStatus.Send_Failure
                viewModel.postMessageUpdate(UiMessage(message))
                viewModel.sendMsg2(message, false, true)
                e.printStackTrace()

            }

        } else {
            if (videoResult != null) {
                // Only retCode -2 shows a toast; every failure then follows the same status,
                // update and send steps.
                if (videoResult.retCode == -2) {
                    ToastUtil.newShow(iView, MainApp.context.getString(R.string.message_byclear))
                }
            }
            message.status = MessageStatus.Send_Failure
            viewModel.postMessageUpdate(UiMessage(message))
            viewModel.sendMsg2(message, false, true)
        }

    }

}
