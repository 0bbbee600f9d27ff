/*
 * Attaches the views of a business-notice row to the fields of its holder, and detaches them
 * again. The constructor passes the same root view to the parent binding first, so the shared
 * fields are set before this class looks up its own sixteen views by id. unbind reverses the
 * order: it clears this class's fields, then lets the parent clear its own. Each binding can be
 * unbound once, because a second unbind throws.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;

public class NoticeBusinessMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind; null means the bindings are already
   * cleared.
   */
  private NoticeBusinessMessageContentViewHolder target;

  public NoticeBusinessMessageContentViewHolder_ViewBinding(
      NoticeBusinessMessageContentViewHolder target, View source) {
    // The parent binds the shared holder fields from the same root view before any of the lookups
    // below run.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is not in the row or the view has another class, and the
    // message names the field. A layout change that drops or retypes a view therefore fails when
    // the row is bound, not later when the field is used.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_money = Utils.findRequiredViewAsType(source, R.id.notice_money, "field 'notice_money'", TextView.class);
    target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.notice_money_type = Utils.findRequiredViewAsType(source, R.id.notice_money_type, "field 'notice_money_type'", TextView.class);
    target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
    target.notice_timetitle = Utils.findRequiredViewAsType(source, R.id.notice_timetitle, "field 'notice_timetitle'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    target.oa_name = Utils.findRequiredViewAsType(source, R.id.oa_name, "field 'oa_name'", TextView.class);
    target.ll_emaol_notcie = Utils.findRequiredViewAsType(source, R.id.ll_emaol_notcie, "field 'll_emaol_notcie'", LinearLayout.class);
    target.rl_unemail = Utils.findRequiredViewAsType(source, R.id.rl_unemail, "field 'rl_unemail'", RelativeLayout.class);
    target.tv_unread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    target.tv_unread_in = Utils.findRequiredViewAsType(source, R.id.tv_unread_in, "field 'tv_unread_in'", TextView.class);
    target.user_avater = Utils.findRequiredViewAsType(source, R.id.user_avater, "field 'user_avater'", CircleImageView.class);
    // This id comes from a different R class than the other lookups, so the resource must be
    // defined there for the lookup to succeed.
    target.user_name = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.user_name, "field 'user_name'", TextView.class);
    target.rt_oa = Utils.findRequiredViewAsType(source, R.id.rt_oa, "field 'rt_oa'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeBusinessMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind on this binding is stopped by the guard
    // above.
    this.target = null;

    target.notice_title = null;
    target.notice_money = null;
    target.notice_bz = null;
    target.notice_time = null;
    target.notice_money_type = null;
    target.notice_bztitle = null;
    target.notice_timetitle = null;
    target.notice_godetail = null;
    target.oa_name = null;
    target.ll_emaol_notcie = null;
    target.rl_unemail = null;
    target.tv_unread = null;
    target.tv_unread_in = null;
    target.user_avater = null;
    target.user_name = null;
    target.rt_oa = null;

    // The parent clears its fields last, the reverse of the constructor, where it bound them
    // first.
    super.unbind();
  }
}
