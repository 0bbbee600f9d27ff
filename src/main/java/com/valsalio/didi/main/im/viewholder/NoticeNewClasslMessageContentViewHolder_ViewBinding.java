/*
 * Fills and clears the eight TextView fields of NoticeNewClasslMessageContentViewHolder. The
 * constructor runs the base binding through super, keeps the target, then looks up each view by id
 * in source. unbind nulls the same fields and ends with the base unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class NoticeNewClasslMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private NoticeNewClasslMessageContentViewHolder target;

  public NoticeNewClasslMessageContentViewHolder_ViewBinding(NoticeNewClasslMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view is not a
    // TextView, using the quoted field name in the error.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_money = Utils.findRequiredViewAsType(source, R.id.notice_money, "field 'notice_money'", TextView.class);
    target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.notice_money_type = Utils.findRequiredViewAsType(source, R.id.notice_money_type, "field 'notice_money_type'", TextView.class);
    target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
    target.notice_timetitle = Utils.findRequiredViewAsType(source, R.id.notice_timetitle, "field 'notice_timetitle'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeNewClasslMessageContentViewHolder target = this.target;
    // The first unbind sets target to null, so any later call throws instead of clearing again.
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

    super.unbind();
  }
}
