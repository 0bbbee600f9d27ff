/*
 * Fills the schedule holder's view fields from the inflated item view and clears them again on
 * unbind. The constructor lets the superclass bind its own fields first and then looks up each id
 * with Utils.findRequiredViewAsType, which throws if a view is missing or has another type. unbind
 * clears this class's fields before calling the superclass, and it may run only once.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.main.schudle.list.NoTouchRecyclerView;
import com.valsalio.didi.view.CircleImageView;

public class ScheduleMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Holds the bound holder until unbind; null afterwards marks the binding as released.
   */
  private ScheduleMessageContentViewHolder target;

  public ScheduleMessageContentViewHolder_ViewBinding(ScheduleMessageContentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup names the field in its error text, so a layout without the id, or with a view of
    // another class, fails at bind time with that field named.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_image = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'notice_image'", ImageView.class);
    target.notice_content = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'notice_content'", WebView.class);
    target.notice_subtitle = Utils.findRequiredViewAsType(source, R.id.notice_subtitle, "field 'notice_subtitle'", TextView.class);
    target.notice_subtitle1 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle1, "field 'notice_subtitle1'", TextView.class);
    target.notice_subtitle2 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle2, "field 'notice_subtitle2'", TextView.class);
    target.notice_subtitle3 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle3, "field 'notice_subtitle3'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
    target.div_list = Utils.findRequiredViewAsType(source, R.id.div_list, "field 'div_list'", NoTouchRecyclerView.class);
    // These three ids come from the other R class used by the holder's annotations; the lookups
    // must match the ids the holder declares.
    target.tv_content = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_content, "field 'tv_content'", TextView.class);
    target.image_back = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.image_back, "field 'image_back'", ImageView.class);
    // Looked up as CircleImageView, matching the holder's field type, so the layout view must be
    // that class.
    target.ci_user_header = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.ci_user_header, "field 'ci_user_header'", CircleImageView.class);
    target.notice_subtitle6 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle6, "field 'notice_subtitle6'", TextView.class);
    target.ll_adsx = Utils.findRequiredViewAsType(source, R.id.ll_adsx, "field 'll_adsx'", LinearLayout.class);
    target.tc_ads = Utils.findRequiredViewAsType(source, R.id.tc_ads, "field 'tc_ads'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleMessageContentViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views, so the holder no longer refers to the item layout.
    target.notice_title = null;
    target.notice_image = null;
    target.notice_content = null;
    target.notice_subtitle = null;
    target.notice_subtitle1 = null;
    target.notice_subtitle2 = null;
    target.notice_subtitle3 = null;
    target.notice_godetail = null;
    target.rt_notice = null;
    target.div_list = null;
    target.tv_content = null;
    target.image_back = null;
    target.ci_user_header = null;
    target.notice_subtitle6 = null;
    target.ll_adsx = null;
    target.tc_ads = null;

    // The superclass clears its own fields last, after this class's fields.
    super.unbind();
  }
}
