package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

/**
 * Exposes only the RecyclerView of item_app_itemview_layout. The adapter and layout manager are
 * set elsewhere.
 */
public abstract class ItemAppItemviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ItemAppItemviewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once at construction. The NonNull contract relies on the layout always containing this
    // view.
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemAppItemviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null if none was registered.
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
  public static ItemAppItemviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<ItemAppItemviewLayoutBinding>inflateInternal(inflater, R.layout.item_app_itemview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppItemviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemAppItemviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view that has no parent layout params.
    return ViewDataBinding.<ItemAppItemviewLayoutBinding>inflateInternal(inflater, R.layout.item_app_itemview_layout, null, false, component);
  }

  public static ItemAppItemviewLayoutBinding bind(@NonNull View view) {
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
  public static ItemAppItemviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_app_itemview_layout, as the cast requires.
    return (ItemAppItemviewLayoutBinding)bind(component, view, R.layout.item_app_itemview_layout);
  }
}
