/*
 * Gives typed access to the four views of the work bench drawer type-select layout: a
 * RecyclerView, a TextView and two mask containers. The static factories either inflate
 * fragment_work_bench_drawer_type_select or bind to a root already inflated from it. In both cases
 * a library subclass passes the located views to the protected constructor, and the final fields
 * keep them for the life of the binding.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

public abstract class FragmentWorkBenchDrawerTypeSelectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvWorkBenchDrawerCategery;

  @NonNull
  public final TextView tvWorkBenchDrawerTag;

  /**
   * The left mask is a RelativeLayout and the right one a ConstraintLayout, so they take different
   * layout params.
   */
  @NonNull
  public final RelativeLayout vWorkBenchDrawerMaskLeft;

  @NonNull
  public final ConstraintLayout vWorkBenchDrawerMaskRight;

  /**
   * Called by subclasses once the views are located; the local field count sizes the base class's
   * tracking of observable fields.
   */
  protected FragmentWorkBenchDrawerTypeSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvWorkBenchDrawerCategery,
      TextView tvWorkBenchDrawerTag, RelativeLayout vWorkBenchDrawerMaskLeft,
      ConstraintLayout vWorkBenchDrawerMaskRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvWorkBenchDrawerCategery = rvWorkBenchDrawerCategery;
    this.tvWorkBenchDrawerTag = tvWorkBenchDrawerTag;
    this.vWorkBenchDrawerMaskLeft = vWorkBenchDrawerMaskLeft;
    this.vWorkBenchDrawerMaskRight = vWorkBenchDrawerMaskRight;
  }

  @NonNull
  public static FragmentWorkBenchDrawerTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered for the process, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchDrawerTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params, and attachToRoot decides whether the layout is also
    // added to it.
    return ViewDataBinding.<FragmentWorkBenchDrawerTypeSelectBinding>inflateInternal(inflater, R.layout.fragment_work_bench_drawer_type_select, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWorkBenchDrawerTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkBenchDrawerTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkBenchDrawerTypeSelectBinding>inflateInternal(inflater, R.layout.fragment_work_bench_drawer_type_select, null, false, component);
  }

  public static FragmentWorkBenchDrawerTypeSelectBinding bind(@NonNull View view) {
    // The view has to be the root of this layout for the returned binding to match this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWorkBenchDrawerTypeSelectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentWorkBenchDrawerTypeSelectBinding)bind(component, view, R.layout.fragment_work_bench_drawer_type_select);
  }
}
