/*
 * Collects typed references to the views of the main work bench layout: a custom AppItemView, a
 * Banner, a TabLayout with a menu ImageView, a ViewPager2, a custom coordinator layout with an
 * AppBarLayout, a QMUI loading view and plain Views. Instances come from the static inflate
 * overloads for fragment_work_bench_layout, or from bind on a root already inflated from it. In
 * both cases a library subclass passes every located view to the protected constructor. The fields
 * are final, so they keep pointing at the views of the inflation they came from. Linking the
 * TabLayout to the ViewPager2 is left to callers, since nothing here connects them.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.valsalio.didi.R;
import com.valsalio.didi.main.workbench.app.WorkBenchCoordinatorLayout;
import com.valsalio.didi.view.VerticalTextView;
import com.valsalio.didi.view.work.AppItemView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.youth.banner.Banner;

public abstract class FragmentWorkBenchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppItemView appView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final ImageView ivWorkBenchSearch;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final LinearLayout llWorkBenchSearchAll;

  /**
   * Loading indicator from the QMUI library; this class never changes its visibility.
   */
  @NonNull
  public final QMUILoadingView loadView;

  @NonNull
  public final WorkBenchCoordinatorLayout nsvWorkBenchAppAddMine;

  @NonNull
  public final AppBarLayout nsvWorkBenchAppBarLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final View vTitleLine;

  @NonNull
  public final VerticalTextView verticalTv;

  @NonNull
  public final ImageView viewTabLayoutMenu;

  @NonNull
  public final TabLayout viewTabLayoutTab;

  @NonNull
  public final ViewPager2 vpAllWorkItem;

  /**
   * Parameters come in the same order as the fields, and the subclass must match it exactly.
   * Several share a type, such as the two ImageViews, two LinearLayouts and two plain Views, so a
   * swap would compile but wire the wrong view.
   */
  protected FragmentWorkBenchLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppItemView appView, Banner banner, TextView companyName,
      ImageView ivWorkBenchSearch, LinearLayout llTabLayout,
      LinearLayout llWorkBenchSearchAll, QMUILoadingView loadView,
      WorkBenchCoordinatorLayout nsvWorkBenchAppAddMine, AppBarLayout nsvWorkBenchAppBarLayout,
      View statusBarView, View vTitleLine, VerticalTextView verticalTv, ImageView viewTabLayoutMenu,
      TabLayout viewTabLayoutTab, ViewPager2 vpAllWorkItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appView = appView;
    this.banner = banner;
    this.companyName = companyName;
    this.ivWorkBenchSearch = ivWorkBenchSearch;
    this.llTabLayout = llTabLayout;
    this.llWorkBenchSearchAll = llWorkBenchSearchAll;
    this.loadView = loadView;
    this.nsvWorkBenchAppAddMine = nsvWorkBenchAppAddMine;
    this.nsvWorkBenchAppBarLayout = nsvWorkBenchAppBarLayout;
    this.statusBarView = statusBarView;
    this.vTitleLine = vTitleLine;
    this.verticalTv = verticalTv;
    this.viewTabLayoutMenu = viewTabLayoutMenu;
    this.viewTabLayoutTab = viewTabLayoutTab;
    this.vpAllWorkItem = vpAllWorkItem;
  }

  @NonNull
  public static FragmentWorkBenchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, which may be null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<FragmentWorkBenchLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkBenchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new root detached and without container layout params.
    return ViewDataBinding.<FragmentWorkBenchLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_layout, null, false, component);
  }

  public static FragmentWorkBenchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkBenchLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of this layout; the cast only narrows the base class result to this
    // type.
    return (FragmentWorkBenchLayoutBinding)bind(component, view, R.layout.fragment_work_bench_layout);
  }
}
