/*
 * Gives typed access to the single RecyclerView of the add-tab work bench layout, with static
 * factories that either inflate that layout or wrap a view already inflated from it; every factory
 * ends in the data binding library with the layout resource fixed.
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

public abstract class FragmentWorkBenchAddTabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvWorkBenchAppAddItem;

  /**
   * Subclasses pass the root and the list they have already located; the local field count tells
   * the base class how many observable fields to track.
   */
  protected FragmentWorkBenchAddTabLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvWorkBenchAppAddItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvWorkBenchAppAddItem = rvWorkBenchAppAddItem;
  }

  @NonNull
  public static FragmentWorkBenchAddTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchAddTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkBenchAddTabLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_add_tab_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkBenchAddTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchAddTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the new root is never attached and gets no layout params from a container.
    return ViewDataBinding.<FragmentWorkBenchAddTabLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_add_tab_layout, null, false, component);
  }

  public static FragmentWorkBenchAddTabLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkBenchAddTabLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the cast only narrows the base class result to
    // this type.
    return (FragmentWorkBenchAddTabLayoutBinding)bind(component, view, R.layout.fragment_work_bench_add_tab_layout);
  }
}
