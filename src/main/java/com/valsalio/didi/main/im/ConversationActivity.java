/*
 * Opens one chat from the extras that the static buildConversationIntent factories put in an
 * Intent. On start, initView calls afterViews, which sets up the toolbar and then calls init. init
 * reads the Conversation, fills in its name, icon and member count from the ChatManager caches,
 * picks the last-message info from LastMessageTable, clears matching notifications and hands
 * everything to a new ConversationFragment. Later, picker results go to that fragment through
 * onActivityResult, and EventBus events switch keep-screen-on.
 */
package com.valsalio.didi.main.im;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.im.audio.AudioView;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.GroupChatListBean;
import com.valsalio.didi.model.GroupDataBean;
import com.valsalio.didi.utils.ActivityUtil;
import com.valsalio.didi.utils.StringUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat screen: hosts a ConversationFragment for one conversation in the container layout. The activity is
 * registered with EventBus from onCreate until onDestroy.
 */
public class ConversationActivity extends BaseActivity implements IView, View.OnClickListener {

    /**
     * Read from the "conversation" extra; init overwrites its target, icon, groupType, people and
     * userType in place before the fragment gets it.
     */
    private Conversation conversation;
    private ConversationFragment conversationFragment;
    public LinearLayout bg;
    /** The recording overlay on bg, which the chat's voice recorder (NewAudioRecorderPanel1) updates. */
    public AudioView audioView;

    private LinearLayout tipLayout;
    private TextView tip;
    private TextView group_audio;
    private GroupDataBean groupDataBean;
    private TextView tv_title;
    private String id;
    private int msgNum;
    /**
     * Static, so every instance shares it; it holds the targetId of the chat screen that most
     * recently ran init.
     */
    public static long targeid;

