/*
 * Shows a SoundMessageContent audio message in the merged-record list and starts or stops its
 * playback when tapped. onBind reads the duration from the body and sizes the bubble from it. It
 * hides the text-conversion row and the loader, then runs or resets the play animation depending
 * on whether ChatManager's playAudioing key matches this item. onClick checks the same key: a
 * match stops playback and clears the key. Otherwise it plays the local file from messageViewModel
 * if that file exists, or downloads it if not.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.audio.AudioPlayManager;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.SoundMessageContent;
import com.valsalio.didi.model.MediaMsgBean;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.utils.UIUtils;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import java.io.File;

/**
 * Sent and received messages use different layouts, and the binding requires the views below in
 * whichever one is inflated.
 */
@EnableContextMenu
@SendLayoutRes(resId = com.valsalio.didi.R.layout.conversation_item_audio_send)
@ReceiveLayoutRes(resId = com.valsalio.didi.R.layout.conversation_item_audio_receive)
@MessageContentType(SoundMessageContent.class)
public class MMAudioMessageContentViewHolder extends MMMediaViewHolder {

    /**
     * This id comes from a different R class than the other fields, and the binding class uses
     * that same R class for the lookup, so the two must stay in step.
     */
    @BindView(com.vonechain.zhiyun.R.id.audioImageView)
    ImageView ivAudio;
    @BindView(com.valsalio.didi.R.id.durationTextView)
    TextView durationTextView;
    @BindView(com.valsalio.didi.R.id.audioContentLayout)
    BubbleLinearLayout contentLayout;
    @BindView(com.valsalio.didi.R.id.playStatusIndicator)
    View playStatusIndicator;

    public MMAudioMessageContentViewHolder(MergeRecordListActivity fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        super.onBind(message);
        setVipType();
        MessageResponse.MsgBodyBean msg = message.getMsgBody();
        MediaMsgBean mediaMsgBean = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), MediaMsgBean.class);
        // A duration of 12 shows as 12''.
        durationTextView.setText(msg.getDur() + "''");
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // On a display 1080 wide with duration 12: 1080 / 2 / 360 = 1.5, times 12 gives 18, so the
        // width becomes 65 dp plus 18 dp, each converted to pixels.
        int w = (int) (UIUtils.getDisplayWidth() / 2f / 360 * msg.getDur());
        params.width = UIUtils.dip2Px(65) + UIUtils.dip2Px(w);
        // Caps the bubble at the screen width minus 120 dp, so long clips do not stretch across
        // the row.
        if (params.width > QMUIDisplayHelper.getScreenWidth(activity) - QMUIDisplayHelper.dp2px(activity, 120)) {
            params.width = QMUIDisplayHelper.getScreenWidth(activity) - QMUIDisplayHelper.dp2px(activity, 120);
        }
        contentLayout.setLayoutParams(params);
        ll_aduio_text.setVisibility(View.GONE);
        tv_aduio_text.setVisibility(View.GONE);
        iv_zx_loading.setVisibility(View.GONE);
        // The key is fileId concatenated with the adapter position; for example, fileId abc at
        // position 3 gives abc3, so the same file at two positions is tracked separately.
        if (ChatManager.Instance().playAudioing.equals(mediaMsgBean.getFileId() + position)) {
            // The background is cast to AnimationDrawable, so it must be an animation drawable
            // whenever the key matches.
            AnimationDrawable drawable = (AnimationDrawable) ivAudio.getBackground();
            if (!drawable.isRunning()) {
                drawable.start();
            }
        } else {
            // A non-playing item gets a fresh background from audio_animation_right_list,
            // replacing any drawable left from an earlier bind of this holder.
            ivAudio.setBackground(null);
            ivAudio.setBackgroundResource(R.drawable.audio_animation_right_list);
        }
    }

    @OnClick(com.valsalio.didi.R.id.audioContentLayout)
    public void onClick(View v) {
        //当前存在通话过程不能播放语音
        if (MainApp.getInstance().phoneing) {
            ToastUtil.showToast("通话过程中，不能播放音频");
            return;
        }
        MediaMsgBean mediaMsgBean = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), MediaMsgBean.class);
        // Tapping the item that is already playing stops playback and clears the key instead of
        // restarting it.
        if (ChatManager.Instance().playAudioing.equals(mediaMsgBean.getFileId() + position)) {
            ChatManager.Instance().playAudioing = "";
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        File imgFile = messageViewModel.mediaMessageContentFileMM(mediaMsgBean);
        // When no file location can be resolved for this body, the tap does nothing.
        if (imgFile == null) {
            return;
        }
        if (imgFile.exists()) {
            messageViewModel.MMplayAudioMessage(mediaMsgBean, position);
        } else {
            messageViewModel.downloadMediaMM(mediaMsgBean, imgFile);
        }
    }

    private void setVipType() {

    }

    @Override
    public void onViewRecycled() {
    }

    @BindView(com.valsalio.didi.R.id.iv_bubble_vip_icon)
    ImageView iv_bubble_vip_icon;

    /************ 转化文字 ****************/
    @BindView(R.id.tv_aduio_text)
    TextView tv_aduio_text;
    @BindView(R.id.ll_aduio_text)
    LinearLayout ll_aduio_text;
    @BindView(R.id.iv_zx_loading)
    QMUILoadingView iv_zx_loading;
}
