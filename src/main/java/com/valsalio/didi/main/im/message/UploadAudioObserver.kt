/*
 * Turns a finished audio upload into a voice message. On a non-null result it records the
 * recording's duration and local file path on the upload, wraps it in SoundMessageContent and
 * sends it into the conversation. A null result sends nothing.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UploadMedia

import java.io.File

class UploadAudioObserver(
    view: IView?,
    private val duration: Int,
    private val audioFile: File,
    private val viewModel: MessageViewModel,
    private val conversation: Conversation
) : BaseObserver<UploadMedia?>(view) {
    override fun onSuccess(uploadMedia: UploadMedia?) {
        if (uploadMedia != null) {
            uploadMedia.duration = duration
            uploadMedia.localUrl = audioFile.path
            val msgContent = SoundMessageContent(uploadMedia)
            msgContent.duration = duration
            viewModel.sendMsg(conversation, msgContent)
        }
    }
}
