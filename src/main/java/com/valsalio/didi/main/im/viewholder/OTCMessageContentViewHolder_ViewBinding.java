/*
 * Connects OTCMessageContentViewHolder's bound fields and its click handler to the views inside a
 * given item view, layered on top of the parent holder's binding. The constructor binds the parent
 * first, then looks up each required id and casts it to the field's type; a missing or wrongly
 * typed view throws an exception naming the field. unbind undoes the work in reverse: it nulls the
 * fields, detaches the click listener and then lets the parent unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;

public class OTCMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private OTCMessageContentViewHolder target;

  private View otcContentLayoutView;

  public OTCMessageContentViewHolder_ViewBinding(final OTCMessageContentViewHolder target,
      View source) {
    // Binds the parent's fields before this class adds its own.
    super(target, source);
    this.target = target;

    target.ivFrom = Utils.findRequiredViewAsType(source, R.id.iv_from, "field 'ivFrom'", ImageView.class);
    target.tvFromNum = Utils.findRequiredViewAsType(source, R.id.tv_from_num, "field 'tvFromNum'", TextView.class);
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    target.ivJiantou = Utils.findRequiredViewAsType(source, R.id.iv_jiantou, "field 'ivJiantou'", ImageView.class);
    target.ivTo = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'ivTo'", ImageView.class);
    target.tvToNum = Utils.findRequiredViewAsType(source, R.id.tv_to_num, "field 'tvToNum'", TextView.class);
    target.llTo = Utils.findRequiredViewAsType(source, R.id.ll_to, "field 'llTo'", LinearLayout.class);
    target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tvRatio'", TextView.class);
    target.rlNormal = Utils.findRequiredViewAsType(source, R.id.rl_normal, "field 'rlNormal'", RelativeLayout.class);
    target.tvOtcLabel = Utils.findRequiredViewAsType(source, R.id.tv_otc_label, "field 'tvOtcLabel'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ryTraders = Utils.findRequiredViewAsType(source, R.id.ry_traders, "field 'ryTraders'", RecyclerView.class);
    // Kept in otcContentLayoutView as well, so unbind can remove the listener after the holder's
    // field has been nulled.
    View view = Utils.findRequiredView(source, R.id.otc_content_layout, "field 'otcContentLayout' and method 'onClickPacket'");
    target.otcContentLayout = Utils.castView(view, R.id.otc_content_layout, "field 'otcContentLayout'", BubbleLinearLayout.class);
    otcContentLayoutView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClickPacket.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPacket(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTCMessageContentViewHolder target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFrom = null;
    target.tvFromNum = null;
    target.llFrom = null;
    target.ivJiantou = null;
    target.ivTo = null;
    target.tvToNum = null;
    target.llTo = null;
    target.tvRatio = null;
    target.rlNormal = null;
    target.tvOtcLabel = null;
    target.tvStatus = null;
    target.ryTraders = null;
    target.otcContentLayout = null;

    otcContentLayoutView.setOnClickListener(null);
    otcContentLayoutView = null;

    // The parent is unbound last, after this class's own references are cleared.
    super.unbind();
  }
}
