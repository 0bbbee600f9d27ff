package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.valsalio.didi.view.work.AppItemView;

/**
 * Exposes the single view of fragment_work_bench_tab_layout. Instances come only from inflate or
 * bind.
 */
public abstract class FragmentWorkBenchTabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppItemView aivAppView;

  protected FragmentWorkBenchTabLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppItemView aivAppView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and marked NonNull, so the subclass must supply the view that was found
    // in the layout.
    this.aivAppView = aivAppView;
  }

  @NonNull
  public static FragmentWorkBenchTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null when none has been set.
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
  public static FragmentWorkBenchTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the returned view stays
    // detached.
    return ViewDataBinding.<FragmentWorkBenchTabLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_tab_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkBenchTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentWorkBenchTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned detached and has no parent layout params.
    return ViewDataBinding.<FragmentWorkBenchTabLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_tab_layout, null, false, component);
  }

  public static FragmentWorkBenchTabLayoutBinding bind(@NonNull View view) {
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
  public static FragmentWorkBenchTabLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated. The cast assumes the view came from
    // fragment_work_bench_tab_layout.
    return (FragmentWorkBenchTabLayoutBinding)bind(component, view, R.layout.fragment_work_bench_tab_layout);
  }
}
