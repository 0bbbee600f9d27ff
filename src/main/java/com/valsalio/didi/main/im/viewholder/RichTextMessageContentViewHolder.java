/*
 * Draws a link-card bubble with a title, an optional source line and an image, and opens the card
 * when tapped. Cards with card type "1" open a blog detail screen, looked up by class name, with
 * the url as the blog id and the share client id from the message body. All other cards open
 * MyWebViewActivity with the url. showLoading and dismissLoading share one dialog field.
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
import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.RichTextMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.QMUIDialogUtil;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * The annotations tie this holder to RichTextMessageContent, give it separate send and receive
 * layouts, and enable the context menu.
 */
@ReceiveLayoutRes(resId = R.layout.conversation_item_rich_text_receive)
@SendLayoutRes(resId = R.layout.conversation_item_rich_text_send)
@MessageContentType(value = RichTextMessageContent.class)
@EnableContextMenu
public class RichTextMessageContentViewHolder extends NormalMessageContentViewHolder implements IView {

    @BindView(R.id.iv_link_image)
    ImageView ivLinkImage;
    @BindView(R.id.tv_link_title)
    TextView tvLinkTitle;
    @BindView(R.id.tv_link_origin)
    TextView tvLinkOrigin;
    @BindView(R.id.linkContentLayout)
    BubbleLinearLayout linkContentLayout;
    /**
     * Set on every bind and read by onViewClicked; it stays null until content has been bound.
     */
    private RichTextMessageContent richTextMessageContent;


    public RichTextMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        setVipType();
        richTextMessageContent = (RichTextMessageContent) message.message.content;
        if (richTextMessageContent != null) {
            tvLinkTitle.setText(richTextMessageContent.getTitle());
            String source = richTextMessageContent.getSource();
            // The source line is hidden when the source is null or empty, so the bubble shows only
            // the title and image.
            tvLinkOrigin.setVisibility(TextUtils.isEmpty(source)?View.GONE:View.VISIBLE);
            tvLinkOrigin.setText(source);
            // The image loads through GlideUtils with the opinion placeholder.
            GlideUtils.load(ivLinkImage, richTextMessageContent.getImgUrl(), GlideUtils.getOpinionImageHolder());
        }

    }

    private void setVipType() {
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        return super.contextMenuItemFilter(uiMessage, tag);

    }

    /**
     * Each showLoading overwrites this field, so dismissLoading closes only the most recent
     * dialog.
     */
    private com.qmuiteam.qmui.widget.dialog.QMUITipDialog tipLoading;

    @Override
    public void showLoading() {
        tipLoading = QMUIDialogUtil.getTipLoading(fragment.requireContext(), null);
        tipLoading.show();
    }

    @Override
    public void dismissLoading() {
        if (tipLoading != null) {
            tipLoading.dismiss();
        }
    }

    @OnClick(R.id.linkContentLayout)
    public void onViewClicked() {
        // The web view screen is the default; it is replaced only for card type "1".
        Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
        if (richTextMessageContent != null && "1".equals(richTextMessageContent.getCardType())) {
            // The blog screen is named by a class-name string, so renaming that class is not
            // caught at compile time.
            intent = new Intent().setClassName(fragment.getContext(), "com.valsalio.didi.main.opinion.BlogDetailActivity");
            intent.putExtra("blog_id", richTextMessageContent.getUrl());
            // Type-1 cards need the message's response and its message body to be non-null.
            intent.putExtra("shareId", message.message.response.getMsgBody().getShareClientId());
        } else {
            // With no content bound, the web view opens without a url extra.
            if (richTextMessageContent != null) {
                intent.putExtra("url", richTextMessageContent.getUrl());
            }
        }

        fragment.startActivity(intent);
    }
}
