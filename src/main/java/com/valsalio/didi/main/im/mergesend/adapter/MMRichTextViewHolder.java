/*
 * Shows a forwarded link card in a merged record and opens its URL on tap. The constructor finds
 * the card's views and wires the whole link layout to open. onBind fills the title, source and
 * picture from the message body. open reads the body again from the current message field, which
 * MMNormalViewHolder sets on every bind.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.RichTextMessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.GlideUtils;

/**
 * A forwarded link card: title, source and picture; a tap opens the link in the app's web page.
 */
@MessageContentType(RichTextMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_rich_text_send)
@ReceiveLayoutRes(resId = R.layout.conversation_item_rich_text_receive)
public class MMRichTextViewHolder extends MMNormalViewHolder {
    ImageView ivLinkImage;
    TextView tvLinkTitle;
    TextView tvLinkOrigin;

    public MMRichTextViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
        ivLinkImage = itemView.findViewById(R.id.iv_link_image);
        tvLinkTitle = itemView.findViewById(R.id.tv_link_title);
        tvLinkOrigin = itemView.findViewById(R.id.tv_link_origin);
        itemView.findViewById(R.id.linkContentLayout).setOnClickListener(v -> open());
    }

    @Override
    public void onBind(MergeMessageModel message) {
        MessageResponse.MsgBodyBean body = message.getMsgBody();
        if (body == null) {
            return;
        }
        tvLinkTitle.setText(body.getTitle());
        String source = body.getSource();
        // The source line is hidden when empty so the card has no blank row. The text is still
        // set, which replaces any source left on a recycled row.
        tvLinkOrigin.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        tvLinkOrigin.setText(source);
        GlideUtils.load(ivLinkImage, body.getImgUrl(), GlideUtils.getOpinionImageHolder());
    }

    private void open() {
        // The body is read on tap rather than captured at bind, so a recycled row opens the link
        // it currently shows. A null message, a null body or an empty URL makes the tap do
        // nothing.
        MessageResponse.MsgBodyBean body = message == null ? null : message.getMsgBody();
        if (body == null || TextUtils.isEmpty(body.getUrl())) {
            return;
        }
        // The web page activity is named by a class-name string, so a renamed class is not caught
        // at compile time, and startActivity would then throw at run time.
        Intent intent = new Intent().setClassName(activity, "com.valsalio.didi.main.MyWebViewActivity");
        intent.putExtra("url", body.getUrl());
        activity.startActivity(intent);
    }
}
