/*
 * Shows one collected item passed in the intent extra "collectBean1": its source, its collect time
 * and, depending on msgType, either a text body or an audio row. The top-right menu opens a list
 * dialog: the first entry builds a Message from the bean and opens RelayRecentlyChatActivity, and
 * the second confirms and then calls the collection removal API. Audio goes through playAudio().
 * When the media file is missing it starts downloadMedia, whose success callback calls playAudio()
 * again. isPlaying and isDownloading are shared between these paths and the AudioPlayManager
 * listener callbacks.
 */
package com.valsalio.didi.main.im.collect

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.audio.AudioPlayManager
import com.valsalio.didi.main.im.audio.IAudioPlayListener
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.main.im.media.DownloadManager
import com.valsalio.didi.main.im.message.MediaMessageContent
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.SoundMessageContent
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.Global
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.MyListDialog
import com.lqr.emoji.MoonUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_collect_detail.*

import org.greenrobot.eventbus.EventBus

import java.io.File

class CollectDetailActivity : BaseActivity() {
    /**
     * Created in initView; playAudio and the download callback dereference it with !!, so they
     * expect initView to have run first.
     */
    var messageViewModel: MessageViewModel? = null
    /**
     * Only the player's onStart for this activity's file URI sets this to true, and onStop or
     * onComplete clears it; playAudio() reads it as a toggle, so a second tap stops playback.
     */
    var isPlaying: Boolean = false
    /**
     * Keeps only one download running at a time; set in downloadMedia and cleared on success or
     * failure.
     */
    var isDownloading: Boolean = false
    private var dialogHeadPhoto: MyListDialog? = null
    /**
     * Index order matches onDialogItemClick: position 0 forwards, position 1 deletes.
     */
    private val items = arrayOf("转发", "删除")
    override fun getLayoutResId(): Int {
        return R.layout.activity_collect_detail
    }


    override fun initView() {
        // Reads the back icon from the theme attribute and falls back to R.drawable.ic_back when
        // the attribute is not set; the TypedArray is recycled right after reading.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backResId = backAttrs.getResourceId(0, R.drawable.ic_back)
        backAttrs.recycle()
        initToolbar(false, "详情", backResId)

        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(R.drawable.ic_more_horiz_white_24dp)
        // Must be set before the next lines, which dereference it with !!.
        collectBean1 = intent.getParcelableExtra("collectBean1")
        // Shows name alone, or name and groupName joined by "-" when groupName is non-empty, e.g.
        // name "Ann" and group "Team" give "Ann-Team".
        tv_detail_collect.text = "来自  ${if (StringUtil.isNotEmptyOrNull(collectBean1?.groupName)) collectBean1!!.name + "-" + collectBean1!!.groupName else collectBean1!!.name} "
        tv_detail_collect1.text = TimeUtils.getMsgFormatTime(collectBean1!!.collectionTime.toLong())
        // Types 1, 25 and 40 show the text body with emoji rendered by MoonUtils, and type 9 shows
        // the audio row with its duration; for any other type both stay hidden.
        if (collectBean1?.msgType == 1 || collectBean1?.msgType == 25 || collectBean1?.msgType == 40) {
            tv_detail_content.visibility = View.VISIBLE
            tv_detail_content.text = collectBean1?.msgBody?.text
            ll_detail_content.visibility = View.VISIBLE
            MoonUtils.identifyFaceExpression(mContext, tv_detail_content, collectBean1?.msgBody?.text, 0)
        } else if (collectBean1?.msgType == 9) {
            rl_detail_audio.visibility = View.VISIBLE
            audio_dur.text = "${collectBean1?.msgBody?.dur}''"
            rl_detail_audio.setOnClickListener {
                playAudio()
            }

        }
        iv_title_right.setOnClickListener {
            dialogHeadPhoto?.show()
        }
        dialogHeadPhoto = MyListDialog(this, items) { position -> onDialogItemClick(position) }
    }

    private fun onDialogItemClick(position: Int) {
        when (position) {
            0 -> {
                // 避免快速双击点
                if (ViewUtil.fastDoubleClick()) {
                    return
                }
                val intent = Intent(this, com.valsalio.didi.main.contact.RelayRecentlyChatActivity::class.java)
                var message = Message()
                // Type 40 items are handed over through Global's message list together with
                // noTransmitType 1; other types pass the built Message as the "message" extra.
                if (collectBean1?.msgType == 40) {
                    Global.getInstance().setMessageListBy(ChatHistoryTable.getInstance(this).buildMessageForCollect(collectBean1))
                    intent.putExtra("noTransmitType", 1)
                    startActivity(intent)
                } else {
                    message = ChatHistoryTable.getInstance(this).buildMessageForCollect(collectBean1)
                    intent.putExtra("message", message)
                    startActivity(intent)
                }
            }
            1 -> {
                // Removal runs only after the user confirms, and it sends just this item's num.
                ConfirmDialog.showConfirmDialog(this, "", "确认删除已选的收藏项?\n 删除后,该收藏的内容将无法恢复。", true) {
                    if (it) {
                        collectionRemove(this, arrayOf(collectBean1?.num!!))
                    }
                }
            }
        }
    }

