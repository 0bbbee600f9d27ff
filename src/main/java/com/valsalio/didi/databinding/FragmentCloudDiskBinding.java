/*
 * Holds typed references to the 13 id-bearing views of the fragment_cloud_disk layout. These
 * include two QMUIAlphaLinearLayout2 views, an ExpandableListView, a RecyclerView, a plain View,
 * six ImageViews and two TextViews. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.fragment_cloud_disk. Those
 * without a component argument pass DataBindingUtil.getDefaultComponent(). A subclass fills every
 * final field once, through the protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.view.QMUIAlphaLinearLayout2;

public abstract class FragmentCloudDiskBinding extends ViewDataBinding {
  @NonNull
  public final QMUIAlphaLinearLayout2 diskWdkj;

  @NonNull
  public final QMUIAlphaLinearLayout2 diskZjck;

  /**
   * Both list widgets live in the same layout; this binding only exposes them and attaches no
   * adapter to either.
   */
  @NonNull
  public final ExpandableListView expandableListView;

  @NonNull
  public final ImageView gxgwdTip;

  @NonNull
  public final ImageView gxgwdTip1;

  @NonNull
  public final ImageView ivMySpace;

  /**
   * Declared as a TextView, unlike the other iv-prefixed fields here, so callers work with it
   * through TextView methods.
   */
  @NonNull
  public final TextView ivQsy;

  @NonNull
  public final ImageView ivTitleRight;

  @NonNull
  public final ImageView ivZuijin;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so only generic View calls such as layout params or visibility apply to
   * it.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView wdkjTip;

  /**
   * Parameters come sorted by field name, not layout order, so the subclass must cast each array
   * slot to match this list.
   */
  protected FragmentCloudDiskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIAlphaLinearLayout2 diskWdkj, QMUIAlphaLinearLayout2 diskZjck,
      ExpandableListView expandableListView, ImageView gxgwdTip, ImageView gxgwdTip1,
      ImageView ivMySpace, TextView ivQsy, ImageView ivTitleRight, ImageView ivZuijin,
      RecyclerView recyclerView, View statusBarView, TextView tvTitle, ImageView wdkjTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.diskWdkj = diskWdkj;
    this.diskZjck = diskZjck;
    this.expandableListView = expandableListView;
    this.gxgwdTip = gxgwdTip;
    this.gxgwdTip1 = gxgwdTip1;
    this.ivMySpace = ivMySpace;
    this.ivQsy = ivQsy;
    this.ivTitleRight = ivTitleRight;
    this.ivZuijin = ivZuijin;
    this.recyclerView = recyclerView;
    this.statusBarView = statusBarView;
    this.tvTitle = tvTitle;
    this.wdkjTip = wdkjTip;
  }

  /**
   * With a non-null parent and attachToRoot false, the parent only lends layout params. With true,
   * the inflated view is also added to it.
   */
  @NonNull
  public static FragmentCloudDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudDiskBinding>inflateInternal(inflater, R.layout.fragment_cloud_disk, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, the same as passing null and false to the
   * three-argument form.
   */
  @NonNull
  public static FragmentCloudDiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudDiskBinding>inflateInternal(inflater, R.layout.fragment_cloud_disk, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_cloud_disk instead of inflating a new one.
   */
  public static FragmentCloudDiskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudDiskBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCloudDiskBinding)bind(component, view, R.layout.fragment_cloud_disk);
  }
}
