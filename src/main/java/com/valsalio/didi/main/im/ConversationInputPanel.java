/*
 * Runs the chat screen's input bar. init inflates the layout, binds the views, gets the fragment's
 * MessageViewModel and builds the sticker grids; setupConversation must follow before anything is
 * sent, because the text, sticker, quick-tab and voice sends each return early while conversation
 * is null. Those sends all end in MessageViewModel calls. The quote strip mirrors the view model's
 * quote LiveData, and the sticker grids are refilled from ExpressionDao when a 1002 EventBus event
 * arrives. Boards (emoji, more, audio) are swapped with the keyboard through the shared
 * InputAwareLayout, and the state listener is told when one expands or the panel collapses.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.lqr.emoji.EmotionLayout;
import com.lqr.imagepicker.view.ViewPagerFixed;
import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.db.ExpressionBD;
import com.valsalio.didi.db.ExpressionDao;
import com.valsalio.didi.db.MessageDbHelper;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.expression.adapter.CustomEmotionGridViewAdapter;
import com.valsalio.didi.main.expression.adapter.ExpressionGridAdapter;
import com.valsalio.didi.main.expression.model.ExpressionBean;
import com.valsalio.didi.main.im.Ait.AitManager;
import com.valsalio.didi.main.im.audio.NewAudioRecorderPanel1;
import com.valsalio.didi.main.im.extension.ConversationExtension;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ConversationListViewModel;
import com.valsalio.didi.main.im.message.ExpressionImageTarget;
import com.valsalio.didi.main.im.message.ImageMessageContent;
import com.valsalio.didi.main.im.message.MessageContentType;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.model.BaseDBJson;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UploadMedia;
import com.valsalio.didi.utils.media.GlideEngine;
import com.valsalio.didi.view.InputAwareLayout;
import com.valsalio.didi.view.KeyboardHeightFrameLayout;
import com.valsalio.didi.view.RoundProgressBar;

import com.wl.vod.UGCPublishFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat's input bar: the text field with send button, the emoji board (with the user's own stickers under its
 * 我的表情 tab), the "more" board and the quote strip above the field. Text is sent through the chat's
 * MessageViewModel, with the @-mentions of the AitManager in its refMsgBody.
 */
public class ConversationInputPanel extends FrameLayout implements AitManager.AitTextChangeListener {

    /** Told when a board (emoji, more) opens above the keyboard area or everything closes. */
    public interface OnConversationInputPanelStateChangeListener {
        /**
         * Called by togglePanel after a board is shown and by onKeyboardShown; togglePanel does
         * not call it when it switches back to the keyboard.
         */
        void onInputPanelExpanded();

        /**
         * Called only from collapse, which onActivityPause also runs.
         */
        void onInputPanelCollapsed();
    }

    /**
     * Views of the conversation_input_panel layout; they are only usable after init has inflated
     * it and run ButterKnife.bind.
     */
    LinearLayout inputContainerLinearLayout;
    LinearLayout inputContainerLinearLayout1;
    TextView disableInputTipTextView;
    ImageView audioImageView;
    ImageView xzImageView;
    public Button audioButton;
    public EditText editText;
    ImageView emotionImageView;
    ImageView extImageView;
    public Button sendButton;
    KeyboardHeightFrameLayout emotionContainerFrameLayout;
    public EmotionLayout emotionLayout;
    RecyclerView recyclerviewHorizontal;
    public KeyboardHeightFrameLayout extContainerFrameLayout;
    ViewPagerFixed extViewPager;
    LinearLayout adminTab;
    TextView tvNewDynamic;
    TextView tvNewDynamic2;
    TextView tvBusinessCooperation;
    TextView tvHelpCenter;
    LinearLayout llNewDynamic;
    LinearLayout llBusinessCooperation;
    LinearLayout llHelpCenter;
    LinearLayout llNewDynamic2;
    LinearLayout ll_xz2;
    LinearLayout ll_xz1;
    TextView tvQuote;
    LinearLayout llQuoteContainer;
    KeyboardHeightFrameLayout audioContainerContainerLayout;
    RelativeLayout rl_volume;
    ImageView iv_volume_left;
    ImageView iv_volume_right;
    ImageView iv_volume_delete;
    ImageView iv_volume;
    ImageView iv_volume_lock;
    ImageView iv_volume_wz;
    TextView tv_volume_time;
    TextView tv_volume_state;
    View sss_dddas;
    LinearLayout ll_volume_left;
    LinearLayout ll_volume_right;
    RoundProgressBar roundProgressBar;
    ViewPager viewPager;
    ImageView iv_emoji_del;
    ImageView iv_volume_delete1;
    ImageView iv_volume1;
    ImageView iv_volume_lock1;

