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

import com.valsalio.didi.R;

/**
 * Holds the six child views of item_app_item_layout. Every field is final, so they are set once,
 * at construction.
 */
public abstract class ItemAppItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addWork;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView deleteWork;

  /**
   * Typed as plain View, so callers that need a specific widget type have to cast it themselves.
   */
  @NonNull
  public final View flagCountView;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final ImageView logo;

  /**
   * The views arrive by position, in alphabetical field order. Three of them are ImageViews, so a
   * reordered argument list still compiles but wires the wrong views.
   */
  protected ItemAppItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addWork, TextView content, ImageView deleteWork, View flagCountView,
      LinearLayout infoLl, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addWork = addWork;
    this.content = content;
    this.deleteWork = deleteWork;
    this.flagCountView = flagCountView;
    this.infoLl = infoLl;
    this.logo = logo;
  }

  @NonNull
  public static ItemAppItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemAppItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing true for attachToRoot needs a non-null root. Otherwise root only supplies layout
    // params.
    return ViewDataBinding.<ItemAppItemLayoutBinding>inflateInternal(inflater, R.layout.item_app_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemAppItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the view and sets its layout params.
    return ViewDataBinding.<ItemAppItemLayoutBinding>inflateInternal(inflater, R.layout.item_app_item_layout, null, false, component);
  }

  public static ItemAppItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #bind(View)}
   */
  @Deprecated
  public static ItemAppItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_app_item_layout.
    return (ItemAppItemLayoutBinding)bind(component, view, R.layout.item_app_item_layout);
  }
}
