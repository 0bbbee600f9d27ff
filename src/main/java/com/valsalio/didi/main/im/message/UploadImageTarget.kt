/*
 * Starts an image send once Glide has decoded the bitmap. It records the bitmap size on the
 * UploadMedia and the message, and shows the message right away, marked Send_Failure when offline.
 * It then configures the shared UGCPublishFactory, creates an AWS publisher wired to
 * UploadImageResourceListener, and starts the upload. The upload result arrives through that
 * listener, which receives the same Message, UploadMedia and isGif reference. So the isGif value
 * set here controls how the listener reads the returned images.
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
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import kotlin.jvm.internal.Ref

/**
 * isGif is a shared reference. This class may set it to true before the upload, and the listener
 * reads it afterwards.
 */
class UploadImageTarget(
    private val uploadImage: UploadMedia,
    //发送消息
    private val message: Message,
    private val viewModel: MessageViewModel,
    private val factory: UGCPublishFactory,
    private val isGif: Ref.BooleanRef,
    private val mImagePath: String,
    private val iView: Activity?,
    private val conversation: Conversation?,
    private val uploadImagePath: String
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        uploadImage.fileWidth = bitmap.width
        uploadImage.fileHeight = bitmap.height
        val messageContent = ImageMessageContent(uploadImage)
        // The message gets content before the first sendMsg2, so the local record already carries
        // the image dimensions.
        message.content = messageContent
        messageContent.apply {
            imageWidth = bitmap.width
            imageHeight = bitmap.height
        }

        // When offline, the message is recorded with Send_Failure and true as the third argument.
        // Otherwise it is recorded as is with false. Both cases push it to messageLiveData.
        if (!NetUtil.isConnected()) {
            message.status = MessageStatus.Send_Failure
            viewModel.sendMsg2(message, false, true)
            viewModel.messageLiveData?.onNewMessage(UiMessage(message))
        } else {
            viewModel.sendMsg2(message, false, false)
            viewModel.messageLiveData?.onNewMessage(UiMessage(message))
        }

        // The bucket and region are set on the factory before create, so the new publisher uses
        // them.
        factory.apply {
            setBucket(viewModel.bucket)
            setS3Region(viewModel.region)
        }
        // 创建上传点播实例
        val iUGCPublish = factory.create(UGCPublishFactory.CSP.aws)
        // 配置上传回调信息
        iUGCPublish.setListener(
            UploadImageResourceListener(
                isGif,
                uploadImage,
                mImagePath,
                viewModel,
                conversation,
                iView,
                message,
                uploadImagePath
            )
        )
        // 配置后台服务地址
        iUGCPublish.setAppServerUrl(viewModel.mAppServerUrl)
        // 创建图片上传参数对象
        val param = UGCPublishTypeDef.ImagePublishParam()
        // gif 或需要原图时只上传原始分辨率
        if (isGif.element || Constants.isOriginal(bitmap.width, bitmap.height)) {
            // Setting the flag here makes the listener treat even a non-GIF as a single-image
            // result and send it as ExpressionMessageContent. This applies, for example, to a
            // photo for which Constants.isOriginal returns true.
            isGif.element = true
            param.resolutions = arrayOf(UGCPublishTypeDef.Resolution.ORIGINAL_RESOLUTION)
            Logger.d("gif", "gif原图--->${param.resolutions}")
        }
        // 配置上传参数信息
        param.imagePath = mImagePath
        // Every image is published with the Meme usage, whether or not it is a GIF.
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Meme
        // 发起上传
        try {
            // A nonzero publishCode means the upload did not start, so the message is marked
            // failed here. A ClientException marks it failed as well.
            val publishCode = iUGCPublish.publishImage(param, SpUtil.getAccessToken(), 1)
            Log.d("消息重发-图片：", "发起图片上传-publishCode：$publishCode")
            // Any nonzero code means the upload did not start, so the listener is not expected to
            // report it, and the failure is handled here.
            if (publishCode != 0) {
                Log.d("发送图片--", "失败1")
                LogMessage.log_sendMsg("图片发送结果：$publishCode")
                // The content is rebuilt as ImageMessageContent even when isGif is true.
                message.content = ImageMessageContent(uploadImage)
                message.status = MessageStatus.Send_Failure
                UIUtils.postTaskSafely {
                    viewModel.messageUpdateLiveData().postValue(UiMessage(message))
                }

                // Here sendMsg2 runs only when the message has a conversation, as in the
                // listener's failure branch.
                if (message.conversation != null) {
                    viewModel.sendMsg2(message, false, true)
                }
                //关闭加载框
                if (iView is UploadImageView) {
                    iView.dismissLoading()
                }
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            // The content is left as set in onResourceReady, unlike the nonzero-code branch above.
            message.status = MessageStatus.Send_Failure
            UIUtils.postTaskSafely {
                viewModel.messageUpdateLiveData().postValue(UiMessage(message))
            }
            if (message.conversation != null) {
                viewModel.sendMsg2(message, false, true)
            }
            if (iView is UploadImageView) {
                iView.dismissLoading()
            }
        }
    }
}
