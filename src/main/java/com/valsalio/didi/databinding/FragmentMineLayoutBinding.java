/*
 * Holds typed references to the 15 id-bearing views of the fragment_mine_layout layout. These are
 * a CircleImageView, five QMUIAlphaLinearLayout2 views, a QMUILinearLayout, a RelativeLayout, two
 * ImageViews, four TextViews and a plain View. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.fragment_mine_layout. Those
 * without a component argument pass DataBindingUtil.getDefaultComponent(). A subclass supplies
 * each view through the protected constructor, and every field stays fixed afterwards.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.QMUIAlphaLinearLayout2;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public abstract class FragmentMineLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ciUserHeader;

  /**
   * circle, collect, qr, set and welfare share the QMUIAlphaLinearLayout2 type, so the same
   * listener code can be attached to each.
   */
  @NonNull
  public final QMUIAlphaLinearLayout2 circle;

  @NonNull
  public final QMUIAlphaLinearLayout2 collect;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final QMUILinearLayout qmlLl;

  @NonNull
  public final QMUIAlphaLinearLayout2 qr;

  @NonNull
  public final RelativeLayout rlUsercent;

  @NonNull
  public final QMUIAlphaLinearLayout2 set;

  /**
   * Typed as a plain View, so only generic View calls such as layout params or visibility apply to
   * it.
   */
  @NonNull
  public final View statusBarView;

  /**
   * Declared as an ImageView despite its tv prefix, so callers need ImageView methods for it.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvZhiwei;

  @NonNull
  public final TextView tvZt;

  @NonNull
  public final QMUIAlphaLinearLayout2 welfare;

  /**
   * Parameters are sorted by field name, not layout order, so a subclass must pass views in
   * exactly this sequence.
   */
  protected FragmentMineLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ciUserHeader, QMUIAlphaLinearLayout2 circle, QMUIAlphaLinearLayout2 collect,
      ImageView ivQrCode, QMUILinearLayout qmlLl, QMUIAlphaLinearLayout2 qr,
      RelativeLayout rlUsercent, QMUIAlphaLinearLayout2 set, View statusBarView, ImageView tvClose,
      TextView tvCompany, TextView tvName, TextView tvZhiwei, TextView tvZt,
      QMUIAlphaLinearLayout2 welfare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ciUserHeader = ciUserHeader;
    this.circle = circle;
    this.collect = collect;
    this.ivQrCode = ivQrCode;
    this.qmlLl = qmlLl;
    this.qr = qr;
    this.rlUsercent = rlUsercent;
    this.set = set;
    this.statusBarView = statusBarView;
    this.tvClose = tvClose;
    this.tvCompany = tvCompany;
    this.tvName = tvName;
    this.tvZhiwei = tvZhiwei;
    this.tvZt = tvZt;
    this.welfare = welfare;
  }

  /**
   * With a non-null parent and attachToRoot false, the parent only lends layout params. With true,
   * the inflated view is also added to it.
   */
  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineLayoutBinding>inflateInternal(inflater, R.layout.fragment_mine_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, the same as passing null and false to the
   * three-argument form.
   */
  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineLayoutBinding>inflateInternal(inflater, R.layout.fragment_mine_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_mine_layout instead of inflating a new one.
   */
  public static FragmentMineLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the given component to the inherited bind, which looks up the binding class for
   * R.layout.fragment_mine_layout.
   */
  @Deprecated
  public static FragmentMineLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMineLayoutBinding)bind(component, view, R.layout.fragment_mine_layout);
  }
}
