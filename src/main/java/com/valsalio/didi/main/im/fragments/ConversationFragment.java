/*
 * Shows one chat's message list and handles what the user does with it: sending, forwarding,
 * collecting, deleting, @mentions, the group notice bar and a delayed red-packet bar. A
 * constructor or a public setupConversation overload stores the conversation, and onCreateView
 * binds the views and wires the listeners through initView. onViewCreated then runs
 * setupConversation, which gets the view models, loads stored messages into the adapter and starts
 * the server history sync. Updates then arrive through LiveData observers, EventBus codes in
 * onUpdateMembers and ChatManager listeners, and they share state such as moveToBottom, isBottom,
 * msgOrder and conversationInfo. onDestroy and onDestroyView remove the listeners, clear the
 * handler and unregister from EventBus.
 */
package com.valsalio.didi.main.im.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.iwgang.countdownview.CountdownView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.utils.LogUtils;
import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.config.Constants;
import com.valsalio.didi.db.BotDetailDB;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.db.GroupMemberDB;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.SingleConversationSettingActivity;
import com.valsalio.didi.main.im.Ait.AitManager;
import com.valsalio.didi.main.im.Ait.AitSelectActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.ConversationInputPanel;
import com.valsalio.didi.main.im.CopyBigTextActivity;
import com.valsalio.didi.main.im.adapter.ConversationMessageAdapter;
import com.valsalio.didi.main.im.annotation.PersistFlag;
import com.valsalio.didi.main.im.callback.OnDialogBottomListener;
import com.valsalio.didi.main.im.callback.OnNewMessageListener;
import com.valsalio.didi.main.im.callback.OnSelectHistoryMsgListener;
import com.valsalio.didi.main.im.collect.bean.CollectBean1;
import com.valsalio.didi.main.im.groupchat.UpdateGroupProfileActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.ConversationViewModel;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.main.im.message.MessageContentTypeManager;
import com.valsalio.didi.main.im.message.OnReceiveMessageListener;
import com.valsalio.didi.main.im.message.OnReceiveRefreshPubListener;
import com.valsalio.didi.main.im.message.OnRecallMessageListener;
import com.valsalio.didi.main.im.message.OnRetryDecryptListener;
import com.valsalio.didi.main.im.message.QuoteMessageContent;
import com.valsalio.didi.main.im.message.RedPacketMessageContent;
import com.valsalio.didi.main.im.message.ShareMeetingMessageContent;
import com.valsalio.didi.main.im.message.notification.RemoveGroupMemberNotificationContent;
import com.valsalio.didi.main.im.record.ConversationRecordActivity;
import com.valsalio.didi.main.schudle.model.ShareTaskBean;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.model.GroupMembersBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.PublicKeyModel;
import com.valsalio.didi.model.RedPacketRecord;
import com.valsalio.didi.model.RedPacketStatus;
import com.valsalio.didi.model.RsaBean;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.model.event.EventDeleteFriend;
import com.valsalio.didi.model.event.EventRefresh1Msg;
import com.valsalio.didi.model.event.EventRefreshMsg;
import com.valsalio.didi.services.HistoryServices;
import com.valsalio.didi.utils.ActivityUtil;
import com.valsalio.didi.utils.AppGoSettingUtil;
import com.valsalio.didi.utils.DataUtil;
import com.valsalio.didi.utils.DelayTimeComparator;
import com.valsalio.didi.utils.DialogUtil;
import com.valsalio.didi.utils.EntityUtils;
import com.valsalio.didi.utils.FileSizeUtil;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.GetQRtypeUtils;
import com.valsalio.didi.utils.Global;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.MyToast;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.ThreadUtils;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.WaterMarkBg;
import com.valsalio.didi.utils.helper.HttpHelper;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.InputAwareLayout;
import com.valsalio.didi.view.KeyboardAwareLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lqr.emoji.LQREmotionKit;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天消息窗口
 * 包含(Contains):
 * 1. 显示消息列表
 * 2. 监听和发送各类消息
 */
