/*
 * Binding for activity_edit_work_item_layout that exposes its two views with ids, an AppItemView
 * and a RecyclerView, as final fields. The inflate overloads create the layout through
 * ViewDataBinding, and the bind overloads wrap a view that is already inflated. The shorter
 * overload of each supplies DataBindingUtil's default component.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.view.work.AppItemView;

public abstract class ActivityEditWorkItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppItemView myAppView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A subclass passes the AppItemView first and the RecyclerView second. The distinct types make a
   * swap fail to compile.
   */
  protected ActivityEditWorkItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppItemView myAppView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myAppView = myAppView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityEditWorkItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root joins the parent; otherwise the parent only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditWorkItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Component may be null. The layout id picks which binding ViewDataBinding builds.
    return ViewDataBinding.<ActivityEditWorkItemLayoutBinding>inflateInternal(inflater, R.layout.activity_edit_work_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditWorkItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to the view
    // tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditWorkItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditWorkItemLayoutBinding>inflateInternal(inflater, R.layout.activity_edit_work_item_layout, null, false, component);
  }

  /**
   * Reuses a view already inflated from this layout.
   */
  public static ActivityEditWorkItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditWorkItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts back from the base type that ViewDataBinding.bind returns.
    return (ActivityEditWorkItemLayoutBinding)bind(component, view, R.layout.activity_edit_work_item_layout);
  }
}
