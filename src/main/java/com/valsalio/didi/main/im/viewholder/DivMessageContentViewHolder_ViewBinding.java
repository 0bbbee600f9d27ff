/*
 * Binding for DivMessageContentViewHolder, layered on the base MessageContentViewHolder binding.
 * The parent constructor binds the shared views, then this one binds the card's own views. unbind
 * clears this class's fields and then lets the parent clear its own.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

/**
 * Extends the parent binding so one unbind call releases both levels.
 */
public class DivMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  private DivMessageContentViewHolder target;

  public DivMessageContentViewHolder_ViewBinding(DivMessageContentViewHolder target, View source) {
    // Must run first, since the parent binds the shared views that the base holder's onBind relies
    // on.
    super(target, source);

    // Kept apart from the parent's copy so each level can detect a repeated unbind on its own.
    this.target = target;

    // A missing or wrongly typed view throws here, during holder creation, not later during
    // binding.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_image = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'notice_image'", ImageView.class);
    target.notice_content = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'notice_content'", WebView.class);
    target.notice_subtitle = Utils.findRequiredViewAsType(source, R.id.notice_subtitle, "field 'notice_subtitle'", TextView.class);
    target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
    target.div_list = Utils.findRequiredViewAsType(source, R.id.div_list, "field 'div_list'", RecyclerView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_content, "field 'tv_content'", TextView.class);
    target.image_back = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.image_back, "field 'image_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    DivMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_title = null;
    target.notice_image = null;
    target.notice_content = null;
    target.notice_subtitle = null;
    target.notice_godetail = null;
    target.rt_notice = null;
    target.div_list = null;

    target.tv_content = null;
    target.image_back = null;


    // Called last, so the subclass fields are already null; the parent's own already-cleared check
    // applies here too.
    super.unbind();
  }
}
