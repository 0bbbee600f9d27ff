/*
 * Keeps one process-wide chat coordinator that sits between the screens, a bound websocket service
 * and the local message tables. `init` builds the single instance and starts the background
 * handler threads. It also watches process foreground and background changes and binds
 * `JWebSocketClientService`. Once the binding arrives, the static `socketService` carries every
 * send, subscribe and acknowledge call, and most of those throw when the service is not yet bound.
 * Conversation and history changes are written through `LastMessageTable` and `ChatHistoryTable`,
 * usually on a work handler, and then announced to the registered listener lists, mostly by
 * posting to the main handler. Friend, group and public-key lookups read the LitePal database
 * first, then fall back to in-memory LRU caches, and for groups to a Retrofit request.
 */
package com.valsalio.didi.main.im.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.BotDetailDB;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.log.LogMessage;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo;
import com.valsalio.didi.main.clouddisk.bean.SpacePermissionBean;
import com.valsalio.didi.main.im.annotation.ContentTag;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.service.JWebSocketClient;
import com.valsalio.didi.main.im.service.JWebSocketClientService;
import com.valsalio.didi.main.organizational.OrganInfo;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.model.GroupDataBean;
import com.valsalio.didi.model.GroupMembersBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.UnreadCount;
import com.valsalio.didi.utils.ActivityUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.helper.GlobalSearchHelper;
import com.google.gson.Gson;
import com.luck.picture.lib.rxbus2.RxBus;
import com.wl.vod.IUGCPublish;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

/**
 * Silences lint about ignored return values, because the Retrofit `subscribeWith` calls below
 * discard the observer they return and are never disposed here.
 */
@SuppressLint("CheckResult")
public class ChatManager {
    /**
     * Uses the fully qualified class name and is used as the log tag when binding the service
     * fails.
     */
    private static final String TAG = ChatManager.class.getName();
    private String SERVER_HOST;
    private int SERVER_PORT;
    /**
     * Assigned once by `init` and never cleared, so every later `init` call returns early.
     */
    private static ChatManager INST;
    /** Set once a share has built and handed its messages to the view model (BuilderMessageHelper). */
    public static boolean isBuilderMessage;
    /**
     * Holds the application context rather than the caller's, so the service binding made in
     * `checkRemoteService` and undone in `unbind` is not tied to any one activity.
     */
    private static Context gContext;
    public int scWith = 0;
    /**
     * Receives the class name of each content type that passes `registerMessageContent`; the same
     * class registered twice appears twice.
     */
    private List<String> msgList = new ArrayList<>();
    public List<ConversationInfo> conversations = new ArrayList<>();
    public List<MediaEntry> entries = new ArrayList<>();
    public int isLoad = 0;
    private int friendRequestUnreadCount;//好友请求未读消息
    private List<String> friendRequestUnreadIdList = new ArrayList<>();//好友请求未读消息id列表,防止重复
    /**
     * Starts as true and is flipped by the process lifecycle observer set up in `init`: false on
     * ON_START, true on ON_STOP.
     */
    private boolean isBackground = true;//是否后台运行
    public int backAdd = 0;
    /**
     * Both main handlers are built with the no-arg constructor, so they run on the looper of
     * whichever thread called `init`; that thread must have a Looper, and for these to be UI
     * handlers `init` must run on the main thread.
     */
    private Handler mainHandler;
    private Handler mainHandler1;
    /**
     * Each work handler except `workHandler4` owns a separate HandlerThread. Tasks posted to the
     * same handler run one at a time in posting order, but tasks on different handlers may
     * interleave.
     */
    private Handler workHandler;// 耗时工作线程
    private Handler workHandler1;
    private Handler workHandler2;
    private Handler workHandler3;
    private Handler workHandler4;
    private Handler workHandler5;
    private Handler workHandler6;
    private Handler workHandler7;
    private Handler workHandler8;
    //消息监听类
    private CopyOnWriteArrayList<OnReceiveMessageListener> onReceiveMessageListeners = new CopyOnWriteArrayList<>();
    private List<OnConversationInfoUpdateListener> conversationInfoUpdateListeners = new ArrayList<>();
    private List<OnSendMessageListener> sendMessageListeners = new ArrayList<>();
    private List<OnRemoveConversationListener> removeConversationListeners = new CopyOnWriteArrayList<>();
    private List<RemoveMessageListener> removeMessageListeners = new ArrayList<>();
    private List<OnClearMessageListener> clearMessageListeners = new CopyOnWriteArrayList<>();
    private List<OnReceiveRefreshPubListener> onReceiveRefreshPubListeners = new ArrayList<>();
    private List<IMServiceStatusListener> imServiceStatusListeners = new ArrayList<>();
    private List<OnRetryDecryptListener> onRetryDecryptListeners = new ArrayList<>();
    private CopyOnWriteArrayList<OnMessageUpdateListener> messageUpdateListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnRecallMessageListener> recallMessageListeners = new CopyOnWriteArrayList<>();
    private List<OnConnectionStatusChangeListener> onConnectionStatusChangeListeners = new ArrayList<>();
    /**
     * Written only inside the runnable that `onConnectionStatusChange` posts to the main handler,
     * so it is read consistently from the main thread.
     */
    private int connectionStatus;
    private int receivedRegistedStatus = 0;
    /**
     * Static so the one-second poll outlives any single screen; `initMessageTimer` creates it
     * under the class lock and `destoryMessageTimer` disposes it and resets it to null.
     */
    private static Disposable mLoadConversationTimer;
    /**
     * The getter returns this same list object rather than a copy, and `GroupMemberClear` empties
     * it in place.
     */
    private List<GroupMembersBean> getGroupMembers = new ArrayList<>();
    public List<ContactFriendsDB> contactFriends = new ArrayList<>();
    public HashMap<String, IUGCPublish> ossClients = new HashMap<>();
    public List<SpaceFileInfo> spaceLoadings = new ArrayList<>();
    public List<OrganInfo> targetIdList = new ArrayList<>();
    public List<SpacePermissionBean> checks = new ArrayList<>();
    /**
     * These sets drop duplicates through `OrganInfo`'s equals and hashCode, so the rule for "same
     * organisation or person" is whatever that class defines.
     */
    public HashSet<OrganInfo> checkOrganInfos = new HashSet<>();
    public HashSet<OrganInfo> targetOrganInfos = new HashSet<>();
    public HashSet<OrganInfo> targetPeoples = new HashSet<>();
    public HashSet<OrganInfo> xzPeoples = new HashSet<>();

    public List<String> imageUrls = new ArrayList<>();
    public List<BotDetailDB> bots = new ArrayList<>();
    public boolean needDaka = true;
    public boolean isDrop = false;
    public String spaceName = "";
    public int shareType = 0;

    public boolean groupIsShow = false;

    public String playAudioing = "";
    public Handler getWorkHandler7() {
        return workHandler7;
    }

    /**
     * Replacing the handler does not stop the HandlerThread that `init` started for the previous
     * one.
     */
    public void setWorkHandler7(Handler workHandler7) {
        this.workHandler7 = workHandler7;
    }

    public Handler getWorkHandler8() {
        return workHandler8;
    }

    public void setWorkHandler8(Handler workHandler8) {
        this.workHandler8 = workHandler8;
    }

