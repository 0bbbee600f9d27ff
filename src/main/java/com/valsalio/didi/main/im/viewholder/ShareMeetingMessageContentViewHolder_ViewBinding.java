/*
 * Fills the share-meeting holder's view fields from the inflated item view and clears them again
 * on unbind. The constructor runs the superclass binding first and then looks up each id with
 * Utils.findRequiredViewAsType, which throws if a view is missing or of the wrong class. unbind
 * clears every field set here and then calls the superclass; a second call throws
 * IllegalStateException. The field list must match the holder's @BindView fields, so adding or
 * removing a bound view means editing both the lookup and the clearing lists.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.main.schudle.list.NoTouchRecyclerView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ShareMeetingMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  /**
   * Holds the bound holder until unbind; it is set to null then, so a second unbind can be
   * detected.
   */
  private ShareMeetingMessageContentViewHolder target;

  public ShareMeetingMessageContentViewHolder_ViewBinding(ShareMeetingMessageContentViewHolder target,
      View source) {
    // The superclass binding runs first, so its fields are filled before this class's fields.
    super(target, source);

    this.target = target;

    // Each lookup names its field in the error text, so a layout missing an id fails here with
    // that field named.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_image = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'notice_image'", ImageView.class);
    target.notice_subtitle = Utils.findRequiredViewAsType(source, R.id.notice_subtitle, "field 'notice_subtitle'", TextView.class);
    target.notice_subtitle1 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle1, "field 'notice_subtitle1'", TextView.class);
    target.notice_subtitle2 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle2, "field 'notice_subtitle2'", TextView.class);
    target.notice_subtitle3 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle3, "field 'notice_subtitle3'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
    target.div_list = Utils.findRequiredViewAsType(source, R.id.div_list, "field 'div_list'", NoTouchRecyclerView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_content, "field 'tv_content'", TextView.class);
    target.image_back = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.image_back, "field 'image_back'", ImageView.class);
    // Looked up as a plain ImageView to match the holder's field; the layout view can be any
    // ImageView subclass.
    target.ci_user_header = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.ci_user_header, "field 'ci_user_header'", ImageView.class);
    target.notice_subtitle6 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle6, "field 'notice_subtitle6'", TextView.class);
    target.ll_adsx = Utils.findRequiredViewAsType(source, R.id.ll_adsx, "field 'll_adsx'", LinearLayout.class);
    target.tc_ads = Utils.findRequiredViewAsType(source, R.id.tc_ads, "field 'tc_ads'", TextView.class);
    target.item_cyr = Utils.findRequiredViewAsType(source, R.id.item_cyr, "field 'item_cyr'", TextView.class);
    target.item_adress = Utils.findRequiredViewAsType(source, R.id.item_adress, "field 'item_adress'", TextView.class);
    target.notice_title2 = Utils.findRequiredViewAsType(source, R.id.notice_title2, "field 'notice_title2'", TextView.class);
    // This id and two others come from the other R class, matching the ids in the holder's
    // annotations.
    target.btn_jxz = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.btn_jxz, "field 'btn_jxz'", QMUIRoundButton.class);
    target.ll_notice_adress = Utils.findRequiredViewAsType(source, R.id.ll_notice_adress, "field 'll_notice_adress'", LinearLayout.class);
    target.ll_notice_cyr = Utils.findRequiredViewAsType(source, R.id.ll_notice_cyr, "field 'll_notice_cyr'", LinearLayout.class);
    // The container view is looked up last; order matters only for which missing view is reported
    // first.
    target.ll_sharesss = Utils.findRequiredViewAsType(source, R.id.ll_sharesss, "field 'll_sharesss'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareMeetingMessageContentViewHolder target = this.target;
    // Throws if the bindings were already cleared, so unbind works only once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, including ll_sharesss, so the holder
    // keeps no references to the item layout.
    target.notice_title = null;
    target.notice_image = null;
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
    target.item_cyr = null;
    target.item_adress = null;
    target.notice_title2 = null;
    target.btn_jxz = null;
    target.ll_notice_adress = null;
    target.ll_notice_cyr = null;
    target.ll_sharesss = null;

    // The superclass clears its own fields after this class's fields.
    super.unbind();
  }
}
