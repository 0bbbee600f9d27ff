/*
 * Gives typed access to the seven views of the workbench app search layout: the search key input,
 * the cancel text, a divider, the no-result image, the result list, their container and the status
 * bar spacer. The static factories either inflate activity_work_bench_app_search or wrap a view
 * tree that already exists. The overloads without a component forward to the deprecated ones with
 * DataBindingUtil's default component. Those overloads call the data binding library, which builds
 * ActivityWorkBenchAppSearchBindingImpl and passes the mapped views to the protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

public abstract class ActivityWorkBenchAppSearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText etWorkBenchAppSearchKey;

  @NonNull
  public final ImageView ivWorkBenchAppSearchNoResult;

  @NonNull
  public final LinearLayout llWorkBenchAppSearch;

  @NonNull
  public final RecyclerView rvWorkBenchAppSearchList;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvWorkBenchAppSearchCancel;

  @NonNull
  public final View vLine;

  protected ActivityWorkBenchAppSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etWorkBenchAppSearchKey, ImageView ivWorkBenchAppSearchNoResult,
      LinearLayout llWorkBenchAppSearch, RecyclerView rvWorkBenchAppSearchList, View statusBarView,
      TextView tvWorkBenchAppSearchCancel, View vLine) {
    // The superclass receives the root and the observed field count, which is 0 from the Impl
    // subclass, before the final view fields are assigned; each field must be set here exactly
    // once.
    super(_bindingComponent, _root, _localFieldCount);
    this.etWorkBenchAppSearchKey = etWorkBenchAppSearchKey;
    this.ivWorkBenchAppSearchNoResult = ivWorkBenchAppSearchNoResult;
    this.llWorkBenchAppSearch = llWorkBenchAppSearch;
    this.rvWorkBenchAppSearchList = rvWorkBenchAppSearchList;
    this.statusBarView = statusBarView;
    this.tvWorkBenchAppSearchCancel = tvWorkBenchAppSearchCancel;
    this.vLine = vLine;
  }

  @NonNull
  public static ActivityWorkBenchAppSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when the app has not registered one; the library accepts
    // that.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkBenchAppSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated layout is added to root; otherwise root only supplies
    // layout parameters, and may be null.
    return ViewDataBinding.<ActivityWorkBenchAppSearchBinding>inflateInternal(inflater, R.layout.activity_work_bench_app_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkBenchAppSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, as an activity does before it passes the binding's root to
    // setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkBenchAppSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated root has no parent until the caller attaches it.
    return ViewDataBinding.<ActivityWorkBenchAppSearchBinding>inflateInternal(inflater, R.layout.activity_work_bench_app_search, null, false, component);
  }

  public static ActivityWorkBenchAppSearchBinding bind(@NonNull View view) {
    // Wraps a view that was inflated elsewhere; the layout is not inflated again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkBenchAppSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is correct only when the view is the root of an activity_work_bench_app_search
    // tree, because the library picks the binding class by that layout id.
    return (ActivityWorkBenchAppSearchBinding)bind(component, view, R.layout.activity_work_bench_app_search);
  }
}
