/*
 * Renders a text chat message and handles what the user does with it. onBind shows the text with
 * web links and emoji, an optional translation box, and a maximum width that depends on whether
 * the current user sent it in a single chat. Two taps within one second open the full text on its
 * own screen. A tap on a bubble showing the decrypt-failure string asks the server whether a key
 * backup exists, then opens either the cloud-restore dialog or the manual key dialog. Long-press
 * menu items copy, translate or show the original text, and contextMenuItemFilter narrows that
 * menu for received single-chat messages from friends of user type 6.
 */
package com.valsalio.didi.main.im.viewholder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.db.MessageDBDao;
import com.valsalio.didi.db.PrivateKeyDB;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.CopyBigTextActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.PrivateKeyBean;
import com.valsalio.didi.model.RsaBean;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.DialogUtil;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.utils.RSAUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.helper.HttpHelper;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.BubbleTextView;
import com.valsalio.didi.view.LinkClickListener;
import com.valsalio.didi.view.LinkTextViewMovementMethod;
import com.valsalio.didi.view.PwdEditText;
import com.lqr.emoji.MoonUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.security.KeyPair;

/**
 * Implements IView so the holder can be handed to BaseObserver and translateText as their view,
 * which gives those calls the showLoading and dismissLoading below.
 */
@EnableContextMenu
@MessageContentType(TextMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_text_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_text_receive)
public class TextMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {

    @BindView(R.id.iv_bubble_vip_icon)
    ImageView iv_bubble_vip_icon;
    @BindView(R.id.contentTextView)
    BubbleTextView contentTextView;
    @BindView(R.id.translationTextView)
    TextView translationTextView;
    @BindView(R.id.translationSlogan)
    TextView translationSlogan;
    @BindView(R.id.translationContainer)
    BubbleLinearLayout translationContainer;

    /**
     * Carries the newly generated private key from the forget-password confirm handler to the
     * later upload callback, which stores it.
     */
    String priKey = "";
    /**
     * Window in milliseconds within which a second tap counts as a double tap.
     */
    private static final long DOUBLE_TIME = 1000;
    /**
     * Static, so the time is shared by every instance of this holder: a tap on one bubble followed
     * by a quick tap on another also counts as a double tap.
     */
    private static long lastClickTime;

    private MessageDBDao messageDBDao = new MessageDBDao();


    private void setVipType() {
        // 气泡文字赋值
        setBubbleTextViewVipType(this.contentTextView);
        // 翻译文字赋值
        setVipTypeTextColor(this.translationTextView);
        // vip图标赋值
        setVipTypeImage(this.iv_bubble_vip_icon);
    }

