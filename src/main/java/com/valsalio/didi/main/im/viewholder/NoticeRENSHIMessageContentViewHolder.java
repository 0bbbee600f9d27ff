/*
 * Renders a conversation row for NoticeRENSHIMessageContent messages, showing one of two blocks
 * inside the same item view. onBind(UiMessage, int) runs the base binding and then the local
 * onBind(UiMessage), which branches on the response's from-type. Any value other than 2701 fills
 * the notice card from the content's getters, while 2701 fills a sender row from the message's
 * sender, icon and referenced body. Each branch sets the visibility of both ll_emaol_notcie and
 * rl_unemail, so a recycled view never shows both blocks. Clicks copy the content's URL to the
 * clipboard or open the decoded image in MMPreviewActivity.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.media.MMPreviewActivity;
import com.valsalio.didi.main.im.media.MediaEntry;
import com.valsalio.didi.main.im.message.NoticeRENSHIMessageContent;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.valsalio.didi.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@MessageContentType(NoticeRENSHIMessageContent.class)
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_notice_renshi)
public class NoticeRENSHIMessageContentViewHolder extends MessageContentViewHolder {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_gangwei)
    TextView tv_gangwei;
    @BindView(R.id.tv_compay)
    TextView tv_compay;
    @BindView(R.id.tv_bumen)
    TextView tv_bumen;
    @BindView(R.id.tv_url)
    TextView tv_url;
    @BindView(R.id.tv_buttton)
    TextView tv_buttton;
    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.ll_emaol_notcie)
    LinearLayout ll_emaol_notcie;

    @BindView(R.id.rl_unemail)
    RelativeLayout rl_unemail;
    @BindView(R.id.tv_unread)
    TextView tv_unread;
    @BindView(R.id.tv_unread_in)
    TextView tv_unread_in;
    @BindView(R.id.user_avater)
    CircleImageView user_avater;
    /**
     * Resolved through a different package's R class than the other fields; the ViewBinding must
     * look up this same id, or this field binds to the wrong view or the lookup fails.
     */
    @BindView(com.vonechain.zhiyun.R.id.user_name)
    TextView user_name;

    public NoticeRENSHIMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }


    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }


    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returns false only for the "delete" tag and true for every other tag.
        return !"delete".equals(tag);
    }

    protected void onBind(UiMessage message) {
        // message.message.response must be non-null, since it is read before any check. Only this
        // branch casts content to NoticeRENSHIMessageContent; the 2701 branch reads just the
        // sender fields and the response.
        if (message.message.response.getFromType() != 2701) {
            NoticeRENSHIMessageContent noticeRENSHIMessageContent = (NoticeRENSHIMessageContent) message.message.content;
            ll_emaol_notcie.setVisibility(View.VISIBLE);
            rl_unemail.setVisibility(View.GONE);
            tv_name.setText(noticeRENSHIMessageContent.getNickName());
            tv_gangwei.setText(noticeRENSHIMessageContent.getGwmc());
            tv_compay.setText(noticeRENSHIMessageContent.getDwtx());
            tv_bumen.setText(noticeRENSHIMessageContent.getSzdw());
            tv_url.setText(noticeRENSHIMessageContent.getUrl());

            // A new listener is set on every bind and captures this message's content, so a
            // recycled row copies the current URL rather than an earlier one.
            tv_buttton.setOnClickListener(v -> {
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(v.getContext().CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", noticeRENSHIMessageContent.getUrl()));
                ToastUtil.showToast("复制成功");
            });

            // Clearing first keeps a recycled row from showing the previous message's image, or
            // opening its preview, when getEwm() is empty or the decode below throws.
            iv_image.setImageDrawable(null);
            iv_image.setOnClickListener(null);
            if (StringUtil.isNotEmptyOrNull(noticeRENSHIMessageContent.getEwm())) {
                // the QR code arrives as Base64-encoded image data
                try {
                    // An invalid Base64 string makes decode throw IllegalArgumentException, which
                    // the empty catch swallows, leaving the image cleared; bytes that are not an
                    // image make decodeByteArray return null, so no image shows but the click
                    // listener below is still set.
                    byte[] decode = android.util.Base64.decode(noticeRENSHIMessageContent.getEwm(), Base64.DEFAULT);
                    Bitmap bitmap1 = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    iv_image.setImageBitmap(bitmap1);
                    iv_image.setOnClickListener(v -> {
                        List<MediaEntry> items = new ArrayList<>();
                        MediaEntry item;

                        item = new MediaEntry();
                        // The preview gets the raw encoded string as its thumbnail URL, not the
                        // decoded bitmap, as the single entry at index 0 of the list.
                        item.setThumbnailUrl(noticeRENSHIMessageContent.getEwm());
                        item.setType(0);
                        items.add(item);

                        MMPreviewActivity.startActivity(v.getContext(), items, 0, 3);
                    });
                } catch (Exception e) {
                }
            }
        } else {
            ll_emaol_notcie.setVisibility(View.GONE);
            rl_unemail.setVisibility(View.VISIBLE);

            user_name.setText(message.message.sender);
            // getRefMsgBody() must return non-null here, as nothing around this call catches the
            // exception.
            tv_unread.setText(message.message.response.getRefMsgBody().getMessage());
            GlideUtils.loadCircle(user_avater, message.message.senderIcon);
        }

    }
}
