/*
 * Once Glide delivers the decoded bitmap, this target uploads the image through a publisher built
 * by the factory, then turns the result into an ImageMessageContent. It records the bitmap size
 * and sets a first content on the message, gives the factory the model's bucket and region,
 * creates the publisher, and registers the completion listener before publishImage starts the
 * upload. On completion, the last returned image becomes the full picture and is added to the
 * expression grid adapter. With no conversation, the content goes to the activity as an
 * UploadImageView; otherwise a MessageResponse is built from the message. Each failure path sets
 * Send_Failure and dismisses any loading indicator.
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
import com.valsalio.didi.main.expression.adapter.ExpressionGridAdapter
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ImageMessageGsonBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.google.gson.Gson
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import java.io.File

class ExpressionImageTarget(private val uploadImage: UploadMedia,
                            private val message: Message,
                            private val model: MessageViewModel,
                            private val factory: UGCPublishFactory,
                            private var isGif : Boolean,
                            private val imagePath : String, private val view: Activity, private val conversation: Conversation?, private val adapter: ExpressionGridAdapter)
    : SimpleTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            uploadImage.fileWidth = bitmap.width
            uploadImage.fileHeight = bitmap.height
            val content = ImageMessageContent(uploadImage)
            message.content = content
            content.imageWidth = bitmap.width
            content.imageHeight = bitmap.height
            // When offline, the message is marked failed, passed to sendMsg2 with false and true,
            // and pushed to messageLiveData; the upload below is still set up and started.
            if (!NetUtil.isConnected()){
                message.status = MessageStatus.Send_Failure
                model.sendMsg2(message, false, true)
                model.messageLiveData?.onNewMessage(UiMessage(message))
            }
            // Bucket and region must be on the factory before create, because the publisher is
            // built from its settings.
            factory.setBucket(model.bucket)
            factory.setS3Region(model.region)
            val ugcPublish = factory.create(UGCPublishFactory.CSP.aws)
            ugcPublish.setListener(object : UGCPublishTypeDef.IImagePublishListener {
                override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
                    // The percent is only logged; for example, 512 of 2048 bytes gives
                    // 512*100/2048 = 25.
                    val percent = (uploadBytes * 100 / totalBytes).toInt()
                    Log.d("消息重发-新发图片：", "mediaURL-：$percent")
                }

                override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {

                    Log.d("消息重发-新发图片：", "retCode-：${imageResult?.descMsg}--${imageResult?.retCode}")
                    //打印发送图片日志
                    LogMessage.log_sendMsg("图片发送结果：" + Gson().toJson(imageResult))
                    // A null result or any non-zero retCode goes to the else branch.
                    if (imageResult != null && imageResult.retCode == 0) {
                        // An index error on images, a failed cast or a JSON error is caught below
                        // and marks the message failed.
                        try {
                            Log.d("消息重发-图片1：", "thumbUrl-：---:---${imageResult.images[0].url}")
                            if (!isGif) Log.d("消息重发-图片2：", "thumbUrl-：---:---${imageResult.images[1].url}")
                            uploadImage.fileName = imagePath
                            uploadImage.realFileName = imagePath
                            uploadImage.localUrl = imagePath
                            // With isGif false and three returned images, the thumbnail is
                            // images[1] and the full image is images[2]; with isGif true,
                            // images[0] is the thumbnail.
                            uploadImage.thumbUrl = if (!isGif) imageResult.images[1].url else imageResult.images[0].url
                            // The last entry of images is the full picture; its URL fills mediaId,
                            // mediaminId, fileUrl and filePath alike.
                            uploadImage.mediaId = imageResult.images[imageResult.images.size - 1].url
                            uploadImage.mediaminId = imageResult.images[imageResult.images.size - 1].url
                            uploadImage.fileUrl = imageResult.images[imageResult.images.size - 1].url
                            uploadImage.filePath = imageResult.images[imageResult.images.size - 1].url
                            uploadImage.contentType = "image/*"
                            uploadImage.bucketName = model.bucket+ "/pic"
                            uploadImage.fileWidth = imageResult.images[imageResult.images.size - 1].width
                            uploadImage.fileHeight = imageResult.images[imageResult.images.size - 1].height
                            // The grid update is posted to the UI thread because adapter changes
                            // drive views.
                            view.runOnUiThread { adapter.addNewPic(imageResult.images[imageResult.images.size - 1].url, imageResult.images[imageResult.images.size - 1]) }
                            // The size comes from the local file, not the upload result;
                            // File.length gives 0 if the path does not exist.
                            uploadImage.fileSize = File(imagePath).length()
                            val content = ImageMessageContent(uploadImage)
                            // A null conversation means the activity itself must handle the image,
                            // so it is cast to UploadImageView and given the content.
                            if (conversation == null) {
                                (view as UploadImageView).loadSuccess(content)
                            } else {
                                message.content = content
                                val targetId = message.conversation.targetId
                                val targetType = message.conversation.type.value
                                val target = message.conversation.target
                                val targetIcon = message.conversation.targetIcon
                                // The header uses version "1" unless this is a single chat and the
                                // DAO holds a key version for that friend.
                                var publicKeyVersion = "1"
                                if (targetType == Conversation.ConversationType.Single.value) {
                                    val versionBean = model.messageDBDao.getFriendPubKeyVersion(targetId.toString())
                                    if (versionBean != null) {
                                        publicKeyVersion = versionBean.toString()
                                    }
                                }
                                val sendMsgHeaderGson: String = model.createMsgHeader(publicKeyVersion)
                                val sendRefMsgBodyGson: String = model.createRefMsgBody()
                                // The body is parsed into ImageMessageGsonBean so localImagePath
                                // can be added, then serialized back into msgBody.
                                val imageMessageGsonBean = Gson().fromJson(message.content.msgBody, ImageMessageGsonBean::class.java)
                                imageMessageGsonBean.localImagePath = imagePath
                                message.content.msgBody = Gson().toJson(imageMessageGsonBean)
                                val sendMsgBodyGson = message.content.msgBody
                                // The response copies ids, type, timestamp and target details from
                                // the message and its conversation, and parses header, body and
                                // reference body from their JSON strings.
                                val messageResponse = MessageResponse()
                                messageResponse.reqId = message.msgUuid
                                messageResponse.targetType = targetType
                                messageResponse.targetId = targetId
                                messageResponse.fromId = message.senderId
                                messageResponse.fromType = message.content.fromType
                                messageResponse.msgType = message.content.type
                                messageResponse.timestamp = message.serverTime
                                messageResponse.msgHeader = (Gson().fromJson(sendMsgHeaderGson, MessageResponse.MsgHeaderBean::class.java))
                                messageResponse.msgBody = (Gson().fromJson(sendMsgBodyGson, MessageResponse.MsgBodyBean::class.java))
                                messageResponse.refMsgBody = (Gson().fromJson(sendRefMsgBodyGson, MessageResponse.RefMsgBodyBean::class.java))
                                messageResponse.msgDirection = MessageDirection.Send.value()
                                messageResponse.targetIcon = targetIcon
                                messageResponse.targetName = target
                                // The loading indicator is dismissed only if the activity
                                // implements UploadImageView.
                                if (view is UploadImageView) view.dismissLoading()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            message.status = MessageStatus.Send_Failure
                            if (view is UploadImageView) view.dismissLoading()
                        }
                    } else {
                        Log.d("发送图片--", "失败2")
                        val content = ImageMessageContent(uploadImage)
                        message.content = content
                        message.status = MessageStatus.Send_Failure
                        val conversation = message.conversation
                        if (view is UploadImageView) view.dismissLoading()
                    }
                }

            })
        ugcPublish.setAppServerUrl(model.mAppServerUrl)
            val imagePublishParam = UGCPublishTypeDef.ImagePublishParam()
            // isGif is a var read later by the completion listener, so forcing it true here when
            // Constants.isOriginal accepts the size makes the callback take images[0] as the
            // thumbnail and skip images[1].
            if (isGif || Constants.isOriginal(bitmap.width, bitmap.height)) {
                isGif = true
                imagePublishParam.resolutions = arrayOf(UGCPublishTypeDef.Resolution.ORIGINAL_RESOLUTION)
                Logger.d("gif", "gif原图--->" + imagePublishParam.resolutions)
            }

            imagePublishParam.imagePath = imagePath
            // The upload is tagged with the Meme usage.
            imagePublishParam.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Meme
            try {
                // A non-zero publishCode means publishImage refused to start; the message is
                // marked failed and the method returns early.
                val publishCode = ugcPublish.publishImage(imagePublishParam, SpUtil.getAccessToken(), 1)
                Log.d("消息重发-图片：", "发起图片上传-publishCode：$publishCode")
                if (publishCode != 0) {
                    Log.d("发送图片--", "失败1")
                    //打印发送图片日志
                    LogMessage.log_sendMsg("图片发送结果：$publishCode")
                    val content = ImageMessageContent(uploadImage)
                    message.content = content
                    message.status = MessageStatus.Send_Failure
                    val conversation = message.conversation
                    if (view is UploadImageView) view.dismissLoading()
                    return
                }
            } catch (e: ClientException) {
                e.printStackTrace()
                message.status = MessageStatus.Send_Failure
                if (view is UploadImageView) view.dismissLoading()
            }
    }
}
