/*
 * Exposes each view with an id in the activity_collect_main_layout layout as a public final field,
 * so callers reach views directly instead of looking them up with findViewById. Instances come
 * from the static inflate and bind methods, which pass the layout resource id to ViewDataBinding
 * and let it build the concrete subclass. That subclass hands the view references to the protected
 * constructor, which stores them unchanged. The short inflate and bind overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.view.shadowlayout.ShadowLayout;

public abstract class ActivityCollectMainLayoutBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never reassigned, so a reference read
   * from it stays valid for the life of the binding.
   */
  @NonNull
  public final ImageView ivShanchu;

  @NonNull
  public final ImageView ivZhuanfa;

  @NonNull
  public final LinearLayout llKuaijie;

  @NonNull
  public final LinearLayout llNodata;

  @NonNull
  public final RecyclerView msgRecyclerView;

  @NonNull
  public final TextView nodatTv;

  @NonNull
  public final RelativeLayout rlZfSc;

  @NonNull
  public final ShadowLayout sdKuaijie;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchHint;

  @NonNull
  public final ImageView searchHint1;

  @NonNull
  public final LinearLayout searchLl;

  /**
   * Typed as plain View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvKuaijie1;

  @NonNull
  public final TextView tvKuaijie2;

  @NonNull
  public final TextView tvKuaijie3;

  @NonNull
  public final TextView tvKuaijie4;

  @NonNull
  public final TextView tvKuaijie5;

  @NonNull
  public final TextView tvKuaijie6;

  @NonNull
  public final TextView tvNoSearchData;

  @NonNull
  public final TextView tvSearchHit;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View viewSs;

  /**
   * A subclass must pass the views in exactly this order. Neighbouring parameters share types,
   * such as the six TextViews tvKuaijie1 to tvKuaijie6, so a swapped pair still compiles but wires
   * the wrong view to a field.
   */
  protected ActivityCollectMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivShanchu, ImageView ivZhuanfa, LinearLayout llKuaijie, LinearLayout llNodata,
      RecyclerView msgRecyclerView, TextView nodatTv, RelativeLayout rlZfSc, ShadowLayout sdKuaijie,
      TextView searchCancel, EditText searchEdit, ImageView searchHint, ImageView searchHint1,
      LinearLayout searchLl, View statusBarView, TextView tvKuaijie1, TextView tvKuaijie2,
      TextView tvKuaijie3, TextView tvKuaijie4, TextView tvKuaijie5, TextView tvKuaijie6,
      TextView tvNoSearchData, TextView tvSearchHit, TextView tvText, View viewSs) {
    // Registers the component, root and local field count with ViewDataBinding before the view
    // fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShanchu = ivShanchu;
    this.ivZhuanfa = ivZhuanfa;
    this.llKuaijie = llKuaijie;
    this.llNodata = llNodata;
    this.msgRecyclerView = msgRecyclerView;
    this.nodatTv = nodatTv;
    this.rlZfSc = rlZfSc;
    this.sdKuaijie = sdKuaijie;
    this.searchCancel = searchCancel;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.searchHint1 = searchHint1;
    this.searchLl = searchLl;
    this.statusBarView = statusBarView;
    this.tvKuaijie1 = tvKuaijie1;
    this.tvKuaijie2 = tvKuaijie2;
    this.tvKuaijie3 = tvKuaijie3;
    this.tvKuaijie4 = tvKuaijie4;
    this.tvKuaijie5 = tvKuaijie5;
    this.tvKuaijie6 = tvKuaijie6;
    this.tvNoSearchData = tvNoSearchData;
    this.tvSearchHit = tvSearchHit;
    this.tvText = tvText;
    this.viewSs = viewSs;
  }

  /**
   * The parent is optional. With attachToRoot false it only supplies layout params; with true, the
   * new root is added to it.
   */
  @NonNull
  public static ActivityCollectMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollectMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Component may be null. The layout id tells ViewDataBinding which layout to inflate and which
    // binding class to build for it.
    return ViewDataBinding.<ActivityCollectMainLayoutBinding>inflateInternal(inflater, R.layout.activity_collect_main_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is detached and the
   * caller must add getRoot() to the view tree.
   */
  @NonNull
  public static ActivityCollectMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollectMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCollectMainLayoutBinding>inflateInternal(inflater, R.layout.activity_collect_main_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityCollectMainLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectMainLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type.
    return (ActivityCollectMainLayoutBinding)bind(component, view, R.layout.activity_collect_main_layout);
  }
}
