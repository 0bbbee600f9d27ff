/*
 * Keeps one chat WebSocket connection open, keeps it alive, and sends the app's JSON request
 * frames over it. onCreate builds the client through initSocketClient, which polls every second
 * until a token and user id are stored. It then posts connectRunnable, which makes sure a local
 * receiver is registered before connect() opens the socket on a ChatManager worker thread. onOpen
 * sends the sync and subscription requests and starts heartBeatRunnable; every 10 s it sends a
 * heartbeat, re-requests the online subscription if needed, and reconnects or rebuilds the client
 * when the socket is closed or null. Each incoming text frame goes to a worker handler, is logged,
 * and is handed to EventBus and MessageDbHelper; each outgoing request is a Gson-serialized map
 * passed through sendMsg.
 */
package com.valsalio.didi.main.im.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.DbInfoHelper;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.db.MessageDbHelper;
import com.valsalio.didi.db.TotalVersionDB;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.log.LogMessage;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.event.EventNewMessage;
import com.valsalio.didi.utils.AppLanguageUtils;
import com.valsalio.didi.utils.MyAppUtil;
import com.valsalio.didi.utils.NetUtil;
import com.valsalio.didi.utils.SpUtil;
import com.google.gson.Gson;
import com.nanchen.compresshelper.StringUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.litepal.LitePal;

/**
 * websocket服务
 */
public class JWebSocketClientService extends Service {
    /**
     * Id for the short-lived foreground notification in GrayInnerService; Android rejects
     * startForeground with id 0, so any replacement must stay nonzero.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    /**
     * Handed out by onBind; a bound component calls getService() on it to reach this service
     * directly, for example to send frames or set the status listener.
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();

    //灰色保活
    public static class GrayInnerService extends Service {

        /**
         * Enters the foreground with a notification, then drops it and stops itself within the
         * same call. On Android O and later the channel is created first so the builder's
         * notification is valid there; below O, or without a NotificationManager, a bare
         * Notification is used.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Notification notification = new Notification();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
                notification = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).build();
            }
            startForeground(GRAY_SERVICE_ID, notification);
            stopForeground(true);
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        /**
         * Returning null means this helper service cannot be bound; it only works through
         * startService.
         */
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Inner (non-static) class, so each binder is tied to the service instance that created it.
     */
    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    /**
     * The current connection. It is null before initSocketClient runs and after closeConnect;
     * heartBeatRunnable rebuilds it when it finds null.
     */
    private JWebSocketClient client;

    /**
     * 10 * 1000 = 10000 ms between heartbeat ticks, also used as the retry delay after a failed
     * reconnectBlocking.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000; //心跳间隔 10s

    /**
     * Shared by GrayInnerService and both notification builders; creating a channel whose id
     * already exists does not add a second channel.
     */
    private static final String CHANNEL_ID = "message_channel";
    private static final String CHANNEL_NAME = "message";

    /**
     * Created when the service is constructed, so its runnables run on that thread's looper; the
     * heartbeat, login and connect runnables are all posted here.
     */
    public Handler mHandler = new Handler();

    PowerManager.WakeLock wakeLock;//锁屏唤醒

    //获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The lock is created and acquired only while the field is null, so repeated calls take it
        // once; acquire() without a timeout holds it until released.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Action that doRegisterReceiver's LocalBroadcastManager filter listens for.
     */
    public static final String MESSAGE_ACTION = "com.valsalio.didi.message_action";//消息广播
    /**
     * Serializes connect attempts on the worker thread so two queued connect() runs cannot both
     * drive the same client through connectBlocking or reconnectBlocking.
     */
    private Object connectingObjLock = new Object();

    private boolean isRegistered = false;

    /**
     * Set in onDestroy; heartBeatRunnable checks it first so a tick already queued neither
     * reconnects nor reschedules itself.
     */
    private boolean isDestroyed = false;

    /**
     * Kept so onDestroy can unregister the same receiver instance from LocalBroadcastManager.
     */
    private BroadcastReceiver messageReceiver;

