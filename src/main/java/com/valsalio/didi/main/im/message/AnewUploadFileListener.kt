/*
 * Handles the upload of a file attachment for a new or resent chat message. Progress becomes a
 * percent, which is posted on EventBus with code 816 inside a UiMessage copy; below 100 the
 * message is kept in Sending. On completion the message's entry in ChatManager's ossClients is
 * removed first, whatever the outcome. On retCode 0 the uploaded URL, caller's suffix and size go
 * into a FileMessageContent sent through sendMsg2 with true. Otherwise the message is marked
 * Send_Failure, its row is updated and sendMsg2 is called with false.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import android.util.Log
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef
import org.greenrobot.eventbus.EventBus

/**
 * 重发/新发（消息列表的）消息的回调
 */
class AnewUploadFileListener(private val message: Message, private val uploadMedia: UploadMedia, private val fileSuffix: String, private val viewModel: MessageViewModel, private val iView: Activity) : UGCPublishTypeDef.IMediaPublishListener {
    override fun onMediaPublishProgress(uploadBytes: Long, totalBytes: Long) {
        // Multiplying before dividing keeps integer precision; for example, 512 of 2048 bytes
        // gives 512*100/2048 = 25.
        var percent = (uploadBytes * 100 / totalBytes).toInt()
        Log.d("消息重发-新发文件：", "mediaURL-：$percent")
        val uiMessage =  UiMessage(message)
        uiMessage.progress = percent
        // At 100 the status is left alone, so the completion callback decides the final status.
        if (uiMessage.progress != 100){
            message.status = MessageStatus.Sending
        }
        EventBus.getDefault().post(EventBusBean(816, uiMessage))
    }

    override fun onMediaPublishComplete(fileResult: UGCPublishTypeDef.MediaPublishResult?) {
        Log.d("消息重发-重发文件：", "上传失败3${Gson().toJson(fileResult)}")
        // The entry is removed before the result is checked, so it is dropped on both success and
        // failure.
        ChatManager.Instance().ossClients.remove(message.msgUuid)
        if (null != fileResult && fileResult.retCode == 0) {
            try {
                // After upload, both the path and the URL point at the remote address, and the
                // content type takes the caller's fileSuffix as given.
                uploadMedia.filePath = fileResult.mediaURL
                uploadMedia.fileUrl = fileResult.mediaURL
                uploadMedia.contentType = fileSuffix
                // A missing size throws here and is handled by the catch as a failed send.
                uploadMedia.fileSize = fileResult.fileSize!!
                val content = FileMessageContent(uploadMedia)
                content.originUrl = fileResult.mediaURL
                message.content = content

                viewModel.sendMsg2(message, true, true)

            } catch (e: Exception) {
                Log.d("消息重发-重发文件：", "上传失败3")
                message.status = MessageStatus.Send_Failure
                viewModel.postMessageUpdate(UiMessage(message))
                viewModel.sendMsg2(message, false, true)
                e.printStackTrace()

            }

        } else {
            if (fileResult != null) {
                // Only retCode -2 adds a toast; the status and send handling below are the same
                // for every failure.
                if (fileResult.retCode == -2) {
                    ToastUtil.newShow(iView, MainApp.context.getString(R.string.message_byclear))
                }
            }
            Log.d("消息重发-重发文件：", "上传失败1")
            message.status = MessageStatus.Send_Failure
            viewModel.postMessageUpdate(UiMessage(message))
            viewModel.sendMsg2(message, false, true)
        }

    }

}
