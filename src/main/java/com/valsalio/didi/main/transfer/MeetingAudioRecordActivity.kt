/*
 * Runs a live meeting-minutes recording screen that streams microphone audio over a WebSocket and
 * shows the transcription the server sends back. On open, minutesQuery fetches the meeting state;
 * a meeting that has not started connects the socket, and a paused one restores its duration and
 * transcript list. The recorder is only created when the server answers with a "start" action, and
 * each audio chunk goes to the socket through sendMessage. audioState (0 recording, 1 paused, 2
 * ended) is the shared state that the button handlers, socket callbacks and network events all
 * read and change on the UI thread.
 */
package com.valsalio.didi.main.transfer

import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.service.JWebSocketClient
import com.valsalio.didi.main.transfer.bean.MeetingAudioBean
import com.valsalio.didi.main.transfer.bean.Translations
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.ConfirmDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URI
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_meeting_audio_record.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake

/**
 * Holds one recording session, so the socket client, recorder and timer fields belong to this
 * activity and are dropped when it is destroyed.
 */
class MeetingAudioRecordActivity : BaseActivity() {

    /**
     * Read from the launching intent and used in both the socket path and the minutes query, which
     * assumes it is non-null.
     */
    var meetingId: String? = null
    var duration = 0L //开始录音时初始化时长（暂停后继续也会初始化）
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Created once in initSocketClient; every send and reconnect goes through this instance.
     */
    private var client: JWebSocketClient? = null
    /**
     * Replaced with a new recorder on every server "start" and released in the recorder's own
     * onStop callback.
     */
    private var mAudioRecorder: AudioRecorder? = null
    var mResults = StringBuffer()
    var audioState = 0 //0->录音中  1->暂停中  2->录音成功
    /**
     * Set to 1 when a pause was caused by losing the network, so that the next network-restored
     * event resumes recording automatically.
     */
    var audioStateWifi = 0
    var adapter: FaYanAdapter? = null
    /**
     * Ticks once a second to refresh the duration label; it is cancelled on pause, network loss or
     * recorder stop, and recreated only when it is null.
     */
    var timer: Timer? = null
    var task: TimerTask? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_meeting_audio_record
    }

    private val mLongPressTimeout = ViewConfiguration.getLongPressTimeout()
    private val mMainHandler = Handler(Looper.getMainLooper())
    private var mCanceled = false
    private val CHUNCKED_SIZE = 40 * 32

    override fun initView() {
        // Keeps the screen on so the recording is not interrupted by the device sleeping.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Registration is guarded because EventBus does not allow the same subscriber to be
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        meetingId = intent.getStringExtra("meetingId")
        initToolbar(
            false,
            "会议纪要",
            backIconRes()
        )

        // The left title action only asks for confirmation while recording; when paused or ended,
        // a tap does nothing.
        tv_title_left.setOnClickListener {
            if (audioState == 0) {
                ConfirmDialog.showConfirmDialog(this, "", "确定结束录音吗？结束后无法再本记录继续录音", true) {
                    if (it) {
                        animatorSetsuofang.cancel()
                        // The end action is sent before the recorder stops, and it only goes out
                        // if the socket is still open.
                        sendEnd()
                        showLoadingDialog()
                        audioState = 2
                        stopRecord()
                        start_audio.setImageResource(R.mipmap.mipmap_audio_zt)
                        // Finishing is deferred so the socket, which onDestroy closes, stays open
                        // for a short time after the end message.
                        ChatManager.Instance().workHandler.postDelayed({
                            dismissLoadingDialog()
                            finish()
                        }, 800)
                    }
                }
            }
        }

        // Unlike the title and back paths, this button ends the session from any state,
        // reconnecting first if the socket is closed.
        iv_audio_end.setOnClickListener {
            ConfirmDialog.showConfirmDialog(this, "", "确定结束录音吗？结束后无法再本记录继续录音", true) {
                if (it) {
                    audioState = 2
                    animatorSetsuofang.cancel()
                    showLoadingDialog()
                    stopRecord()
                    tv_recording.text = "录音结束..."
                    start_audio.setImageResource(R.mipmap.mipmap_audio_zt)
                    // Runs on a new thread because reopenSocket can block for up to two seconds
                    // while connecting.
                    Thread {
                        reopenSocket()
                        sendEnd()
                        ChatManager.Instance().workHandler.postDelayed({
                            dismissLoadingDialog()
                            finish()
                        }, 1000L)
                    }.start()
                }
            }
        }

        // Toggles pause and resume; in the ended state (2) a tap has no effect.
        start_audio.setOnClickListener {
            when (audioState) {
                0 -> {
                    // The server is told to stop before the local recorder stops, so no further
                    // audio chunks follow the stop message.
                    sendStop()
                    audioState = 1
                    stopRecord()
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    tv_recording.text = "暂停中..."
                    start_audio.setImageResource(R.mipmap.mipmap_asda)
                    iv_ly.setBackgroundResource(R.mipmap.audio_ss_ht1)
                    animatorSetsuofang.cancel()
                }
                // Resuming needs microphone and storage permission; below API 23 these are granted
                // at install, so rest is called directly.
                1 -> {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // If either permission is missing, both are requested with code 100 and
                        // rest is not called from this handler.
                        if ((checkCallingOrSelfPermission(RECORD_AUDIO) === PackageManager.PERMISSION_GRANTED
                                && checkCallingOrSelfPermission(
                                WRITE_EXTERNAL_STORAGE
                            ) === PackageManager.PERMISSION_GRANTED)
                        ) {
                            rest()
                        } else {
                            val strings_five =
                                arrayOf(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)
                            requestPermissions(strings_five, 100)
                        }
                    } else {
                        rest()
                    }
                }
            }
        }

        // The adapter is built over list, which minutesQuery refills and setScrollBottom measures.
        adapter = FaYanAdapter(list)
        adapter!!.bindToRecyclerView(recyclerView)
        // The client is only created here; minutesQuery opens the connection once the meeting
        // state shows recording should begin.
        initSocketClient()
        minutesQuery()
    }

    /**
     * While recording, back asks for confirmation and ends the session; otherwise it leaves the
     * screen normally.
     */
    override fun onBackPressed() {
        if (audioState == 0) {
            ConfirmDialog.showConfirmDialog(this, "", "确定结束录音吗？结束后无法再本记录继续录音", true) {
                if (it) {
                    animatorSetsuofang.cancel()
                    sendEnd()
                    showLoadingDialog()
                    audioState = 2
                    stopRecord()
                    start_audio.setImageResource(R.mipmap.mipmap_audio_zt)
                    ChatManager.Instance().workHandler.postDelayed({
                        dismissLoadingDialog()
                        finish()
                    }, 1000)
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Closing the socket here is why the end paths delay finish after sending their last message.
     */
    override fun onDestroy() {
        super.onDestroy()
        client?.close()
    }

    /**
     * Opens the socket, or reopens a closed one. Called off the UI thread: connectBlocking waits
     * up to 2000 ms, and if it returns false an asynchronous connect() is tried instead.
     */
    private fun reopenSocket() {
        if (client!!.readyState === ReadyState.NOT_YET_CONNECTED) {
            try {
                if (!client!!.connectBlocking(2000, TimeUnit.MILLISECONDS)) {
                    client!!.connect()
                }
            } catch (ex: IllegalStateException) {
                LogMessage.log_socket("connect()->连接异常")
            }
        } else if (client!!.readyState === ReadyState.CLOSING || client!!.readyState === ReadyState.CLOSED) {
            try {
                client!!.reconnectBlocking()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resumes only from the paused state: it marks recording, reopens the socket off the UI
     * thread, and waits for the server's "start" message to create the recorder.
     */
    fun rest() {
        if (audioState == 1) {
            // This start time is replaced in the recorder's onStart, which is what the duration
            // timer actually measures from.
            startTime = System.currentTimeMillis()
            audioState = 0
            Thread { reopenSocket() }.start()
            start_audio.setImageResource(R.mipmap.mipmap_audio_zt)
            iv_ly.setBackgroundResource(R.mipmap.audio_ss_ht)
            // The pulse animation only starts when the network is up.
            if (NetUtil.isConnected()) {
                setam1(iv_ly)
            }
        }
    }

    /**
     * Builds a fresh recorder for each server "start", wiring its stream callbacks to the socket
     * and the duration timer.
     */
    private fun startRecord() {
        mAudioRecorder = AudioRecorder(this)
        mAudioRecorder!!.createDefaultAudio(FileUtils.getUUID32())
        mAudioRecorder!!.setRecordStreamListener(object : AudioRecorder.RecordStreamListener {
            override fun onStart() {
                startTime = System.currentTimeMillis()
                // The null check stops a second timer from being scheduled if one is still
                // running.
                if (null == timer) {
                    timer = Timer()
                    timer!!.schedule(object : TimerTask() {
                        override fun run() {
                            runOnUiThread {
                                // Shows the server's accumulated duration plus time since this
                                // start; with duration 65000 and 5000 ms elapsed it formats 70000
                                // ms, which time turns into 70 seconds.
                                tv_duro.text = "" + time(
                                    System.currentTimeMillis() - startTime + duration
                                )
                            }
                        }
                    }, 0, 1000)
                }
            }

            // Each captured chunk goes straight to the socket; if the socket is not open the chunk
            // is dropped.
            override fun onRecord(bytes: ByteArray, length: Int) {
                sendMessage(bytes)
            }

            // The recorder releases itself and stops the timer when recording ends, so stopRecord
            // callers do not release it.
            override fun onStop() {
                mAudioRecorder!!.release()
                if (null != timer) {
                    timer!!.cancel()
                    timer = null
                }
            }

            override fun onError(errMsg: String) {
                runOnUiThread {
                    Toast.makeText(this@MeetingAudioRecordActivity, "录音错误 $errMsg", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        if (null != mAudioRecorder) {
            mAudioRecorder!!.startRecord()
        }
    }

    /**
     * Does nothing when no recorder has been created yet, which is the case before the first
     * server "start"; an IllegalStateException from stopping is ignored.
     */
    internal fun stopRecord() {
        if (null != mAudioRecorder) {
            try {
                mAudioRecorder!!.stopRecord()
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Integer division drops the remainder, so 65999 ms becomes 65 seconds before formatting.
     */
    fun time(millionSeconds: Long): String {
        return TimeUtils.timeConversion(millionSeconds / 1000)
    }

    /**
     * The URI carries the access token, meeting id and platform, so the server can tie this socket
     * to one user and meeting.
     */
    private fun initSocketClient() {
        val uri =
            URI.create("wss://www.meeting-server.example/api/meeting/websocket/" + SpUtil.getAccessToken() + "/" + meetingId + "/android")
        // The socket callbacks run on the socket's thread, so every UI change here is posted with
        // runOnUiThread.
        client = object : JWebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake) {
                super.onOpen(handshakedata)
                Log.e("rtinitSocketClient", "websocket连接成功")
                LogMessage.log_receiveMsg("会议录音onOpen--->>websocket连接成功")
            }

            override fun onMessage(message: String) {
                super.onMessage(message)
                Log.e("rtinitSocketClient2222", "" + message)
                LogMessage.log_receiveMsg("会议录音onMessage--->>$message")
                doMessage(message)
            }

            override fun onError(ex: Exception) {
                super.onError(ex)
                LogMessage.log_receiveMsg("会议录音onError--->>" + ex.message)
                runOnUiThread { dismissLoadingDialog() }
            }

            // Any close, normal or not, puts the screen in the paused state and stops the
            // recorder.
            override fun onClose(code: Int, reason: String, remote: Boolean) {
                super.onClose(code, reason, remote)
                Log.e("rtinitSocketClient", code.toString() + reason)
                LogMessage.log_receiveMsg("会议录音onClose--->>" + code + reason)
                runOnUiThread {
                    dismissLoadingDialog()
                    var tips = "异常关闭"
                    // Code 3016 finishes the activity at once, and a dialog is still shown with
                    // its message.
                    if (code == 3016) {
                        finish()
                        tips = "初始化连接异常"
                    }
                    if (code == 3017) {
                        tips = "连接音频转文本服务异常"
                    }
                    if (code == 3018) {
                        tips = "系统异常"
                    }
                    if (code == 3019) {
                        tips = "录音时长已经超过上限，自动结束录音"
                    }
                    if (code == 3020) {
                        tips = "转写服务连接异常"
                    }
                    if (code == 3021) {
                        tips = "会议已结束"
                    }
                    if (code == 3022) {
                        tips = "音频文件已存在"
                    }
                    if (code == 3023) {
                        tips = "当前已有会议记录实时转写中，请先关闭后再开始录音"
                    }
                    if (code == 3024) {
                        tips = "已有设备正在连接中"
                    }
                    // Codes 3016 through 3024 count as server-reported errors; they show a dialog
                    // whose confirmation closes the screen and prevents automatic resume.
                    val isError = 3015 < code && code < 3025
                    if (isError) {
                        ConfirmDialog.showConfirmDialog(
                            this@MeetingAudioRecordActivity,
                            "",
                            tips,
                            false
                        ) {
                            finish()
                        }
                    }
                    audioState = 1
                    stopRecord()
                    tv_recording.text = "暂停中..."
                    start_audio.setImageResource(R.mipmap.mipmap_asda)
                    iv_ly.setBackgroundResource(R.mipmap.audio_ss_ht1)
                    animatorSetsuofang.cancel()
                    // WebSocket codes 1000 (normal closure) and 1001 (going away) do not resume;
                    // other non-error closes resume right away if the network is up, or are marked
                    // to resume on the network-restored event.
                    if (!isError && code != 1000 && code != 1001) {
                        if (NetUtil.isConnected()) {
                            rest()
                        } else {
                            // Without network, reconnecting waits for the 1002 event.
                            audioStateWifi = 1
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits incoming JSON into control messages, which have an "action" key, and transcription
     * messages, which carry "msg" and "type".
     */
    fun doMessage(msg: String) {
        val data: JSONObject = JSON.parseObject(msg)
        // A "start" message begins recording with the server's duration; an "await" message only
        // shows the loading dialog until a later "start" hides it.
        if (data.containsKey("action")) {
            val op = data.getString("action")
            if ("start" == op) {
                val l = data.getLong("duration")
                // A "start" that arrives while paused or ended is ignored, and no recorder is
                // created.
                // Checked on the UI thread, where the pause button changes audioState.
                runOnUiThread {
                    if (audioState == 0) {
                        duration = l
                        //开始录音
                        startRecord()
                        tv_duro.text = time(l!!)
                        tv_recording.text = "录音中..."
                        dismissLoadingDialog()
                    }
                }
            } else if ("await" == op) {
                runOnUiThread { showLoadingDialog() }
            }
        } else {
            // Errors while reading transcription fields are logged and the message is skipped.
            try {
                val content = data.getString("msg")
                val type = data.getIntValue("type")
                // Type 1 is shown as the live line in tv_fayan; type 2 with non-empty text is
                // appended as a final entry with speaker id and time, and the live line is reset.
                if (type == 1) {
                    //实时
                    runOnUiThread { findViewById<TextView>(R.id.tv_fayan).text = content }
                } else if (type == 2) {
                    if (StringUtil.isNotEmptyOrNull(content)) { //最终结果
                        val speakId = data.getString("SpeakerId")
                        val time = data.getIntValue("time")
                        runOnUiThread {
                            val bean = Translations()
                            bean.c = content
                            bean.s = speakId
                            bean.t = time.toLong()
                            adapter!!.addData(bean)
                            tv_fayan.text = "..."
                            setScrollBottom()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("dsadsada", e.message ?: "")
            }
        }
    }

    /**
     * Posting defers the scroll until the list has handled the newly added item, then the nested
     * scroll view is pushed to its bottom as well.
     */
    private fun setScrollBottom() {
        recyclerView.post(object : java.lang.Runnable {
            override fun run() {
                recyclerView.scrollToPosition(list.size - 1)
                nest_s.fullScroll(View.FOCUS_DOWN)
            }

        })
    }


    /**
     * Backs the adapter and is replaced with the server's saved translations when a paused meeting
     * is reopened.
     */
    var list = ArrayList<Translations>()

    /**
     * Tells the server the session is over; nothing is sent when the socket is missing or closed.
     */
    fun sendEnd() {
        Log.e("rtinitSocketClient", "sendEnd")
        try {
            if (client != null) {
                if (client!!.isOpen) {
                    client!!.send("{\"action\":\"end\"}")
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Tells the server to pause; when the socket is not open the message is only logged as not
     * sent.
     */
    fun sendStop() {
        Log.e("rtinitSocketClient", "sendStop")
        try {
            if (client != null) {
                if (client!!.isOpen) {
                    client!!.send("{\"action\":\"stop\"}")
                    return
                }
            }
            Log.e("rtinitSocketClient", "sendStop1")
        } catch (e: Exception) {
            throw e
        }
    }


    /**
     * Sends one binary audio chunk; chunks arriving while the socket is closed are dropped without
     * queuing.
     */
    fun sendMessage(msg: ByteArray?) {
        try {
            if (client != null) {
                if (client!!.isOpen) {
                    client!!.send(msg!!)
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Network events are delivered on the main thread, so audioState and the views can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Code 1002 hides the status bar and resumes only if the pause was caused by network loss.
        if (message.code == 1002) {
            findViewById<LinearLayout>(R.id.socket_status_bar).visibility = View.GONE
            //有网--->录音继续
            if (audioStateWifi == 1) {
                audioStateWifi = 0
                rest()
            }
        } else if (message.code == 1003) {
            findViewById<LinearLayout>(R.id.socket_status_bar).visibility = View.VISIBLE
            if (audioState == 0) {
                //录音--断网》录音停
                if (null != timer) {
                    timer!!.cancel()
                    timer = null
                }
                sendStop()
                audioState = 1
                audioStateWifi = 1
                stopRecord()
                tv_recording.text = "暂停中..."
                start_audio.setImageResource(R.mipmap.mipmap_asda)
                iv_ly.setBackgroundResource(R.mipmap.audio_ss_ht1)
                animatorSetsuofang.cancel()
            }
        }
    }

    /**
     * Loads the meeting's saved state once at startup, then sets the title and chooses whether to
     * start recording or restore a paused session.
     */
    private fun minutesQuery() {
        val API = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the views are updated.
        API.minutesQuery(SpUtil.getUserWorkNumber(), meetingId!!).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<MeetingAudioBean>() {
                override fun onSuccess(data: MeetingAudioBean?) {
                    if (data == null) return
                    initToolbar(
                        false,
                        data.title,
                        backIconRes()
                    )
                    // States -1 and 0 start a new recording: the UI shows recording and the socket
                    // connects, after which the server's "start" message creates the recorder.
                    if (data.audioState == -1 || data.audioState == 0) {
                        //未开始
                        findViewById<TextView>(R.id.tv_recording).text = "录音中..."
                        findViewById<ImageView>(R.id.start_audio).setImageResource(R.mipmap.mipmap_audio_zt)
                        findViewById<TextView>(R.id.tv_duro).text = "00:00"
                        findViewById<ImageView>(R.id.iv_ly).setBackgroundResource(R.mipmap.audio_ss_ht)
                        audioState = 0

                        setam1(findViewById(R.id.iv_ly))

                        client!!.connect()
                    } else if (data.audioState == 1 || data.audioState == 2) {
                        //暂停中
                        findViewById<TextView>(R.id.tv_recording).text = "暂停中..."
                        // States 1 and 2 both open as paused, restoring the saved duration and
                        // transcript so a resume continues the same count.
                        audioState = 1
                        findViewById<ImageView>(R.id.start_audio).setImageResource(R.mipmap.mipmap_asda)
                        findViewById<ImageView>(R.id.iv_ly).setBackgroundResource(R.mipmap.audio_ss_ht1)
                        findViewById<TextView>(R.id.tv_duro).text = time(data.duration).toString()
                        duration = data.duration
                        list.clear()
                        list.addAll(data.translations)
                        adapter!!.setNewData(list)
                        setScrollBottom()
                        findViewById<TextView>(R.id.tv_fayan).text = "..."
                    }
                }

                // Errors are left to BaseObserver, so the screen keeps its initial layout.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Shared by every pulse start and cancel, so one cancel stops the animation wherever it was
     * started.
     */
    val animatorSetsuofang = AnimatorSet()
    /**
     * Plays a breathing pulse on the view by scaling both axes together from 0.9 up to 1 and back
     * over 1200 ms, repeating without end until cancelled.
     */
    fun setam1(view: View) {
        val animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 0.95f, 1f, 0.95f, 0.9f)
        val animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 0.95f, 1f, 0.95f, 0.9f)
        animator1.repeatCount = ObjectAnimator.INFINITE
        animator2.repeatCount = ObjectAnimator.INFINITE
        animatorSetsuofang.duration = 1200 //设置时间
        animatorSetsuofang.play(animator1).with(animator2) //两个动画同时开始
        animatorSetsuofang.start()
    }
}