    /**
     * Built in init around extContainerFrameLayout, the more board.
     */
    public ConversationExtension extension;
    private ConversationFragment fragment;
    /**
     * The InputAwareLayout that shows and hides the keyboard and the boards; it is null before
     * init, which closeBoardKey and collapse check for.
     */
    private InputAwareLayout rootLinearLayout;
    /**
     * Source of the @-mentions that sendMessage reads and resets; setAitManager can replace it,
     * and a null one means no mentions are sent.
     */
    private AitManager aitManager;
    private Conversation conversation;
    /**
     * Obtained from the fragment's ViewModelProvider, so the panel shares the instance with the
     * fragment and with anything else using that provider.
     */
    private MessageViewModel messageViewModel;
    private OnConversationInputPanelStateChangeListener stateChangeListener;
    /** The voice recorder on the audio board: hold iv_volume to record; its recording is sent as a voice message. */
    private NewAudioRecorderPanel1 audioRecorderPanel;
    /** Request code of the picture picked on a sticker grid's add tile; ConversationActivity hands it to addExpression. */
    public static final int REQUEST_EXPRESSION = 189;
    /** My stickers on the emoji board: the grid that sends one, and (整理) the one that removes them or moves them to the top. */
    private CustomEmotionGridViewAdapter expressionAdapter;
    private ExpressionGridAdapter expressionEditAdapter;
    /**
     * Backing list of the send grid, owned here. expressionAdapter was built on this same list
     * object, so onExpressionsStored clears and refills it in place, and item clicks index into it
     * by position.
     */
    private final List<ExpressionBD> expressions = new ArrayList<>();
    /** Shows the quoted message while the panel is in a window. */
    private final Observer<Message> quoteObserver = this::showQuote;

    public ConversationInputPanel(Context context) {
        super(context);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any method that touches views. It inflates into this FrameLayout and binds
     * the views, then creates the extension and the view model; initExpressionBoard comes last
     * because it needs fragment and messageViewModel.
     */
    public void init(ConversationFragment fragment, InputAwareLayout rootLinearLayout, AitManager aitManager) {
        LayoutInflater.from(getContext()).inflate(R.layout.conversation_input_panel, this, true);
        ButterKnife.bind(this, this);
        this.fragment = fragment;
        this.rootLinearLayout = rootLinearLayout;
        this.aitManager = aitManager;
        this.extension = new ConversationExtension(fragment, extContainerFrameLayout);
        this.messageViewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);
        emotionLayout.attachEditText(editText);
        // observeForever has no lifecycle owner, so only onDetachedFromWindow removes it. If the
        // view was attached before init, onAttachedToWindow skipped this because messageViewModel
        // was null; LiveData ignores a second registration of the same observer.
        messageViewModel.getQuoteMessage().observeForever(quoteObserver);
        initExpressionBoard();
    }