    /**
     * Null, empty or non-numeric ids make `Long.parseLong` throw, and the catch turns that into
     * false; for example "7" gives true and "abc" gives false.
     */
    public boolean isSystemUser(String id) {
        try {
            return isSystemUser(Long.parseLong(id));
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * The implicit conversation for `setMediaMessagePlayed`, `deleteMessage` and
     * `deleteMessageByReqid`, which take only a message id; set it before calling them, since it
     * is 0 until then.
     */
    private long currentTargetId;
    public long getCurrentTargetId() {
        return currentTargetId;
    }

    public void setCurrentTargetId(long currentTargetId) {
        this.currentTargetId = currentTargetId;
    }


    private boolean startLog;

    private String token;
    /**
     * Loaded from SpUtil in `init`, replaced by `connect` and set to null by `disconnect`;
     * `insertMessage` calls `userId.equals`, so it must be non-null there.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Covers the super admin (1) and the two large assistant ids only, so for example 1 is
     * official while 2 is a system user but not official.
     */
    public boolean isOfficialAccount(long targetId) {
        return targetId == getSuperAdmin() || targetId == BUSINESS_ASSISTANT || targetId == PAY_ASSISTANT;
    }

    public static final long SUPER_ADMIN = 1;
    public static final long EMAIL_ASSISTANT = 2;
    public static final long NEWClASS_ASSISTANT = 3;
    public static final long XINGZI_ASSISTANT = 4;
    public static final long YEWUTIXING_ASSISTANT = 5;
    public static final long KAOQING_ASSISTANT = 6;
    public static final long GONGGAO_ASSISTANT = 7;
    public static final long OA_NOTICE = 8;
    public static final long RENSHI_NOTICE = 10;
    public static final long HUIYI_NOTICE = 11;
    public static final long RICHENG_NOTICE = 12;
    public static final long CRMHELPER_NOTICE = 13;
    public static final long WENJIAN_Helper = 14;
    public static final long OA_Business = 16;
    public static final long BUSINESS_ASSISTANT = 1032384035881537536L;
    public static final long PAY_ASSISTANT = 1109675932474322944L;
    /**
     * Matches exactly twelve ids; 1, 9, 14, 15 and the two large assistant ids all return false
     * here.
     */
    public boolean isSystemUser(long targetId) {
        return targetId == EMAIL_ASSISTANT
                || targetId == NEWClASS_ASSISTANT
                || targetId == YEWUTIXING_ASSISTANT
                || targetId == XINGZI_ASSISTANT
                || targetId == KAOQING_ASSISTANT
                || targetId == GONGGAO_ASSISTANT
                || targetId == OA_NOTICE
                || targetId == OA_Business
                || targetId == RENSHI_NOTICE
                || targetId == RICHENG_NOTICE
                || targetId == HUIYI_NOTICE
                || targetId == CRMHELPER_NOTICE;
    }
    public long getSuperAdmin() {
        return SUPER_ADMIN;
    }

    public long getBusinessAssistant() {
        return BUSINESS_ASSISTANT;
    }

    public long getPayAssistant() {
        return PAY_ASSISTANT;
    }

    public long getEMAILAssistant() {
        return EMAIL_ASSISTANT;
    }

    public long getNewClassAssistant() {
        return NEWClASS_ASSISTANT;
    }

    public long getXingziAssistant() {
        return XINGZI_ASSISTANT;
    }

    public long getYewutixingAssistant() {
        return YEWUTIXING_ASSISTANT;
    }

    public long getKaoqingAssistant() {
        return KAOQING_ASSISTANT;
    }

    public long getGongaoAssistant() {
        return GONGGAO_ASSISTANT;
    }

    /**
     * Lazily builds the instance through `init` with the application object. `init`'s own null
     * check makes the call a no-op once `INST` exists, but the check here is not synchronized.
     */
    public static ChatManager Instance() {
        if (INST == null) {
            init(MainApp.getInstance());
        }
        return INST;
    }

    /**
     * Returns the live list, so callers see later clears and may change the shared contents
     * directly.
     */
    public List<GroupMembersBean> getGetGroupMembers() {
        return getGroupMembers;
    }

    public void setGetGroupMembers(List<GroupMembersBean> getGroupMembers) {
        this.getGroupMembers = getGroupMembers;
    }
    /**
     * Empties the shared list in place, so any reference obtained earlier from
     * `getGetGroupMembers` becomes empty too.
     */
    public void GroupMemberClear(){
        getGroupMembers.clear();
    }

    public List<ContactFriendsDB> getContactFriends() {
        return contactFriends;
    }

    public void setContactFriends(List<ContactFriendsDB> contactFriends) {
        this.contactFriends = contactFriends;
    }
    public void contactFriendsClear(){
        contactFriends.clear();
    }

    public Disposable getLoadConversationTimer() {
        return mLoadConversationTimer;
    }

    /**
     * Chat manager init.
     *
     * @param context the context
     */
    public static void init(Application context) {
        // Makes repeated initialisation a no-op, which lets `Instance()` call `init` whenever it
        // finds no instance.
        if (INST != null) {
            return;
        }
        gContext = context.getApplicationContext();

        INST = new ChatManager();

        INST.mainHandler = new Handler();
        INST.mainHandler1 = new Handler();

        // Eight HandlerThreads are started, but they are paired with handlers out of name order:
        // for example `workHandler1` uses `workThread3`, `workHandler3` uses `workThread6`, and
        // `workHandler8` uses `workThread7`.
        HandlerThread workThread = new HandlerThread("workHandler");
        workThread.start();

        HandlerThread workThread1 = new HandlerThread("workHandler1");
        workThread1.start();

        HandlerThread workThread2 = new HandlerThread("workHandler2");
        workThread2.start();

        HandlerThread workThread3 = new HandlerThread("workHandler3");
        workThread3.start();

        HandlerThread workThread4 = new HandlerThread("workHandler4");
        workThread4.start();

        HandlerThread workThread5 = new HandlerThread("workHandler5");
        workThread5.start();

        HandlerThread workThread7 = new HandlerThread("workHandler7");
        workThread7.start();

        HandlerThread workThread6 = new HandlerThread("workHandler6");
        workThread6.start();


        INST.workHandler = new Handler(workThread.getLooper());
        INST.workHandler1 = new Handler(workThread3.getLooper());
        INST.workHandler2 = new Handler(workThread1.getLooper());
        INST.workHandler3 = new Handler(workThread6.getLooper());
        // Unlike the other work handlers this one gets no HandlerThread, so its tasks run on
        // `init`'s calling thread and not in the background.
        INST.workHandler4 = new Handler();
        INST.workHandler5 = new Handler(workThread2.getLooper());
        INST.workHandler6 = new Handler(workThread4.getLooper());
        INST.workHandler7 = new Handler(workThread5.getLooper());
        INST.workHandler8 = new Handler(workThread7.getLooper());

        // ProcessLifecycleOwner reports ON_START when the first activity of the process starts and
        // ON_STOP after the last one stops. Each return to the foreground therefore re-checks the
        // service binding.
        LifecycleObserver lifecycleEventObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                INST.setBackground(false);
                INST.checkRemoteService();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                INST.setBackground(true);
            }
        };
        // The observer is never removed, which fits the singleton living for the whole process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleEventObserver);
        // Seeds the user id from preferences so `insertMessage` can tell sent from received
        // messages before `connect` is ever called.
        INST.userId = SpUtil.getUserId();
        // Starts the bind at once; the socket service only becomes usable later, when
        // `onServiceConnected` runs.
        INST.checkRemoteService();
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    //消息定时器
    public static void initMessageTimer() {
        // The class lock plus the null check ensure at most one interval is running. A second call
        // while the timer lives does nothing.
        synchronized (ChatManager.class) {
            if (mLoadConversationTimer == null) {
                Logger.d("消息定时器", "开始计时器");
                // Each tick runs on an io thread and reloads only when the view model's flag is
                // set. A burst of ten messages within one second therefore causes a single reload
                // on the next tick rather than ten.
                mLoadConversationTimer = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .subscribe(aLong -> {
                            // When MainActivity is not alive, or has no view model yet, the tick
                            // does nothing and the flag waits for a later tick.
                            Activity activity = ActivityUtil.getInstance().getActivity(MainActivity.class);
                            if (activity instanceof MainActivity) {
                                ConversationListViewModel conversaListViewModel = ((MainActivity) activity).getConversaListViewModel();
                                if (conversaListViewModel != null) {
                                    Logger.d("消息定时器", "消息定时器-->" + conversaListViewModel.isHasNewMsg());
                                    if (conversaListViewModel.isHasNewMsg()) {
                                        conversaListViewModel.reloadConversationList();
                                        // The flag is cleared only after the reload call returns,
                                        // so it stays set if `reloadConversationList` throws.
                                        conversaListViewModel.setHasNewMsg(false);
                                    }
                                }
                            }
                        });
            }
        }

    }
    /**
     * Resetting the field to null after disposal is what lets `initMessageTimer` start a fresh
     * interval later.
     */
    public void destoryMessageTimer() {
        if (mLoadConversationTimer != null && !mLoadConversationTimer.isDisposed()) {
            mLoadConversationTimer.dispose();
            Logger.d("消息定时器", "消息定时器--->销毁");
            mLoadConversationTimer = null;
        }
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public int getReceivedRegistedStatus() {
        return receivedRegistedStatus;
    }

    public void setReceivedRegistedStatus(int receivedRegistedStatus) {
        this.receivedRegistedStatus = receivedRegistedStatus;
    }

    /**
     * Posting keeps both the stored status and the listener calls on the main thread, in the order
     * the socket reported them, whatever thread the service callback used.
     */
    private void onConnectionStatusChange(final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectionStatus = status;
                for (OnConnectionStatusChangeListener listener : onConnectionStatusChangeListeners) {
                    listener.onConnectionStatusChange(status);
                }
            }
        });
    }

    /**
     * Null until `onServiceConnected` has run.
     */
    public JWebSocketClientService getSocketService() {
        return socketService;
    }

    /**
     * The message is looked up in `ChatHistoryTable` on the caller's thread; if it is not found,
     * no recall listener is called at all.
     */
    public void onRecallMessage(long convTargetId, final long messageUid) {
        final Message message = getMessageByUid(convTargetId, messageUid);
        if (message == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnRecallMessageListener listener : recallMessageListeners) {
                    listener.onRecallMessage(message);
                }
            }
        });

    }

    /**
     * The list is handed to every listener as-is, so listeners share the same object and should
     * not modify it.
     */
    public void onReceiveMessage(final List<Message> infoList, final boolean updateUnread) {
        mainHandler.post(() -> {
            for (OnReceiveMessageListener listener : onReceiveMessageListeners) {
                listener.onReceiveMessage(infoList, updateUnread);
            }
        });
    }

    /**
     * Uses the three-argument callback with a null list, no unread update and the final flag set
     * to true, which lets listeners tell a finished history batch from live messages.
     */
    public void onHistoryBatchMessage() {
        mainHandler.post(() -> {
            for (OnReceiveMessageListener listener : onReceiveMessageListeners) {
                listener.onReceiveMessage(null, false, true);
            }
        });
    }

    public void OnReceiveRefreshPub() {
        mainHandler.post(() -> {
            for (OnReceiveRefreshPubListener listener : onReceiveRefreshPubListeners) {
                listener.onReceiveRefreshPub();
            }
        });
    }

    public void OnRetryDecrypt(UiMessage message) {
        mainHandler.post(() -> {
            for (OnRetryDecryptListener listener : onRetryDecryptListeners) {
                listener.onRetryDecrypt(message);
            }
        });
    }

    /**
     * Created lazily with room for 1024 entries; access is not synchronized.
     */
    private LruCache<String, FriendsLsitBean.RowsBean> friendListCache;

    public LruCache<String, FriendsLsitBean.RowsBean> getFriendListCache() {
        if (friendListCache == null) {
            friendListCache = new LruCache<>(1024);
        }
        return friendListCache;
    }

    /**
     * 获取好友 带缓存
     *
     * @param userId
     * @return
     */
    public FriendsLsitBean.RowsBean getFriendCache(String userId) {
        // A database hit always builds a fresh bean, caches it and returns it. On a miss the
        // cached copy is returned if present; otherwise null is returned after `getFriendsInfo`
        // only records the id.
        ContactFriendsDB db = LitePal.where("friendid = ?", userId).findFirst(ContactFriendsDB.class);
        LruCache<String, FriendsLsitBean.RowsBean> fcache = getFriendListCache();
        if (db != null) {
            FriendsLsitBean.RowsBean bean = new FriendsLsitBean.RowsBean();
            bean.setId(db.getFriendId());
            bean.setUserId(db.getUserId());
            bean.setFriendId(db.getFriendId());
            bean.setFriendNickName(db.getFriendNickName());
            bean.setFriendHeadImg(db.getFriendHeadImg());
            bean.setUserHeadImg(db.getFriendHeadImg());
            bean.setUserType(db.getUserType());
            bean.setFriendType(db.getFriendType());
            bean.setSelect(db.isSelect());
            bean.setInGroup(db.isInGroup());
            bean.setInviteCode(db.getInviteCode());
            bean.setFriendNotes(db.getFriendNotes());
            bean.setCompanyName(db.getCompanyName());
            bean.setDepartmentName(db.getDepartmentName());
            bean.setUserUserName(db.getUserUserName());
            bean.setOperatingPost(db.getOperatingPost());
            bean.setVipType(db.getVipType());
            bean.setVipExpireTime(db.getVipExpireTime());
            bean.setInviteCodeType(db.getInviteCodeType());
            bean.setUserRank(db.getUserRank());
            bean.setInviteCode(db.getInviteCode());
            bean.setT(db.getT());
            bean.setPersonalSign(db.getPersonalSign());
            bean.setIsColleague(db.getIsColleague());
            fcache.put(userId,bean);
            return bean;
        } else {
            // Reached only when the friends table has no row for this id, so the cache serves
            // users seen before but not stored as contacts.
            FriendsLsitBean.RowsBean value = fcache.get(userId);
            if (value == null) {
                getFriendsInfo(userId);
            }
            return value;
        }
    }
    /**
     * Same field mapping as `getFriendCache`, but it reads only the database: nothing is cached
     * and a missing row gives null.
     */
    public FriendsLsitBean.RowsBean getFriendInfo(String userId) {
        ContactFriendsDB db = LitePal.where("friendid = ?", userId).findFirst(ContactFriendsDB.class);
        if (db != null) {
            FriendsLsitBean.RowsBean bean = new FriendsLsitBean.RowsBean();
            bean.setId(db.getFriendId());
            bean.setUserId(db.getUserId());
            bean.setFriendId(db.getFriendId());
            bean.setFriendNickName(db.getFriendNickName());
            bean.setFriendHeadImg(db.getFriendHeadImg());
            bean.setUserHeadImg(db.getFriendHeadImg());
            bean.setUserType(db.getUserType());
            bean.setFriendType(db.getFriendType());
            bean.setSelect(db.isSelect());
            bean.setInGroup(db.isInGroup());
            bean.setInviteCode(db.getInviteCode());
            bean.setFriendNotes(db.getFriendNotes());
            bean.setCompanyName(db.getCompanyName());
            bean.setDepartmentName(db.getDepartmentName());
            bean.setUserUserName(db.getUserUserName());
            bean.setOperatingPost(db.getOperatingPost());
            bean.setVipType(db.getVipType());
            bean.setVipExpireTime(db.getVipExpireTime());
            bean.setInviteCodeType(db.getInviteCodeType());
            bean.setUserRank(db.getUserRank());
            bean.setInviteCode(db.getInviteCode());
            bean.setT(db.getT());
            bean.setPersonalSign(db.getPersonalSign());
            bean.setIsColleague(db.getIsColleague());
            return bean;
        }
        return null;
    }
    /**
     * Converts to the string key so both overloads share one cache; for example 42 and "42" hit
     * the same entry.
     */
    public FriendsLsitBean.RowsBean getFriendCache(long userId) {
        return getFriendCache(String.valueOf(userId));
    }

    private String currentFriendId;
    /**
     * Only remembers the last requested id; asking for the same id twice in a row returns at once.
     */
    public void getFriendsInfo(String userId) {
        if (userId.equals(currentFriendId)) {
            currentFriendId = userId;
            return;
        }
        currentFriendId = userId;
    }

    /**
     * 获取群资料 带缓存 未下载群资料的会下载
     *
     * @param groupId
     * @return
     */
    public GroupChatListBean.ChatListBean getGroupInfo(String groupId, boolean ifGetFromServer) {
        // A database row wins. Failing that, the cache is used. Failing that, when
        // `ifGetFromServer` is true a request starts; when it is false, null is returned.
        LruCache<String, GroupChatListBean.ChatListBean> gcache = getGroupListCache();
        // Used only on the database branch; the server branch builds its own bean so the object
        // handed back can be filled in later.
        GroupChatListBean.ChatListBean bean = new GroupChatListBean.ChatListBean();
        GroupChatDB db = LitePal.where("ids =?", groupId).findFirst(GroupChatDB.class);
        if (db != null) {
            bean.setId(db.getIds());
            bean.setGroupName(db.getGroupName());
            bean.setGroupAvatar(db.getGroupAvatar());
            bean.setGroupStatus(db.getGroupStatus());
            bean.setGroupCode(db.getGroupCode());
            bean.setGroupType(db.getGroupType());
            bean.setGroupTab(db.getGroupTab());
            // The bean's tag is taken from the row's group owner type.
            bean.setTag(db.getGroupOwnerType());
            bean.setPeople(db.getPeople());
            bean.setEnabled(db.getEnabled());
            // Keeps the cache in step with the database so later lookups still work after the row
            // is gone.
            gcache.put(groupId,bean);
            return bean;
        } else {
            if (ifGetFromServer) {
                GroupChatListBean.ChatListBean value = gcache.get(groupId);
                if (value != null) {
                    return value;
                }
                // Blocks an immediate repeat request for the same group. For example, two quick
                // calls for "g1" give an empty bean first and then null, and only once the
                // response is cached does a third call return filled data.
                if (groupId.equals(currentGroupId)) {
                    currentGroupId = groupId;
                    return null;
                }
                currentGroupId = groupId;
                // Returned right away with empty fields. The same object is filled on the main
                // thread when the response arrives, so callers that kept it see the data appear
                // later.
                GroupChatListBean.ChatListBean bean1 = new GroupChatListBean.ChatListBean();
                RetrofitClient.get().getRetrofit().create(ApiService.class).queryGroupByGroupId(groupId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseObserver<GroupDataBean>() {
                            @Override
                            public void onSuccess(GroupDataBean bean3) {
                                if (bean3!=null){
                                    bean1.setId(bean3.getId());
                                    bean1.setGroupName(bean3.getGroupName());
                                    bean1.setGroupAvatar(bean3.getGroupAvatar());
                                    bean1.setGroupOwnerUserId(bean3.getUserId());
                                    bean1.setGroupCode(bean3.getGroupCode());
                                    bean1.setGroupType(bean3.getGroupType());
                                    bean1.setPeople(bean3.getPeople());
                                    bean1.setMaxPeople(bean3.getMaxPeople());
                                    // Cached under the id the server returned rather than the
                                    // requested `groupId`.
                                    gcache.put(bean3.getId(),bean1);
                                    // Although `onSuccess` already runs on the main thread, the
                                    // post queues the refresh after the current callback; the null
                                    // list with no unread update only asks listeners to redraw.
                                    mainHandler.post(() -> {
                                        for (OnReceiveMessageListener listener : onReceiveMessageListeners) {
                                            listener.onReceiveMessage(null, false);
                                        }
                                    });
                                }
                            }

                            // Errors are dropped and `currentGroupId` keeps this id, so another
                            // call for the same group returns null until a different group has
                            // been requested.
                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                return bean1;
            }
        }
        return null;
    }

    /**
     * Fetches the group and writes it to the database only. The next `getGroupInfo` call then
     * takes the database branch and refreshes the cache from the row.
     */
    public void saveGroupInfo(String groupId) {
        RetrofitClient.get().getRetrofit().create(ApiService.class).queryGroupByGroupId(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<GroupDataBean>() {
                    @Override
                    public void onSuccess(GroupDataBean data) {
                        if (data!=null) {
                            GroupChatDB db = new GroupChatDB();
                            db.setIds(data.getId());
                            db.setGroupName(data.getGroupName());
                            db.setGroupAvatar(data.getGroupAvatar());
                            db.setUserId(data.getUserId());
                            db.setGroupCode(data.getGroupCode());
                            db.setGroupType(data.getGroupType());
                            db.setPeople(data.getPeople());
                            db.setMaxPeople(data.getMaxPeople());
                            // Updates the row whose `ids` matches, or inserts one if none exists,
                            // so repeated calls do not create duplicate rows.
                            db.saveOrUpdate("ids=?", db.getIds());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 获取群资料 带缓存 未下载群资料的会下载
     *
     * @param groupId
     * @return
     */
    public GroupChatListBean.ChatListBean  getGroupInfo(String groupId) {
        return getGroupInfo(groupId, true);
    }

    private LruCache<String, GroupChatListBean.ChatListBean> groupListCache;
    private String currentGroupId;

    /**
     * Created lazily with room for 2048 groups, twice the friend cache.
     */
    private LruCache<String, GroupChatListBean.ChatListBean> getGroupListCache() {
        if (groupListCache == null) {
            groupListCache = new LruCache<>(2048);
        }
        return groupListCache;
    }
    /**
     * Fills the group cache from the join, manage and owner lists in that order. A group in more
     * than one list ends up holding the bean from the last list that has it.
     */
    public void queryGroupList(){
        RetrofitClient.get().getRetrofit().create(ApiService.class).getGroupList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<GroupChatListBean>() {
                    @Override
                    public void onSuccess(GroupChatListBean warpper) {
                        if (warpper != null) {
                            {
                                List<GroupChatListBean.ChatListBean> beans = warpper.getJoinList();
                                for (GroupChatListBean.ChatListBean bean : beans) {
                                    if (bean != null) {
                                        getGroupListCache().put(bean.getId(), bean);
                                    }
                                }
                            }
                            {
                                List<GroupChatListBean.ChatListBean> beans = warpper.getManageList();
                                for (GroupChatListBean.ChatListBean bean : beans) {
                                    if (bean != null) {
                                        getGroupListCache().put(bean.getId(), bean);
                                    }
                                }
                            }
                            {
                                List<GroupChatListBean.ChatListBean> beans = warpper.getOwnerList();
                                for (GroupChatListBean.ChatListBean bean : beans) {
                                    if (bean != null) {
                                        getGroupListCache().put(bean.getId(), bean);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private GroupDataBean currentGroupInfo;

    public GroupDataBean getCurrentGroupInfo() {
        return currentGroupInfo;
    }

    public void setCurrentGroupInfo(GroupDataBean currentGroupInfo) {
        this.currentGroupInfo = currentGroupInfo;
    }

    private String deviceToken;

    /**
     * Maps a user id to that friend's public key as read through `MessageDBDao`.
     */
    private LruCache<String, String> friendPubKeyCache;

    public LruCache<String, String> getFriendPubKeyCache() {
        if (friendPubKeyCache == null) {
            friendPubKeyCache = new LruCache<>(1024);
        }
        return friendPubKeyCache;
    }

    /**
     * 获取好友公钥 带缓存
     *
     * @param userId
     * @return
     */
    public String getFriendPubKeyCache(String userId) {
        // Once a key is cached it is never read from the database again for that user. A changed
        // key therefore needs the entry removed from `getFriendPubKeyCache()` before it shows up
        // here.
        LruCache<String, String> fcache = getFriendPubKeyCache();
        String friendPubKey = fcache.get(userId);
        if (friendPubKey == null) {
            MessageDBDao messageDBDao = new MessageDBDao();
            friendPubKey = messageDBDao.getFriendPubKey(userId);
            fcache.put(userId, friendPubKey);
        }

        return friendPubKey;
    }

    public void addOnRetryDecryptListener(OnRetryDecryptListener listener) {
        // Null listeners are ignored, and adding the same listener twice registers it twice, so it
        // is called twice per event.
        if (listener == null) {
            return;
        }
        onRetryDecryptListeners.add(listener);
    }


    public void removeOnRetryDecryptListener(OnRetryDecryptListener listener) {
        if (listener == null) {
            return;
        }
        onRetryDecryptListeners.remove(listener);
    }

    public void addOnReceiveRefreshPubListener(OnReceiveRefreshPubListener listener) {
        if (listener == null) {
            return;
        }
        onReceiveRefreshPubListeners.add(listener);
    }

    public void removeOnReceiveRefreshPubListener(OnReceiveRefreshPubListener listener) {
        if (listener == null) {
            return;
        }
        onReceiveRefreshPubListeners.remove(listener);
    }

    /**
     * Listeners added here are called on the main handler each time `onReceiveMessage`,
     * `onHistoryBatchMessage` or a fetched group refresh fires.
     */
    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener == null) {
            return;
        }
        onReceiveMessageListeners.add(listener);
    }
    /**
     * Drops every message update listener, including those other screens registered.
     */
    public void clealUpdateListener(){
        messageUpdateListeners.clear();
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener == null) {
            return;
        }
        onReceiveMessageListeners.remove(listener);
    }

    public void addSendMessageListener(OnSendMessageListener listener) {
        if (listener == null) {
            return;
        }
        sendMessageListeners.add(listener);
    }

    /**
     * No null check is needed, since removing null from the list simply matches nothing.
     */
    public void removeSendMessageListener(OnSendMessageListener listener) {
        sendMessageListeners.remove(listener);
    }

    public void addConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Unlike the other add methods this one skips a listener that is already present, so each
        // connection listener gets each status once.
        if (!onConnectionStatusChangeListeners.contains(listener)) {
            onConnectionStatusChangeListeners.add(listener);
        }
    }

    public void removeConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        onConnectionStatusChangeListeners.remove(listener);
    }

    public void addConversationInfoUpdateListener(OnConversationInfoUpdateListener listener) {
        if (listener == null) {
            return;
        }
        conversationInfoUpdateListeners.add(listener);
    }

    public void removeConversationInfoUpdateListener(OnConversationInfoUpdateListener listener) {
        if (listener == null) {
            return;
        }
        conversationInfoUpdateListeners.remove(listener);
    }

    /**
     * The try block covers only the post; an exception thrown inside the runnable escapes on the
     * work thread. Listeners here are called on `workHandler`'s thread, not the main thread, with
     * null and false.
     */
    public void clearRedPacketStatus(Conversation conversation) {
        try {
            Instance().getWorkHandler().post(() -> {
                LastMessageTable.getInstance(MainApp.getContext()).updateRedPacketStatus(conversation.targetId, 0);
                for (OnConversationInfoUpdateListener listener : conversationInfoUpdateListeners) {
                    listener.onConversationSilentUpdate(null,false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearUnreadStatus(Conversation conversation, boolean clearMessage, int oldUnReadCount) {
        // The mention flags are cleared synchronously on the caller's thread, and only the unread
        // count write is deferred, through `setUnreadStatus`.
        LastMessageTable.getInstance(MainApp.getContext()).updateAtStatus(conversation.targetId, 0);
        LastMessageTable.getInstance(MainApp.getContext()).updateAtAllStatus(conversation.targetId, 0);
        LastMessageTable.getInstance(MainApp.getContext()).updateAitList(conversation.targetId, new ArrayList<>());
        setUnreadStatus(conversation, 0, clearMessage, oldUnReadCount);
    }

    /**
     * Listeners receive an empty ConversationInfo with a new UnreadCount and 1 as the old count;
     * nothing is written to the table here.
     */
    public void setAllUnreadStatus() {
        try {
            Instance().getWorkHandler().post(() -> {
                ConversationInfo info = new ConversationInfo();
                info.unreadCount = new UnreadCount();
                for (OnConversationInfoUpdateListener listener : conversationInfoUpdateListeners) {
                    listener.onConversationUnreadStatusClear(info, info.unreadCount, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores 1 through `updateUnreadCount`, where `clearUnreadStatus` stores 0, and reports 1 as
     * the old count without clearing messages.
     */
    public void setReadStatus(Conversation conversation) {
        setUnreadStatus(conversation, 1, false, 1);
    }

    private void setUnreadStatus(Conversation conversation, int value, boolean clearMessage, int oldUnReadCount) {
        try {
            // Runs on `workHandler1`. Listeners are called on that thread and receive a blank
            // ConversationInfo rather than the row just written, plus the caller's old count.
            Instance().getWorkHandler1().post(() -> {
                ConversationInfo info = new ConversationInfo();
                LastMessageTable.getInstance(MainApp.getContext()).updateUnreadCount(conversation.targetId, value);
                info.unreadCount = new UnreadCount();
                for (OnConversationInfoUpdateListener listener : conversationInfoUpdateListeners) {
                    listener.onConversationUnreadStatusClear(info, info.unreadCount, oldUnReadCount);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A background write with no listener notification, so open screens must refresh the tag
     * themselves.
     */
    public void setTagStatus(Conversation conversation, int tag) {
        try {
            Instance().getWorkHandler().post(() -> {
                LastMessageTable.getInstance(MainApp.getContext()).updateConversationTagStatus(conversation.targetId, tag);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDisturbType(Conversation conversation, int disturbType) {
        try {
            Instance().getWorkHandler().post(() -> {
                LastMessageTable.getInstance(MainApp.getContext()).updateConversationDisturbType(conversation.targetId, disturbType);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call returns a new empty list, so callers may modify it freely.
     */
    public List<String> getMyChannels() {
        List<String> myChannels = new ArrayList<>();
        return myChannels;
    }

    public List<String> getListenedChannels() {
        List<String> myChannels = new ArrayList<>();
        return myChannels;
    }

    public void addRecallMessageListener(OnRecallMessageListener listener) {
        if (listener == null) {
            return;
        }
        recallMessageListeners.add(listener);
    }

    public void removeRecallMessageListener(OnRecallMessageListener listener) {
        recallMessageListeners.remove(listener);
    }

    public void addRemoveMessageListener(RemoveMessageListener listener) {
        if (listener == null) {
            return;
        }
        removeMessageListeners.add(listener);
    }

    public void removeRemoveMessageListener(RemoveMessageListener listener) {
        removeMessageListeners.remove(listener);
    }

    public void addOnMessageUpdateListener(OnMessageUpdateListener listener) {
        if (listener == null) {
            return;
        }
        messageUpdateListeners.add(listener);
    }

    public void removeOnMessageUpdateListener(OnMessageUpdateListener listener) {
        messageUpdateListeners.remove(listener);
    }

    public void addClearMessageListener(OnClearMessageListener listener) {
        if (listener == null) {
            return;
        }
        clearMessageListeners.add(listener);
    }

    public void removeClearMessageListener(OnClearMessageListener listener) {
        clearMessageListeners.remove(listener);
    }

    public void addRemoveConversationListener(OnRemoveConversationListener listener) {
        if (listener == null) {
            return;
        }
        removeConversationListeners.add(listener);
    }

    public void removeRemoveConversationListener(OnRemoveConversationListener listener) {
        removeConversationListeners.remove(listener);
    }

    public void addIMServiceStatusListener(IMServiceStatusListener listener) {
        if (listener == null) {
            return;
        }
        imServiceStatusListeners.add(listener);
    }

    public void removeIMServiceStatusListener(IMServiceStatusListener listener) {
        imServiceStatusListeners.remove(listener);
    }

    private void validateMessageContent(Class<? extends MessageContent> contentCls) {
        try {
            // `getConstructor` finds only public no-argument constructors, so a non-public one
            // already fails here with `NoSuchMethodException`.
            Constructor constructor = contentCls.getConstructor();

            int modifiers = constructor.getModifiers();
            // 1 is `Modifier.PUBLIC`; the constructor must carry exactly that modifier and no
            // other.
            if (modifiers != 1) {  //public
                throw new IllegalArgumentException("the default constructor of your custom messageContent class should be public");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("custom messageContent class must have a default constructor");
        }

        // The third requirement after the constructor checks: a class without `@ContentTag` is
        // rejected even if its constructor is valid.
        ContentTag tag = contentCls.getAnnotation(ContentTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("custom messageContent class must have a ContentTag annotation");
        }
    }

    public void registerMessageContent(Class<? extends MessageContent> msgContentCls) {
        // Validation comes first, so a class that fails throws `IllegalArgumentException` before
        // it is added to the list.
        validateMessageContent(msgContentCls);
        msgList.add(msgContentCls.getName());
    }

    public Message insertMessage(Conversation
                                         conversation, String from, MessageContent
                                         content, MessageStatus messageStatus, boolean notifyPeer, long coreServerTime) {
        // Builds the message in memory only; nothing is stored or sent by this method.
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        message.sender = from;
        message.status = messageStatus;
        message.serverTime = coreServerTime;
        // The sender is compared with the current user id to set direction; for example, with
        // userId "100" a sender of "100" gives Send and "200" gives Receive.
        if (userId.equals(from)) {
            message.direction = MessageDirection.Send;
        } else {
            message.direction = MessageDirection.Receive;
        }
        return message;
    }

    public void updateMessage(MessageResponse message3) {
        try {
            // Listeners run on the main handler and all receive the same response object.
            mainHandler.post(() -> {
                for (OnMessageUpdateListener listener : messageUpdateListeners) {
                    listener.onMessageUpdate(message3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean connect(String userId, String token) {
        // Either argument null or empty throws before any state changes.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("userId and token must be empty!");
        }
        // Only the credentials are stored, and false is returned; the socket itself is driven
        // through the bound service.
        this.userId = userId;
        this.token = token;
        return false;
    }

    public void disconnect() {
        // Closing errors are printed and swallowed, so the credentials below are always cleared.
        // The service stays bound until `unbind` is called.
        try {
            if (socketService != null) {
                socketService.closeConnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userId = null;
        token = null;
    }

    /**
     * Unlike most notifications here, send listeners are called synchronously on the caller's
     * thread.
     */
    public void onSendMessageSuccess(Message message) {
        for (OnSendMessageListener listener : sendMessageListeners) {
            listener.onSendSuccess(message);
        }
    }

    public void onSendMessageFail(Message message) {
        for (OnSendMessageListener listener : sendMessageListeners) {
            // Every failure is reported with code -1, whatever the cause.
            listener.onSendFail(message, -1);
        }
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public Handler getWorkHandler1() {
        return workHandler1;
    }

    public Handler getWorkHandler2() {
        return workHandler2;
    }

    public Handler getWorkHandler3() {
        return workHandler3;
    }

    public Handler getWorkHandler4() {
        return workHandler4;
    }

    public Handler getWorkHandler5() {
        return workHandler5;
    }

    public Handler getWorkHandler6() {
        return workHandler6;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getMainHandler1() {
        return mainHandler1;
    }

    public ConversationInfo getConversation(Conversation conversation) {
        return null;
    }

    public ConversationInfo getConversationByTargetId(long targetId) {
        try {
            // Returns the first row the lookup yields, or null when there are none or the query
            // throws.
            List<ConversationInfo> ls = LastMessageTable.getInstance(MainApp.getContext()).findAllLastNew(false,targetId, false);
            if (ls != null && ls.size() > 0) {
                return ls.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ConversationInfo> getConversationList(List<Conversation.ConversationType> conversationType, List<Integer> lines, boolean showGroup) {
        try {
            // On failure an empty list is returned instead of null, so callers can iterate the
            // result without a null check.
            return LastMessageTable.getInstance(MainApp.getContext()).findAllLast(showGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public Message getMessageByUid(long targetId, long messageUid) {
        try {
            // Exceptions from the lookup are printed and turned into null, the same result as a
            // message that is not found.
            return ChatHistoryTable.getInstance(MainApp.getContext()).findMessage(targetId, messageUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setMediaMessagePlayed(long messageId) {
        try {
            // Marks the message as played within `currentTargetId`'s conversation.
            ChatHistoryTable.getInstance(MainApp.getContext())
                    .updateMessageStatus(currentTargetId, messageId, MessageStatus.Played);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean updateMessage(long messageId, MessageContent content) {
        return false;
    }

    public void updateRedMessageStatus(String targetId, long messageId) {
        try {
            // `targetId` is parsed inside the runnable, so a non-numeric id throws on the work
            // thread, outside this try block.
            Instance().getWorkHandler().post(() -> {
                ChatHistoryTable.getInstance(MainApp.getContext())
                        .updateRedMessageStatus(Long.parseLong(targetId), messageId, MessageStatus.Sent.value());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //删除当前会话
    public boolean clearMessages(String userId) {
        try {
            // A non-numeric id fails at this first parse and returns false before anything
            // changes. Otherwise the mention flags are cleared at once and the last-message row is
            // removed later on `workHandler`. The history is deleted synchronously, and that
            // deletion's result is returned.
            LastMessageTable.getInstance(MainApp.getContext()).updateAtStatus(Long.parseLong(userId), 0);
            LastMessageTable.getInstance(MainApp.getContext()).updateAtAllStatus(Long.parseLong(userId), 0);
            LastMessageTable.getInstance(MainApp.getContext()).updateAitList(Long.parseLong(userId), new ArrayList<>());
            // The conversation is always built as a Single chat, whatever kind it really is.
            Conversation conversation = new Conversation(Conversation.ConversationType.Single, "", Long.parseLong(userId), "");
            // Passing false deletes the last-message row and notifies remove listeners without
            // sending any delete request through the socket.
            removeConversation(conversation, false);
            LogMessage.log_receiveMsg("删除消息");
            return ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessages(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //删除当前会话
    public boolean clearMessagesNew(String userId) {
        try {
            LastMessageTable.getInstance(MainApp.getContext()).updateAtStatus(Long.parseLong(userId), 0);
            LastMessageTable.getInstance(MainApp.getContext()).updateAtAllStatus(Long.parseLong(userId), 0);
            LastMessageTable.getInstance(MainApp.getContext()).updateAitList(Long.parseLong(userId), new ArrayList<>());
            // Unlike `clearMessages`, this variant keeps the last-message row and calls remove
            // listeners synchronously on the caller's thread before deleting the history.
            for (OnRemoveConversationListener listener : removeConversationListeners) {
                listener.onConversationRemove(new Conversation(Conversation.ConversationType.Single, userId));
            }
            return ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessages(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    //清空所有
    public boolean clearAllMessages(String userId) {
        try {
            return ChatHistoryTable.getInstance(MainApp.getContext()).deleteAllMessages(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //删除会话
    public void removeConversation(Conversation conversation, boolean clearMessage) {
        try {
            // All work runs on `workHandler`. The last-message row is deleted first, so it
            // disappears even if a later step fails.
            Instance().getWorkHandler().post(() -> {
                LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(conversation.targetId);
                if (clearMessage) {
                    LastMessageTable.getInstance(MainApp.getContext()).updateAtStatus(conversation.targetId, 0);
                    LastMessageTable.getInstance(MainApp.getContext()).updateAtAllStatus(conversation.targetId, 0);
                    LastMessageTable.getInstance(MainApp.getContext()).updateAitList(conversation.targetId, new ArrayList<>());
                    List<UiMessage> messages = ChatHistoryTable.getInstance(MainApp.getContext())
                            .findLastHistory(conversation.targetId + "");
                    // Throws when the socket service is not bound. That aborts the runnable before
                    // the remove listeners below are called.
                    sendDeletMsgAll(messages);
                }
                for (OnRemoveConversationListener listener : removeConversationListeners) {
                    listener.onConversationRemove(conversation);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除会话
    public void removeConversationNew(ConversationInfo info, boolean clearMessage) {
        // The conversation type is read on the caller's thread; only the value 2 takes the group
        // path below.
        int type = info.conversation.type.getValue();
        Log.d("varlada", type + "");
        try {
            // Runs on `workHandler1`. The socket calls inside throw when the service is unbound,
            // and that ends the runnable before the local history is deleted or any listener is
            // called.
            Instance().getWorkHandler1().post(() -> {
                if (clearMessage) {
                    LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage1(info.conversation.targetId);
                }
                // Clears the draft and stores an empty JSON array, `[]`, in place of any saved
                // list.
                LastMessageTable.getInstance(MainApp.getContext()).updateDraft(info.conversation.targetId, "", 0, new Gson().toJson(new ArrayList<>()));
                List<UiMessage> messages = ChatHistoryTable.getInstance(MainApp.getContext())
                        .findLastHistory(info.conversation.targetId + "");
                if (messages.size() > 0) {
                    sendDeletMsgAll(messages);
                    // Marks the conversation read up to the `msgOrder` of the first history entry
                    // returned.
                    LastMessageTable.getInstance(MainApp.getContext()).updateRead(info.conversation.targetId, messages.get(0).message.msgOrder);
                }
                String fts = "";
                // The key is "GROUP@" plus the group id. For single chats the larger numeric id
                // comes first, so both sides build the same key: with user 200 and target 150 it
                // is "200@150", and with user 100 it is "150@100".
                if (type == 2) {
                    fts = "GROUP" + "@" + info.conversation.targetId;
                    if (info.lastMessage != null) {
                        // The acknowledgement is sent only when a last message is known; a
                        // conversation without one still gets the delete request below.
                        Instance().subscribeGroupACKMsg(info.lastMessage.msgOrder, info.conversation.targetId + "", fts, null);
                    }
                } else {
                    if (Long.parseLong(SpUtil.getUserId()) > info.conversation.targetId) {
                        fts = SpUtil.getUserId() + "" + "@" + info.conversation.targetId;
                    } else {
                        fts = info.conversation.targetId + "" + "@" + SpUtil.getUserId();
                    }
                    if (info.lastMessage != null) {
                        Instance().sendSingleACKMsg(null, info.conversation.targetId + "", info.lastMessage.msgOrder, fts);
                    }
                }
                Instance().sendDeletConversation(fts);
                // Removes the conversation's entries from global search so deleted messages no
                // longer turn up in results.
                GlobalSearchHelper.INSTANCE.deleteVirtualMsgALL(info.conversation.targetId);
                // Local history is deleted only after the server has been told, so an unbound
                // service leaves local messages in place.
                ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessages(info.conversation.targetId + "");
                for (OnRemoveConversationListener listener : removeConversationListeners) {
                    listener.onConversationRemove(info.conversation);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除会话
    public void removeConversationNew1(ConversationInfo info, boolean clearMessage) {
        int type = info.conversation.type.getValue();
        Log.d("varlada", type + "");
        try {
            // Does the same work as `removeConversationNew` but synchronously on the caller's
            // thread. It skips the search cleanup and calls no remove listener, and the catch
            // below also absorbs the socket's unbound exception.
            if (clearMessage) {
                LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage1(info.conversation.targetId);
            }
            LastMessageTable.getInstance(MainApp.getContext()).updateDraft(info.conversation.targetId, "", 0, new Gson().toJson(new ArrayList<>()));
            List<UiMessage> messages = ChatHistoryTable.getInstance(MainApp.getContext())
                    .findLastHistory(info.conversation.targetId + "");
            if (messages.size() > 0) {
                sendDeletMsgAll(messages);
                LastMessageTable.getInstance(MainApp.getContext()).updateRead(info.conversation.targetId, messages.get(0).message.msgOrder);
            }
            String fts = "";
            if (type == 2) {
                fts = "GROUP" + "@" + info.conversation.targetId;
                if (info.lastMessage != null) {
                    Instance().subscribeGroupACKMsg(info.lastMessage.msgOrder, info.conversation.targetId + "", fts, null);
                }
            } else {
                if (Long.parseLong(SpUtil.getUserId()) > info.conversation.targetId) {
                    fts = SpUtil.getUserId() + "" + "@" + info.conversation.targetId;
                } else {
                    fts = info.conversation.targetId + "" + "@" + SpUtil.getUserId();
                }
                if (info.lastMessage != null) {
                    Instance().sendSingleACKMsg(null, info.conversation.targetId + "", info.lastMessage.msgOrder, fts);
                }
            }
            Instance().sendDeletConversation(fts);
            ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessages(info.conversation.targetId + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addConversation(MessageResponse response) {
        try {
            // Runs on `workHandler`. Each path stores the response as the conversation's last
            // message and then hands it to receive listeners as a one-element list, with no unread
            // update.
            Instance().getWorkHandler().post(() -> {
                String myid = SpUtil.getUserId();
                // Without a referenced body nothing about users is saved, so the response is
                // stored unchanged.
                if (response.getRefMsgBody()==null){
                    LastMessageTable.getInstance(MainApp.getContext()).insertLast(response);
                    Message obj = Message.parseData(response);
                    List<Message> arrs = Collections.singletonList(obj);
                    Instance().onReceiveMessage(arrs, false);
                    return;
                }else {
                    if (response.isReceiveMsg()) {
                        List<MessageResponse.RefMsgBodyBean.UsersBean> users = response.getRefMsgBody().getUsers();
                        if (users != null && users.size() > 0) {
                            for (MessageResponse.RefMsgBodyBean.UsersBean user : users) {
                                String userNickName = user.getUserNickName();
                                String friend_id = user.getUserId();
                                // Skips the current user. `SpUtil.getUserId()` must be non-null,
                                // since `equals` is called on it.
                                if (myid.equals(friend_id)){
                                    continue;
                                }
                                ContactFriendsDB ufafdb = new ContactFriendsDB();
                                ufafdb.setFriendId(friend_id);
                                ufafdb.setUserId(myid);
                                ufafdb.setFriendNickName(userNickName);
                                ufafdb.setFriendHeadImg(user.getUserHeadImg());
                                ufafdb.setVipType(user.getVipType());
                                ufafdb.setVipExpireTime(user.getVipExpireTime());
                                ufafdb.setInviteCodeType(user.getInviteCodeType());
                                ufafdb.setInviteCode(user.getInviteCode());
                                ufafdb.setUserRank(user.getUserRank());
                                ufafdb.saveOrUpdate("friendId=?", friend_id);
                                // The first user other than the current one is saved or updated as
                                // a contact and becomes the response's sender, and the loop stops
                                // there. With users [me, A, B], only A is stored and used.
                                response.setFromId(Long.parseLong(friend_id));
                                break;
                            }
                            // Sent whenever the users list is non-empty, even if it held only the
                            // current user.
                            RxBus.getDefault().send(101);
                        }

                    }

                }
                LastMessageTable.getInstance(MainApp.getContext()).insertLast(response);
                Message obj = Message.parseData(response);
                List<Message> arrs = Collections.singletonList(obj);
                Instance().onReceiveMessage(arrs, false);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除会话
    public void cleanAndRemoveConversation(Conversation conversation, boolean clearMessage) {
        try {
            Instance().getWorkHandler().post(() -> {
                if (clearMessage) {
                    ConversationInfo lastMessage = LastMessageTable.getInstance(MainApp.getContext()).findLastMessage(conversation.targetId);
                    // When clearing is asked for but the conversation has no last-message row, the
                    // runnable returns and no listener hears about it.
                    if (lastMessage == null) {
                        return;
                    }
                    // `clearMessages` posts its own `removeConversation` task to this same
                    // handler. It runs after the current task, so remove listeners are called
                    // twice for this conversation: once below and once from that task.
                    clearMessages(String.valueOf(conversation.targetId));
                }
                LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(conversation.targetId);
                // Clear listeners are called before remove listeners, both on `workHandler`'s
                // thread.
                for (OnClearMessageListener listener : clearMessageListeners) {
                    listener.onClearMessage(conversation);
                }
                for (OnRemoveConversationListener listener : removeConversationListeners) {
                    listener.onConversationRemove(conversation);
                }
            });
        } catch (Exception e) {
            Log.d("dadas", "123123" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取用户显示名称
     *
     * @param userInfo 用户信息
     * @return 用户显示名称
     */
    public String getUserDisplayName(FriendsLsitBean.RowsBean userInfo) {
        // Priority is notes, then nickname, then friend id. For example, empty notes and nickname
        // "Li" give "Li", and both empty give the friend id.
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.getFriendNotes())) {
            return userInfo.getFriendNotes();
        } else if (!TextUtils.isEmpty(userInfo.getFriendNickName())) {
            return userInfo.getFriendNickName();
        } else {
            return userInfo.getFriendId();
        }
    }

    /**
     * 获取用户显示名称
     *
     * @param targetId
     * @return
     */
    public String getUserDisplayName(String targetId) {
        // Goes through `getFriendCache`, so an id with no database row and no cache entry yields
        // "".
        return getUserDisplayName(getFriendCache(targetId));
    }

    public int getFriendRequestUnreadCount() {
        return friendRequestUnreadCount;
    }

    /**
     * Overwrites the count directly and ignores the duplicate-id list.
     */
    public void setFriendUnreadCount(int friendRequestUnreadCount) {
        this.friendRequestUnreadCount = friendRequestUnreadCount;
    }

    /**
     * 设置好友请求未读数
     *
     * @param unReadCount
     * @param targetId
     */
    public void setFriendUnreadCount(int unReadCount, String targetId) {
        // The first call for each id replaces, not adds to, the count, and repeats for that id are
        // ignored. For example, ("a", 3) then ("a", 5) leaves 3, and a following ("b", 5) sets 5.
        if (friendRequestUnreadIdList.contains(targetId)) {
            return;
        }
        friendRequestUnreadIdList.add(targetId);
        this.friendRequestUnreadCount = unReadCount;
    }

    public void clearFriendUnreadCount() {
        // Empties only the id list; the count stays until `clearFriendRequestUnread` or a new set
        // call changes it.
        friendRequestUnreadIdList.clear();
    }

    public void removeRequestUnreadId(String id) {
        if (friendRequestUnreadIdList.contains(id)) {
            // Removes the first matching entry; the two-argument setter never adds an id twice, so
            // one removal clears it.
            friendRequestUnreadIdList.remove(id);
        }
    }

    public void clearFriendRequestUnread() {
        this.friendRequestUnreadCount = 0;
    }

    public boolean deleteMessage(Message message) {
        try {
            // Deletes within `currentTargetId`'s conversation. Remove listeners are then called
            // synchronously, and true is returned unless the delete threw.
            ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessage(currentTargetId, message.messageId);
            for (RemoveMessageListener l : removeMessageListeners) {
                l.onMessagedRemove(message);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteMessageByReqid(Message message) {
        try {
            String msgId = message.msgUuid;
            // The response's request id is used when a response is attached; the message's own
            // UUID serves only as the fallback key.
            if (message.response != null) {
                msgId = message.response.getReqId();
            }

            ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessageByReqid(currentTargetId, msgId);
            for (RemoveMessageListener l : removeMessageListeners) {
                l.onMessagedRemove(message);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteOtcMessage(Message message, long otcId, long otcAdId) {
        try {
            // Deletes by message id from the last-message table, not from the chat history.
            LastMessageTable.getInstance(MainApp.getContext()).deleteMessage(message.messageId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private String groupMemberCacheKey(String groupId, String memberId) {
        // Puts the member first, for example ("g9", "u3") gives "u3@g9".
        return memberId + "@" + groupId;
    }

    public interface IGeneralCallback3 {
        void onSuccess(List<String> strings);

        void onFailure(int errorcode);
    }

    /**
     * Each push channel carries a fixed int code, 1 to 3, read through `value()`.
     */
    public enum PushType {
        Xiaomi(1),
        HMS(2),
        MeiZu(3);

        private int value;

        PushType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private PushType pushType;

    //初始化SERVICE
    private static JWebSocketClientService socketService;
    private static Intent intent;
    /**
     * Set when the service binds and cleared by `unbind`. A non-null value is what
     * `isIMServiceConnected` and `checkRemoteService` treat as connected.
     */
    private static JWebSocketClient mClient;

    /**
     * Private so only `init` can create the shared instance.
     */
    private ChatManager() {
    }

    private ChatManager(String socketUrl, int socketPort) {
        SERVER_HOST = socketUrl;
        SERVER_PORT = socketPort;
    }

    //发送消息
    public void sendMsg(String msg, String time) {
        // Like most forwarding methods here, this throws a RuntimeException when the service is
        // not bound. Callers should check `isIMServiceConnected` first or catch it.
        if (socketService != null) {
            socketService.sendMsg(msg, time);
        } else throw new RuntimeException("Send messager error, plesea initail socketService! ");
    }

    //订阅历史消息
    public void subscribeGroupHistoryMessage(List<Map<String, Object>> values) {
        if (socketService != null) {
            // Passes the list to the service as-is; each map is one request entry.
            socketService.subscribeGroupHistoryMessage(values);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //表情
    public void subscribeExpressionHistoryMessage() {
        if (socketService != null) {
            socketService.subscribeExpressionHistoryMessage();
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅历史消息
    public void subscribeSingleHistoryMessage() {
        if (socketService != null) {
            socketService.subscribeSingleHistoryMessage();
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅历史消息
    public void subscribeSingleHistoryMsg(Long largestMsgOrder, String fromId) {
        if (socketService != null) {
            // Passes the largest message order and the sender id straight to the service.
            socketService.subscribeSingleHistoryMsg(largestMsgOrder, fromId);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅历史消息
    public void subscribeGroupHistoryMsg(Long largestMsgOrder, String fromId) {
        if (socketService != null) {
            socketService.subscribeGroupHistoryMsg(largestMsgOrder, fromId);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //群回执消息
    public void subscribeGroupACKMsg(Long largestMsgOrder, String groupId, String fromId, String[] msgIds) {
        // Unlike its neighbours this one does nothing when the service is unbound, so a group
        // acknowledgement can be lost silently.
        if (socketService != null) {
            socketService.subscribeGroupACkMsg(largestMsgOrder, groupId, fromId, msgIds);
        }
    }

    //回执消息
    public void sendSingleACKMsg(String[] msgIds, String fromId, Long largestMsgOrder, String fts) {
        if (socketService != null) {
            // Throws when unbound, which is what makes the conversation-removal paths abort
            // mid-way.
            socketService.sendSingleACKMsg(msgIds, fromId, largestMsgOrder, fts);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }


    //回执移出消息
    public void sendRemoveACKMsg(String[] msgids) {
        if (socketService != null) {
            socketService.sendRemoveACKMsg(msgids);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //群回执移出消息
    public void sendRemoveGroupACKMsg(String[] msgids) {
        if (socketService != null) {
            socketService.sendRemoveGroupACKMsg(msgids);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅在线消息
    public void subscribeOnlineMessage() {
        if (socketService != null) {
            // Forwards to the service's general subscribe call.
            socketService.subscribe();
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅动态
    public void subscribeDiDynamic(String langu) {
        if (socketService != null) {
            socketService.subscribeDiDynamic(langu);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //回执投票消息
    public void subscribeVoteAck() {
        if (socketService != null) {
            socketService.sendVoteACK1019Msg();
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //回执名片消息
    public void sendMsgCardACKMsgBack(String version) {
        if (socketService != null) {
            socketService.sendMsgCardACKMsgBack(version);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //回执机器人消息
    public void sendBotACKMsg() {
        if (socketService != null) {
            socketService.sendBotACKMsg();
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }
    //Pro版本
    public void sendProACKMsg() {
        if (socketService != null) {
            socketService.sendProACKMsg();
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }
    //取消订阅动态
    public void unSubscribeDiDynamic(String langu) {
        if (socketService != null) {
            socketService.unSubscribeDiDynamic(langu);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅消息
    public void subscribeMessages(String uniqueCode, Long msgOrder, int targetType) {
        if (socketService != null) {
            socketService.subscribeMessages(uniqueCode, msgOrder, targetType);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //删除消息
    public void sendDeletMsg(int tt, String td, int type, List<UiMessage> id) {
        if (socketService != null) {
            // Throws when unbound, like the other forwarding methods.
            socketService.sendDeletMsg(tt, td, type, id);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //删除会话
    public void sendDeletConversation(String td) {
        if (socketService != null) {
            socketService.sendDeletConversation(td);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    public void sendDeletMsgAll(List<UiMessage> id) {
        if (socketService != null) {
            // Used by the conversation-removal paths to delete a whole history list in one
            // request.
            socketService.sendDeletAllMsg(id);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅通讯录
    public void subscribeFriend(int pid, String utn) {
        if (socketService != null) {
            // The four subscribe methods differ only in the fixed topic string they pass; `pid` is
            // sent as its decimal text.
            socketService.subscribeFriendAndGroup("c.c.d.user", pid + "", utn);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅群组
    public void subscribeGroup(int pid, String gtn) {
        if (socketService != null) {
            socketService.subscribeFriendAndGroup("c.c.d.group", pid + "", gtn);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅群成员
    public void subscribeGroupUser(int pid, String gtmn) {
        if (socketService != null) {
            socketService.subscribeFriendAndGroup("c.c.d.g.user", pid + "", gtmn);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }

    //订阅群权限
    public void subscribeGroupAuth(int pid, String gtmcn) {
        if (socketService != null) {
            socketService.subscribeFriendAndGroup("c.c.d.g.auth", pid + "", gtmcn);
        } else throw new RuntimeException("SubscribeMessage, please initail socketService! ");
    }


    //绑定远程SERVICE
    public boolean checkRemoteService() {
        // Returns true only when the client already exists. A bind request that Android accepts
        // still returns false, because the connection arrives later in `onServiceConnected`, and a
        // refused bind logs and returns false.
        if (INST == null) {
            Log.e(TAG, "Chat manager not initialized");
        } else {
            if (mClient == null) {
                Intent intent = new Intent(gContext, JWebSocketClientService.class);
                // BIND_AUTO_CREATE starts the service if it is not running, and keeps it alive
                // while this binding lasts.
                if (!gContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    Log.e(TAG, "Bind service failure");
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }


    //连接远程SOCKET
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("chatManager", "onServiceConnected");
            try {
                // The cast works only for the service's local binder in this process; any failure
                // is caught and printed, and `socketService` then stays unchanged.
                JWebSocketClientService.JWebSocketClientBinder binder = (JWebSocketClientService.JWebSocketClientBinder) service;
                socketService = binder.getService();
                mClient = socketService.getClient();
                //接收取值并更新到界面
                socketService.setSocketStatus(new JWebSocketClientService.ConnectionSocketStatus() {
                    @Override
                    public void getSocketStatus(int connectionStatus) {
                        Log.d("消息通知新-", "结果--------" + connectionStatus);
                        onConnectionStatusChange(connectionStatus);
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Status listeners are told even if the setup above threw, so they cannot assume
            // `socketService` is usable.
            ChatManager.INST.mainHandler1.post(() -> {
                for (IMServiceStatusListener listener : INST.imServiceStatusListeners) {
                    listener.onServiceConnected();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("chatManager", "onServiceDisconnected");
            // `mClient` is not cleared here, so this check finds it set and returns without a new
            // bind. The existing binding stays registered, and Android reconnects it when the
            // service comes back.
            checkRemoteService();
            ChatManager.INST.mainHandler1.post(() -> {
                // Listeners receive `onServiceConnected` here as well, so they get no separate
                // disconnect callback.
                for (IMServiceStatusListener listener : INST.imServiceStatusListeners) {
                    listener.onServiceConnected();
                }
            });
        }
    };

    public boolean isIMServiceConnected() {
        // Reflects only whether a binding has delivered a client since the last `unbind`, not the
        // socket's own connection status.
        return mClient != null;
    }

    public void sendDBVersionMsg() {
        // Silently skipped when the service is unbound.
        if (socketService != null) {
            socketService.sendDBVersion();
        }
    }

    public void unbind() {
        // Android throws if this connection is not bound. `socketService` keeps its last
        // reference, while clearing `mClient` makes the next `checkRemoteService` call bind again.
        gContext.unbindService(serviceConnection);
        mClient = null;
    }

    public void modifyGroupAlias(String groupId, String newAlias, List<Integer> lines, MessageContent notifyMsg) {

    }

    public void setConversationSilent(Conversation conversation, boolean silent) {

    }

    public void setGroupManager(String groupId, boolean isSet, List<String> users, List<Integer> pushLines, MessageContent notifyAddMemberMsg) {

    }

    public void transferGroup(String groupId, String newGroupOwner, List<Integer> pushLines, MessageContent notifyMsg) {

    }

    public String getImageThumbPara() {
        return null;
    }

}
