/*
 * Uploads local images, videos and other files through a publish client built from a factory with
 * fixed region, bucket and app server settings, then registers each finished upload as a
 * cloud-disk node through the disk service. Progress and outcome are written into the caller's
 * SpaceFileInfo and broadcast as EventUpdateProgress on the default EventBus, so list screens can
 * redraw the row. Disk upload clients are stored in ChatManager's ossClients map under the item's
 * targetId. A successful node creation removes the matching entry from ChatManager's spaceLoadings
 * list. Other methods rename, delete and preview disk nodes, build outgoing chat messages for disk
 * files, shared meetings and tasks, and upload or download merged files through a plain string
 * callback.
 */
package com.valsalio.didi.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.help.OnCommonSuccess
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.bean.SpaceTokenBean
import com.valsalio.didi.main.contact.RelayRecentlyChatActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.FileMessageContent
import com.valsalio.didi.main.im.message.MeetingMessageContent
import com.valsalio.didi.main.im.message.MessageDirection
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.ShareMeetingMessageContent
import com.valsalio.didi.main.schudle.model.ShareMeetingBean
import com.valsalio.didi.main.schudle.model.ShareTaskBean
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.model.event.EventUpdateProgress
import com.google.gson.Gson
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * A Kotlin object, so every caller shares one instance; its own fields are read-only, and all
 * mutable state it touches lives in ChatManager, the EventBus and the beans passed in.
 */
object UploadHelper {

    /**
     * Passed to setBucket on the factory in the four upload methods.
     */
    private val bucket = "example-prd"
    /**
     * Passed to setS3Region together with the bucket in each upload method.
     */
    private val region = "cn-shanghai"
    /**
     * Given to every publish client through setAppServerUrl, including the download client.
     */
    private val mAppServerUrl = "https://appserver.example/"


