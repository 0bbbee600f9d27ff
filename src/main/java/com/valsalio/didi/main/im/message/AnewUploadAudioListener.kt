/*
 * Receives the upload result for a voice message and turns it into either a send or a failure. On
 * retCode 0 it fills the shared UploadMedia with the returned URL and size. It wraps that media in
 * a SoundMessageContent carrying the duration read from the IntRef and passes the message to
 * sendMsg2 with true. On any other result, or if building the content throws, it marks the message
 * Send_Failure, posts a row update and calls sendMsg2 with false.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.ToastUtil
import com.wl.vod.UGCPublishTypeDef
import kotlin.jvm.internal.Ref

/**
 * 重发/新发语音消息
 */
class AnewUploadAudioListener(private val uploadMedia: UploadMedia, private val dur: Ref.IntRef, private val message: Message, private val viewModel: MessageViewModel, private val iView: Activity) : UGCPublishTypeDef.IMediaPublishListener {

    /**
     * Upload progress is not shown for voice messages.
     */
    override fun onMediaPublishProgress(uploadBytes: Long, totalBytes: Long) {
    }

    override fun onMediaPublishComplete(fileResult: UGCPublishTypeDef.MediaPublishResult?) {
        // Success needs both a non-null result and retCode 0; a null result falls to the failure
        // branch with no toast.
        if (null != fileResult && fileResult.retCode == 0) {
            try {
                uploadMedia.fileUrl = fileResult.mediaURL

                uploadMedia.contentType = "audio/*"
                // The !! throws when no size is returned, which lands in the catch below and fails
                // the message.
                uploadMedia.fileSize = fileResult.fileSize!!
                val content = SoundMessageContent(uploadMedia)
                // The IntRef is read here at completion, not at construction, so the caller may
                // still set the duration after creating the listener.
                content.duration = dur.element
                message.content = content

                viewModel.sendMsg2(message, true, true)

            } catch (e: Exception) {
                // Failure order: set the status, post the row update, then hand the message to
                // sendMsg2 with false.
                message.status = MessageStatus.Send_Failure
                viewModel.postMessageUpdate(UiMessage(message))
                viewModel.sendMsg2(message, false, true)
                e.printStackTrace()

            }

        } else {
            // Only retCode -2 shows a toast; every non-zero code still fails the message below.
            if (fileResult != null) {
                if (fileResult.retCode == -2) {
                    ToastUtil.newShow(iView, MainApp.context.getString(R.string.message_byclear))
                }
            }
            message.status = MessageStatus.Send_Failure
            viewModel.postMessageUpdate(UiMessage(message))
            viewModel.sendMsg2(message, false, true)
        }

    }

}
