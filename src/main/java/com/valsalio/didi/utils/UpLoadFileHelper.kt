/*
 * Validates a local file and uploads it through an IUGCPublish client, then hands the result to
 * the calling Activity, which must implement UploadFileListener. Checks run in this order:
 * non-zero size, then an mp4 extension and size cap for videos, then connectivity. Each failed
 * check posts uploadFileFailure and returns. A listener matching the upload type is attached
 * before publishing. Its completion callback turns the server result into a VideoMessageContent or
 * FileMessageContent, which goes to uploadFileSuccess with the caller's note text. Every callback
 * to the Activity is posted through UIUtils.postTaskSafely.
 */
package com.valsalio.didi.utils

import android.app.Activity
import android.util.Log
import com.valsalio.didi.R
import com.valsalio.didi.config.Constants
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.FileMessageContent
import com.valsalio.didi.main.im.message.VideoMessageContent
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.UploadMedia
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import java.io.File

class UpLoadFileHelper {

    companion object {
        /**
         * Set on the publisher just before each publish call.
         */
        private const val mAppServerUrl = "https://upload.example/"
        /**
         * Upload type codes accepted by uploadAllFile; only the video type is checked for format
         * and size.
         */
        const val uploadVideoFileType: Int = 1
        const val uploadFileType: Int = 2
        /**
         * iView is cast to UploadFileListener whenever a result is posted, so it must implement
         * that interface; noteText is passed back unchanged on success.
         */
        fun uploadAllFile(uploadType: Int, uploadFile: File,noteText:String, iView: Activity) {
            val fileSize= FileSizeUtil.getFileOrFilesSize( uploadFile.path,2)
            // A size of exactly 0.0 stops here before any type check, so empty files of either
            // type get the same message.
            if (fileSize==0.0){
                UIUtils.postTaskSafely {
                    (iView as UploadFileListener).uploadFileFailure(  iView.resources.getString(R.string.chat_0050))
                }
                return
            }
            if (uploadType == uploadVideoFileType) {
                // The extension is compared exactly with "mp4"; anything else is rejected before
                // the size cap is checked.
                if (FileUtils.getExtensionName(uploadFile.path) != "mp4") {
                    UIUtils.postTaskSafely {
                        (iView as UploadFileListener).uploadFileFailure("该视频格式不支持上传")
                    }
                    return
                } else {
                    if (fileSize> Constants.MAX_SIZE_VIDEO_50M) {
                        UIUtils.postTaskSafely {
                            (iView as UploadFileListener).uploadFileFailure("不能分享超过50MB的视频")
                        }
                        return
                    }
                }
            }
            // Connectivity is checked only after the local checks, so an invalid file reports its
            // own error even when offline.
            if (!NetUtil.isConnected()){
                UIUtils.postTaskSafely {
                    (iView as UploadFileListener).uploadFileFailure(  iView.resources.getString(R.string.Universal_0156))
                }
                return
            }
            Logger.d("UpLoadFileHelper","pathStr:->${ uploadFile.path }")
            // A new publisher is created on every call, so nothing is shared between uploads.
            var ugcPublish: IUGCPublish = UGCPublishFactory(iView, "independence_android")
                .create(UGCPublishFactory.CSP.aws)
            // Video uploads report through the video listener and file uploads through the media
            // listener.
            if (uploadType == uploadVideoFileType) {
                ugcPublish.setListener( object : UGCPublishTypeDef.IVideoPublishListener{
                    override fun onPublishComplete(videoResult: UGCPublishTypeDef.PublishResult?) {
                        // A null result or any nonzero retCode counts as failure and posts the
                        // generic network message.
                        if (videoResult != null && videoResult.retCode == 0) {
                            try {
                                when (uploadType) {
                                    uploadVideoFileType -> {
                                        val mediaMsgBean = MediaMsgBean()
                                        mediaMsgBean.fileId = videoResult.videoURL
                                        mediaMsgBean.fsize = videoResult.fileSize
                                        mediaMsgBean.format = "video/*"
                                        // Duration is divided by 1000, so a reported 65000 becomes
                                        // 65.
                                        mediaMsgBean.dur =
                                            videoResult.duration / 1000
                                        val firstFrameBean =
                                            MediaMsgBean.FirstFrameBean()
                                        firstFrameBean.format = "image/jpeg"
                                        // The cover URL fills both cover ids, and localUrl keeps
                                        // the device path alongside the remote URLs.
                                        firstFrameBean.mediaCondenseId = videoResult.coverURL
                                        firstFrameBean.mediaId = videoResult.coverURL
                                        firstFrameBean.width = videoResult.width
                                        firstFrameBean.height = videoResult.height
                                        mediaMsgBean.firstFrame = firstFrameBean
                                        mediaMsgBean.localUrl = uploadFile.path
                                        Logger.d("UpLoadFileHelper","pathStr:${videoResult.videoURL}" )
                                        val videoMessageContent =VideoMessageContent(mediaMsgBean)
                                        UIUtils.postTaskSafely {
                                            (iView as UploadFileListener).uploadFileSuccess(videoMessageContent,noteText)
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                // Any exception while building the message is reported with the
                                // same network message as a bad retCode.
                                e.printStackTrace()
                                UIUtils.postTaskSafely {
                                    (iView as UploadFileListener).uploadFileFailure("网络连接不可用，请检查网络连接！")
                                }
                            }
                        } else {
                            Log.d("UpLoadFileHelper", "上传失败:没有网络2")
                            UIUtils.postTaskSafely {
                                (iView as UploadFileListener).uploadFileFailure("网络连接不可用，请检查网络连接！")
                            }
                        }
                    }
                    override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {

                    }

                })
            } else if (uploadType == uploadFileType) {
                ugcPublish.setListener(object : UGCPublishTypeDef.IMediaPublishListener {
                    override fun onMediaPublishComplete(mediaResult: UGCPublishTypeDef.MediaPublishResult?) {
                        if (mediaResult != null && mediaResult.retCode == 0) {
                            val uploadMedia = UploadMedia()
                            uploadMedia.fileName = uploadFile.name
                            // The returned media URL fills both filePath and fileUrl.
                            uploadMedia.filePath = mediaResult.mediaURL
                            uploadMedia.fileUrl = mediaResult.mediaURL
                            // contentType holds the extension from FileUtils.getExtensionName
                            // rather than a MIME string like the video branch's format.
                            uploadMedia.contentType = FileUtils.getExtensionName(uploadFile.path)
                            uploadMedia.fileSize = mediaResult.fileSize
                            uploadMedia.localUrl = uploadFile.path
                            val fileMessageContent = FileMessageContent(uploadMedia)
                            UIUtils.postTaskSafely {
                                (iView as UploadFileListener).uploadFileSuccess(fileMessageContent, noteText)
                            }
                        } else {
                            UIUtils.postTaskSafely {
                                (iView as UploadFileListener).uploadFileFailure("网络连接不可用，请检查网络连接！")
                            }
                        }
                    }

                    override fun onMediaPublishProgress(uploadBytes: Long, totalBytes: Long) {

                    }

                })
            }
            // The listener and server URL are both set before publishing so the completion
            // callback has a target.
            ugcPublish.setAppServerUrl(mAppServerUrl)

            var result = -1
            try {
                // publishVideo and publishMedia return a start code; any other uploadType maps to
                // 0, so that call gets no listener, starts nothing and reports nothing.
                result = when (uploadType) {
                    uploadVideoFileType -> ugcPublish.publishVideo(UGCPublishTypeDef.VideoPublishParam()
                        .apply {
                            videoPath = uploadFile.path
                        },  SpUtil.getAccessToken(), 1)
                    uploadFileType -> ugcPublish.publishMedia(UGCPublishTypeDef.MediaPublishParam()
                        .apply {
                            mediaPath = uploadFile.path
                        }, SpUtil.getAccessToken(), 1)
                    else -> 0
                }

                // This covers only starting the upload; its outcome arrives later through the
                // listener set above.
                if (result!=0){
                    Log.d("UpLoadFileHelper", "上传失败:没有网络3")
                    UIUtils.postTaskSafely {
                        (iView as UploadFileListener).uploadFileFailure(  iView.resources.getString(R.string.Universal_0156))
                    }
                }

            } catch (e: ClientException) {
                // A ClientException thrown while starting is reported with the same string as a
                // nonzero start code.
                e.printStackTrace()
                UIUtils.postTaskSafely {
                    (iView as UploadFileListener).uploadFileFailure(  iView.resources.getString(R.string.Universal_0156))
                }
            }


        }
    }
}
