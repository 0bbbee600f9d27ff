/*
 * Declares the typed view fields for the widget_opinion_top_layout resource: four QMUIRoundButton
 * controls. Inflation and binding both route through ViewDataBinding to
 * WidgetOpinionTopLayoutBindingImpl, which resolves the buttons and passes them up to the
 * constructor here. Callers read the buttons through the public fields, typically to attach click
 * handlers.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Abstract, so callers only hold this type while the concrete subclass keeps the dirty-flag and
 * rebind state.
 */
public abstract class WidgetOpinionTopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton add;

  @NonNull
  public final QMUIRoundButton opinionFollow;

  @NonNull
  public final QMUIRoundButton opinionMine;

  @NonNull
  public final QMUIRoundButton opinionSquare;

  /**
   * The parameter order here decides which found view lands in which field; the subclass must pass
   * add, then follow, mine and square.
   */
  protected WidgetOpinionTopLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton add, QMUIRoundButton opinionFollow,
      QMUIRoundButton opinionMine, QMUIRoundButton opinionSquare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.opinionFollow = opinionFollow;
    this.opinionMine = opinionMine;
    this.opinionSquare = opinionSquare;
  }

  @NonNull
  public static WidgetOpinionTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetOpinionTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument lets a caller supply a custom DataBindingComponent instead of the
    // default.
    return ViewDataBinding.<WidgetOpinionTopLayoutBinding>inflateInternal(inflater, R.layout.widget_opinion_top_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetOpinionTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetOpinionTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached hierarchy that the caller must add to a parent itself.
    return ViewDataBinding.<WidgetOpinionTopLayoutBinding>inflateInternal(inflater, R.layout.widget_opinion_top_layout, null, false, component);
  }

  public static WidgetOpinionTopLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetOpinionTopLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The supplied view's tree is mapped against widget_opinion_top_layout and the result cast to
    // this type.
    return (WidgetOpinionTopLayoutBinding)bind(component, view, R.layout.widget_opinion_top_layout);
  }
}
