/*
 * Streams live microphone audio over a WebSocket and shows the recognition text that comes back.
 * Each start click opens a fresh socket connection. After a long-press timeout it creates an
 * AudioRecorder whose listener sends every captured buffer as a binary frame through
 * sendMessage(byte[]). A stop click drops any pending delayed start and stops the recorder; the
 * recorder's onStop callback then releases it and sends a JSON end marker. Incoming text frames go
 * to doMessage, and mCanceled is the toggle shared by the two click branches and the delayed
 * start.
 */
package com.valsalio.didi.main.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalio.didi.R;
import com.valsalio.didi.main.im.service.JWebSocketClient;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.ToastUtil;

import java.net.URI;
import java.util.Base64;

import org.java_websocket.handshake.ServerHandshake;

public class AudioRecordActivity extends AppCompatActivity {
    private Button mBtnRecord;
    private TextView mBtnRecord1,mBtnRecord2;
    /**
     * Starts false, so the first click runs the stop branch and sets it true; only the click after
     * that starts recording.
     */
    private boolean mCanceled;
    /**
     * Filled by getContent only for results whose type is "0". Nothing shown here clears it, so it
     * keeps growing for the activity's lifetime.
     */
    StringBuffer mResults=new StringBuffer();

    private JWebSocketClient client;
    private AudioRecorder mAudioRecorder;
    /**
     * Delay between opening the socket and starting the recorder.
     */
    private int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Main-looper handler, so the delayed start runs on the UI thread and can be cancelled with
     * one removeCallbacksAndMessages(null) call.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static final int CHUNCKED_SIZE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        mBtnRecord = (Button) findViewById(R.id.btn_record_audio);
        mBtnRecord1 = (TextView) findViewById(R.id.btn_record_audio1);
        mBtnRecord2 = (TextView) findViewById(R.id.btn_record_audio2);

        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch: connect first, then schedule the recorder after the timeout. While
                // the socket is not yet open, sendMessage(byte[]) shows a toast instead of
                // sending.
                if(mCanceled) {
                    mCanceled = false;
                    mBtnRecord.setText("结束录音");
                    if(!mCanceled){
                        initSocketClient();
                    }
                    //延迟一个长按超时后开始录音
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked so that a stop click during the delay prevents recording
                            // from starting.
                            if (!mCanceled) {
                                startRecord();
                            }
                        }
                    }, mLongPressTimeout);

                }else {
                    mCanceled = true;
                    mBtnRecord.setText("开始录音");
                    // Drops a start still waiting on the delay. stopRecord does nothing when no
                    // recorder has been created yet.
                    mMainHandler.removeCallbacksAndMessages(null);
                    stopRecord();
                }
            }

        }
        );

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending start is cancelled before the recorder is stopped and the socket closed, so a
        // delayed start cannot begin recording after destruction.
        mMainHandler.removeCallbacksAndMessages(null);
        stopRecord();
        if (client != null) {
            client.close();
        }
    }
    /**
     * A new recorder is built per session with an id from FileUtils.getUUID32. Listener UI work is
     * wrapped in runOnUiThread, so these callbacks can be invoked from any thread.
     */
    private void startRecord() {
        mAudioRecorder = new AudioRecorder(this);
        mAudioRecorder.createDefaultAudio(FileUtils.getUUID32());
        mAudioRecorder.setRecordStreamListener(new AudioRecorder.RecordStreamListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(AudioRecordActivity.this,"录音开始", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onRecord(byte[] data, int size) {
                    final byte[] bytes =data;
                    int len = bytes.length;
                    long start = System.currentTimeMillis();
                    long start2 = System.currentTimeMillis();

                    // Each buffer is sent whole as one binary frame. The size argument is not
                    // used, so the full array length goes out.
                    sendMessage(bytes);

            }

            @Override
            public void onStop() {
                mAudioRecorder.release();
                // The end marker is sent only if the socket is still open; see sendEnd.
                sendEnd();
                runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(AudioRecordActivity.this, "录音结束", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(AudioRecordActivity.this, "录音错误 " + msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

        });

        mAudioRecorder.startRecord();
    }
    private void stopRecord() {
        if (mAudioRecorder != null) {
            // An IllegalStateException from stopping a recorder in a non-stoppable state is
            // swallowed, so repeated stops from the click handler and onDestroy do not crash.
            try {
                mAudioRecorder.stopRecord();
            } catch (IllegalStateException e) {

            }
        }
    }

    private void initSocketClient() {
        // The current time in the path gives each connection a distinct URL.
        URI uri = URI.create("wss://speech.example:8443/api/meeting/websocket/10000/"+System.currentTimeMillis()+"/1000");
        // Any previous connection is closed before it is replaced, so the field holds one live
        // client at a time.
        if (client != null) {
            client.close();
        }
        client = new JWebSocketClient(uri) {
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                Log.e("rtinitSocketClient", "websocket连接成功");
            }
            public void onMessage(String message) {
                super.onMessage(message);
                Log.e("rtinitSocketClient2222", "" + message);
                // Text frames arrive on the socket client's own thread, which is why doMessage
                // posts its UI update through runOnUiThread.
                doMessage(message);
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }

            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                Log.e("rtinitSocketClient", code+reason);
            }
        };
        client.connect();
    }
    /**
     * For a frame with no action key, msg is shown: {"msg":"hello"} sets the first text view to
     * hello. A frame with an action key changes nothing. Input that is not JSON makes parsing
     * throw inside this socket callback.
     */
    public void doMessage(String json){
//      msg: 识别文本
//      action: 'started'   服务已经开始
        JSONObject message = JSON.parseObject(json);
        if(message.containsKey("action")){
            "started".equals(message.getString("action"));
        }else {

            final String msg = message.getString("msg");
            runOnUiThread(new Runnable() {
                public void run() {
                    mBtnRecord1.setText(msg);
                }
            });
            }
    }

    public void sendEnd() {
        Log.e("rtinitSocketClient", "result：{\"end\":true}");
        if (client != null && client.isOpen()) {
            try {
                client.send("{\"end\":true}");
            } catch (Exception e) {
                throw e;
            }
        }
    }
    public void sendMessage(String msg) {
        if (null != client && client.isOpen()) {
            try {
                // The text payload is Base64-decoded and sent as binary. Invalid Base64 makes the
                // decoder throw IllegalArgumentException, which is rethrown.
                client.send(Base64.getDecoder().decode(msg));
            } catch (Exception e) {
                throw e;
            }
        }
    }
    public void sendMessage(byte[] bytes) {

        // Unlike sendMessage(String), a missing or closed socket shows a disconnect toast here,
        // once per recorded buffer.
        if (null != client && client.isOpen()) {
            try {
                client.send(bytes);
            } catch (Exception e) {
                throw e;
            }
        }else {
            ToastUtil.showToast("断开连接");
        }
    }
    /**
     * Walks cn.st.rt[].ws[].cw[] and joins every w word. For example, one rt entry with one ws
     * holding cw words "a" and "b" gives "ab". If any level is missing, the exception makes the
     * method return the raw input unchanged.
     */
    public String getContent(String data){

        StringBuffer resultString = new StringBuffer();
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            JSONObject cn = jsonObject.getJSONObject("cn");
            JSONObject st = cn.getJSONObject("st");
            String type = st.getString("type");
            JSONArray rtArray = st.getJSONArray("rt");
            for (int i = 0; i < rtArray.size(); i++) {
                JSONArray wsArray = rtArray.getJSONObject(i).getJSONArray("ws");
                for (int j = 0; j < wsArray.size(); j++) {
                    JSONArray cwArray = wsArray.getJSONObject(j).getJSONArray("cw");
                    for (int k = 0; k < cwArray.size(); k++) {
                        JSONObject jsonObject2 = cwArray.getJSONObject(k);
                        String w = jsonObject2.getString("w");
                        resultString.append(w);
                    }
                }
            }
            // Only type "0" results are added to mResults; other types are returned but not kept.
            // A missing type throws here, and the catch returns the raw input.
            if (type.equals("0")) {
                mResults.append(resultString);
                Log.e("rtinitSocketClient2222",""+mResults.toString());
            }
        } catch (Exception e) {
            return data;
        }
        return resultString.toString();
    }

}
