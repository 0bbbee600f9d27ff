/*
 * Drives a hold-to-talk voice recording control. Pressing the microphone view starts an
 * AudioRecorder, and dragging the finger onto the delete, lock or speech-to-text target chooses
 * how the gesture ends on release. While recording, audio chunks stream over a websocket to a
 * transcription service. Its partial and final sentence results build up in result2 and result1,
 * and they are shown in the host activity's audio view while the text target is active. A 200 ms
 * tick loop on a Handler updates the time label, the round progress bar and the volume bars, and
 * ends the recording once maxDuration passes. On stop, the PCM file is turned into a WAV file and
 * handed either to OnRecordListener.onRecordSuccess or, on the text path, to a SendAudioDialog
 * with the transcript; attach must run before any touch.
 */
package com.valsalio.didi.main.im.audio

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.valsalio.didi.R
import com.valsalio.didi.help.OnCommonSuccess
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.record.ConversationRecordActivity
import com.valsalio.didi.main.im.service.JWebSocketClient
import com.valsalio.didi.main.transfer.AudioRecorder
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.KeyboardHeightFrameLayout
import com.valsalio.didi.view.RoundProgressBar
import com.valsalio.didi.view.SendAudioDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.io.File
import java.net.URI
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake

/**
 * Keeps all state of one record gesture in mutable fields. Every branch that reaches the host
 * treats context as a ConversationActivity and otherwise casts it to ConversationRecordActivity,
 * so any other non-null context fails that cast.
 */
class NewAudioRecorderPanel1(private val context: Context?) : View.OnTouchListener, View.OnClickListener {

    /**
     * Filled by tick on a 0..3600 scale, where 3600 means maxDuration has been reached.
     */
    private var roundProgressBar: RoundProgressBar? = null
    private var tv_volume_time: TextView? = null
    private var tv_volume_state: TextView? = null
    private var iv_volume: ImageView? = null
    private var iv_volume_left: ImageView? = null
    private var iv_volume_right: ImageView? = null
    private var rl_volume: RelativeLayout? = null
    private var iv_volume_delete: ImageView? = null
    private var iv_volume_delete1: ImageView? = null
    private var iv_volume_wz: ImageView? = null
    private var iv_volume1: ImageView? = null
    private var iv_volume_lock: ImageView? = null
    private var iv_volume_lock1: ImageView? = null
    private var ll_volume_left: LinearLayout? = null
    private var ll_volume_right: LinearLayout? = null
    private var recordingWindow: PopupWindow? = null
    private var recorder: AudioRecorder? = null
    private var handler: Handler? = null
    internal var recordListener: OnRecordListener? = null
    private var rootView: View? = null
    /**
     * The three target flags are recomputed on each unlocked ACTION_MOVE from the finger's
     * distance to each target. They are read on release to choose the outcome, and resetView
     * clears them.
     */
    private var isToCancel = false
    private var isToWz = false
    private var isToLock = false
    /**
     * True from initRecord until resetView. It keeps the tick loop alive and lets stopRecord run,
     * so a second stopRecord call returns at once.
     */
    private var isRecording = false
    private var client: JWebSocketClient? = null;
    /**
     * Set when the finger is released over the lock target. From then on, a press no longer starts
     * a recording and only arms sending; a tap on the delete button cancels.
     */
    private var isLocked = false

    private var isToWzed = false
    /**
     * Wall-clock milliseconds taken in initRecord. Elapsed time, progress and the delivered
     * duration are all measured from it.
     */
    private var startTime = 0L
    /**
     * In locked mode, true while the finger is inside the send button circle. ACTION_DOWN sets it,
     * ACTION_MOVE recomputes it, and release stops the recording only when it is still true.
     */
    private var isSend = false