    /**
     * Called from initView before init, so the toolbar exists when init looks up its title view
     * and navigation listener.
     */
    protected void afterViews() {
        // Uses the theme's ic_back_white drawable for the back icon, or R.drawable.ic_back when
        // the theme does not define that attribute; the TypedArray must be recycled after reading.
        TypedArray backAttrs = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_back_white});
        int backIcon = backAttrs.getResourceId(0, R.drawable.ic_back);
        backAttrs.recycle();
        initToolbar(false, "", backIcon);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_title_right).setVisibility(View.VISIBLE);
        init();
    }

    /**
     * Every factory puts true, so false only comes from an intent built elsewhere.
     */
    private boolean isNeedSendMessageRead = false;
    /**
     * This can end up null: hasExtra is true when the extra was put with a null value, as most
     * factory overloads do.
     */
    String channelPrivateChatUser = "";
    public Boolean fromDate = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_container_activity;
    }

    @Override
    public int navigationBarColor() {
        return R.color.color_f8f8f8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        conversation = null;
        // The fragment gets the press first; the activity closes only when the fragment reports it
        // did not consume it.
        if (conversationFragment != null && !conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private boolean isInitialized = false;

    /**
     * Builds the fragment's inputs in order: conversation, intent options, last-message info,
     * resolved names, title, notifications. Then it commits the fragment and wires the views.
     */
    private void init() {
        Context context = this;
        TextView titleTextView = getToolbarTitleView(this, (Toolbar) findViewById(R.id.toolbar));
        if (titleTextView != null) {
            // valueOf("MIDDLE") is TruncateAt.MIDDLE, so a long title loses its middle and keeps
            // both ends.
            titleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            titleTextView.setTextSize(17);
        }

        Intent intent = getIntent();
        conversation = intent.getParcelableExtra("conversation");
        // With no conversation there is nothing to show, so the screen closes before any field is
        // used.
        if (conversation == null) {
            finish();
            return;
        }
        targeid = conversation.targetId;
        isNeedSendMessageRead = intent.getBooleanExtra("isNeedSendMessageRead", false);
        if (intent.hasExtra("channelPrivateChatUser")) {
            channelPrivateChatUser = intent.getStringExtra("channelPrivateChatUser");
        } else {
            channelPrivateChatUser = "";
        }

        // -1 means no message to scroll to; selectMsgOrder uses -1 the same way.
        long toFocusMessageId = intent.getLongExtra("toFocusMessageId", -1);

        long selectMsgOrder = intent.getLongExtra("selectMsgOrder", -1);

        fromDate = intent.getBooleanExtra("fromDate", false);

        // Defaults to 0, but every factory puts 1, and the notification path below forces 1.
        int unreadCount = intent.getIntExtra("unreadCount", 0);
        ConversationInfo convsInfo = null;

        // For these twelve fixed target ids an empty ConversationInfo is used and LastMessageTable
        // is not queried.
        if (conversation.targetId == 2 || conversation.targetId == 6 ||
                conversation.targetId == 3 || conversation.targetId == 4 || conversation.targetId == 5
                || conversation.targetId == 8 || conversation.targetId == 16 || conversation.targetId == 10
                || conversation.targetId == 12 || conversation.targetId == 13 || conversation.targetId == 11
                || conversation.targetId == 7) {

            convsInfo = new ConversationInfo();
        } else {
            convsInfo = LastMessageTable.getInstance(context).findLastMessage(conversation.targetId);
        }

        // The table lookup can return null; an empty info keeps the fragment from ever receiving
        // null.
        if (convsInfo == null) {
            convsInfo = new ConversationInfo();
        }

        GroupChatListBean.ChatListBean model = null;

        if (conversation == null) {
            finish();
        } else if (ChatManager.Instance().getBusinessAssistant() == conversation.targetId) {
            // The business assistant's id gets the localized R.string.business_nick name, whatever
            // the intent carried.
            conversation.target = getString(R.string.business_nick);
        } else if (conversation.type == Conversation.ConversationType.Group) {
            // Cached group info is fetched only when the intent gave no name, so a named group
            // keeps the intent's people value until the check below.
            if (TextUtils.isEmpty(conversation.target)) {
                model = ChatManager.Instance().getGroupInfo(String.valueOf(conversation.targetId));
                if (model != null) {
                    conversation.target = model.getGroupName();
                    conversation.groupType = model.getGroupType();
                    conversation.targetIcon = model.getGroupAvatar();
                    conversation.people = model.getPeople();
                }
            }
        } else {
            // For a single chat the cached friend wins: name, icon and userType are replaced. If
            // the friend is not cached, the intent's values and the first lookup's info stay.
            FriendsLsitBean.RowsBean friend = ChatManager.Instance().getFriendCache(conversation.targetId);

            if (friend != null) {
                // userType 6 gets an empty info, as the fixed ids above do; other friends repeat
                // the table lookup.
                if (friend.getUserType() == 6) {
                    convsInfo = new ConversationInfo();
                } else {
                    convsInfo = LastMessageTable.getInstance(context).findLastMessage(conversation.targetId);
                    if (convsInfo == null) {
                        convsInfo = new ConversationInfo();
                    }
                }
                conversation.target = ChatManager.Instance().getUserDisplayName(friend);
                conversation.targetIcon = friend.getFriendHeadImg();
                conversation.userType = friend.getUserType();
            }
        }
        String conversationTitle = conversation.target;
        // Target id 1 gets a fixed title string in place of the target name.
        if (1 == conversation.targetId) {
            conversationTitle = "指云客服";
        }
        if (conversation.type == Conversation.ConversationType.Group) {
            // A member count that is empty or "0" is refetched, reusing the model from the lookup
            // above when there was one.
            if (TextUtils.isEmpty(conversation.people) || conversation.people.equals("0")) {
                if (model == null) {
                    model = ChatManager.Instance().getGroupInfo(String.valueOf(conversation.targetId));
                }
                if (model != null) {
                    conversation.people = model.getPeople();
                }
            }

            // The count goes in parentheses, e.g. target "Team" with people "12" gives the title
            // "Team(12)".
            conversationTitle = conversationTitle + "(" + conversation.people + ")";
        }

        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        // Opening from a notification clears every notification of the app and forces unreadCount
        // to 1.
        if (fromNotification) {
            if (mgr != null) {
                mgr.cancelAll();
            }
            unreadCount = 1;

        } else if (removeNotificationById(conversation.targetId)) {
            mgr.cancel(StringUtil.toInt(conversation.targetId));
        }
        conversationFragment = new ConversationFragment(conversation, conversationTitle, toFocusMessageId, channelPrivateChatUser,
                isNeedSendMessageRead, unreadCount, convsInfo, selectMsgOrder, fromDate);
        // commitAllowingStateLoss lets the replace go through even after state was saved. replace
        // drops a fragment restored from saved state, so only one conversation fragment shows.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, conversationFragment, "content").commitAllowingStateLoss();

        // The toolbar arrow finishes directly, so the fragment's onBackPressed is not consulted,
        // unlike the system back press.
        getToolbar().setNavigationOnClickListener(v -> {
            finish();
        });

        tip = findViewById(R.id.tip);
        tipLayout = findViewById(R.id.tip_layout);
        findViewById(R.id.close_tip).setOnClickListener(this);
        tipLayout.setOnClickListener(this);

        //背景点击事件
        bg = findViewById(R.id.bg);
        // A null listener still marks bg clickable, so it takes taps and they do not reach the
        // views behind it.
        bg.setOnClickListener(null);
        audioView = findViewById(R.id.audio_view);

    }

    /**
     * These overloads ignore their line argument and funnel into the four-argument builder, with
     * -1 or null for the options they lack.
     */
    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, long targetId, String targetImg) {
        return buildConversationIntent(context, type, target, 0, -1, targetId, targetImg);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, long targetId, String targetImg, int groupType) {
        return buildConversationIntent(context, type, target, 0, -1, targetId, targetImg, groupType);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line, long toFocusMessageId, long targetId, String targetImg, int groupType) {
        return buildConversationIntent(context, new Conversation(type, target, targetId, targetImg, groupType), null, toFocusMessageId);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line, long toFocusMessageId, long targetId, String targetImg) {
        return buildConversationIntent(context, new Conversation(type, target, targetId, targetImg), null, toFocusMessageId);
    }

    public static Intent buildConversationIntent(Context context, Conversation.ConversationType type, String target, int line, String channelPrivateChatUser, long targetId, String targetImg) {
        return buildConversationIntent(context, new Conversation(type, target, targetId, targetImg), channelPrivateChatUser, -1);
    }

    /**
     * Returns null while MainApp.getIsUpdate() is true, so callers must check before
     * startActivity. It puts no selectMsgOrder, so init reads -1.
     */
    public static Intent buildConversationIntent(Context context, Conversation conversation, String channelPrivateChatUser, long toFocusMessageId) {
        if (MainApp.getIsUpdate()){
            return null;
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("toFocusMessageId", toFocusMessageId);
        intent.putExtra("channelPrivateChatUser", channelPrivateChatUser);
        intent.putExtra("isNeedSendMessageRead", true);
        intent.putExtra("unreadCount", 1);
        return intent;
    }

    /**
     * Unlike the builder above, this one skips the update check and so never returns null; it also
     * carries selectMsgOrder.
     */
    public static Intent buildConversationIntentNew(Context context, Conversation conversation, String channelPrivateChatUser, long toFocusMessageId, long selectMsgOrder) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("toFocusMessageId", toFocusMessageId);
        intent.putExtra("channelPrivateChatUser", channelPrivateChatUser);
        intent.putExtra("isNeedSendMessageRead", true);
        intent.putExtra("selectMsgOrder", selectMsgOrder);
        intent.putExtra("unreadCount", 1);
        return intent;
    }

    /**
     * Same as the five-argument variant, plus the fromDate flag that init passes on to the
     * fragment.
     */
    public static Intent buildConversationIntentNew(Context context, Conversation conversation, String channelPrivateChatUser, long toFocusMessageId, long selectMsgOrder, boolean fromDate) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("toFocusMessageId", toFocusMessageId);
        intent.putExtra("channelPrivateChatUser", channelPrivateChatUser);
        intent.putExtra("isNeedSendMessageRead", true);
        intent.putExtra("selectMsgOrder", selectMsgOrder);
        intent.putExtra("unreadCount", 1);
        intent.putExtra("fromDate", fromDate);
        return intent;
    }

    private LinearLayout socket_status_bar;
    private ImageView socket_status_iv;
    private TextView socket_status_tv;
    private ProgressBar socket_pro_iv;

    @Override
    public void initView() {

        // afterViews must come first, because it sets tv_title, which setTitle writes to.
        afterViews();
        socket_status_bar = findViewById(R.id.socket_status_bar);
        socket_status_iv = findViewById(R.id.socket_status_iv);
        socket_status_tv = findViewById(R.id.socket_status_tv);
        socket_pro_iv = findViewById(R.id.socket_pro_iv);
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
     * Finds the toolbar's own title view. It takes the title from the ActionBar, or the toolbar
     * when that is empty, then returns the first child TextView with the same non-empty text and
     * no id. It returns null when there is no title, which skips the styling in init.
     */
    public static TextView getToolbarTitleView(Activity activity, Toolbar toolbar) {
        CharSequence title = null;
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            title = actionBar.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            title = toolbar.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = toolbar.getChildAt(i);
            if (child != null && child instanceof TextView) {
                TextView textView = (TextView) child;
                CharSequence text = textView.getText();
                if (!TextUtils.isEmpty(text) && title.equals(text)) {
                    // A TextView given an id in a layout is skipped, so only children created
                    // without an id match.
                    if (textView.getId() == View.NO_ID) {
                        return textView;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 16 is forwarded untouched, whatever the result code.
        if (requestCode == 16) {
            if (conversationFragment != null) {
                conversationFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only the first picked item becomes an expression; any others are ignored.
        if (resultCode == RESULT_OK && requestCode == ConversationInputPanel.REQUEST_EXPRESSION && data != null) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            if (picked != null && picked.size() > 0) {
                conversationFragment.getInputPanel().addExpression(picked.get(0).getPath());
            }
        }
        // All picked images and videos are sent, in the order the picker returned them.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            if (localMediaList != null && localMediaList.size() > 0) {
                conversationFragment.senPicAndVideo(localMediaList);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes to tv_title rather than the toolbar, so it must not be called before initView has run
     * afterViews.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    /**
     * Returns false when MainActivity is not open or is finishing, so no notification is cancelled
     * then.
     */
    private Boolean removeNotificationById(long id) {
        Activity activity = ActivityUtil.getInstance().getActivity(MainActivity.class);
        if (activity != null && !activity.isFinishing()) {
            return ((MainActivity) activity).removeMsgCountFromNotification(StringUtil.toInt(id));
        }
        return false;
    }

    /**
     * Despite its name, it only toggles keep-screen-on: code 824 adds the window flag, 825 clears
     * it, and other codes are ignored. ThreadMode.MAIN runs it on the UI thread, as window changes
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitle(EventBusBean busBean){
        if (busBean.getCode() == 824) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (busBean.getCode() == 825) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
