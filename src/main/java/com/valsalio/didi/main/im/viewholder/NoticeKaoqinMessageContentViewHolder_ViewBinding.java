/*
 * Fills and clears the nine view fields of NoticeKaoqinMessageContentViewHolder. The constructor
 * binds the base views through super, then finds eight TextViews and the rt_notice RelativeLayout
 * by id in source. unbind nulls all nine before calling the base unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class NoticeKaoqinMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private NoticeKaoqinMessageContentViewHolder target;

  public NoticeKaoqinMessageContentViewHolder_ViewBinding(NoticeKaoqinMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong class, naming
    // the field in the message, so the row layout must contain every id below.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_money = Utils.findRequiredViewAsType(source, R.id.notice_money, "field 'notice_money'", TextView.class);
    target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.notice_money_type = Utils.findRequiredViewAsType(source, R.id.notice_money_type, "field 'notice_money_type'", TextView.class);
    target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
    target.notice_timetitle = Utils.findRequiredViewAsType(source, R.id.notice_timetitle, "field 'notice_timetitle'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeKaoqinMessageContentViewHolder target = this.target;
    // A second call throws, because the first one already set target to null.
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
    target.rt_notice = null;

    super.unbind();
  }
}
