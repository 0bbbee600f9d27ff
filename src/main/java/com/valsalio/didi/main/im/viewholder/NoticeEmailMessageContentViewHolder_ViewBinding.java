/*
 * Attaches the views of an email notice row to the fields of its holder, and clears them again.
 * The parent binding first binds the shared fields from the same root view, then this class looks
 * up fourteen views by id, covering both the notice panel and the unread panel. unbind clears them
 * and then calls the parent's unbind; it throws on a second call. Each lookup must match a
 * @BindView field in the holder.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;

public class NoticeEmailMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind; null means the bindings are already
   * cleared.
   */
  private NoticeEmailMessageContentViewHolder target;

  public NoticeEmailMessageContentViewHolder_ViewBinding(
      NoticeEmailMessageContentViewHolder target, View source) {
    // The parent binds its fields from the same root view before this class's lookups run.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the message names
    // the field, so a missing view fails at bind time rather than later.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_money = Utils.findRequiredViewAsType(source, R.id.notice_money, "field 'notice_money'", TextView.class);
    target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.notice_money_type = Utils.findRequiredViewAsType(source, R.id.notice_money_type, "field 'notice_money_type'", TextView.class);
    target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
    target.notice_timetitle = Utils.findRequiredViewAsType(source, R.id.notice_timetitle, "field 'notice_timetitle'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    // Both panels are bound even though onBind shows only one, because the choice between them is
    // made for each message while the row is reused.
    target.ll_emaol_notcie = Utils.findRequiredViewAsType(source, R.id.ll_emaol_notcie, "field 'll_emaol_notcie'", LinearLayout.class);
    target.rl_unemail = Utils.findRequiredViewAsType(source, R.id.rl_unemail, "field 'rl_unemail'", RelativeLayout.class);
    target.tv_unread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    target.tv_unread_in = Utils.findRequiredViewAsType(source, R.id.tv_unread_in, "field 'tv_unread_in'", TextView.class);
    target.user_avater = Utils.findRequiredViewAsType(source, R.id.user_avater, "field 'user_avater'", CircleImageView.class);
    // This id comes from a different R class than the other lookups, so the resource must be
    // defined there.
    target.user_name = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.user_name, "field 'user_name'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeEmailMessageContentViewHolder target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_title = null;
    target.notice_money = null;
    target.notice_bz = null;
    target.notice_time = null;
    target.notice_money_type = null;
    target.notice_bztitle = null;
    target.notice_timetitle = null;
    target.notice_godetail = null;
    target.ll_emaol_notcie = null;
    target.rl_unemail = null;
    target.tv_unread = null;
    target.tv_unread_in = null;
    target.user_avater = null;
    target.user_name = null;

    // The parent clears last, mirroring the constructor, where it bound first.
    super.unbind();
  }
}
