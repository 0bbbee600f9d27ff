/*
 * Exposes the views of the widget_drawer_layout resource as fields: two text views, an icon, a
 * toggle button and a marker view. Callers get an instance either by inflating through the static
 * inflate overloads or by wrapping an existing view with bind. Each path goes through
 * ViewDataBinding, which builds the subclass whose constructor hands the found views to this one.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public abstract class WidgetDrawerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final View flagView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ToggleButton toggleButton;

  /**
   * The five views arrive already located in the tree; flagView is typed only as View, so callers
   * get no widget-specific methods on it.
   */
  protected WidgetDrawerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, View flagView, TextView hint, ImageView icon, ToggleButton toggleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.flagView = flagView;
    this.hint = hint;
    this.icon = icon;
    this.toggleButton = toggleButton;
  }

  @NonNull
  public static WidgetDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, making this the usual entry point when no
    // custom component is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here with the same layout id, so swapping the layout only needs
    // this id and the one in bind changed together.
    return ViewDataBinding.<WidgetDrawerLayoutBinding>inflateInternal(inflater, R.layout.widget_drawer_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the inflated root is returned unattached and its XML layout params get no
    // parent to resolve against.
    return ViewDataBinding.<WidgetDrawerLayoutBinding>inflateInternal(inflater, R.layout.widget_drawer_layout, null, false, component);
  }

  public static WidgetDrawerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetDrawerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from widget_drawer_layout, so a view from another
    // layout should not be passed here.
    return (WidgetDrawerLayoutBinding)bind(component, view, R.layout.widget_drawer_layout);
  }
}
