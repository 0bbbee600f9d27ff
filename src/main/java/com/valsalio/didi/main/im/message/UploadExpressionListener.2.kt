package com.valsalio.didi.main.im.message

import android.app.Activity
import android.util.Log
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UploadMedia
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef
import kotlin.jvm.internal.Ref

/**
 * Upload completion listener that fills uploadImage from the publish result. Unlike the inline
 * listener in UploadExpressionTarget, it takes URL, media id and size from the last entry of
 * images, and it leaves fileSize unset.
 */
class UploadExpressionListener(
    private val isGif: Ref.BooleanRef,
    private val uploadImage: Ref.ObjectRef<UploadMedia>,
    private val imagePath: String,
    private val viewModel: MessageViewModel,
    private val conversation: Conversation?,
    private val view: Activity,
    private val message: Message,
) :
    UGCPublishTypeDef.IImagePublishListener {
    /**
     * Integer percentage; for example, 300 of 1200 bytes logs 25.
     */
    override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
        Log.d(
            "消息重发-新发图片：",
            "mediaURL-：${(uploadBytes * 100 / totalBytes).toInt()}"
        )
    }

    override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {
        Log.d("消息重发-新发图片：", "retCode-：${result?.retCode}")
        LogMessage.log_sendMsg("图片发送结果：" + Gson().toJson(result))
        // Success needs a non-null result with retCode 0. Everything else is handled as a failure.
        if (result != null && result.retCode == 0) {
            try {
                Log.d(
                    "消息重发-图片1：",
                    "thumbUrl-：---:---${result.images[0].url}"
                )
                // The thumbnail is images[1] unless isGif is set, in which case it is images[0].
                if (!isGif.element)
                    Log.d(
                        "消息重发-图片2：",
                        "thumbUrl-：---:---${result.images[1].url}"
                    )
                uploadImage.element.fileName = imagePath
                uploadImage.element.realFileName = imagePath
                uploadImage.element.localUrl = imagePath
                uploadImage.element.thumbUrl =
                    if (!isGif.element) result.images[1].url else result.images[0].url
                // The last entry supplies the media URL and size. When a single
                // original-resolution entry is returned, this is the same as images[0].
                uploadImage.element.mediaId =
                    result.images[result.images.size - 1].url
                uploadImage.element.fileUrl = result.images[result.images.size - 1].url
                uploadImage.element.filePath = result.images[result.images.size - 1].url
                uploadImage.element.contentType = "image/*"
                uploadImage.element.bucketName = viewModel.bucket + "/pic"
                uploadImage.element.fileWidth = result.images[result.images.size - 1].width
                uploadImage.element.fileHeight = result.images[result.images.size - 1].height
                val con = ImageMessageContent(uploadImage.element)
                // With no conversation, view must implement UploadImageView. A failed cast is
                // caught below.
                if(conversation == null){
                    val view = view as UploadImageView
                    view.loadSuccess(con)
                }else{
                    message.content = con
                    // A null targetId becomes 0.
                    val targetId: Long = message.conversation.targetId?:0
                    val conversationType: Int = message.conversation.type.value
                    val targetName: String = message.conversation.target
                    val targetIcon: String = message.conversation.targetIcon
                    // Defaults to "1". Single chats replace it with the friend's stored key
                    // version when one exists.
                    var pubKeyVersion ="1"

                    if (conversationType == Conversation.ConversationType.Single.value) {
                        viewModel.messageDBDao.getFriendPubKeyVersion(targetId.toString())?.let {
                            pubKeyVersion = it.toString()
                        }
                    }
                    val msgHeader = viewModel.createMsgHeader(pubKeyVersion)
                    val refMsgBody: String = viewModel.createRefMsgBody()
                    val msgBody: String = message.content.msgBody
                    val msg = MessageResponse()
                    msg.reqId = message.msgUuid
                    msg.targetType = conversationType
                    msg.targetId = targetId
                    msg.fromId = message.senderId
                    msg.fromType = message.content.fromType
                    msg.msgType = message.content.type
                    msg.timestamp = message.serverTime
                    msg.msgHeader =
                        Gson().fromJson(msgHeader, MessageResponse.MsgHeaderBean::class.java)
                    msg.msgBody =
                        Gson().fromJson(msgBody, MessageResponse.MsgBodyBean::class.java)
                    msg.refMsgBody =
                        Gson().fromJson(refMsgBody, MessageResponse.RefMsgBodyBean::class.java)
                    msg.msgDirection = MessageDirection.Send.value()
                    msg.targetIcon = targetIcon
                    msg.targetName = targetName
                    if (view is UploadImageView){
                        view.dismissLoading()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            // On failure the message is only marked failed in memory and the loading view is
            // dismissed. Nothing is stored or posted from here.
            Log.d("发送图片--", "失败2")
            val con =
                ImageMessageContent(uploadImage.element)
            message.content = con
            message.status = MessageStatus.Send_Failure
            val conversation = message.conversation
            if (view is UploadImageView){
                view.dismissLoading()
            }
        }
    }
}
