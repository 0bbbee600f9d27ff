/*
 * Shows a NoticeCardMessageContent card in the merged-record list and hands the card's id to
 * GetQRtypeUtils.queryFriendsByLo when tapped. onBind copies the message body into a
 * CardMessageModel. It fills the name, label and round avatar of the second card layout and gives
 * it a white background, or blanks those views when no model is produced. A tap on
 * cardContentLayout1 parses the holder's current message again and passes its id along with the
 * activity. showLoading and dismissLoading share the tipLoading dialog field.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.CardMessageModel;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.notification.NoticeCardMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GetQRtypeUtils;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Sent and received messages both use conversation_item_card_receive_new, so one layout serves
 * both directions.
 */
@EnableContextMenu
@MessageContentType(NoticeCardMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.conversation_item_card_receive_new)
@SendLayoutRes(resId = R.layout.conversation_item_card_receive_new)
public class MMCardMsgViewHolder extends MMNormalViewHolder implements IView {

    @BindView(R.id.ci_user_header1)
    CircleImageView cardImageView1;
    @BindView(R.id.touxikuang1)
    ImageView touxikuang1;
    @BindView(R.id.iv_vip_logo1)
    ImageView vip_logo1;
    @BindView(R.id.lightingview1)
    LightningView lightingview1;
    @BindView(R.id.tv_user_name1)
    TextView tvCardName;
    @BindView(R.id.tv_user_id1)
    TextView tvCardCode;
    @BindView(R.id.tv_level1)
    TextView tvLv1;
    @BindView(R.id.tv_card_label)
    TextView tvCardLabel;
    @BindView(R.id.cardContentLayout)
    BubbleLinearLayout cardContentLayout;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.ci_user_header2)
    CircleImageView cardImageView2;
    @BindView(R.id.cardContentLayout1)
    BubbleLinearLayout cardContentLayout1;
    @BindView(R.id.tv_card_label1)
    TextView tvCardLabel1;
    @BindView(R.id.tv_card_name11)
    TextView tvCardName11;

    /**
     * Replaced on each showLoading call, so dismissLoading only reaches the dialog from the latest
     * call.
     */
    private QMUITipDialog tipLoading;
    private NoticeCardMessageContent cardMessageContent;

    public MMCardMsgViewHolder(MergeRecordListActivity fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(final MergeMessageModel message) {
        // Gson writes a null body as the JSON text null, which parses back to null, so content is
        // null only when the body is; any other body gives a model with unmatched fields left
        // null.
        CardMessageModel content = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), CardMessageModel.class);
        message.getMsgBody();
        if (content != null) {
            setVipType();
            tvCardName11.setText(content.getName());
            tvCardLabel1.setText(MainApp.getContext().getString(R.string.person_card));
            GlideUtils.loadCircle(cardImageView2, content.getMsgUrl());
            cardContentLayout1.setWhiteBg(true);
        } else {
            // Clearing these views keeps a reused holder from showing the previous card.
            tvCardName11.setText("");
            tvCardLabel1.setText("");
            cardImageView2.setImageDrawable(null);
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        return super.contextMenuItemFilter(uiMessage, tag);
    }

    private void setVipType() {

    }


    @Override
    public void showLoading() {
        tipLoading = QMUIDialogUtil.getTipLoading(activity, null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        // Calling this before any showLoading does nothing.
        if (null != tipLoading) tipLoading.dismiss();
    }

    @OnClick(R.id.cardContentLayout1)
    public void onViewClicked() {
        // Reads the holder's message field at click time rather than the model from onBind, so the
        // tap acts on whatever message is bound now.
        CardMessageModel content = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), CardMessageModel.class);
        if (content == null) {
            return;
        }
        GetQRtypeUtils.INSTANCE.queryFriendsByLo(content.getId(), activity);
    }
}
