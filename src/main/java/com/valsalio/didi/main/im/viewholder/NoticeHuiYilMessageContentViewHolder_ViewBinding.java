/*
 * Fills and clears the six view fields of NoticeHuiYilMessageContentViewHolder. The constructor
 * binds the base views via super, then finds five TextViews and the RelativeLayout by id. unbind
 * nulls these fields and then calls the base unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class NoticeHuiYilMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private NoticeHuiYilMessageContentViewHolder target;

  public NoticeHuiYilMessageContentViewHolder_ViewBinding(NoticeHuiYilMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_title1 = Utils.findRequiredViewAsType(source, R.id.notice_title1, "field 'notice_title1'", TextView.class);
    target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
    target.notice_start_time = Utils.findRequiredViewAsType(source, R.id.notice_start_time, "field 'notice_start_time'", TextView.class);
    target.notice_end_time = Utils.findRequiredViewAsType(source, R.id.notice_end_time, "field 'notice_end_time'", TextView.class);
    // This lookup requires a RelativeLayout; a view of another type under rl_huiyi makes
    // findRequiredViewAsType throw.
    target.rl_huiyi = Utils.findRequiredViewAsType(source, R.id.rl_huiyi, "field 'rl_huiyi'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeHuiYilMessageContentViewHolder target = this.target;
    // Guards against a double unbind: the first call sets target to null, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_title = null;
    target.notice_title1 = null;
    target.notice_bz = null;
    target.notice_start_time = null;
    target.notice_end_time = null;
    target.rl_huiyi = null;

    super.unbind();
  }
}
