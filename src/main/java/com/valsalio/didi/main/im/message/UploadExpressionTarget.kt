/*
 * Once Glide delivers a decoded bitmap, this target records the bitmap's size on the shared
 * UploadMedia and shows the outgoing image message. It then uploads the local image file through a
 * publish client that the factory creates for the AWS provider. On success, the upload listener
 * fills the UploadMedia with the returned URLs. With no conversation, it hands the content to the
 * hosting activity; otherwise it builds a MessageResponse and sends it through the view model.
 * Every failure path marks the message Send_Failure, posts it to messageUpdateLiveData and
 * dismisses loading when the activity is an UploadImageView.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valsalio.didi.config.Constants
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ImageMessageGsonBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.google.gson.Gson
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * uploadImage and isGif are Ref holders, so fields written here are seen by whoever else holds
 * them; view must implement UploadImageView when conversation is null.
 */
class UploadExpressionTarget(
    private val uploadImage: Ref.ObjectRef<UploadMedia>,
    private val message: Message,
    private val viewModel: MessageViewModel,
    private val factory: UGCPublishFactory,
    private val isGif: Ref.BooleanRef,
    private val imagePath: String,
    private val view: Activity,
    private val conversation: Conversation?
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(
        bitmap: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // Width and height go onto the UploadMedia before ImageMessageContent is built from it, so
        // the first content shown already carries the bitmap size.
        uploadImage.element.fileWidth = bitmap.width
        uploadImage.element.fileHeight = bitmap.height
        val imageMsgContent = ImageMessageContent(uploadImage.element)
        message.content = imageMsgContent
        imageMsgContent.imageWidth = bitmap.width
        imageMsgContent.imageHeight = bitmap.height
        // Failure paths in this class pass true as the third sendMsg2 argument, and pending or
        // successful paths pass false; offline, the message is shown at once as Send_Failure, yet
        // the upload below is still attempted.
        if (!NetUtil.isConnected()) {
            message.status = MessageStatus.Send_Failure
            viewModel.sendMsg2(message, false, true)
            viewModel.messageLiveData?.onNewMessage(
                UiMessage(
                    message
                )
            )
        } else {
            viewModel.sendMsg2(message, false, false)
            viewModel.messageLiveData?.onNewMessage(
                UiMessage(
                    message
                )
            )
        }
        // AWS上传初始化
        factory.setBucket(viewModel.bucket)
        // Bucket and region are set on the factory before create is called.
        factory.setS3Region(viewModel.region)
        val basis =
            factory.create(UGCPublishFactory.CSP.aws)

        basis.setListener(object :
            UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
                // Progress is logged as a whole percentage, for example 512 of 2048 bytes gives
                // 512*100/2048 = 25.
                Log.d(
                    "消息重发-新发图片：",
                    "mediaURL-：${(uploadBytes * 100 / totalBytes).toInt()}"
                )
            }

            override fun onImagePublishComplete(result: UGCPublishTypeDef.ImagePublishResult?) {
                Log.d("消息重发-新发图片：", "retCode-：${result?.descMsg}--${result?.retCode}")
                LogMessage.log_sendMsg("图片发送结果：" + Gson().toJson(result))
                // Only a non-null result with retCode 0 counts as success; anything else takes the
                // failure branch below.
                if (result != null && result.retCode == 0) {
                    try {
                        Log.d(
                            "消息重发-图片1：",
                            "thumbUrl-：---:---${result.images[0].url}"
                        )
                        // For non-GIF uploads the code reads two images: index 0 supplies the
                        // media URL, file URL and size, and index 1 supplies the thumbnail. A
                        // shorter images list throws and lands in the catch below.
                        if (!isGif.element)
                            Log.d(
                                "消息重发-图片2：",
                                "thumbUrl-：---:---${result.images[1].url}"
                            )
                        uploadImage.element.fileName = imagePath
                        uploadImage.element.realFileName = imagePath
                        uploadImage.element.localUrl = imagePath
                        // For example, a GIF uses images[0].url as its thumbnail, while a JPEG
                        // uses images[1].url.
                        uploadImage.element.thumbUrl =
                            if (!isGif.element) result.images[1].url else result.images[0].url
                        uploadImage.element.mediaId = result.images[0].url
                        uploadImage.element.fileUrl= result.images[0].url
                        uploadImage.element.filePath = result.images[0].url
                        uploadImage.element.contentType = "image/*"
                        // The bucket gets "/pic" appended, so a bucket "b" is stored as "b/pic".
                        uploadImage.element.bucketName = viewModel.bucket + "/pic"
                        uploadImage.element.fileWidth = result.images[0].width
                        uploadImage.element.fileHeight = result.images[0].height
                        // The size comes from the local file, not from the upload result.
                        uploadImage.element.fileSize = File(imagePath).length()
                        val con = ImageMessageContent(uploadImage.element)
                        // With no conversation, the activity itself receives the content; if it is
                        // not an UploadImageView, the cast throws into the catch below.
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
                            // The version stays "1" unless this is a single chat and the DAO
                            // returns a non-null version for the friend.
                            var pubKeyVersion ="1"

                            if (conversationType == Conversation.ConversationType.Single.value) {
                                viewModel.messageDBDao.getFriendPubKeyVersion(targetId.toString())?.let {
                                    pubKeyVersion = it.toString()
                                }
                            }
                            val msgHeader = viewModel.createMsgHeader(pubKeyVersion)
                            val refMsgBody: String = viewModel.createRefMsgBody()

                            // 消息体中记录本地图片路径
                            val builder =
                                Gson().fromJson(message.content.msgBody, ImageMessageGsonBean::class.java)
                            // The local path is written into msgBody before msgBody is read into
                            // the MessageResponse, so the sent body carries it.
                            builder.localImagePath = imagePath
                            message.content.msgBody =  Gson().toJson(builder)


                            val msgBody: String =  message.content.msgBody
                            // The response is assembled from the message, and header, body and ref
                            // body are parsed from JSON strings into their bean types.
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
                            // The message is stored as pending first, then the expression message
                            // is sent with the assembled response.
                            viewModel.sendMsg2(message, false, false)
                            viewModel.sendExpressionNormalMsg(message, msg, false)
                            if (view is UploadImageView){
                                view.dismissLoading()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception while building or sending marks the message failed and
                        // posts the update on the UI thread.
                        message.status = MessageStatus.Send_Failure
                        UIUtils.postTaskSafely {
                            viewModel.messageUpdateLiveData().postValue(UiMessage(message))
                        }
                        if (view is UploadImageView) {
                            view.dismissLoading()
                        }
                    }
                } else {
                    // The content is rebuilt from the UploadMedia, which at this point holds the
                    // bitmap size and whatever the caller set, but no upload URLs.
                    Log.d("发送图片--", "失败2")
                    val con =
                        ImageMessageContent(uploadImage.element)
                    message.content = con
                    message.status = MessageStatus.Send_Failure
                    // sendMsg2 is skipped when the message has no conversation; the UI update is
                    // still posted.
                    if (message.conversation != null) {
                        viewModel.sendMsg2(message, false, true)
                    }

                    UIUtils.postTaskSafely {
                        viewModel.messageUpdateLiveData().postValue(
                            UiMessage(message)
                        )
                    }
                    if (view is UploadImageView){
                        view.dismissLoading()
                    }
                }
            }
        })
        basis.setAppServerUrl(viewModel.mAppServerUrl)
        val req = UGCPublishTypeDef.ImagePublishParam()
        // A GIF, or a size that Constants.isOriginal accepts, requests only the original
        // resolution. isGif is forced true so the listener then reads the thumbnail from
        // images[0].
        if (isGif.element || Constants.isOriginal(bitmap.width, bitmap.height)) {
            isGif.element = true
            req.resolutions =
                arrayOf(UGCPublishTypeDef.Resolution.ORIGINAL_RESOLUTION)
            Logger.d("gif", "gif原图--->" + req.resolutions)
        }
        req.imagePath = imagePath
        req.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Meme
        try {
            // A non-zero return means the publish was not started; the listener handles the result
            // of a started publish.
            val publishCode =
                basis.publishImage(req, SpUtil.getAccessToken(), 1)
            Log.d("消息重发-图片：", "发起图片上传-publishCode：$publishCode")
            if (publishCode != 0) {
                Log.d("发送图片--", "失败1")
                // This repeats the failure handling of the listener's else branch: failed content,
                // a posted update, a conditional sendMsg2 and dismissed loading.
                LogMessage.log_sendMsg("图片发送结果：$publishCode")
                val con =
                    ImageMessageContent(uploadImage.element)
                message.content = con
                message.status = MessageStatus.Send_Failure
                UIUtils.postTaskSafely {
                    viewModel.messageUpdateLiveData().postValue(
                        UiMessage(message)
                    )
                }
                if (message.conversation != null) {
                    viewModel.sendMsg2(message, false, true)
                }
                if (view is UploadImageView){
                    view.dismissLoading()
                }
            }
        } catch (e: ClientException) {
            // A ClientException from publishImage is handled like a failed start, except that the
            // message content is left as it was.
            e.printStackTrace()
            message.status = MessageStatus.Send_Failure
            if (message.conversation != null) {
                viewModel.sendMsg2(message, false, true)
            }
            UIUtils.postTaskSafely {
                viewModel.messageUpdateLiveData().postValue(
                    UiMessage(message)
                )
            }
            if (view is UploadImageView){
                view.dismissLoading()
            }
        }
    }
}
