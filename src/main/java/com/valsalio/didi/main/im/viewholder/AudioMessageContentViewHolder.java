/*
 * Binds and plays a voice message row. onBind sizes the bubble from the clip length, hides the
 * transcription views and the loading spinner, shows the unplayed dot for received clips and marks
 * the icon selected while the clip plays. onClick toggles playback through the shared
 * AudioPlayManager, choosing a local file before the remote URL, and clears the unplayed state the
 * first time a received clip is played. Forwarding is removed from the context menu; other items
 * follow the base filter.
 */
package com.valsalio.didi.main.im.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.audio.AudioPlayManager;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.PlayAudioListener;
import com.valsalio.didi.main.im.message.SoundMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import java.io.File;

/**
 * 语音消息：气泡宽度随时长变长（最长到屏幕宽减 120dp），收到未播放的显示红点，点击播放/停止。
 */
@EnableContextMenu
@MessageContentType(SoundMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_audio_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_audio_receive)
public class AudioMessageContentViewHolder extends MediaMessageContentViewHolder {
    ImageView ivAudio;
    TextView durationTextView;
    BubbleLinearLayout contentLayout;
    View playStatusIndicator;
    ImageView iv_bubble_vip_icon;
    LinearLayout ll_aduio_text;
    TextView tv_aduio_text;
    QMUILoadingView iv_zx_loading;

    public AudioMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        super.onBind(message);
        SoundMessageContent content = (SoundMessageContent) message.message.content;
        setBubbleLineLayoutVipType(contentLayout, getVipType());
        setVipTypeImage(iv_bubble_vip_icon);
        int duration = content.getDuration();
        durationTextView.setText(duration + "''");
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        int screenWidth = QMUIDisplayHelper.getScreenWidth(fragment.getContext());
        // Width grows with duration up to 60 s and is then capped. The per-second step is
        // screenWidth/2/60 in integer division. For example, on a 1080 px screen at density 3 the
        // step is 9 px, so a 10 s clip is 195 + 90 = 285 px. A 60 s clip would be 195 + 540 = 735
        // px, which the next line cuts to 1080 - 360 = 720 px.
        int width = QMUIDisplayHelper.dp2px(fragment.getContext(), 65) + screenWidth / 2 / 60 * Math.min(duration, 60);
        params.width = Math.min(width, screenWidth - QMUIDisplayHelper.dp2px(fragment.getContext(), 120));
        contentLayout.setLayoutParams(params);

        ll_aduio_text.setVisibility(View.GONE);
        tv_aduio_text.setVisibility(View.GONE);
        iv_zx_loading.setVisibility(View.GONE);

        // The red dot appears only for received clips that are not yet played; sent clips never
        // show it.
        boolean unplayed = message.message.direction == MessageDirection.Receive && message.message.status != MessageStatus.Played;
        playStatusIndicator.setVisibility(unplayed ? View.VISIBLE : View.GONE);
        // The icon's selected state follows the UiMessage's isPlaying flag, so a recycled row
        // shows the right icon.
        ivAudio.setSelected(message.isPlaying);
    }

    public void onClick(View view) {
        //当前存在通话过程不能播放语音
        if (MainApp.phoneing) {
            ToastUtil.showToast("通话过程中，不能播放音频");
            return;
        }
        // A second tap on a playing clip stops it instead of restarting it.
        if (message.isPlaying) {
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        SoundMessageContent content = (SoundMessageContent) message.message.content;
        Uri uri;
        // The local copy is used only if its file still exists; otherwise the remote URL is
        // streamed. If there is neither, the tap does nothing.
        if (!TextUtils.isEmpty(content.localPath) && new File(content.localPath).exists()) {
            uri = Uri.fromFile(new File(content.localPath));
        } else if (!TextUtils.isEmpty(content.remoteUrl)) {
            uri = Uri.parse(content.remoteUrl);
        } else {
            return;
        }
        if (message.message.direction == MessageDirection.Receive && message.message.status != MessageStatus.Played) {
            // The status is set on the in-memory message before playback starts, so the dot is
            // hidden even if playback later fails.
            message.message.status = MessageStatus.Played;
            playStatusIndicator.setVisibility(View.GONE);
        }
        AudioPlayManager.getInstance().startPlay(fragment.getContext(), uri, new PlayAudioListener(uri, message, messageViewModel));
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returning true removes the item, so voice messages never offer forward.
        if ("forward".equals(tag)) {
            return true;
        }
        return super.contextMenuItemFilter(uiMessage, tag);
    }
}
