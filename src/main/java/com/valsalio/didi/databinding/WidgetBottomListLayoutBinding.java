/*
 * Exposes the bottom-list widget's cancel TextView and ListView as public final fields. It also
 * supplies static factories that inflate R.layout.widget_bottom_list_layout or wrap an existing
 * root view. Every inflate overload ends in inflateInternal with that layout id, using either the
 * default DataBindingComponent or one the caller passes.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public abstract class WidgetBottomListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final ListView listView;

  /**
   * A subclass passes the two views by position after the base constructor has received
   * _localFieldCount, the number of observed fields.
   */
  protected WidgetBottomListLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.listView = listView;
  }

  @NonNull
  public static WidgetBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<WidgetBottomListLayoutBinding>inflateInternal(inflater, R.layout.widget_bottom_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the root view gets no parent layout params.
    return ViewDataBinding.<WidgetBottomListLayoutBinding>inflateInternal(inflater, R.layout.widget_bottom_list_layout, null, false, component);
  }

  public static WidgetBottomListLayoutBinding bind(@NonNull View view) {
    // view must be the root of an inflated widget_bottom_list_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetBottomListLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id decides the binding class returned, which is what makes this cast valid.
    return (WidgetBottomListLayoutBinding)bind(component, view, R.layout.widget_bottom_list_layout);
  }
}