    public TextMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBind(UiMessage message) {
        setVipType();

        // The cast relies on this holder being registered only for TextMessageContent through
        // @MessageContentType.
        TextMessageContent textContent = (TextMessageContent) message.message.content;

        // A missing content or an untranslated message hides the whole translation box, so a
        // recycled holder does not keep an earlier message's translation.
        if (textContent == null || !textContent.isTranslation()) {
            translationContainer.setVisibility(View.GONE);
        } else {
            translationContainer.setVisibility(View.VISIBLE);
            translationTextView.setText(textContent.getTraslationText());
            // The slogan is built as the app name, a space, then the view_translation string.
            translationSlogan.setText(MainApp.getContext().getString(R.string.app_name));
            translationSlogan.append(" ");
            translationSlogan.append(MainApp.getContext().getString(R.string.view_translation));
        }

        // the mask goes before the text: links are found when a text is set
        contentTextView.setAutoLinkMask(Linkify.WEB_URLS);
        contentTextView.setText(textContent.getContent());
        // The colour is set again on every bind because holders are reused for different messages.
        contentTextView.setTextColor(fragment.getResources().getColor(R.color.color_404040));
        // senderId is concatenated with an empty string so it can be compared as text with the
        // stored user id.
        if (SpUtil.getUserId().equals(message.message.senderId + "") && message.message.conversation.type == Conversation.ConversationType.Single) {
            // Own messages in a single chat leave 123 dp for the content and 127 dp for the
            // translation. For example, a 1080 px screen at 3x density gives the content 1080 −
            // 369 = 711 px.
            contentTextView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext()) - QMUIDisplayHelper.dp2px(fragment.getContext(), 123));
            translationTextView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext()) - QMUIDisplayHelper.dp2px(fragment.getContext(), 127));
        } else {
            // Every other case leaves 135 dp for both views, for example 1080 − 405 = 675 px at 3x
            // density.
            contentTextView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext()) - QMUIDisplayHelper.dp2px(fragment.getContext(), 135));
            translationTextView.setMaxWidth(QMUIDisplayHelper.getScreenWidth(fragment.getContext()) - QMUIDisplayHelper.dp2px(fragment.getContext(), 135));
        }
        // Sets the content again through the emoji library, with image spans aligned to the bottom
        // of the line.
        MoonUtils.identifyFaceExpression(fragment.getContext(), contentTextView, ((TextMessageContent) message.message.content).getContent(), ImageSpan.ALIGN_BOTTOM);
        contentTextView.setMovementMethod(new LinkTextViewMovementMethod(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String url) {
                // Hides the keyboard first, then opens the link 50 ms later.
                fragment.onKeyboardHidden();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, and it must be
                        // attached before its context is used for the load.
                        if (!fragment.isAdded()) return;
                        HttpHelper.INSTANCE.loadUrlWithToken(fragment.getContext(), url);
                    }
                }, 50);
                // Returning true reports the link click as handled by this listener.
                return true;
            }
        }));
    }

    /**
     * Starts MyWebViewActivity with the url under the "url" extra.
     */
    public void loadUrl(Context context, String title, String url) {

        SpUtil.getCustomizeSetting();
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @OnClick(R.id.contentTextView)
    public void onClickTest(View view) {
        // Example: taps at 5000 ms and then 5600 ms give timeD = 600, which is below 1000, so the
        // second tap opens CopyBigTextActivity; a tap at 7000 ms gives 1400 and does not.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < DOUBLE_TIME) {
            //双击事件
            Intent intent = new Intent();
            intent.putExtra("content", ((TextMessageContent) message.message.content).getContent());
            intent.setClass(fragment.requireContext(), CopyBigTextActivity.class);
            fragment.requireActivity().startActivity(intent);
        } else if (contentTextView.getText().toString().equals(MainApp.getContext().getString(R.string.decrypt_fail))) {
            messageViewModel.checkKeyBackup(new BaseObserver<Object>(this) {
                @Override
                public void onSuccess(Object object) {
                    // The result is cast to boolean; a null result is treated as having no backup.
                    if (object != null && (boolean) object) {
                        //已经备份，从云端设置私钥
                        saveKeyFromCloudDialog();
                    } else {
                        //没有备份，只能输入私钥
                        inputKeyDialog();
                    }
                }
            });
        }
        // Updated on every tap, including double taps, so a third quick tap also falls inside the
        // window.
        lastClickTime = time;
    }

    Dialog dialog;
    Dialog cloudDialog;

    /**
     * Bottom dialog where the user types a private key by hand.
     */
    private void inputKeyDialog() {

        FragmentActivity activity = fragment.requireActivity();
        dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(fragment.requireContext(), R.layout.quick_bottom_input_key, null);
        EditText et_rsa_key = inflate.findViewById(R.id.et_rsa_key);
        Button btn_submit = inflate.findViewById(com.vonechain.zhiyun.R.id.btn_submit);
        ImageView close = inflate.findViewById(com.vonechain.zhiyun.R.id.iv_close);
        close.setOnClickListener(v -> dialog.dismiss());

        btn_submit.setOnClickListener(v -> {
            // Blank or whitespace-only input shows a toast instead of calling the server.
            if (!TextUtils.isEmpty(et_rsa_key.getText().toString().trim())) {
                // Fetches the user's current public-key version. On success the typed key is
                // stored through SpUtil before OnRetryDecrypt is called, then saved in
                // PrivateKeyDB tagged with that version.
                messageViewModel.getRsaPub(SpUtil.getUserId(), new BaseObserver<RsaBean>(){
                    @Override
                    public void onSuccess(RsaBean data) {
                        dialog.dismiss();
                        SpUtil.setCreateKey(et_rsa_key.getText().toString().trim());
                        ChatManager.Instance().OnRetryDecrypt(message);
                        SpUtil.setPriVersion(String.valueOf(data.getRsaPubVersion()));
                        PrivateKeyDB privateKeyDB = new PrivateKeyDB();
                        privateKeyDB.setUserId(SpUtil.getUserId());
                        privateKeyDB.setVersion(String.valueOf(data.getRsaPubVersion()));
                        privateKeyDB.setPrivateValue(et_rsa_key.getText().toString().trim());
                        // The version is passed as the condition that picks the row to update.
                        privateKeyDB.saveOrUpdate("version=?", privateKeyDB.getVersion());
                    }
                });
            } else {
                ToastUtil.showToast(MainApp.getContext().getString(R.string.plase_input_private_key));
            }

        });

        dialog.setContentView(inflate);
        Window window = dialog.getWindow();

        if (window != null) {
            //设置窗口在底部显示
            window.setGravity(Gravity.BOTTOM);
            //设置窗口显示动画
            window.setWindowAnimations(R.style.main_menu_animStyle);
            // The window fills the screen and sits at the bottom with the slide animation style.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
        // The dialog is shown only while the activity is not finishing.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Bottom dialog that restores the private key from the server backup using a six-character
     * password.
     */
    private void saveKeyFromCloudDialog() {

        Context context = fragment.requireContext();
        cloudDialog = new Dialog(context, R.style.DialogTheme);
        View inflate = View.inflate(context, R.layout.quick_bottom_set_from_cloud, null);
        PwdEditText et_pay_password = inflate.findViewById(com.vonechain.zhiyun.R.id.et_pay_password);
        LinearLayout ll_create_key_again = inflate.findViewById(com.vonechain.zhiyun.R.id.ll_create_key_again);
        TextView tv_forget_pwd = inflate.findViewById(R.id.tv_forget_pwd);
        Button btn_submit = inflate.findViewById(com.vonechain.zhiyun.R.id.btn_submit);
        ImageView close = inflate.findViewById(com.vonechain.zhiyun.R.id.iv_close);
        // The "create key again" row is hidden in this dialog; the forget-password link offers
        // that path instead.
        ll_create_key_again.setVisibility(View.GONE);
        close.setOnClickListener(v -> cloudDialog.dismiss());
        tv_forget_pwd.setOnClickListener(v -> {
            DialogUtil.showDialog(fragment.requireActivity(), MainApp.getContext().getString(R.string.dailog_tip), MainApp.getContext().getString(R.string.private_key_dailog_tips_10), true,
                    MainApp.getContext().getString(R.string.cancel), MainApp.getContext().getString(R.string.sure), false, new DialogUtil.OnBtnListener() {
                        @Override
                        public void onBtnConfirm(Object content) {
                            // 生成新的密钥对并上传公钥
                            KeyPair initKey = RSAUtil.initKey();
                            String publicKeyBase64 = "";
                            try {
                                publicKeyBase64 = RSAUtil.getPublicKeyBase64(initKey);
                                priKey = RSAUtil.getPrivateKeyBase64(initKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            messageViewModel.sendPublicKey(publicKeyBase64, new BaseObserver<RsaBean>() {
                                @Override
                                public void onSuccess(RsaBean data) {

                                    SpUtil.setCreateKey(priKey);
                                    // The user id is rewritten from the stored user bean before it
                                    // is used as the key row's user id.
                                    SpUtil.setUserId(SpUtil.readUserBean().getUserId());
                                    SpUtil.setPriVersion(String.valueOf(data.getRsaPubVersion()));
                                    //保存 私钥 和公钥之间的关系
                                    PrivateKeyDB privateKeyDB = new PrivateKeyDB();
                                    privateKeyDB.setUserId(SpUtil.getUserId());
                                    privateKeyDB.setVersion(String.valueOf(data.getRsaPubVersion()));
                                    privateKeyDB.setPrivateValue(priKey);
                                    privateKeyDB.saveOrUpdate("version=?", privateKeyDB.getVersion());
                                    // The dialog closes only after the new key and its version are
                                    // stored.
                                    cloudDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onBtnCancel(Object content) {

                        }
                    });
        });
        btn_submit.setOnClickListener(v -> {
            Editable text = et_pay_password.getText();
            if (text != null) {
                String s = text.toString();
                // Sends the user id and the typed password; the restored key is applied only if
                // the response holds a non-empty private key, and then decryption of this message
                // is retried.
                messageViewModel.getRsaPrivate(SpUtil.getUserId(), s, new BaseObserver<PrivateKeyBean>(this) {
                    @Override
                    public void onSuccess(PrivateKeyBean data) {
                        if (data != null && !TextUtils.isEmpty(data.getRsaPrivate())) {
                            //设置私钥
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
                // Submit is enabled only at exactly six characters; for example, five characters
                // leave it disabled.
                btn_submit.setEnabled(s != null && s.length() == 6);
            }
        });

        cloudDialog.setContentView(inflate);
        Window window = cloudDialog.getWindow();

        if (window != null) {
            //设置窗口在底部显示
            window.setGravity(Gravity.BOTTOM);
            //设置窗口显示动画
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }

        // Unlike inputKeyDialog, this dialog is shown without checking whether the activity is
        // finishing.
        cloudDialog.show();
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returns true for the originText item when the message has no translation.
        if ("originText".equals(tag) && !((TextMessageContent) uiMessage.message.content).isTranslation()) {
            return true;
        }

        // The conversation type comes from the holder's own bound message, and the direction from
        // the message passed in.
        if (message.message.conversation.type == Conversation.ConversationType.Single && uiMessage.message.direction == MessageDirection.Receive) {

            FriendsLsitBean.RowsBean bean = ChatManager.Instance().getFriendCache(message.message.conversation.targetId);

            if (bean != null) {

                try {

                    // For friends of user type 6, only the delete and clip tags return false;
                    // every other tag returns true.
                    if (bean.getUserType() == 6) {
                        if ("delete".equals(tag) || "clip".equals(tag)) {
                            return false;
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // If reading the user type throws, the tag returns true.
                    return true;
                }
            }

        }


        // Every case not decided above is left to the base class.
        return super.contextMenuItemFilter(uiMessage, tag);
    }

    @MessageContextMenuItem(tag = "clip", confirm = false, priority = 9, title = "", titleResId = R.string.cc_copy, titleImgResId = R.mipmap.ic_message_long_click_copy)
    public void clip(View itemView, UiMessage message) {

        ClipboardManager clipboardManager = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, the copy is skipped silently.
        if (clipboardManager == null)
            return;
        // Copies the raw content string, not the emoji-rendered text in the view.
        ClipData clipData = ClipData.newPlainText("messageContent", ((TextMessageContent) message.message.content).getContent());
        clipboardManager.setPrimaryClip(clipData);
    }


    @MessageContextMenuItem(tag = "translate", confirm = false, priority = 13, title = "", titleResId = R.string.imextra_translate)
    public void translate(View itemView, UiMessage message) {
        // Passes this holder as the view for the translation request.
        messageViewModel.translateText(this, message.message);
    }

    @MessageContextMenuItem(tag = "originText", confirm = false, priority = 13, title = "", titleResId = R.string.view_origin_message, titleImgResId = R.mipmap.ic_message_long_click_de)
    public void viewOrigin(View itemView, UiMessage message) {
        messageViewModel.viewOriginText(message.message);
    }

    private QMUITipDialog tipLoading;

    @Override
    public void showLoading() {
        // Each call creates a new tip dialog and keeps only the latest one in tipLoading.
        tipLoading = QMUIDialogUtil.getTipLoading(fragment.requireContext(), null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
    }
}