    /**
     * Starts an image upload for the local path picBean and returns once publishImage has been
     * called; the result arrives later through the listener, which fills organInfo and, on
     * success, calls addSpaceNode to create the disk entry.
     */
    fun uploadImage(picBean: String, organInfo: SpaceFileInfo, position: Int, context: Context) {
        val type = if (picBean.endsWith(".gif")) "image/*" else "image"
        Log.d("UGCPublishBroker：", "" + picBean)
        var mUGCPublishFactory: UGCPublishFactory
        var mUGCPublish: IUGCPublish
        // A new factory and client are built on every call, so uploads of different items each get
        // their own client and listener.
        mUGCPublishFactory = UGCPublishFactory(context, "independence_android")
        mUGCPublishFactory.setVodRegion("cn-shanghai")
        mUGCPublishFactory.setVodRecordUploadProgressEnable(true)
        mUGCPublishFactory.setBucket(bucket)
        mUGCPublishFactory.setS3Region(region)
        mUGCPublish = mUGCPublishFactory.create(UGCPublishFactory.CSP.aws)
        mUGCPublish?.setListener(object : UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
                Log.d("uploadImage：", "" + position + ":retCode-：")
                // The percentage is computed in Long before narrowing, so it truncates: 512 of
                // 2048 bytes gives 100 * 512 / 2048 = 25, and 1000 of 3000 gives 33.
                organInfo.progress = (100 * uploadBytes / totalBytes).toInt()
                Log.d("uploadImage：", "" + organInfo.getProgress())
                // Progress events carry the caller's list position so the receiver can update that
                // row; the completion events below pass 0 instead.
                EventBus.getDefault().post(EventUpdateProgress(organInfo, position))
            }

            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                Log.d("uploadImage：", "" + position + ":retCode-：" + imageResult?.retCode)
                // Only a non-null result with retCode 0 counts as success; any other code, or a
                // null result, takes the failure branch.
                if (imageResult != null && imageResult.retCode == 0) {
                    //上传成功
                    try {
                        // An empty images list throws here; the catch only prints it, so in that
                        // case no further event is posted and no node is created.
                        val actualPath = imageResult.images[0].url
                        // The local path is overwritten with the remote URL before addSpaceNode,
                        // which sends it to the server as the node's actualPath.
                        organInfo.actualPath = actualPath
                        EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                        addSpaceNode(organInfo)
                    } catch (error: Exception) {
                        error.printStackTrace()

                    }
                } else {
                    //上传失败
                    organInfo.setPause(2)
                    // Failure sets pause value 2 and posts with position 0, the same pair the
                    // other failure paths in this object use to mark an item.
                    EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                }
            }
        })
        mUGCPublish?.setAppServerUrl(mAppServerUrl)

        mUGCPublish?.let {
            // The client is kept under the item's targetId turned into a string, so code holding
            // ChatManager can reach this running upload by that id.
            ChatManager.Instance().ossClients.put("" + organInfo.targetId, it)
        }
        // Stays 0 when the client is null, so the toast below is then skipped.
        var publishCode = 0
        var mImagePublishParam = UGCPublishTypeDef.ImagePublishParam()
        mImagePublishParam.imagePath = picBean
        mImagePublishParam.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Meme
        if (type == "image/*") {
            mImagePublishParam.resolutions = arrayOf(UGCPublishTypeDef.Resolution.ORIGINAL_RESOLUTION);//设置GIF以原图分辨率上传
        }
        try {
            mUGCPublish?.let {
                publishCode =
                    it.publishImage(mImagePublishParam, SpUtil.getAccessToken(), 1)
            }
            Log.d("uploadImage：", "publishCode：" + publishCode)
            // A non-zero return code shows the toast; a ClientException below also shows it and
            // marks the item failed.
            if (publishCode != 0) {
                ToastUtil.newShow(context, "上传失败，请重新尝试")

            }
        } catch (clientException: ClientException) {
            clientException.printStackTrace()
            ToastUtil.newShow(context, "上传失败，请重新尝试")
            organInfo.setPause(2)
            EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
        }
    }

    /**
     * Same flow as uploadImage, but through publishVideo and a video listener, with the success
     * URL taken from videoURL. The client goes into ossClients before its listener is set, and a
     * ClientException from publishVideo is only printed, so the item is not marked with pause 2 in
     * that case.
     */
    @Throws(JSONException::class)
    fun uploadVideo(picBean: String, organInfo: SpaceFileInfo, position: Int, context: Context) {
        var mUGCPublishFactory: UGCPublishFactory
        var mUGCPublish: IUGCPublish
        mUGCPublishFactory = UGCPublishFactory(context, "independence_android")
        mUGCPublishFactory.setVodRegion("cn-shanghai")
        mUGCPublishFactory.setVodRecordUploadProgressEnable(true)
        mUGCPublishFactory.setBucket(bucket)
        mUGCPublishFactory.setS3Region(region)
        mUGCPublish = mUGCPublishFactory.create(UGCPublishFactory.CSP.aws)
        mUGCPublish?.setAppServerUrl(mAppServerUrl)
        mUGCPublish?.let {
            ChatManager.Instance().ossClients.put("" + organInfo.targetId, it)
        }
        mUGCPublish.setListener(object : UGCPublishTypeDef.IVideoPublishListener {
            override fun onPublishProgress(p0: Long, p1: Long) {
                // Same truncating integer percentage as the image path: 3 of 4 bytes gives 75.
                organInfo.progress = (100 * p0 / p1).toInt()
                Log.d("uploadImage：", "" + organInfo.getProgress())
                EventBus.getDefault().post(EventUpdateProgress(organInfo, position))
            }

            override fun onPublishComplete(imageResult: UGCPublishTypeDef.PublishResult?) {
                Log.d("uploadImage：", "" + position + ":retCode-：" + imageResult?.retCode)
                // Success needs a non-null result with retCode 0; there is no try block here,
                // unlike the image listener.
                if (imageResult != null && imageResult.retCode == 0) {
                    //上传成功
                    val actualPath = imageResult.videoURL
                    // The node created by addSpaceNode gets the remote video URL rather than the
                    // local path.
                    organInfo.actualPath = actualPath
                    EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                    addSpaceNode(organInfo)
                } else {
                    //上传失败
                    organInfo.setPause(2)
                    EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                }
            }
        })
        var publishCode = 0
        var videoPublishParam = UGCPublishTypeDef.VideoPublishParam()
        videoPublishParam.videoPath = picBean
        try {
            mUGCPublish?.let {
                publishCode =
                    it.publishVideo(videoPublishParam, SpUtil.getAccessToken(), 1)
            }
            Log.d("uploadImage：", "publishCode：" + publishCode)
            // A non-zero code only shows the toast; the item keeps its current pause value.
            if (publishCode != 0) {
                ToastUtil.newShow(context, "上传失败，请重新尝试")

            }
        } catch (clientException: ClientException) {
            clientException.printStackTrace()
        }
    }

    /**
     * Generic file upload that can also restart a row: it first clears the pause value to 0, marks
     * the item uploading and posts its position. If the item is below 100 percent and its
     * actualPath is not an https URL, a media upload runs and the node is created from the
     * listener; otherwise the upload is skipped and the node is created at once from the existing
     * actualPath.
     */
    fun uploadFile(picBean: String, organInfo: SpaceFileInfo, position: Int, context: Context) {
        organInfo.setPause(0)
        organInfo.setUploading(true)
        EventBus.getDefault().post(EventUpdateProgress(organInfo, position))
        // Example: progress 100 with any actualPath goes straight to addSpaceNode; progress 40
        // with a path starting with https does too, since the file is already remote; progress 40
        // with a local path uploads.
        if (organInfo.progress != 100) {
            // actualPath must be non-null when progress is below 100; a null value throws before
            // anything is uploaded.
            val actualPath: String = organInfo.actualPath!!
            // The prefix test is case-sensitive, so only paths starting with lowercase https count
            // as already uploaded.
            if (!actualPath.startsWith("https")) {
                var mUGCPublish: IUGCPublish?
                var mUGCPublishFactory: UGCPublishFactory
                mUGCPublishFactory = UGCPublishFactory(context, "independence_android")
                mUGCPublishFactory.setVodRegion("cn-shanghai")
                mUGCPublishFactory.setVodRecordUploadProgressEnable(true)
                mUGCPublishFactory.setBucket(bucket)
                mUGCPublishFactory.setS3Region(region)
                mUGCPublish = mUGCPublishFactory.create(UGCPublishFactory.CSP.aws)
                mUGCPublish?.setAppServerUrl(mAppServerUrl)
                mUGCPublish!!.setListener(object : UGCPublishTypeDef.IMediaPublishListener {
                    override fun onMediaPublishProgress(p0: Long, p1: Long) {
                        // Same truncating percentage as the other listeners, posted with the
                        // caller's position.
                        organInfo.progress = (100 * p0 / p1).toInt()
                        Log.d("uploadImage：", "" + organInfo.getProgress())
                        EventBus.getDefault().post(EventUpdateProgress(organInfo, position))
                    }
                    override fun onMediaPublishComplete(imageResult: UGCPublishTypeDef.MediaPublishResult?) {
                            Log.d(
                            "uploadImage：",
                            "" + position + ":retCode-：" + imageResult?.retCode
                        )
                        // The whole result, or the text null for a null result, is logged as JSON
                        // before the outcome is checked.
                        LogMessage.log_sendMsg("云盘文件上传结果：" + Gson().toJson(imageResult))
                        if (imageResult != null && imageResult.retCode == 0) {
                            //上传成功
                            val actualPath = imageResult.mediaURL
                            // The node receives the remote mediaURL in place of the local path.
                            organInfo.actualPath = actualPath
                            EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                            addSpaceNode(organInfo)
                        } else {
                            //上传失败
                            organInfo.setPause(2)
                            EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                        }
                    }
                })
                var mFileUploadParam: UGCPublishTypeDef.MediaPublishParam? = null
                mFileUploadParam = UGCPublishTypeDef.MediaPublishParam()
                mFileUploadParam.mediaPath = picBean
                // Here the client is registered only after its listener and parameters are set,
                // just before publishing.
                ChatManager.Instance().ossClients.put("" + organInfo.targetId, mUGCPublish!!)
                try {
                    // The return code of publishMedia is ignored, so unlike the image and video
                    // paths no toast is shown for a non-zero code.
                    mUGCPublish!!.publishMedia(mFileUploadParam!!, SpUtil.getAccessToken(), 1)
                } catch (e: ClientException) {
                    e.printStackTrace()
                    organInfo.setPause(2)
                    EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
                }
                // Returning here means the direct addSpaceNode below runs only on the skip path;
                // after a real upload it runs from the listener.
                return
            }
        }

        // Posted with position 0, like the completion events from the listeners.
        EventBus.getDefault().post(EventUpdateProgress(organInfo, 0))
        addSpaceNode(organInfo)
    }


    /**
     * Sends the item's metadata to the disk service to create a node, with the request on the io
     * scheduler and callbacks on the main thread. On success the local bean takes the server id,
     * the server's bean is posted, the matching loading entry is removed and one of two refresh
     * events is posted depending on isPrivate; on error the item gets pause value 2.
     */
    fun addSpaceNode(spaceFileInfo: SpaceFileInfo) {

        val map = HashMap<String, Any>().apply {
            // Prefixing with an empty string turns a null companyId, name, rank or actualPath into
            // the text null, so the map, which holds non-null values, never receives null for
            // these keys.
            put("companyId", "" + spaceFileInfo.companyId)
            put("name", "" + spaceFileInfo.name)
            put("nodeType", spaceFileInfo.nodeType)
            put("parentId", spaceFileInfo.parentId)
            put("isPrivate", spaceFileInfo.isPrivate)
            put("source", 0)
            put("rank", "" + spaceFileInfo.getRank())
            put("actualPath", "" + spaceFileInfo.actualPath)
            put("size", spaceFileInfo.getSize())
            // An empty list is always sent, so no child nodes are created along with the file.
            put("list", arrayListOf<SpaceFileInfo>())
        }
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .addSpaceNode(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<SpaceFileInfo>() {
                override fun onSuccess(data: SpaceFileInfo?) {
                    // Clears the uploading flag before anything else so the posted state shows the
                    // row as finished.
                    spaceFileInfo.setUploading(false)
                    spaceFileInfo.setId(data?.id!!)
                    // The server bean gets the local targetId so receivers of the event can match
                    // it to the row that started the upload.
                    data!!.targetId = spaceFileInfo.targetId
                    EventBus.getDefault().post(EventUpdateProgress(data, 0))
                    val size = ChatManager.Instance().spaceLoadings.size
                    // Removes only the first loading entry with this targetId, and the break stops
                    // the loop right after removal so it never reads past the shortened list.
                    for (i in 0 until size) {
                        if (ChatManager.Instance().spaceLoadings
                                .get(i).targetId == spaceFileInfo.targetId
                        ) {
                            ChatManager.Instance().spaceLoadings.removeAt(i)
                            break
                        }
                    }

                    // isPrivate 0 posts EventBusBean(826); any other value posts 827.
                    if (spaceFileInfo.isPrivate == 0) {
                        EventBus.getDefault().post(EventBusBean(826))
                    } else {
                        EventBus.getDefault().post(EventBusBean(827))
                    }
                    ToastUtil.showToast("操作成功")
                }

                override fun onError(e: Throwable) {
                    // Runs BaseObserver's own error handling first, then logs the message and
                    // marks the item failed with position 0.
                    super.onError(e)
                    LogMessage.log_sendMsg("云盘文件上传结果：" + e.message)
                    spaceFileInfo.setPause(2)
                    EventBus.getDefault().post(EventUpdateProgress(spaceFileInfo, 0))
                }
            })
    }

    /**
     * Same request handling and callbacks as addSpaceNode, but through the addIMMySpaceNode
     * endpoint and without a parentId entry in the map; loading-list removal and the 826/827
     * choice are identical.
     */
    fun addIMMySpaceNode(spaceFileInfo: SpaceFileInfo) {

        val map = HashMap<String, Any>().apply {
            put("companyId", "" + spaceFileInfo.companyId)
            put("name", "" + spaceFileInfo.name)
            put("nodeType", spaceFileInfo.nodeType)
            put("isPrivate", spaceFileInfo.isPrivate)
            put("source", 0)
            put("rank", "" + spaceFileInfo.getRank())
            put("actualPath", "" + spaceFileInfo.actualPath)
            put("size", spaceFileInfo.getSize())
            put("list", arrayListOf<SpaceFileInfo>())
        }
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .addIMMySpaceNode(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<SpaceFileInfo>() {
                override fun onSuccess(data: SpaceFileInfo?) {
                    spaceFileInfo.setUploading(false)
                    spaceFileInfo.setId(data?.id!!)
                    data!!.targetId = spaceFileInfo.targetId
                    EventBus.getDefault().post(EventUpdateProgress(data, 0))
                    val size = ChatManager.Instance().spaceLoadings.size
                    for (i in 0 until size) {
                        if (ChatManager.Instance().spaceLoadings
                                .get(i).targetId == spaceFileInfo.targetId
                        ) {
                            ChatManager.Instance().spaceLoadings.removeAt(i)
                            break
                        }
                    }

                    if (spaceFileInfo.isPrivate == 0) {
                        EventBus.getDefault().post(EventBusBean(826))
                    } else {
                        EventBus.getDefault().post(EventBusBean(827))
                    }
                    ToastUtil.showToast("操作成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogMessage.log_sendMsg("云盘文件上传结果：" + e.message)
                    spaceFileInfo.setPause(2)
                    EventBus.getDefault().post(EventUpdateProgress(spaceFileInfo, 0))
                }
            })
    }

    /**
     * Fetches a preview token for nodeId, then records the node in download history and opens
     * MyWebViewActivity with the token values placed in the URL query and name as the page title.
     * context must be an Activity, since it is cast before the intent is built.
     */
    fun officeToken(context: Context, nodeId: String, name: String) {
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .officeToken(nodeId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<SpaceTokenBean>() {
                override fun onSuccess(data: SpaceTokenBean?) {
                    addDownloadHistory(nodeId)
                    var url =
                        "https://preview.example/?webofficeURL=${data?.webofficeURL}&accessToken=${data?.accessToken}"
                    val intent = Intent(context as Activity, MyWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("webViewTitle", name)
                    intent.putExtra("topbar", 2)
                    context.startActivity(intent)
                }
            })
    }

    /**
     * The result is discarded by the empty onSuccess, and errors are left to BaseObserver.
     */
    fun addDownloadHistory(nodeId: String) {
        // StringUtil.isEmptyOrNull decides whether the request is skipped; nothing is sent when it
        // reports the id as empty.
        if (StringUtil.isEmptyOrNull("" + nodeId)) {
            return
        }
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .addDownloadHistory("" + nodeId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {

                }
            })
    }


    /**
     * Renames a node by sending only name and id, both as strings; success only shows a toast, and
     * no local list is changed here.
     */
    fun updateSpaceNode(spaceInfo: SpaceFileInfo) {
        val map = HashMap<String, Any>().apply {
            put("name", "" + spaceInfo.name)
            put("id", "" + spaceInfo.id)
        }
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .updateSpaceNode(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("修改成功")
                }
            })
    }

    /**
     * Deletes a node by id sent as a string; success only shows a toast, so the caller must update
     * its own list.
     */
    fun deleteSpaceNode(spaceInfo: SpaceFileInfo) {
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .deleteSpaceNode("" + spaceInfo.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("删除成功")
                }
            })
    }


    /**
     * Derives a file name from a URI: file URIs use the file's own name, content URIs ask the
     * resolver for DISPLAY_NAME, and other schemes, or a content query that returns no cursor, get
     * the current time in milliseconds plus the extension MimeTypeMap gives for the resolver's
     * MIME type. Example: a content URI of type image/png with no cursor yields the millisecond
     * count followed by .png; a type with no known extension gives the suffix null.
     */
    fun uriToFileName(uri: Uri, context: Context) = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.toFile().name
        ContentResolver.SCHEME_CONTENT -> {
            val cursor = context.contentResolver.query(uri, null, null, null, null, null)
            cursor?.let {
                it.moveToFirst()
                val name = it.getString(it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                // The cursor is closed before the name is returned, so the let block yields the
                // name itself.
                it.close()
                name
            } ?: (System.currentTimeMillis().toString() + "." + MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(context.contentResolver.getType(uri)))
        }
        else -> {
            System.currentTimeMillis().toString() + "." + MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(context.contentResolver.getType(uri))
        }
    }


    /**
     * Builds, without sending, an outgoing file message for a file already on the disk: it is
     * stamped as sending, from the current user, at the current time. The disk URL in actualPath
     * fills localUrl, filePath, fileUrl and the content's remoteUrl, so the message points at the
     * stored file and nothing is uploaded again.
     */
    fun uploadFileFromDisk(organInfo: SpaceFileInfo): Message {
        val message = Message()
        message.msgUuid = message.getUUID()
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.serverTime = System.currentTimeMillis()
        message.senderId = SpUtil.getUserId().toLong()

        val name = organInfo.name
        // The suffix taken from the name becomes the media contentType.
        val suffix = DataUtil.getFileSuffix(name)
        val uploadMedia = UploadMedia()
        uploadMedia.localUrl = organInfo.actualPath
        // A null or empty name becomes an empty fileName.
        if (!TextUtils.isEmpty(name)) {
            uploadMedia.fileName = name
        } else {
            uploadMedia.fileName = ""
        }
        uploadMedia.filePath = organInfo.actualPath
        uploadMedia.fileUrl = organInfo.actualPath
        uploadMedia.contentType = suffix
        // The disk size is widened to Long for the media record.
        uploadMedia.fileSize = organInfo.size.toLong()
        uploadMedia.fromDisk = 1
        uploadMedia.localUrl = organInfo.actualPath
        val fileContent = FileMessageContent(uploadMedia)
        fileContent.remoteUrl = organInfo.actualPath
        message.content = fileContent
        return message

    }

    /**
     * Wraps a meeting bean in an outgoing message with the same header fields as
     * uploadFileFromDisk, the bean itself becoming the message content.
     */
    fun shareMeetingMsg(organInfo: ShareMeetingBean): Message {
        val message = Message()
        message.msgUuid = message.getUUID()
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.serverTime = System.currentTimeMillis()
        message.senderId = SpUtil.getUserId().toLong()
        message.status = MessageStatus.Sending
        message.content = ShareMeetingMessageContent(organInfo)
        return message

    }

    /**
     * Same header as shareMeetingMsg, but the task bean is wrapped in MeetingMessageContent.
     */
    fun shareTaskMsg(organInfo: ShareTaskBean): Message {
        val message = Message()
        message.msgUuid = message.getUUID()
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.serverTime = System.currentTimeMillis()
        message.senderId = SpUtil.getUserId().toLong()
        message.status = MessageStatus.Sending
        message.content = MeetingMessageContent(organInfo)
        return message

    }

    /**
     * Loads a meeting through the second Retrofit client, tags it with type 205 and opens
     * RelayRecentlyChatActivity with the built message in the message extra; a null response opens
     * nothing.
     */
    fun shareMeeting(context: Context, id: String) {

        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .shareMeeting(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<ShareMeetingBean>() {
                override fun onSuccess(data: ShareMeetingBean?) {
                    if (data != null) {
                        val intent = Intent(context, RelayRecentlyChatActivity::class.java)
                        // The type is set before the message is built, so the content wraps the
                        // bean with its new type.
                        data.type = "205"
                        intent.putExtra("message", shareMeetingMsg(data))
                        context.startActivity(intent)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })


    }

    /**
     * Same steps as shareMeeting for a task, with type 206 and shareTaskMsg.
     */
    fun shareTask(context: Context, id: String) {

        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .shareTask(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<ShareTaskBean>() {
                override fun onSuccess(data: ShareTaskBean?) {
                    if (data != null) {
                        val intent = Intent(context, RelayRecentlyChatActivity::class.java)
                        data.type = "206"
                        intent.putExtra("message", shareTaskMsg(data))
                        context.startActivity(intent)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })


    }

    /**
     * 合并文件上传
     */
    @Throws(JSONException::class)
    fun uploadMergeFile(picBean: String, context: Context, success: OnCommonSuccess) {
        // Failure is passed to onSuccess as an empty string, and progress is ignored. A
        // ClientException is printed and also passes an empty string.
        var mUGCPublishFactory = UGCPublishFactory(context, "independence_android")
        mUGCPublishFactory.setVodRegion("cn-shanghai")
        mUGCPublishFactory.setVodRecordUploadProgressEnable(true)
        mUGCPublishFactory.setBucket(bucket)
        mUGCPublishFactory.setS3Region(region)
        // This client is not put into ossClients, unlike the disk uploads, so it cannot be looked
        // up by targetId.
        var mUGCPublish = mUGCPublishFactory.create(UGCPublishFactory.CSP.aws)
        mUGCPublish?.setAppServerUrl(mAppServerUrl)

        mUGCPublish!!.setListener(object : UGCPublishTypeDef.IMediaPublishListener {
            override fun onMediaPublishProgress(p0: Long, p1: Long) {
            }

            override fun onMediaPublishComplete(imageResult: UGCPublishTypeDef.MediaPublishResult?) {
                LogMessage.log_sendMsg("云盘文件上传结果：" + Gson().toJson(imageResult))
                if (imageResult != null && imageResult.retCode == 0) {
                    // On retCode 0 the callback receives mediaURL as the merged file's path.
                    var actualPath: String = imageResult!!.mediaURL
                    success.onSuccess(actualPath);
                } else {
                    success.onSuccess("");
                }
            }
        })
        var mFileUploadParam: UGCPublishTypeDef.MediaPublishParam? = null
        mFileUploadParam = UGCPublishTypeDef.MediaPublishParam()
        mFileUploadParam.mediaPath = picBean
        try {
            mUGCPublish!!.publishMedia(mFileUploadParam!!, SpUtil.getAccessToken(), 1)
        } catch (e: ClientException) {
            e.printStackTrace()
            success.onSuccess("")
        }
    }

    /**
     * 合并文件下载
     */
    fun downloadMergeFile(picBean: String, success: OnCommonSuccess) {
        // This uses the application context and sets no bucket or region. The callback gets the
        // path when retCode is 0, and an empty string on other codes.
        val mUGCPublishFactory = UGCPublishFactory(MainApp.context, "independence_android")
        // Built without a null check, unlike the upload clients.
        val publish = mUGCPublishFactory.create(UGCPublishFactory.CSP.aws)
        publish.setAppServerUrl(mAppServerUrl);
        publish.OssFileDownLoad(picBean, "");
        publish.setListener(object : UGCPublishTypeDef.IFileDownLoadListener {
            override fun onDownLoadProgress(uploadBytes: Long, totalBytes: Long) {
                Log.d("IFileDownLoadListener", "" + uploadBytes + "---" + totalBytes);
            }

            override fun onDownLoadComplete(iFileDownLoadResult: UGCPublishTypeDef.IFileDownLoadResult) {
                Log.d("IFileDownLoadListener", "" + iFileDownLoadResult.loadfile);
                // retCode 0 passes the local file path from loadfile to the callback.
                if (iFileDownLoadResult.retCode == 0) {
                    var path: String = iFileDownLoadResult.loadfile;
                    success.onSuccess(path)
                } else {
                    success.onSuccess("")
                }
            }
        });
    }


    /**
     * Holds spreadsheet, text, presentation and PDF extensions in one string, each wrapped in
     * single quotes and separated by commas, line breaks and spaces.
     */
    val fileType: String =
        "'et','xls','xlt','xlsx','xlsm','xltx','xltm','csv',\n" +
                "  'doc','docx','txt','dot','wps','wpt','dotx','docm','dotm','rtf',\n" +
                "  'ppt','pptx','pptm','ppsx','ppsm','pps','potx','potm','dpt','dps',\n" +
                "  'pdf"

}
