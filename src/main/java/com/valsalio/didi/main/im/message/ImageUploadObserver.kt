/*
 * When the upload succeeds, the returned list is split into a thumbnail URL and a main image.
 * Both, plus the local thumb path, go into an ImageMessageContent. That content goes to the view
 * as an UploadImageView when there is no conversation, and to model.sendMsg otherwise.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UploadMedia
import java.io.File

class ImageUploadObserver(private val view: IView, private val imageFileThumb: File,private val conversation: Conversation?, private val model: MessageViewModel) : BaseObserver<List<UploadMedia>>(view) {
    override fun onSuccess(uploadImages: List<UploadMedia>?) {
        if (uploadImages != null) {
            if (uploadImages.isEmpty()) return
            var thumbUrl = ""
            var uploadImage: UploadMedia? = null
            for (upload in uploadImages) {
                // An entry with fileType "2" gives the thumbnail URL, and any other entry becomes
                // the main image; with several of either kind, the last one wins.
                when (upload.fileType) {
                    "2" -> {
                        thumbUrl = upload.fileUrl
                    }
                    else -> {
                        uploadImage = upload
                    }
                }
            }
            // If every entry has fileType "2", uploadImage stays null, these setters are skipped,
            // and ImageMessageContent receives null.
            uploadImage?.thumbUrl = thumbUrl
            uploadImage?.localUrl = imageFileThumb.path
            // mediaId takes the main image's fileUrl.
            uploadImage?.mediaId = uploadImage?.fileUrl
            val content = ImageMessageContent(uploadImage)
            if (conversation == null) {
                (view as UploadImageView).loadSuccess(content)
            } else {
                model.sendMsg(conversation, content)
            }
        }
    }
}
