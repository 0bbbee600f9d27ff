/*
 * Keeps final references to four views of the notice list layout: ggQs, listview, sdaa and a
 * SmartRefreshLayout. Static factories inflate or bind R.layout.fragment_notice_list_layout
 * through ViewDataBinding. The overloads that take no component forward to the deprecated ones
 * with DataBindingUtil.getDefaultComponent(). A subclass supplies the view instances through the
 * protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentNoticeListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout ggQs;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ImageView sdaa;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * The views arrive in this order from a subclass and are assigned once. _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected FragmentNoticeListLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout ggQs, ListView listview, ImageView sdaa,
      SmartRefreshLayout smartRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ggQs = ggQs;
    this.listview = listview;
    this.sdaa = sdaa;
    this.smartRefresh = smartRefresh;
  }

  @NonNull
  public static FragmentNoticeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the parent and attach choice pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentNoticeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the inflated view still gets layout params from
    // root but is not added to it.
    return ViewDataBinding.<FragmentNoticeListLayoutBinding>inflateInternal(inflater, R.layout.fragment_notice_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoticeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentNoticeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false mean the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<FragmentNoticeListLayoutBinding>inflateInternal(inflater, R.layout.fragment_notice_list_layout, null, false, component);
  }

  public static FragmentNoticeListLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentNoticeListLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type because the requested layout id is this class's layout.
    return (FragmentNoticeListLayoutBinding)bind(component, view, R.layout.fragment_notice_list_layout);
  }
}
