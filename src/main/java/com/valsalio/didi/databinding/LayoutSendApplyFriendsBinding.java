/*
 * Exposes the send-apply-friends layout's views as public final fields. It also supplies static
 * factories that inflate R.layout.layout_send_apply_friends or wrap an existing root view. The
 * inflate overloads pass either the default DataBindingComponent or a caller-given one through to
 * inflateInternal. A concrete subclass supplies the views to the protected constructor, which
 * assigns each field once.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.ClearEditText;
import com.qmuiteam.qmui.layout.QMUIButton;

public abstract class LayoutSendApplyFriendsBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ciUserHeader;

  @NonNull
  public final ImageView ivXb;

  @NonNull
  public final QMUIButton sendApplyMsg;

  /**
   * The message field is a ClearEditText, and the layout has a single send button, sendApplyMsg.
   */
  @NonNull
  public final ClearEditText sendMsg;

  @NonNull
  public final TextView tvBuMen;

  @NonNull
  public final TextView tvBuMen1;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGanGwei;

  @NonNull
  public final TextView tvGanGwei1;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  /**
   * Arguments are matched by position. Swapping the TextView arguments would compile but bind the
   * wrong views. _localFieldCount is the number of observable fields the base class tracks.
   */
  protected LayoutSendApplyFriendsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView ciUserHeader, ImageView ivXb, QMUIButton sendApplyMsg,
      ClearEditText sendMsg, TextView tvBuMen, TextView tvBuMen1, TextView tvCompany,
      TextView tvGanGwei, TextView tvGanGwei1, TextView tvId, TextView tvName) {
    // The base constructor must run before the final fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ciUserHeader = ciUserHeader;
    this.ivXb = ivXb;
    this.sendApplyMsg = sendApplyMsg;
    this.sendMsg = sendMsg;
    this.tvBuMen = tvBuMen;
    this.tvBuMen1 = tvBuMen1;
    this.tvCompany = tvCompany;
    this.tvGanGwei = tvGanGwei;
    this.tvGanGwei1 = tvGanGwei1;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @NonNull
  public static LayoutSendApplyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSendApplyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<LayoutSendApplyFriendsBinding>inflateInternal(inflater, R.layout.layout_send_apply_friends, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSendApplyFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSendApplyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the root view receives no parent layout params.
    return ViewDataBinding.<LayoutSendApplyFriendsBinding>inflateInternal(inflater, R.layout.layout_send_apply_friends, null, false, component);
  }

  public static LayoutSendApplyFriendsBinding bind(@NonNull View view) {
    // view must be the root of an already inflated layout_send_apply_friends.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSendApplyFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class returned, which is what makes this cast valid.
    return (LayoutSendApplyFriendsBinding)bind(component, view, R.layout.layout_send_apply_friends);
  }
}
