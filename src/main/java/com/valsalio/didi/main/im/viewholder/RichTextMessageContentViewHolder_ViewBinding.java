/*
 * Binds the views of RichTextMessageContentViewHolder from an item view and sends clicks on the
 * link bubble to onViewClicked, which ignores the clicked view; unbind undoes both.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;

public class RichTextMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private RichTextMessageContentViewHolder target;

  /**
   * Keeps the clickable link bubble so that unbind can remove its listener.
   */
  private View view7f0a0608;

  public RichTextMessageContentViewHolder_ViewBinding(final RichTextMessageContentViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.ivLinkImage = Utils.findRequiredViewAsType(source, R.id.iv_link_image, "field 'ivLinkImage'", ImageView.class);
    target.tvLinkTitle = Utils.findRequiredViewAsType(source, R.id.tv_link_title, "field 'tvLinkTitle'", TextView.class);
    target.tvLinkOrigin = Utils.findRequiredViewAsType(source, R.id.tv_link_origin, "field 'tvLinkOrigin'", TextView.class);
    View view;
    // A single lookup feeds both the bubble field and the click handler; DebouncingOnClickListener
    // drops rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.linkContentLayout, "field 'linkContentLayout' and method 'onViewClicked'");
    target.linkContentLayout = Utils.castView(view, R.id.linkContentLayout, "field 'linkContentLayout'", BubbleLinearLayout.class);
    view7f0a0608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RichTextMessageContentViewHolder target = this.target;
    // unbind works only once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLinkImage = null;
    target.tvLinkTitle = null;
    target.tvLinkOrigin = null;
    target.linkContentLayout = null;

    view7f0a0608.setOnClickListener(null);
    view7f0a0608 = null;

    // The parent's bindings are cleared last, after this class's own fields and listener.
    super.unbind();
  }
}
