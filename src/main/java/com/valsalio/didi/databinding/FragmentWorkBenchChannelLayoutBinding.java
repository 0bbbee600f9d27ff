/*
 * Exposes typed references to the views of the channel work bench layout: a PieChart, a
 * RecyclerView, a NestedScrollView, a VerticalTextView, several LinearLayouts and many TextViews.
 * Callers get an instance from one of the static factories. The inflate overloads build the layout
 * from fragment_work_bench_channel_layout, while bind attaches to a root already inflated from it.
 * Both paths resolve through the data binding library, whose concrete subclass locates each view
 * and hands it to the protected constructor. The fields are final, so once built a binding keeps
 * pointing at the same views.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.view.VerticalTextView;
import com.github.mikephil.charting.charts.PieChart;

public abstract class FragmentWorkBenchChannelLayoutBinding extends ViewDataBinding {
  /**
   * Every field below is filled exactly once by the constructor from a view found in the layout,
   * and the annotations promise callers a non-null view.
   */
  @NonNull
  public final TextView companyName;

  @NonNull
  public final LinearLayout llDasd;

  @NonNull
  public final LinearLayout llQs;

  /**
   * Chart view from the MPAndroidChart library; this class only holds it and sets no data on it.
   */
  @NonNull
  public final PieChart maPieChart;

  @NonNull
  public final LinearLayout noticeMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlJb;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvChanelM;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvHuying;

  @NonNull
  public final TextView tvLastMonthPerformance;

  @NonNull
  public final TextView tvLastSeasonPerformance;

  @NonNull
  public final TextView tvLastYearPerformance;

  @NonNull
  public final TextView tvReceivableAmount;

  @NonNull
  public final TextView tvReceivedAmount;

  @NonNull
  public final TextView tvRz;

  @NonNull
  public final TextView tvThisMonthBrokerage;

  @NonNull
  public final TextView tvThisMonthPerformance;

  @NonNull
  public final TextView tvThisSeasonBrokerage;

  @NonNull
  public final TextView tvThisSeasonPerformance;

  @NonNull
  public final TextView tvThisYearBrokerage;

  @NonNull
  public final TextView tvThisYearPerformance;

  @NonNull
  public final TextView tvUnreceivedAmount;

  @NonNull
  public final VerticalTextView verticalTv;

  /**
   * Parameter order must match the order in which the implementing subclass passes its located
   * views. Many parameters share the TextView type, so swapping two of them would still compile
   * but wire the wrong view to a field.
   */
  protected FragmentWorkBenchChannelLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView companyName, LinearLayout llDasd, LinearLayout llQs,
      PieChart maPieChart, LinearLayout noticeMore, RecyclerView recyclerView,
      RelativeLayout rlJb, NestedScrollView scrollView, View statusBarView, TextView tvChanelM,
      TextView tvChange, TextView tvCompanyName, TextView tvHuying,
      TextView tvLastMonthPerformance, TextView tvLastSeasonPerformance,
      TextView tvLastYearPerformance, TextView tvReceivableAmount, TextView tvReceivedAmount,
      TextView tvRz, TextView tvThisMonthBrokerage, TextView tvThisMonthPerformance,
      TextView tvThisSeasonBrokerage, TextView tvThisSeasonPerformance,
      TextView tvThisYearBrokerage, TextView tvThisYearPerformance,
      TextView tvUnreceivedAmount, VerticalTextView verticalTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyName = companyName;
    this.llDasd = llDasd;
    this.llQs = llQs;
    this.maPieChart = maPieChart;
    this.noticeMore = noticeMore;
    this.recyclerView = recyclerView;
    this.rlJb = rlJb;
    this.scrollView = scrollView;
    this.statusBarView = statusBarView;
    this.tvChanelM = tvChanelM;
    this.tvChange = tvChange;
    this.tvCompanyName = tvCompanyName;
    this.tvHuying = tvHuying;
    this.tvLastMonthPerformance = tvLastMonthPerformance;
    this.tvLastSeasonPerformance = tvLastSeasonPerformance;
    this.tvLastYearPerformance = tvLastYearPerformance;
    this.tvReceivableAmount = tvReceivableAmount;
    this.tvReceivedAmount = tvReceivedAmount;
    this.tvRz = tvRz;
    this.tvThisMonthBrokerage = tvThisMonthBrokerage;
    this.tvThisMonthPerformance = tvThisMonthPerformance;
    this.tvThisSeasonBrokerage = tvThisSeasonBrokerage;
    this.tvThisSeasonPerformance = tvThisSeasonPerformance;
    this.tvThisYearBrokerage = tvThisYearBrokerage;
    this.tvThisYearPerformance = tvThisYearPerformance;
    this.tvUnreceivedAmount = tvUnreceivedAmount;
    this.verticalTv = verticalTv;
  }

  @NonNull
  public static FragmentWorkBenchChannelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, which may be null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchChannelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; when false, root only
    // supplies layout params.
    return ViewDataBinding.<FragmentWorkBenchChannelLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_channel_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkBenchChannelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchChannelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false leaves the root view detached and without container layout
    // params.
    return ViewDataBinding.<FragmentWorkBenchChannelLayoutBinding>inflateInternal(inflater, R.layout.fragment_work_bench_channel_layout, null, false, component);
  }

  public static FragmentWorkBenchChannelLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkBenchChannelLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Requires the root view of this layout; the cast only narrows the base class result to this
    // type.
    return (FragmentWorkBenchChannelLayoutBinding)bind(component, view, R.layout.fragment_work_bench_channel_layout);
  }
}
