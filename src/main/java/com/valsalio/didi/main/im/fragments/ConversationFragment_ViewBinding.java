/*
 * Looks up the conversation screen's views by id in an inflated layout, stores them in the
 * fragment's fields, and wires touch and click listeners that forward to the fragment's own
 * handler methods. The constructor must run once against the inflated root before the fragment
 * touches any of these fields. The four views that carry listeners are also kept here, so that
 * unbind can detach those listeners after it has already nulled the fragment's fields. unbind may
 * run only once per instance; a second call throws.
 */
package com.valsalio.didi.main.im.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.ConversationInputPanel;
import com.valsalio.didi.view.InputAwareLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ConversationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ConversationFragment target;

  /**
   * Held apart from target.recyclerView because unbind nulls that field before it removes this
   * view's touch listener.
   */
  private View recyclerViewTouchView;

  private View stickyMessageClickView;

  private View stickyCloseClickView;

  private View contentLayoutTouchView;

  /**
   * Every lookup here is required: a missing id, or a view of a different class than the one
   * requested, throws at once, and the quoted text names the field or method in the error message.
   */
  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    this.target = target;

    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", InputAwareLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    // Reused for each view that needs both a field and a listener, so the same instance is cast
    // and also saved.
    View view;
    // This id comes from com.vonechain.zhiyun.R rather than com.valsalio.didi.R. It must still resolve
    // to a view in the inflated layout.
    view = Utils.findRequiredView(source, com.vonechain.zhiyun.R.id.msgRecyclerView, "field 'recyclerView' and method 'onTouch'");
    target.recyclerView = Utils.castView(view, com.vonechain.zhiyun.R.id.msgRecyclerView, "field 'recyclerView'", RecyclerView.class);
    recyclerViewTouchView = view;
    // Whatever target.onTouch returns is passed back to Android, so true consumes the event and
    // false lets the list handle its own scrolling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.inputPanel = Utils.findRequiredViewAsType(source, R.id.inputPanelFrameLayout, "field 'inputPanel'", ConversationInputPanel.class);
    target.multiMessageActionContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.multiMessageActionContainerLinearLayout, "field 'multiMessageActionContainerLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sticky_message, "field 'llStickyMessage' and method 'onStickyMessage'");
    target.llStickyMessage = Utils.castView(view, R.id.ll_sticky_message, "field 'llStickyMessage'", LinearLayout.class);
    stickyMessageClickView = view;
    // A debouncing listener drops a click that arrives before the previous one has been reset, so
    // a rapid double tap opens the sticky message only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStickyMessage(p0);
      }
    });
    target.tvStickyMessage = Utils.findRequiredViewAsType(source, R.id.tv_sticky_message, "field 'tvStickyMessage'", TextView.class);
    target.tvStickyTime = Utils.findRequiredViewAsType(source, R.id.tv_sticky_time, "field 'tvStickyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sticky_close, "field 'ivStickyClose' and method 'onStickyClose'");
    target.ivStickyClose = Utils.castView(view, R.id.iv_sticky_close, "field 'ivStickyClose'", ImageView.class);
    stickyCloseClickView = view;
    // Also debounced, so one close tap reaches onStickyClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStickyClose(p0);
      }
    });
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.rlDeadline = Utils.findRequiredViewAsType(source, R.id.rl_deadline, "field 'rlDeadline'", FrameLayout.class);
    target.rlNoOrder = Utils.findRequiredViewAsType(source, R.id.rl_no_order, "field 'rlNoOrder'", FrameLayout.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadLine, "field 'tvDeadline'", TextView.class);
    target.tvUntrade = Utils.findRequiredViewAsType(source, R.id.tv_untrade, "field 'tvUntrade'", TextView.class);
    target.mRedPacketLayout = Utils.findRequiredViewAsType(source, R.id.layout_red_packet, "field 'mRedPacketLayout'", ConstraintLayout.class);
    target.mTvRedPacketNum = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_num, "field 'mTvRedPacketNum'", TextView.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.view_count_down, "field 'mCountdownView'", CountdownView.class);
    target.mTvAvailableRed = Utils.findRequiredViewAsType(source, R.id.tv_available_red, "field 'mTvAvailableRed'", TextView.class);
    target.multiple_bottom_layout = Utils.findRequiredViewAsType(source, R.id.multiple_bottom_layout, "field 'multiple_bottom_layout'", RelativeLayout.class);
    target.multiple_close = Utils.findRequiredViewAsType(source, R.id.multiple_close, "field 'multiple_close'", LinearLayout.class);
    target.multiple_sc_ll = Utils.findRequiredViewAsType(source, R.id.multiple_sc_ll, "field 'multiple_sc_ll'", LinearLayout.class);
    target.multiple_item_send_ll = Utils.findRequiredViewAsType(source, R.id.multiple_item_send_ll, "field 'multiple_item_send_ll'", LinearLayout.class);
    target.multiple_merge_send_ll = Utils.findRequiredViewAsType(source, R.id.multiple_merge_send_ll, "field 'multiple_merge_send_ll'", LinearLayout.class);
    target.multiple_delete_ll = Utils.findRequiredViewAsType(source, R.id.multiple_delete_ll, "field 'multiple_delete_ll'", LinearLayout.class);
    // Shares the fragment's single onTouch handler with the message list; the handler must tell
    // them apart by the View it receives.
    view = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout' and method 'onTouch'");
    target.contentLayout = Utils.castView(view, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    contentLayoutTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.LL_new_message_notice = Utils.findRequiredViewAsType(source, R.id.LL_new_message_notice, "field 'LL_new_message_notice'", LinearLayout.class);
    target.tv_new_notice = Utils.findRequiredViewAsType(source, R.id.tv_new_notice, "field 'tv_new_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as unbound even if a later step throws.
    this.target = null;

    target.rootLinearLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.inputPanel = null;
    target.multiMessageActionContainerLinearLayout = null;
    target.llStickyMessage = null;
    target.tvStickyMessage = null;
    target.tvStickyTime = null;
    target.ivStickyClose = null;
    target.rlTime = null;
    target.rlDeadline = null;
    target.rlNoOrder = null;
    target.tvDeadline = null;
    target.tvUntrade = null;
    target.mRedPacketLayout = null;
    target.mTvRedPacketNum = null;
    target.mCountdownView = null;
    target.mTvAvailableRed = null;
    target.multiple_bottom_layout = null;
    target.multiple_close = null;
    target.multiple_sc_ll = null;
    target.multiple_item_send_ll = null;
    target.multiple_merge_send_ll = null;
    target.multiple_delete_ll = null;
    target.contentLayout = null;
    target.LL_new_message_notice = null;
    target.tv_new_notice = null;

    // Listeners are removed so these views no longer hold references back to the fragment.
    recyclerViewTouchView.setOnTouchListener(null);
    recyclerViewTouchView = null;
    stickyMessageClickView.setOnClickListener(null);
    stickyMessageClickView = null;
    stickyCloseClickView.setOnClickListener(null);
    stickyCloseClickView = null;
    contentLayoutTouchView.setOnTouchListener(null);
    contentLayoutTouchView = null;
  }
}
