package com.valsalio.didi.main.im.message

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.valsalio.didi.api.ChatService
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UploadMedia
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/*
 * Sending from the forward and share screens (main/contact Relay*): each message already names its
 * target conversation, so it is sent there as a new message of the current user.
 */

/**
 * Forwards [messages], each to its own conversation; a message without one is skipped. The forward screens
 * call this from a worker (their send runs in GlobalScope), and sending sets LiveData, so it runs on the
 * main thread: posted there, ahead of the screen's own finish that is posted after it.
 */
fun MessageViewModel.forward(messages: List<Message>) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        val copy = ArrayList(messages)
        Handler(Looper.getMainLooper()).post { forward(copy) }
        return
    }
    for (message in messages) {
        val conversation = message.conversation ?: continue
        val content = message.content ?: continue
        sendMsg(conversation, content)
    }
}

/** Sends the messages built by a share (card, post, image, text), each to its own conversation. */
fun MessageViewModel.sendMessages(messages: List<Message>) {
    forward(messages)
}

/** Sends one merged-forward record ([MergeSendContent]) to the conversation it names. */
fun MessageViewModel.mergeSend2(message: Message) {
    forward(listOf(message))
}

/**
 * Uploads the picture at [path] (the image and its thumbnail). With a [conversation] the image is
 * sent there; without one, [activity] (an [UploadImageView], which also shows the loading state)
 * gets the content and sends it itself.
 */
fun MessageViewModel.uploadImg2(conversation: Conversation?, path: String, activity: Activity) {
    val file = File(path)
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("fileFlag", "true")
        .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        .build()
    @Suppress("UNCHECKED_CAST")
    addSubscribe(create(ChatService::class.java).uploadImPhoto(body) as Observable<BaseResponse<List<UploadMedia>>>,
        ImageUploadObserver(activity as IView, file, conversation, this))
}