    /**
     * Taken from audioImageView's background when playback starts.
     */
    var animation: AnimationDrawable? = null
    fun playAudio() {

        // The message is rebuilt from the bean on every call, so each tap works with a new
        // UiMessage.
        val uiMessage = UiMessage(ChatHistoryTable.getInstance(this).buildMessageForCollect(collectBean1))
        if (isPlaying) {
            AudioPlayManager.getInstance().stopPlay()
            isPlaying = false
            return
        }
        // A null file ends the call. An existing file plays only when the content is
        // SoundMessageContent, and a missing file starts a download unless one is already running.
        val file = messageViewModel!!.mediaMessageContentFile(uiMessage)
        if (file != null) {
            if (file.exists()) {
                if (uiMessage.message.content !is SoundMessageContent) {
                    return
                }

                if (file.exists()) {
                    playAudio(uiMessage, file)
                } else {
                    Log.e("ConversationViewHolder", "audio not exist")

                }

            } else {
                if (isDownloading) {
                    return
                }
                downloadMedia(uiMessage, file, null)
            }
        } else {
            return
        }
    }

    /**
     * Every callback compares its URI with this file's URI and ignores any other. Start keeps the
     * screen on and starts the frame animation. Stop and complete clear that flag and reset the
     * background, so the next start gets a fresh, stopped animation.
     */
    private fun playAudio(uiMessage: UiMessage, file: File) {
        var uri = Uri.fromFile(file)
        AudioPlayManager.getInstance().startPlay(MainApp.getContext(), uri, object : IAudioPlayListener {
            override fun onStart(uri1: Uri) {

                if (uri == uri1) {
                    isPlaying = true
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    animation = audioImageView.background as AnimationDrawable
                    if (!animation!!.isRunning) {
                        animation!!.start()
                    }
                }
            }

            override fun onStop(uri1: Uri) {
                if (uri == uri1) {
                    isPlaying = false
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // 然后重置播放动画
                    audioImageView.background = null
                    audioImageView.setBackgroundResource(R.drawable.audio_animation_right_list)
                }
            }

            override fun onComplete(uri1: Uri) {
                if (uri == uri1) {
                    isPlaying = false
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // 然后重置播放动画
                    audioImageView.background = null
                    audioImageView.setBackgroundResource(R.drawable.audio_animation_right_list)
                }
            }
        })

    }

    /**
     * Returns early when the content is not media, has no remoteUrl, or a download is already
     * running. The file is downloaded as targetFile's name plus ".tmp" in the same directory and
     * renamed on success, so the real file only appears once the download is complete, and that is
     * what playAudio's exists() check sees.
     */
    fun downloadMedia(message: UiMessage, targetFile: File, quoteMsg: UiMessage? = null) {
        val mediaContent = message.message.content
        if (mediaContent !is MediaMessageContent) {
            return
        }
        if (TextUtils.isEmpty(mediaContent.remoteUrl)) {
            return
        }
        if (isDownloading) {
            return
        }

        isDownloading = true
        DownloadManager.get().download(mediaContent.remoteUrl, targetFile.parent, targetFile.name + ".tmp", object : DownloadManager.OnDownloadListener {
            override fun onSuccess(tmpFile: File) {
                tmpFile.renameTo(targetFile)
                isDownloading = false
                // If the view model reports this message is playing, it stops it and skips
                // auto-play. Otherwise it stops any other playback and posts playAudio() to the
                // audio row, so it runs on the UI thread with the renamed file in place.
                if (messageViewModel!!.isThisMessagePlaying(message)) {
                    messageViewModel!!.stopPlay()
                    return
                }
                if (messageViewModel!!.isPlaying) {
                    messageViewModel!!.stopPlay()
                }

                rl_detail_audio.post {
                    playAudio()
                }
            }

            override fun onProgress(progress: Int) {
                // Progress is only stored on the UiMessage; nothing here redraws the view.
                message.progress = progress
            }

            override fun onFail() {
                isDownloading = false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback so audio does not go on after this screen is destroyed.
        AudioPlayManager.getInstance().stopPlay()
    }


    /**
     * Read from the intent in initView and used by the menu actions, audio playback and the
     * removal event.
     */
    var collectBean1: CollectBean1? = null
    fun collectionRemove(context: Context, messages: Array<Long>) {
        val retrofit = RetrofitClient.get().retrofit
        val apiService = retrofit.create(ApiService::class.java)
        // Turns the id array into a fastjson JSONArray for the request body, e.g. [12] becomes the
        // JSON array [12].
        val parseArray = JSONArray.parseArray(JSON.toJSONString(messages))
        // The request runs on the io scheduler and its result arrives on the main thread. On
        // success it shows a toast, posts EventBusBean with code 823 and this bean, then closes
        // the activity.
        apiService.collectionRemove(parseArray).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {

            override fun onSuccess(result: Any?) {
                ToastUtil.show(context, "删除成功")
                EventBus.getDefault().post(EventBusBean(823, collectBean1))
                finish()
            }

        })

    }


}
