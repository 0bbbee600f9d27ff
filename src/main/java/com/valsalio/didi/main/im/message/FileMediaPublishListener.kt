/*
 * Tracks a file upload for a message and finishes the send when the upload ends. Progress
 * callbacks post EventBus event 816 with a UiMessage that carries the percent. Completion drops
 * the message's entry from ChatManager's ossClients. On success it fills uploadMedia with the
 * remote URL, size and local path and sends the new FileMessageContent via sendMsg2(message, true,
 * true). On failure it marks the message Send_Failure, posts an update and calls sendMsg2 with
 * false.
 */
package com.valsalio.didi.main.im.message

import android.util.Log
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef
import java.io.File
import org.greenrobot.eventbus.EventBus

class FileMediaPublishListener(private val message: Message, private val uploadMedia: UploadMedia, private val fileSuffix: String, private val file: File, private val model: MessageViewModel) : UGCPublishTypeDef.IMediaPublishListener {
    override fun onMediaPublishProgress(uploadBytes: Long, totalBytes: Long) {
        val percent = (uploadBytes * 100 / totalBytes).toInt()
        Log.d("消息重发-新发文件：", "mediaURL-：$percent")
        val uiMessage = UiMessage(message)
        uiMessage.progress = percent
        // The status becomes Sending only below 100 percent; at exactly 100, for example 4096 of
        // 4096 bytes, it is left as it was.
        if (uiMessage.progress != 100) message.status = MessageStatus.Sending
        EventBus.getDefault().post(EventBusBean(816, uiMessage))
    }

    override fun onMediaPublishComplete(audioUrlResult: UGCPublishTypeDef.MediaPublishResult?) {
        Log.d("消息重发-新发文件：", "retCode-：${audioUrlResult?.retCode}")
        //打印发送文件日志
        LogMessage.log_sendMsg("文件发送结果：" + Gson().toJson(audioUrlResult))
        // The client entry is removed whatever the result, before success or failure is checked.
        ChatManager.Instance().ossClients.remove(message.msgUuid)
        if (audioUrlResult != null && audioUrlResult.retCode == 0) {
            try {
                Log.d("消息重发-新发文件：", "mediaURL-：${audioUrlResult.mediaURL}")
                uploadMedia.filePath = audioUrlResult.mediaURL
                uploadMedia.fileUrl = audioUrlResult.mediaURL
                uploadMedia.contentType = fileSuffix
                // A null fileSize throws here and is handled by the catch below as a failed send.
                uploadMedia.fileSize = audioUrlResult.fileSize!!
                uploadMedia.localUrl = file.path
                val content = FileMessageContent(uploadMedia)
                content.remoteUrl = audioUrlResult.mediaURL
                message.content = content
                model.sendMsg2(message, true, true)
            } catch (e: Exception) {
                Log.d("消息重发-新发文件：", "上传失败")
                message.status = MessageStatus.Send_Failure
                model.postMessageUpdate(UiMessage(message))
                model.sendMsg2(message, false, true)
                e.printStackTrace()
            }
        } else {
            message.status = MessageStatus.Send_Failure
            model.postMessageUpdate(UiMessage(message))
            model.sendMsg2(message, false, true)
        }
    }
}
