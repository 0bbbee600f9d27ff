/*
 * Holds typed references to the views with ids in activity_find_record_file_layout: an EditText, a
 * RecyclerView, a MyQuickIndexBar, an ImageView, a plain View and several TextViews. Callers get
 * an instance from the static inflate or bind methods. The protected constructor only stores the
 * nine views a subclass hands it. The overloads without a component delegate to the deprecated
 * ones using DataBindingUtil's default component.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.view.MyQuickIndexBar;

public abstract class ActivityFindRecordFileLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView msgRecyclerView;

  @NonNull
  public final MyQuickIndexBar myQuickIndexBar;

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
   * Arguments follow field order. searchCancel, tvNoSearchData, tvSearchHit and tvText are all
   * TextViews, so a swap among them still compiles but binds the wrong view.
   */
  protected ActivityFindRecordFileLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView msgRecyclerView, MyQuickIndexBar myQuickIndexBar,
      TextView searchCancel, EditText searchEdit, ImageView searchHint, View statusBarView,
      TextView tvNoSearchData, TextView tvSearchHit, TextView tvText) {
    // ViewDataBinding records the root and component before the nine fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.msgRecyclerView = msgRecyclerView;
    this.myQuickIndexBar = myQuickIndexBar;
    this.searchCancel = searchCancel;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.statusBarView = statusBarView;
    this.tvNoSearchData = tvNoSearchData;
    this.tvSearchHit = tvSearchHit;
    this.tvText = tvText;
  }

  @NonNull
  public static ActivityFindRecordFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent may be null. With attachToRoot false it only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFindRecordFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells ViewDataBinding which layout to inflate and which binding to create;
    // component may be null.
    return ViewDataBinding.<ActivityFindRecordFileLayoutBinding>inflateInternal(inflater, R.layout.activity_find_record_file_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFindRecordFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached for the caller to place.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFindRecordFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFindRecordFileLayoutBinding>inflateInternal(inflater, R.layout.activity_find_record_file_layout, null, false, component);
  }

  public static ActivityFindRecordFileLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFindRecordFileLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts back from the base type that ViewDataBinding.bind returns.
    return (ActivityFindRecordFileLayoutBinding)bind(component, view, R.layout.activity_find_record_file_layout);
  }
}
