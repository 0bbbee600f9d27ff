/*
 * Connects the meeting card holder's annotated fields to views in the inflated item layout. The
 * constructor runs the parent binding, keeps the target, and looks up each view by id with a
 * required, type-checked lookup. unbind reverses this: it clears the stored target first, nulls
 * every field the constructor set, and then runs the parent's unbind. A second unbind throws
 * IllegalStateException because the target is already null.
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

public class MeetingMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  /**
   * Holds the target only between construction and unbind. A null value means the bindings are
   * already cleared.
   */
  private MeetingMessageContentViewHolder target;

  public MeetingMessageContentViewHolder_ViewBinding(MeetingMessageContentViewHolder target, View source) {
    // The parent binding runs first, so fields declared in the base holder are set before this
    // subclass's fields.
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is not found in the source view or the view is not of the given
    // class. The quoted field description is used in that failure message.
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
    target.ci_user_header = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.ci_user_header, "field 'ci_user_header'", ImageView.class);
    target.notice_subtitle6 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle6, "field 'notice_subtitle6'", TextView.class);
    target.ll_adsx = Utils.findRequiredViewAsType(source, R.id.ll_adsx, "field 'll_adsx'", LinearLayout.class);
    target.tc_ads = Utils.findRequiredViewAsType(source, R.id.tc_ads, "field 'tc_ads'", TextView.class);
    target.item_cyr = Utils.findRequiredViewAsType(source, R.id.item_cyr, "field 'item_cyr'", TextView.class);
    target.item_adress = Utils.findRequiredViewAsType(source, R.id.item_adress, "field 'item_adress'", TextView.class);
    target.notice_title2 = Utils.findRequiredViewAsType(source, R.id.notice_title2, "field 'notice_title2'", TextView.class);
    target.btn_jxz = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.btn_jxz, "field 'btn_jxz'", QMUIRoundButton.class);
    target.ll_notice_adress = Utils.findRequiredViewAsType(source, R.id.ll_notice_adress, "field 'll_notice_adress'", LinearLayout.class);
    target.ll_notice_cyr = Utils.findRequiredViewAsType(source, R.id.ll_notice_cyr, "field 'll_notice_cyr'", LinearLayout.class);
    target.ll_sharesss = Utils.findRequiredViewAsType(source, R.id.ll_sharesss, "field 'll_sharesss'", LinearLayout.class);
    target.btn_gz = Utils.findRequiredViewAsType(source, R.id.btn_gz, "field 'btn_gz'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any view is cleared, so a
    // repeated call hits the guard above.
    MeetingMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.btn_gz = null;

    // The parent unbind runs last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
