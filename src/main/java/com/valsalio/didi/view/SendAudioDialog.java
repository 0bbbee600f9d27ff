/*
 * A full-screen dialog shown after a voice recording that lets the user discard it, send the
 * audio, or send its recognized text instead. The constructor stores the recording data and calls
 * initDialog, which binds the layout views, sizes the window, fills the views through initView and
 * registers this dialog for keyboard show and hide callbacks. Showing the keyboard sets audioFlg;
 * once it is set, each of the three actions posts an EventBusBean with code 1005 as it closes the
 * dialog. Audio goes back through the OnRecordListener, and text is sent as a TextMessageContent
 * through the MessageViewModel.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.audio.KeyboardUtil;
import com.valsalio.didi.main.im.audio.NewAudioRecorderPanel1;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.main.organizational.ScreenUtil;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.utils.ActivityUtil;
import com.valsalio.didi.utils.NetUtil;
import com.valsalio.didi.utils.StringUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class SendAudioDialog extends Dialog implements KeyboardUtil.KeyboardChangeListener {

    @BindView(R.id.ll_wsb)
    LinearLayout ll_wsb;
    @BindView(R.id.iv_volume_delete)
    ImageView iv_volume_delete;//删除
    @BindView(R.id.iv_volume)
    ImageView iv_volume;//发送语音
    @BindView(R.id.iv_volume_lock)
    ImageView iv_volume_lock;//发送文字
    @BindView(R.id.tv_wsb)
    TextView tv_wsb;//没识别出来的文字
    @BindView(R.id.tv_resut)
    EditText tv_resut;//转换的文字
    @BindView(R.id.ll_zxfw)
    LinearLayout ll_zxfw;
    // 发送语音录音
    @BindView(R.id.tv_tips_dialog)
    TextView tv_tips_dialog;
    @BindView(R.id.tv_volume_time1)
    TextView tv_volume_time1;
    @BindView(R.id.iv_dsj1)
    ImageView iv_dsj1;
    @BindView(R.id.ll_send)
    LinearLayout ll_send;


    //左右声纹部分
    @BindView(R.id.ll_volume_left1)
    LinearLayout ll_volume_left1;
    @BindView(R.id.ll_volume_right1)
    LinearLayout ll_volume_right1;
    @BindView(R.id.tv_fswz)
    TextView tv_fswz;
    //左边的音量界面
    @BindView(R.id.iv_volume_left1)
    ImageView iv_volume_left1;
    //音量右边
    @BindView(R.id.iv_volume_right1)
    ImageView iv_volume_right1;

    @BindView(R.id.rl_volume1)
    LinearLayout rl_volume1;


    private Context context;
    private List<View> leftVoiceItemViewList1 = new ArrayList<>();
    private List<View> rightVoiceItemViewList1 = new ArrayList<>();

    NewAudioRecorderPanel1.OnRecordListener recordListener;

    /**
     * Recognized text; when null or empty, initView switches to the not-recognized layout.
     */
    String tips;
    /**
     * Recording length in seconds, shown through time() and passed unchanged to onRecordSuccess.
     */
    int seconds;
    /**
     * Set by onKeyboardShow and never cleared in this class; the click handlers post the 1005
     * event only while it is true.
     */
    Boolean audioFlg = false;

    Conversation conversation;
    MessageViewModel messageViewModel;
    String path;

    public SendAudioDialog(Context context, String tips, int seconds, String path, Conversation conversation,
                           MessageViewModel messageViewModel, NewAudioRecorderPanel1.OnRecordListener listener) {
        super(context, R.style.loadingDialog1);
        this.context = context;
        this.tips = tips;
        this.seconds = seconds;
        this.recordListener = listener;
        this.conversation = conversation;
        this.messageViewModel = messageViewModel;
        this.path=path;
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(context, R.layout.dialog_send_audio, null);
        // The fields are bound against the inflated view before it becomes the content view.
        // initView reads those fields, so it must run after this call.
        ButterKnife.bind(this, view);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();

        // Both dimensions are MATCH_PARENT so the dialog fills the whole window.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
        initView(view);
        // The keyboard helper is created for the activity that ActivityUtil reports as current,
        // not from the dialog's own context.
        new KeyboardUtil(ActivityUtil.getInstance().getCurrentActivity()).setOnKeyboardChangeListener(this);
    }

    private void initView(View view) {
        initVolumeVoiceView1();
        // With no tips, the send-text button and its label are dimmed to 50% and the notice
        // depends on whether NetUtil reports a connection. Otherwise the tips go into the editable
        // field at full opacity.
        if (StringUtil.isEmptyOrNull(tips)) {
            ll_wsb.setVisibility(View.VISIBLE);
            ll_zxfw.setVisibility(View.GONE);
            iv_dsj1.setImageResource(R.mipmap.mipmap_la);
            iv_volume_lock.setAlpha(0.5f);
            tv_fswz.setAlpha(0.5f);
            if (NetUtil.isConnected()) {
                tv_wsb.setText("未识别到文字");
            } else {
                tv_wsb.setText("你的网络异常，暂时无法转文字。若仍需要发送，可尝试发送原语音");
            }
            tv_tips_dialog.setText("");
        } else {
            ll_wsb.setVisibility(View.GONE);
            tv_resut.setText(tips);
            ll_zxfw.setVisibility(View.VISIBLE);
            iv_dsj1.setImageResource(R.mipmap.mipmap_dsj);
            iv_volume_lock.setAlpha(1f);
            tv_fswz.setAlpha(1f);
            tv_tips_dialog.setText("点击编辑");
        }
        tv_resut.setVisibility(View.VISIBLE);
        iv_dsj1.setVisibility(View.VISIBLE);
        // 发送语音录音
        tv_volume_time1.setText(time(seconds));
        tv_volume_time1.setVisibility(View.VISIBLE);
        // Discard: posts the event if needed and closes without calling the listener.
        iv_volume_delete.setOnClickListener(v -> {
            if (audioFlg) {
                EventBus.getDefault().post(new EventBusBean(1005));
            }
            dismiss();
        });
        // Dismisses first, then posts the event, then hands path and seconds to the listener, so
        // the listener runs after the dialog has begun closing.
        iv_volume.setOnClickListener(v -> {
           dismiss();
            if (audioFlg) {
                EventBus.getDefault().post(new EventBusBean(1005));
            }
            recordListener.onRecordSuccess(path,seconds);
        });
        // Does nothing when the field is empty. The dimmed alpha set by the watcher is only visual
        // and does not disable this click.
        iv_volume_lock.setOnClickListener(v -> {
            if (StringUtil.isEmptyOrNull(tv_resut.getText().toString())) {
                return;
            }
            dismiss();
            if (audioFlg) {
                EventBus.getDefault().post(new EventBusBean(1005));
            }
            TextMessageContent textMessageContent = new TextMessageContent(tv_resut.getText().toString());
            messageViewModel.sendMsg(conversation, textMessageContent);
        });
        tv_resut.addTextChangedListener(new TextWatcher() {

            private int start;
            private int count;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.start = start;
                this.count = count;
            }

            // Recomputes the send-text opacity from the trimmed text after every edit, so text
            // made only of whitespace shows dimmed.
            @Override
            public void afterTextChanged(Editable s) {
                String trim = tv_resut.getText().toString().trim();
                if (StringUtil.isEmptyOrNull(trim)) {
                    iv_volume_lock.setAlpha(0.5f);
                    tv_fswz.setAlpha(0.5f);
                } else {
                    iv_volume_lock.setAlpha(1f);
                    tv_fswz.setAlpha(1f);
                }
            }
        });

    }

    /**
     * 双录音声纹部分
     */
    private void initVolumeVoiceView1() {
        // Builds ten 2 dp by 14 dp bars per side; left bars get a 2 dp left margin and right bars
        // a 2 dp right margin. Every bar starts with the unlit background, and once the tenth pair
        // exists setVoiceLevel1(0) repaints them all unlit.
        for (int i = 0; i < 10; i++) {
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(getContext(), 2),
                    QMUIDisplayHelper.dp2px(getContext(), 14));
            itemLayoutParams.setMargins(QMUIDisplayHelper.dp2px(getContext(), 2), 0, 0, 0);

            LinearLayout.LayoutParams itemRightLayoutParams = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(getContext(), 2),
                    QMUIDisplayHelper.dp2px(getContext(), 14));
            itemRightLayoutParams.setMargins(0, 0, QMUIDisplayHelper.dp2px(getContext(), 2), 0);


            View itemView = new View(getContext());
            View itemViewRight = new View(getContext());

            itemView.setLayoutParams(itemLayoutParams);
            itemViewRight.setLayoutParams(itemRightLayoutParams);

            itemView.setBackgroundResource(com.valsalio.didi.R.drawable.bg_4dffffff_4d000000_2);
            itemViewRight.setBackgroundResource(com.valsalio.didi.R.drawable.bg_4dffffff_4d000000_2);

            leftVoiceItemViewList1.add(itemView);
            rightVoiceItemViewList1.add(itemViewRight);

            ll_volume_left1.addView(itemView);
            ll_volume_right1.addView(itemViewRight);
            if (i == 9) {
                // 初始化录音声浪
                setVoiceLevel1(0);
            }

        }
    }

    /**
     * 双录音界面的音量状态
     *
     * @param level 点亮的格数
     */
    private void setVoiceLevel1(int level) {
        // Acts only once the left list holds ten bars. The left list is read from its end so the
        // two sides mirror each other: level 3 lights left indices 9, 8 and 7 and right indices 0,
        // 1 and 2. A level of 0 or below lights none, and 10 or more lights all.
        if (leftVoiceItemViewList1.size() == 10) {
            for (int i = 0; i < 10; i++) {
                View itemView = leftVoiceItemViewList1.get(10 - i - 1);
                //item右边
                View itemViewRight = rightVoiceItemViewList1.get(i);
                if (i <= level - 1) {
                    itemView.setBackgroundResource(R.drawable.bg_ffffff_333333_2);
                    itemViewRight.setBackgroundResource(R.drawable.bg_ffffff_333333_2);
                } else {
                    itemViewRight.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2);
                    itemView.setBackgroundResource(R.drawable.bg_4dffffff_4d000000_2);
                }
            }
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHight) {
        // Marks audioFlg and reduces the top padding of ll_send to 10 dp. Reassigning the existing
        // layout params only requests a new layout pass.
        audioFlg = true;
        Log.d("dasdasdsad", "21312");
        ViewGroup.LayoutParams layoutParams = ll_send.getLayoutParams();
        ll_send.setLayoutParams(layoutParams);
        ll_send.setPadding(0, ScreenUtil.dip2px(context, 10), 0, 0);
    }

    @Override
    public void onKeyboardHide() {
        // Restores the 80 dp top padding; audioFlg stays set.
        Log.d("dasdasdsad", "213123333");
        ViewGroup.LayoutParams layoutParams = ll_send.getLayoutParams();
        ll_send.setPadding(0, ScreenUtil.dip2px(context, 80), 0, 0);
        ll_send.setLayoutParams(layoutParams);
    }

    /**
     * Treats the argument as seconds, not milliseconds: it is multiplied by 1000 and formatted as
     * mm:ss in UTC, so the local time zone offset cannot shift it. Example: 75 gives 01:15. Hours
     * are not shown, so 3675 also gives 01:15.
     */
    protected String time(long millionSeconds) {
        SimpleDateFormat minuteSecond = new SimpleDateFormat("mm:ss");
        minuteSecond.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(millionSeconds * 1000);
        return minuteSecond.format(t.getTime());
    }
}