    /**
     * Held in milliseconds, while the setter takes seconds: setMaxDuration(60) stores 60000.
     */
    private var maxDuration = 180 * 1000  //  3分钟

    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration * 1000
    }

    /**
     * A recording must last strictly longer than this to be delivered. With the default, exactly
     * 1000 ms is still cancelled as too short.
     */
    private var minDuration = 1 * 1000  //  1秒

    fun setMinDuration(minDuration: Int) {
        this.minDuration = minDuration * 1000
    }

    private var countDown = 60 * 1000

    fun setCountDown(countDown: Int) {
        this.countDown = countDown * 1000
    }

    /**
     * Half-widths in pixels of the delete, send, lock and text targets, measured on touch-down.
     * Each one serves both as the offset from the view's top-left corner to its centre and as its
     * base hit radius.
     */
    var oldWidthCancel = 0
    var oldWidthSend = 0
    var oldWidthLock = 0
    var oldWidthWz = 0
    /**
     * Top-left screen coordinates of the targets, captured on touch-down. The hit tests add the
     * half-width to both x and y, which treats each view as a square.
     */
    var locationIvLock = intArrayOf(0, 0)
    var locationIvCancel = intArrayOf(0, 0)
    var locationIvSend = intArrayOf(0, 0)
    var locationIvWz = intArrayOf(0, 0)
    var conversation: Conversation? = null
    var messageViewModel: MessageViewModel? = null

    /**
     * Stores the views and the conversation model and registers this object with EventBus so that
     * onUpdateMembers receives events. It also wires touch on iv_volume and click on the delete
     * button, builds the volume bars once and creates the first socket client. The views are later
     * used with !!, so a null view fails when it is first touched.
     */
    fun attach(
        rootView: View?,
        iv_volume: ImageView?,
        iv_volume_left: ImageView?,
        iv_volume_right: ImageView?,
        iv_volume_delete: ImageView?,
        iv_volume_lock: ImageView?,
        rl_volume: RelativeLayout?,
        tv_volume_time: TextView?,
        tv_volume_state: TextView?,
        ll_volume_left: LinearLayout?,
        ll_volume_right: LinearLayout?,
        roundProgressBar: RoundProgressBar?,
        iv_volume_wz: ImageView?,
        iv_volume_delete1: ImageView?,
        iv_volume1: ImageView?,
        iv_volume_lock1: ImageView?,
        conversation: Conversation,
        messageViewModel: MessageViewModel,
        audioContainerContainerLayout: KeyboardHeightFrameLayout?,
    ) {
        EventBusUtil.register(this)
        this.rootView = rootView
        this.rl_volume = rl_volume
        this.iv_volume = iv_volume
        this.iv_volume_left = iv_volume_left
        this.iv_volume_right = iv_volume_right
        this.iv_volume_delete = iv_volume_delete
        this.iv_volume_lock = iv_volume_lock
        this.tv_volume_time = tv_volume_time
        this.tv_volume_state = tv_volume_state
        this.ll_volume_left = ll_volume_left
        this.ll_volume_right = ll_volume_right
        this.iv_volume_wz = iv_volume_wz
        this.iv_volume1 = iv_volume1
        this.iv_volume_delete1 = iv_volume_delete1
        this.iv_volume_lock1 = iv_volume_lock1
        this.roundProgressBar = roundProgressBar
        this.conversation = conversation
        this.messageViewModel = messageViewModel
        this.audioContainerContainerLayout = audioContainerContainerLayout

        Log.d("oldWidthLock1", "oldWidthLock===${oldWidthLock}")
        this.iv_volume!!.setOnTouchListener(this)
        this.iv_volume_delete!!.setOnClickListener(this)
        //  初始化 音量小线条资源
        if (leftVoiceItemViewList.size == 0) {
            initVolumeVoiceView()
        }
        // Only creates the client. The connection opens later, when the recorder reports onStart.
        initSocketClient()

    }

    private var audioContainerContainerLayout: KeyboardHeightFrameLayout? = null


    /**
     * Stops an active recorder and drops the recorder and handler, so the next initRecord creates
     * fresh ones. It then dismisses the popup and restores the idle views.
     */
    fun deattch() {
        if (isRecording) {
            recorder?.stopRecord()
        }
        recorder = null
        handler = null
        hideRecording()
        recordingWindow = null
        // resetView sets isRecording to false, so a tick that is already queued returns without
        // touching the now-null handler.
        resetView()
    }


    fun setRecordListener(recordListener: OnRecordListener?) {
        this.recordListener = recordListener
    }

    /**
     * The gesture runs in three phases. DOWN starts a recording (or, when locked, arms sending).
     * MOVE updates the target flags. UP or CANCEL picks the outcome in the order text, cancel,
     * lock, plain stop. Every branch returns true, so the view keeps receiving the rest of the
     * gesture.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // In locked mode a recording is already running, so a new press only arms sending.
                // The matching release stops the recording if the finger is still on the send
                // button.
                if (isLocked) {
                    isSend = true
                    return true
                } else {
                    iv_volume!!.tag = Any()
                    // The icon comes from a theme attribute and falls back to the given mipmap
                    // when the theme does not define it.
                    iv_volume!!.setImageResource(
                        context!!.theme.obtainStyledAttributes(
                            intArrayOf(
                                R.attr.icon_audio_volume
                            )
                        ).getResourceId(
                            0,
                            R.mipmap.ic_audio_volume_normal
                        )
                    )
                    tv_volume_state!!.setText(R.string.chat_0010)
                    if (context is ConversationActivity) {
                        context.audioView.setTips("松手发送")
                    } else if (context != null) {
                        (context as ConversationRecordActivity).audioView.setTips("松手发送")
                    }
                    rl_volume!!.visibility = View.INVISIBLE
                    iv_volume_delete!!.visibility = View.VISIBLE
                    iv_volume_lock!!.visibility = View.VISIBLE
                    tv_volume_state!!.visibility = View.GONE
                    iv_volume_wz!!.visibility = View.VISIBLE
                    // Target positions are captured at the moment the targets are shown. They stay
                    // fixed for the whole gesture, even though the move handlers later resize the
                    // views.
                    iv_volume_delete!!.getLocationOnScreen(locationIvCancel)
                    iv_volume_lock!!.setImageResource(
                        R.mipmap.ic_audio_lock_white
                    )
                    iv_volume_delete!!.setImageResource(
                        R.mipmap.ic_audio_delete_white
                    )
                    iv_volume_lock!!.getLocationOnScreen(locationIvLock)
                    iv_volume!!.getLocationOnScreen(locationIvSend)
                    iv_volume_wz!!.getLocationOnScreen(locationIvWz)
                    // Example: a 120 px wide delete icon gives oldWidthCancel 60, so its hit
                    // centre lies 60 px right of and below its top-left corner.
                    oldWidthCancel = iv_volume_delete!!.width / 2
                    oldWidthLock = iv_volume_lock!!.width / 2
                    oldWidthSend = iv_volume!!.width / 2
                    oldWidthWz = iv_volume_wz!!.width / 2
                    // A view that has not been laid out reports width 0. Each fallback then uses
                    // 75 px, the half of the 150 px size that resetView restores.
                    if (oldWidthLock == 0) {
                        oldWidthLock = 150 / 2
                    }

                    if (oldWidthCancel == 0) {
                        oldWidthCancel = 150 / 2
                    }

                    if (oldWidthSend == 0) {
                        oldWidthSend = 150 / 2
                    }
                    if (oldWidthWz == 0) {
                        oldWidthWz = 150 / 2
                    }
                    roundProgressBar!!.progress = 0
                    roundProgressBar!!.visibility = View.VISIBLE
                    if (context is ConversationActivity) {
                        // Posted to the audio view, so the transcript and volume are cleared after
                        // any pending work on that view.
                        context.audioView.post {
                            context.audioView.setReslut("")
                            context.audioView.setVolume(0, false)
                        }
                    } else if (context != null) {
                        (context as ConversationRecordActivity).audioView.post {
                            context.audioView.setReslut("")
                            context.audioView.setVolume(0, false)
                        }
                    }
                    // initRecord must run first: it creates the recorder, the file and the stream
                    // listener whose onStart opens the socket.
                    initRecord()
                    startRecord()
                    return true
                }

            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isToWzed = false
                // In locked mode, releasing outside the send circle leaves the recording running.
                if (isLocked) {
                    if (isSend) {
                        if (isRecording) {
                            stopRecord()
                        } else {
                            hideRecording()
                        }
                    }
                } else {
                    // The text path is checked first. With an open socket, only the end marker is
                    // sent, and the recording stops when the server closes with code 1000, so the
                    // last transcript can arrive first. Without a connection it stops at once;
                    // isToWz is still true, so stopRecord still opens the dialog.
                    if (isToWz) {
                        isToWzed = true
                        if (NetUtil.isConnected() && client!!.isOpen) {
                            sendEnd()
                        } else {
                            stopRecord()
                        }

                    } else if (isToCancel) {
                        isToWzed = false
                        cancelRecord()
                    } else if (isToLock) {
                        isToWzed = false
                        isLocked = true
                        iv_volume!!.setImageResource(
                            context!!.theme.obtainStyledAttributes(
                                intArrayOf(
                                    R.attr.icon_audio_send
                                )
                            ).getResourceId(
                                0,
                                R.mipmap.ic_audio_send_normal
                            )
                        )
                        iv_volume_lock!!.visibility = View.INVISIBLE
                        tv_volume_state!!.setText(R.string.chat_0009)
                        if (context is ConversationActivity) {
                            context.audioView.setTips("点击发送")
                        } else if (context != null) {
                            (context as ConversationRecordActivity).audioView.setTips("点击发送")
                        }
                        iv_volume_wz!!.visibility = View.INVISIBLE
                        tv_volume_state!!.setTextColor(context.getColor(R.color.color_333))
                        //  删除按钮 回到原来
                        val params = iv_volume_delete!!.layoutParams
                        params.width = oldWidthCancel * 2
                        params.height = oldWidthCancel * 2
                        iv_volume_delete!!.layoutParams = params
                        //  转文字按钮 回到原来

                        val params1 = iv_volume_wz!!.layoutParams
                        params1.width = oldWidthWz * 2
                        params1.height = oldWidthWz * 2
                        iv_volume_wz!!.layoutParams = params1

                    } else if (isRecording) {
                        isToWzed = false
                        stopRecord()
                    } else {
                        isToWzed = false
                        hideRecording()
                    }
                    tv_volume_state!!.setText(R.string.chat_0007)


                }

                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isLocked) {
                    // Once locked, only the send circle is tracked; the other targets are ignored.
                    isSend = isSend(event)
                    return true
                } else {
                    // All three hit tests run on every move, and each one also sets its target's
                    // icon, size and tip text. The later calls therefore overwrite the tips
                    // written by the earlier ones.
                    isToWz = isToWz(event)
                    isToCancel = isCancelled(event)
                    isToLock = isToLock(event)
                    return if (isToCancel) {
                        if (recordListener != null) {
                            recordListener!!.onRecordStateChanged(RecordState.TO_CANCEL)
                        }
                        true
                    } else {
                        hideCancelTip()
                        true
                    }
                }


            }
            else -> {
            }
        }
        return true
    }

    /**
     * Sets isRecording and shows the host's bg overlay, which catches taps elsewhere. It lazily
     * creates the recorder and handler, starts a new audio file named by FileUtils.getUUID32 and
     * installs the stream listener. Then it reports START, records startTime and starts the tick
     * loop.
     */
    private fun initRecord() {
        isRecording = true
        // 设置点击任何位置消费事件
        if (context is ConversationActivity) {
            context.bg.visibility = View.VISIBLE
        } else if (context is ConversationRecordActivity) {
            context.bg.visibility = View.VISIBLE
        }
        tv_volume_state!!.visibility = View.GONE
        if (recorder == null) {
            recorder = AudioRecorder(context)
            handler = Handler()
        } else {
            handler!!.removeCallbacks { hideRecording() }
        }
        recorder!!.createDefaultAudio(FileUtils.getUUID32())
        currentAudioFile = recorder!!.pcmFilePath
        // Captured so that onStop releases the recorder this listener was installed on, even if
        // the field has changed by then.
        val current = recorder

        recorder!!.setRecordStreamListener(object : AudioRecorder.RecordStreamListener {
            // The socket is opened only once audio capture begins.
            override fun onStart() {
                connect()
            }

            // Each chunk goes straight to the socket. sendMessage drops chunks while the socket is
            // not open, so audio recorded before the connection completes is not transcribed.
            override fun onRecord(bytes: ByteArray, length: Int) {
                sendMessage(bytes)
            }

            override fun onStop() {
                current!!.release()
            }

            override fun onError(message: String) {

            }
        })
        if (recordListener != null) {
            recordListener!!.onRecordStateChanged(RecordState.START)
        }
        startTime = System.currentTimeMillis()
        tick()
    }

    /**
     * result1 holds the completed sentences and result2 the sentence still in progress. Together
     * they form the live transcript.
     */
    var result1: String = ""
    var result2: String = ""
    var tips: String = ""

    /**
     * Clears the transcript of any earlier recording before capture starts. The recorder is
     * non-null only after initRecord.
     */
    private fun startRecord() {
        result1 = ""
        result2 = ""

        if (recorder != null) {
            recorder!!.startRecord()
        }
    }

    /**
     * Sends the end marker and then, if a listener is set, either cancels a too-short recording or
     * stops the recorder, resets the views, converts PCM to WAV and delivers the result.
     */
    internal fun stopRecord() {
        if (!isRecording) {
            return
        }
        // Lets the server finalise the transcript. sendEnd checks isOpen, so this does nothing
        // when the socket is already closed.
        sendEnd()
        if (recordListener != null) {
            val endTime = System.currentTimeMillis()

            val duration = endTime - startTime
            // Example: with minDuration 1000, a 1500 ms recording is delivered, while an 800 ms
            // one goes to cancelRecord and shows the too-short toast.
            if (duration > minDuration) {
                // The transcript and isToWz are copied here because resetView clears both before
                // the conversion callback runs.
                val result = result1.plus(result2)
                val isto = isToWz
                if (recorder != null) {
                    recorder!!.stopRecord()
                    // resetView clears isRecording, so a later onClose or timeout call to
                    // stopRecord returns early.
                    resetView()
                }
                Log.d("makePCMFileToWAVFile", "12321321321")
                // Delivery is posted to the current activity's UI thread from inside the
                // conversion callback.
                recorder!!.makePCMFileToWAVFile(object : OnCommonSuccess {
                    override fun onSuccess(urlPath: String) {
                        Log.d("makePCMFileToWAVFile", "12321321321222")
                        // The text path opens SendAudioDialog with the transcript, the whole
                        // seconds (1999 ms gives 1), the WAV path, the conversation, the model and
                        // the listener. Otherwise the listener receives the path and the seconds.
                        if (isto) {
                            ActivityUtil.getInstance().currentActivity.runOnUiThread {
                                result1 = ""
                                result2 = ""
                                SendAudioDialog(
                                    ActivityUtil
                                        .getInstance()
                                        .currentActivity as Context,
                                    result,
                                    duration.toInt() / 1000,
                                    urlPath,
                                    conversation,
                                    messageViewModel,
                                    recordListener,
                                ).show()
                            }
                        } else {
                            ActivityUtil.getInstance().currentActivity.runOnUiThread {
                                recordListener!!.onRecordSuccess(
                                    urlPath,
                                    duration.toInt() / 1000
                                )
                            }
                        }
                        result1 = ""
                        result2 = ""
                    }
                })
                // The popup is dismissed at once, without waiting for the conversion to finish.
                hideRecording()

            } else {
                cancelRecord()
                MyToast.showToast(context?.getString(R.string.chat_0012))
            }
        } else {
            hideRecording()
        }
    }

    /**
     * Used both for a user cancel and for a too-short recording. In both cases the listener
     * receives the same "user canceled" reason.
     */
    private fun cancelRecord() {
        if (recorder != null) {
            recorder!!.stopRecord()
        }
        if (recordListener != null) {
            recordListener!!.onRecordFail("user canceled")
        }
        hideRecording()
        resetView()
    }

    /**
     * Returns the control to idle: sends the end marker, clears the flags and transcript, hides
     * the overlay and clears the audio view. It returns early after the state reset when no views
     * are attached (roundProgressBar null), so it can run before attach.
     */
    private fun resetView() {
        sendEnd()
        isToCancel = false
        isToLock = false
        isToWz = false
        isRecording = false
        result1 = ""
        result2 = ""
        if (context is ConversationActivity) {
            context.bg.visibility = View.GONE
            context.audioView.setReslut("")
        } else if (context != null) {
            (context as ConversationRecordActivity).bg.visibility = View.GONE
            context.audioView.setReslut("")
        }
        if (context is ConversationActivity) {
            // isToWz was cleared above, so the audio view always receives false here.
            context.audioView.setVolume(0, isToWz)
        } else if (context != null) {
            (context as ConversationRecordActivity).audioView.setVolume(0, isToWz)
        }
        // Clearing isLocked makes the next press start a new recording.
        isSend = false
        isLocked = false
        if (roundProgressBar == null) {
            return
        }
        roundProgressBar!!.progress = 0
        roundProgressBar!!.visibility = View.GONE
        iv_volume!!.setImageResource(
            context!!.theme.obtainStyledAttributes(
                intArrayOf(
                    R.attr.icon_audio_normal
                )
            ).getResourceId(
                0,
                R.mipmap.ic_audio_normal_normal
            )
        )
        rl_volume!!.visibility = View.INVISIBLE
        iv_volume_delete!!.visibility = View.INVISIBLE
        iv_volume_lock!!.visibility = View.INVISIBLE
        iv_volume_wz!!.visibility = View.GONE
        tv_volume_state!!.visibility = View.VISIBLE
        tv_volume_state!!.setText(R.string.chat_0007)
        tv_volume_state!!.setTextColor(
            context.theme.obtainStyledAttributes(intArrayOf(R.attr.custom_4Dffffff_4D000000)).getColor(
                0,
                context.resources.getColor(R.color.color_4dffffff)
            )
        )
        iv_volume_lock!!.setImageResource(
            context.theme.obtainStyledAttributes(
                intArrayOf(
                    R.attr.icon_audio_lock
                )
            ).getResourceId(
                0,
                R.mipmap.ic_audio_lock_normal
            )
        )

        val params = iv_volume_lock!!.layoutParams
        // Half-widths go back to 75 px, and every target is restored to 150 × 150. The next press
        // measures them again.
        oldWidthLock = 150 / 2
        oldWidthCancel = 150 / 2
        oldWidthWz = 150 / 2
        params.width = 150
        params.height = oldWidthLock * 2
        iv_volume_lock!!.layoutParams = params

        //  转文字按钮 回到原来

        val params1 = iv_volume_wz!!.layoutParams
        params1.width = oldWidthWz * 2
        params1.height = oldWidthWz * 2
        iv_volume_wz!!.layoutParams = params1
        iv_volume_wz!!.setImageResource(R.mipmap.mipmap_audio_wz)

        iv_volume_delete!!.setImageResource(
            context.theme.obtainStyledAttributes(
                intArrayOf(
                    R.attr.icon_audio_delete
                )
            ).getResourceId(
                0,
                R.mipmap.ic_audio_delete_normal
            )
        )
        //  回到原来
        val params2 = iv_volume_delete!!.layoutParams
        params2.width = oldWidthCancel * 2
        params2.height = oldWidthCancel * 2
        iv_volume_delete!!.layoutParams = params2
        Log.d("oldWidthWz", "oldWidthWz===${oldWidthWz} params.width====${params1.width}")

    }

    private var stateImageView: ImageView? = null
    private var stateTextView: TextView? = null
    private var countDownTextView: TextView? = null
    private var currentAudioFile: String? = null
    private var v_click: View? = null
    /**
     * Builds the popup once and reuses it afterwards. Its height is the screen height minus the
     * audio container's height, and it is shown at the top of rootView.
     */
    private fun showRecording() {
        if (recordingWindow == null) {
            val view =
                View.inflate(context, R.layout.audio_popup_wi_vo, null)
            v_click =
                view.findViewById<View>(R.id.v_click)
            stateImageView =
                view.findViewById<ImageView>(R.id.rc_audio_state_image)
            stateTextView =
                view.findViewById<TextView>(R.id.rc_audio_state_text)
            countDownTextView = view.findViewById<TextView>(R.id.rc_audio_timer)
            val screenHeight = QMUIDisplayHelper.getScreenHeight(context)
            // Example: a 2400 px screen with an 800 px container gives a 1600 px popup, which
            // covers the area above the container.
            val popupHeight = screenHeight - audioContainerContainerLayout!!.height
            recordingWindow = PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT, popupHeight
            )
            recordingWindow!!.isFocusable = true
            recordingWindow!!.isOutsideTouchable = false
            recordingWindow!!.setClippingEnabled(false)
        }

        v_click!!.setOnClickListener {
            MyToast.showToast("dsdssssssssss")
        }
        recordingWindow!!.showAtLocation(
            rootView, Gravity.TOP, 0, 0
        )

        stateImageView!!.visibility = View.GONE
        stateImageView!!.setImageResource(R.mipmap.ic_volume_1)
        stateTextView!!.visibility = View.GONE
        stateTextView!!.setText(R.string.chat_0118)
        stateTextView!!.setBackgroundResource(R.drawable.bg_voice_popup)
        countDownTextView!!.visibility = View.GONE
    }

    /**
     * Does nothing when the popup was never created.
     */
    private fun hideRecording() {
        if (recordingWindow == null) {
            return
        }
        recordingWindow!!.dismiss()
    }

    /**
     * The popup views are used with !!, so showRecording must have built them first.
     */
    private fun showCancelTip() {
        countDownTextView!!.visibility = View.GONE
        stateImageView!!.visibility = View.VISIBLE
        stateImageView!!.setImageResource(R.mipmap.ic_volume_cancel)
        stateTextView!!.visibility = View.VISIBLE
        stateTextView!!.setText(R.string.voice_cancel)
        stateTextView!!.setBackgroundResource(R.drawable.corner_voice_style)
    }

    private fun hideCancelTip() {
    }

    private fun showTooShortTip() {
    }

    /**
     * Formats elapsed seconds as m:ss: 65 gives "1:05" and 130 gives "2:10". It also passes the
     * seconds and isToWz to the audio view.
     */
    private fun showCountDown(seconds: Int) {
        val minutes = seconds / 60
        val secs = seconds % 60
        if (secs < 10) {
            tv_volume_time!!.text = "$minutes:0$secs"
        } else {
            tv_volume_time!!.text = "$minutes:$secs"
        }
        tv_volume_time!!.visibility = View.VISIBLE
        if (context is ConversationActivity) {
            context.audioView.setVolume(seconds, isToWz)
        } else if (context != null) {
            (context as ConversationRecordActivity).audioView.setVolume(seconds, isToWz)
        }

    }

    /**
     * Makes the same choice as a release on the text target. With an open socket only the end
     * marker goes out, and each following tick calls this again until the server's close stops the
     * recording.
     */
    private fun timeout() {
        if (NetUtil.isConnected() && client!!.isOpen) {
            sendEnd()
        } else {
            stopRecord()
        }

    }

    /**
     * Reschedules itself every 200 ms for as long as isRecording is true.
     */
    private fun tick() {
        if (isRecording) {

            val currentTime = System.currentTimeMillis()

            // Example: with maxDuration 180000 and 90000 ms elapsed, progress is 90000 × 3600 /
            // 180000 = 1800, half of the 3600 scale.
            val progress = ((currentTime - startTime) * 3600 / maxDuration).toInt()
            // 60 * 60
            roundProgressBar!!.progress = progress
            if (currentTime - startTime > maxDuration) {
                timeout()
            } else {
                // Integer seconds: 2500 ms shows as 0:02.
                val seconds = ((currentTime - startTime) / 1000).toInt()
                showCountDown(if (seconds < 1) 0 else seconds)
            }
            updateVolume()
            handler!!.postDelayed({ tick() }, 200)
        }
    }

    /**
     * The level is a random value from 0 to 9, not a measured one. It is mapped to
     * setVoiceLevel(db + 1), which lights 1 to 10 bars. Updates pause while the cancel target is
     * hit.
     */
    private fun updateVolume() {
        if (isToCancel) {
            return
        }
        val db = Random().nextInt(10)
        // 0-9
        if (context is ConversationActivity) {
            context.audioView.updateVolume(db)
        } else if (context != null) {
            (context as ConversationRecordActivity).audioView.updateVolume(db)
        }
        when (db) {
            0 -> setVoiceLevel(1)
            1 -> setVoiceLevel(2)
            2 -> setVoiceLevel(3)
            3 -> setVoiceLevel(4)
            4 -> setVoiceLevel(5)
            5 -> setVoiceLevel(6)
            6 -> setVoiceLevel(7)
            7 -> setVoiceLevel(8)
            8 -> setVoiceLevel(9)
            else -> setVoiceLevel(10)
        }
    }

    /**
     * Returns a path under filesDir/audio named by the current milliseconds with a .pcm suffix,
     * creating the folder when needed.
     */
    private fun genAudioFile(): String {
        val filesDir = context!!.filesDir
        val audioDir = File(filesDir, "audio")
        if (!audioDir.exists()) {
            audioDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".pcm"
        val audioFile = File(audioDir, fileName)
        return audioFile.absolutePath
    }

    /**
     * Tests the squared distance from the finger to the lock centre against three zones. Inside
     * half-width + 10 dp it shows the locked tip and returns true. Within half-width + 30 dp it
     * grows the icon as the finger gets closer. Outside that, it resets the icon and size.
     */
    private fun isToLock(event: MotionEvent): Boolean {
        val width1 = locationIvLock[0] + oldWidthLock
        val width = width1 - event.rawX
        val heighto2 = locationIvLock[1] + oldWidthLock
        val heighto = heighto2 - event.rawY
        val heighto3 = heighto * heighto
        val width3 = width * width

        // These radii are squared below, so the zone tests need no square root.
        val good10 = QMUIDisplayHelper.dp2px(context, 10) + oldWidthLock
        val good30 = QMUIDisplayHelper.dp2px(context, 30) + oldWidthLock

        val goodWidthO2 = good10 * good10
        val goodHeighto2 = good30 * good30

        val goodWidthO2f = QMUIDisplayHelper.dp2px(context, 10).toFloat()
        val goodHeighto22 = QMUIDisplayHelper.dp2px(context, 30).toFloat()


        if (
            (width3 + heighto3) < goodWidthO2
        ) {
            //  在触碰范围内
            iv_volume_lock!!.setImageResource(
                R.mipmap.ic_audio_lock_touch
            )
            tv_volume_state!!.setText(R.string.chat_0008)
            if (context is ConversationActivity) {
                context.audioView.setTips("松手锁定")
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips("松手锁定")
            }
            tv_volume_state!!.setTextColor(context!!.resources.getColor(R.color.color_333))
            return true
        } else if ((width3 + heighto3) < goodHeighto2) {
            tv_volume_state!!.setText(R.string.chat_0010)
            if (context is ConversationActivity) {
                context.audioView.setTips("松手发送")
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips("松手发送")
            }
            tv_volume_state!!.setTextColor(context!!.getColor(R.color.color_666666))
            iv_volume_lock!!.setImageResource(
                context.theme.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.icon_audio_lock
                    )
                ).getResourceId(
                    0,
                    R.mipmap.ic_audio_lock_normal
                )
            )
            val params = iv_volume_lock!!.layoutParams

            // Growth is 2·(10 dp)·(outer radius − distance)/(20 dp). At density 3 with half-width
            // 75, the outer radius is 165 and the inner 105. A distance of 135 gives 150 +
            // 60·30/60 = 180 px, and the size rises linearly from 150 at 165 px to 210 at 105 px.
            val c = 2 * goodWidthO2f
            val d = oldWidthLock + goodHeighto22 - sqrt((width3 + heighto3).toDouble())
            val e = c * d
            val f = goodHeighto22 - goodWidthO2f

            params.width =
                ((oldWidthLock * 2) + (e / f)).toInt()
            params.height =
                (oldWidthLock * 2 + 2 * goodWidthO2f * (goodHeighto22 + oldWidthLock - sqrt((width3 + heighto3).toDouble())) / (goodHeighto22 - goodWidthO2f)).toInt()
            Log.d("oldWidthLock", "oldWidthLock===${oldWidthLock}  params.width ===${params.width}")
            iv_volume_lock!!.layoutParams = params

            return false
        } else {
            iv_volume_lock!!.setImageResource(
                context!!.theme.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.icon_audio_lock
                    )
                ).getResourceId(
                    0,
                    R.mipmap.ic_audio_lock_normal
                )
            )
            val params = iv_volume_lock!!.layoutParams
            params.width = oldWidthLock * 2
            params.height = oldWidthLock * 2
            iv_volume_lock!!.layoutParams = params
            Log.d("oldWidthLock", "oldWidthLock===${oldWidthLock}  params.width ===${params.width}")

            return false
        }
    }

    /**
     * Lets other code abort an active recording. It returns whether a recording was cancelled.
     */
    fun parseCancelRecord(): Boolean {
        if (isRecording) {
            Logger.d("CallEventListener", "parseCancelRecord")
            cancelRecord()
            return true
        } else {
            return false
        }
    }

    /**
     * oldWidthWz is forced to 75 on every move, so the measured size is not used here. The hit
     * radius is 75 + 20 dp, which is 135 px at density 3. Inside it, the icon grows by 2 × 10 dp
     * (150 to 210 px at density 3).
     */
    private fun isToWz(event: MotionEvent): Boolean {
        oldWidthWz = 150 / 2
        val width1 = locationIvWz[0] + oldWidthWz
        val width = width1 - event.rawX
        val heighto2 = locationIvWz[1] + oldWidthWz
        val heighto = heighto2 - event.rawY
        val heighto3 = heighto * heighto
        val width3 = width * width

        val goodHeighto = QMUIDisplayHelper.dp2px(context, 20) + oldWidthWz

        val goodHeighto2 = goodHeighto * goodHeighto

        val goodWidthO2f = QMUIDisplayHelper.dp2px(context, 10).toFloat()


        if (
            (width3 + heighto3) < goodHeighto2
        ) {
            //  在触碰范围内
            iv_volume_wz!!.setImageResource(
                R.mipmap.mipmap_audio_wz1
            )
            val params = iv_volume_wz!!.layoutParams

            val c = 2 * goodWidthO2f

            params.width =
                ((oldWidthWz * 2) + c).toInt()
            params.height =
                (oldWidthWz * 2 + c).toInt()
            Log.d("oldWidthWz", "oldWidthWz===${oldWidthWz}  params.width ===${params.width}")
            iv_volume_wz!!.layoutParams = params

            var tips = ""
            // The tip warns when the socket is not open. A release here still takes the text path,
            // which then stops the recording at once.
            if (NetUtil.isConnected() && client!!.isOpen) {
                tips = "松开结束"
            } else {
                tips = "网络异常，暂时无法转文字"
            }
            if (context is ConversationActivity) {
                context.audioView.setTips(tips)
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips(tips)
            }

            return true
        } else {

            iv_volume_wz!!.setImageResource(
                R.mipmap.mipmap_audio_wz
            )
            val params = iv_volume_wz!!.layoutParams
            params.width = oldWidthWz * 2
            params.height = oldWidthWz * 2
            iv_volume_wz!!.layoutParams = params
            Log.d("oldWidthWz", "oldWidthWz===${oldWidthWz}  params.width ===${params.width}")
            // The state label depends on whether a recording is running.
            if (isRecording) tv_volume_state!!.setText(R.string.chat_0010) else tv_volume_state!!.setText(
                R.string.chat_0007
            )
            if (context is ConversationActivity) {
                context.audioView.setTips("松手发送")
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips("松手发送")
            }
            return false
        }
    }

    /**
     * True when the finger lies within oldWidthSend of the send button's centre. With 75, that
     * means within 75 px.
     */
    private fun isSend(event: MotionEvent): Boolean {
        val width1 = (locationIvSend[0] + oldWidthSend - event.rawX)
        val heighto2 = (locationIvSend[1] + oldWidthSend - event.rawY)
        val f = (width1 * width1 + heighto2 * heighto2)
        return f < oldWidthSend * oldWidthSend
    }

    /**
     * Uses the same three zones and growth formula as isToLock, but for the delete target. The
     * inner zone also turns the state text red.
     */
    private fun isCancelled(event: MotionEvent): Boolean {
        val width1 = locationIvCancel[0] + oldWidthCancel
        val width = width1 - event.rawX
        val heighto2 = locationIvCancel[1] + oldWidthCancel
        val heighto = heighto2 - event.rawY
        val heighto3 = heighto * heighto
        val width3 = width * width

        val goodWidthO = QMUIDisplayHelper.dp2px(context, 10) + oldWidthCancel
        val goodHeighto = QMUIDisplayHelper.dp2px(context, 30) + oldWidthCancel

        val goodWidthO2 = goodWidthO * goodWidthO
        val goodHeighto2 = goodHeighto * goodHeighto

        val goodWidthO2f = QMUIDisplayHelper.dp2px(context, 10).toFloat()
        val goodHeighto22 = QMUIDisplayHelper.dp2px(context, 30).toFloat()


        if (
            (width3 + heighto3) < goodWidthO2
        ) {
            //  在触碰范围内
            iv_volume_delete!!.setImageResource(
                R.mipmap.ic_audio_delete_touch
            )
            tv_volume_state!!.setText(R.string.chat_0011)
            if (context is ConversationActivity) {
                context.audioView.setTips("松手取消发送")
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips("松手取消发送")
            }
            tv_volume_state!!.setTextColor(context!!.resources.getColor(R.color.color_fd6170))
            return true
        } else if ((width3 + heighto3) < goodHeighto2) {
            tv_volume_state!!.setText(R.string.chat_0010)
            if (context is ConversationActivity) {
                context.audioView.setTips("松手发送")
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips("松手发送")
            }
            tv_volume_state!!.setTextColor(context!!.getColor(R.color.color_333))
            iv_volume_delete!!.setImageResource(
                context.theme.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.icon_audio_delete
                    )
                ).getResourceId(
                    0,
                    R.mipmap.ic_audio_delete_normal
                )
            )
            val params = iv_volume_delete!!.layoutParams

            val c = 2 * goodWidthO2f
            val d = oldWidthCancel + goodHeighto22 - sqrt((width3 + heighto3).toDouble())
            val e = c * d
            val f = goodHeighto22 - goodWidthO2f

            params.width =
                ((oldWidthCancel * 2) + (e / f)).toInt()
            params.height =
                (oldWidthCancel * 2 + 2 * goodWidthO2f * (goodHeighto22 + oldWidthCancel - sqrt((width3 + heighto3).toDouble())) / (goodHeighto22 - goodWidthO2f)).toInt()
            iv_volume_delete!!.layoutParams = params

            return false
        } else {

            iv_volume_delete!!.setImageResource(
                context!!.theme.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.icon_audio_delete
                    )
                ).getResourceId(
                    0,
                    R.mipmap.ic_audio_delete_normal
                )
            )
            val params = iv_volume_delete!!.layoutParams
            params.width = oldWidthCancel * 2
            params.height = oldWidthCancel * 2
            iv_volume_delete!!.layoutParams = params
            return false
        }
    }

    /**
     * A delete tap cancels only in locked mode. During a hold, the gesture stays with iv_volume.
     */
    override fun onClick(v: View) {
        if (isLocked) {
            cancelRecord()
        }
    }


    enum class RecordState {
        START, RECORDING, TO_CANCEL, TO_TIMEOUT
    }

    /**
     * onRecordSuccess receives the WAV path and whole seconds. onRecordStateChanged receives START
     * from initRecord and TO_CANCEL from moves onto the delete target.
     */
    interface OnRecordListener {
        fun onRecordStateChanged(state: RecordState)
        fun onRecordSuccess(audioFile: String, duration: Int)
        fun onRecordFail(reason: String)
    }

    /**
     * Ten bar views per side, created once and reused by setVoiceLevel.
     */
    private val leftVoiceItemViewList = mutableListOf<View>()
    private val rightVoiceItemViewList = mutableListOf<View>()


    //  初始化音量小线条
    private fun initVolumeVoiceView() {
        for (i in 0 until 10) {
            val leftViewParam = LinearLayout.LayoutParams(
                QMUIDisplayHelper.dp2px(context, 2),
                QMUIDisplayHelper.dp2px(context, 14)
            )
            leftViewParam.setMargins(
                QMUIDisplayHelper.dp2px(context, 2),
                0,
                0,
                0,
            )
            val rightViewParam = LinearLayout.LayoutParams(
                QMUIDisplayHelper.dp2px(context, 2),
                QMUIDisplayHelper.dp2px(context, 14)
            )
            rightViewParam.setMargins(
                0,
                0,
                QMUIDisplayHelper.dp2px(context, 2),
                0
            )

            val leftView = View(context)
            val rightView = View(context)

            leftView.layoutParams = leftViewParam
            rightView.layoutParams = rightViewParam

            leftView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2)
            rightView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2)

            leftVoiceItemViewList.add(leftView)
            rightVoiceItemViewList.add(rightView)

            ll_volume_left!!.addView(leftView)
            ll_volume_right!!.addView(rightView)

            if (i == 9) {
                setVoiceLevel(0)
            }


        }
    }


    /**
     * Lights index bars on each side, starting from the centre: the right list from its start and
     * the left list from its end. Example: index 3 lights right[0..2] and left[9], left[8],
     * left[7]. It acts only once all ten bars exist.
     */
    private fun setVoiceLevel(index: Int) {
        if (leftVoiceItemViewList.size == 10) {
            for (j in 0 until 10) {
                var i = 9 - j
                val leftView = leftVoiceItemViewList[i]
                val rightView = rightVoiceItemViewList[j]
                if (j <= index - 1) {
                    leftView.setBackgroundResource(R.drawable.bg_ffffff_333333_2)
                    rightView.setBackgroundResource(R.drawable.bg_ffffff_333333_2)
                } else {
                    leftView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2)
                    rightView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2)
                }
            }


        }
    }

    /**
     * Replaces the client field with a new, unconnected client whose path carries the access
     * token. Callbacks log and pass text messages to doMessage; the old client is not closed here.
     */
    private fun initSocketClient() {
        var uri: URI =
            URI.create("wss://speech.example/api/aliyun/websocket/speech/transcriber/" + SpUtil.getAccessToken() + "/android")
        client = object : JWebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake) {
                super.onOpen(handshakedata)
                Log.e("rtinitSocketClient", "websocket连接成功")
                LogMessage.log_receiveMsg("录音onOpen--->>websocket连接成功")
            }

            override fun onMessage(message: String) {
                super.onMessage(message)
                Log.e("rtinitSocketClient2222", "${message}")
                LogMessage.log_receiveMsg("录音onMessage--->>${message}")
                doMessage(message)
            }

            override fun onError(ex: java.lang.Exception) {
                super.onError(ex)
                LogMessage.log_receiveMsg("录音onError--->>${ex.message}")
            }

            override fun onClose(code: Int, reason: String, remote: Boolean) {
                super.onClose(code, reason, remote)
                Log.e("rtinitSocketClient", code.toString() + reason)
                LogMessage.log_receiveMsg("录音onClose--->>${code}${reason}")
                // 1000 is the WebSocket normal-closure code, which here follows the end marker.
                // onClose arrives on the socket thread, so stopRecord is moved to the UI thread.
                // stopRecord returns early if recording has already stopped. Only the current
                // recording's socket stops it (checked on the UI thread, where the next recording
                // replaces the client): an earlier one may close late, during the next.
                if (code == 1000) {
                    ActivityUtil.getInstance().currentActivity.runOnUiThread {
                        if (this == client) {
                            stopRecord()
                        }
                    }
                }
            }
        }
    }

    fun doMessage(msg: String) {
        // Messages carrying an "action" key are acknowledgements and are ignored. Recognition
        // results come as header.name plus payload.result. Any error while reading those fields is
        // logged.
        var json = JSON.parseObject(msg)
        if (json.containsKey("action")) {
            // 打开成功
            val action = json.getString("action")
            if ("start" == action) {
            }
        } else {
            try {
                var header = json.getJSONObject("header")
                if (null != header) {
                    var name = header.getString("name");
                    var payload = json.getJSONObject("payload")
                    if (null != payload) {
                        // result2 is cleared on every payload. TranscriptionResultChanged replaces
                        // it, and SentenceEnd appends the sentence to result1. Example: partial
                        // "he", then partial "hello", gives result2 "hello"; a following
                        // SentenceEnd "hello." gives result1 "hello." and result2 "".
                        result2 = ""
                        val result123 = payload.getString("result")
                        if (name == "TranscriptionResultChanged") {
                            result2 = result123
                        }
                        if (name == "SentenceEnd") {
                            result2 = ""
                            result1 = result1.plus(result123)
                        }

                        // The live transcript is shown only while the text target is active. The
                        // update is posted to the audio view because this runs on the socket's
                        // thread.
                        if (isToWz) {
                            if (context is ConversationActivity) {
                                context.audioView.post {
                                    context.audioView.setReslut(result1.plus(result2))
                                }
                            } else if (context != null) {
                                (context as ConversationRecordActivity).audioView.post {
                                    context.audioView.setReslut(
                                        result1.plus(
                                            result2
                                        )
                                    )
                                }
                            }
                        }
                    }
                    if (name == "SentenceEnd") {

                    } else {

                    }


                }
            } catch (e: Exception) {
                Log.e("rtinitSocketClient", "doMessage failed: ${msg}", e)
            }
        }
    }

    /**
     * Silently drops the data when there is no client or the socket is not open.
     */
    fun sendMessage(msg: ByteArray) {
        if (null != client) {
            if (client?.isOpen == true) {
                try {
                    Log.e("rtinitSocketClient", "${msg}")
                    client?.send(msg)
                } catch (e: Exception) {
                    throw e
                }
            }
        }
    }

    fun connect() {
        // Each recording streams over a socket of its own: the previous one has had its end marker
        // and is closing (or closed). A new client uses connectBlocking, with a wait of up to 2 s
        // on the calling thread.
        if (client!!.readyState != ReadyState.NOT_YET_CONNECTED) {
            initSocketClient()
        }
        try {
            // If the blocking connect does not succeed within the wait, a non-blocking connect is
            // tried next. The library throws IllegalStateException when a client object is
            // connected a second time, and that exception is ignored.
            if (!client!!.connectBlocking(2000, TimeUnit.MILLISECONDS)) {
                client!!.connect();
            }
        } catch (e: IllegalStateException) {
        }
    }


    /**
     * Sends the text frame {"action":"end"} when the socket is open. It runs on stop, on reset, on
     * a text release and on timeout, and every call while the socket is open sends the marker
     * again.
     */
    fun sendEnd() {
        Log.e("rtinitSocketClient", "sendEnd")
        if (null != client) {
            if (client?.isOpen == true) {
                try {
                    client?.send("{\"action\":\"end\"}")
                } catch (e: Exception) {
                    throw e
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Code 1003 shows the network tip in the audio view, and code
     * 1002 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        val tips = "网络异常，暂时无法转文字"
        if (message1.code == 1002) {

        } else if (message1.code == 1003) {
            if (context is ConversationActivity) {
                context.audioView.post {
                    context.audioView.setTips(tips)
                }
            } else if (context != null) {
                (context as ConversationRecordActivity).audioView.setTips(tips)
            }
        }
    }
}
