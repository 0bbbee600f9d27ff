/*
 * Receives upload callbacks for a video message. Progress goes to subscribers over EventBus. On
 * completion, the upload result is copied into the message's media bean and the message is sent
 * through the view model. A failed upload, or a successful result with a missing field, marks the
 * message Send_Failure, posts an update and still calls sendMsg2 with false as its second
 * argument.
 */
package com.valsalio.didi.main.im.message

import android.util.Log

import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef

import java.io.File

import org.greenrobot.eventbus.EventBus

class VideoUploadListener(
    private val message: Message,
    /** 上传视频的信息 */
    private val mediaMsgBean: MediaMsgBean,
    /**上传作为的文件 */
    private val videoFile: File,
    private val model: MessageViewModel
) : UGCPublishTypeDef.IVideoPublishListener {

    override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
        // Integer percentage, so 512 of 2048 bytes gives 25; a totalBytes of 0 throws
        // ArithmeticException in the Long division.
        var result: Int = ((100 * uploadBytes) / totalBytes).toInt()
        Log.d("消息重发-新发视频：", "mediaURL-：$result")

        var info = UiMessage(message)
        info.progress = result  //更新界面进度

        // Progress below 100 puts the message back into Sending; at 100 its status is left
        // unchanged.
        if (info.progress != 100) {
            message.status = MessageStatus.Sending //状态改为发送中
        }

        info.progress = result
        // Posted with code 816 so subscribers can refresh the progress.
        EventBus.getDefault().post(EventBusBean(816, info))
    }

    override fun onPublishComplete(videoResult: UGCPublishTypeDef.PublishResult?) {
        LogMessage.log_sendMsg("视频发送结果：" + Gson().toJson(videoResult))
        // Removed before the result is checked, so the upload client entry is dropped on both
        // success and failure.
        ChatManager.Instance().ossClients.remove(message.msgUuid)
        if (videoResult != null && videoResult.retCode == 0) {
            try {
                mediaMsgBean.fileId = videoResult.videoURL
                // The !! operators throw on any missing result field, and the catch below turns
                // that into a failed send.
                mediaMsgBean.setFsize(videoResult.fileSize!!)
                // Divided by 1000 in integer math, so 12500 becomes 12.
                mediaMsgBean.setDur(videoResult.duration!!.toInt() / 1000)
                mediaMsgBean.setFormat("video/*")
                var bean: MediaMsgBean.FirstFrameBean = MediaMsgBean.FirstFrameBean()//获取封面图，设置值
                bean.format = "image/jpeg"
                // The cover URL serves as both the condensed id and the media id of the first
                // frame.
                bean.mediaCondenseId = videoResult.coverURL
                bean.mediaId = videoResult.coverURL
                bean.width = videoResult.width!!
                bean.height = videoResult.height!!
                mediaMsgBean.setFirstFrame(bean)
                mediaMsgBean.setLocalUrl(videoFile.path)

                var msgbean = VideoMessageContent(mediaMsgBean)
                message.content = msgbean
                model.sendMsg2(message, true, true)
            } catch (e: Exception) {
                Log.d("发送视频新---", "上传失败:没有网络1")
                LogMessage.log_sendMsg("视频发送结果：" + Gson().toJson(e))
                // The status is set before posting the update, so the refreshed row shows the
                // failure.
                message.status = MessageStatus.Send_Failure
                //刷新消息的状态
                model.postMessageUpdate(UiMessage(message))
                model.sendMsg2(message, false, true)
                e.printStackTrace()
            }
        } else {
            Log.d("发送视频新---", "上传失败:没有网络2")
            message.status = MessageStatus.Send_Failure
            //刷新消息的状态
            model.postMessageUpdate(UiMessage(message))
            model.sendMsg2(message, false, true)
        }
    }
}
