/*
 * Renders a business-card entry in a merged chat record list and opens the card's owner when it is
 * tapped. onBind turns the message body into a CardMessageModel by a Gson round trip: it
 * serialises the body, then parses the JSON into the target class. It then fills the second card's
 * name, label, avatar and bubble background, and it clears those views when the body is null. A
 * click on the second card layout repeats the same conversion on the inherited message field and
 * passes the card id and the inherited activity to GetQRtypeUtils. showLoading and dismissLoading
 * share the tipLoading field, so dismissLoading only has an effect after showLoading has created a
 * dialog.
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
import com.valsalio.didi.main.im.message.BusinessCardMessageContent;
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
 * The same layout is given for sent and received items, so this card looks the same in both
 * directions.
 */
@MessageContentType({BusinessCardMessageContent.class})
@SendLayoutRes(resId = R.layout.conversation_item_card_receive_new)
@ReceiveLayoutRes(resId = R.layout.conversation_item_card_receive_new)
@EnableContextMenu
public class MMCardViewViewHolder extends MMNormalViewHolder implements IView {
    // Only the second set of views is written by this class: cardImageView2, cardContentLayout1,
    // tvCardLabel1 and tvCardName11. The other bound views keep whatever the layout gives them.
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
    private BusinessCardMessageContent businessCardMessageContent;

    public MMCardViewViewHolder(MergeRecordListActivity context, RecyclerView.Adapter adapter, View itemView) {
        super(context, adapter, itemView);
    }

    @Override
    public void onBind(MergeMessageModel message) {
        // The round trip copies every field whose JSON name the body shares with CardMessageModel.
        // Fields the body lacks stay at their defaults in the model.
        CardMessageModel cardMessageModel = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), CardMessageModel.class);
        message.getMsgBody();
        // A null msgBody serialises to "null", which parses back to null. In that case the views
        // are cleared.
        if (cardMessageModel != null) {
            tvCardName11.setText(cardMessageModel.getName());
            // The label text comes from a string resource, read through the application context
            // rather than the activity.
            tvCardLabel1.setText(MainApp.getContext().getString(R.string.person_card));
            GlideUtils.loadCircle(cardImageView2, cardMessageModel.getMsgUrl());
            setVipType();
            cardContentLayout1.setWhiteBg(true);
        } else {
            // Holders are recycled, so without this clearing a null body would leave the previous
            // item's name, label and avatar on screen.
            tvCardName11.setText("");
            tvCardLabel1.setText("");
            cardImageView2.setImageDrawable(null);
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Passes the call straight to the parent, so this holder offers the same menu items as
        // MMNormalViewHolder.
        return super.contextMenuItemFilter(uiMessage, tag);
    }

    private void setVipType() {
    }

    /*==（弹窗） Loading ===========================================*/
    private QMUITipDialog tipLoading;

    // Each call builds a new dialog and replaces tipLoading, so dismissLoading closes only the
    // most recent dialog.
    @Override
    public void showLoading() {
        tipLoading = QMUIDialogUtil.getTipLoading(activity, null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        // The null check covers a dismissLoading call that arrives before any showLoading.
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
    }

    @OnClick(R.id.cardContentLayout1)
    public void onViewClicked() {
        // The body is parsed again at click time, so the query uses whatever message the holder is
        // showing when it is tapped.
        CardMessageModel cardMessageModel = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), CardMessageModel.class);
        // A null body ends the click without starting a query.
        if (cardMessageModel == null) {
            return;
        }
        GetQRtypeUtils.INSTANCE.queryFriendsByLo(cardMessageModel.getId(), activity);
    }

}
