/*
 * Completes a new or resent image message once the image upload returns. On retCode 0 it copies
 * the returned URLs and dimensions into the UploadMedia held by the ObjectRef and wraps it in
 * ImageMessageContent. It then builds a MessageResponse from the message, a header from
 * createMsgHeader, a ref body from createRefMsgBody and the msgBody re-serialized with the local
 * image path. It sets isUpdataSend and hands the message and response to sendNormalMsg. On failure
 * it still sets the content from the same UploadMedia, marks the message Send_Failure and posts
 * the row update, but calls no send method.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import android.util.Log
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ImageMessageGsonBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef
import kotlin.jvm.internal.Ref

/**
 * 重发/新发（消息列表的）照片消息的回调
 */
class AnewUploadImgListener(private val fileUrl: Ref.ObjectRef<String>,
                            private val uploadImage: Ref.ObjectRef<UploadMedia>,
                            private val isGif: Ref.BooleanRef, private val message: Message, private val viewModel: MessageViewModel, private val iView: Activity) : UGCPublishTypeDef.IImagePublishListener {


    /**
     * Image upload progress is not reported.
     */
    override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
    }

    override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
        Log.d("消息重发-图片：", "retCode-：${imageResult?.retCode}")
        if (null != imageResult && imageResult.retCode == 0) {
            Log.d("消息重发-图片1：", "thumbUrl-：${fileUrl.element}---:---${imageResult.images[0].url}")
            // A GIF, or a result with one image, uses images[0] as its thumbnail; otherwise
            // images[1] is used. For example, a JPEG returning two entries gets images[1] as its
            // thumbnail, while images[0] supplies the file URL and dimensions.
            uploadImage.element.thumbUrl = if (isGif.element || imageResult.images.size <= 1) imageResult.images[0].url else imageResult.images[1].url
            uploadImage.element.mediaId = imageResult.images[0].url
            uploadImage.element.fileUrl = imageResult.images[0].url
            uploadImage.element.filePath =  imageResult.images[0].url
            uploadImage.element.fileHeight = imageResult.images[0].height
            uploadImage.element.fileWidth = imageResult.images[0].width
            // localUrl keeps the device path from before upload; that path is also written into
            // the JSON body below.
            uploadImage.element.localUrl = fileUrl.element
            val content = ImageMessageContent(uploadImage.element)
            message.content = content
            val targetId = message.conversation.targetId
            val conversationType = message.conversation.type.value
            val target = message.conversation.target
            val targetIcon = message.conversation.targetIcon
            // The header version defaults to "1". Single chats use the friend's stored key version
            // from messageDBDao and fall back to "1" when it is null.
            var ver = "1"
            if (conversationType == Conversation.ConversationType.Single.value) {
                ver = viewModel.messageDBDao.getFriendPubKeyVersion(targetId.toString())?.toString() ?: "1"
            }

            val msgHeader = viewModel.createMsgHeader(ver);
            val refMsgBody = viewModel.createRefMsgBody()
            // The body makes a round trip through ImageMessageGsonBean only to set localImagePath,
            // so the stored msgBody carries the local path.
            var gsonBean = Gson().fromJson(message.content.msgBody, ImageMessageGsonBean::class.java)
            gsonBean.localImagePath = fileUrl.element
            message.content.msgBody = Gson().toJson(gsonBean)
            val msgBody = message.content.msgBody
            // Plain fields are copied from the message and its conversation. The header, body and
            // ref body are parsed from their JSON strings into the response's bean types.
            val messageResponse = MessageResponse().apply {
                reqId = message.msgUuid
                targetType = conversationType
                this.targetId = targetId
                fromId = message.senderId
                fromType = message.content.fromType
                msgType = message.content.type
                timestamp = message.serverTime
                this.msgHeader = Gson().fromJson(msgHeader, MessageResponse.MsgHeaderBean::class.java)
                this.msgBody = Gson().fromJson(msgBody, MessageResponse.MsgBodyBean::class.java)
                // The parsed body bean gets the local path again, here as both localImagePath and
                // localUrl.
                this.msgBody.localImagePath = fileUrl.element
                this.msgBody.localUrl = fileUrl.element
                this.refMsgBody = Gson().fromJson(refMsgBody, MessageResponse.RefMsgBodyBean::class.java)
                msgDirection = MessageDirection.Send.value()
                this.targetIcon = targetIcon
                this.targetName = target
            }
            message.isUpdataSend = true;
            viewModel.sendNormalMsg(message, messageResponse, false)
        } else {
            if (imageResult != null) {
                if (imageResult.retCode == -2) {
                    ToastUtil.newShow(iView, MainApp.context.getString(R.string.message_byclear))
                }
            }
            // The content is rebuilt from the UploadMedia even on failure, so the row keeps its
            // media data.
            val content = ImageMessageContent(uploadImage.element)
            message.content = content
            message.status = MessageStatus.Send_Failure
            viewModel.postMessageUpdate(UiMessage(message))
        }
    }

}
