/*
 * Holds typed references to the thirteen views of the activity_new_search_contact_layout layout
 * and offers static factories that either inflate that layout or wrap a view already inflated from
 * it. Each overload without a component fetches DataBindingUtil's default component and forwards
 * to its twin that takes one. Only the twin touches the layout id, through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The concrete subclass resolves the
 * views and hands them to the protected constructor, which stores them in public final fields so
 * callers reach views directly rather than by id lookup.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

public abstract class ActivityNewSearchContactLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearall;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout llSearchBase;

  @NonNull
  public final RelativeLayout rlNoData;

  @NonNull
  public final RelativeLayout rlNoData1;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchHint;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final RecyclerView searchListTips;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvSad;

  /**
   * Views arrive in the same order as the fields are declared. _localFieldCount goes straight to
   * ViewDataBinding; the subclass shown here passes 0, matching its onFieldChange that ignores
   * every change.
   */
  protected ActivityNewSearchContactLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView clearall, ImageView ivNoData, ListView listview,
      RelativeLayout llSearchBase, RelativeLayout rlNoData, RelativeLayout rlNoData1,
      TextView searchCancel, EditText searchEdit, ImageView searchHint, RecyclerView searchList,
      RecyclerView searchListTips, View statusBarView, TextView tvSad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearall = clearall;
    this.ivNoData = ivNoData;
    this.listview = listview;
    this.llSearchBase = llSearchBase;
    this.rlNoData = rlNoData;
    this.rlNoData1 = rlNoData1;
    this.searchCancel = searchCancel;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.searchList = searchList;
    this.searchListTips = searchListTips;
    this.statusBarView = statusBarView;
    this.tvSad = tvSad;
  }

  /**
   * As with LayoutInflater, attachToRoot true adds the inflated view to root, while false uses
   * root only for layout parameters and leaves attaching to the caller.
   */
  @NonNull
  public static ActivityNewSearchContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewSearchContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is forwarded unchanged, so any binding adapters it supplies apply while this
    // layout is inflated.
    return ViewDataBinding.<ActivityNewSearchContactLayoutBinding>inflateInternal(inflater, R.layout.activity_new_search_contact_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewSearchContactLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewSearchContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root view is detached and the caller must add
    // getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityNewSearchContactLayoutBinding>inflateInternal(inflater, R.layout.activity_new_search_contact_layout, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, for example by setContentView, using
   * the default component.
   */
  public static ActivityNewSearchContactLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewSearchContactLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so view must come from activity_new_search_contact_layout.
    return (ActivityNewSearchContactLayoutBinding)bind(component, view, R.layout.activity_new_search_contact_layout);
  }
}
