/*
 * Renders NoticeYeWuMessageContent messages as a notice with a title, a body and a fixed link
 * label. It adds a context-menu action tagged "delete" that removes the message through the base
 * class's messageViewModel, while contextMenuItemFilter returns false for that same tag.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.NoticeYeWuMessageContent;
import com.valsalio.didi.model.UiMessage;

@MessageContentType(NoticeYeWuMessageContent.class)
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_noticeyewu)
public class NoticeYeWuMessageContentViewHolder extends MessageContentViewHolder {
  @BindView(R.id.notice_title)
  TextView notice_title;
  @BindView(R.id.notice_money)
  TextView notice_money;
  @BindView(R.id.notice_bz)
  TextView notice_bz;
  @BindView(R.id.notice_time)
  TextView notice_time;
  @BindView(R.id.notice_money_type)
  TextView notice_money_type;
  @BindView(R.id.notice_bztitle)
  TextView notice_bztitle;
  @BindView(R.id.notice_timetitle)
  TextView notice_timetitle;
  @BindView(R.id.notice_godetail)
  TextView notice_godetail;

  public NoticeYeWuMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
    super(fragment, adapter, itemView);
  }


  @Override
  public void onBind(UiMessage message, int position) {
    super.onBind(message, position);
    onBind(message);
  }


  @Override
  public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {

    // Returns false only for the "delete" tag, the tag of removeMessage below, and true for every
    // other tag.
    return !"delete".equals(tag);
  }

  /**
   * Passes the wrapped message, not the UiMessage wrapper, to messageViewModel.deleteMessage.
   */
  @MessageContextMenuItem(tag = "delete", title = "", titleResId = 2131887783, priority = 15, confirm = true, confirmPromptResId = 2131886550, titleImgResId = 2131689696)
  public void removeMessage(View itemView, UiMessage message) {
    messageViewModel.deleteMessage(message.message);
  }

  protected void onBind(UiMessage message) {
    // The cast requires the content to be a NoticeYeWuMessageContent; any other type throws
    // ClassCastException. Only title and body get data; the money and time views keep their layout
    // values.
    NoticeYeWuMessageContent noticeMessageContent = (NoticeYeWuMessageContent) message.message.content;

    notice_bz.setText(noticeMessageContent.getContent());
    notice_title.setText(noticeMessageContent.getTitle());
    notice_bztitle.setVisibility(View.GONE);
    notice_godetail.setText("立即查看");
  }
}