public class ConversationFragment extends BaseFragment implements
        KeyboardAwareLinearLayout.OnKeyboardShownListener,
        KeyboardAwareLinearLayout.OnKeyboardHiddenListener,
        ConversationMessageAdapter.OnPortraitClickListener,
        ConversationMessageAdapter.OnPortraitLongClickListener,
        ConversationMessageAdapter.OnReCallClickListener,
        ConversationInputPanel.OnConversationInputPanelStateChangeListener,
        ConversationMessageAdapter.OnMessageCheckListener, IView, OnReceiveRefreshPubListener {
    /**
     * Request code checked in onRequestPermissionsResult: if either of the first two permissions
     * in that request is refused, the app's system settings page is opened.
     */
    public static final int REQUEST_PICK_MENTION_CONTACT = 100;
    /**
     * Static, so every instance shares it; in this class it is only ever set to true, in onPause.
     */
    public static boolean isFirstLoad = true;

    /**
     * Page size for every history load, and the threshold in setupConversation above which the
     * first load is sized from the read count. It also ends paging in loadMoreNewMessages: a newer
     * page with fewer items than this means the newest message has been reached.
     */
    private static final int MESSAGE_LOAD_COUNT_PER_TIME = 30;
    /**
     * Extra messages added on top of the read count so the first unread message arrives with
     * context, e.g. a read count of 45 loads 55 messages.
     */
    private static final int MESSAGE_LOAD_AROUND = 10;

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    @BindView(R.id.inputPanelFrameLayout)
    ConversationInputPanel inputPanel;
    /**
     * Cleared when the new-message feed observed in loadNewMessage delivers an empty or null list.
     */
    private boolean shouldContinueLoadNewMessage = false;
    private boolean isNeedSendMessageRead = false;
    /**
     * Message order that the record screen and the locate event (code 833) load a window of
     * history around; -1 when none was given.
     */
    private long selectMsgOrder = -1;
    /**
     * When true, a message reached by jumping to a date is scrolled to but not highlighted.
     */
    public Boolean fromDate = false;
    private MessageViewModel messageViewModel;
    private ConversationViewModel conversationViewModel;
    private ConversationMessageAdapter adapter;
    private MessageDBDao messageDBDao;
    /**
     * LiveData returned by messageViewModel.getMessages in setupConversation; its observer fills
     * the adapter and decides the first scroll.
     */
    MutableLiveData<List<UiMessage>> messages;
    @BindView(com.vonechain.zhiyun.R.id.msgRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rootLinearLayout)
    InputAwareLayout rootLinearLayout;

    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.multiMessageActionContainerLinearLayout)
    LinearLayout multiMessageActionContainerLinearLayout;
    private int pageNo = 0;
    /**
     * Unique code of the first visible message, captured in the scroll listener and sent with the
     * read receipts for the visible range.
     */
    String uniqueCode = "";
    @BindView(R.id.multiple_merge_send_ll)
    LinearLayout multiple_merge_send_ll;

    @BindView(R.id.multiple_item_send_ll)
    LinearLayout multiple_item_send_ll;

    @BindView(R.id.multiple_delete_ll)
    LinearLayout multiple_delete_ll;

    @BindView(R.id.multiple_sc_ll)
    LinearLayout multiple_sc_ll;

    @BindView(R.id.multiple_close)
    LinearLayout multiple_close;

    @BindView(R.id.ll_sticky_message)
    LinearLayout llStickyMessage;
    @BindView(R.id.iv_sticky_close)
    ImageView ivStickyClose;
    @BindView(R.id.tv_sticky_message)
    TextView tvStickyMessage;
    @BindView(R.id.tv_sticky_time)
    TextView tvStickyTime;

    @BindView(R.id.multiple_bottom_layout)
    RelativeLayout multiple_bottom_layout;
    /**
     * Created for group chats in the delayed runnable of setupConversation and null for single
     * chats; onPortraitLongClick and onReCallClick use it only on group paths.
     */
    public AitManager aitManager;
    /**
     * Adapter index the new-message banner scrolls to; -1 means no target has been found yet.
     */
    int scorlPos = -1;

    /**
     * True while the list rests at its bottom, so that incoming or updated messages scroll into
     * view. The scroll listener sets it false when an idle list can still scroll down, and true
     * when it cannot.
     */
    private boolean moveToBottom = true;
    private boolean isInitialized = false;
    private String conversationTitle = "";
    private boolean showGroupMemberName = false;
    private boolean firstLoad = true;
    @BindView(R.id.LL_new_message_notice)
    LinearLayout LL_new_message_notice;
    private boolean isEmpty = false;
    /**
     * Unread count handed to the constructor and passed on to
     * conversationViewModel.clearUnreadStatus.
     */
    private int unreadCount;
    private ConversationInfo conversationInfo;

    /**
     * First and last visible positions at the last GIF check in onRecyclerViewScrolled; they tell
     * which way the list moved since then.
     */
    private int _firstItemPosition;
    private int _lastItemPosition;
    private String orderId = "";
    /**
     * Group permission level, 3 until setupConversation reads it from the database for groups; it
     * is passed to AitManager, the bot detail screen and the group profile editor.
     */
    public int authStatus = 3;
    private boolean mDeadline = false;
    /**
     * True while the adapter holds the newest messages. It becomes false after a window of older
     * history is loaded around a selected message. In that state addNewMessage drops incoming
     * messages (except type 201), and reaching the bottom pages newer messages in.
     */
    private boolean isBottom = true;
    public boolean isMultiChecked = false;

    /**
     * Runs on the looper of the thread that builds the fragment, so addNewMessage runs there
     * however the view model delivers; returning false means the message is not marked as handled
     * by the callback.
     */
    private final Handler mNewMsgHandler = new Handler(Looper.myLooper(), msg -> {
        UiMessage uiMessage = (UiMessage) msg.obj;
        addNewMessage(uiMessage);
        return false;
    });

    /**
     * Wraps each new UiMessage in an android.os.Message so messages reach addNewMessage one at a
     * time and in the order they were posted.
     */
    private final OnNewMessageListener onNewMessageListener = uiMessage -> {
        android.os.Message message = mNewMsgHandler.obtainMessage();
        message.obj = uiMessage;
        mNewMsgHandler.sendMessage(message);
    };

    /**
     * Rebinds a row whose message changed (status, download progress, recall). It ignores other
     * conversations and messages that are not displayable.
     */
    private Observer<UiMessage> messageUpdateLiveDatObserver = new Observer<UiMessage>() {
        @Override
        public void onChanged(UiMessage uiMessage) {
            // Updates meant for another conversation are dropped here;
            // isMessageInCurrentConversation still lets audio-call messages that involve this
            // chat's target through.
            if (!isMessageInCurrentConversation(uiMessage)) {
                return;
            }
            Log.e("dddddddddddddd111", "新消息123131" + uiMessage.isDownloading);
            if (isDisplayableMessage(uiMessage)) {
                adapter.updateMessage(uiMessage);

                // A recall redraws the whole list instead of only the changed row.
                if (uiMessage.message.content.getType() == MessageContentType.ContentType_Recall) {
                    adapter.notifyDataSetChanged();
                }

                // Follows only when the list is at the bottom or the current user sent the
                // message, and never for types 201 and 208.
                if (moveToBottom || String.valueOf(uiMessage.message.senderId).equals(SpUtil.getUserId())) {
                    if (uiMessage.message.content.getType() != 201 && uiMessage.message.content.getType() != 208) {
                        // Positions are read 100 ms later, and the list jumps only if the updated
                        // message is the last item. For example, with 20 items a message at
                        // position 19 scrolls to 19, while one at 12 leaves the list where it is.
                        swipeRefreshLayout.postDelayed(() -> {
                            int messagePosition = adapter.getMessagePosition(uiMessage.message.messageId);
                            int lastPosition = adapter.getItemCount() - 1;
                            if (lastPosition < 0) {
                                return;
                            }
                            if (messagePosition == lastPosition) {
                                recyclerView.scrollToPosition(lastPosition);

                            }
                        }, 100);


                    }


                }
            }
        }
    };

    /**
     * Drops a row when the view model reports the message removed, under the same conversation and
     * displayable checks as updates.
     */
    private Observer<UiMessage> messageRemovedLiveDataObserver = new Observer<UiMessage>() {
        @Override
        public void onChanged(UiMessage uiMessage) {
            if (!isMessageInCurrentConversation(uiMessage)) {
                return;
            }
            if (isDisplayableMessage(uiMessage)) {
                adapter.removeMessage(uiMessage);
            }
        }
    };

    private Observer<List<String>> messageStatusLiveDataObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> msgIds) {
            Log.d("messageStatus", "12312312");
        }
    };

    /**
     * Copies each uploaded media entry, key to value, into the "sticker" preferences file with a
     * separate apply per entry; it needs the fragment to be attached, since getActivity() is
     * dereferenced.
     */
    private Observer<Map<String, String>> mediaUploadedLiveDataObserver = new Observer<Map<String, String>>() {
        @Override
        public void onChanged(Map<String, String> stringStringMap) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sticker", Context.MODE_PRIVATE);
            for (Map.Entry<String, String> item : stringStringMap.entrySet()) {
                sharedPreferences.edit().putString(item.getKey(), item.getValue()).apply();
            }
        }
    };

    /**
     * Empties the list when the cleared conversation equals this one, as decided by
     * Conversation.equals.
     */
    private Observer<Conversation> clearConversationMessageObserver = new Observer<Conversation>() {
        @Override
        public void onChanged(Conversation conversation) {
            if (conversation.equals(ConversationFragment.this.conversation)) {
                adapter.setMessages(null);
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Set by the EventRefresh handlers so that the next delivery to the messages observer scrolls
     * to the bottom; the observer clears it again.
     */
    boolean newRefreshMsg = false;
    /**
     * Visible range at the last read-receipt pass; when the last visible position is unchanged and
     * above 12, the pass is skipped.
     */
    int firstVisible = -1;
    int lastVisible = -1;
    /**
     * Guards against overlapping older-page loads: cleared when the idle handler starts
     * loadMoreOldMessages and set again when the page arrives.
     */
    boolean isSlidingToLast = true;
    /**
     * True when the last scroll step had dy <= 0, i.e. the user was moving toward older messages;
     * only then does reaching the top area preload more.
     */
    boolean isSlidingToLast1 = true;
    boolean isFirstScorll = true;
    /**
     * On the first non-empty delivery of stored messages, any message still at status value 0 is
     * marked Send_Failure and handed to sendMsg21; after that the flag stays false.
     */
    public boolean isUpdataSend = true;
    /**
     * Order of the message at the edge last loaded. 0 means nothing is loaded, so the pull-down
     * and load-more handlers just end their spinners. It is reset to 0 in onDestroy.
     */
    long msgOrder = 0L;

    public ConversationFragment() {
        // Required empty public constructor
    }

    /**
     * Constructors only store arguments; nothing is loaded until onViewCreated calls
     * setupConversation, which reads these fields.
     */
    public ConversationFragment(Conversation conversation, String title, long focusMessageId, String target) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = focusMessageId;
        this.channelPrivateChatUser = target;
    }

    /**
     * Adds the read-receipt flag and the unread count later passed to clearUnreadStatus;
     * conversationInfo stays null with this form.
     */
    public ConversationFragment(Conversation conversation, String title, long focusMessageId, String target,
                                boolean isNeedSendMessageRead, int unreadCount) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = focusMessageId;
        this.channelPrivateChatUser = target;
        this.isNeedSendMessageRead = isNeedSendMessageRead;
        this.unreadCount = unreadCount;
    }

    public ConversationFragment(Conversation conversation, String title, long focusMessageId, String target,
                                boolean isNeedSendMessageRead, int unreadCount, ConversationInfo conversationInfo) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = focusMessageId;
        this.channelPrivateChatUser = target;
        this.isNeedSendMessageRead = isNeedSendMessageRead;
        this.unreadCount = unreadCount;
        this.conversationInfo = conversationInfo;
    }

    /**
     * selectMsgOrder lets the record screen load history around that order instead of the newest
     * page.
     */
    public ConversationFragment(Conversation conversation, String title, long focusMessageId, String target,
                                boolean isNeedSendMessageRead, int unreadCount, ConversationInfo conversationInfo,
                                long selectMsgOrder) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = focusMessageId;
        this.channelPrivateChatUser = target;
        this.isNeedSendMessageRead = isNeedSendMessageRead;
        this.unreadCount = unreadCount;
        this.conversationInfo = conversationInfo;
        this.selectMsgOrder = selectMsgOrder;
    }

    /**
     * fromDate suppresses the highlight of the focused message when the window is loaded.
     */
    public ConversationFragment(Conversation conversation, String title, long focusMessageId, String target,
                                boolean isNeedSendMessageRead, int unreadCount, ConversationInfo conversationInfo,
                                long selectMsgOrder, boolean fromDate) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = focusMessageId;
        this.channelPrivateChatUser = target;
        this.isNeedSendMessageRead = isNeedSendMessageRead;
        this.unreadCount = unreadCount;
        this.conversationInfo = conversationInfo;
        this.selectMsgOrder = selectMsgOrder;
        this.fromDate = fromDate;
    }

    /**
     * Leaves conversationInfo null and unreadCount at 0.
     */
    public ConversationFragment(Conversation conversation, String title, long focusMessageId, String target,
                                boolean isNeedSendMessageRead, long selectMsgOrder) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = focusMessageId;
        this.channelPrivateChatUser = target;
        this.isNeedSendMessageRead = isNeedSendMessageRead;
        this.selectMsgOrder = selectMsgOrder;
    }

    /**
     * Message to scroll to and highlight once messages are shown; -1 means none, in which case the
     * list goes to the bottom.
     */
    private long initialFocusedMessageId;
    /**
     * On the record screen a null value hides the settings button in the title bar.
     */
    private String channelPrivateChatUser;
    private Conversation conversation;
    /**
     * Main-thread handler created in initView and set to null in onDestroyView; the 805 and 719
     * event branches post through it.
     */
    private Handler handler;
    /**
     * Only cancelled here, before a 719 reload and in onDestroyView.
     */
    private CountDownTimer timer;

    /**
     * Two taps less than DOUBLE_TIME apart open the notice text in CopyBigTextActivity. For
     * example, taps at 0 ms and 600 ms open it, while taps at 0 ms and 1500 ms only record the
     * second tap.
     */
    @OnClick(R.id.tv_sticky_message)
    public void onStickyMessage(View view) {
        long curtime = System.currentTimeMillis();
        // lastClickTime is static, so a tap in one chat and a tap in another within a second also
        // count as a double tap.
        if (curtime - lastClickTime < DOUBLE_TIME) {
            Intent intent = new Intent();
            intent.putExtra("content", tvStickyMessage.getText().toString());
            intent.setClass(requireContext(), CopyBigTextActivity.class);
            requireActivity().startActivity(intent);
        }
        lastClickTime = curtime;
    }


    @OnClick(R.id.iv_sticky_close)
    public void onStickyClose(View view) {
    }

    private static final long DOUBLE_TIME = 1000;
    /**
     * Time in milliseconds of the previous tap on the notice text, shared by all instances.
     */
    private static long lastClickTime;

    /**
     * False until initView has created the adapter.
     */
    public boolean isSendEd() {
        return adapter != null ? adapter.isSendEd() : false;
    }

    /**
     * Marks every loaded message still at status value 0 as Send_Failure and resends it through
     * sendMsg2; the status is changed in place on the adapter's own objects before the resend.
     */
    public void updataSendStatus() {
        if (adapter != null) {
            List<UiMessage> messages = adapter.getMessages();
            if (messages != null && messages.size() > 0) {
                Log.d("debug_cf：", "更新发送中的状态");
                for (int i = 0; i < messages.size(); i++) {
                    // Status value 0 is the state these messages are resent from; other statuses
                    // are left alone.
                    if (messages.get(i).message.status.value() == 0) {
                        messages.get(i).message.status = MessageStatus.Send_Failure;
                        messageViewModel.sendMsg2(messages.get(i).message, false, true);
                    }

                }

            }
        }


    }


    /**
     * Handles a message that arrived while the chat is open. It filters by position and
     * conversation, acknowledges it and marks it read on a worker thread, appends it, and scrolls
     * when the user is at the bottom or sent it. Some content types then refresh the group info
     * and title, or close the screen.
     */
    private void addNewMessage(UiMessage uiMessage) {
        Log.d("DebounceUtil1", "-----" + uiMessage.message.msgUuid);
        // While a window of older history is shown (isBottom false), incoming messages are not
        // appended, except type 201.
        if (!isBottom && uiMessage.message.content.getType() != 201) {//不是最底部没有滚动时关闭
            return;
        }
        if (!isMessageInCurrentConversation(uiMessage)) {
            return;
        }

        if (uiMessage == null) {
            return;
        }
        // The message gets this fragment's Conversation object, so later checks and the adapter
        // see the same instance.
        uiMessage.message.conversation = conversation;
        MessageContent content = uiMessage.message.content;
        if (isDisplayableMessage(uiMessage)) {
            // The acknowledgement and the read-order write run on a background thread, away from
            // the main thread.
            ThreadUtils.startThread(new Runnable() {
                @Override
                public void run() {
                    if (uiMessage.message.direction == MessageDirection.Receive) {
                        // ChatManager's current target is set in setupConversation and reset to 0
                        // in onBackPressed, so no receipt is sent once the user has left the chat.
                        if (ChatManager.Instance().getCurrentTargetId() != 0) {
                            if (conversation.type == Conversation.ConversationType.Single) {
                                ChatManager.Instance().sendSingleACKMsg(new String[]{}, "" + conversation.targetId, uiMessage.message.msgOrder, uiMessage.message.response.getUniqueCode());

                            } else {
                                ChatManager.Instance().subscribeGroupACKMsg(uiMessage.message.msgOrder, "" + conversation.targetId, uiMessage.message.response.getUniqueCode(), new String[]{});

                            }
                        }

                    }
                    // Type 24 messages do not move the stored read position.
                    if (content.getType() != 24) {
                        LastMessageTable.getInstance(getContext()).updateRead(conversation.targetId, uiMessage.message.msgOrder);
                    }
                }
            });

            adapter.addNewMessage(uiMessage);
            // The && binds tighter than ||: the test is moveToBottom OR (the current user sent it
            // AND it is not type 24). For example, an own text while scrolled up scrolls down, and
            // a type 24 message while at the bottom also scrolls.
            if (moveToBottom || String.valueOf(uiMessage.message.senderId).equals(SpUtil.getUserId()) && content.getType() != 24) {
                int lastPosition = adapter.getItemCount() - 1;
                if (lastPosition < 0) {
                    return;
                }
                swipeRefreshLayout.postDelayed(() -> setScrollBottom(), 100);
            }
        }
        Log.d("DebounceUtil1", "111122222222");

        // Each listed content type re-queries the group's info and the user's own group info
        // (groups only), then refreshes the title from ChatManager's cache.
        if (content != null && (content.getType() == 353 || content.getType() == 349 || content.getType() == 345 || content.getType() == 326 || content.getType() == 330 || content.getType() == 333
                || content.getType() == 336
                || content.getType() == 338 || content.getType() == 303
                || content.getType() == 306 || content.getType() == 309 || content.getType() == 316 || content.getType() == 405 || content.getType() == 406
                || content.getType() == 312 || content.getType() == 31)) {
            if (conversation.type != Conversation.ConversationType.Single) {
                messageViewModel.queryGroupInfo(String.valueOf(conversation.targetId));
                messageViewModel.queryGroupMyInfo(String.valueOf(conversation.targetId));
            }

            // getNowTitle reads ChatManager's cached group info, so the title may only catch up
            // once the queries above have finished.
            getNowTitle();
            resetConversationTitle();
        } else if (content != null && content.getType() == 313) {
            // Type 313 closes the host activity.
            requireActivity().finish();

        } else if (content != null && content.getType() == 312) {
            if (conversation.type == Conversation.ConversationType.Single) {
            } else {
                if (conversation.targetId != uiMessage.message.conversation.targetId) {
                    return;
                }
                boolean isGroupAdmin = false;
                List<String> kickedMemberIds = ((RemoveGroupMemberNotificationContent) content).kickedMemberIds;
                if (kickedMemberIds != null && kickedMemberIds.size() > 0) {
                    for (String kickId : kickedMemberIds) {
                        if (SpUtil.getUserId().equals(kickId)) {
                            isGroupAdmin = true;
                            break;
                        }
                    }
                }

                if (isGroupAdmin) {
                    //当前用户被踢出群聊
                    requireActivity().finish();
                } else {
                    messageViewModel.queryGroupInfo(String.valueOf(conversation.targetId));
                    messageViewModel.queryGroupMyInfo(String.valueOf(conversation.targetId));
                    getNowTitle();
                    resetConversationTitle();
                }
            }
        } else if (content != null && content.getType() == 211) {
            // Type 211 also closes the host activity.
            requireActivity().finish();

        }
    }

    /**
     * 更新群聊的聊天页title
     */
    private void getNowTitle() {
        // Works only for groups: it copies the name, icon and group type from ChatManager's cache
        // into the conversation and builds the title. For example, the name "Team" with 8 people
        // gives "Team(8)". Nothing changes when the cache has no entry.
        if (conversation.type == Conversation.ConversationType.Group) {
            GroupChatListBean.ChatListBean mGroupInfo = ChatManager.Instance().getGroupInfo("" + conversation.targetId);
            if (mGroupInfo != null) {
                conversation.target = mGroupInfo.getGroupName();
                conversation.targetIcon = mGroupInfo.getGroupAvatar();
                conversation.groupType = mGroupInfo.getGroupType();

                conversationTitle = mGroupInfo.getGroupName();
                // For the group with id HttpUrl.Group_ID2 the member count is left off the title.
                if (conversation.targetId != HttpUrl.Group_ID2) {
                    conversationTitle = conversationTitle + "(" + mGroupInfo.getPeople() + ")";
                }

            }
        }

    }

    public Conversation getConversation() {
        return conversation;
    }


    /**
     * Displayable means content that is stored (Persist or Persist_And_Count) or is an audio call;
     * a null message or null content returns false.
     */
    private boolean isDisplayableMessage(UiMessage uiMessage) {
        if (uiMessage == null) {
            return false;
        }
        MessageContent content = uiMessage.message.content;

        if (content == null) {
            return false;
        }

        // Content with any other persist flag gets no row in the list.
        return content.getPersistFlag() == PersistFlag.Persist ||
                content.getPersistFlag() == PersistFlag.Persist_And_Count ||
                uiMessage.message.content.getType() == MessageContentType.CONTENTTYPE_AUDIO_CALL;
    }


    /**
     * True when the message's conversation equals this one, or it is an audio call to or from this
     * chat's target; a null conversation or message gives false.
     */
    private boolean isMessageInCurrentConversation(UiMessage message) {
        return this.conversation != null
                && message != null
                && message.message != null
                && (this.conversation.equals(message.message.conversation)
                || isAudioCallMessage(message));
    }

    /**
     * Reads message.response without a null check, so audio-call matching expects a response on
     * every message it is asked about.
     */
    private boolean isAudioCallMessage(UiMessage message) {
        long userId = this.conversation.targetId;
        return message.message.response.getMsgType() == MessageContentType.CONTENTTYPE_AUDIO_CALL &&
                (message.message.response.getFromId() == userId ||
                        message.message.response.getTargetId() == userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the chat layout and binds it before initView, which needs the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_activity, container, false);
        // ButterKnife must run first; every @BindView field is null until this call.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Registers for EventBus events; the isRegistered guard keeps a second registration from
     * throwing, and onDestroyView unregisters.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * setupConversation observes LiveData with getViewLifecycleOwner(), which exists only once the
     * view has been created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupConversation(conversation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHistory(EventRefreshMsg eventbusBean) {
        if (conversation != null) {
            newRefreshMsg = true;
            // conversationInfo must be non-null here, as it is with the constructors that take it.
            conversationInfo.unreadCount.unread = 0;
            conversationInfo.aitList = new ArrayList<>();
            LL_new_message_notice.setVisibility(View.GONE);
            messageViewModel.getMessages(conversation.type, conversation.targetId);
        }
    }

    /**
     * Same reload, but the unread state and banner are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHistory(EventRefresh1Msg eventbusBean) {
        if (conversation != null) {
            newRefreshMsg = true;
            messageViewModel.getMessages(conversation.type, conversation.targetId);
        }
    }

    /**
     * Routes EventBus events by code. The first block of separate ifs and the following else-if
     * chain test different codes, so each event takes at most one branch. Most branches compare
     * the event's target with this conversation before acting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMembers(EventBusBean message) {
        // Code 808 updates the group read list and read status of one message when the event's
        // target is this chat.
        if (message.getCode() == 808) {
            MessageResponse messageResponse = message.getmValue();
            if (messageResponse != null) {
                if (messageResponse.getTargetId() == conversation.targetId) {
                    adapter.containsGroupAck(messageResponse.getMsgId(), messageResponse.getReadList(), messageResponse.getReadStatus());
                }
            }
        }
        // Code 776 scrolls to the bottom when more than one item is shown.
        if (message.getCode() == 776) {
            if (adapter != null) {
                if (adapter.getItemCount() > 1) {
                    setScrollBottom();
                }
            }
        }
        // Code 894 refreshes the group notice and, if the user is at the bottom of a chat screen
        // in front, scrolls down after 100 ms.
        if (message.getCode() == 894) {
            Activity activity = ActivityUtil.getInstance().getCurrentActivity();
            showNotice();
            if (moveToBottom && activity instanceof ConversationActivity) {
                int lastPosition = adapter.getItemCount() - 1;
                if (lastPosition < 0) {
                    return;
                }
                swipeRefreshLayout.postDelayed(() -> setScrollBottom(), 100);

            }
        }
        Log.d("onUpdateMembers1231", "" + message.getCode());
        // Code 804 only refreshes the group notice bar.
        if (message.getCode() == 804) {
            showNotice();
        }
        // Code 807: when the target parsed from the event's unique code is this chat, a toast is
        // shown if the event came from someone else while a chat screen is in front, and the host
        // activity is finished.
        if (message.getCode() == 807) {
            MessageResponse messageResponse = message.getmValue();
            long targetId = SpUtil.parseTargetId(messageResponse.getUniqueCode());
            if (targetId == conversation.targetId) {
                Activity activity = ActivityUtil.getInstance().getCurrentActivity();
                if (activity instanceof ConversationActivity || activity instanceof ConversationRecordActivity) {
                    // No toast when the current user triggered the event themselves.
                    if (!SpUtil.getUserId().equals("" + messageResponse.getFromId())) {
                        ToastUtil.showToast(R.string.string_friend_0001);
                    }
                }
                FragmentActivity activityC = getActivity();
                if (activityC != null) {
                    activityC.finish();
                }
            }
        }
        // Code 805 marks each listed message as read by the peer, each 100 ms later; handler must
        // still exist, which holds until onDestroyView.
        if (message.getCode() == 805) {//刷新消息已读状态
            MessageResponse messageResponse = message.getmValue();
            if (messageResponse != null) {
                if (SpUtil.parseTargetId(messageResponse.getUniqueCode()) == conversation.targetId) {
                    List<String> ackMsgIds = messageResponse.getRefMsgBody().getMsgIds();
                    for (String ackMsgId : ackMsgIds) {
                        // A separate delayed post is made for each id, so a list of 3 ids gives 3
                        // posts.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.containsAck(ackMsgId);
                            }
                        }, 100);
                    }
                }
            }
        }
        // Code 119 reruns setup at once; code 719 cancels the timer and reruns it 100 ms later.
        if (message.getCode() == 119) {
            setupConversation(conversation);
        } else if (message.getCode() == 719) {//刷新当前会话
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    setupConversation(conversation);
                }
            }, 100);
        } else if (message.getCode() == 102) {
        } else if (message.getCode() == 19) {
            // Code 19 refreshes the title from the cached group info.
            getNowTitle();
            resetConversationTitle();
        } else if (message.getCode() == 999) {
            // Code 999 closes every open ConversationActivity when the conversation's groupType is
            // 1.
            if (conversation.groupType == 1) {
                ActivityUtil.getInstance().finishActivity(ConversationActivity.class);
            }

        } else if (message.getCode() == 998) {
            // Code 998 finishes the host activity when the event's target matches.
            MessageResponse messageResponse = message.getmValue();
            Activity activityd = ActivityUtil.getInstance().getCurrentActivity();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (conversation.targetId == messageResponse.getTargetId()) {
                    activity.finish();
                }

            }


        } else if (message.getCode() == 902) { //已不是群成员
            // Code 902 carries the group id as a string; on a match, the toast text depends on
            // whether groupType is 0, and the foreground activity is finished.
            if (message.getValue().equals("" + conversation.targetId)) {
                Activity activity = ActivityUtil.getInstance().getCurrentActivity();
                // Whichever activity is in front is finished here, not necessarily this fragment's
                // host.
                if (conversation.groupType == 0) {
                    ToastUtil.showToast("你已不是讨论组成员");
                    activity.finish();
                } else {
                    ToastUtil.showToast("你已不是群成员");
                    activity.finish();
                }
            }
        } else if (message.getCode() == 100) {
            getNowTitle();
            resetConversationTitle();
        } else if (message.getCode() == 812 || message.getCode() == 816) {//刷新上传消息
            // Codes 812 and 816 carry a UiMessage; its row is rebound if it belongs here and is
            // displayable.
            UiMessage uiMessage = message.getmValue3();
            if (isMessageInCurrentConversation(uiMessage)) {
                Log.e("刷新消息evebus", "刷新消息");
                if (isDisplayableMessage(uiMessage)) {
                    adapter.updateMessage(uiMessage);
                }
            }
        } else if (message.getCode() == 814) {//更新发送者头像
            // Code 814 copies a new avatar into every loaded message from that sender; senderIcon
            // is compared with equals, so it must not be null.
            MessageResponse messageResponse = message.getmValue();
            adapter.getMessages().forEach(new Consumer<UiMessage>() {
                @Override
                public void accept(UiMessage uiMessage) {
                    if (uiMessage.message.senderId == messageResponse.getTargetId()) {
                        // Only messages whose icon actually differs are rebound.
                        if (!uiMessage.message.senderIcon.equals(messageResponse.getTargetIcon())) {
                            uiMessage.message.senderIcon = messageResponse.getTargetIcon();
                            adapter.updateMessage(uiMessage);
                        }
                    }
                }
            });
        } else if (message.getCode() == 833) {//定位
            // Code 833 jumps to a message. If its order is already loaded, the list scrolls to it
            // and highlights it. Otherwise a window of history around that order replaces the
            // list, and isBottom goes false.
            selectMsgOrder = message.getmValue3().message.msgOrder;
            initialFocusedMessageId = message.getmValue3().message.messageId;
            // Counts loaded messages with the target order; any count above 0 means the message is
            // already in the adapter.
            long count = adapter.getMessages().stream().filter(new Predicate<UiMessage>() {
                @Override
                public boolean test(UiMessage uiMessage) {
                    return uiMessage.message.msgOrder == selectMsgOrder;
                }
            }).count();
            // When loaded, the position comes from initialFocusedMessageId, set just above from
            // the same event.
            if (count > 0) {
                int messagePosition = adapter.getMessagePosition(initialFocusedMessageId);
                if (messagePosition != -1) {
                    recyclerView.scrollToPosition(messagePosition);
                    adapter.highlightFocusMessage(messagePosition);
                }
            } else {
                // From here the list no longer holds the newest messages, which pauses live
                // appends in addNewMessage.
                isBottom = false;
                messageViewModel.loadSelectMessages(conversation.type, 0, conversation.targetId, 0, selectMsgOrder, MESSAGE_LOAD_COUNT_PER_TIME, new OnSelectHistoryMsgListener() {
                    @Override
                    public void onHistoryMsg(List<UiMessage> uiMessages) {


                        swipeRefreshLayout.finishRefresh();
                        adapter.setMessages(uiMessages);
                        adapter.notifyDataSetChanged();
                        int count = adapter.getItemCount();
                        if (count > 1) {
                            isloading = true;
                            if (initialFocusedMessageId != -1) {
                                int messagePosition = adapter.getMessagePosition(initialFocusedMessageId);
                                if (messagePosition != -1) {

                                    // The second scroll with offset 0 puts the message's top at
                                    // the top of the list once its view is laid out.
                                    recyclerView.scrollToPosition(messagePosition);
                                    View view = layoutManager.findViewByPosition(messagePosition);
                                    if (view != null) {
                                        layoutManager.scrollToPositionWithOffset(messagePosition, 0);
                                    }
                                    // A jump started from the date picker is not highlighted.
                                    if (!fromDate) {
                                        adapter.highlightFocusMessage(messagePosition);

                                    }
                                }
                            } else {
                                moveToBottom = true;
                                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                setScrollBottom();
                            }

                        }
                    }
                });
            }


        } else if (message.getCode() == 898) {//更新任务消息
            // Code 898 copies a changed task's name, followers (as JSON) and head name into every
            // loaded task message with the same task id, then rebinds it.
            ShareTaskBean shareTaskBean = message.getmValue5();
            adapter.getMessages().forEach(new Consumer<UiMessage>() {
                @Override
                public void accept(UiMessage uiMessage) {
                    if (uiMessage.message.content.getType() == MessageContentType.ContentType_TASKCHAT) {
                        // Compared with equals on the incoming task id, so that id must not be
                        // null.
                        if (shareTaskBean.getTaskId().equals(uiMessage.message.response.getMsgBody().getTaskId())) {

                            Log.d("shareTaskBean", "sda" + shareTaskBean.getTaskId());
                            uiMessage.message.response.getMsgBody().setTaskName(shareTaskBean.getTaskName());
                            uiMessage.message.response.getMsgBody().setFollowUsers(new Gson().toJson(shareTaskBean.getFollowUserList()));
                            uiMessage.message.response.getMsgBody().setTaskHeadName(shareTaskBean.getHeadName());
                            adapter.updateMessage(uiMessage);
                        }
                    }
                }
            });
        } else if (message.getCode() == 8101) { // 重新查询群信息
            // Code 8101 queries the group info and the user's own group info again.
            messageViewModel.queryGroupInfo(String.valueOf(conversation.targetId));
            messageViewModel.queryGroupMyInfo(String.valueOf(conversation.targetId));
        }

    }

    /**
     * Replaces the chat's fields and reruns the whole setup, as after a multi-select forward.
     */
    public void setupConversation(Conversation conversation, String title, long initialFocusedMessageId, String channelPrivateChatUser) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = initialFocusedMessageId;
        this.channelPrivateChatUser = channelPrivateChatUser;
        setupConversation(conversation);
    }

    /**
     * Same, and also sets the read-receipt flag.
     */
    public void setupConversation(Conversation conversation, String title, long initialFocusedMessageId, String channelPrivateChatUser, boolean isNeedSendMessageRead) {
        this.conversation = conversation;
        this.conversationTitle = title;
        this.initialFocusedMessageId = initialFocusedMessageId;
        this.channelPrivateChatUser = channelPrivateChatUser;
        this.isNeedSendMessageRead = isNeedSendMessageRead;
        setupConversation(conversation);
    }

    /**
     * Height of the list after its first layout. GIF start and stop in onRecyclerViewScrolled only
     * run while the list still has this height.
     */
    private int initRecyclerViewHeight = 0;

    /**
     * Wires the views: RxBus registration, the main handler, refresh callbacks, adapter, scroll
     * listener, input panel, ChatManager listeners, the title button, the new-message banner and
     * the watermark. It finishes the activity early when no conversation was given.
     */
    private void initView() {
        RxBus.getDefault().register(this);
        handler = new Handler();
        // A posted runnable runs after the first layout pass, when measured heights are real.
        handler.post(() -> {
            initRecyclerViewHeight = recyclerView.getMeasuredHeight();
            Logger.d("inputPanel-->", "inputPanel-->" + inputPanel.getMeasuredHeight());
        });
        rootLinearLayout.addOnKeyboardShownListener(this);
        // Pull-down loads older messages; with msgOrder 0 nothing is loaded yet, so the spinner
        // just stops.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (msgOrder == 0) {
                swipeRefreshLayout.finishRefresh();
                return;
            }
            loadMoreOldMessages();
        });
        // Pull-up loads newer messages under the same msgOrder 0 rule.
        swipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (msgOrder == 0) {
                swipeRefreshLayout.finishLoadMore();
                return;
            }
            loadMoreNewMessages();
        });


        adapter = new ConversationMessageAdapter(this);
        adapter.setOnPortraitClickListener(this);
        adapter.setOnReCallClickListener(this);
        adapter.setOnPortraitLongClickListener(this);
        adapter.setOnMessageCheckListener(this);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onRecyclerViewStateChange(newState);
                // When scrolling stops: if more content lies below, the list is no longer at the
                // bottom, and older messages preload near the top. At the bottom, newer pages are
                // fetched when the adapter is not holding the newest messages, and always on the
                // record screen.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (recyclerView.canScrollVertically(1)) {
                            moveToBottom = false;

                            int firstVisible = layoutManager.findFirstVisibleItemPosition();


                            Log.d("loadMoreOldMessages111", "firstVisible ++++++" + "lastVisible++++" + firstVisible + "trxt" + adapter.getItemCount());
                            // Preload rule, e.g. first visible 10, last step toward older
                            // messages, no load pending: an older page is loaded and the flag
                            // blocks another until it arrives.
                            if (firstVisible < 15 && isSlidingToLast && isSlidingToLast1) {
                                Log.d("loadMoreOldMessages", "firstVisible ++++++" + "lastVisible++++");

                                isSlidingToLast = false;
                                recyclerView.stopScroll();
                                loadMoreOldMessages();
                            }
                        } else {
                            // The record screen always asks for newer messages at the bottom,
                            // since it starts from a window of history.
                            if (getActivity() instanceof ConversationRecordActivity) {
                                loadMoreNewMessages();
                            } else {
                                if (!isBottom) {
                                    loadMoreNewMessages();
                                }
                            }


                            moveToBottom = true;
                        }
                        if (initRecyclerViewHeight == recyclerView.getMeasuredHeight()) {
                            onRecyclerViewScrolled();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the content moved toward newer messages.
                if (dy > 0) {
                    isSlidingToLast1 = false;
                } else {
                    isSlidingToLast1 = true;
                }
                if (initRecyclerViewHeight == recyclerView.getMeasuredHeight()) {
                    onRecyclerViewScrolled();
                }

                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {

                        //获取第一个可见view的位置
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        //获取最后一个可见view的位置
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                        Log.d("LinearLayoutManager123123", "firstVisible +++" + firstVisibleItemPosition + "+++" + "lastVisible++++" + lastVisibleItemPosition);

                        // The @mention list may arrive null; an empty one keeps the size and
                        // contains checks below safe.
                        if (conversationInfo.aitList == null) {
                            conversationInfo.aitList = new ArrayList<>();
                        }
                        // Seeing the top item (position 0) clears the unread banner.
                        if (conversationInfo.unreadCount.unread > 0) {
                            if (firstVisibleItemPosition == 0) {
                                LL_new_message_notice.setVisibility(View.GONE);
                                conversationInfo.unreadCount.unread = 0;
                            }

                        }

                        // On the first scroll only, @mention ids whose message is not loaded are
                        // dropped. For example, ["15","22all"] with message 22 loaded becomes
                        // ["22all"].
                        if (conversationInfo.unreadCount.unread > 0 && conversationInfo.aitList.size() > 0) {
                            if (isFirstScorll) {
                                List<UiMessage> messages = adapter.getMessages();
                                List<String> aitList = conversationInfo.aitList;
                                List<String> newaitList = new ArrayList<>();
                                aitList.forEach(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) {
                                        // A mention matches either the bare message id or the id
                                        // followed by "all".
                                        long count = messages.stream().filter(new Predicate<UiMessage>() {//不过滤all
                                            @Override
                                            public boolean test(UiMessage message) {
                                                return s.equals("" + message.message.messageId) || s.equals(message.message.messageId + "all");
                                            }
                                        }).count();
                                        if (count > 0) {
                                            newaitList.add(s);
                                        }
                                    }
                                });
                                conversationInfo.aitList = newaitList;
                            }
                        }
                        // Cleared after the first pass whether or not pruning ran.
                        isFirstScorll = false;

                        Log.d("firstVisible", "firstVisible +++" + firstVisibleItemPosition + "+++" + "lastVisible++++" + lastVisibleItemPosition + "firstVisible +++" + firstVisible + "+++" + "lastVisible++++" + lastVisible);
                        // The same last visible position above 12 means nothing new came into
                        // view, so the receipt work is skipped; for positions 12 or lower it still
                        // runs.
                        if (lastVisible == lastVisibleItemPosition && lastVisibleItemPosition > 12) {
                            Log.d("firstVisiblelastVisible312321321", "firstVisible +++" + firstVisibleItemPosition + "+++" + "lastVisible++++" + lastVisibleItemPosition);

                            return;
                        }
                        firstVisible = firstVisibleItemPosition;
                        lastVisible = lastVisibleItemPosition;
                        Log.d("firstVisible312321321", "firstVisible +++" + firstVisibleItemPosition + "+++" + "lastVisible++++" + lastVisibleItemPosition);
                        List<UiMessage> messages = adapter.getMessages();
                        if (messages.size() > 0) {
                            List<String> msgids = new ArrayList<>();
                            // Walks the visible range and collects ids of others' Sent messages
                            // with readStatus 0 for read receipts. When a visible message is in
                            // the @mention list, that entry and all later ones are cut, e.g.
                            // ["5","9","12all"] with message 9 visible becomes ["5"].
                            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                                // The unique code comes from the first visible message and is
                                // reused for the receipts below.
                                if (messages.get(firstVisibleItemPosition).message.response != null) {
                                    if (i == firstVisibleItemPosition) {
                                        uniqueCode = messages.get(firstVisibleItemPosition).message.response.getUniqueCode();
                                    }
                                }
                                if (!SpUtil.getUserId().equals("" + messages.get(i).message.senderId)) {
                                    if (messages.get(i).message.readStatus == 0) {
                                        if (messages.get(i).message.status == MessageStatus.Sent) {
                                            msgids.add("" + messages.get(i).message.messageId);
                                            Log.d("firstVisible3333", "firstVisible1 +++" + msgids.size());
                                        }
                                    }
                                }
                                // subList(0, index) keeps only the mentions before the one now on
                                // screen.
                                if (conversationInfo.aitList.contains("" + messages.get(i).message.messageId)) {//@消息已读
                                    int index = conversationInfo.aitList.indexOf("" + messages.get(i).message.messageId);
                                    conversationInfo.aitList = conversationInfo.aitList.subList(0, index);
                                }
                                if (conversationInfo.aitList.contains(messages.get(i).message.messageId + "all")) {//@消息已读
                                    int index = conversationInfo.aitList.indexOf(messages.get(i).message.messageId + "all");
                                    conversationInfo.aitList = conversationInfo.aitList.subList(0, index);
                                }
                            }

                            // Once the first visible message is at most one past the read order,
                            // the unread part is in view and the banner is hidden. For example,
                            // with read 40, a first visible order of 41 hides it; at 45 the
                            // message just above is checked for order 40.
                            if (messages.get(firstVisibleItemPosition).message.msgOrder <= conversationInfo.read + 1) {
                                LL_new_message_notice.setVisibility(View.GONE);
                                conversationInfo.unreadCount.unread = 0;
                            } else {
                                if (firstVisibleItemPosition > 0) {
                                    if (messages.get(firstVisibleItemPosition - 1).message.msgOrder == conversationInfo.read) {
                                        LL_new_message_notice.setVisibility(View.GONE);
                                        conversationInfo.unreadCount.unread = 0;
                                    }
                                }
                                if (conversationInfo.unreadCount.unread > 0) {
                                    LL_new_message_notice.setVisibility(View.VISIBLE);
                                    if (conversationInfo.aitList.size() <= 0) {
                                        // Finds the first unread message that has fromType 999 and
                                        // msgType other than 24. If it lies above the first
                                        // visible item, or none exists (-1), the banner shows the
                                        // count; otherwise the banner is cleared.
                                        int firstSendPostion = -1;
                                        for (int i = 0; i < adapter.getMessages().size(); i++) {
                                            if (conversationInfo.read < adapter.getMessages().get(i).message.msgOrder) {
                                                if (adapter.getMessages().get(i).message.response.getFromType() == 999) {
                                                    if (adapter.getMessages().get(i).message.response.getMsgType() != 24) {
                                                        firstSendPostion = i;
                                                        break;
                                                    }

                                                }

                                            }

                                        }


                                        // Above the viewport means the user has not scrolled up to
                                        // the first unread message yet.
                                        if (firstSendPostion < firstVisibleItemPosition) {
                                            LL_new_message_notice.post(() -> {
                                                // Counts above 99 are shown capped, e.g. 150 gives
                                                // "99+" and 7 gives "7".
                                                tv_new_notice.setText(conversationInfo.unreadCount.unread > 99 ? "99+条新消息" : (conversationInfo.unreadCount.unread + "条新消息"));
                                                LL_new_message_notice.invalidate();
                                            });

                                        } else {
                                            LL_new_message_notice.setVisibility(View.GONE);
                                            conversationInfo.unreadCount.unread = 0;
                                        }


                                    } else {
                                        // With pending mentions, the newest entry decides the
                                        // text: an "all" suffix gives the everyone label, anything
                                        // else the mentioned-me label.
                                        if (conversationInfo.aitList.get(conversationInfo.aitList.size() - 1).endsWith("all")) {
                                            tv_new_notice.setText("@所有人");
                                        } else {
                                            tv_new_notice.setText("有人@我");
                                        }
                                    }

                                }
                            }


                            if (msgids.size() > 0) {

                                // No read receipts are sent for this fixed set of target ids or
                                // for userType 6; the same set hides the input panel.
                                if (conversation.targetId == 2 ||
                                        conversation.targetId == 6 ||
                                        conversation.targetId == 3 ||
                                        conversation.targetId == 4 ||
                                        conversation.targetId == 5 ||
                                        conversation.targetId == 8 ||
                                        conversation.targetId == 16 ||
                                        conversation.targetId == 10 ||
                                        conversation.targetId == 12 ||
                                        conversation.targetId == 13 ||
                                        conversation.targetId == 11 ||
                                        conversation.targetId == 7 || conversation.userType == 6
                                ) {
                                } else {
                                    // Receipts go out 150 ms later on ChatManager's second work
                                    // handler, with the newest loaded message's order; single
                                    // chats and groups use different calls.
                                    ChatManager.Instance().getWorkHandler2().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The order sent is the last item's in the adapter,
                                            // not the last visible one's.
                                            UiMessage uiMessage = messages.get(messages.size() - 1);
                                            if (uiMessage.message.response != null) {
                                                if (conversation.type == Conversation.ConversationType.Single) {
                                                    ChatManager.Instance().sendSingleACKMsg(msgids.toArray(new String[msgids.size()]), "" + conversation.targetId, uiMessage.message.msgOrder, uniqueCode);
                                                } else {
                                                    ChatManager.Instance().subscribeGroupACKMsg(uiMessage.message.msgOrder, "" + conversation.targetId, uniqueCode, msgids.toArray(new String[msgids.size()]));
                                                }
                                            }
                                        }
                                    }, 150);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the scroll handling is only logged, so the scroll itself
                    // carries on.
                    Log.d("Exception1312312", e.getMessage());
                }
            }
        });

        // On the first creation aitManager is still null; setupConversation later gives the panel
        // the real one through setAitManager.
        inputPanel.init(this, rootLinearLayout, aitManager);
        inputPanel.setOnConversationInputPanelStateChangeListener(this);
        // Without a conversation the screen closes, and the listeners, title button and banner
        // below are not wired.
        if (conversation == null) {
            requireActivity().finish();
            return;
        }

        // The same fixed ids and userType 6 as for receipts get no input panel.
        if (conversation.targetId == 2 ||
                conversation.targetId == 6 ||
                conversation.targetId == 3 ||
                conversation.targetId == 4 ||
                conversation.targetId == 5 ||
                conversation.targetId == 8 ||
                conversation.targetId == 16 ||
                conversation.targetId == 10 ||
                conversation.targetId == 12 ||
                conversation.targetId == 13 ||
                conversation.targetId == 11 ||
                conversation.targetId == 7 || conversation.userType == 6
        ) {
            inputPanel.setVisibility(View.GONE);

        } else {
            inputPanel.setVisibility(View.VISIBLE);
        }
        // Registered here and removed in onDestroy.
        ChatManager.Instance().addOnReceiveRefreshPubListener(this);
        ChatManager.Instance().addOnRetryDecryptListener(retryDecryptListener);
        ChatManager.Instance().addRecallMessageListener(recallListener);
        ChatManager.Instance().addOnReceiveMessageListener(groupInfoListener);

        if (messageDBDao == null) {
            messageDBDao = new MessageDBDao();
        }
        rlNoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The settings button belongs to the host activity's layout, so it is looked up there
        // rather than in the fragment's view.
        iv_title_right = (ImageView) getActivity().findViewById(com.vonechain.zhiyun.R.id.iv_title_right);
        iv_title_right.setImageResource(R.drawable.ic_black_more);
        // The button is hidden when the target is the business or pay assistant, or the
        // conversation's fromId is the pay assistant; on the record screen it is also hidden when
        // channelPrivateChatUser is null.
        if (conversation.targetId != ChatManager.Instance().getBusinessAssistant()
                && (!StringUtil.isNotEmptyOrNull(String.valueOf(conversation.fromId)) || ChatManager.Instance().getPayAssistant() != conversation.fromId)
                && conversation.targetId != ChatManager.Instance().getPayAssistant()) {
            if (getActivity() instanceof ConversationRecordActivity && channelPrivateChatUser == null) {
                iv_title_right.setVisibility(View.GONE);
            } else {
                iv_title_right.setVisibility(View.VISIBLE);
            }
        } else {
            iv_title_right.setVisibility(View.GONE);
        }

        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard and panels close first; then group or single settings open, with
                // the conversation passed along.
                inputPanel.closeBoardKey(new Runnable() {
                    @Override
                    public void run() {
                        if (conversation != null) {
                            Intent intent = new Intent();
                            if (conversation.type == Conversation.ConversationType.Group) {
                                intent.putExtra("groupId", "" + conversation.targetId);//(整数)ID 字符
                                intent.putExtra("groupType", conversation.groupType);
                                intent.setClass(getActivity(), com.valsalio.didi.main.im.groupchat.GroupChatSettingActivity.class);
                            } else {
                                intent.putExtra("friendId", "" + conversation.targetId);// (整数)ID 字符
                                intent.setClass(getActivity(), SingleConversationSettingActivity.class);
                            }
                            intent.putExtra("conversation", conversation);
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        LL_new_message_notice.setVisibility(View.GONE);
        // Banner click scrolls to the newest pending @mention if there is one, otherwise to the
        // first unread message from another user, and hides the banner once its target has been
        // reached.
        LL_new_message_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unread count of 0 just hides the banner.
                if (conversationInfo.unreadCount.unread == 0) {
                    LL_new_message_notice.setVisibility(View.GONE);
                    return;
                }
                int y = -1;
                int y1 = -1;
                // Mention path: the newest mention's id, without any "all" suffix, is located and
                // removed from the list, and its index becomes the scroll target.
                if (conversationInfo.aitList.size() > 0) {
                    String aitListID = conversationInfo.aitList.get(conversationInfo.aitList.size() - 1);
                    aitListID = aitListID.replace("all", "");
                    for (int i = 0; i < adapter.getMessages().size(); i++) {
                        if (aitListID.equals("" + adapter.getMessages().get(i).message.messageId)) {
                            scorlPos = i;
                            if (conversationInfo.aitList.contains("" + adapter.getMessages().get(i).message.messageId)) {
                                conversationInfo.aitList.remove("" + adapter.getMessages().get(i).message.messageId);
                            }
                            if (conversationInfo.aitList.contains(adapter.getMessages().get(i).message.messageId + "all")) {
                                conversationInfo.aitList.remove(adapter.getMessages().get(i).message.messageId + "all");
                            }
                        }
                        // y1 records the first unread index from another user (fromType 999, not
                        // type 24), for deciding whether anything unread remains below.
                        if (conversationInfo.read < adapter.getMessages().get(i).message.msgOrder) {
                            if (adapter.getMessages().get(i).message.response.getFromType() == 999) {
                                if (adapter.getMessages().get(i).message.response.getMsgType() != 24) {
                                    if (y1 == -1) {
                                        y1 = i;
                                    }

                                }
                            }
                        }
                        // With no mentions left and the first unread message below the target, the
                        // banner is done.
                        if (conversationInfo.aitList.size() == 0) {
                            if (y1 > scorlPos) {
                                LL_new_message_notice.setVisibility(View.GONE);
                                conversationInfo.unreadCount.unread = 0;
                            }
                        }
                    }

                } else {
                    // Unread path: with a read order of 0 the target is the top; otherwise it is
                    // the first unread message from another user.
                    if (conversationInfo.read != 0) {
                        for (int i = 0; i < adapter.getMessages().size(); i++) {
                            if (conversationInfo.read < adapter.getMessages().get(i).message.msgOrder) {
                                if (adapter.getMessages().get(i).message.response.getFromType() == 999) {
                                    if (adapter.getMessages().get(i).message.response.getMsgType() != 24) {
                                        scorlPos = i;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        scorlPos = 0;
                    }
                    y = 0;
                }
                int finalY = y;
                // Posted so the list has laid out. -1 becomes 0, and position 0 clears the banner.
                // For example, a target of 5 on the unread path (finalY 0) clears the banner and
                // scrolls to 5.
                recyclerView.post(() -> {
                    moveToBottom = false;
                    if (scorlPos == -1) {
                        scorlPos = 0;
                    }
                    if (scorlPos == 0) {
                        LL_new_message_notice.setVisibility(View.GONE);
                        conversationInfo.unreadCount.unread = 0;
                    }

                    if (scorlPos > -1) {
                        // The banner is also cleared when the item above the target was sent by
                        // the current user, or on the unread path.
                        if (scorlPos - 1 > 0 && scorlPos < adapter.getMessages().size() && (adapter.getMessages().get(scorlPos - 1).message.direction == MessageDirection.Send || finalY == 0)) {
                            LL_new_message_notice.setVisibility(View.GONE);
                            conversationInfo.unreadCount.unread = 0;
                        }
                        recyclerView.scrollToPosition(scorlPos);
                    }
                });
            }
        });

        // Pay-assistant chats get no input panel.
        if ((StringUtil.isNotEmptyOrNull(String.valueOf(conversation.fromId)) && ChatManager.Instance().getPayAssistant() == conversation.fromId) || ChatManager.Instance().getPayAssistant() == conversation.targetId) {

            inputPanel.setVisibility(View.GONE);
        }
        UserBean userBean = SpUtil.readUserBean();
        // The list background carries the user's nickname and user name as a watermark.
        contentLayout.setBackground(new WaterMarkBg
                (userBean.getNickName() + "        " + userBean.getUserName()));
    }

    /**
     * Core setup, run on first view creation and on later refresh events. It binds the view models
     * and observers, marks the chat current, starts the group member load and panel setup, loads
     * stored messages, and installs the history, membership and status observers. Last it clears
     * unread state, sets the title and fixes panel and notice visibility.
     */
    private void setupConversation(Conversation conversation) {
        Log.d("dsadasd", "0000000cc-----");

        // The conversation view model is scoped to the activity, the message view model to this
        // fragment, so repeated calls reuse the same instances.
        conversationViewModel = new ViewModelProvider(requireActivity())
                .get(ConversationViewModel.class);
        messageViewModel = new ViewModelProvider(this)
                .get(MessageViewModel.class);
        messageViewModel.setOnNewMessageListener(onNewMessageListener);
        messageViewModel.messageUpdateLiveData()
                .observe(getViewLifecycleOwner(), messageUpdateLiveDatObserver);
        messageViewModel.messageRemovedLiveData()
                .observe(getViewLifecycleOwner(), messageRemovedLiveDataObserver);

        // A null conversation closes the host and stops before any loading.
        if (conversation == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Tells ChatManager which chat is open; addNewMessage sends receipts only while this is
        // non-zero.
        ChatManager.Instance().setCurrentTargetId(conversation.targetId);
        // The emoji kit loads images through Glide: center-cropped, with decoded resources cached
        // on disk and no animation.
        LQREmotionKit.init(mContext.getApplicationContext(), (context, path, iv) -> Glide
                .with(context)
                .load(path)
                .apply(new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .into(iv));

        Log.d("dsadasd", "0000000cc1-----");


        // Group members are read from the database on a worker thread and handed to ChatManager.
        ThreadUtils.startThread(new Runnable() {
            @Override
            public void run() {
                List<GroupMembersBean> groupMembers = null;
                if (conversation.type == Conversation.ConversationType.Group) {
                    Log.d("groupMembers1groupMembers1", "1");
                    groupMembers = messageDBDao.getGroupMebers("" + conversation.targetId, Integer.MAX_VALUE);
                    ChatManager.Instance().setGetGroupMembers(groupMembers);
                    Log.d("groupMembers1groupMembers1", "2");
                }
            }
        });

        Log.d("dsadasd", "0000000cc2-----");
        // Panel binding and AitManager creation run 10 ms later on ChatManager's main handler.
        ChatManager.Instance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputPanel.setupConversation(conversation);
                inputPanel.extension.bind(messageViewModel, conversation);

                if (conversation.type == Conversation.ConversationType.Group) {
                    authStatus = messageDBDao.getGroupAuthStatus("" + conversation.targetId);
                    if (aitManager == null) {
                        // Groups with groupType 0 get AitManager with level 1; others use the
                        // level read from the database.
                        if (conversation.groupType == 0) {
                            aitManager = new AitManager(getContext(), "" + conversation.targetId, false, 1, conversation.groupType);

                        } else {
                            aitManager = new AitManager(getContext(), "" + conversation.targetId, false, authStatus, conversation.groupType);
                        }
                    }
                    int st = conversation.groupType;
                    inputPanel.setAitManager(aitManager);
                    inputPanel.addAitTextWatcher(aitManager);
                    aitManager.setTextChangeListener(inputPanel);
                } else {

                    inputPanel.setAitManager(aitManager);
                    llStickyMessage.setVisibility(View.GONE);
                }

            }
        }, 10);


        Log.d("dsadasd", "0000000cc3-----");
        // The record screen loads a window around selectMsgOrder and receives it through the
        // select-history listener set below; the chat screen loads its newest messages.
        if (getActivity() instanceof ConversationRecordActivity) {
            messageViewModel.loadSelectMessages(conversation.type, 0, conversation.targetId, 0, selectMsgOrder, MESSAGE_LOAD_COUNT_PER_TIME, null);
        } else {
            // The count of read messages decides the first load size: over 30 loads that count
            // plus 10, exactly 1000 loads 1000, and 30 or fewer uses the default page.
            int readCount = ChatHistoryTable.getInstance(MainApp.getContext()).findReadCount("" + conversation.targetId, conversationInfo.read);
            Log.d("dsadasd", "0000000cc4-----");
            if (readCount > MESSAGE_LOAD_COUNT_PER_TIME) {
                if (readCount == 1000) {
                    messages = messageViewModel.getMessages(conversation.type, conversation.targetId, readCount);
                } else {
                    messages = messageViewModel.getMessages(conversation.type, conversation.targetId, readCount + MESSAGE_LOAD_AROUND);
                }
            } else {
                messages = messageViewModel.getMessages(conversation.type, conversation.targetId);
            }
            // Handles every delivery of stored messages: resends stuck sends once, records
            // msgOrder, starts the server sync, replaces the list and chooses the scroll.
            messages.observe(getViewLifecycleOwner(), uiMessages -> {
                Log.d("dsadasd", "0000000111111223-----" + uiMessages.size());
                // Status value 0 is resent through sendMsg21 once per fragment; isUpdataSend then
                // stays false.
                if (isUpdataSend) {
                    if (uiMessages != null && uiMessages.size() > 0) {
                        for (int i = 0; i < uiMessages.size(); i++) {
                            if (uiMessages.get(i).message.status.value() == 0) {
                                Log.d("debug_cf：", "发送状态" + i);
                                uiMessages.get(i).message.status = MessageStatus.Send_Failure;
                                messageViewModel.sendMsg21(uiMessages.get(i).message, false, true);
                            }

                        }
                        isUpdataSend = false;
                    }
                }


                swipeRefreshLayout.finishRefresh();
                int lastPosition = -1;
                if (uiMessages.size() != 0) {
                    msgOrder = uiMessages.get(uiMessages.size() - 1).message.msgOrder;
                    // The position is read before setMessages replaces the list, so -1 means the
                    // newest delivered message was not yet shown, which triggers the jump to the
                    // bottom.
                    lastPosition = adapter.getMessagePosition(uiMessages.get(uiMessages.size() - 1).message.messageId);
                    ChatManager.Instance().getWorkHandler2().post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }

                Log.d("dsadasd", "00000001111112234-----" + uiMessages.size());

                // With stored messages, the newest 30 are fetched from the server once (type 2 for
                // groups, 1 for single chats); failures are ignored.
                if (uiMessages.size() > 0) {
                    try {
                        if (conversation.type == Conversation.ConversationType.Group) {
                            loadMoreNewMessages1(2, uiMessages.get(uiMessages.size() - 1).message.response.getUniqueCode(), uiMessages.get(uiMessages.size() - 1).message.msgOrder, SpUtil.getUserId());//群聊更新消息历史
                        } else {
                            loadMoreNewMessages1(1, uiMessages.get(uiMessages.size() - 1).message.response.getUniqueCode(), uiMessages.get(uiMessages.size() - 1).message.msgOrder, SpUtil.getUserId());
                        }
                    } catch (Exception e) {
                    }

                } else if (adapter.getMessages().isEmpty()) {
                    // Nothing stored on this device yet: page the chat's history in from the server, keyed
                    // as ChatManager keys the conversation ("GROUP@id", or the larger user id first).
                    loadMoreNewMessages(conversation.type == Conversation.ConversationType.Group ? 2 : 1,
                            chatUniqueCode(), 0L, SpUtil.getUserId());
                }

                adapter.setMessages(uiMessages);
                // An empty chat has nothing unread, so the count, mentions and banner are reset.
                if (uiMessages.size() <= 0) {
                    conversationInfo.unreadCount.unread = 0;
                    conversationInfo.aitList = new ArrayList<>();
                    LL_new_message_notice.setVisibility(View.GONE);

                }
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() > 1) {
                    if (initialFocusedMessageId != -1) {
                        int messagePosition = adapter.getMessagePosition(initialFocusedMessageId);
                        if (messagePosition != -1) {
                            recyclerView.scrollToPosition(messagePosition);
                            adapter.highlightFocusMessage(messagePosition);
                        }
                    } else {
                        // A new newest message or a refresh event scrolls to the bottom; otherwise
                        // the position is kept.
                        if (lastPosition == -1 || newRefreshMsg) {
                            newRefreshMsg = false;
                            moveToBottom = true;
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            setScrollBottom();
                            // When the last message's msgType is 18, a second scroll to the bottom
                            // follows 800 ms later.
                            if (adapter.getMessages().get(adapter.getItemCount() - 1).message.response.getMsgType() == 18) {
                                recyclerView.postDelayed(() -> {
                                    moveToBottom = true;
                                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                    setScrollBottom();
                                }, 800);
                            }
                        } else {
                            newRefreshMsg = false;
                        }
                    }
                }
            });
        }

        // Windows of selected history replace the whole list. isBottom goes false and isloading
        // true, and the list scrolls to the focused message, or to the bottom when none is set.
        messageViewModel.setOnSelectHistoryMsgListener(uiMessages -> {
            isBottom = false;
            swipeRefreshLayout.finishRefresh();
            adapter.setMessages(uiMessages);
            adapter.notifyDataSetChanged();
            int count = adapter.getItemCount();
            if (count > 1) {
                isloading = true;
                if (initialFocusedMessageId != -1) {
                    int messagePosition = adapter.getMessagePosition(initialFocusedMessageId);
                    if (messagePosition != -1) {
                        recyclerView.scrollToPosition(messagePosition);
                        if (!fromDate) {
                            adapter.highlightFocusMessage(messagePosition);

                        }
                    }
                } else {
                    moveToBottom = true;
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    setScrollBottom();
                }

            }
        });

        // For groups, a report that the user is not a member shows a toast (wording depends on
        // groupType 1) and closes the screen; single chats ignore it.
        messageViewModel.isGroupMember().observe(getViewLifecycleOwner(), isGroupMember -> {
            if (isGroupMember || conversation.type != Conversation.ConversationType.Group) {

            } else {
                if (conversation.groupType == 1) {
                    MyToast.showToast("当前群聊不存在，无法进入聊天");
                } else {
                    MyToast.showToast("当前讨论组不存在，无法进入聊天");
                }
                requireActivity().finish();
            }
        });
        // Any emission here shows the same toast, but the screen stays open.
        messageViewModel.messageStatusLiveData()
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (conversation.groupType == 1) {
                            MyToast.showToast("当前群聊不存在，无法进入聊天");
                        } else {
                            MyToast.showToast("当前讨论组不存在，无法进入聊天");
                        }
                    }
                });
        Log.d("时间测试1", "3");
        // Unread state is cleared with the count given at construction.
        conversationViewModel.clearUnreadStatus(conversation, unreadCount);
        Log.d("时间测试1", "4");
        setTitle();
        getNowTitle();

        resetConversationTitle();
        // Observes the new-message feed; the guard in loadNewMessage keeps repeated setups from
        // adding a second observer.
        loadNewMessage();


        if (conversation.targetId == 2 ||
                conversation.targetId == 6 ||
                conversation.targetId == 3 ||
                conversation.targetId == 4 ||
                conversation.targetId == 5 ||
                conversation.targetId == 8 ||
                conversation.targetId == 16 ||
                conversation.targetId == 10 ||
                conversation.targetId == 12 ||
                conversation.targetId == 13 ||
                conversation.targetId == 11 ||
                conversation.targetId == 7 ||
                conversation.userType == 6
        ) {
            inputPanel.setVisibility(View.GONE);

        } else {
            inputPanel.setVisibility(View.VISIBLE);
        }
        showNotice();
        Log.d("时间测试1", "2112");
    }

    /**
     * Fetches the target's public keys. Each non-null key is saved to the database as version 1
     * and cached in ChatManager's friend key cache; a failed request closes the screen.
     */
    private void requestPublicKey(Conversation conversation) {
        RetrofitClient.get().getRetrofit()
                .create(ApiService.class)
                .getRsaPubs(String.valueOf(conversation.targetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new BaseObserver<List<RsaBean>>(this) {
                            @Override
                            public void onSuccess(List<RsaBean> rsaBeans) {
                                if (rsaBeans != null && rsaBeans.size() > 0) {
                                    for (RsaBean data : rsaBeans) {
                                        if (data == null) {
                                            continue;
                                        }
                                        MessageDBDao messageDBDao = new MessageDBDao();
                                        // One PublicKeyModel per user, built from the server's
                                        // latest version and key version.
                                        messageDBDao.savePublicKey(data.getUserId(), data.getLatestVersion(), Collections.singletonList(new PublicKeyModel("", data.getLatestVersion(), data.getRsaPub(), data.getRsaPubVersion(), 1, data.getUserId())));
                                        ChatManager.Instance().getFriendPubKeyCache().put(data.getUserId(), data.getRsaPub());
                                    }
                                }
                            }

                            // Without keys the chat is closed.
                            @Override
                            public void onError(Throwable e) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
    }

    /**
     * An empty title is replaced by a fixed fallback text before being shown.
     */
    private void setTitle() {

        // The check from the compresshelper library decides the fallback; the TextUtils check
        // below then only applies a non-empty title.
        if (com.nanchen.compresshelper.StringUtil.isEmpty(conversationTitle)) {
            conversationTitle = "指云客服";
        }
        if (!TextUtils.isEmpty(conversationTitle)) {
            setActivityTitle(conversationTitle);
        }
    }

    /**
     * The host must be ConversationActivity or ConversationRecordActivity; anything else fails the
     * cast in the else branch.
     */
    private void setActivityTitle(String title) {
        // For official accounts a null title is not applied; other chats pass the title straight
        // through.
        if (getActivity() instanceof ConversationActivity) {
            ConversationActivity activity = (ConversationActivity) getActivity();
            if (activity != null) {
                if (ChatManager.Instance().isOfficialAccount(conversation.targetId)) {
                    if (title == null)
                        return;
                    activity.setTitle(ChatManager.Instance().getSuperAdmin() == conversation.targetId ? "" + title : title);
                } else {
                    activity.setTitle(title);
                }
            }
        } else {
            ConversationRecordActivity activity = (ConversationRecordActivity) getActivity();
            if (activity != null) {
                if (ChatManager.Instance().isOfficialAccount(conversation.targetId)) {
                    if (title == null)
                        return;
                    activity.setTitle(ChatManager.Instance().getSuperAdmin() == conversation.targetId ? "" + title : title);
                } else {
                    activity.setTitle(title);
                }
            }
        }
    }

    /**
     * A touch down on the list or the multi-pick area collapses the input panel when the extension
     * allows it; returning false lets the touch still scroll.
     */
    @OnTouch({R.id.msgRecyclerView, R.id.frameLayoutMultiPick})
    boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && inputPanel.extension.canHideOnScroll()) {
            inputPanel.collapse();
        }
        return false;
    }

    int pos = -1;

    /**
     * Portrait tap: for a bot (st 1) it checks that the bot is still in the group before opening
     * its detail screen; for others it looks up the user as a friend unless the id is empty or
     * "0". The keyboard closes first in both cases.
     */
    @Override
    public void onPortraitClick(String userId, int position, int st) {
        pos = position;
        inputPanel.closeBoardKey(new Runnable() {
            @Override
            public void run() {
                // A bot that is missing from the database or has state 1 is reported as no longer
                // in the group.
                if (st == 1) {
                    BotDetailDB botDBByIdAndGroupId = new MessageDBDao().getBotsByIdAndGroupId(userId, "" + conversation.targetId);
                    if (botDBByIdAndGroupId == null) {
                        ToastUtil.showToast("该机器人已不在群聊内");
                        return;
                    }
                    if (botDBByIdAndGroupId.getState() == 1) {
                        ToastUtil.showToast("该机器人已不在群聊内");
                        return;
                    }
                    Intent intent = new Intent(mContext, com.valsalio.didi.main.im.webhook.WebHookDetailActivity.class);
                    intent.putExtra("groupType", conversation.groupType);
                    intent.putExtra("groupId", "" + conversation.targetId);
                    intent.putExtra("botId", userId);
                    intent.putExtra("authStatus", authStatus);
                    mContext.startActivity(intent);
                    return;
                }
                LogUtils.d("=====getForbiddenSingle====" + messageViewModel.getForbiddenSingle().getValue());
                // An id of "0" or an empty id gets no profile lookup.
                if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                    GetQRtypeUtils.INSTANCE.queryFriendsByLo(userId, mContext);
                }
            }
        });
    }


    @Override
    public void onPortraitLongClick(Message message) {
        // Long-pressing another member's portrait in a group inserts an @mention of them and opens
        // the keyboard. Own messages, bots (st 1), non-members and members with T 4 are skipped,
        // and the toast wording follows groupType.
        if (SpUtil.getUserId().equals("" + message.senderId)) {

        } else {
            Log.d("onPortraitLongClick11", "11111");
            if (conversation.type == Conversation.ConversationType.Group) {
                // getRefMsgBody() is read without a null check on this path.
                if (message.response.getRefMsgBody().getSt() == 1) {
                    return;
                }

                GroupMemberDB targetUserInfo = messageDBDao.loadGroupMemberByUserId("" + conversation.targetId, "" + message.senderId);
                if (targetUserInfo == null) {
                    if (conversation.groupType == 1) {
                        ToastUtil.show(getContext(), "该用户不在群内");
                    } else {
                        ToastUtil.show(getContext(), "该用户不在讨论组内");
                    }
                    return;
                }
                // T 4 is treated as not in the group, like a missing row.
                if (targetUserInfo.getT() == 4) {
                    if (conversation.groupType == 1) {
                        ToastUtil.show(getContext(), "该用户不在群内");
                    } else {
                        ToastUtil.show(getContext(), "该用户不在讨论组内");
                    }
                    return;
                }
                aitManager.insertAitMember("" + message.senderId, "" + message.sender);
                inputPanel.showKeySoft();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying the picker's result type reopens the keyboard so typing continues
        // after the mention.
        if (requestCode == 16) {
            if (aitManager != null) {
                aitManager.onActivityResult(requestCode, resultCode, data);
                if (data != null && data.hasExtra(AitSelectActivity.Companion.getRESULT_TYPE())) {
                    inputPanel.showKeySoft();
                }
            }
        } else if (requestCode >= 32768) {
            // Codes from 32768 up belong to the input panel extension.
            inputPanel.extension.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 30) {// 批量发送
            // Result 200 from the forward screen leaves multi-select and, outside the record
            // screen, reruns setup.
            if (resultCode == 200) {
                toggleConversationMode();
                if (getActivity() instanceof ConversationRecordActivity) {
                } else {
                    setupConversation(conversation, conversationTitle, initialFocusedMessageId, channelPrivateChatUser);
                }
            }
        } else if (requestCode == 1002) {
            // After 1002, single chats take the display name from ChatManager, e.g. a changed
            // nickname.
            if (getActivity() instanceof ConversationRecordActivity) {
            } else {
                if (conversation.type == Conversation.ConversationType.Single) {
                    conversationTitle = ChatManager.Instance().getUserDisplayName(String.valueOf(conversation.targetId));
                    resetConversationTitle();
                }
            }

        }
    }

    /**
     * Reads indexes 0 and 1, so the request must ask for at least two permissions; any non-zero
     * (refused) result opens the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PICK_MENTION_CONTACT) {
            if (grantResults[0] != 0 || grantResults[1] != 0) {
                AppGoSettingUtil.toSelfSetting(getActivity());
            }
        }
    }

    /**
     * The everyone mention as a spannable, with a trailing space.
     */
    private SpannableString mentionAllSpannable() {
        return new SpannableString("@所有人 ");

    }

    /**
     * Pausing closes the keyboard and panels so they are not left open on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        isFirstLoad = true;

        inputPanel.onActivityPause();
        inputPanel.closeBoardKey(null);
    }

    /**
     * Stops playback and removes the ChatManager listeners added in initView; AitManager is reset
     * after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (messageViewModel != null) {
            messageViewModel.stopPlay();
        }
        msgOrder = 0;
        dismissLoading();
        ChatManager.Instance().removeOnReceiveRefreshPubListener(this);
        ChatManager.Instance().removeOnRetryDecryptListener(retryDecryptListener);
        ChatManager.Instance().removeRecallMessageListener(recallListener);
        ChatManager.Instance().removeOnReceiveMessageListener(groupInfoListener);
        // Removal must pair with the additions in initView, or ChatManager keeps calling into a
        // dead fragment.
        super.onDestroy();
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    /**
     * Returns true when it used the back press (closing an open input panel or leaving
     * multi-select), false to let the activity go back.
     */
    public boolean onBackPressed() {
        // The current target is cleared on every back press, even when the press only closes the
        // panel.
        ChatManager.Instance().setCurrentTargetId(0);
        if (rootLinearLayout.getCurrentInput() != null) {
            rootLinearLayout.hideAttachedInput(true);
            inputPanel.collapse();
            return true;
        } else if (multiple_bottom_layout.getVisibility() == View.VISIBLE) {
            toggleConversationMode();
            return true;
        }
        return false;
    }

    /**
     * The test reads as (record screen AND a history window shown) OR not at the bottom; in that
     * case the newest page replaces the list so the user types under the latest messages.
     */
    @Override
    public void onKeyboardShown() {
        inputPanel.onKeyboardShown();
        // After the newest page arrives, isBottom is true again.
        if (getActivity() instanceof ConversationRecordActivity && isloading || isBottom == false) {
            messageViewModel.loadOldMessagesNewToBottom(conversation.type, 0, conversation.targetId, 0, 0,
                    MESSAGE_LOAD_COUNT_PER_TIME, new OnSelectHistoryMsgListener() {
                        @Override
                        public void onHistoryMsg(List<UiMessage> uiMessages) {
                            isBottom = true;
                            if (uiMessages.size() > 0) {
                                adapter.setMessages(uiMessages);
                                adapter.notifyDataSetChanged();
                                int count = adapter.getItemCount();
                                if (count > 1) {
                                    moveToBottom = true;
                                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                }

                            }
                        }
                    });
        }
        // 100 ms later a chat screen scrolls to the bottom so the last message sits above the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof ConversationActivity) {
                    setScrollBottom();
                }
            }
        }, 100);

    }

    /**
     * Hiding the keyboard also collapses the panel.
     */
    @Override
    public void onKeyboardHidden() {
        inputPanel.onKeyboardHidden();
        inputPanel.collapse();
        Log.d("dasdasdsad2222", "21312");
    }
    public int msgSize = 0;
    /**
     * Observes the conversation view model's messages with the fragment as owner, replacing the
     * list and updating msgOrder on each delivery.
     */
    private void reloadMessage() {
        conversationViewModel.getMessages(conversation.targetId).observe(ConversationFragment.this, messages1 -> {
            adapter.setMessages(messages1);
            if (messages1.size() > 0) {
                msgOrder = messages1.get(messages1.size() - 1).message.msgOrder;
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Set once a selected history window is shown; onKeyboardShown uses it on the record screen.
     */
    Boolean isloading = false;

    /**
     * Prepends one page of messages older than the first one shown, then looks for gaps in stored
     * history on an io thread. Each call observes a new LiveData from the view model.
     */
    private void loadMoreOldMessages() {
        long beforeMessageId;
        long targetId = conversation.targetId;
        if (adapter.getMessages() == null || adapter.getMessages().isEmpty()) {
            // With nothing loaded the anchor is Long.MAX_VALUE and msgOrder keeps its value.
            beforeMessageId = Long.MAX_VALUE;
        } else {
            beforeMessageId = adapter.getItem(0).message.senderId;
            msgOrder = adapter.getItem(0).message.msgOrder;
        }

        Logger.d("下拉加载", "下拉加载 + " + msgOrder);
        // The first item's order is used as both bounds of the older page.
        messageViewModel.loadOldMessagesNew(conversation.type, beforeMessageId, targetId, msgOrder, msgOrder, MESSAGE_LOAD_COUNT_PER_TIME).observe(getViewLifecycleOwner(), messages -> {
            swipeRefreshLayout.finishRefresh();
            isSlidingToLast = true;
            if (messages.size() > 0) {

                Logger.d("下拉加载", "下拉加载 + " + msgOrder);
                // Read before prepending: if the list was empty, the list scrolls to the bottom
                // 200 ms later.
                boolean scrollToBottom = adapter.getMessages().size() == 0;

                adapter.addMessagesAtHead(messages);
                if (scrollToBottom) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int lastPosition = adapter.getItemCount() - 1;
                            if (lastPosition < 0) {
                                return;
                            }
                            recyclerView.scrollToPosition(lastPosition);
                            setScrollBottom();
                        }
                    }, 200);
                }
                // msgOrder becomes the order of the last message in the page that came back.
                msgOrder = messages.get(messages.size() - 1).message.msgOrder;
            }
        });

        // The Observable only runs subscribeGroupHistoryMsg on an io thread. It emits nothing, and
        // an exception there ends in the empty error consumer.
        Observable.create(e -> {
                    subscribeGroupHistoryMsg(targetId);

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                }, throwable -> {
                });
    }


    /**
     * Appends one page of messages newer than the last one shown. A page shorter than 30 or an
     * empty one sets isBottom, e.g. 12 returned means the newest has been reached.
     */
    private void loadMoreNewMessages() {
        long beforeMessageId;
        long targetId = conversation.targetId;
        if (adapter.getMessages() == null || adapter.getMessages().isEmpty()) {
            beforeMessageId = Long.MAX_VALUE;
        } else {
            // The last item's order is the anchor for the newer page.
            beforeMessageId = adapter.getItem(adapter.getMessages().size() - 1).message.senderId;
            msgOrder = adapter.getItem(adapter.getMessages().size() - 1).message.msgOrder;
        }
        messageViewModel.loadSelectMessagesDown(conversation.type, beforeMessageId, targetId, msgOrder, msgOrder, MESSAGE_LOAD_COUNT_PER_TIME, new OnSelectHistoryMsgListener() {
            @Override
            public void onHistoryMsg(List<UiMessage> uiMessages) {
                swipeRefreshLayout.finishLoadMore();
                if (uiMessages.size() > 0) {

                    Logger.d("下拉加载", "下拉加载 + " + msgOrder);
                    adapter.addMessagesAtTail(uiMessages);

                    // A full page of 30 leaves isBottom false, so reaching the bottom fetches
                    // again.
                    if (uiMessages.size() < MESSAGE_LOAD_COUNT_PER_TIME) {

                        isBottom = true;

                    }

                } else {//无消息
                    isBottom = true;
                }
            }
        });
    }

    /**
     * Looks for gaps in stored history and fetches them from the server; the record screen is
     * skipped.
     */
    private void subscribeGroupHistoryMsg(long targetId) {
        if (getActivity() instanceof ConversationRecordActivity) {
            return;
        }
        // gaps are looked for from the newest stored message down: one missed while the chat was open lies above
        // the oldest one shown
        long newestOrder = ChatHistoryTable.getInstance(MainApp.getContext()).findMaxHistory("" + targetId) + 1;
        // The search starts one past the newest stored order; ChatHistoryTable returns the order
        // from which to fetch.
        long oldmsgOrder;
        if (conversation.type == Conversation.ConversationType.Group) {
            oldmsgOrder = ChatHistoryTable.getInstance(MainApp.getContext())
                    .findOldHistory("" + targetId, newestOrder);
            // The first shown message's unique code keys the request, so the adapter must hold at
            // least one message; with an empty list this throws, and the exception ends in the
            // caller's error consumer.
            loadMoreNewMessages(2, adapter.getMessages().get(0).message.response.getUniqueCode(), oldmsgOrder, SpUtil.getUserId());

        } else {
            oldmsgOrder = ChatHistoryTable.getInstance(MainApp.getContext())
                    .findOldHistory("" + targetId, newestOrder);
            loadMoreNewMessages(1, adapter.getMessages().get(0).message.response.getUniqueCode(), oldmsgOrder, SpUtil.getUserId());
        }
    }

    /** The server's key of this chat, built as ChatManager builds it when it removes a conversation. */
    private String chatUniqueCode() {
        // Group example: target 7 gives "GROUP@7".
        if (conversation.type == Conversation.ConversationType.Group) {
            return "GROUP@" + conversation.targetId;
        }
        // Single chats put the larger id first, e.g. user 15 and target 42 give "42@15"; parseLong
        // throws if the stored user id is not numeric.
        long me = Long.parseLong(SpUtil.getUserId());
        return Math.max(me, conversation.targetId) + "@" + Math.min(me, conversation.targetId);
    }

    /**
     * 分页拉取历史消息，直到服务端不再返回
     */
    private void loadMoreNewMessages(int tt, String uc, Long mo, String ti) {
        // Pages through server history. Each answer with state 1 and a non-empty list asks at once
        // for the next page, from the last item's order, before the current page is processed. It
        // ends at the first empty page or other state. Responses are handled on an io thread.
        RetrofitClient.get().getRetrofit()
                .create(ApiService.class)
                .history(tt, uc, mo, ti)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new BaseObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.d("userExceedWarn1313", jsonObject.toString());
                        try {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("list");
                            // A missing "list" leaves jsonArray null, and the call below fails
                            // into the catch.
                            if (jsonObject.get("state").getAsInt() == 1 && jsonArray.size() > 0) {
                                Gson gson = GsonUtils.buildGson();
                                Type type = new TypeToken<ArrayList<MessageResponse>>() {
                                }.getType();
                                List<MessageResponse> tmpMessageList = gson.fromJson(jsonArray, type);
                                // The next request starts from the last item's order, e.g. a page
                                // ending at 120 asks for the page after 120.
                                loadMoreNewMessages(tt, uc, tmpMessageList.get(tmpMessageList.size() - 1).getMsgOrder(), SpUtil.getUserId());

                            }
                            // Single chats (tt 1) are processed with the view model, groups
                            // without it.
                            if (tt == 1) {
                                HistoryServices.processApiHistorySingle(jsonArray, messageViewModel);
                            } else {
                                HistoryServices.processApiHistoryGroup(jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 更新消息
     */
    private void loadMoreNewMessages1(int tt, String uc, Long mo, String ti) {
        // One request for the newest 30 messages: the order argument is not sent, 0 goes in its
        // place, and there is no paging.
        RetrofitClient.get().getRetrofit()
                .create(ApiService.class)
                .historyPro(tt, uc, 0L, ti, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new BaseObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.d("userExceedWarn1313", jsonObject.toString());
                        try {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("list");
                            if (tt == 1) {
                                HistoryServices.processApiHistorySingle1(jsonArray, messageViewModel);
                            } else {
                                HistoryServices.processApiHistoryGroup1(jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Observes the view model's new-message feed once and appends what it delivers, then scrolls
     * to the focused message or to the bottom.
     */
    private void loadNewMessage() {
        // hasObservers keeps repeated setup runs from adding a second observer.
        if (messageViewModel.loadNewMessageLiveData().hasObservers()) {
            return;
        }
        messageViewModel.loadNewMessageLiveData().observe(getViewLifecycleOwner(), messages -> {
            // An empty or null delivery stops further new-message loading.
            if (messages == null || messages.isEmpty()) {
                shouldContinueLoadNewMessage = false;
            }
            if (messages != null && !messages.isEmpty()) {
                adapter.addMessagesAtTail(messages);
            }
            if (adapter.getItemCount() > 1) {
                if (initialFocusedMessageId != -1) {
                    int messagePosition = adapter.getMessagePosition(initialFocusedMessageId);
                    if (messagePosition != -1) {
                        recyclerView.scrollToPosition(messagePosition);
                        adapter.highlightFocusMessage(messagePosition);
                    }
                } else {
                    moveToBottom = true;
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }

        });
    }

    /**
     * Kept as a field so removeCallbacks can find the same instance.
     */
    private Runnable resetConversationTitleRunnable = () -> resetConversationTitle();

    /**
     * Applies conversationTitle to the host only when it differs from the current title; nothing
     * happens when the fragment is detached.
     */
    private void resetConversationTitle() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null title never overwrites a null one.
        if (!TextUtils.equals(conversationTitle, activity.getTitle())) {
            setActivityTitle(conversationTitle);
            handler.removeCallbacks(resetConversationTitleRunnable);
        }
    }

    /**
     * The list scrolls to the bottom 100 ms after the panel opens, once the layout has shrunk.
     */
    @Override
    public void onInputPanelExpanded() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setScrollBottom();
            }
        }, 100);

    }

    @Override
    public void onInputPanelCollapsed() {

    }

    /**
     * Scrolls so the last item's bottom sits at the list's bottom: the offset is list height minus
     * item height, e.g. 1600 and 200 put the item's top at 1400. If the last view is not laid out
     * yet, only the plain scroll happens.
     */
    final void setScrollBottom() {
        recyclerView.post(() -> {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            // findViewByPosition returns null until the scroll above has laid out that item.
            View view = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
            if (view != null) {
                int screenHeight = recyclerView.getMeasuredHeight();
                int widgetHeight = view.getMeasuredHeight();
                // An item taller than the list gives a negative offset, pulling its top above the
                // list.
                int bottomSpeace = screenHeight - widgetHeight;
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, bottomSpeace);
            }
        });
    }

    /**
     * Enters multi-select with the pressed message already checked; the input panel hides, the
     * bottom bar shows and its buttons are wired again.
     */
    public void toggleMultiMessageMode(UiMessage messageContent) {
        inputPanel.setVisibility(View.GONE);
        messageContent.isChecked = true;
        adapter.setMode(ConversationMessageAdapter.MODE_CHECKABLE);
        adapter.notifyDataSetChanged();
        multiple_bottom_layout.setVisibility(View.VISIBLE);
        setupMultiMessageAction();
    }

    /**
     * Leaves multi-select: input restored, bar hidden, every check cleared and rows redrawn.
     */
    public void toggleConversationMode() {
        isMultiChecked = false;
        // setInput brings the input panel back after toggleMultiMessageMode hid it.
        inputPanel.setInput();
        multiple_bottom_layout.setVisibility(View.GONE);
        adapter.setMode(ConversationMessageAdapter.MODE_NORMAL);
        adapter.clearMessageCheckStatus();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the click handlers of the multi-select bar: close, collect, merged forward, one-by-one
     * forward and delete.
     */
    private void setupMultiMessageAction() {
        multiple_close.setOnClickListener(view1 -> {
            if (multiple_bottom_layout.getVisibility() == View.VISIBLE) {
                toggleConversationMode();
            }
        });


        //收藏
        multiple_sc_ll.setOnClickListener(v -> {
            if (collectMessages(adapter.getCheckedMessages())) {
                toggleConversationMode();
            }
        });

        //合并发送
        multiple_merge_send_ll.setOnClickListener(view1 -> {
            // Merged forward: checked messages of the listed types or still sending or failed are
            // left out and trigger a warning dialog first; the rest are forwarded together.
            List<UiMessage> messages = adapter.getCheckedMessages();
            if (messages.size() == 0) {
                return;
            }
            List<Message> messageList = new ArrayList<>();
            boolean isShowDialog = false;
            for (UiMessage message : messages) {

                // A quote message that matches this test is still forwarded, without the warning.
                if (message.message.content.getType() == 7
                        || message.message.content.getType() == 201
                        || message.message.content.getType() == 202
                        || message.message.content.getType() == 203
                        || message.message.content.getType() == 204
                        || message.message.content.getType() == 11
                        || message.message.content.getType() == 12
                        || message.message.status == MessageStatus.Sending //发送中的消息
                        || message.message.status == MessageStatus.Send_Failure //发送失败的消息
                        || message.message.content.getType() == 18
                        || message.message.content.getType() == 31
                ) {
                    if (message.message.content.getType() == MessageContentType.ContentType_Quote) {
                        QuoteMessageContent quoteMessageContent = (QuoteMessageContent) message.message.content;
                        messageList.add(message.message);
                    } else {
                        isShowDialog = true;
                    }

                } else {
                    // Meeting shares lose their web and app links before forwarding; the content
                    // is replaced on the loaded message itself, and on failure the message goes
                    // unchanged.
                    if (message.message.content.getType() == MessageContentType.ContentType_MEETINGCHAT) { //分享会议
                        try {
                            MessageResponse.MsgBodyBean msgBodyBean = message.message.response.getMsgBody();
                            msgBodyBean.setWebUrl("");
                            msgBodyBean.setAppUrl("");
                            ShareMeetingMessageContent shareMeetingMessageContent = new ShareMeetingMessageContent(msgBodyBean);
                            message.message.content = shareMeetingMessageContent;
                            messageList.add(message.message);
                        } catch (Exception e) {
                            messageList.add(message.message);
                        }

                    } else {
                        messageList.add(message.message);
                    }

                }
            }
            // Single chats title the merged bundle "peer&me" with the user's nickname, or user
            // name when the nickname is empty; groups use an empty title.
            String senderName;
            if (conversation.type == Conversation.ConversationType.Single) {
                if (!TextUtils.isEmpty(SpUtil.readUserBean().getNickName())) {
                    senderName = SpUtil.readUserBean().getNickName();
                } else {
                    senderName = SpUtil.readUserBean().getUserName();
                }
                // mergeSendTitle is a field, so the dialog callback below reads the value set
                // here.
                mergeSendTitle = conversation.target + "&" + senderName;

            } else {
                mergeSendTitle = "";
            }
            // Confirming the dialog forwards only the messages that passed the filter.
            if (isShowDialog) {
                DialogUtil.showDialog(getActivity(), getActivity().getResources().getString(R.string.dailog_tip), getActivity().getResources().getString(R.string.mergesend_no_dialog_ts), true, getActivity().getResources().getString(R.string.cancel), MainApp.getContext().getResources().getString(R.string.sure), false, new OnDialogBottomListener() {
                    @Override
                    public void onPositiveClick(boolean isSelect) {
                        toSend(messageList, 1, mergeSendTitle);

                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            } else {
                toSend(messageList, 1, mergeSendTitle);
            }
        });

        //逐条转发
        multiple_item_send_ll.setOnClickListener(view1 -> {
            // One-by-one forward: same flow, but type 25 is excluded and type 12 is allowed, the
            // reverse of the merged list.
            List<UiMessage> messages = adapter.getCheckedMessages();
            if (messages.size() == 0) {
                return;
            }
            List<Message> messageList = new ArrayList<>();
            boolean isShowDialog = false;
            for (UiMessage message : messages) {

                // Excluded messages are dropped from the list and only cause the warning dialog.
                if (message.message.content.getType() == 7
                        || message.message.content.getType() == 25
                        || message.message.content.getType() == 201
                        || message.message.content.getType() == 202
                        || message.message.content.getType() == 203
                        || message.message.content.getType() == 204
                        || message.message.status == MessageStatus.Sending //发送中的消息
                        || message.message.status == MessageStatus.Send_Failure //发送失败的消息
                        || message.message.content.getType() == 11
                        || message.message.content.getType() == 18
                        || message.message.content.getType() == 31
                ) {
                    if (message.message.content.getType() == MessageContentType.ContentType_Quote) {
                        QuoteMessageContent quoteMessageContent = (QuoteMessageContent) message.message.content;
                        messageList.add(message.message);
                    } else {
                        isShowDialog = true;
                    }

                } else {
                    messageList.add(message.message);
                }
            }

            if (isShowDialog) {
                DialogUtil.showDialog(getActivity(), getActivity().getResources().getString(R.string.dailog_tip), getActivity().getResources().getString(R.string.mergesend_no_dialog_ts), true, getActivity().getResources().getString(R.string.cancel), MainApp.getContext().getResources().getString(R.string.sure), false, new OnDialogBottomListener() {
                    @Override
                    public void onPositiveClick(boolean isSelect) {
                        toSend(messageList, 0, "");

                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            } else {
                toSend(messageList, 0, "");
            }
        });

        //删除
        multiple_delete_ll.setOnClickListener(view1 -> {
            // Delete asks for confirmation, then tells the server about all checked messages and
            // removes each locally before leaving multi-select.
            List<UiMessage> messages = adapter.getCheckedMessages();
            if (messages.size() == 0) {
                return;
            }

            new MaterialDialog.Builder(mContext)
                    .content(mContext.getResources().getString(R.string.delete_chat_massage))
                    .negativeText(mContext.getResources().getString(R.string.cancel))
                    .positiveText(mContext.getResources().getString(R.string.make_contact_delete))
                    .onPositive((dialog, which) -> {

                        // One server call carries every checked message.
                        ChatManager.Instance().sendDeletMsg(conversation.type.getValue(), "" + conversation.targetId, 1, messages);
                        // Failed sends are removed through deleteFailMessage, all others through
                        // deleteMessage.
                        for (UiMessage message : messages) {
                            if (message.message.status == MessageStatus.Send_Failure) {
                                messageViewModel.deleteFailMessage(message.message);
                            } else {
                                messageViewModel.deleteMessage(message.message);
                            }
                        }
                        toggleConversationMode();
                    })
                    .build()
                    .show();
        });
    }

    /** Collects the messages (the checked ones, or the one whose menu was used); false when none is collectable. */
    public boolean collectMessages(List<UiMessage> messages) {
        // An empty selection collects nothing and returns false.
        if (messages.size() == 0) {
            return false;
        }
        // AtomicBoolean gives the lambda a flag it can change, since captured locals must be
        // effectively final.
        AtomicBoolean flag = new AtomicBoolean(false);
        List<CollectBean1> collectBeans = new ArrayList<>();
        messages.forEach(new Consumer<UiMessage>() {
            @Override
            public void accept(UiMessage message) {
                // If any selected message has one of these types or is not Sent, nothing
                // is collected and a toast explains why. Only Sent messages are turned
                // into CollectBean1 entries.
                if (message.message.content.getType() == 15 ||
                        message.message.status != MessageStatus.Sent ||
                        message.message.content.getType() == 201 ||
                        message.message.content.getType() == 202 ||
                        message.message.content.getType() == 203 ||
                        message.message.content.getType() == 204 ||
                        message.message.content.getType() == 205 ||
                        message.message.content.getType() == 11 ||
                        message.message.content.getType() == 12 ||
                        message.message.content.getType() == 18 ||
                        message.message.content.getType() == 21 ||
                        message.message.content.getType() == 206) {
                    flag.set(true);

                }
                // Beans are built for every Sent message, but they are not saved if any message
                // set the flag.
                if (message.message.status == MessageStatus.Sent) {
                    CollectBean1 collectBean = EntityUtils.copyData(message.message.response, CollectBean1.class);
                    collectBean.setMsgHeader(message.message.response.getMsgHeader());
                    collectBean.setMsgBody(message.message.response.getMsgBody());
                    collectBean.setRefMsgBody(message.message.response.getRefMsgBody());
                    collectBean.setMsgId(message.message.messageId);
                    collectBean.setMsgOrder(message.message.msgOrder);
                    collectBean.setName(message.message.sender);
                    collectBean.setTargetId("" + message.message.response.getTargetId());
                    collectBean.setFromId("" + message.message.response.getFromId());
                    // Only group messages get a group name on their bean.
                    if (message.message.conversation.type == Conversation.ConversationType.Single) {
                    } else {
                        collectBean.setGroupName(message.message.conversation.target);
                    }
                    collectBeans.add(collectBean);
                }
            }
        });
        // One blocked message cancels the whole collection and keeps multi-select open, since the
        // caller only leaves it on true.
        if (flag.get()) {
            ToastUtil.showToast("卡片消息、语音通话消息、动画表情、投票消息、个人名片、发送失败的消息等不支持收藏");
            return false;
        }
        messageViewModel.collectAdd(getActivity(), collectBeans);
        return true;
    }

    String mergeSendTitle = "";

    /**
     * Opens the forward picker; type 1 sends one merged bundle with its title, anything else sends
     * the messages one by one. The result comes back to onActivityResult as code 30.
     */
    final void toSend(List<Message> messageList, int type, String title) {
        if (type == 1) {
            Intent intent = new Intent(mContext, com.valsalio.didi.main.contact.RelayRecentlyChatActivity.class);
            // The messages travel through the Global singleton rather than the intent.
            Global.getInstance().setMessageList(messageList);
            intent.putExtra("transmitType", 1);
            intent.putExtra("mergeSendTitle", title);
            startActivityForResult(intent, 30);
        } else {
            Intent intent = new Intent(mContext, com.valsalio.didi.main.contact.RelayRecentlyChatActivity.class);
            Global.getInstance().setMessageList(messageList);
            intent.putExtra("onebyoneType", 1);
            startActivityForResult(intent, 30);
        }
    }


    /**
     * Checking a message collapses the input panel.
     */
    @Override
    public void onMessageCheck(UiMessage message, boolean checked) {
        inputPanel.collapse();
    }

    /**
     * Enables or disables every clickable view under parentView, depth first, including parentView
     * itself.
     */
    private void setAllClickableChildViewState(View parentView, boolean enable) {
        if (parentView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parentView).getChildCount(); i++) {
                setAllClickableChildViewState(((ViewGroup) parentView).getChildAt(i), enable);
            }

        }

        // Non-clickable views keep their enabled state.
        if (parentView.isClickable()) {
            parentView.setEnabled(enable);
        }
    }

    /**
     * Returns 0; the layout is inflated in onCreateView.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initData() {

    }

    /**
     * Only refreshes the server time; view setup happens in the no-argument initView.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        MainApp.getInstance().updateServerTime();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * When ChatManager reports new public keys, this chat's keys are fetched again.
     */
    @Override
    public void onReceiveRefreshPub() {
        requestPublicKey(conversation);
    }

    /** A text that could not be decrypted, read again with the key the user has just restored. */
    private final OnRetryDecryptListener retryDecryptListener = message -> {
        // The content is rebuilt from the stored response; posting the update lets
        // messageUpdateLiveDatObserver rebind the row.
        message.message.content = MessageContentTypeManager.getMessageContent(message.message, message.message.response);
        messageViewModel.postMessageUpdate(message);
    };

    /** A recalled message, its stored row now the recall notice: shown in its place. */
    private final OnRecallMessageListener recallListener = message -> messageViewModel.postMessageUpdate(new UiMessage(message));

    /** ChatManager fires its listeners with no messages once a group's info it fetched has come: retitle the group chat. */
    private final OnReceiveMessageListener groupInfoListener = new OnReceiveMessageListener() {
        @Override
        public void onReceiveMessage(List<Message> messages, boolean offline) {
            // Lists that are not null are ignored here; the activity check skips calls that arrive
            // after the fragment detached.
            if (messages == null && conversation != null && getActivity() != null) {
                getNowTitle();
                resetConversationTitle();
            }
        }

        @Override
        public void onReceiveMessage(List<Message> messages, boolean offline, boolean hasMore) {
        }
    };

    /**
     * Cancels the timer, drops every pending handler post and unregisters from EventBus; after
     * this the handler is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Passing null removes every pending callback and message, including the delayed 805 and
        // 719 posts.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Unregistering here pairs with the guarded registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On return the panel collapses when the host's bg view is hidden, and the input panel is
     * bound to the chat and view model again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hosts other than ConversationActivity are cast to ConversationRecordActivity.
        if (getActivity() instanceof ConversationActivity) {
            if (((ConversationActivity) getActivity()).bg.getVisibility() == View.GONE) {
                inputPanel.collapse();
                inputPanel.closeBoardKey(null);

            }
        } else {
            if (((ConversationRecordActivity) getActivity()).bg.getVisibility() == View.GONE) {
                inputPanel.collapse();
                inputPanel.closeBoardKey(null);

            }
        }

        // Rebinding keeps the panel pointing at this chat after another screen may have changed
        // the shared input state.
        if (conversation != null && inputPanel != null) {
            inputPanel.setupConversation(conversation);
            inputPanel.extension.bind(messageViewModel, conversation);
        }


    }

    /**
     * Loads the delayed red packets stored for this group and sorts them with DelayTimeComparator
     * into mDelayMessages.
     */
    private void getDelayRedPacketList() {
        ChatHistoryTable chatHistoryTable = ChatHistoryTable.getInstance(requireActivity());
        // The group type value, 378 and 7 are passed to the table query as given.
        List<Message> delayRedPacketList = chatHistoryTable.getDelayRedPacketList(String.valueOf(conversation.targetId), Conversation.ConversationType.Group.getValue(), 378L, 7L);
        Collections.sort(delayRedPacketList, new DelayTimeComparator());
        mDelayMessages = delayRedPacketList;
    }

    /**
     * Keeps the messages whose delay time plus one day (86400000 ms) is still ahead of the server
     * time, then refreshes the bar. For example, a delay time 23 hours ago is kept and 25 hours
     * ago is dropped.
     */
    private void filterExpireMessage(List<Message> mDelayMessages) {
        this.mDelayMessages = new ArrayList<>();
        for (Message message : mDelayMessages) {
            if (message.response != null) {
                String delayTime = message.response.getMsgBody().getDelayTime();
                if (!TextUtils.isEmpty(delayTime)) {
                    // parseLong throws on a delay time that is not numeric.
                    long timeLong = Long.parseLong(delayTime) + 86400000L;
                    if (timeLong > MainApp.Companion.getInstance().getServerTime()) {
                        this.mDelayMessages.add(message);
                    }
                }
            }
        }
        showDelayRedPacket();
    }

    /**
     * Shows the bar with the count when any packet is queued. The first packet's delay time minus
     * the server time decides between a countdown (positive) and the available label, e.g. 10000
     * ms ahead gives a ten-second countdown. The bar's margin is then fixed.
     */
    private void showDelayRedPacket() {
        MainApp.getInstance().updateServerTime();
        // mDelayMessages must have been filled before this call.
        if (mDelayMessages.size() > 0) {
            mRedPacketLayout.setVisibility(View.VISIBLE);
            mTvRedPacketNum.setText(String.valueOf(mDelayMessages.size()));
            Message message = mDelayMessages.get(0);
            String delayTime = message.response.getMsgBody().getDelayTime();
            // Server time is refreshed just above, so the gap is measured against it.
            long servTime = Long.parseLong(delayTime) - MainApp.Companion.getInstance().getServerTime();
            if (servTime > 0) {
                mTvAvailableRed.setVisibility(View.GONE);
                mCountdownView.setVisibility(View.VISIBLE);
                startCountDown(servTime);
            } else {
                mCountdownView.setVisibility(View.GONE);
                mTvAvailableRed.setVisibility(View.VISIBLE);
            }

            mRedPacketLayout.setOnClickListener(v -> checkRedPacketStatus());

        } else {
            mRedPacketLayout.setVisibility(View.GONE);
        }

        // When the countdown ends, the timer is swapped for the available label.
        mCountdownView.setOnCountdownEndListener(cv -> {
            mCountdownView.setVisibility(View.GONE);
            mTvAvailableRed.setVisibility(View.VISIBLE);
        });
        setOtcPosition();


    }

    /**
     * Starts the countdown for servTime milliseconds and swaps in the label when it ends.
     */
    private void startCountDown(long servTime) {
        mCountdownView.start(servTime);
        mCountdownView.setOnCountdownEndListener(cv -> {
            mCountdownView.setVisibility(View.GONE);
            mTvAvailableRed.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Queues a red packet from a group (fromType 378, money type). The first one fills the whole
     * bar; later ones only update the count, e.g. 3 queued shows "+3".
     */
    private void addDelayMessage(Message message) {
        MessageResponse response = message.response;
        if (response == null) {
            return;
        }

        // Other message kinds still reach the count update below without being added.
        if (response.getTargetType() == Conversation.ConversationType.Group.getValue()) {
            if (response.getFromType() == 378) {
                if (response.getMsgType() == MessageContentType.ContentType_MONEY) {
                    mDelayMessages.add(message);
                }
            }
        }
        // A null list skips the display update.
        if (mDelayMessages != null) {
            if (mDelayMessages.size() == 1) {
                showDelayRedPacket();
            } else {
                mTvRedPacketNum.setText("+" + mDelayMessages.size());
            }


        }
    }

    /**
     * Opens the first queued packet: it checks its status, fetches the receive record, marks the
     * message Clicked and shows OpenRedPacketFragment. The dialog opens only if both requests
     * succeed.
     */
    private void checkRedPacketStatus() {
        Message message = mDelayMessages.get(0);
        RedPacketMessageContent redPacketMessageContent = (RedPacketMessageContent) message.content;

        String moneyId = redPacketMessageContent.getMoneyId();
        String delayTime = message.response.getMsgBody().getDelayTime();
        long timeLong = Long.parseLong(delayTime);

        // The receive record is requested only after the status call succeeds.
        messageViewModel.checkRedPacketStatus(moneyId, new BaseObserver<RedPacketStatus>() {
            @Override
            public void onSuccess(RedPacketStatus redPacketStatus) {

                //判断红包是否可领取
                messageViewModel.receiveRedPacketRecord(moneyId, new BaseObserver<RedPacketRecord>() {
                    @Override
                    public void onSuccess(RedPacketRecord redPacketRecord) {
                        //将本条消息的状态置为已领取
                        messageViewModel.updateRedMessageStatus(message, MessageStatus.Clicked.value());

                        // The delay time is passed on, parsed from the message body.
                        OpenRedPacketFragment openRedPacketFragment = new OpenRedPacketFragment(redPacketStatus, redPacketMessageContent.getRemark(), redPacketRecord, false, message, conversation, timeLong);
                        openRedPacketFragment.show(getChildFragmentManager(), OpenRedPacketFragment.class.getSimpleName());
                    }
                });
            }
        });

    }

    /**
     * onUpdateMembers also receives every EventBusBean; code 111 reloads the red-packet queue
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getCode() == 111) {
            getDelayRedPacketList();
            showDelayRedPacket();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFriend(EventDeleteFriend eventDeleteFriend) {

    }

    private ImageView iv_title_right;

    /**
     * 根据红包栏是否显示调整订单提示栏的上边距
     */
    private void setOtcPosition() {
        // Both notice bars sit 60 dp from the top while the red-packet bar shows and 45 dp
        // otherwise, so they do not cover it.
        FrameLayout.LayoutParams noOrderParam = (FrameLayout.LayoutParams) rlNoOrder.getLayoutParams();
        FrameLayout.LayoutParams deadLineParam = (FrameLayout.LayoutParams) rlDeadline.getLayoutParams();
        if (mRedPacketLayout.getVisibility() == View.VISIBLE) {
            noOrderParam.setMargins(0, DataUtil.dp2px(60, mContext), 0, 0);
            deadLineParam.setMargins(0, DataUtil.dp2px(60, mContext), 0, 0);
        } else {
            noOrderParam.setMargins(0, DataUtil.dp2px(45, mContext), 0, 0);
            deadLineParam.setMargins(0, DataUtil.dp2px(45, mContext), 0, 0);
        }
    }

    public AitManager getAitManager() {
        return aitManager;
    }

    /**
     * Shows the group notice bar when the group's notice has not been dismissed and its text is
     * non-empty. Closing or tapping it records the dismissal locally and on the server, and a tap
     * also opens the notice editor with request code 401.
     */
    public void showNotice() {
        if (conversation.type == Conversation.ConversationType.Single) {
            llStickyMessage.setVisibility(View.GONE);
            return;
        }
        // ChatManager's groupIsShow flag hides the bar for every group.
        if (ChatManager.Instance().groupIsShow) {
            llStickyMessage.setVisibility(View.GONE);
            return;
        }
        // The database read happens on the calling thread; only the view changes go to the UI
        // thread.
        GroupChatDB groupInfo = messageDBDao.loadGroupInfo("" + conversation.targetId);
        // getActivity() must be non-null when this runs.
        getActivity().runOnUiThread(() -> {
            // SpUtil.isProFile decides whether this notice id should still be shown; a missing
            // group row hides the bar.
            if (groupInfo == null || !SpUtil.isProFile("" + conversation.targetId, groupInfo.getGroupProfileId())) {

                llStickyMessage.setVisibility(View.GONE);
            } else {
                if (StringUtil.isEmptyOrNull(groupInfo.getGroupProfile())) {
                    llStickyMessage.setVisibility(View.GONE);
                    return;
                }

                llStickyMessage.setVisibility(View.VISIBLE);


                tvStickyMessage.setText(groupInfo.getGroupProfile());

                tvStickyTime.setText("由 " + groupInfo.getGroupProfileCreateName() + " 发布于 " + groupInfo.getGroupProfileCreateTime());
                // Dismissal stores the target id locally and tells the server which notice was
                // seen.
                ivStickyClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llStickyMessage.setVisibility(View.GONE);
                        SpUtil.setProFile("" + conversation.targetId, "" + conversation.targetId);
                        HttpHelper.INSTANCE.setGroupProfileAck("" + conversation.targetId, groupInfo.getGroupProfileId());
                    }
                });
                // A tap dismisses the bar the same way before opening the editor with the notice
                // text, group id, level and type.
                llStickyMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llStickyMessage.setVisibility(View.GONE);
                        SpUtil.setProFile("" + conversation.targetId, "" + conversation.targetId);
                        HttpHelper.INSTANCE.setGroupProfileAck("" + conversation.targetId, groupInfo.getGroupProfileId());
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "sign");
                        bundle.putString("content", groupInfo.getGroupProfile());
                        bundle.putString("groupId", groupInfo.getIds());
                        bundle.putInt("authStatus", authStatus);
                        bundle.putInt("groupType", groupInfo.getGroupType());
                        // The editor result comes back with request code 401.
                        startActivityForResult(UpdateGroupProfileActivity.class, bundle, 401);
                    }
                });
            }
        });


    }

    @Override
    public void onReCallClick(Message message) {
        try {
            // Any failure while restoring the quote is ignored, and editing continues.
            if (message.response.getMsgBody().getMsgType() == MessageContentType.ContentType_Quote && StringUtil.isNotEmptyOrNull(message.response.getMsgBody().getQuoteMsgId())) {
                ChatHistoryTable chatHistoryTable = ChatHistoryTable.getInstance(MainApp.getContext());
                Message message1 = chatHistoryTable.findMessage(message.conversation.targetId, Long.parseLong(message.response.getMsgBody().getQuoteMsgId()));
                // findMessage's result is used without a null check; a missing message ends in the
                // catch.
                if (message1.response.getMsgType() != 24) {
                    if (!message1.isDelete) {
                        messageViewModel.getQuoteMessage().setValue(message1);
                    }
                }
            }
        } catch (Exception e) {
        }
        // With @mentions, the text is inserted first and each plain mention is swapped for a
        // token; the method then returns without setEditText.
        if (conversation.type == Conversation.ConversationType.Group) {// @ 只在群聊中存在
            if (message.response.getRefMsgBody() != null) {
                if (message.response.getRefMsgBody().getAtus() != null) {
                    Set<String> names = message.response.getRefMsgBody().getAtus().keySet();
                    List<String> list = new ArrayList<>(names);
                    if (names.size() > 0) {
                        aitManager.insertAitMemberInner2(message.response.getMsgBody().getText(), 0);
                    }
                    // Mention keys are walked from last to first.
                    for (int index = (list.size() - 1); index >= 0; index--) {
                        String s = list.get(index);

                        // The "all" key replaces "@所有人 ", which is 5 characters: @, three
                        // characters and a space.
                        if (s.equals("all")) {
                            // indexOf returns -1 when the text lacks the mention; that value goes
                            // to deletes unchanged.
                            int pos1 = message.response.getMsgBody().getText().indexOf("@所有人");
                            aitManager.deletes(pos1, 5);
                            aitManager.insertAitMember("" + s, "所有人");
                        } else {
                            // The friend is looked up in local contacts, so a mentioned user who
                            // is not there leaves friendDBbyId null.
                            ContactFriendsDB friendDBbyId = messageDBDao.loadLocalContactPersion(s);
                            String text1 = "@" + friendDBbyId.getFriendNickName();
                            int pos = message.response.getMsgBody().getText().indexOf(text1);
                            Log.d("pos1111", "" + pos);
                            // Example: nickname "Li" gives "@Li ", so 4 characters are
                            // removed.
                            aitManager.deletes(pos, ("@" + friendDBbyId.getFriendNickName() + " ").length());
                            aitManager.insertAitMember("" + s, "" + friendDBbyId.getFriendNickName());
                        }
                    }
                    if (names.size() > 0) {
                        return;
                    }
                }
            }
        }
        // Without mentions the recalled text simply fills the input.
        inputPanel.setEditText(message.response.getMsgBody().getText());
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    //会话快速滑动处理逻辑
    private View fistView;
    private View lastView;
    private LinearLayoutManager layoutManager;

    /**
     * when recyclerView has been scrolled
     */
    private void onRecyclerViewScrolled() {
        // Compares the visible range with the last recorded one. If the first position grew
        // (scrolled toward newer), the GIF in the old first view stops; if the last position
        // shrank, the GIF in the old last view stops. For example, a first position moving from 3
        // to 5 stops the view that was first.
        LinearLayoutManager layoutManager = this.layoutManager;
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getChildCount();
        // The edge views are captured from the current children so the next call can stop the one
        // that leaves the screen.
        if (_firstItemPosition < firstItemPosition) {
            Logger.i("会话滑动", "onScrolled: _firstItemPosition->" + _firstItemPosition + "firstItemPosition->" + firstItemPosition + "划上去了");
            _firstItemPosition = firstItemPosition;
            _lastItemPosition = lastItemPosition;
            stopGif(fistView);
            fistView = recyclerView.getChildAt(0);
            lastView = recyclerView.getChildAt(itemCount - 1);
        } else if (_lastItemPosition > lastItemPosition) {
            Logger.i("会话滑动", "onScrolled: 划下去了");
            _firstItemPosition = firstItemPosition;
            _lastItemPosition = lastItemPosition;
            stopGif(lastView);
            fistView = recyclerView.getChildAt(0);
            lastView = recyclerView.getChildAt(itemCount - 1);
        }
    }

    /**
     * recyclerView item state has been changed
     */
    private void onRecyclerViewStateChange(int newState) {
        // Every visible GIF plays while the list is idle and stops while it is dragged or
        // flinging.
        int itemCount = layoutManager.getChildCount();
        Logger.i("消息列表滑动--->", "visibleItemCount: " + itemCount);

        // Only the idle state starts GIFs; any other state stops them.
        boolean isStartRun = RecyclerView.SCROLL_STATE_IDLE == newState;
        for (int i = 0; i < itemCount; i++) {
            View childView = layoutManager.getChildAt(i);
            if (isStartRun) {
                startGif(childView);
            } else {
                stopGif(childView);
            }
        }
    }

    /**
     * Starts the GIF in a row's BubbleImageView with id imageView; rows without one, or with a
     * still image, are left alone.
     */
    private void startGif(View view) {
        if (view == null) return;

        BubbleImageView imageView = view.findViewById(R.id.imageView);
        if (imageView != null && imageView.isGif()) {
            imageView.startGif();
        }
    }

    /**
     * Stops the GIF under the same lookup rules; a null view is ignored.
     */
    private void stopGif(View view) {
        if (view == null) return;

        BubbleImageView imageView = view.findViewById(R.id.imageView);
        if (imageView != null && imageView.isGif()) {
            imageView.stopGif();
        }
    }

    public ConversationInputPanel getInputPanel() {
        return inputPanel;
    }

    /**
     * 发图片或视频
     *
     * @param result 选中的图片或视频
     */
    public void senPicAndVideo(List<LocalMedia> result) {
        // Sends each picked item in order: videos over the 50 MB limit and images over the 10 MB
        // limit are refused with a toast, and the rest are handed to the view model.
        for (LocalMedia media : result) {
            String path = "";
            Logger.d("新选择图片--", "" + new Gson().toJson(media));

            // The MIME type decides between the video and image paths, so media without one fails
            // here.
            if (media.getMimeType().contains("video")) {
                Logger.d("新选择图片--", "发送视频");
                if (!TextUtils.isEmpty(media.getPath())) {
                    path = media.getPath();
                    // Paths containing "://" are URIs and are resolved to file paths first.
                    if (urlPathContains(path)) {
                        Uri uri = Uri.parse(media.getPath());
                        Logger.d("新选择图片--", "发送视频uri:" + uri.toString());
                        path = FileUtils.getPath(getActivity(), uri);
                        Logger.d("新选择图片--", "发送视频path:" + path);
                    }
                    File file = new File(path);
                    // Size is compared in the unit FileSizeUtil reports for code 2; a size of 0
                    // sends nothing and shows nothing.
                    double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(path, 2);
                    if (fileOrFilesSize != 0 && getActivity() != null) {
                        if (fileOrFilesSize > Constants.MAX_SIZE_VIDEO_50M) {
                            ToastUtil.showToast(getActivity().getResources().getString(R.string.send_video_max));
                        } else {
                            messageViewModel.sendVideoMsg(conversation, file, getActivity());
                        }
                    }
                }
            } else {

                if (getActivity() != null) {
                    // Images prefer the cropped file, then the Android Q copy, then the original
                    // path.
                    if (!TextUtils.isEmpty(media.getCutPath())) {
                        path = media.getCutPath();
                    } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                        path = media.getAndroidQToPath();
                    } else if (!TextUtils.isEmpty(media.getPath())) {
                        path = media.getPath();
                        if (urlPathContains(path)) {
                            Uri uri = Uri.parse(media.getPath());
                            Logger.d("新选择图片--", "发送图片uri:" + uri.toString());
                            path = FileUtils.getPath(getActivity(), uri);
                        }
                        Logger.d("新选择图片--", "发送图片path:" + path);
                    }
                }
                // Images whose path stays empty are skipped.
                if (!TextUtils.isEmpty(path)) {
                    double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(path, 2);
                    if (fileOrFilesSize > Constants.MAX_SIZE_IMAGE_10M) {
                        ToastUtil.showToast(getActivity().getResources().getString(R.string.send_image_max));
                    } else {
                        messageViewModel.sendImgMsg2(conversation, path, getActivity());
                    }
                }
            }
        }
    }

    public void senExpression(List<LocalMedia> result) {
        String path = "/storage/emulated/0/DCIM/Camera/20231121204854992.gif";
        if (!TextUtils.isEmpty(path)) {
            double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(path, 2);
            if (fileOrFilesSize > Constants.MAX_SIZE_IMAGE_10M) {
                ToastUtil.showToast(getActivity().getResources().getString(R.string.send_image_max));
            } else {
                messageViewModel.sendImgMsg2(conversation, path, getActivity());
            }
        }
    }


    private boolean urlPathContains(String path) {
        return path.contains("://");
    }

    /**
     * Adds one day in milliseconds (86400000) to the given time.
     */
    private long getDelayTime(long timeOrigin) {
        return timeOrigin + 86400000L;
    }

    /**
     * Queued delayed red packets, null until getDelayRedPacketList or filterExpireMessage fills
     * it.
     */
    private List<Message> mDelayMessages;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.tv_untrade)
    TextView tvUntrade;
    @BindView(R.id.tv_deadLine)
    TextView tvDeadline;
    @BindView(R.id.rl_no_order)
    FrameLayout rlNoOrder;
    @BindView(R.id.rl_deadline)
    FrameLayout rlDeadline;

    /**
     * The red-packet bar; while it is visible, setOtcPosition pushes the notice bars down.
     */
    @BindView(R.id.layout_red_packet)
    ConstraintLayout mRedPacketLayout;

    @BindView(R.id.tv_available_red)
    TextView mTvAvailableRed;

    @BindView(R.id.tv_red_packet_num)
    TextView mTvRedPacketNum;

    @BindView(R.id.view_count_down)
    CountdownView mCountdownView;


    /**
     * Banner text set by the scroll listener: an unread count or a mention label.
     */
    @BindView(R.id.tv_new_notice)
    TextView tv_new_notice;

    private void quitChatRoom() {

    }

    private void setChatRoomConversationTitle() {

    }
}
