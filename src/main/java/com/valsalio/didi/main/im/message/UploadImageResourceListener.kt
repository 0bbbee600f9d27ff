/*
 * Handles the result of an image upload started by UploadImageTarget. On success it fills the
 * shared UploadMedia with the returned URLs and sizes. It then either hands the content to an
 * UploadImageView when there is no conversation, or adds the local path to the message body,
 * builds a MessageResponse and sends it through the MessageViewModel. If the upload fails or
 * processing throws, the shared Message is marked Send_Failure, a UiMessage is posted for a UI
 * refresh and any loading view is dismissed. The isGif flag is a Ref.BooleanRef shared with the
 * caller, so a value set before the upload decides whether one or two returned images are read.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import android.util.Log
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ImageMessageGsonBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.UIUtils
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The listener only reads isGif. mImagePath fills the local file fields of the UploadMedia, while
 * uploadImagePath is written into the message body as localImagePath.
 */
class UploadImageResourceListener(
    private val isGif: Ref.BooleanRef,
    private val uploadImage: UploadMedia,
    private val mImagePath: String,
    private val viewModel: MessageViewModel,
    private val conversation: Conversation?,
    private val iView: Activity?,
    private val message: Message,
    private val uploadImagePath: String
) : UGCPublishTypeDef.IImagePublishListener {

    /**
     * 获取上传进度回调
     *
     * @param uploadBytes 已经上传的数据量
     * @param totalBytes  数据的总量
     */
    override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
        // Computed as a Long before narrowing, so 512 of 2048 bytes gives 100*512/2048 = 25. The
        // value is only logged.
        Log.d("消息重发-新发图片：", "mediaURL-：" + (100 * uploadBytes / totalBytes).toInt())
    }

    /**
     * 获取上传结果回调
     *
     * @param result 上传结果详情
     */
    override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {
        Log.d("消息重发-新发图片：", "retCode-：" + result?.descMsg + "--" + result?.retCode)
        LogMessage.log_sendMsg("图片发送结果：" + Gson().toJson(result))
        // A null result or any nonzero retCode goes to the failure branch at the bottom.
        if (result != null && result.retCode == 0) { // 上传成功
            try {
                Log.d("消息重发-图片1：", "thumbUrl-：---:---" + result.images[0].url)
                // Non-GIF results are read as at least two images, with index 1 as the thumbnail.
                // Exceptions in this try mark the message Send_Failure.
                if (!isGif.element) {
                    Log.d("消息重发-图片2：", "thumbUrl-：---:---" + result.images[1].url)
                }
                uploadImage.apply {
                    fileName = mImagePath
                    realFileName = mImagePath
                    localUrl = mImagePath
                    // A GIF or original-resolution upload returns a single image, so its own URL
                    // is the thumbnail. Otherwise index 1 holds the thumbnail.
                    thumbUrl = if (isGif.element) result.images[0].url else result.images[1].url
                    mediaId = result.images[0].url //mediaId 存服务器返回的url
                    fileUrl = result.images[0].url //fileUrl 存服务器返回的url
                    filePath = result.images[0].url //filePath 存服务器返回的url
                    contentType = "image/*"
                    // The bucket gets a fixed suffix, so bucket "b" is stored as "b/pic".
                    bucketName = viewModel.bucket + "/pic"
                    fileWidth = result.images[0].width
                    fileHeight = result.images[0].height
                    // The size comes from the local file, not from the upload result. File.length
                    // returns 0 if the file does not exist.
                    fileSize = File(mImagePath).length()
                    // This takes the last returned image. With one image it equals images[0]; with
                    // two it equals the thumbnail URL.
                    mediaminId = result.images[result.images.size -1].url
                }
                val messageContent = ImageMessageContent(uploadImage)
                // When there is no conversation, iView must be an UploadImageView. Otherwise the
                // cast throws and the catch below marks the message failed.
                if (conversation == null) {
                    (iView as UploadImageView).loadSuccess(messageContent)
                } else {
                    // The content created above is used only in the no-conversation path. Here GIF
                    // or original uploads become ExpressionMessageContent.
                    message.content = if (isGif.element) ExpressionMessageContent(uploadImage) else ImageMessageContent(uploadImage)
                    // This reads the message's own conversation, not the constructor one. If it is
                    // null, the !! throws and the catch handles it.
                    val targetId = message.conversation!!.targetId
                    val targetType = message.conversation!!.type.value
                    val targetName = message.conversation!!.target
                    val targetIcon = message.conversation!!.targetIcon
                    // For one-to-one chats the friend's stored public key version is used, falling
                    // back to "1" when none is stored. Every other conversation type uses "1".
                    val sourceVersion = if (targetType == Conversation.ConversationType.Single.value) {
                        viewModel.messageDBDao.getFriendPubKeyVersion(targetId.toString())?.toString() ?: "1"
                    } else {
                        "1"
                    }
                    val msgHeader = viewModel.createMsgHeader(sourceVersion)
                    val refMsgBody = viewModel.createRefMsgBody()
                    // The body JSON is parsed, given localImagePath and serialised again. This
                    // must come before msgBody is read below, so the MessageResponse carries the
                    // path.
                    val imageMessageGsonBean = Gson().fromJson(message.content?.msgBody, ImageMessageGsonBean::class.java)
                    imageMessageGsonBean.localImagePath = uploadImagePath
                    message.content!!.msgBody = Gson().toJson(imageMessageGsonBean)
                    val msgBody = message.content!!.msgBody
                    // The header, body and reference body are JSON strings parsed into their bean
                    // types, so malformed JSON throws into the catch.
                    val bean = MessageResponse().apply {
                        reqId = message.msgUuid
                        this.targetType = targetType
                        this.targetId = targetId
                        fromId = message.senderId
                        fromType = message.content!!.fromType
                        msgType = message.content!!.type
                        timestamp = message.serverTime
                        this.msgHeader = Gson().fromJson(msgHeader, MessageResponse.MsgHeaderBean::class.java)
                        this.msgBody = Gson().fromJson(msgBody, MessageResponse.MsgBodyBean::class.java)
                        this.refMsgBody = Gson().fromJson(refMsgBody, MessageResponse.RefMsgBodyBean::class.java)
                        msgDirection = MessageDirection.Send.value()
                        this.targetIcon = targetIcon
                        this.targetName = targetName
                    }
                    // sendMsg2 runs with the updated message before sendNormalMsg. The failure
                    // paths pass true as its third argument instead.
                    viewModel.sendMsg2(message, false, false)
                    viewModel.sendNormalMsg(message, bean, false)
                    if (iView is UploadImageView) {
                        iView.dismissLoading()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                message.status = MessageStatus.Send_Failure
                UIUtils.postTaskSafely {
                    viewModel.messageUpdateLiveData().postValue(UiMessage(message))
                }
                if (iView is UploadImageView) {
                    iView.dismissLoading()
                }
            }
        } else {
            Log.d("发送图片--", "失败2")
            // GIF or original uploads keep ExpressionMessageContent on failure too, matching the
            // success path.
            message.content = if (isGif.element) ExpressionMessageContent(uploadImage) else ImageMessageContent(uploadImage)
            message.status = MessageStatus.Send_Failure
            // sendMsg2 runs only when the message has a conversation. The UI refresh and the
            // dismissal run either way.
            if (message.conversation != null) {
                viewModel.sendMsg2(message, false, true)
            }
            UIUtils.postTaskSafely {
                viewModel.messageUpdateLiveData().postValue(UiMessage(message))
            }
            //关闭加载框
            if (iView is UploadImageView) {
                iView.dismissLoading()
            }
        }
    }
}
