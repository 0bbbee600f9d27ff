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
import com.qmuiteam.qmui.layout.QMUIButton;

/**
 * Exposes the ten views of layout_apply_friends. All of them are final and set once.
 */
public abstract class LayoutApplyFriendsBinding extends ViewDataBinding {
  @NonNull
  public final QMUIButton applyFriend;

  @NonNull
  public final CircleImageView ciUserHeader;

  @NonNull
  public final ImageView ivXb;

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
   * The views arrive by position in alphabetical field order. Seven are TextViews, so a misordered
   * call compiles but swaps the text targets.
   */
  protected LayoutApplyFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIButton applyFriend, CircleImageView ciUserHeader, ImageView ivXb, TextView tvBuMen,
      TextView tvBuMen1, TextView tvCompany, TextView tvGanGwei, TextView tvGanGwei1, TextView tvId,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyFriend = applyFriend;
    this.ciUserHeader = ciUserHeader;
    this.ivXb = ivXb;
    this.tvBuMen = tvBuMen;
    this.tvBuMen1 = tvBuMen1;
    this.tvCompany = tvCompany;
    this.tvGanGwei = tvGanGwei;
    this.tvGanGwei1 = tvGanGwei1;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @NonNull
  public static LayoutApplyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static LayoutApplyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing true for attachToRoot needs a non-null root. Otherwise root only supplies layout
    // params.
    return ViewDataBinding.<LayoutApplyFriendsBinding>inflateInternal(inflater, R.layout.layout_apply_friends, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutApplyFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static LayoutApplyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller sets layout params and attaches the view.
    return ViewDataBinding.<LayoutApplyFriendsBinding>inflateInternal(inflater, R.layout.layout_apply_friends, null, false, component);
  }

  public static LayoutApplyFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #bind(View)}
   */
  @Deprecated
  public static LayoutApplyFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from layout_apply_friends, as the cast assumes.
    return (LayoutApplyFriendsBinding)bind(component, view, R.layout.layout_apply_friends);
  }
}
