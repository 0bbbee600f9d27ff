/*
 * Connects the merged-forward holder's fields to the two text views and the bubble layout. It also
 * attaches a debouncing click listener to the bubble that forwards to the holder's onClick. unbind
 * nulls those fields, detaches the listener through the kept view reference, and then runs the
 * parent's unbind. A second unbind throws because the target is already cleared.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;

public class MergeSendMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private MergeSendMessageContentViewHolder target;

  /**
   * This reference is kept so unbind can remove the click listener after the holder's field has
   * been nulled.
   */
  private View view7f0a01db;

  public MergeSendMessageContentViewHolder_ViewBinding(final MergeSendMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.messageTitle_tv = Utils.findRequiredViewAsType(source, R.id.messageTitle_tv, "field 'messageTitle_tv'", TextView.class);
    target.messageItem_tv = Utils.findRequiredViewAsType(source, R.id.messageItem_tv, "field 'messageItem_tv'", TextView.class);
    // The view is looked up once as a plain View, so the same reference serves the typed field
    // cast and the listener.
    View view = Utils.findRequiredView(source, R.id.content_layout, "field 'content_layout' and method 'onClick'");
    target.content_layout = Utils.castView(view, R.id.content_layout, "field 'content_layout'", BubbleLinearLayout.class);
    view7f0a01db = view;
    // The Butter Knife debouncing listener ignores rapid repeat clicks before passing a click on
    // to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MergeSendMessageContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTitle_tv = null;
    target.messageItem_tv = null;
    target.content_layout = null;

    view7f0a01db.setOnClickListener(null);
    view7f0a01db = null;

    super.unbind();
  }
}
