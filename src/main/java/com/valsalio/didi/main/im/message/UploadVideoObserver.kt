/*
 * Turns the media records returned by a video upload into a MediaMsgBean and sends it as a
 * VideoMessageContent. Records with fileType "4" fill the video fields, and any other record
 * becomes the cover frame. Nothing is sent when the data is null or there is no conversation.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.UploadMedia
import java.io.File

class UploadVideoObserver(
    view: IView,
    private val videoFile: File,
    private val viewModel: MessageViewModel,
    private val conversation: Conversation?
) : BaseObserver<List<UploadMedia>>(view) {

    override fun onSuccess(data: List<UploadMedia>?) {
        if (data != null) {
            val msgBean = MediaMsgBean()
            // Later records overwrite earlier ones of the same kind, so the last video record and
            // the last cover record win.
            for (record in data) {
                if (record.fileType == "4") {
                    // video
                    msgBean.apply {
                        fileId = record.fileUrl
                        fsize = record.fileSize
                        format = record.contentType
                    }
                } else {
                    //视频封面
                    msgBean.firstFrame = MediaMsgBean.FirstFrameBean().apply {
                        format = record.contentType
                        fsize = record.fileSize
                        mediaCondenseId = record.fileUrl
                        mediaId = record.fileUrl
                        width = record.fileWidth
                        height = record.fileHeight
                    }
                }
            }
            msgBean.localUrl = videoFile.path
            // With a null conversation the bean is built and then discarded.
            conversation?.let { viewModel.sendMsg(it, VideoMessageContent(msgBean)) }
        }
    }
}