    private void initExpressionBoard() {
        Activity activity = fragment.requireActivity();
        expressionAdapter = new CustomEmotionGridViewAdapter(activity, expressions);
        expressionAdapter.setMessageViewModel(messageViewModel);
        expressionAdapter.setOnItemClickListener(new CustomEmotionGridViewAdapter.OnItemClickListener() {
            @Override
            public void onDeleteTotal(int position) {
            }

            @Override
            public void onItemClick(int position) {
                // The position maps straight into expressions because expressionAdapter shares
                // that list.
                sendExpression(expressions.get(position));
            }

            @Override
            public void onItemLongClick(ExpressionGridAdapter.ViewHolder holder) {
            }

            @Override
            public void onTakeExpression() {
                pickExpression();
            }
        });
        expressionEditAdapter = new ExpressionGridAdapter(activity, new ArrayList<>());
        expressionEditAdapter.setMessageViewModel(messageViewModel);
        expressionEditAdapter.setOnItemClickListener(new ExpressionGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
            }

            @Override
            public void onTakeExpression() {
                pickExpression();
            }

            @Override
            public void onDeleteTotal(int number) {
            }

            @Override
            public void onDeleteSuccess(int number) {
            }

            @Override
            public void onItemLongClick(ExpressionGridAdapter.ViewHolder holder) {
            }
        });
        // Four stickers per row; the same RecyclerView shows the edit grid when editExpressions
        // swaps adapters.
        recyclerviewHorizontal.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerviewHorizontal.setAdapter(expressionAdapter);
        // The emoji tab starts selected, matching the emotionLayout that is shown first.
        findViewById(R.id.tv_emoji_tab).setSelected(true);
        findViewById(R.id.tv_emoji_tab).setOnClickListener(v -> showExpressions(false));
        findViewById(R.id.tv_expression_tab).setOnClickListener(v -> showExpressions(true));
        // Works as a toggle: while the send grid shows it enters edit mode, and while the edit
        // grid shows (label 完成) it leaves edit mode.
        findViewById(R.id.tv_expression_edit).setOnClickListener(v -> editExpressions(recyclerviewHorizontal.getAdapter() == expressionAdapter));
        findViewById(R.id.tv_expression_top).setOnClickListener(v -> {
            // The action is applied to the checked items first; editExpressions(false) then leaves
            // edit mode and clears the selection.
            expressionEditAdapter.stickToTop();
            editExpressions(false);
        });
        findViewById(R.id.tv_expression_delete).setOnClickListener(v -> {
            // Same order as 置顶: delete the checked items, then leave edit mode.
            expressionEditAdapter.setDelete();
            editExpressions(false);
        });
        // Sends only the key-down event of a DEL press to the field, so the board's back-space
        // acts like the keyboard's delete key.
        iv_emoji_del.setOnClickListener(v -> editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
    }

    /** The emoji board's tabs: the emoji, or my stickers (fetched from the server and kept as its sticker list is). */
    private void showExpressions(boolean mine) {
        // Only one of emotionLayout and the sticker grid is visible at a time, and the 整理 button
        // appears only on the stickers tab.
        emotionLayout.setVisibility(mine ? GONE : VISIBLE);
        recyclerviewHorizontal.setVisibility(mine ? VISIBLE : GONE);
        findViewById(R.id.tv_emoji_tab).setSelected(!mine);
        findViewById(R.id.tv_expression_tab).setSelected(mine);
        findViewById(R.id.tv_expression_edit).setVisibility(mine ? VISIBLE : GONE);
        // Switching tabs always leaves edit mode, so edit mode never carries over to the emoji
        // tab.
        editExpressions(false);
        if (!mine) {
            return;
        }
        // Only the stickers tab fetches, and it does so on every switch to it. The reply is stored
        // rather than shown, and the grids change when onExpressionsStored receives the 1002
        // event.
        RetrofitClient.get().getRetrofit().create(ApiService.class).expressionListCallback()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object list) {
                        // Wraps the server reply as a message frame with msgType 1000, the
                        // sticker-history fromType and the list under dt, so
                        // MessageDbHelper.onReceiveMessage handles it like an incoming frame.
                        JsonObject frame = new JsonObject();
                        frame.addProperty("msgType", 1000);
                        frame.addProperty("fromType", MessageContentType.FromType_Expression_History);
                        frame.add("dt", new Gson().toJsonTree(list));
                        // A reply that fails to convert or store only logs its stack trace, and
                        // the grids keep their old contents.
                        try {
                            MessageDbHelper.Companion.onReceiveMessage(new Gson().fromJson(frame, BaseDBJson.class), new ConversationListViewModel(), messageViewModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** 整理: the grid with check marks, whose picks 置顶 moves to the top and 删除 removes; 完成 goes back. */
    private void editExpressions(boolean on) {
        // Clearing the picks first means that entering or leaving edit mode starts with nothing
        // checked.
        expressionEditAdapter.setClearSelect();
        expressionEditAdapter.setCheck(on);
        // Both grids use the same RecyclerView and GridLayoutManager; only the adapter is swapped.
        recyclerviewHorizontal.setAdapter(on ? expressionEditAdapter : expressionAdapter);
        ((TextView) findViewById(R.id.tv_expression_edit)).setText(on ? "完成" : "整理");
        findViewById(R.id.tv_expression_top).setVisibility(on ? VISIBLE : GONE);
        findViewById(R.id.tv_expression_delete).setVisibility(on ? VISIBLE : GONE);
    }

    /** The stickers as the phone keeps them (the server's list, event 1002 once stored), shown in both grids. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpressionsStored(EventBusBean event) {
        // Events with other codes also arrive here and are ignored, as is any event that comes
        // before initExpressionBoard has built the adapters.
        if (event.getCode() != EventBusBean.UPDATE_1002 || expressionAdapter == null) {
            return;
        }
        // Refilled in place so that expressionAdapter, which holds this list, shows the new
        // contents after notifyDataSetChanged.
        expressions.clear();
        expressions.addAll(new ExpressionDao().findAllOrderExpr());
        List<ExpressionBean> beans = new ArrayList<>();
        for (ExpressionBD e : expressions) {
            ExpressionBean bean = new ExpressionBean();
            bean.setId(e.getEmoji_id());
            bean.setBaseUrl(e.getImage_url());
            bean.setSort(e.getImage_seq());
            // Width and height are truncated to whole numbers and passed as strings; for example,
            // 120.7 becomes "120".
            bean.setWidth(String.valueOf((int) e.getWidth()));
            bean.setHeight(String.valueOf((int) e.getHeight()));
            beans.add(bean);
        }
        expressionAdapter.notifyDataSetChanged();
        // The edit grid gets its own bean list, built fresh on each event, rather than the
        // expressions list.
        expressionEditAdapter.setExpressionList(beans);
        expressionEditAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus throws if the same subscriber registers twice, and the view can
        // be attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // messageViewModel is null before init, so an attach that comes before init relies on the
        // observeForever call in init.
        if (messageViewModel != null) {
            messageViewModel.getQuoteMessage().observeForever(quoteObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // EventBus and the quote LiveData are both left before the superclass detaches, so a
        // detached panel gets neither sticker refreshes nor quote changes.
        EventBus.getDefault().unregister(this);
        if (messageViewModel != null) {
            messageViewModel.getQuoteMessage().removeObserver(quoteObserver);
        }
        super.onDetachedFromWindow();
    }

    /** A sticker is sent as a picture message of its picture. */
    private void sendExpression(ExpressionBD expression) {
        // A sticker clicked before setupConversation is dropped.
        if (conversation == null) {
            return;
        }
        UploadMedia media = new UploadMedia();
        // All four media fields take the same image URL and nothing is uploaded here; the picture
        // message reuses the sticker's stored picture.
        media.setFileUrl(expression.getImage_url());
        media.setThumbUrl(expression.getImage_url());
        media.setMediaId(expression.getImage_url());
        media.setMediaminId(expression.getImage_url());
        // Sizes are truncated to ints, as in onExpressionsStored.
        media.setFileWidth((int) expression.getWidth());
        media.setFileHeight((int) expression.getHeight());
        messageViewModel.sendMsg(conversation, new ImageMessageContent(media));
    }

    /** A grid's add tile: one picture from the gallery, handed back through REQUEST_EXPRESSION. */
    private void pickExpression() {
        // Gallery only, images only, at most one pick and no camera tile; the result comes back
        // through the activity's result callback.
        PictureSelector.create(fragment.requireActivity()).openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1).isCamera(false).forResult(REQUEST_EXPRESSION);
    }

    /** Publishes a picked picture as a sticker; once it is up, ExpressionGridAdapter.addNewPic adds it to my stickers. */
    public void addExpression(String path) {
        // Needs init and a fragment that is still attached, because requireActivity throws
        // otherwise.
        Activity activity = fragment.requireActivity();
        Message message = new Message();
        message.conversation = conversation;
        // Glide decodes the picked file to a bitmap and hands it to ExpressionImageTarget with
        // what it needs to publish it and update expressionEditAdapter. The GIF flag comes only
        // from the file extension, ignoring case, so a.GIF counts but a GIF saved as a.png does
        // not.
        Glide.with(activity).asBitmap().load(path).into(new ExpressionImageTarget(new UploadMedia(), message, messageViewModel,
                new UGCPublishFactory(activity, "independence_android"), path.toLowerCase().endsWith(".gif"), path, activity,
                conversation, expressionEditAdapter));
    }

    public void setOnConversationInputPanelStateChangeListener(OnConversationInputPanelStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setupConversation(Conversation conversation) {
        this.conversation = conversation;
        // setInput brings the text bar back, for example after multi-select hid it, each time a
        // conversation is set.
        setInput();
        // Runs after conversation is assigned, because the recorder is attached with, or switched
        // to, this field's value.
        attachAudioRecorder();
    }

    /**
     * Attaches the voice recorder to the audio board's views for this conversation (once; a later conversation only
     * replaces the one it sends to). A finished recording is uploaded and sent as a voice message of its seconds.
     */
    private void attachAudioRecorder() {
        // Later conversations reuse the existing recorder and its views and only change where it
        // sends.
        if (audioRecorderPanel != null) {
            audioRecorderPanel.setConversation(conversation);
            return;
        }
        // The recorder's context is the fragment's activity, or this view's context when there is
        // no fragment or it is detached.
        Context host = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : getContext();
        audioRecorderPanel = new NewAudioRecorderPanel1(host);
        audioRecorderPanel.attach(rootLinearLayout, iv_volume, iv_volume_left, iv_volume_right, iv_volume_delete,
                iv_volume_lock, rl_volume, tv_volume_time, tv_volume_state, ll_volume_left, ll_volume_right,
                roundProgressBar, iv_volume_wz, iv_volume_delete1, iv_volume1, iv_volume_lock1, conversation,
                messageViewModel, audioContainerContainerLayout);
        audioRecorderPanel.setRecordListener(new NewAudioRecorderPanel1.OnRecordListener() {
            @Override
            public void onRecordStateChanged(NewAudioRecorderPanel1.RecordState state) {
            }

            @Override
            public void onRecordSuccess(String audioFile, int duration) {
                File file = new File(audioFile);
                // A missing file or a cleared conversation drops the recording without any
                // message.
                if (file.exists() && conversation != null) {
                    messageViewModel.sendAudioMsg(conversation, file, duration, fragment.getActivity());
                }
            }

            @Override
            public void onRecordFail(String reason) {
            }
        });
    }

    /** Cancels a recording going on (the chat is left or covered); true if there was one. */
    public boolean cancelRecord() {
        // Returns false when no recorder was ever attached, that is, when setupConversation never
        // ran.
        return audioRecorderPanel != null && audioRecorderPanel.parseCancelRecord();
    }

    public void setAitManager(AitManager aitManager) {
        this.aitManager = aitManager;
    }

    public void addAitTextWatcher(AitManager aitManager) {
        // Only adds the watcher; it does not set aitManager, which init or setAitManager does.
        editText.addTextChangedListener(aitManager);
    }

    /** Back to plain text input (after multi-select). */
    public void setInput() {
        // Makes the whole panel visible as well as the input row, and hides the disabled-input
        // tip.
        setVisibility(VISIBLE);
        inputContainerLinearLayout.setVisibility(VISIBLE);
        disableInputTipTextView.setVisibility(GONE);
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor at the end; for example, "hello" leaves it at 5.
        editText.setSelection(editText.getText().length());
    }

    /** Opens the audio board (hold its button to record a voice message), or goes back to the keyboard. */
    void showRecordPanel() {
        togglePanel(audioContainerContainerLayout);
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty: "  " shows the more button, while " a " shows the
        // send button.
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        sendButton.setVisibility(empty ? GONE : VISIBLE);
        extImageView.setVisibility(empty ? VISIBLE : GONE);
    }

    void afterInputTextChanged(Editable editable) {
    }

    void onEmotionImageViewClick() {
        togglePanel(emotionContainerFrameLayout);
    }

    void onExtImageViewClick() {
        togglePanel(extContainerFrameLayout);
    }

    private void togglePanel(KeyboardHeightFrameLayout panel) {
        // Tapping the button of the board that is already open goes back to the keyboard instead
        // of closing everything, and the listener is not told.
        if (rootLinearLayout.getCurrentInput() == panel) {
            rootLinearLayout.showSoftkey(editText);
            return;
        }
        // InputAwareLayout replaces the keyboard or the previous board with this one; the listener
        // hears an expand even when another board was already open.
        rootLinearLayout.show(editText, panel);
        if (stateChangeListener != null) {
            stateChangeListener.onInputPanelExpanded();
        }
    }

    /** Sends the typed text (with its mentions) and clears the field and the quote. */
    void sendMessage() {
        String text = editText.getText().toString();
        // With blank text or no conversation nothing is sent, and the field keeps its text.
        if (TextUtils.isEmpty(text.trim()) || conversation == null) {
            return;
        }
        TextMessageContent content = new TextMessageContent(text);
        if (aitManager != null) {
            Map<String, Object> aits = aitManager.getAitMembers();
            // createRefMsgBody is consulted only when at least one member is mentioned.
            if (!aits.isEmpty()) {
                String quoted = messageViewModel.createRefMsgBody();
                // Starts from the quoted message's body when there is one, so the mentions are
                // added to it instead of replacing it; an empty string gives a fresh body.
                MessageResponse.RefMsgBodyBean ref = TextUtils.isEmpty(quoted) ? new MessageResponse.RefMsgBodyBean()
                        : new Gson().fromJson(quoted, MessageResponse.RefMsgBodyBean.class);
                // The mentions go in under atus as a copy of AitManager's map.
                ref.setAtus(new HashMap<>(aits));
                content.refMsgBody = new Gson().toJson(ref);
            }
            // Reset on every send that gets this far, even one without mentions, so no mention
            // carries over to the next message.
            aitManager.reset();
        }
        messageViewModel.sendMsg(conversation, content);
        editText.setText("");
    }

    /** The service account's quick tabs send their label as a message. */
    void onViewClicked(View view) {
        TextView label = null;
        // Matched by view identity, so only these four tab containers send; any other view does
        // nothing.
        if (view == llNewDynamic) label = tvNewDynamic;
        else if (view == llNewDynamic2) label = tvNewDynamic2;
        else if (view == llBusinessCooperation) label = tvBusinessCooperation;
        else if (view == llHelpCenter) label = tvHelpCenter;
        // The label's current text is sent exactly as shown.
        if (label != null && conversation != null) {
            messageViewModel.sendMsg(conversation, new TextMessageContent(label.getText().toString()));
        }
    }

    void showXz() {
        // Passes no follow-up, so this only closes the keyboard and any board.
        closeBoardKey(null);
    }

    void audioContainerContainerLayoutClick() {
    }

    void onQuoteClose(View view) {
        // Setting null makes quoteObserver hide the strip. setValue must run on the main thread,
        // where click handlers run.
        messageViewModel.getQuoteMessage().setValue(null);
    }

    private void showQuote(Message message) {
        // The guard covers the observer firing before the views are bound.
        if (llQuoteContainer == null) {
            return;
        }
        if (message == null) {
            llQuoteContainer.setVisibility(GONE);
            return;
        }
        llQuoteContainer.setVisibility(VISIBLE);
        // Shows the sender, a colon and the content's digest; a null content gives an empty
        // digest.
        tvQuote.setText(message.sender + ": " + (message.content == null ? "" : message.content.digest(message)));
    }

    public void showKeySoft() {
        rootLinearLayout.showSoftkey(editText);
    }

    /** Closes the keyboard and any board, then runs after (if given). */
    public void closeBoardKey(Runnable after) {
        // Before init there is nothing to close, but after still runs, so callers can rely on it.
        if (rootLinearLayout == null) {
            if (after != null) after.run();
            return;
        }
        // The board is hidden first, then the keyboard; after is passed to hideSoftkey, which
        // decides when it runs.
        rootLinearLayout.hideCurrentInput(editText);
        rootLinearLayout.hideSoftkey(editText, after);
    }

    public void collapse() {
        // Asks InputAwareLayout to hide only when some input is current.
        if (rootLinearLayout != null && rootLinearLayout.getCurrentInput() != null) {
            rootLinearLayout.hideAttachedInput(true);
        }
        // The listener hears a collapse even when nothing was open.
        if (stateChangeListener != null) {
            stateChangeListener.onInputPanelCollapsed();
        }
    }

    public void onActivityPause() {
        // Any running recording is cancelled first; collapse then closes the boards and tells the
        // listener.
        cancelRecord();
        collapse();
    }

    public void onKeyboardShown() {
        if (stateChangeListener != null) {
            // For the listener, the keyboard counts as expanded, the same call togglePanel makes
            // for a board.
            stateChangeListener.onInputPanelExpanded();
        }
    }

    public void onKeyboardHidden() {
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable text = editText.getText();
        // A start outside the text, such as -1 or past the end, appends instead of inserting,
        // which keeps insert from throwing IndexOutOfBoundsException.
        if (start < 0 || start > text.length()) {
            text.append(content);
        } else {
            text.insert(start, content);
        }
        // The cursor always moves to the end of the text, not to just after the inserted text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onTextDelete(int start, int length) {
        Editable text = editText.getText();
        // The end is clamped to the text; for example, start 3 with length 10 on a 6-character
        // text deletes from 3 to 6.
        int end = Math.min(start + length, text.length());
        // A negative start, or a start at or past the end of the text, deletes nothing.
        if (start >= 0 && start < end) {
            text.delete(start, end);
        }
    }
}
