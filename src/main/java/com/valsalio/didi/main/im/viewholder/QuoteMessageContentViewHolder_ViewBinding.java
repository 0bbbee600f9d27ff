/*
 * Binds QuoteMessageContentViewHolder's fields and three click handlers to the views of an item,
 * layered on top of the parent holder's binding. Each required id is looked up and cast to its
 * field type, so a missing or wrongly typed view throws an exception naming the field.
 * contentTextView, tvQuote and count_view1 receive debounced listeners forwarding to onClickTest,
 * onQuoteClick and onReadStatus. unbind nulls the fields, removes those three listeners and then
 * unbinds the parent.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.BubbleTextView;

public class QuoteMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private QuoteMessageContentViewHolder target;

  /**
   * Each clickable view is kept in its own field because the local variable view is reused for all
   * three.
   */
  private View contentTextViewView;

  private View tvQuoteView;

  private View countView1View;

  public QuoteMessageContentViewHolder_ViewBinding(final QuoteMessageContentViewHolder target,
      View source) {
    // The parent's fields are bound before this class's own.
    super(target, source);
    this.target = target;

    target.iv_bubble_vip_icon = Utils.findRequiredViewAsType(source, R.id.iv_bubble_vip_icon, "field 'iv_bubble_vip_icon'", ImageView.class);
    // Binds the field and the onClickTest handler to the same view, with debouncing against rapid
    // repeat taps.
    View view = Utils.findRequiredView(source, R.id.contentTextView, "field 'contentTextView' and method 'onClickTest'");
    target.contentTextView = Utils.castView(view, R.id.contentTextView, "field 'contentTextView'", BubbleTextView.class);
    contentTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTest(p0);
      }
    });
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.translationTextView, "field 'translationTextView'", TextView.class);
    target.translationSlogan = Utils.findRequiredViewAsType(source, R.id.translationSlogan, "field 'translationSlogan'", TextView.class);
    target.translationContainer = Utils.findRequiredViewAsType(source, R.id.translationContainer, "field 'translationContainer'", BubbleLinearLayout.class);
    // The same local view is reassigned here for tvQuote and its onQuoteClick handler.
    view = Utils.findRequiredView(source, R.id.tvQuote, "field 'tvQuote' and method 'onQuoteClick'");
    target.tvQuote = Utils.castView(view, R.id.tvQuote, "field 'tvQuote'", TextView.class);
    tvQuoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuoteClick(p0);
      }
    });
    target.ivSendStatus1 = Utils.findRequiredViewAsType(source, R.id.ivSendStatus1, "field 'ivSendStatus1'", ImageView.class);
    target.quoteProgressBar = Utils.findRequiredViewAsType(source, R.id.quote_progressBar, "field 'quoteProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.count_view1, "field 'countView1' and method 'onReadStatus'");
    // Stored as a plain View with no cast, since the holder's field takes any view type.
    target.countView1 = view;
    countView1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadStatus(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuoteMessageContentViewHolder target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bubble_vip_icon = null;
    target.contentTextView = null;
    target.translationTextView = null;
    target.translationSlogan = null;
    target.translationContainer = null;
    target.tvQuote = null;
    target.ivSendStatus1 = null;
    target.quoteProgressBar = null;
    target.countView1 = null;

    // Listeners are removed through the saved views because the holder's fields were already
    // nulled above.
    contentTextViewView.setOnClickListener(null);
    contentTextViewView = null;
    tvQuoteView.setOnClickListener(null);
    tvQuoteView = null;
    countView1View.setOnClickListener(null);
    countView1View = null;

    // The parent is unbound only after this class's references are cleared.
    super.unbind();
  }
}
