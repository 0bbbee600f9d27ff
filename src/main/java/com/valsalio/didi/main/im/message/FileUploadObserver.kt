/*
 * When the upload succeeds, the file's local path is put on the returned media, and a
 * FileMessageContent is sent to the conversation through model.sendMsg. Nothing is sent when the
 * media or the conversation is null.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UploadMedia
import java.io.File

class FileUploadObserver(view: IView, private val file: File, private val model: MessageViewModel, private val conversation: Conversation?) : BaseObserver<UploadMedia>(view) {
    override fun onSuccess(uploadMedia: UploadMedia?) {
        if (uploadMedia != null) {
            uploadMedia.localUrl = file.path
            val content = FileMessageContent(uploadMedia)
            conversation?.let { model.sendMsg(it, content) }
        }
    }

}
