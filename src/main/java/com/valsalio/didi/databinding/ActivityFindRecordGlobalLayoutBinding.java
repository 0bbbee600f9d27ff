/*
 * Binding for activity_find_record_global_layout, holding its eleven views with ids as final
 * fields. It has the same views as the file-record binding plus infoRoot and recordTotal.
 * Instances come from the static inflate and bind methods, which hand the layout resource id to
 * ViewDataBinding. The short overloads add DataBindingUtil's default component, and the protected
 * constructor only stores what a subclass passes.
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
import com.valsalio.didi.view.MyQuickIndexBar;

public abstract class ActivityFindRecordGlobalLayoutBinding extends ViewDataBinding {
  /**
   * This LinearLayout is one of the two views the file-record layout binding lacks.
   */
  @NonNull
  public final LinearLayout infoRoot;

  @NonNull
  public final RecyclerView msgRecyclerView;

  @NonNull
  public final MyQuickIndexBar myQuickIndexBar;

  /**
   * This TextView is the other view the file-record layout binding lacks.
   */
  @NonNull
  public final TextView recordTotal;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchHint;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvNoSearchData;

  @NonNull
  public final TextView tvSearchHit;

  @NonNull
  public final TextView tvText;

  /**
   * Views arrive in field order. recordTotal, searchCancel, tvNoSearchData, tvSearchHit and tvText
   * are all TextViews, so a misordered call still compiles.
   */
  protected ActivityFindRecordGlobalLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout infoRoot, RecyclerView msgRecyclerView,
      MyQuickIndexBar myQuickIndexBar, TextView recordTotal, TextView searchCancel,
      EditText searchEdit, ImageView searchHint, View statusBarView, TextView tvNoSearchData,
      TextView tvSearchHit, TextView tvText) {
    // The base records the root and component first; the fields are then set once and never
    // change.
    super(_bindingComponent, _root, _localFieldCount);
    this.infoRoot = infoRoot;
    this.msgRecyclerView = msgRecyclerView;
    this.myQuickIndexBar = myQuickIndexBar;
    this.recordTotal = recordTotal;
    this.searchCancel = searchCancel;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.statusBarView = statusBarView;
    this.tvNoSearchData = tvNoSearchData;
    this.tvSearchHit = tvSearchHit;
    this.tvText = tvText;
  }

  @NonNull
  public static ActivityFindRecordGlobalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFindRecordGlobalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Component may be null. The layout id selects which layout is inflated and which binding is
    // built.
    return ViewDataBinding.<ActivityFindRecordGlobalLayoutBinding>inflateInternal(inflater, R.layout.activity_find_record_global_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFindRecordGlobalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached, so the caller must add getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFindRecordGlobalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFindRecordGlobalLayoutBinding>inflateInternal(inflater, R.layout.activity_find_record_global_layout, null, false, component);
  }

  public static ActivityFindRecordGlobalLayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFindRecordGlobalLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base type that ViewDataBinding.bind returns.
    return (ActivityFindRecordGlobalLayoutBinding)bind(component, view, R.layout.activity_find_record_global_layout);
  }
}
