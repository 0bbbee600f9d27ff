/*
 * Renders one chat message that quotes an earlier message, in a send or a receive layout, and
 * handles taps on it. onBind fills the bubble with the message text (emoji and tappable links), an
 * optional translation block and a one-line quote header built from the first quoted body, while
 * setSendStatus drives the sent, read and group-count indicators. Tapping the quote header looks
 * up the original message in local chat history, then opens or downloads a quoted file or hands
 * any other type to QuoteMessageHandler. When the bubble shows the decrypt-failure text, a tap
 * asks the view model whether a key backup exists and opens one of two bottom dialogs that install
 * a private key, after which decryption of this message is retried. The holder also implements
 * IView so view-model observers built with it can show and hide a loading tip.
 */
package com.valsalio.didi.main.im.viewholder;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.PrivateKeyDB;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.CopyBigTextActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.file.FileDownloadActivity;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.FileMessageContent;
import com.valsalio.didi.main.im.message.MediaMessageContent;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.QuoteMessageContent;
import com.valsalio.didi.main.im.message.QuoteMessageHandler;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.PrivateKeyBean;
import com.valsalio.didi.model.RsaBean;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.DialogUtil;
import com.valsalio.didi.utils.FileUtils;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.utils.RSAUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.BubbleTextView;
import com.valsalio.didi.view.LinkTextViewMovementMethod;
import com.valsalio.didi.view.PwdEditText;
import com.lqr.emoji.MoonUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.security.KeyPair;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The annotations bind this holder to QuoteMessageContent, give sent and received messages
 * separate layouts and enable the long-press menu, whose entries are the methods below tagged
 * "clip" and "originText", each checked through contextMenuItemFilter.
 */
@MessageContentType(QuoteMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_quote_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_quote_receive)
@EnableContextMenu
public class QuoteMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {

    /**
     * Fields holding the key dialogs currently being built, so that listeners created inside them
     * can dismiss them; each new dialog replaces the previous reference.
     */
    Dialog cloudDialog;
    Dialog dialog;
    /**
     * Holds the base64 private key made in the forget-password flow; it is a field because the
     * network callback reads it after the click handler has returned.
     */
    String priKey="";

    @BindView(R.id.tvQuote)
    TextView tvQuote;
    @BindView(R.id.contentTextView)
    BubbleTextView contentTextView;
    @BindView(R.id.translationContainer)
    BubbleLinearLayout translationContainer;
    @BindView(R.id.translationSlogan)
    TextView translationSlogan;
    @BindView(R.id.translationTextView)
    TextView translationTextView;
    @BindView(R.id.quote_progressBar)
    ProgressBar quoteProgressBar;
    @BindView(R.id.ivSendStatus1)
    ImageView ivSendStatus1;
    @BindView(R.id.count_view1)
    protected View countView1;
    @BindView(R.id.iv_bubble_vip_icon)
    ImageView iv_bubble_vip_icon;
    /**
     * A new tip dialog is created on every showLoading call, and dismissLoading closes only the
     * most recent one.
     */
    private QMUITipDialog tipLoading;
    /**
     * Group read-count badge bound to countView1; it is rebuilt each time an unread group message
     * is shown, and every other status hides it.
     */
    private Badge mBadge1;

    /**
     * Applies the VIP bubble style and icon through base-class helpers, and runs first on every
     * bind.
     */
    private void setVipType(){
        setBubbleTextViewVipType(contentTextView);
        setVipTypeImage(iv_bubble_vip_icon);
    }

