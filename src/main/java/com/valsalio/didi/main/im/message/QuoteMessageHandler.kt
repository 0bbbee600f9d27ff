/*
 * Opens a full view of a quoted chat message, choosing the screen by the runtime type of its
 * content. Text and quote content open a large-text copy screen. Images and videos open a media
 * preview with a single entry, and business cards go to a friend lookup. Rich-text, mine and
 * JianLi content open a web view or a blog screen, and any other type is posted on EventBus as a
 * UiMessage. Every Intent built here starts from the application context, so each one adds
 * FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity from outside an Activity.
 */
package com.valsalio.didi.main.im.message

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.http.HttpUrl
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.forgetPwd.miner.WebHelper
import com.valsalio.didi.main.im.CopyBigTextActivity
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageContent
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.SpUtil

import org.greenrobot.eventbus.EventBus

object QuoteMessageHandler {

    /**
     * A null message does nothing.
     */
    fun handleQuoteMessage(message: Message?) {
        message?.let {
            val context = MainApp.context

            val content: MessageContent = it.content
            when (content) {
                is TextMessageContent -> {
                    val intent = Intent()
                    intent.putExtra("content", content.content)
                    intent.setClass(context, CopyBigTextActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }

                is ImageMessageContent -> {
                    val mediaEntryList: MutableList<MediaEntry> = ArrayList()
                    val mediaEntry = MediaEntry()
                    // This branch sets type 0 and the video branch sets 1; the preview opens at
                    // index 0, the only entry in the list.
                    mediaEntry.type = 0
                    mediaEntry.thumbnailUrl = content.thumbUrl
                    mediaEntry.mediaUrl = content.originUrl
                    mediaEntry.mediaLocalPath = content.localPath
                    mediaEntryList.add(mediaEntry)
                    MMPreviewActivity.startActivity(context, mediaEntryList, 0)
                }
                is VideoMessageContent -> {
                    val mediaEntryList: MutableList<MediaEntry> = ArrayList()
                    val mediaEntry = MediaEntry()
                    mediaEntry.type = 1
                    mediaEntry.thumbnail = content.thumbnail
                    mediaEntry.thumbnailUrl = content.thumbUrl
                    mediaEntry.mediaUrl = content.remoteUrl
                    // Unlike the image branch, the local path comes from the message's response
                    // body rather than from the content.
                    mediaEntry.mediaLocalPath = it.response.msgBody.localUrl
                    mediaEntryList.add(mediaEntry)
                    MMPreviewActivity.startActivity(context, mediaEntryList, 0)
                }
                is BusinessCardMessageContent -> {
                    val cardId: String = content.cardId
                    // Resolves the card id through GetQRtypeUtils instead of starting an activity
                    // here.
                    GetQRtypeUtils.queryFriends1(cardId, context)
                }
                is MineMessageContent -> {
                    val intent = Intent(context, MyWebViewActivity::class.java)
                    // The URL is the mine detail base, then cardId, then "&groupId=" and code, or
                    // nothing when code is empty; for example, cardId 42 with an empty code gives
                    // the base followed by "42&groupId=".
                    intent.putExtra("url", HttpUrl.webViewMineDetailUrl + content.cardId + "&groupId=" + if (TextUtils.isEmpty(
                            content.code
                        )
                    ) "" else content.code
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                is RichTextMessageContent -> {
                    var intent = Intent(context, MyWebViewActivity::class.java)
                    // A linkType of "1" replaces the web view Intent with the blog detail screen,
                    // resolved by class name, and passes url as the blog id. Any other value,
                    // including null, opens url in the web view.
                    if ("1" == content.linkType) {
                        intent = Intent().setClassName(context, "com.valsalio.didi.main.opinion.BlogDetailActivity")
                        intent.putExtra("blog_id", content.url)
                    } else {
                        intent.putExtra("url", content.url)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                is QuoteMessageContent -> {
                    val intent = Intent()
                    intent.putExtra("content", content.content)
                    intent.setClass(context, CopyBigTextActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                is JianLiMessageContent -> {
                    val intent = Intent(context, MyWebViewActivity::class.java)
                    // The access token is attached only when the URL's host matches the host of
                    // the base URL; a link on any other host gets an empty Authorization value.
                    val auth = if (isAppWebHost(content.h5Url)) SpUtil.getAccessToken() else ""
                    // Builds url?Authorization=token&resumeId=id&t=millis; the current time in t
                    // makes each opened URL different.
                    intent.putExtra("url", content.h5Url + "?Authorization=" + auth + "&resumeId=" + content.resumeId + "&t=" + System.currentTimeMillis())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                else -> {
                    // Content types not handled above are posted with code 833 for a subscriber to
                    // handle.
                    EventBus.getDefault().post(EventBusBean(833, UiMessage(it)))
                }
            }
        }
    }

    /** Whether [url] opens on the app's own web host (a route without a host does, see WebHelper.checkParam). */
    @JvmStatic
    fun isAppWebHost(url: String?): Boolean =
        Uri.parse(HttpUrl.base_url).host.equals(Uri.parse(WebHelper.checkParam(url)).host, ignoreCase = true)
}
