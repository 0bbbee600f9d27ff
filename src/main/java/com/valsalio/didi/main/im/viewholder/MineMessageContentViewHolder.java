/*
 * Renders a shared card message with a head image, a name, invite text and a fixed label, using
 * separate send and receive layouts. onBind stores the message's MineMessageContent so that a tap
 * on the card bubble can open MyWebViewActivity with a detail URL built from the card id and code.
 * It also implements IView, keeping its loading dialog in a field.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MineMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * These annotations give MessageViewHolderManager the content class and the layouts that it checks
 * at registration.
 */
@MessageContentType(MineMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_mine_receive)
@SendLayoutRes(resId = R.layout.conversation_item_mine_send)
@EnableContextMenu
public class MineMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {
    @BindView(R.id.cardImageView)
    ImageView cardImageView;
    @BindView(R.id.tv_card_name)
    TextView  tvCardName;
    @BindView(R.id.tv_card_code)
    TextView tvCardCode;
    @BindView(R.id.tv_card_label)
    TextView tvCardLabel;
    @BindView(R.id.cardContentLayout)
    BubbleLinearLayout cardContentLayout;

    private MineMessageContent mineMessageContent;
    private QMUITipDialog      tipLoading;

    public MineMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        setVipType();
        // The cast assumes the content is a MineMessageContent; any other type throws
        // ClassCastException.
        mineMessageContent = (MineMessageContent) message.message.content;
        // With null content, the card views keep whatever the previous message bound to this
        // recycled row set, and clicks are ignored.
        if (mineMessageContent != null) {
            tvCardName.setText(mineMessageContent.getName());
            // The explain text is substituted into the sb_invite_digging_treasure string resource
            // through getString's format arguments.
            tvCardCode.setText(MainApp.getContext().getString(R.string.sb_invite_digging_treasure, mineMessageContent.getExplain()));
            tvCardLabel.setText(MainApp.getContext().getString(R.string.mineral_deposit));
            GlideUtils.loadCircle(cardImageView, mineMessageContent.getHeadUrl(), R.mipmap.ic_msg_mine);
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Delegates unchanged to the superclass filter.
        return super.contextMenuItemFilter(uiMessage, tag);
    }

    @OnClick(R.id.cardContentLayout)
    public void onViewClicked() {
        // 点击分享消息前往详情
        if (mineMessageContent == null) {
            // Ignores clicks until content has been bound.
            return;
        }
        Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
        // For example, card id 42 with an empty code gives webViewMineDetailUrl followed by
        // "42&groupId=", because a null or empty code becomes an empty string.
        intent.putExtra("url", HttpUrl.webViewMineDetailUrl + mineMessageContent.getCardId() + "&groupId=" + (TextUtils.isEmpty(mineMessageContent.getCode()) ? "" : mineMessageContent.getCode()));
        fragment.startActivity(intent);
    }

    private void setVipType() {
    }

    @Override
    public void showLoading() {
        // requireContext throws IllegalStateException if the fragment is detached. Each call
        // replaces tipLoading with a new dialog, so dismissLoading only closes the latest one.
        tipLoading = QMUIDialogUtil.getTipLoading(this.fragment.requireContext(), null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading has not run yet.
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
    }
}
