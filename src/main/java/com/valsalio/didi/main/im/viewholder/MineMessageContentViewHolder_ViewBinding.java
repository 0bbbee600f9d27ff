/*
 * ButterKnife binding for MineMessageContentViewHolder. After the superclass binding fills the
 * inherited fields, it looks up the card views, stores them on the holder and wires the card
 * bubble's click to onViewClicked. unbind clears these fields and the click listener, then hands
 * over to the superclass unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;

public class MineMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private MineMessageContentViewHolder target;

  /**
   * Kept so that unbind can still detach the click listener after the holder's field has been
   * cleared.
   */
  private View cardContentLayoutView;

  public MineMessageContentViewHolder_ViewBinding(final MineMessageContentViewHolder target,
      View source) {
    // Runs first, so inherited fields are bound before this class's own fields.
    super(target, source);

    this.target = target;

    View view;
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImageView'", ImageView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvCardCode = Utils.findRequiredViewAsType(source, R.id.tv_card_code, "field 'tvCardCode'", TextView.class);
    target.tvCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_label, "field 'tvCardLabel'", TextView.class);
    // One view serves as both a field and a click source, so it is fetched once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.cardContentLayout, "field 'cardContentLayout' and method 'onViewClicked'");
    target.cardContentLayout = Utils.castView(view, R.id.cardContentLayout, "field 'cardContentLayout'", BubbleLinearLayout.class);
    cardContentLayoutView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a quick double
    // tap opens the detail page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MineMessageContentViewHolder target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImageView = null;
    target.tvCardName = null;
    target.tvCardCode = null;
    target.tvCardLabel = null;
    target.cardContentLayout = null;

    // Removing the listener drops its reference to the holder.
    cardContentLayoutView.setOnClickListener(null);
    cardContentLayoutView = null;

    // Called last, so the superclass clears its own bindings after this class has cleared its
    // bindings.
    super.unbind();
  }
}
