/*
 * Wires MMCardMsgViewHolder's view fields to the card layout and forwards clicks on
 * cardContentLayout1 to onViewClicked through a debouncing listener. On unbind it nulls the fields
 * and detaches that listener, then lets the parent binding clear the inherited ones.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

public class MMCardMsgViewHolder_ViewBinding extends MMNormalViewHolder_ViewBinding {
  /**
   * Non-null until unbind; a null value means the bindings were already cleared.
   */
  private MMCardMsgViewHolder target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View cardContentLayout1View;

  public MMCardMsgViewHolder_ViewBinding(final MMCardMsgViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Every required lookup throws if its id is missing or has another view type, including the
    // first-card views that onBind does not touch.
    target.cardImageView1 = Utils.findRequiredViewAsType(source, R.id.ci_user_header1, "field 'cardImageView1'", CircleImageView.class);
    target.touxikuang1 = Utils.findRequiredViewAsType(source, R.id.touxikuang1, "field 'touxikuang1'", ImageView.class);
    target.vip_logo1 = Utils.findRequiredViewAsType(source, R.id.iv_vip_logo1, "field 'vip_logo1'", ImageView.class);
    target.lightingview1 = Utils.findRequiredViewAsType(source, R.id.lightingview1, "field 'lightingview1'", LightningView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_user_name1, "field 'tvCardName'", TextView.class);
    target.tvCardCode = Utils.findRequiredViewAsType(source, R.id.tv_user_id1, "field 'tvCardCode'", TextView.class);
    target.tvLv1 = Utils.findRequiredViewAsType(source, R.id.tv_level1, "field 'tvLv1'", TextView.class);
    target.tvCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_label, "field 'tvCardLabel'", TextView.class);
    target.cardContentLayout = Utils.findRequiredViewAsType(source, R.id.cardContentLayout, "field 'cardContentLayout'", BubbleLinearLayout.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.cardImageView2 = Utils.findRequiredViewAsType(source, R.id.ci_user_header2, "field 'cardImageView2'", CircleImageView.class);
    // One lookup serves both the field cast and the click wiring, and its description names both
    // uses so an error message points at either.
    View view = Utils.findRequiredView(source, R.id.cardContentLayout1, "field 'cardContentLayout1' and method 'onViewClicked'");
    target.cardContentLayout1 = Utils.castView(view, R.id.cardContentLayout1, "field 'cardContentLayout1'", BubbleLinearLayout.class);
    cardContentLayout1View = view;
    // The listener ignores the clicked view and calls onViewClicked with no arguments, matching
    // that method's signature.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCardLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_card_label1, "field 'tvCardLabel1'", TextView.class);
    target.tvCardName11 = Utils.findRequiredViewAsType(source, R.id.tv_card_name11, "field 'tvCardName11'", TextView.class);
  }

  @Override
  public void unbind() {
    MMCardMsgViewHolder target = this.target;
    // Unbinding twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImageView1 = null;
    target.touxikuang1 = null;
    target.vip_logo1 = null;
    target.lightingview1 = null;
    target.tvCardName = null;
    target.tvCardCode = null;
    target.tvLv1 = null;
    target.tvCardLabel = null;
    target.cardContentLayout = null;
    target.company = null;
    target.cardImageView2 = null;
    target.cardContentLayout1 = null;
    target.tvCardLabel1 = null;
    target.tvCardName11 = null;

    // Removing the listener stops later taps from calling into a holder whose fields are now null.
    cardContentLayout1View.setOnClickListener(null);
    cardContentLayout1View = null;

    // The parent clears the inherited fields after this class's own.
    super.unbind();
  }
}
