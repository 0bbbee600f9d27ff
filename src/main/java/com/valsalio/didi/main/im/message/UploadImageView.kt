package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView

/**
 * A screen that uploads an image without an open conversation (forwarding, sharing, @-selection):
 * the upload shows and hides its loading state, then hands it the ready image content, and it
 * builds and sends the messages itself.
 */
interface UploadImageView : IView {
    /** The image is uploaded; [imageMessageContent] carries its URLs and size. */
    fun loadSuccess(imageMessageContent: ImageMessageContent)

    override fun showLoading()

    override fun dismissLoading()
}