    /**
     * subscribeFriendAndGroup maps each of these event names to the version key it sends: user to
     * utn, group to gtn, g.user to gtmn, g.auth to gtmcn.
     */
    public static final String SUBSCRIBE_FRIEND = "c.c.d.user";
    public static final String SUBSCRIBE_GROUP = "c.c.d.group";
    public static final String SUBSCRIBE_GROUP_USER = "c.c.d.g.user";
    public static final String SUBSCRIBE_GROUP_USER_AUTH = "c.c.d.g.auth";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        // Building the client here means the first connect attempt is queued through
        // connectRunnable before onStartCommand's own connect() call.
        super.onCreate();
        initSocketClient();
    }

    /**
     * 开启心跳检测
     */
    public void startHeartBeat() {
        // Posts with no delay; from then on the runnable reschedules itself every HEART_BEAT_RATE.
        if (mHandler != null && heartBeatRunnable != null) {
            mHandler.post(heartBeatRunnable);
        }
    }

    /**
     * 移除心跳检测
     */
    public void removeHeartBeat() {
        // Cancels only the pending heartbeat, reports status -1 to the listener, and re-arms
        // isShowReconnection so connectRunnable reports status again on the next attempt.
        if (mHandler != null && heartBeatRunnable != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
            if (cocketStatusListener != null) {
                cocketStatusListener.getSocketStatus(-1);
            }
            isShowReconnection=true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes Android restart the service after it is killed and call this again
        // with a null intent, which reaches connect() again; the intent is not read here.
        LogMessage.log_socket("服务重启了-"+ChatManager.Instance().getSocketService()+"---"+NetUtil.isConnected());
        connect();
        // connect() posts its work to a worker thread, which uses mHandler only in its failure
        // branches, so this re-creation normally finishes first.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("JWebSocketClientService", "socket_____destory");
        // Must be set before closeConnect and the callback removal so any heartbeat tick already
        // running sees it and stops rescheduling.
        isDestroyed = true;
        closeConnect();
        // A null token removes every pending runnable on this handler, including heartbeat, login
        // and connect retries.
        mHandler.removeCallbacksAndMessages(null);
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
    }

    public static String getChannelName(Context ctx) {
        // Returns null for a null context and "" when the package lookup fails. If meta-data
        // exists but has no "channel" entry, Bundle.getString yields null.
        if (ctx == null) {
            return null;
        }
        String channelName = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("channel");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

    /**
     * 初始化websocket连接
     */
    private void initSocketClient() {
        // Without a token or user id, loginRunnable calls this method again after 1000 ms, so it
        // polls once per second until both are stored.
        LogMessage.log_socket("initSocketClient()");
        if (StringUtil.isEmpty(SpUtil.getAccessToken()) || StringUtil.isEmpty(SpUtil.getUserId())) {
            mHandler.postDelayed(loginRunnable, 1000);
        } else {
            Log.e("wangluo","网络连接1"+NetUtil.isConnected());
            //地址
            if (client != null && client.isOpen()) {
                Log.e("initSocketClient->", "websocket已经连接了 无需链接！！！");
                LogMessage.log_receiveMsg("websocket已经连接了 无需链接！！");
                return;
            }
            // A pending login retry is dropped once credentials exist, which ends the one-second
            // poll.
            mHandler.removeCallbacks(loginRunnable);

            // Stored values are appended as they are, so they must already be valid in a URI;
            // otherwise URI.create below throws IllegalArgumentException before any client is
            // built.
            final String socketUrl =
                    "wss://chat.example/api/chat_socket"
                            + "?UDID="
                            + SpUtil.getDeviceId() +
                            "&token="
                            + SpUtil.getAccessToken() +
                            "&userId="
                            + SpUtil.getUserId() +
                            "&platformType=APP" +
                            "&language="
                            + AppLanguageUtils.getHttpHeardLanguage() +
                            "&version="
                            + MyAppUtil.getVersionName(getApplicationContext()) +
                            "&clientType=android" +
                            "&clientPlatform="
                           ;

            URI uri = URI.create(socketUrl);
            // Only the logged copy has the token masked; the URI keeps the real token.
            Logger.d("socketUrl", socketUrl.replace(SpUtil.getAccessToken(), "***"));
            try {

                Logger.d("socketUrl111", "131313131244214244");

                // Loads the cached conversation list from LastMessageTable on first use (isLoad 0)
                // or whenever the list is empty. A failure is only logged, so building the client
                // continues.
                if (ChatManager.Instance().isLoad==0||ChatManager.Instance().conversations.size()==0) {
                    ChatManager.Instance().conversations =    LastMessageTable.getInstance(MainApp.getContext()).findAllLastMessage();
                    ChatManager.Instance().isLoad=1;

                }
                Logger.d("socketUrl111111", "131231231");
            }catch (Exception e){

                Logger.d("socketUrl111111", "13123123199999"+e.getMessage());
            }

            // Anonymous subclass whose callbacks hold the protocol logic; closeConnect drops the
            // reference but does not remove these callbacks.
            client = new JWebSocketClient(uri) {
                @Override
                public void onMessage(final String message) {
                    Log.e("JWebSocketClientService111", "收到的消息1：" + message);

                    // Java-WebSocket calls onMessage on its read thread; moving the work to work
                    // handler 3 keeps parsing and database writes off that thread, and posting to
                    // one handler keeps frames in arrival order.
                    ChatManager.Instance().getWorkHandler3().post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // This block only chooses what to log: the reqId when the frame is
                                // a JSON object that has one, otherwise the whole text. A parse
                                // failure is caught here, so the two calls below still run for
                                // empty or non-JSON frames.
                                if (!TextUtils.isEmpty(message)) {
                                    //收到不是空消息才往下走
                                    JSONObject jsonObject = JSON.parseObject(message);
                                    if(jsonObject!=null){
                                        String reqId = jsonObject.getString("reqId");
                                        if(!TextUtils.isEmpty(reqId)){
                                            LogMessage.log_receiveMsg(reqId);
                                        }else{
                                            LogMessage.log_receiveMsg(message);
                                        }
                                    }else {
                                        LogMessage.log_receiveMsg(message);
                                    }

                                } else {
                                    LogMessage.log_receiveMsg("收到了空消息");
                                }
                            }catch (Exception e){
                                LogMessage.log_receiveMsg("收到消息日志解析失败："+message);
                            }

                            // Sticky posting lets a subscriber that registers later still get the
                            // latest frame; EventBus keeps one sticky event per class, so each new
                            // frame replaces the previous one.
                            EventBus.getDefault().postSticky(new EventNewMessage(message));
                            MessageDbHelper.Companion.onReceiveACK200(message);

                        }
                    });

                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // The online-message subscription and the conversation data request are sent
                    // first, then code 506 tells EventBus subscribers the socket is open.
                    super.onOpen(handshakedata);
                    Log.e("JWebSocketClientService", "websocket连接成功");
                    LogMessage.log_socket("initSocketClient()->onOpen()->连接成功！");
                    ChatManager.Instance().subscribeOnlineMessage();
                    subscribeConversation(null);
                    EventBus.getDefault().post(new EventBusBean(506));


                    Logger.d("订阅基础数据", "开始");
                    // When no DbInfoHelper task is running, versions are reloaded and friends,
                    // groups, group users and group auth are each requested from page 1 with their
                    // stored version. A task already in progress is told the network is back
                    // instead.
                    if (!DbInfoHelper.Companion.isRunning()) {
                        Logger.d("订阅基础数据", "开始----");
                        DbInfoHelper.Companion.initVersion();
                        ChatManager.Instance().subscribeFriend(1, DbInfoHelper.Companion.getUtn());
                        ChatManager.Instance().subscribeGroup(1,DbInfoHelper.Companion.getGtn());
                        ChatManager.Instance().subscribeGroupUser(1,DbInfoHelper.Companion.getGtmn());
                        ChatManager.Instance().subscribeGroupAuth(1,DbInfoHelper.Companion.getGtmcn());
                    }else{
                        LogMessage.log_socket("任务正在进行！");
                        DbInfoHelper.Companion.onNetConnected();
                    }
                    // Runs on work handler 8 so reading collection numbers and deleting messages
                    // keep database work off the socket thread; subscribeCollection sends from
                    // there.
                    ChatManager.Instance().getWorkHandler8().post(()->{
                        MessageDBDao messageDBDao = new MessageDBDao();
                        List<Long> list = messageDBDao.getCollectsNum();
                        subscribeCollection(list);
                        LogMessage.log_socket("mHandler 删除数据开始");
                        messageDBDao.deleteMessages(1,SpUtil.getUserId(),JWebSocketClientService.this.getApplicationContext());
                        LogMessage.log_socket("mHandler 删除数据结束");
                    });

                    // These five requests are sent in this order on the socket callback thread,
                    // each through sendMsg, so a send failure is logged per request.
                    sendVoteACKMsg();
                    subscribeExpressionHistoryMessage();
                    sendMsgCardACKMsg();
                    sendBotACKMsg();
                    sendProACKMsg();

                    // Starts the first heartbeat 10 s after opening. If a tick is already pending,
                    // the runnable's own removeCallbacks(this) collapses both into one schedule at
                    // its next run.
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测

                    Log.d("消息通知新-", "消息连接成功");

                    // Status values passed to the listener: 1 connected, 0 connecting with
                    // network, -1 disconnected or no network.
                    if (cocketStatusListener != null) {
                        cocketStatusListener.getSocketStatus(1);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Application close codes 4001 to 4007 are mapped to EventBusBean codes (4001
                    // to 500, 4004 to 501, 4002 to 502, 4006 to 503, 4007 to 505; 4003 only logs).
                    // Each of them returns before the reconnect step at the end.
                    Log.d("AAAAA消息通知新-","socke onClose :" + code + "|" + reason + "|" + NetUtil.isConnected());
                    LogMessage.log_socket("initSocketClient()->连接onClose():[code:" +code + "][reason:" + reason + "]");
                    super.onClose(code, reason, remote);
                    if (code == 4001) {
                        Log.d("JWebSocketClientService", "4001:多端登录 旧设备强退的错误");
                        EventBus.getDefault().post(new EventBusBean(500));
                        return;
                    }
                    if (code == 4004) {
                        Log.d("JWebSocketClientService", "4004-用户信息失效,请重新登录 （退出登录，提示用户信息失效,请重新登录）");
                        EventBus.getDefault().post(new EventBusBean(501));
                        return;
                    }
                    if (code == 4002) {
                        EventBus.getDefault().post(new EventBusBean(502));
                        Log.d("JWebSocketClientService", "4002:访问服务器异常，请检查APP是否为最新版本");
                        return;
                    }
                    if (code == 4003) {
                        Log.d("JWebSocketClientService", "4003:服务启动异常");
                        return;
                    }
                    if (code == 4006) {
                        EventBus.getDefault().post(new EventBusBean(503));
                        // 4006 is the only code here that cancels the heartbeat; for the other
                        // early returns a heartbeat already scheduled keeps ticking and may
                        // reconnect later.
                        mHandler.removeCallbacks(heartBeatRunnable);
                        Log.d("JWebSocketClientService", "4006:检测更新");
                        return;
                    }
                    if (code == 4007) {
                        EventBus.getDefault().post(new EventBusBean(505));
                        Log.d("JWebSocketClientService", "4007:一键初始化");
                        return;
                    }
                    // -1 is the Java-WebSocket code for a connection that never opened; the
                    // retries for that case come from connect() itself.
                    if (code == -1) {
                        return;
                    }
                    // Any other code re-arms the status report, and when the network, a token and
                    // MainActivity.isStart_this all hold, an immediate heartbeat reconnects now
                    // instead of up to 10 s later. The remove before post keeps only one tick
                    // pending.
                    isShowReconnection=true;
                    if (NetUtil.isConnected() && !StringUtil.isEmpty(SpUtil.getAccessToken()) && MainActivity.isStart_this) {
                        mHandler.removeCallbacks(heartBeatRunnable);
                        mHandler.post(heartBeatRunnable);
                    }
                }

            };
            // Disabling the library's lost-connection check means a dead link is noticed only
            // through onClose or the heartbeat's isOpen check.
            client.setReuseAddr(true);
            //允许立即重用端口
            client.setConnectionLostTimeout(0);
            //永不超时

            Log.e("JWebSocketClientService", "websocket开始连接");
            // Connecting goes through connectRunnable rather than connect() directly so the
            // receiver registration is checked first.
            mHandler.post(connectRunnable);
        }
    }

    /**
     * May return null between closeConnect and the next initSocketClient.
     */
    public JWebSocketClient getClient() {
        return client;
    }

    /**
     * 连接websocket
     */
    public void connect() {
        // Runs on work handler 5 because connectBlocking and reconnectBlocking block the calling
        // thread. An open client only re-reports status 1. A fresh client gets connectBlocking, a
        // closing or closed one gets reconnectBlocking, and a null client is retried through
        // connectRunnable after 1 s.
        ChatManager.Instance().getWorkHandler5().post(() -> {
            try {
                Log.e("DiDi-JWebSocketClientService","websocket开始连接");
                LogMessage.log_socket("开始连接connect()");
                synchronized (connectingObjLock){
                    if(client!=null&&client.isOpen()){
                        if(cocketStatusListener!=null) {
                            cocketStatusListener.getSocketStatus(1);
                        }
                        LogMessage.log_socket("connect()->已经连接成功，不需要重连");
                        Log.e("DiDi-JWebSocketClientService","websocket已经连接成功，不需要重连");
                        return;
                    }
                    if(client!=null){
                        ReadyState readyState = client.getReadyState();
                        if (readyState.equals(ReadyState.NOT_YET_CONNECTED)){
                            try {
                                // Worked case: no handshake within 2000 ms returns false, so on
                                // the main thread closeConnect nulls the client and startHeartBeat
                                // ticks at once; that tick finds client null and calls
                                // initSocketClient, which builds a fresh client and posts
                                // connectRunnable.
                                if (client.connectBlocking(2000, TimeUnit.MILLISECONDS)) {
                                    LogMessage.log_socket("connect()->NOT_YET_CONNECTED 1");
                                }else {
                                    mHandler.post(() -> {
                                        closeConnect();
                                        startHeartBeat();
                                    });
                                    LogMessage.log_socket("connect()->NOT_YET_CONNECTED 2");
                                }
                                LogMessage.log_socket("connect()->NOT_YET_CONNECTED");
                            } catch (IllegalStateException e) {
                                LogMessage.log_socket("connect()->连接异常");
                            }
                        }else if (client.getReadyState().equals(ReadyState.CLOSING)||client.getReadyState().equals(ReadyState.CLOSED)){
                            try {
                                // Reuses the same client object. On failure the heartbeat runs 10
                                // s later, sees the socket closed and goes through reconnectWs
                                // back here, which makes a 10 s retry loop.
                                if (!client.reconnectBlocking()) {
                                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                                }
                                LogMessage.log_socket("connect()->CLOSING");
                            } catch(IllegalStateException e) {
                                e.printStackTrace();
                                LogMessage.log_socket("connect()->重连异常");
                            }
                        }
                    }else {
                        // No client yet; connectRunnable retries in 1000 ms, giving
                        // initSocketClient time to build one.
                        mHandler.postDelayed(connectRunnable,1000);
                        LogMessage.log_socket("connect()->准备连接，但没有初始化");
                    }
                }
            } catch (InterruptedException e) {
                // Thrown when the worker thread is interrupted during a blocking connect; the
                // attempt is only logged and no retry is queued here.
                LogMessage.log_socket("connect()->websocket连接异常:"+e.toString());
            }
        });
    }

    private void doRegisterReceiver() {
        // Registration goes through LocalBroadcastManager, so only broadcasts from inside this app
        // reach the receiver.
        IntentFilter filter = new IntentFilter(MESSAGE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, filter);
        // Setting status 1 is what lets the next connectRunnable run go on to connect() instead of
        // registering again.
        ChatManager.Instance().setReceivedRegistedStatus(1);
    }

    public void sendMsg(String msg,String event) {
        // Frames are sent only while the client is open; a closed or null client is logged and
        // reported as failed without throwing.
        if (this.client != null && this.client.isOpen()) {
            Log.e("JWebSocketClientService", "发送的消息：" + msg);
            try {
                client.send(msg);
                // Success is recorded only after send returns, so a throwing send never records
                // true.
                subscribeResult(event,true);
                LogMessage.log_sendMsg(msg,event);
            } catch (Exception e) {
                // During an app update, set through SpUtil.isAppIsUpdate, failures are neither
                // recorded nor logged.
                if(!(SpUtil.isAppIsUpdate)){
                    subscribeResult(event,false);
                    LogMessage.log_sendMsg("消息发送异常：Exception-["+e.toString()+"]:"+msg);
                }
                // The exception is rethrown after recording, so callers see the failure; sendHeart
                // catches it and reconnects.
                throw e;
            }

        } else{
            if(client!=null) {
                Log.e("JWebSocketClientService", "发送的消息失败：" + msg+"client.isOpen():"+client.isOpen());
            }else{
                Log.e("JWebSocketClientService", "发送的消息失败：" + msg);
            }
            if(!(SpUtil.isAppIsUpdate)) {
                subscribeResult(event,false);
                LogMessage.log_sendMsg("消息发送失败：" + msg);
            }
        }
    }

    private void subscribeResult(String event, boolean result){
        // Empty or "normal" events change nothing; only "chat.client.subscribe" updates the stored
        // subscription flag.
        if(TextUtils.isEmpty(event)) return;
        if(event.equals("normal")) return;
        switch (event){
            case "chat.client.subscribe":
                Log.d("订阅消息：","在线消息订阅--"+result);
                SpUtil.setIsSubscribe(result);
                break;
            default:break;
        }
    }

    void subscribeCheck(){
        // Each heartbeat tick re-requests the online subscription while the stored flag is false,
        // so a failed subscribe send is retried every 10 s until one succeeds.
        if(!SpUtil.isIsSubscribe()){
            ChatManager.Instance().subscribeOnlineMessage();
            Log.d("订阅消息：","在线消息订阅心跳重发");
        }
    }

    /**
     * 心跳检测
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the self-rescheduling loop once the service is destroyed; the return skips the
            // postDelayed at the end.
            if (isDestroyed) {
                return;
            }
            Log.e("JWebSocketClientService","心跳包检测websocket连接状态");
            // With no token nothing is checked or sent, but the tick still reschedules, so
            // checking resumes by itself once a token is stored.
            if (!StringUtil.isEmpty(SpUtil.getAccessToken())) {
                if (client != null) {
                    // reconnectWs cancels the next tick and posts connectRunnable; the heartbeat
                    // send below still runs and, on the closed client, is only recorded as failed.
                    if (client.isClosed() || !client.isOpen()) {
                        reconnectWs();
                    }
                    sendHeart();
                    subscribeCheck();
                } else {
                    // Reached after closeConnect nulled the client; initSocketClient polls for
                    // credentials first if the user id is gone.
                    LogMessage.log_socket("client已为空，重新初始化连接");
                    client = null;
                    initSocketClient();
                    Log.e("JWebSocketClientService", "client已为空，重新初始化连接");
                    Log.d("消息通知新-ZZ","消息连接中.....");
                }
            }
            //每隔一定的时间，对长连接进行一次心跳检测

            mHandler.removeCallbacks(this);
            // Removing before posting keeps exactly one pending heartbeat even if another path
            // also posted it.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Receives the status values 1, 0 and -1; null means status changes are not reported.
     */
    private ConnectionSocketStatus cocketStatusListener = null;

    public void setSocketStatus(ConnectionSocketStatus socketStatus) {
        this.cocketStatusListener = socketStatus;
    }

    public interface ConnectionSocketStatus {
        /**
         * Takes 1 for connected, 0 for connecting and -1 for disconnected or no network.
         */
        void getSocketStatus(int status);
    }

    /**
     * Gates connectRunnable's 0 or -1 status report; removeHeartBeat and onClose set it to true.
     */
    private boolean isShowReconnection = true;

    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by initSocketClient with a one-second delay whenever credentials are missing.
            initSocketClient();
        }
    };

    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports 0 when the network is up and -1 when it is down, but only with a listener
            // present and isShowReconnection set.
            if (cocketStatusListener != null && isShowReconnection && NetUtil.isConnected()) {
                cocketStatusListener.getSocketStatus(0);
            } else if (cocketStatusListener != null && isShowReconnection && !NetUtil.isConnected()) {
                cocketStatusListener.getSocketStatus(-1);
            }
            // While ChatManager reports no receiver (0), this run registers one and retries in 1
            // s; that retry sees status 1 from doRegisterReceiver and proceeds.
            if(ChatManager.Instance().getReceivedRegistedStatus()==0){
                Log.d("JWebSocketClientService","没有注册消息处理Receiver,稍后重连");
                doRegisterReceiver();
                mHandler.postDelayed(this,1000);
            }else{
                // Clears every pending runnable, including the heartbeat and login retry, so the
                // heartbeat pauses until onOpen or a failure branch in connect() schedules it
                // again.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.removeCallbacks(connectRunnable);
                connect();
            }
        }
    };
    private void reconnectWs() {
        // Cancels the pending heartbeat tick so the reconnect attempt is not raced by a second
        // check.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.post(connectRunnable);
    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        Log.e("JWebSocketClientService", "socket断开连接");
        try {
            if (null != client) {
                // In Java-WebSocket close() only starts the closing handshake; onClose runs later
                // on the old client, after the field below is already null.
                client.close();
            }
            client = null;
            mHandler.removeCallbacksAndMessages(JWebSocketClientService.this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block nulls the field even if close() throws, so the next heartbeat
            // always sees null and builds a fresh client.
            client = null;
        }

    }


    private void checkLockAndShowNotification(String message) {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // When locked with the screen off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the
        // screen on and is released at once. Both branches post the same notification.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            //锁屏
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {//没有点亮屏幕
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();  //点亮屏幕
                wl.release();  //任务结束后释放
            }
            sendNotification("title", message);
        } else {
            sendNotification("title", message);
        }
    }

    private Notification createNotification() {
        // Targets MainActivity; request code 0 with FLAG_UPDATE_CURRENT makes this PendingIntent
        // share one slot with sendNotification's.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);

        //编写PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Notification notification;
        // The channel must exist before NotificationChannel-aware systems (Android O and later)
        // will show a notification built with CHANNEL_ID.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notification = builder.setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("消息服务保持后台接收消息")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();
        return notification;
    }

    /**
     * Builds a notification with the given title and text that opens MainActivity when tapped.
     */
    private void sendNotification(String title, String message) {

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);

        //编写PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notification = builder.setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();

        if (mNotificationManager != null) {
            // Fixed id 1 means each new notification replaces the previous one instead of
            // stacking.
            mNotificationManager.notify(1, notification);
        }
    }

    /**
     * 数据版本发送
     */
    public void sendDBVersion() {
        // Without a user id the connection is closed instead of sending. Otherwise versions come
        // from this user's TotalVersionDB row; with no row, or a failed query, every version is
        // sent as 0. mdn is always 0.
        Map map = new HashMap();
        final String userId = SpUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            Map map1 = new HashMap();

            TotalVersionDB totalVersionDB = null;
            try {
                totalVersionDB = LitePal.where("userId=?", userId).findFirst(TotalVersionDB.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a row with utn=5 and all other versions 0 gives et {utn:5, gtn:0, gtmn:0,
            // pkn:0, mdn:0, gtmcn:0}.
            if (totalVersionDB != null) {
                map1.put("utn", totalVersionDB.getUtn());
                map1.put("gtn", totalVersionDB.getGtn());
                map1.put("gtmn", totalVersionDB.getGtmn());
                map1.put("pkn", totalVersionDB.getPkn());
                map1.put("mdn", 0);
                map1.put("gtmcn", totalVersionDB.getGtmcn());
            } else {
                map1.put("utn", 0);
                map1.put("gtn", 0);
                map1.put("gtmn", 0);
                map1.put("pkn", 0);
                map1.put("mdn", 0);
                map1.put("gtmcn", 0);
            }


            map.put("ud", userId);//userId
            map.put("m", "APP");
            map.put("et", map1);

            String event = "c.c.r.data";
            map.put("event", event);
            map.put("em", SpUtil.getUUIDId());
            // The map is raw, so Gson serializes values by their runtime types; the nested map
            // becomes the "et" JSON object.
            String json = new Gson().toJson(map);

            sendMsg(json, event);
        }

    }

    /**
     * 发送心跳包
     */
    private void sendHeart() {
        // Any exception, including the one sendMsg rethrows on a failed send, triggers
        // reconnectWs, so a broken socket is retried from the heartbeat.
        try {
            Map map = new HashMap();
            final String userId = SpUtil.getUserId();
            if (TextUtils.isEmpty(userId)) {
                // An empty user id closes the socket; the next tick then finds the client null and
                // initSocketClient polls for credentials.
                closeConnect();
            } else {
                map.put("fromId", userId);
                // Gson serializes a plain Object as an empty JSON object, so data is sent as {}.
                map.put("data", new Object());
                String event = "chat.client.heartbeat";
                map.put("event", event);

                String json = new Gson().toJson(map);
                sendMsg(json, event);
            }
        } catch (Exception e) {
            reconnectWs();
        }
    }

    /**
     * 订阅
     */
    public void subscribe() {
        // Uses the event name "chat.client.subscribe", so sendMsg stores whether this send
        // succeeded in the flag subscribeCheck reads.
        Map map = new HashMap();
        final String userId = SpUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("fromId", userId);
            map.put("event", "chat.client.subscribe");
            map.put("platformType", "APP");
            map.put("UDID", SpUtil.getDeviceId());
            String event = "chat.client.subscribe";
            String send = new Gson().toJson(map);
            sendMsg(send, event);
        }
    }

    /**
     * 群聊历史消息
     */
    public void subscribeGroupHistoryMessage(List<Map<String, Object>> list) {
        // The payload is built from the stored user id and device id only; an empty user id closes
        // the connection instead.
        Map map = new HashMap();
        final String userId = SpUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("ud", userId);
            map.put("event", "g.c.gimsg");
            map.put("m", "APP");
            map.put("em", SpUtil.getDeviceId());
            String event = "g.c.gimsg";
            String json = new Gson().toJson(map);
            sendMsg(json, event);
        }
    }

    /**
     * 自定义表情历史消息
     */
    public void subscribeExpressionHistoryMessage() {
        // No login check here; if the socket is not open, sendMsg just records the failure.
        Map map = new HashMap();

        map.put("event", "c.c.u.meme");
        String event = "c.c.u.meme";
        String json = new Gson().toJson(map);
        sendMsg(json, event);
    }

    /**
     * 单聊历史消息
     */
    public void subscribeSingleHistoryMessage() {
        // Checks and sends the access token under "Authorization"; msgOrder and targetId carry the
        // fixed text "APP".
        Map map = new HashMap();
        final String userId = SpUtil.getAccessToken();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("Authorization", userId);
            map.put("event", "c.c.single");
            map.put("m", "APP");
            map.put("msgOrder", "APP");
            map.put("targetId", "APP");
            String event = "c.c.single";
            String json = new Gson().toJson(map);
            sendMsg(json, event);
        }
    }

    /**
     * 单聊历史消息
     */
    public void subscribeSingleHistoryMsg(Long msgOrder, String targetId) {
        // Gson leaves out null map values by default, so a null msgOrder drops the "od" key from
        // the frame.
        Map map = new HashMap();
        final String userId = SpUtil.getAccessToken();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("Authorization", userId);
            map.put("event", "c.c.single");
            map.put("m", "APP");
            map.put("od", msgOrder);
            map.put("targetId", targetId);
            String event = "c.c.single";
            String json = new Gson().toJson(map);
            sendMsg(json, event);
        }
    }


    /**
     * 群聊离线消息
     */
    public void subscribeGroupHistoryMsg(Long msgOrder, String targetId) {
        // Same shape as the single-chat request plus an "em" value from SpUtil.getUUIDId(); the
        // frame is sent only when an access token is stored.
        Map map = new HashMap();
        final String userId = SpUtil.getAccessToken();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("Authorization", userId);
            map.put("event", "g.c.gimsg");
            map.put("m", "APP");
            map.put("od", msgOrder);
            map.put("targetId", targetId);
            map.put("em", SpUtil.getUUIDId());

            String event = "g.c.gimsg";
            String json = new Gson().toJson(map);
            sendMsg(json, event);
        }
    }

    /**
     * 群聊离线消息接收确认
     */
    public void subscribeGroupACkMsg(Long msgOrder, String targetId, String uniqueCode, String[] msgIds) {
        // Each call gets a fresh random reqId, so repeated acks for the same messages are distinct
        // requests; msgIds is sent as a JSON array.
        Map map = new HashMap();
        final String userId = SpUtil.getAccessToken();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("event", "c.c.r.u.gack");
            map.put("mo", msgOrder);
            map.put("td", targetId);
            map.put("uc", uniqueCode);
            map.put("reqId", UUID.randomUUID().toString());
            map.put("msgIds", msgIds);
            String event = "c.c.r.u.gack";
            String json = new Gson().toJson(map);
            sendMsg(json, event);
        }

    }


    /**
     * 接受消息后发送ACK消息
     */
    public void sendSingleACKMsg(String[] msgIds, String targetId, Long msgOrder, String uniqueCode) {
        // Sent without a credential check; like the group ack it carries a fresh random reqId per
        // call.
        Map map = new HashMap();
        map.put("event", "c.c.ack");
        map.put("m", "APP");
        map.put("msgIds", msgIds);
        map.put("uc", uniqueCode);
        map.put("mo", msgOrder);
        map.put("td", targetId);
        map.put("reqId", UUID.randomUUID().toString());
        map.put("em", SpUtil.getUUIDId());
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.c.ack");
    }


    /**
     * 接受到大群被移除消息发送ACK消息
     */
    public void sendRemoveGroupACKMsg(String[] reqIds) {
        // Returns the given reqIds as a JSON array under the group-removal ack event.
        Map map = new HashMap();
        map.put("event", "c.c.g.remove.ack");
        map.put("reqIds", reqIds);
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.c.g.remove.ack");
    }


    /**
     * 接受到被移除消息发送ACK消息
     */
    public void sendRemoveACKMsg(String[] reqIds) {
        // Same shape as the group-removal ack but with the single-chat removal event.
        Map map = new HashMap();
        map.put("event", "c.c.s.remove.ack");
        map.put("reqIds", reqIds);
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.c.s.remove.ack");
    }

    //投票表情的批量ack
    public void sendVoteACKMsg() {
        // Frame holds only the event name; onOpen sends it after every successful connection.
        Map map = new HashMap();
        map.put("event", "c.v.u.message");
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.v.u.message");
    }
    //拉取名片
    public void sendMsgCardACKMsg() {
        // Requests the first page of 200 cards; current and size are sent as JSON numbers.
        Map map = new HashMap();
        map.put("event", "c.c.u.c.n.info");
        map.put("size", 200);//每页数量
        map.put("current", 1);//当前页
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.c.u.c.n.info");
    }

    //机器人批量ack
    public void sendBotACKMsg() {
        // Sends the stored bot version btn, or 0 when there is no row or the query fails, nested
        // under "et", for example {"event":"c.c.u.bot","et":{"btn":0}}.
        Map map = new HashMap();
        TotalVersionDB totalVersionDB = null;
        try {
            totalVersionDB = LitePal.where("userId=?", SpUtil.getUserId()).findFirst(TotalVersionDB.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalVersionDB != null) {
            map.put("btn", totalVersionDB.getBtn());

        } else {
            map.put("btn", 0);
        }
        Map map1 = new HashMap();
        map1.put("event", "c.c.u.bot");
        map1.put("et", map);
        String msg = new Gson().toJson(map1);
        sendMsg(msg, "c.c.u.bot");
    }

    //群授权通知批量ack
    public void sendProACKMsg() {
        // Same pattern as sendBotACKMsg with the stored ga value, falling back to 0.
        Map map = new HashMap();
        TotalVersionDB totalVersionDB = null;
        try {
            totalVersionDB = LitePal.where("userId=?", SpUtil.getUserId()).findFirst(TotalVersionDB.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalVersionDB != null) {
            map.put("ga", totalVersionDB.getGa());

        } else {
            map.put("ga", 0);
        }
        Map map1 = new HashMap();
        map1.put("event", "c.c.u.g.a.ack");
        map1.put("et", map);
        String msg = new Gson().toJson(map1);
        sendMsg(msg, "c.c.u.g.a.ack");
    }

    //名片ack消息
    public void sendMsgCardACKMsgBack(String finalLastRecordTime) {
        // cv carries the caller's time string unchanged, so it is sent as a JSON string.
        Map map = new HashMap();
        map.put("event", "c.c.u.c.ack");
        map.put("m", "APP");
        map.put("ud", SpUtil.getUserId());
        map.put("cv", finalLastRecordTime);
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.c.u.c.ack");
    }

    //投票，私密提问表情ack
    public void sendVoteACK1019Msg() {
        // Sends the stored user id with the vote ack event; no login check is made here.
        Map map = new HashMap();
        map.put("event", "c.v.u.ack");
        map.put("ud", SpUtil.getUserId());
        map.put("m", "app");
        String msg = new Gson().toJson(map);
        sendMsg(msg, "c.v.u.ack");
    }


    /**
     * 定阅-DI动态消息
     * fromId  dynamic_{{din}}
     */
    public void subscribeDiDynamic(String din) {
        // fromId is "dynamic_" followed by din, for example "42" gives "dynamic_42"; a null din
        // becomes "dynamic_null" through string concatenation.
        Map map = new HashMap();
        if (TextUtils.isEmpty(SpUtil.getAccessToken())) {
            closeConnect();
        } else {
            map.put("event", "dynamic.client.subscribe");
            map.put("fromId", "dynamic_" + din);
            map.put("platformType", "APP");
            String event = "dynamic.client.subscribe";
            sendMsg(new Gson().toJson(map), event);
        }
    }


    /**
     * 定阅-会话定阅消息
     */
    public void subscribeConversation(List<ConversationInfo> conversationInfos) {
        // The frame carries only the event name, so the null list that onOpen passes is accepted;
        // it shares its event name with sendDBVersion but has no version data.
        Map map = new HashMap();
        if (TextUtils.isEmpty(SpUtil.getAccessToken())) {
            closeConnect();
        } else {
            Map subsciceMap = new HashMap();

            map.put("event", "c.c.r.data");
            sendMsg(new Gson().toJson(map), "c.c.r.data");

        }
    }

    /**
     * 新的群快照
     */
    public void subscribeSnapshot(Long createTime) {
        // createTime is sent as a JSON number; a null value is dropped by Gson's default null
        // handling.
        Map map = new HashMap();
        if (TextUtils.isEmpty(SpUtil.getAccessToken())) {
            closeConnect();
        } else {

            Map subsciceMap = new HashMap();
            map.put("createTime", createTime);
            map.put("event", "c.c.d.g.m.snapshot");
            sendMsg(new Gson().toJson(map), "c.c.d.g.m.snapshot");
        }
    }

    public void subscribeCollection(List<Long> list) {
        // The list must not be null because size() is called on it; an empty list sends "nums":
        // [], and [3, 7] sends "nums": [3, 7].
        Map map = new HashMap();
        String userId = SpUtil.getAccessToken();
        Log.d("ssadas", "dasdad");
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            map.put("event", "c.u.collection");
            if (list.size() > 0) {
                map.put("nums", list.toArray(new Long[list.size()]));
            } else {
                map.put("nums", new Long[0]);
            }
            sendMsg(new Gson().toJson(map), "c.u.collection");

        }
    }


    /**
     * 定阅-获取单聊群聊消息
     */
    public void subscribeMessages(String uniqueCode, Long msgOrder, int targetType) {
        // Sends uniqueCode, msgOrder and targetType as given, provided an access token is stored.
        Map map = new HashMap();
        if (TextUtils.isEmpty(SpUtil.getAccessToken())) {
            closeConnect();
        } else {

            Map subsciceMap = new HashMap();
            map.put("uniqueCode", uniqueCode);
            map.put("msgOrder", msgOrder);
            map.put("targetType", targetType);
            map.put("event", "c.s.o.message");
            sendMsg(new Gson().toJson(map), "c.s.o.message");
        }
    }


    /**
     * 取消订阅DI动态消息
     * fromId  dynamic_{{din}}
     */
    public void unSubscribeDiDynamic(String din) {
        // Mirrors subscribeDiDynamic with the unsubscribe event, so the same din builds the same
        // fromId.
        Map map = new HashMap();
        if (TextUtils.isEmpty(SpUtil.getAccessToken())) {
            closeConnect();
        } else {
            map.put("event", "dynamic.client.unsubscribe");
            map.put("fromId", "dynamic_" + din);
            map.put("platformType", "APP");
            String event = "dynamic.client.unsubscribe";
            sendMsg(new Gson().toJson(map), event);
        }
    }


    //后台删除移动端数据
    public void sendDeletMsg(int tt, String td,int type,List<UiMessage> list){
        // Each message's messageId is turned into a string, for example ids 11 and 12 become
        // ["11","12"]; every list item must have a non-null message.
        Map<String,Object> map=new HashMap<>();
        if(TextUtils.isEmpty(SpUtil.getUserId())){
            closeConnect();
        }else {
            List<String> stringList=new ArrayList<>();
            map.put("event","c.a.d.msg");
            map.put("type",type);
            map.put("tt",tt);
            for (UiMessage uiMessage : list) {
                stringList.add(uiMessage.message.messageId+"");
            }
            String[] strings = stringList.toArray(new String[stringList.size()]);
            map.put("msgIds", strings);
            String json = new Gson().toJson(map);
            Log.d("removeData",json);
            sendMsg(json, "c.a.d.msg");
        }
    }

    //删除会话
    public void sendDeletConversation(String uc){
        // The single code is wrapped in a list so "uc" is sent as a one-element JSON array.
        Map<String,Object> map=new HashMap<>();
        if(TextUtils.isEmpty(SpUtil.getUserId())){
            closeConnect();
        }else {
            List<String> stringList=new ArrayList<>();
            map.put("event","c.s.r.conversation");
            stringList.add(uc);
            map.put("uc", stringList);
            String json = new Gson().toJson(map);
            sendMsg(json, "c.s.r.conversation");
        }
    }

    //清除全部在线消息
    public void sendDeletAllMsg(List<UiMessage> list){
        // Sends type 2 with one entry per message holding its unique code, msgOrder and
        // serverTime; each message needs a non-null response.
        Map<String,Object> map=new HashMap<>();
        if(TextUtils.isEmpty(SpUtil.getUserId())){
            closeConnect();
        }else {
            List<Map> list1 =new ArrayList<>();
            map.put("event","c.a.d.msg");
            map.put("type",2);
            for (UiMessage uiMessage : list) {
                Map<String,Object> map1 =new HashMap<>();
                map1.put("uc",uiMessage.message.response.getUniqueCode());
                map1.put("mo",uiMessage.message.msgOrder);
                map1.put("rt",uiMessage.message.serverTime);
                list1.add(map1);
            }
            map.put("allRemoveData", list1);
            String json = new Gson().toJson(map);
            Log.d("removeData",json);
            sendMsg(json, "c.a.d.msg");
        }
    }

    /**
     * event must not be null because equals is called on it. An event outside the four constants
     * leaves "et" as {}. Example: SUBSCRIBE_GROUP, "1", "30" sends et {gtn:"30"} and current "1"
     * as JSON strings.
     */
    public void subscribeFriendAndGroup(String event,String current,String version){
        Map map = new HashMap();
        final String userId = SpUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            closeConnect();
        } else {
            Map map1 = new HashMap();
            if(event.equals(SUBSCRIBE_FRIEND)){
                map1.put("utn", version);
            }else if(event.equals(SUBSCRIBE_GROUP)){
                map1.put("gtn", version);
            }else if(event.equals(SUBSCRIBE_GROUP_USER)){
                map1.put("gtmn", version);
            }else if(event.equals(SUBSCRIBE_GROUP_USER_AUTH)){
                map1.put("gtmcn", version);
            }
            map.put("ud", userId);//userId
            map.put("m", "APP");
            map.put("et", map1);
            map.put("event", event);
            map.put("current", current);
            String json = new Gson().toJson(map);
            Logger.d("subscribeFriendAndGroup","json-->"+json);
            sendMsg(json, event);
        }
    }

}
