/*
 * Binds AudioCallMessageContentViewHolder's fields to the views of its row and wires the row's
 * click. The constructor lets the parent binding fill the inherited fields first, then finds
 * contentLl, ivAudio and hintTextView in the source view and attaches a debouncing click listener
 * that calls onClickTest. unbind clears these fields and the listener, then hands off to the
 * parent, and it may be called only once.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class AudioCallMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private AudioCallMessageContentViewHolder target;

  /**
   * Keeps the clicked view so that unbind can remove its listener.
   */
  private View view7f0a01d3;

  public AudioCallMessageContentViewHolder_ViewBinding(final AudioCallMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with an error naming the field and method if the layout has no contentLl.
    view = Utils.findRequiredView(source, R.id.contentLl, "field 'contentLl' and method 'onClickTest'");
    target.contentLl = Utils.castView(view, R.id.contentLl, "field 'contentLl'", LinearLayout.class);
    view7f0a01d3 = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the first one is handled.
    // onClickTest adds its own 500 ms window on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTest(p0);
      }
    });
    target.ivAudio = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.audioImageView, "field 'ivAudio'", ImageView.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.hintTextView, "field 'hintTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioCallMessageContentViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLl = null;
    target.ivAudio = null;
    target.hintTextView = null;

    view7f0a01d3.setOnClickListener(null);
    view7f0a01d3 = null;

    // The parent is unbound last, after this class's own fields and listener are cleared.
    super.unbind();
  }
}
