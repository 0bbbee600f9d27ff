/*
 * Handles the end of an audio publish for a message that already exists. A retCode of 0 fills the
 * upload's URL, type and size, then sends the message as a voice message. Any other code, a null
 * result or an exception marks it Send_Failure, posts the update and still passes it to sendMsg2
 * with false.
 */
package com.valsalio.didi.main.im.message

import android.util.Log

import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.wl.vod.UGCPublishTypeDef

class UploadAudioPublishListener(
    private val uploadMedia: UploadMedia,
    private val duration: Int,
    private val message: Message,
    private val viewModel: MessageViewModel
) : UGCPublishTypeDef.IMediaPublishListener {
    override fun onMediaPublishComplete(result: UGCPublishTypeDef.MediaPublishResult?) {
        Log.d("语音消息：", "retCode-：" + result?.retCode)
        if (result != null && result.retCode == 0) {
            try {
                uploadMedia.fileUrl = result.mediaURL
                uploadMedia.contentType = "audio/*"
                // A null fileSize throws here, and the catch below turns that into the failure
                // path.
                uploadMedia.fileSize = result.fileSize!!
                val voiceMessage = SoundMessageContent(uploadMedia)
                voiceMessage.duration = duration
                message.content = voiceMessage
                viewModel.sendMsg2(message, true, true)
            } catch (e: Exception) {
                message.status = (MessageStatus.Send_Failure)
                viewModel.postMessageUpdate(UiMessage(message))
                viewModel.sendMsg2(message, false, true);
                e.printStackTrace()
            }
        } else {
            message.status = (MessageStatus.Send_Failure)
            viewModel.postMessageUpdate(UiMessage(message))
            viewModel.sendMsg2(message, false, true);
        }
    }

    override fun onMediaPublishProgress(uploadBytes: Long, totalBytes: Long) {
    }
}
