/*
 * Receives the result of an image publish and turns it into outgoing message content. In
 * expression mode a successful result fills the shared UploadMedia, builds
 * ExpressionMessageContent and a MessageResponse that mirrors the message's conversation, header
 * and body, and hands both to sendExpressionNormalMsg. Image mode does the same in completeImage
 * with ImageMessageContent, or, with no conversation, gives the content to the UploadImageView
 * host. Failure paths mark the message Send_Failure and dismiss the host's loading when the host
 * is an UploadImageView.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import android.util.Log

import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.UIUtils
import com.google.gson.Gson
import com.wl.vod.UGCPublishTypeDef

import kotlin.jvm.internal.Ref

/**
 * The GIF flag and the media are read through Ref.element when the callback runs, so a value
 * assigned after this listener is built is still seen.
 *
 * Two uses, told apart by the constructor: (..., message, iView) uploads an expression and sends
 * it; (..., view, message) uploads an image and fills an ImageMessageContent (see
 * completeImage).
 */
class UploadExpressionListener private constructor(
    private val isGif: Ref.BooleanRef,
    private val uploadImage: Ref.ObjectRef<UploadMedia>,
    private val mImagePath: String,
    private val viewModel: MessageViewModel,
    private val conversation: Conversation?,
    private val message: Message,
    private val iView: Activity,
    private val imageUpload: Boolean
) : UGCPublishTypeDef.IImagePublishListener {

    /**
     * Sets imageUpload to false, so onImagePublishComplete runs its inline branch instead of
     * completeImage.
     */
    constructor(
        isGif: Ref.BooleanRef,
        uploadImage: Ref.ObjectRef<UploadMedia>,
        mImagePath: String,
        viewModel: MessageViewModel,
        conversation: Conversation?,
        message: Message,
        iView: Activity
    ) : this(isGif, uploadImage, mImagePath, viewModel, conversation, message, iView, false)

    /**
     * Takes the same types as the first constructor, but with Activity before Message, which lets
     * Kotlin tell the two signatures apart. Sets imageUpload to true.
     */
    constructor(
        isGif: Ref.BooleanRef,
        uploadImage: Ref.ObjectRef<UploadMedia>,
        imagePath: String,
        viewModel: MessageViewModel,
        conversation: Conversation?,
        view: Activity,
        message: Message,
    ) : this(isGif, uploadImage, imagePath, viewModel, conversation, message, view, true)

    override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
        // Logs the percentage of bytes sent, for example 512 of 2048 gives 25.
        Log.d("消息重发-新发图片：", "mediaURL-：" + (100 * uploadBytes / totalBytes).toInt())
    }

    override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {
        Log.d("消息重发-新发图片：", "retCode-：" + result?.retCode)
        // The whole result is serialized to the send log before any branch runs, even when the
        // result is null.
        LogMessage.log_sendMsg("图片发送结果：" + Gson().toJson(result))
        // Image mode hands everything to completeImage, so the code below runs only for the first
        // constructor.
        if (imageUpload) {
            completeImage(result)
            return
        }
        // retCode 0 is the only success. A null result falls to the failure branch.
        if (result != null && result.retCode == 0) {
            try {
                Log.d("消息重发-图片1：", "thumbUrl-：---:---" + result.images[0].url)
                // A non-GIF result needs a second entry for the thumbnail. If it is missing, the
                // index throws and the catch turns that into a failure.
                if (!isGif.element) {
                    Log.d("消息重发-图片2：", "thumbUrl-：---:---" + result.images[1].url)
                }
                // These fields are written into the UploadMedia behind the Ref, so any caller
                // holding the same Ref sees them after the callback.
                uploadImage.element.fileName = mImagePath
                uploadImage.element.realFileName = mImagePath
                uploadImage.element.localUrl = mImagePath
                // A GIF takes its thumbnail from entry 0, the same entry as its file. Any other
                // image takes it from entry 1, so two entries give file images[0] and thumb
                // images[1].
                uploadImage.element.thumbUrl = 
                        (if (isGif.element) {
                            result.images[0].url
                        } else {
                            result.images[1].url
                        })
                uploadImage.element.mediaId = result.images[0].url
                uploadImage.element.fileUrl = result.images[0].url
                uploadImage.element.filePath = result.images[0].url
                uploadImage.element.contentType = "image/*"
                // The bucket name is the view model's bucket with /pic appended.
                uploadImage.element.bucketName = (viewModel.bucket + "/pic")
                uploadImage.element.fileWidth = (result.images[0].width)
                uploadImage.element.fileHeight = (result.images[0].height)
                val msgContent = ExpressionMessageContent(uploadImage.element)
                // With no conversation, the content is built but not set on the message or sent.
                if (conversation != null) {
                    message.content = msgContent
                    // Target, type, name and icon are read from the message's own conversation.
                    // The constructor's conversation argument only gates this block.
                    val to = message.conversation.targetId
                    val toType = message.conversation.type.value
                    val targetName = message.conversation.target
                    val targetIcon = message.conversation.targetIcon
                    // Single chats use the friend's stored public key version, or "1" when none is
                    // stored. Every other conversation type uses "1".
                    val publickKeyVersion =
                        if (toType == Conversation.ConversationType.Single.value) {
                            viewModel.messageDBDao.getFriendPubKeyVersion(to.toString())?.toString()
                                ?: "1"
                        } else {
                            "1"
                        }
                    val msgHeader = viewModel.createMsgHeader(publickKeyVersion)
                    val msgRefBody = viewModel.createRefMsgBody()
                    val msgBody = message.content.msgBody
                    // The MessageResponse mirrors the message. reqId is the message uuid, and the
                    // header, body and reference body are parsed from the JSON strings built just
                    // above.
                    val msgResponse = MessageResponse()
                    msgResponse.reqId = message.msgUuid
                    msgResponse.targetType = toType
                    msgResponse.targetId = to
                    msgResponse.fromId = message.senderId
                    msgResponse.fromType = message.content.fromType
                    msgResponse.msgType = message.content.type
                    msgResponse.timestamp = message.serverTime
                    msgResponse.msgHeader =
                        Gson().fromJson(msgHeader, MessageResponse.MsgHeaderBean::class.java)
                    msgResponse.msgBody =
                        Gson().fromJson(msgBody, MessageResponse.MsgBodyBean::class.java)
                    msgResponse.refMsgBody =
                        Gson().fromJson(msgRefBody, MessageResponse.RefMsgBodyBean::class.java)
                    // Marked as sent from this side, carrying the target's name and icon.
                    msgResponse.msgDirection = MessageDirection.Send.value()
                    msgResponse.targetIcon = targetIcon
                    msgResponse.targetName = targetName
                    viewModel.sendExpressionNormalMsg(message, msgResponse, false)
                    if (iView is UploadImageView) {
                        iView.dismissLoading()
                    }
                }
            } catch (e: Exception) {
                // Any exception above marks the message failed, posts the update and dismisses loading.
                e.printStackTrace()
                message.status = (MessageStatus.Send_Failure)
                // The failed status reaches the message list by posting to messageUpdateLiveData
                // through UIUtils.postTaskSafely.
                UIUtils.postTaskSafely { viewModel.messageUpdateLiveData().postValue(UiMessage(message)) }
                if (iView is UploadImageView) {
                    iView.dismissLoading()
                }
            }
        } else {
            // A failed publish still wraps the media as ImageMessageContent before the message is
            // marked failed.
            Log.d("发送图片--", "失败2")
            val msgContent = ImageMessageContent(uploadImage.element)
            message.content = msgContent
            message.status = (MessageStatus.Send_Failure)
            // sendMsg2 is called with false only when the message has a conversation. The update
            // is posted either way.
            if (message.conversation != null) viewModel.sendMsg2(message, false, true)
            UIUtils.postTaskSafely { viewModel.messageUpdateLiveData().postValue(UiMessage(message)) }
            if (iView is UploadImageView) {
                iView.dismissLoading()
            }
        }
    }

    /**
     * Upload completion for an image: fills uploadImage from the publish result. Unlike the inline
     * listener in UploadExpressionTarget, it takes URL, media id and size from the last entry of
     * images, and it leaves fileSize unset.
     */
    private fun completeImage(result: UGCPublishTypeDef.ImagePublishResult?) {
        // Uses the same success test as the expression branch: a non-null result with retCode 0.
        if (result != null && result.retCode == 0) {
            try {
                Log.d(
                    "消息重发-图片1：",
                    "thumbUrl-：---:---${result.images[0].url}"
                )
                if (!isGif.element)
                    Log.d(
                        "消息重发-图片2：",
                        "thumbUrl-：---:---${result.images[1].url}"
                    )
                uploadImage.element.fileName = mImagePath
                uploadImage.element.realFileName = mImagePath
                uploadImage.element.localUrl = mImagePath
                // The thumbnail comes from entry 1 for a non-GIF and from entry 0 for a GIF.
                uploadImage.element.thumbUrl =
                    if (!isGif.element) result.images[1].url else result.images[0].url
                // Media id, URL, path and size come from the last entry. A still image with
                // exactly two entries uses images[1] for both thumbnail and file, while a
                // single-entry GIF uses images[0].
                uploadImage.element.mediaId =
                    result.images[result.images.size - 1].url
                uploadImage.element.fileUrl = result.images[result.images.size - 1].url
                uploadImage.element.filePath = result.images[result.images.size - 1].url
                uploadImage.element.contentType = "image/*"
                uploadImage.element.bucketName = viewModel.bucket + "/pic"
                uploadImage.element.fileWidth = result.images[result.images.size - 1].width
                uploadImage.element.fileHeight = result.images[result.images.size - 1].height
                val con = ImageMessageContent(uploadImage.element)
                // With no conversation, the host Activity is cast to UploadImageView and receives
                // the filled content. A host of any other type makes the cast throw, which the
                // catch handles.
                if(conversation == null){
                    val view = iView as UploadImageView
                    view.loadSuccess(con)
                }else{
                    message.content = con
                    // A null target id becomes 0.
                    val targetId: Long = message.conversation.targetId?:0
                    val conversationType: Int = message.conversation.type.value
                    val targetName: String = message.conversation.target
                    val targetIcon: String = message.conversation.targetIcon
                    var pubKeyVersion ="1"

                    // The public key version follows the same rule as the expression branch: the
                    // friend's stored version for single chats, otherwise "1".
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
                    // The image goes out through the same sendExpressionNormalMsg call, with
                    // ImageMessageContent as the message's content.
                    viewModel.sendExpressionNormalMsg(message, msg, false)
                    if (iView is UploadImageView){
                        iView.dismissLoading()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // In this branch the status is set on the message object and no LiveData update is
                // posted.
                message.status = MessageStatus.Send_Failure
                if (iView is UploadImageView){
                    iView.dismissLoading()
                }
            }
        }else{
            // The message takes ImageMessageContent built from whatever the upload holds and is
            // marked Send_Failure. Nothing is sent or posted here.
            Log.d("发送图片--", "失败2")
            val con =
                ImageMessageContent(uploadImage.element)
            message.content = con
            message.status = MessageStatus.Send_Failure
            val conversation = message.conversation
            if (iView is UploadImageView){
                iView.dismissLoading()
            }
        }
    }
}