    public QuoteMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * DOUBLE_TIME and lastClickTime form a one-second double-tap detector; lastClickTime is
     * static, so the window is shared by all quote holders and not kept per bubble.
     */
    private static final long DOUBLE_TIME = 1000;
    private static long lastClickTime ;
    @Override
    public void onBind(UiMessage message) {
        setVipType();
        // The cast throws ClassCastException if the content is any other message type.
        QuoteMessageContent content = (QuoteMessageContent) message.message.content;
        // The translation block is shown only when the content is flagged as translated; its
        // slogan reads the app name, a space, then the view_translation text.
        if (content != null && content.isTranslation()) {
            translationContainer.setVisibility(View.VISIBLE);
            translationTextView.setText(content.getTraslationText());
            translationSlogan.setText(MainApp.getContext().getString(R.string.app_name));
            translationSlogan.append(" ");
            translationSlogan.append(MainApp.getContext().getString(R.string.view_translation));
        } else {
            translationContainer.setVisibility(View.GONE);
        }

        String realContent = content.getContent();
        Logger.d("realContent", "realContent->" + realContent + "---");
        // The plain text is set first; identifyFaceExpression below rewrites it with emoji spans.
        contentTextView.setText(realContent);

        if (SpUtil.getUserId().equals("" + message.message.senderId)&&message.message.conversation.type == Conversation.ConversationType.Single){
            // The text and the quote header are both capped at screen width minus 135dp; for
            // example, a 1080px screen at density 3 gives 1080 - 405 = 675px.
            contentTextView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext())- QMUIDisplayHelper.dp2px(fragment.getContext(),135));
            tvQuote.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext())- QMUIDisplayHelper.dp2px(fragment.getContext(),135));
        }else {
            contentTextView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext())- QMUIDisplayHelper.dp2px(fragment.getContext(),135));
            tvQuote.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext())- QMUIDisplayHelper.dp2px(fragment.getContext(),135));
        }

        MoonUtils.identifyFaceExpression(fragment.getContext(), contentTextView, realContent, 0);
        Logger.d("realContent", "contentTextView->" + contentTextView.getText() + "---");
        // Tapping a link in the bubble goes to loadUrl, which opens the in-app web view, and the
        // callback reports the click as handled.
        contentTextView.setMovementMethod(new LinkTextViewMovementMethod(url -> {
            loadUrl(fragment.getContext(),"",url);
            return true;
        }));
        // Only the first quoted body is shown; the header stays hidden when that entry is null or
        // has no sender name.
        List<MessageResponse.MsgBodyBean> msgIds = content.getMsgIds();
        if (msgIds != null && msgIds.size() > 0) {
            MessageResponse.MsgBodyBean msgId = msgIds.get(0);
            if (msgId != null) {
                String quoteFromName = msgId.getQuoteFromName();//引用消息的发送人
                if (!TextUtils.isEmpty(quoteFromName)) {
                    tvQuote.setVisibility(View.VISIBLE);
                    String quoteDescribe = msgId.getQuoteDescribe();
                    //QuoteMsgType = 202 ,203 ,204 不支持
                    if (msgId.getQuoteMsgType() == 202 || msgId.getQuoteMsgType() == 203 || msgId.getQuoteMsgType() == 204) {
                        quoteDescribe = "[暂不支持的消息]";
                    }
                    // The header text is the quoted sender name, the double_dot string, then the
                    // description, all run through the emoji parser.
                    String quoteString = quoteFromName + MainApp.getContext().getString(R.string.double_dot) + quoteDescribe;
                    MoonUtils.identifyFaceExpression(fragment.getContext(), tvQuote, quoteString, 0);

                    Logger.d("引用消息", "isDownloading-->" + message.isDownloading);
                    if (message.isDownloading) {
                        quoteProgressBar.setVisibility(View.GONE);
                    } else {
                        quoteProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    tvQuote.setVisibility(View.GONE);
                }
            } else {
                tvQuote.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Opens the url in MyWebViewActivity, passed as the "url" extra; the title argument is not
     * read.
     */
    public void loadUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * Acts only on messages in Sent status. It collapses the input panel and keyboard, then opens
     * the read-status detail screen after 100 ms on ChatManager's work handler.
     */
    @OnClick(R.id.ivSendStatus)
    @Override
    public void onReadStatus(View view) {
        if (message.message.status == MessageStatus.Sent) {
            fragment.onInputPanelCollapsed();
            fragment.onKeyboardHidden();
            // This captures the bound message in a local so a rebind of the recycled holder during
            // the delay does not change which message is opened.
            final UiMessage message = this.message;
            ChatManager.Instance().getWorkHandler1().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the launch if the fragment was detached while the delay ran.
                    if (!fragment.isAdded()) return;
                    Intent imgIntent = new Intent().setClassName(fragment.getContext(), "com.valsalio.didi.main.im.redStatus.MsgReadStatusDetailActivity");
                    imgIntent.putExtra("message", message.message);
                    fragment.startActivity(imgIntent);
                }
            }, 100l);
        }
    }

    /**
     * A second tap within DOUBLE_TIME opens CopyBigTextActivity with the full text. Otherwise, if
     * the bubble shows the decrypt-failure string, the key-backup check runs. lastClickTime is
     * updated on every tap: taps at 0 and 800 ms open the copy screen, and a third tap at 1500 ms
     * is compared with 800, so it opens it again.
     */
    @OnClick(R.id.contentTextView)
    public void onClickTest(View view){
        long time = System.currentTimeMillis();
        if (time - lastClickTime < DOUBLE_TIME) {
            Intent intent = new Intent();
            intent.putExtra("content", ((QuoteMessageContent)message.message.content).getContent());
            intent.setClass(fragment.requireContext(), CopyBigTextActivity.class);
            fragment.requireActivity().startActivity(intent);
        } else if(contentTextView.getText().toString().equals(MainApp.getContext().getString(R.string.decrypt_fail))){
            messageViewModel.checkKeyBackup(new BaseObserver<Object>(this) {
                @Override
                public void onSuccess(Object data) {
                    // If the backup check answers null or false, the manual key-entry dialog
                    // opens; if it answers true, the cloud restore dialog opens.
                    if (data == null || ((Boolean)data == false)) {
                        inputKeyDialog();
                    }else {
                        saveKeyFromCloudDialog();
                    }
                }
            });
        }
        lastClickTime = time;
    }

    @OnClick(R.id.clQuote)
    public void onQuoteClick(View v) {
        // Drops repeated taps that ViewUtil reports as too fast.
        if (ViewUtil.fastDoubleClick()) return;
        fragment.onInputPanelCollapsed();
        fragment.onKeyboardHidden();
        QuoteMessageContent content = (QuoteMessageContent) message.message.content;
        if (content == null) {
            ToastUtil.showToast("无法定位到原消息");
            return;
        }
        List<MessageResponse.MsgBodyBean> msgIds = content.getMsgIds();

        if (msgIds == null || msgIds.size() == 0) {
            return;
        }
        MessageResponse.MsgBodyBean msgId = msgIds.get(0);
        // The lookup is scoped to this conversation's targetId; Long.parseLong throws
        // NumberFormatException if the stored id is not numeric.
        quoteMessage = ChatHistoryTable.getInstance(MainApp.getContext()).findMessage(message.message.conversation.targetId, Long.parseLong(msgId.getMsgId()));
        if (quoteMessage == null) {
            ToastUtil.showToast("无法定位到原消息");
            return;
        }
        // The original counts as unavailable when its content type is 24, when its effective time
        // is earlier than now, or when it is marked deleted.
        if (quoteMessage != null
                && (quoteMessage.content.getType() == 24 || quoteMessage.response.getEffectiveTimeDate() < System.currentTimeMillis()
                || quoteMessage.isDelete)) {
            //失效
            ToastUtil.showToast("无法定位到原消息");
            return;
        }
        if (quoteMessage != null && quoteMessage.content instanceof FileMessageContent) {
            //引用的是文件消息
            UiMessage uiMessage1 = new UiMessage(quoteMessage);
            // A fresh UiMessage wraps the quoted message, and if it reports a download in progress
            // the tap is ignored.
            if (uiMessage1.isDownloading) return;
            MediaMessageContent mediaMessageContent = (MediaMessageContent) quoteMessage.content;
            // The base path prefers the media's localPath, then its remoteUrl, else an empty
            // string; getNewFilePath combines it with the stored file name.
            String cacheFile = "";
            if (!TextUtils.isEmpty(mediaMessageContent.localPath)) {
                cacheFile = mediaMessageContent.localPath;
            } else if (!TextUtils.isEmpty(mediaMessageContent.remoteUrl)) {
                cacheFile = mediaMessageContent.remoteUrl;
            } else {
                cacheFile = "";
            }
            // The same derived path is also passed to getViewIntent1 as the cloud path, whichever
            // local path is finally used.
            String cloudFilePath = FileUtils.getNewFilePath(cacheFile, quoteMessage.response.getMsgBody().getFname());

            String localPath = FileUtils.getNewFilePath(cacheFile, quoteMessage.response.getMsgBody().getFname());
            //优先打开已下载的文件
            if (!TextUtils.isEmpty(quoteMessage.response.getMsgBody().getLocalUrl())) {
                String mLocalPath = quoteMessage.response.getMsgBody().getLocalUrl();
                File file = new File(mLocalPath);
                if (file.exists()) {
                    localPath = quoteMessage.response.getMsgBody().getLocalUrl();
                }
            } else {
                localPath = FileUtils.getNewFilePath(cacheFile, quoteMessage.response.getMsgBody().getFname());
            }
            File localFile = new File(localPath);
            // If the file exists, it opens in a viewer app. A null intent returns silently, and if
            // no app can handle the intent a toast is shown.
            if (localFile.exists()) {
                Intent intent = FileUtils.getViewIntent1(fragment.getContext(), localFile, cloudFilePath);
                if (intent == null) return;
                if (intent.resolveActivity(fragment.requireContext().getPackageManager()) == null) {
                    ToastUtil.showMToastNew(fragment.getContext(), MainApp.getContext().getString(R.string.could_not_find_open_app));
                } else {
                    Logger.d("引用消息", "打开文件");
                    fragment.startActivity(intent);
                }
            } else {
                //需要下载
                Logger.d("引用消息", "下载start");
                // If the file is missing, the download screen opens with the quoted message body
                // as the "MediaMsgBean" extra.
                Intent intent = new Intent(fragment.getContext(), FileDownloadActivity.class);
                intent.putExtra("MediaMsgBean", quoteMessage.response.getMsgBody());
                fragment.startActivity(intent);
            }

        } else {
            // All non-file quotes are handed to QuoteMessageHandler.
            QuoteMessageHandler.INSTANCE.handleQuoteMessage(quoteMessage);
        }
    }

    /**
     * The original message last resolved by onQuoteClick.
     */
    private Message quoteMessage;

    /**
     * Shows a full-screen bottom dialog for pasting a private key. A non-empty key triggers a
     * fetch of the server's public-key version, and on success the key is stored, decryption of
     * this message is retried and the key is saved in PrivateKeyDB.
     */
    private void inputKeyDialog() {
        FragmentActivity activity = fragment.requireActivity();
        dialog = new Dialog(activity, R.style.DialogTheme);
        View layout = View.inflate(fragment.requireContext(), R.layout.quick_bottom_input_key, null);
        EditText key=layout.findViewById(R.id.et_rsa_key);
        Button btnSubmit=layout.findViewById(com.vonechain.zhiyun.R.id.btn_submit);
        ImageView iv_close=layout.findViewById(com.vonechain.zhiyun.R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btnSubmit.setOnClickListener(v -> {
            // The emptiness check uses the trimmed text, the same text that is stored as the key.
            if(TextUtils.isEmpty(key.getText().toString().trim())){
                ToastUtil.showToast(MainApp.getContext().getString(R.string.plase_input_private_key));
            }else{
                messageViewModel.getRsaPub(SpUtil.getUserId(), new BaseObserver<RsaBean>() {
                    @Override
                    public void onSuccess(RsaBean data) {
                        dialog.dismiss();
                        // The key is stored before OnRetryDecrypt so the retry can use it; the
                        // version is recorded only afterwards.
                        SpUtil.setCreateKey(key.getText().toString().trim());
                        ChatManager.Instance().OnRetryDecrypt(message);
                        SpUtil.setPriVersion(String.valueOf(data.getRsaPubVersion()));
                        PrivateKeyDB db = new PrivateKeyDB();
                        db.setUserId(SpUtil.getUserId());
                        db.setVersion(String.valueOf(data.getRsaPubVersion()));
                        db.setPrivateValue(key.getText().toString().trim());
                        // saveOrUpdate is matched on the version, so entering a key again for the
                        // same version updates that row.
                        db.saveOrUpdate("version=?", db.getVersion());
                    }
                });
            }
        });
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen
            // and its content sits at the bottom.
            window.setLayout(-1, -1);
        }
        // Showing a dialog over a finishing activity would fail, so it is skipped in that case.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
    /*从云端获取私钥*/
    private void saveKeyFromCloudDialog() {
        // Builds the cloud-restore dialog: a six-digit password recovers the backed-up private
        // key, and a forget-password link replaces the key pair instead.
        Context context = fragment.requireContext();
        cloudDialog = new Dialog(context, R.style.DialogTheme);
        View layout = View.inflate(context, R.layout.quick_bottom_set_from_cloud, null);
        PwdEditText et_pay_password = layout.findViewById(com.vonechain.zhiyun.R.id.et_pay_password);
        TextView tv_forget_pwd = layout.findViewById(R.id.tv_forget_pwd);
        Button btn_submit = layout.findViewById(com.vonechain.zhiyun.R.id.btn_submit);
        ImageView iv_close=layout.findViewById(com.vonechain.zhiyun.R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            cloudDialog.dismiss();
        });
        // After the user confirms, a new RSA key pair is made and its public key is uploaded. When
        // the server accepts it, the private key is stored with the returned version, saved in
        // PrivateKeyDB and the dialog closes.
        tv_forget_pwd.setOnClickListener(v -> {
            DialogUtil.showDialog(fragment.requireActivity(), MainApp.getContext().getString(R.string.dailog_tip), MainApp.getContext().getString(R.string.private_key_dailog_tips_10), true, MainApp.getContext().getString(R.string.cancel), MainApp.getContext().getString(R.string.sure), false, new DialogUtil.OnBtnListener() {
                @Override
                public void onBtnConfirm(Object data) {
                    String publicKey="";
                    KeyPair keyPair = RSAUtil.initKey();
                    try {
                        publicKey = RSAUtil.getPublicKeyBase64(keyPair);
                        // If encoding throws, the exception is only printed and the upload still
                        // runs with whatever values were set.
                        priKey = RSAUtil.getPrivateKeyBase64(keyPair);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    messageViewModel.sendPublicKey(publicKey, new BaseObserver<RsaBean>() {
                        @Override
                        public void onSuccess(RsaBean data) {
                            SpUtil.setCreateKey(priKey);
                            SpUtil.setUserId(SpUtil.readUserBean().getUserId());
                            SpUtil.setCreateKey(priKey);
                            SpUtil.setUserId(SpUtil.readUserBean().getUserId());
                            SpUtil.setPriVersion(String.valueOf(data.getRsaPubVersion()));
                            PrivateKeyDB db = new PrivateKeyDB();
                            db.setUserId(SpUtil.getUserId());
                            db.setVersion(String.valueOf(data.getRsaPubVersion()));
                            db.setPrivateValue(priKey);
                            db.saveOrUpdate("version=?", db.getVersion());
                            cloudDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onBtnCancel(Object data) {
                }
            });

        });
        // Sends the user id and the entered password to getRsaPrivate. A non-empty key is stored,
        // the dialog closes and this message is retried, while a null or empty answer leaves the
        // dialog open with no message.
        btn_submit.setOnClickListener(v -> {
            Editable text = et_pay_password.getText();
            if (text != null) {
                String key = text.toString();
                messageViewModel.getRsaPrivate(SpUtil.getUserId(), key, new BaseObserver<PrivateKeyBean>(this) {
                    @Override
                    public void onSuccess(PrivateKeyBean data) {
                        if(data==null||TextUtils.isEmpty(data.getRsaPrivate())){

                        }else{
                            SpUtil.setCreateKey(data.getRsaPrivate());
                            cloudDialog.dismiss();
                            ChatManager.Instance().OnRetryDecrypt(message);
                        }
                    }
                });
            }
        });

        et_pay_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit only at exactly six characters: five or seven leave it disabled.
                btn_submit.setEnabled(s != null && s.length() == 6);
            }
        });

        cloudDialog.setContentView(layout);
        Window window = cloudDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(-1, -1);
        }
        cloudDialog.show();
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        // For "clip", the method returns true when the disable-copy value is 0, and for
        // "originText" when the content is not a translation; every other tag and case falls
        // through to the base rule.
        if (tag.equals("clip")) {
            if (messageViewModel.getDisableCopy().getValue() != null && messageViewModel.getDisableCopy().getValue() == 0) {
                return true;
            }
        }
        if ("originText".equals(tag)) {
            QuoteMessageContent content = (QuoteMessageContent) message.message.content;
            if (!content.isTranslation()) {
                return true;
            }
        }
        return super.contextMenuItemFilter(message, tag);
    }

    /**
     * Copies the raw quote content, not the translation, as plain text labelled "messageContent";
     * nothing happens if no clipboard service is returned.
     */
    @MessageContextMenuItem(tag = "clip", title = "", confirm = false, priority = 9, titleImgResId = R.mipmap.ic_menu_item_copy_2, titleResId = R.string.copy)
    public void clip(View itemView, UiMessage message) {
        ClipboardManager clipboardManager = (ClipboardManager) (fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE));
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("messageContent", ((QuoteMessageContent)message.message.content).getContent()));
        }
    }

    /**
     * Delegates to the view model with the message being acted on, not the holder's bound message.
     */
    @MessageContextMenuItem(tag = "originText", title = "", confirm = false, priority = 13, titleImgResId = R.mipmap.ic_menu_item_view_origin_text, titleResId = R.string.view_original_text)
    public void viewOrigin(View itemView, UiMessage message) {
        messageViewModel.viewOriginText(message.message);
    }

    /**
     * Called by observers constructed with this holder as their IView.
     */
    @Override
    public void showLoading() {
        tipLoading = QMUIDialogUtil.getTipLoading(fragment.requireContext(), null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        if (tipLoading != null)
            tipLoading.dismiss();
    }

    /**
     * Maps the message status onto the progress bar, the error row, the status icon, the count
     * view and the badge. Each branch hides the badge before it shows anything, and a received
     * message ends with every indicator cleared.
     */
    @Override
    protected void setSendStatus(Message data) {
        // While sending, the status indicators and error row are hidden, and the progress bar is
        // left as the base class set it.
        if (data.status == MessageStatus.Sending) {
            {
                if (mBadge1 != null) {
                    mBadge1.hide(false);
                }
                countView1.setVisibility(View.GONE);
                errorLinearLayout.setVisibility(View.GONE);
                ivSendStatus1.setVisibility(View.GONE);
            }
        } else if (data.status == MessageStatus.Send_Failure) {
            {
                if (mBadge1 != null) {
                    mBadge1.hide(false);
                }
                progressBar.setVisibility(View.GONE);
                countView1.setVisibility(View.GONE);
                errorLinearLayout.setVisibility(View.VISIBLE);
                ivSendStatus1.setVisibility(View.GONE);
            }
        } else if (data.status == MessageStatus.Sent) {
            {
                // For Sent, everything is reset first, then the status icon is shown unless the
                // early return below applies.
                progressBar.setVisibility(View.GONE);
                ivSendStatus1.setVisibility(View.GONE);
                countView1.setVisibility(View.GONE);
                if (mBadge1 != null) {
                    mBadge1.hide(false);
                }
                errorLinearLayout.setVisibility(View.GONE);
                if(data.response.getTargetId() == 14){
                    ivSendStatus1.setVisibility(View.GONE);//小助手的消息不显示已读未读
                    return;
                }
                ivSendStatus1.setVisibility(View.VISIBLE);
                if (data.direction == MessageDirection.Send) {
                    // In a single chat the icon shows the sent image while readStatus is 0 and the
                    // read image otherwise.
                    if (Conversation.ConversationType.Single == data.conversation.type) {
                        ivSendStatus1.setVisibility(View.VISIBLE);
                        countView1.setVisibility(View.GONE);
                        if (mBadge1 != null) {
                            mBadge1.hide(false);
                        }

                        if (data.readStatus == 0) {//未读
                            ivSendStatus1.setImageResource(R.mipmap.ic_msg_sent_white_01);
                        } else {
                            ivSendStatus1.setImageResource(R.mipmap.ic_msg_read_01);
                        }
                    } else {
                        // In a group with one member, the method returns here, leaving the status
                        // icon visible with whatever image it last held.
                        int memberSize = message.message.response.getRefMsgBody().getMembersNumber();
                        if (memberSize == 1) {//如果是群聊只有1个人，显示已发送
                            return;
                        }
                        if (data.readStatus == 0) {//未读
                            ivSendStatus1.setVisibility(View.GONE);
                            countView1.setVisibility(View.VISIBLE);
                            if (mBadge1 != null) {
                                mBadge1.hide(false);
                            }
                            // A new badge is bound on each bind, after the old one is hidden, so
                            // only the newest badge is visible on countView1.
                            mBadge1 = new QBadgeView(fragment.getContext()).bindTarget(countView1);
                            mBadge1.setBadgeGravity(Gravity.END | Gravity.BOTTOM);
                            mBadge1.setBadgeTextSize(9, true);
                            mBadge1.setBadgeTextColor(Color.parseColor("#FF5000")).setShowShadow(false).setBadgePadding(2, true);
                            mBadge1.setBadgeBackgroundColor(fragment.getResources().getColor(R.color.transparent));
                            // The badge number is the size of the response's read list. For
                            // example, 7 shows "7" with padding 3.0, 42 shows "42" with 3.5, 150
                            // shows "99+", and 0 shows a blank space.
                            int unReadNum;
                            if(message.message.response != null){
                                unReadNum = message.message.response.getReadList().size();
                            }else {
                                unReadNum = 0;
                            }

                            if (unReadNum > 0) {
                                float size = unReadNum > 9 ? 3.5f : 3.0f;
                                mBadge1.setBadgePadding(size, true);
                                if (unReadNum > 99) {
                                    mBadge1.setBadgeText("99+");
                                } else {
                                    mBadge1.setBadgeText(unReadNum + "");
                                }
                            } else {
                                mBadge1.setBadgeText(" ");
                            }
                            mBadge1.stroke(Color.parseColor("#FF5000"), 1, true);

                        } else {
                            // A read group message drops the count and shows the read icon.
                            if (mBadge1 != null) {
                                mBadge1.hide(false);
                            }
                            countView1.setVisibility(View.GONE);
                            ivSendStatus1.setVisibility(View.VISIBLE);
                            ivSendStatus1.setImageResource(R.mipmap.ic_msg_read_01);
                        }
                    }
                } else {
                    // For received Sent messages, every indicator is cleared.
                    progressBar.setVisibility(View.GONE);
                    ivSendStatus1.setVisibility(View.GONE);
                    countView1.setVisibility(View.GONE);
                    if (mBadge1 != null) {
                        mBadge1.hide(false);
                    }
                }
            }
        } else if (data.status == MessageStatus.READ_RECEIPT) {
            progressBar.setVisibility(View.GONE);
            countView1.setVisibility(View.GONE);
            errorLinearLayout.setVisibility(View.GONE);
            if (data.direction == MessageDirection.Send && Conversation.ConversationType.Single == data.conversation.type) {
                ivSendStatus1.setVisibility(View.VISIBLE);
                ivSendStatus1.setImageResource(R.mipmap.ic_msg_read_01);
            } else {
                ivSendStatus1.setVisibility(View.GONE);
            }
        }
        // Received messages always end with the icon, count and badge hidden, unless an earlier
        // return skipped this step.
        if (data.direction == MessageDirection.Receive) {
            ivSendStatus1.setVisibility(View.GONE);
            countView1.setVisibility(View.GONE);
            if (mBadge1 != null) {
                mBadge1.hide(false);
            }
        }

    }
}
