/*
 * Exposes typed, non-null references to the seventeen views of the workbench app add layout, so
 * screens reach them without findViewById. Static factories either inflate
 * activity_work_bench_app_add or bind to a view tree that is already inflated. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads, which do the
 * work through the data binding library. The library returns ActivityWorkBenchAppAddBindingImpl,
 * which collects the views into an array by id and passes them to the protected constructor in a
 * fixed parameter order. The fields are final, so each binding keeps the same view objects for its
 * whole life.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valsalio.didi.R;

public abstract class ActivityWorkBenchAppAddBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPageTitle;

  @NonNull
  public final ConstraintLayout clWorkBenchAppAllEmpty;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivWorkBenchAppAddAllSearch;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final LinearLayout llWorkBenchAppAddAllRoot;

  @NonNull
  public final LinearLayout llWorkBenchAppAddMine;

  @NonNull
  public final CoordinatorLayout nsvWorkBenchAppAddMine;

  @NonNull
  public final RecyclerView rvWorkBenchAppAddMine;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvWorkBenchAppAddAllTag;

  @NonNull
  public final TextView tvWorkBenchAppAddCount;

  @NonNull
  public final TextView tvWorkBenchAppAddSetting;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLineTop;

  @NonNull
  public final ViewPager2 vpWorkBenchAppAddItem;

  protected ActivityWorkBenchAppAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clPageTitle, ConstraintLayout clWorkBenchAppAllEmpty,
      ImageView ivBack, ImageView ivWorkBenchAppAddAllSearch, LinearLayout llTabLayout,
      LinearLayout llWorkBenchAppAddAllRoot, LinearLayout llWorkBenchAppAddMine,
      CoordinatorLayout nsvWorkBenchAppAddMine, RecyclerView rvWorkBenchAppAddMine,
      View statusBarView, TextView tvWorkBenchAppAddAllTag, TextView tvWorkBenchAppAddCount,
      TextView tvWorkBenchAppAddSetting, View vLine1, View vLine2, View vLineTop,
      ViewPager2 vpWorkBenchAppAddItem) {
    // The local field count comes first and goes to the superclass; the Impl subclass passes 0, so
    // no observable fields are tracked and the views are only ever set here, once.
    super(_bindingComponent, _root, _localFieldCount);
    this.clPageTitle = clPageTitle;
    this.clWorkBenchAppAllEmpty = clWorkBenchAppAllEmpty;
    this.ivBack = ivBack;
    this.ivWorkBenchAppAddAllSearch = ivWorkBenchAppAddAllSearch;
    this.llTabLayout = llTabLayout;
    this.llWorkBenchAppAddAllRoot = llWorkBenchAppAddAllRoot;
    this.llWorkBenchAppAddMine = llWorkBenchAppAddMine;
    this.nsvWorkBenchAppAddMine = nsvWorkBenchAppAddMine;
    this.rvWorkBenchAppAddMine = rvWorkBenchAppAddMine;
    this.statusBarView = statusBarView;
    this.tvWorkBenchAppAddAllTag = tvWorkBenchAppAddAllTag;
    this.tvWorkBenchAppAddCount = tvWorkBenchAppAddCount;
    this.tvWorkBenchAppAddSetting = tvWorkBenchAppAddSetting;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLineTop = vLineTop;
    this.vpWorkBenchAppAddItem = vpWorkBenchAppAddItem;
  }

  @NonNull
  public static ActivityWorkBenchAppAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which may be null if none was registered, and keeps this
    // overload free of the deprecation warning for callers.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkBenchAppAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which tree is inflated. When attachToRoot is false, root only provides
    // layout parameters for the inflated top-level ConstraintLayout.
    return ViewDataBinding.<ActivityWorkBenchAppAddBinding>inflateInternal(inflater, R.layout.activity_work_bench_app_add, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkBenchAppAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, as an activity does before calling setContentView with the
    // binding's root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkBenchAppAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no layout parameters from a container until it is
    // attached somewhere.
    return ViewDataBinding.<ActivityWorkBenchAppAddBinding>inflateInternal(inflater, R.layout.activity_work_bench_app_add, null, false, component);
  }

  public static ActivityWorkBenchAppAddBinding bind(@NonNull View view) {
    // Used when the layout was inflated by other means, for example through setContentView with
    // the layout id, and only its views need wrapping.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkBenchAppAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library checks the view against activity_work_bench_app_add; the cast assumes the view
    // really is that layout's root.
    return (ActivityWorkBenchAppAddBinding)bind(component, view, R.layout.activity_work_bench_app_add);
  }
}
