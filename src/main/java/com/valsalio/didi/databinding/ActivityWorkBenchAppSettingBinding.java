/*
 * Gives typed, non-null access to the five views of the workbench app setting layout: the title
 * bar, the back icon, the settings list, the status bar spacer and the completion text. Factories
 * inflate activity_work_bench_app_setting or bind a tree that already exists. The overloads
 * without a component forward to the deprecated ones with the default component. Those overloads
 * call the data binding library, which builds ActivityWorkBenchAppSettingBindingImpl and passes
 * the mapped views to the protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

public abstract class ActivityWorkBenchAppSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPageTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvWorkBenchAppSettingList;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvWorkBenchAppSettingComplete;

  protected ActivityWorkBenchAppSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clPageTitle, ImageView ivBack,
      RecyclerView rvWorkBenchAppSettingList, View statusBarView,
      TextView tvWorkBenchAppSettingComplete) {
    // The fields are final, so this constructor sets each view once and it stays the same for the
    // binding's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.clPageTitle = clPageTitle;
    this.ivBack = ivBack;
    this.rvWorkBenchAppSettingList = rvWorkBenchAppSettingList;
    this.statusBarView = statusBarView;
    this.tvWorkBenchAppSettingComplete = tvWorkBenchAppSettingComplete;
  }

  @NonNull
  public static ActivityWorkBenchAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, which may be null, and forwards to the overload that does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkBenchAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, a non-null root only gives layout parameters to the inflated tree;
    // it does not attach it.
    return ViewDataBinding.<ActivityWorkBenchAppSettingBinding>inflateInternal(inflater, R.layout.activity_work_bench_app_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkBenchAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, for a caller that attaches the root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkBenchAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned detached, with no parent layout parameters.
    return ViewDataBinding.<ActivityWorkBenchAppSettingBinding>inflateInternal(inflater, R.layout.activity_work_bench_app_setting, null, false, component);
  }

  public static ActivityWorkBenchAppSettingBinding bind(@NonNull View view) {
    // Wraps an inflated tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkBenchAppSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library selects the binding by layout id, so the view must be the root of this layout
    // for the cast to hold.
    return (ActivityWorkBenchAppSettingBinding)bind(component, view, R.layout.activity_work_bench_app_setting);
  }
}
