/*
 * Declares typed fields for the eleven views of the widget_tab_bar_layout resource: the drawer
 * opener, the title, the two nested search containers with their hint, the pc and qr icons, and
 * the message group with its unread text and tips dot. The static inflate and bind methods reach
 * the concrete subclass through ViewDataBinding. That subclass finds the views and passes them
 * into this constructor, and callers then read them from the public fields.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

/**
 * Callers use this abstract type, while the concrete subclass owns the rebind state.
 */
public abstract class WidgetTabBarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivTipsDot;

  @NonNull
  public final ImageView message;

  @NonNull
  public final RelativeLayout messageRl;

  @NonNull
  public final TextView messageUnread;

  @NonNull
  public final ImageView openDrawer;

  @NonNull
  public final ImageView pc;

  @NonNull
  public final ImageView qr;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final RelativeLayout searchRoot;

  @NonNull
  public final LinearLayout searchRoot2;

  @NonNull
  public final TextView title;

  /**
   * The eleven views come in alphabetical field order, ivTipsDot first and title last, and the
   * subclass must pass its array slots in exactly this sequence.
   */
  protected WidgetTabBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivTipsDot, ImageView message, RelativeLayout messageRl,
      TextView messageUnread, ImageView openDrawer, ImageView pc, ImageView qr, TextView searchHint,
      RelativeLayout searchRoot, LinearLayout searchRoot2, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTipsDot = ivTipsDot;
    this.message = message;
    this.messageRl = messageRl;
    this.messageUnread = messageUnread;
    this.openDrawer = openDrawer;
    this.pc = pc;
    this.qr = qr;
    this.searchHint = searchHint;
    this.searchRoot = searchRoot;
    this.searchRoot2 = searchRoot2;
    this.title = title;
  }

  @NonNull
  public static WidgetTabBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, the usual way to inflate this bar into a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetTabBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared end point for inflation with a parent; root provides layout params even when
    // attachToRoot is false.
    return ViewDataBinding.<WidgetTabBarLayoutBinding>inflateInternal(inflater, R.layout.widget_tab_bar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetTabBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetTabBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<WidgetTabBarLayoutBinding>inflateInternal(inflater, R.layout.widget_tab_bar_layout, null, false, component);
  }

  public static WidgetTabBarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetTabBarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated tab bar view, casting the mapped binding to this type.
    return (WidgetTabBarLayoutBinding)bind(component, view, R.layout.widget_tab_bar_layout);
  }
}
