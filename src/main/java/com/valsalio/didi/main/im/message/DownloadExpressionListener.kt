/*
 * Finishes the download of an expression image. On completion it clears the UiMessage's
 * downloading flag whatever the code. Only on retCode 0 does it set progress to 100, write the
 * local file path into the shared ImageMessageGsonBean, and save that JSON as msg_body in
 * ChatHistoryTable for the message's target and id. It then mirrors the path and body onto the
 * ExpressionMessageContent and posts the row update. Progress is only logged.
 */
package com.valsalio.didi.main.im.message

import android.content.ContentValues
import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.ImageMessageGsonBean
import com.valsalio.didi.model.UiMessage
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef
import kotlin.jvm.internal.Ref

class DownloadExpressionListener(private val message: UiMessage, private val imageMessageGsonBean: Ref.ObjectRef<ImageMessageGsonBean>, private val expressionMessage: ExpressionMessageContent, private val viewModel: MessageViewModel) : UGCPublishTypeDef.IFileDownLoadListener {

    override fun onDownLoadProgress(p0: Long, p1: Long) {
        Log.d("IFileDownLoadListener", "$p0---$p1")
    }

    override fun onDownLoadComplete(iFileDownLoadResult: UGCPublishTypeDef.IFileDownLoadResult) {
        Log.d("IFileDownLoadListener", "" + iFileDownLoadResult.loadfile)
        message.isDownloading = false
        // A non-zero code leaves the stored record, the content and the progress untouched.
        if (iFileDownLoadResult.retCode == 0) {
            message.progress = 100
            var values = ContentValues()
            imageMessageGsonBean.element?.localImagePath = iFileDownLoadResult.loadfile
            imageMessageGsonBean.element?.isDownloading = false
            values.put("msg_body", Gson().toJson(imageMessageGsonBean.element))
            ChatHistoryTable.getInstance(MainApp.context).updateMessageValue(message.message.response.targetId, message.message.messageId, values)

            expressionMessage.localPath = iFileDownLoadResult.loadfile
            expressionMessage.msgBody = Gson().toJson(imageMessageGsonBean.element)
            viewModel.postMessageUpdate(message)
        }
    }
}
